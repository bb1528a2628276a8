/*
 * Routes login requests (init, login, logout, enter, updateEvent) to a DYLoginHandler chosen when
 * the class loads, and turns results into script events through DYCommon.notifyScriptListener.
 * Logout results are routed differently: both logout callbacks ignore the listener they receive
 * and notify the one stored by regLogout. regLogout must therefore be called before logout results
 * arrive, or they go to listener -1. A private demo handler fully handles only init and login.
 */
package com.belbevo.common;

import com.belbevo.open.uc.DYLoginHandlerUC;

/**
 * 对SDK中登录部分相关功能的管理，默认使用UC方法，可在此修改
 */
public class DYLoginMgr {
	/**
	 * 用户登录相关功能的回调接口，实现此接口，可扩展不同的登录实现
	 */
	public interface DYLoginHandler {
		void init(String param_json_str, int listener);

		void login(String param_json_str, int listener);

		void logout(String param_json_str, int listener);

		void enter(String param_json_str, int listener);

		void updateEvent(String param_json_str, int listener);
	}

	/**
	 * Stays -1 until regLogout runs; a later regLogout call replaces it.
	 */
	private static int mLogoutListener = -1;
	private static DYLoginHandler mLoginHandler = DYLoginHandlerUC.getInstance(); //可在此指定不同平台

	public static void init(String param_json_str, int listener) {
		if (mLoginHandler != null) {
			mLoginHandler.init(param_json_str, listener);
		}
	}

	public static void login(String param_json_str, int listener) {
		if (mLoginHandler != null) {
			mLoginHandler.login(param_json_str, listener);
		}
	}

	public static void enter(String param_json_str, int listener) {
		if (mLoginHandler != null) {
			mLoginHandler.enter(param_json_str, listener);
		}
	}

	public static void updateEvent(String param_json_str, int listener) {
		if (mLoginHandler != null) {
			mLoginHandler.updateEvent(param_json_str, listener);
		}
	}

	/**
	 * The JSON argument is ignored; only the listener is kept.
	 */
	public static void regLogout(String param_json_str, int listener) {
		mLogoutListener = listener;
	}

	/**
	 * The listener passed here goes to the handler, but the logout result events do not use it.
	 */
	public static void logout(String param_json_str, int listener) {
		if (mLoginHandler != null) {
			mLoginHandler.logout(param_json_str, listener);
		}
	}

	public static void onInitSucc(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_INIT_SUCC", param_json_str,
				listener);
	}

	public static void onInitFail(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_INIT_FAIL", param_json_str,
				listener);
	}

	public static void onLoginSucc(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_LOGIN_SUCC", param_json_str,
				listener);
	}

	public static void onLoginFail(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_LOGIN_FAIL", param_json_str,
				listener);
	}

	/**
	 * The listener parameter is ignored in favour of mLogoutListener, so every logout result goes
	 * to whichever listener registered last.
	 */
	public static void onLogoutSucc(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_LOGOUT_SUCC", param_json_str,
				mLogoutListener);
	}

	public static void onLogoutFail(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_LOGOUT_FAIL", param_json_str,
				mLogoutListener);
	}

	/**
	 * Unlike the other callbacks, this sends the bare event name "SUCC".
	 */
	public static void onAuth(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("SUCC", param_json_str, listener);
	}

	/**
	 * init and login allow one pending request at a time and then succeed, echoing the JSON back;
	 * logout, doEnter and updateEvent have empty bodies, so no event is ever sent for them.
	 */
	private static class DYLoginHandlerDemo implements DYLoginHandler {
		private static DYLoginHandlerDemo mInstance;

		public static DYLoginHandlerDemo getInstance() {
			if (mInstance == null) {
				mInstance = new DYLoginHandlerDemo();
			}
			return mInstance;
		}

		/**
		 * -1 means idle; init and login share this one slot.
		 */
		private int mListener = -1;

		@Override
		public void init(String param_json_str, int listener) {
			if (mListener != -1) {
				DYLoginMgr.onInitFail(param_json_str, listener);
				return;
			}
			mListener = listener;
			DYThreadHelper.runOnUIThread(mInstance, "doInit", param_json_str);
		}

		public void doInit(String param_json_str) {
			DYLoginMgr.onInitSucc(param_json_str, mListener);
			mListener = -1;
		}

		@Override
		public void login(String param_json_str, int listener) {
			// A login while init or login is still pending fails at once to the new caller's
			// listener.
			if (mListener != -1) {
				DYLoginMgr.onLoginFail(param_json_str, listener);
				return;
			}
			mListener = listener;
			DYThreadHelper.runOnUIThread(mInstance, "doLogin", param_json_str);
		}

		public void doLogin(String param_json_str) {
			DYLoginMgr.onLoginSucc(param_json_str, mListener);
			// Cleared after notifying, so a second login is accepted only once this one has been
			// reported.
			mListener = -1;
		}

		@Override
		public void logout(String param_json_str, int listener) {

		}

		@Override
		public void enter(String param_json_str, int listener) {
			// Does not check or set mListener, so it runs even while another request is pending,
			// and reports nothing.
			DYThreadHelper.runOnUIThread(mInstance, "doEnter", param_json_str);
		}

		public void doEnter(String param_json_str) {

		}

		@Override
		public void updateEvent(String param_json_str, int listener) {

		}
	}

}
