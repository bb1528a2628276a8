/*
 * Rating prompt with rate, cancel and skip buttons, each reporting a named event to the script
 * listener. showRate stores the listener in a static field shared by every instance, then shows a
 * new dialog. Rate also opens the store comment page.
 */
package com.belbevo.open.uc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.belbevo.common.DYCommon;
import com.belbevo.common.BelbeVo;
import com.belbevo.hyqs.aligames.R;

public class DYRateDlg extends Dialog implements View.OnClickListener {

	public static void showRate(int listener) {
		// Because the field is static, a second showRate sends events from any dialog still open
		// to the new listener.
		mListener = listener;
		
		DYRateDlg dlg = new DYRateDlg(BelbeVo.theActivity, R.style.dysdk_dialog_style);
		dlg.show();
	}
	
	private View mBtnRate = null;
	private View mBtnCancel = null;
	private View mBtnSkip = null;
	
	public DYRateDlg(Context context) {
		super(context);
		initDialog();
	}
	public DYRateDlg(Context context, int theme) {
		super(context, theme);
		initDialog();
	}
	protected DYRateDlg(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initDialog();
	}
	
	private void initDialog() {
		setContentView(R.layout.dy_rate);
		mBtnRate = findViewById(R.id.btn_rate);
		mBtnRate.setOnClickListener(this);
		mBtnCancel = findViewById(R.id.btn_cancel);
		mBtnCancel.setOnClickListener(this);
		mBtnSkip = findViewById(R.id.btn_skip);
		mBtnSkip.setOnClickListener(this);
	}
	

	private static int mListener = -1;
	
	@Override
	public void onClick(View v) {
		// Buttons are matched by reference to the views found in initDialog; rate dismisses the
		// dialog, while cancel and skip cancel it.
		if (v == mBtnRate) {
			DYRateDlg.toMarket();
			this.dismiss();
		} else if (v == mBtnCancel) {
			DYCommon.notifyScriptListener("EVENT_CANCEL", "", mListener);
			this.cancel();
		} else if (v == mBtnSkip) {
			DYCommon.notifyScriptListener("EVENT_SKIP", "", mListener);
			this.cancel();
		}
	}
	
	private static void toMarket() {
		DYCommon.notifyScriptListener("EVENT_RATE",	"", mListener);
		DYCommon.toMarket("http://a.9game.cn/huangdaoqiusheng/commentlist");
	}

}
