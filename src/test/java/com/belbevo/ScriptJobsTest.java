/*
 * Checks the scripts' jobs by reading results back from the Lua bridge log. events keeps the lines
 * whose listener prefix matches and parses the JSON after it, and names joins their event names
 * with commas in log order. Each test uses its own listener ids, so lines from other tests never
 * match. launch builds a fresh BelbeVo each time, and idle runs main-looper work due within one
 * second.
 */
package com.belbevo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.belbevo.common.BelbeVo;
import com.belbevo.common.DYADMgr;
import com.belbevo.common.DYCommon;
import com.belbevo.common.DYIAPMgr;
import com.belbevo.common.DYLoginMgr;
import com.belbevo.common.DYShareMgr;
import com.belbevo.common.DYUtils;
import com.belbevo.hyqs.aligames.R;
import com.belbevo.open.uc.DYLoginHandlerUC;
import com.belbevo.open.uc.DYRateDlg;
import com.belbevo.open.uc.UCPlayerInfo;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import platform.PlatformServer;

/**
 * One test a job of the scripts, through the managers' static entries. The SDK stand-ins keep their
 * state for the whole run, so the jobs go in their order: the ad load before the app starts, the
 * login SDK's init before login, login before logout.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScriptJobsTest {
	private static BelbeVo launch() {
		return Robolectric.buildActivity(BelbeVo.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The {"event","param"} objects that reached the Lua bridge for one listener. */
	private static List<JSONObject> events(int listener) throws Exception {
		List<JSONObject> events = new ArrayList<JSONObject>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			// The trailing space stops listener 1 from matching a line for 11 or 110.
			if (item.msg.startsWith(listener + " ")) {
				// Everything after the first space is JSON. For example, "20
				// {"event":"EVENT_LOGIN_FAIL","param":…}" yields that object.
				events.add(new JSONObject(item.msg.substring(item.msg.indexOf(' ') + 1)));
			}
		}
		return events;
	}

	private static String names(int listener) throws Exception {
		StringBuilder names = new StringBuilder();
		for (JSONObject event : events(listener)) {
			// Two events give "EVENT_LOGOUT_SUCC,EVENT_LOGOUT_FAIL", and none gives "".
			names.append(names.length() == 0 ? "" : ",").append(event.getString("event"));
		}
		return names.toString();
	}

	@Test
	public void job01StartLoadsAnAd() throws Exception {
		DYADMgr.init("{}", 11); // the ad SDK is initialised only when the app starts
		idle();
		// Before launch, listener 11 is expected to get only EVENT_FAILED.
		assertEquals("EVENT_FAILED", names(11));

		BelbeVo activity = launch();
		assertSame(activity, BelbeVo.theActivity);
		// canShow is called once and the looper idled before asserting, since the test expects
		// true only after main-looper work has run.
		DYADMgr.canShow("");
		idle();
		assertTrue(DYADMgr.canShow(""));
	}

	@Test
	public void job02LoginInit() throws Exception {
		launch();
		DYLoginMgr.login("{}", 20);
		idle();
		// Login before the login init is expected to fail.
		assertEquals("EVENT_LOGIN_FAIL", names(20));

		DYLoginMgr.init("{}", 21);
		DYLoginMgr.init("{}", 22);
		idle();
		// Of two inits in a row, only the first is expected to succeed; the second reports
		// EVENT_INIT_FAIL.
		assertEquals("EVENT_INIT_SUCC", names(21));
		assertEquals("EVENT_INIT_FAIL", names(22));
	}

	@Test
	public void job03LoginFetchesAccountId() throws Exception {
		HttpServer platform = PlatformServer.start();
		launch();
		DYLoginMgr.login("{}", 31);
		idle();
		assertEquals("EVENT_LOGIN_SUCC", names(31));
		// The session id comes back as "name" inside the JSON string held in the event's param.
		String sid = new JSONObject(events(31).get(0).getString("param")).getString("name");
		assertFalse(sid.isEmpty());

		DYLoginHandlerUC handler = DYLoginHandlerUC.getInstance();
		for (int i = 0; i < 50 && handler.mAccountId.isEmpty(); i++) {
			Thread.sleep(100);
			idle();
		}
		// The server is stopped before the assertion, so a failing assert still frees the port.
		platform.stop(0);
		// accountId returns the stored id for a sid already seen, so it equals what the server
		// sent the app.
		assertEquals(PlatformServer.accountId(sid), handler.mAccountId);
	}

	@Test
	public void job04EnterKeepsRole() throws Exception {
		launch();
		DYLoginMgr.enter("{\"regionId\":\"1\",\"regionName\":\"S1\",\"roleId\":\"7\","
				+ "\"roleName\":\"hero\",\"roleLevel\":\"30\"}", 41);
		idle();
		UCPlayerInfo info = DYLoginHandlerUC.getInstance().getPlayerInfo();
		// The role JSON's regionId and regionName are expected back as zoneId and zoneName.
		assertEquals("1 S1 7 hero 30", info.zoneId + " " + info.zoneName + " " + info.roleId
				+ " " + info.roleName + " " + info.roleLevel);
	}

	@Test
	public void job05LogoutGoesToRegisteredListener() throws Exception {
		launch();
		DYLoginMgr.regLogout("{}", 50);
		DYLoginMgr.logout("{}", 51);
		idle();
		DYLoginMgr.logout("{}", 52); // nobody is logged in now
		idle();
		// Logout answers go to the listener given to regLogout (50), not to 51 or 52. The second
		// logout finds no session and fails.
		assertEquals("EVENT_LOGOUT_SUCC,EVENT_LOGOUT_FAIL", names(50));
		assertEquals("", names(51) + names(52));
	}

	@Test
	public void job06CheckAuth() throws Exception {
		launch();
		DYLoginHandlerUC.getInstance().checkAuth("{}", 61);
		idle();
		JSONObject event = events(61).get(0);
		// checkAuth answers with a bare SUCC, not an EVENT_ name.
		assertEquals("SUCC", event.getString("event"));
		assertEquals("{\"isAdult\":-1,\"age\":0}", event.getString("param"));
	}

	@Test
	public void job07PaymentAsksThePlayer() throws Exception {
		launch();
		DYIAPMgr.init("{}", 70);
		idle();
		assertEquals("EVENT_INIT_SUCC", names(70));

		String pay = "{\"orderId\":\"o1\",\"price\":\"6.00\"}";
		DYIAPMgr.pay(pay, 71);
		DYIAPMgr.pay(pay, 72);
		// Both pays are queued before idling, but a single dialog is then checked and closed
		// through its fail button. Both 71 and 72 are expected to end with EVENT_PAY_FAIL.
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_pay_fail).performClick();
		assertFalse(dialog.isShowing());

		DYIAPMgr.pay(pay, 73);
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay_succ).performClick();
		// A param that is not JSON is expected to give EVENT_PAY_FAIL to 74 with no click.
		DYIAPMgr.pay("not json", 74);
		idle();
		assertEquals("EVENT_PAY_FAIL", names(71));
		// The fail event hands back the pay JSON as its param, unchanged.
		assertEquals(pay, events(71).get(0).getString("param"));
		assertEquals("EVENT_PAY_FAIL", names(72));
		assertEquals("EVENT_PAY_SUCC", names(73));
		assertEquals("EVENT_PAY_FAIL", names(74));
	}

	@Test
	public void job09RewardedVideo() throws Exception {
		launch();
		DYADMgr.init("{}", 90);
		DYADMgr.canShow("");
		idle();
		assertTrue(DYADMgr.canShow(""));
		DYADMgr.show("");
		idle();
		// The name list being only EVENT_REWARD means init and the close after the video send
		// nothing to listener 90.
		assertEquals("EVENT_REWARD", names(90));
		assertEquals("{\"reason\":\"succ:0\"}", events(90).get(0).getString("param"));
	}

	@Test
	public void job10ShareAndFeedback() throws Exception {
		launch();
		DYShareMgr.init("{}", 100);
		DYShareMgr.share("{}", 101);
		idle();
		DYShareMgr.share("{}", 102);
		DYShareMgr.feedback("{}", 103);
		idle();
		DYShareMgr.feedback("{}", 104);
		idle();
		// Share and feedback alternate: the first of each is expected to fail and the next to
		// succeed.
		assertEquals("EVENT_INIT_SUCC", names(100));
		assertEquals("EVENT_SHARE_FAIL", names(101));
		assertEquals("EVENT_SHARE_SUCC", names(102));
		assertEquals("EVENT_FEEDBACK_FAIL", names(103));
		assertEquals("EVENT_FEEDBACK_SUCC", names(104));
	}

	@Test
	public void job11RateDialog() throws Exception {
		BelbeVo activity = launch();
		// Button i pairs with listener 110 + i. btn_rate maps to 110 and EVENT_RATE, btn_cancel to
		// 111, btn_skip to 112.
		int[] buttons = {R.id.btn_rate, R.id.btn_cancel, R.id.btn_skip};
		for (int i = 0; i < buttons.length; i++) {
			DYRateDlg.showRate(110 + i);
			ShadowDialog.getLatestDialog().findViewById(buttons[i]).performClick();
		}
		assertEquals("EVENT_RATE", names(110));
		assertEquals("EVENT_CANCEL", names(111));
		assertEquals("EVENT_SKIP", names(112));
		// The rate click is expected to start an ACTION_VIEW intent with an http URL.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http", intent.getData().getScheme());
	}

	@Test
	public void job12Quit() {
		BelbeVo activity = launch();
		// tryQuit ignores both arguments and finishes the activity.
		DYCommon.tryQuit("true", 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void job13Utils() throws Exception {
		assertEquals("68656C6C6F", DYUtils.toHex("hello"));
		assertEquals("hello", DYUtils.fromHex("68656C6C6F"));
		// An odd-length hex string drops its last digit, so "ABC" gives the single byte 0xAB.
		assertArrayEquals(new byte[] {(byte) 0xAB}, DYUtils.toByte("ABC"));
		// "FF" becomes -1 as a signed byte.
		assertArrayEquals(new byte[] {-1}, DYUtils.toByte("FF"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", DYUtils.getMD5("abc"));

		HashMap<String, String> leaves = DYUtils
				.parseXML("<r><a>1</a><b><a>2</a><c x=\"y\">3</c></b></r>");
		// Only leaf elements are kept, keyed by tag, with later ones winning. The nested <a>2</a>
		// replaces 1, and attribute x is dropped. TreeMap sorts the keys to give a stable string.
		assertEquals("{a=2, c=3}", new TreeMap<String, String>(leaves).toString());

		byte[] key = DYUtils.getRawKey("seed".getBytes());
		assertEquals("387C62879953F693CA3EAFEB69C9A066", DYUtils.toHex(key)); // PBKDF2-HMAC-SHA1
		// The same seed gives the same key, and a different seed gives a different key.
		assertArrayEquals(key, DYUtils.getRawKey("seed".getBytes()));
		assertFalse(Arrays.equals(key, DYUtils.getRawKey("other".getBytes())));

		// The path is null until storage is mounted; once mounted, it ends with a slash.
		assertNull(DYUtils.getExternalStoragePath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(DYUtils.getExternalStoragePath().endsWith("/"));
	}
}
