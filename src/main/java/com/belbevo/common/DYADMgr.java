/*
 * Static facade between the Lua scripts and one DYADHandler, chosen when the class loads. init,
 * show, hide and canShow pass their JSON string straight to that handler; when it is null they do
 * nothing, and canShow returns false. The on* methods carry results the other way: each wraps its
 * param as an EVENT_* name and sends it through DYCommon.notifyScriptListener to the Lua function
 * id given as listener.
 */
package com.belbevo.common;

import com.belbevo.open.uc.DYADHandlerUC;

/**
 * 对SDK中广告部分相关功能的管理，默认使用UC方法，可在此修改
 */
public class DYADMgr {
	/**
	 * 广告相关功能的回调接口，实现此接口，可扩展不同的广告实现
	 */
	public interface DYADHandler {
		void init(String param_json_str, int listener);

		void show(String param_json_str);

		void hide(String param_json_str);

		boolean canShow(String param_json_str);
	}

	/**
	 * This is assigned once, in the static initialiser. No setter exists, so using another
	 * platform means editing this line.
	 */
	private static DYADHandler mADHandler = DYADHandlerUC.getInstance(); //可在此指定不同平台

	public static void init(String param_json_str, int listener) {
		if (mADHandler != null) {
			mADHandler.init(param_json_str, listener);
		}
	}

	public static void show(String param_json_str) {
		if (mADHandler != null) {
			mADHandler.show(param_json_str);
		}
	}

	public static void hide(String param_json_str) {
		if (mADHandler != null) {
			mADHandler.hide(param_json_str);
		}
	}

	public static boolean canShow(String param_json_str) {
		if (mADHandler != null) {
			return mADHandler.canShow(param_json_str);
		}
		return false;
	}

	public static void onReward(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_REWARD", param_json_str, listener);
	}

	public static void onClose(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_CLOSE", param_json_str, listener);
	}

	public static void onFailed(String param_json_str, int listener) {
		DYCommon.notifyScriptListener("EVENT_FAILED", param_json_str, listener);
	}
}
