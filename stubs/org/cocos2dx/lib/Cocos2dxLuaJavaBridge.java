/*
 * Stand-in for the Cocos2d-x engine's Lua bridge: the engine is not here, so each call is written to
 * the Android log under tag Cocos2dxLuaJavaBridge as "<lua function id> <value>".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i("Cocos2dxLuaJavaBridge", luaFunctionId + " " + value);
		return 0;
	}
}
