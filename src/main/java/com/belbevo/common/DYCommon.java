/*
 * Static helpers called from the scripts. One delivers events to a Lua function. The others read
 * the channel meta-data, quit the game or open a URL, and all of these go through
 * BelbeVo.theActivity, so they need BelbeVo created first.
 */
package com.belbevo.common;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class DYCommon {
	/**
	 * Sends {"event":event,"param":param} to the Lua function with id listener.
	 */
	public static void notifyScriptListener(String event, String param,
			int listener) {
		JSONObject json = new JSONObject();
		// A failed put is only logged, and the bridge still receives whatever the object holds, at
		// worst {}.
		try {
			json.put("event", event);
			json.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener,
				json.toString());
	}

	/**
	 * 渠道名，取自AndroidManifest中application的meta-data "channel"
	 */
	public static String channelName(String param_json_str) {
		try {
			ApplicationInfo info = BelbeVo.theActivity.getPackageManager()
					.getApplicationInfo(BelbeVo.theActivity.getPackageName(),
							PackageManager.GET_META_DATA);
			return info.metaData.getString("channel");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void tryQuit(String param_json_str, int listener) {
		BelbeVo.theActivity.finish();
	}

	public static void toMarket(String url) {
		BelbeVo.theActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse(url)));
	}
}
