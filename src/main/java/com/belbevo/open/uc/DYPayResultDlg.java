/*
 * A dialog that lets the user say whether a payment went through when the SDK has no confirmed
 * result; each button passes the choice to DYIAPHandlerUC.afterPay and then closes the dialog.
 */
package com.belbevo.open.uc;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belbevo.hyqs.aligames.R;

public class DYPayResultDlg extends Dialog implements View.OnClickListener {

	public DYPayResultDlg(Context context, int theme) {
		super(context, theme);
		
		this.setContentView(R.layout.dy_pay_result);
		// Because it cannot be cancelled, the back key cannot close it, and the pending pay slot
		// stays held until a button is pressed.
		this.setCancelable(false);

		View btnSucc = this.findViewById(R.id.btn_pay_succ);
		btnSucc.setOnClickListener(this);
		View btnFail = this.findViewById(R.id.btn_pay_fail);
		btnFail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_pay_succ) {
			DYIAPHandlerUC.getInstance().afterPay(true);
			this.dismiss();
		}
		else if (id == R.id.btn_pay_fail) {
			DYIAPHandlerUC.getInstance().afterPay(false);
			this.dismiss();
		}

	}

}
