/*
 * On creation, stores itself in theActivity, which DYCommon's static methods dereference, and then
 * calls DYADHandlerUC.onCreate.
 */
package com.belbevo.common;

import android.app.Activity;
import android.os.Bundle;

import com.belbevo.open.uc.DYADHandlerUC;

/**
 * 游戏主Activity，启动时初始化广告SDK
 */
public class BelbeVo extends Activity {
	public static BelbeVo theActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		theActivity = this;
		DYADHandlerUC.onCreate();
	}
}
