/*
 * Stand-in for the UC game SDK (sign-in and billing), which cannot be had here. It keeps a session
 * id of its own and posts each answer as an event to the main looper, to the registered receivers'
 * @Subscribe(event = N) methods. Billing always answers unpaid (event 8: the user left the pay page).
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UCGameSdk {
	private static final UCGameSdk sDefault = new UCGameSdk();
	private final List<SDKEventReceiver> mReceivers = new ArrayList<SDKEventReceiver>();
	private boolean mInited = false;
	private String mSid = null;

	public static UCGameSdk defaultSdk() {
		return sDefault;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		mReceivers.add(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		mInited = true;
		post(1, null);
	}

	public void login(Activity activity, SDKParams params)
			throws AliLackActivityException, AliNotInitException {
		check(activity);
		mSid = UUID.randomUUID().toString().replace("-", "");
		post(4, mSid);
	}

	public void logout(Activity activity, SDKParams params)
			throws AliLackActivityException, AliNotInitException {
		check(activity);
		post(mSid != null ? 13 : 14, null);
		mSid = null;
	}

	public void pay(Activity activity, SDKParams params)
			throws AliLackActivityException, AliNotInitException {
		check(activity);
		post(8, new OrderInfo());
	}

	public void execute(Activity activity, SDKParams params)
			throws AliLackActivityException, AliNotInitException {
		check(activity);
		if ("checkAddiction".equals(params.get("action"))) {
			post(110002, "checkAddiction: no real-name record");
		}
	}

	private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		if (!mInited) {
			throw new AliNotInitException();
		}
	}

	private void post(final int event, final Object arg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (SDKEventReceiver receiver : new ArrayList<SDKEventReceiver>(mReceivers)) {
					for (Method m : receiver.getClass().getDeclaredMethods()) {
						Subscribe s = m.getAnnotation(Subscribe.class);
						if (s == null || s.event() != event) {
							continue;
						}
						try {
							m.setAccessible(true);
							if (m.getParameterTypes().length == 0) {
								m.invoke(receiver);
							} else {
								m.invoke(receiver, arg);
							}
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}
				}
			}
		});
	}
}
