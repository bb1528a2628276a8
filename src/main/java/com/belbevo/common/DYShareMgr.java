/*
 * Routes share and feedback requests, plus their init, to a DYShareHandler and turns results into
 * script events through DYCommon.notifyScriptListener with fixed event names. The default handler
 * is the private demo handler defined here. That handler accepts one pending request at a time
 * across all three operations. It reports success through the matching on* method, returning the
 * caller's own JSON.
 */
package com.belbevo.common;

/**
 * 对SDK中分享和反馈部分相关功能的管理，默认使用Demo方法，可在此修改
 */
public class DYShareMgr {
	/**
	 * 分享和反馈相关功能的回调接口，实现此接口，可扩展不同的分享和反馈实现
	 */
	public interface DYShareHandler {
		void init(String param_json_str, int listener);

		void share(String param_json_str, int listener);

		void feedback(String param_json_str, int listener);
	}

	/**
	 * Set when the class loads; because this is the demo handler, every accepted request succeeds
	 * unless the handler is replaced here.
	 */
	private static DYShareHandler mShareHandler = DYShareHandlerDemo
			.getInstance();

	public static void init(String param_json_str, int listener) {
		// With a null handler the call does nothing, and the listener hears nothing.
		if (mShareHandler != null) {
			mShareHandler.init(param_json_str, listener);
		}
	}

	public static void share(String param_json_str, int listener) {
		if (mShareHandler != null) {
			mShareHandler.share(param_json_str, listener);
		}
	}

	public static void feedback(String param_json_str, int listener) {
		if (mShareHandler != null) {
			mShareHandler.feedback(param_json_str, listener);
		}
	}

	/**
	 * Each callback sends its fixed event name with the JSON and listener exactly as given.
	 */
	public static void onInitSucc(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_INIT_SUCC", param_json_str,
				listener);
	}

	public static void onInitFail(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_INIT_FAIL", param_json_str,
				listener);
	}

	public static void onShareSucc(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_SHARE_SUCC", param_json_str,
				listener);
	}

	public static void onShareFail(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_SHARE_FAIL", param_json_str,
				listener);
	}

	public static void onFeedbackSucc(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_FEEDBACK_SUCC", param_json_str,
				listener);
	}

	public static void onFeedbackFail(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_FEEDBACK_FAIL", param_json_str,
				listener);
	}

	private static class DYShareHandlerDemo implements DYShareHandler {
		private static DYShareHandlerDemo mInstance;

		public static DYShareHandlerDemo getInstance() {
			if (mInstance == null) {
				mInstance = new DYShareHandlerDemo();
			}
			return mInstance;
		}

		/**
		 * -1 means idle; init, share and feedback all share this slot.
		 */
		private int mListener = -1;

		@Override
		public void init(String param_json_str, int listener) {
			// A second request of any kind while one is pending fails immediately to the new
			// caller's listener, not the pending one.
			if (mListener != -1) {
				DYShareMgr.onInitFail(param_json_str, listener);
				return;
			}
			mListener = listener;
			// The listener is saved first because only the JSON string is handed on; doInit reads
			// it back.
			DYThreadHelper.runOnUIThread(mInstance, "doInit", param_json_str);
		}

		public void doInit(String param_json_str) {
			DYShareMgr.onInitSucc(param_json_str, mListener);
			mListener = -1;
		}

		@Override
		public void share(String param_json_str, int listener) {
			if (mListener != -1) {
				DYShareMgr.onShareFail(param_json_str, listener);
				return;
			}
			mListener = listener;
			DYThreadHelper.runOnUIThread(mInstance, "doShare", param_json_str);
		}

		public void doShare(String param_json_str) {
			// Notifies before resetting, so the saved listener is still available when the event
			// is sent.
			DYShareMgr.onShareSucc(param_json_str, mListener);
			mListener = -1;
		}

		@Override
		public void feedback(String param_json_str, int listener) {
			if (mListener != -1) {
				DYShareMgr.onFeedbackFail(param_json_str, listener);
				return;
			}
			mListener = listener;
			// The name "doFeedback" must match the public method below, since it is passed as a
			// string.
			DYThreadHelper
					.runOnUIThread(mInstance, "doFeedback", param_json_str);
		}

		public void doFeedback(String param_json_str) {
			DYShareMgr.onFeedbackSucc(param_json_str, mListener);
			mListener = -1;
		}

	}

}
