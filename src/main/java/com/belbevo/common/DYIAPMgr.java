/*
 * Routes payment requests (init, pay, query, refund) to the one DYIAPHandler held in a static
 * field, and turns their results into script events through DYCommon.notifyScriptListener. A
 * handler reports back by calling the matching on* method with the JSON string and the listener id
 * it was given. Each on* method forwards both unchanged under a fixed event name such as
 * EVENT_PAY_SUCC. A private demo handler shows the expected pattern: save the listener, hand a
 * named do* method to DYThreadHelper.runOnUIThread, report success, then reset the saved listener
 * to -1.
 */
package com.belbevo.common;

import com.belbevo.open.uc.DYIAPHandlerUC;

/**
 * 对SDK中支付部分相关功能的管理，默认使用UC方法，可在此修改
 */
public class DYIAPMgr {
	/**
	 * 支付相关功能的回调接口，实现此接口，可扩展不同的支付实现
	 */
	public interface DYIAPHandler {
		void init(String param_json_str, int listener);

		void pay(String param_json_str, int listener);

		void query(String param_json_str, int listener);

		void refund(String param_json_str, int listener);
	}

	/**
	 * Chosen once, when the class loads; if getInstance returns null, every request method below
	 * does nothing and no listener is ever notified.
	 */
	private static DYIAPHandler mIapHandler = DYIAPHandlerUC.getInstance(); //可在此指定不同平台

	public static void init(String param_json_str, int listener) {
		// With no handler the request is dropped silently, so the caller gets neither a success
		// event nor a failure event.
		if (mIapHandler != null) {
			mIapHandler.init(param_json_str, listener);
		}
	}

	public static void pay(String param_json_str, int listener) {
		if (mIapHandler != null) {
			mIapHandler.pay(param_json_str, listener);
		}
	}

	public static void query(String param_json_str, int listener) {
		if (mIapHandler != null) {
			mIapHandler.query(param_json_str, listener);
		}
	}

	public static void refund(String param_json_str, int listener) {
		if (mIapHandler != null) {
			mIapHandler.refund(param_json_str, listener);
		}
	}

	/**
	 * The success and failure callbacks differ only in the event name; the listener id must be the
	 * one the handler saved from the request, or the event reaches the wrong script listener.
	 */
	public static void onInitSucc(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_INIT_SUCC", param_json_str,
				listener);
	}

	public static void onInitFail(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_INIT_FAIL", param_json_str,
				listener);
	}

	public static void onPaySucc(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_PAY_SUCC", param_json_str,
				listener);
	}

	public static void onPayFail(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_PAY_FAIL", param_json_str,
				listener);
	}

	public static void onQuerySucc(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_QUERY_SUCC", param_json_str,
				listener);
	}

	public static void onQueryFail(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_QUERY_FAIL", param_json_str,
				listener);
	}

	public static void onRefundSucc(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_REFUND_SUCC", param_json_str,
				listener);
	}

	public static void onRefundFail(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_REFUND_FAIL", param_json_str,
				listener);
	}

	/**
	 * Lets only one request of any kind be pending at a time, and answers every accepted request
	 * with success, echoing the caller's JSON back.
	 */
	private static class DYIAPHandlerDemo implements DYIAPHandler {
		private static DYIAPHandlerDemo mInstance;

		public static DYIAPHandlerDemo getInstance() {
			if (mInstance == null) {
				mInstance = new DYIAPHandlerDemo();
			}
			return mInstance;
		}

		/**
		 * -1 means idle; any other value is the listener of the single request in flight, shared
		 * by all four operations.
		 */
		private int mListener = -1;

		@Override
		public void init(String param_json_str, int listener) {
			// A request arriving while another is pending fails at once to the new caller.
			// Example: pay with listener 7 while init with listener 5 is pending sends
			// EVENT_PAY_FAIL to 7, and 5 still waits for doInit.
			if (mListener != -1) {
				DYIAPMgr.onInitFail(param_json_str, listener);
				return;
			}
			mListener = listener;
			// Only the JSON string is passed along, so doInit reads the listener from mListener;
			// the string "doInit" must match the public method name below.
			DYThreadHelper.runOnUIThread(mInstance, "doInit", param_json_str);
		}

		public void doInit(String param_json_str) {
			DYIAPMgr.onInitSucc(param_json_str, mListener);
			// Reset only after notifying, so the pending listener is still set when the event is
			// sent, and later requests are accepted again.
			mListener = -1;
		}

		@Override
		public void pay(String param_json_str, int listener) {
			if (mListener != -1) {
				DYIAPMgr.onPayFail(param_json_str, listener);
				return;
			}
			mListener = listener;
			DYThreadHelper.runOnUIThread(mInstance, "doPay", param_json_str);
		}

		public void doPay(String param_json_str) {
			DYIAPMgr.onPaySucc(param_json_str, mListener);
			mListener = -1;
		}

		@Override
		public void query(String param_json_str, int listener) {
			if (mListener != -1) {
				DYIAPMgr.onQueryFail(param_json_str, listener);
				return;
			}
			mListener = listener;
			DYThreadHelper.runOnUIThread(mInstance, "doQuery", param_json_str);
		}

		public void doQuery(String param_json_str) {
			DYIAPMgr.onQuerySucc(param_json_str, mListener);
			mListener = -1;
		}

		@Override
		public void refund(String param_json_str, int listener) {
			if (mListener != -1) {
				DYIAPMgr.onRefundFail(param_json_str, listener);
				return;
			}
			mListener = listener;
			DYThreadHelper.runOnUIThread(mInstance, "doRefund", param_json_str);
		}

		public void doRefund(String param_json_str) {
			DYIAPMgr.onRefundSucc(param_json_str, mListener);
			mListener = -1;
		}
	}

}
