/*
 * Drives one scripted session in order: login init, login, waiting for the account id, role entry,
 * logout, payment, ads, share and the rate dialog, all against the local PlatformServer. After
 * each batch of calls, step lets queued main-looper work run and prints only the bridge log lines
 * not yet printed.
 */
package com.belbevo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belbevo.common.DYADMgr;
import com.belbevo.common.DYIAPMgr;
import com.belbevo.common.DYLoginMgr;
import com.belbevo.common.DYShareMgr;
import com.belbevo.common.BelbeVo;
import com.belbevo.open.uc.DYLoginHandlerUC;
import com.belbevo.open.uc.DYRateDlg;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import platform.PlatformServer;

/**
 * The start: Robolectric launches the app, and this does the Lua scripts' part only, calling the
 * managers as the scripts would and printing each event that reaches the Lua bridge as
 * "<listener> {"event":…,"param":…}". Run: mvn -B -q test -Dtest=ScriptHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptHostExample {
	/**
	 * Counts the bridge log lines already printed, so each line is printed exactly once across
	 * steps.
	 */
	private int mPrinted = 0;

	private void step() {
		// Runs main-looper tasks due within one simulated second, which is where the SDK answers
		// and bridge calls land.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge");
		for (; mPrinted < items.size(); mPrinted++) {
			System.out.println(items.get(mPrinted).msg);
		}
	}

	@Test
	public void run() throws Exception {
		// The platform server has to be up before login so the account-id lookup gets an answer.
		HttpServer platform = PlatformServer.start();
		Robolectric.buildActivity(BelbeVo.class).setup();

		DYLoginMgr.init("{}", 1);
		step();
		DYLoginMgr.login("{}", 2);
		step();
		// Polls up to 50 times at 100 ms, about five seconds, because the account id is filled in
		// only after the platform server answers.
		for (int i = 0; i < 50 && DYLoginHandlerUC.getInstance().mAccountId.isEmpty(); i++) {
			Thread.sleep(100);
			step();
		}
		System.out.println("account id: " + DYLoginHandlerUC.getInstance().mAccountId);
		DYLoginMgr.enter("{\"regionId\":\"1\",\"regionName\":\"S1\",\"roleId\":\"7\","
				+ "\"roleName\":\"hero\",\"roleLevel\":\"30\"}", 3);
		// regLogout comes first so the logout event has listener 4 to reach.
		DYLoginMgr.regLogout("{}", 4);
		DYLoginMgr.logout("{}", 5);
		step();

		DYIAPMgr.init("{}", 6);
		step();
		DYIAPMgr.pay("{\"orderId\":\"o1\",\"price\":\"6.00\"}", 7);
		step();
		// This assumes pay opened a dialog. With no dialog, getLatestDialog returns null and this
		// line throws.
		System.out.println("pay-result dialog showing: " + ShadowDialog.getLatestDialog().isShowing());

		DYADMgr.init("{}", 8);
		step();
		System.out.println("ad canShow: " + DYADMgr.canShow(""));
		DYADMgr.show("");
		step();

		DYShareMgr.share("{}", 9);
		step();
		DYRateDlg.showRate(10);
		step();
		System.out.println("rate dialog showing: " + ShadowDialog.getLatestDialog().isShowing());
		platform.stop(0);
	}
}
