/*
 * Bridges DYIAPMgr payment requests to the UC game SDK pay call. A single mListener slot works as
 * a busy flag: init and pay turn away a second caller while one is pending. afterPay, called from
 * the pay result dialog, reports the outcome for the stored pay parameters and frees the slot.
 * sdkPay reads orderId and price from the request JSON, takes the account id obtained by the login
 * handler, and signs the fields with MD5.
 */
package com.belbevo.open.uc;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.belbevo.common.BelbeVo;
import com.belbevo.common.DYIAPMgr;
import com.belbevo.common.DYThreadHelper;
import com.belbevo.common.DYUtils;

import org.json.JSONObject;

public class DYIAPHandlerUC implements DYIAPMgr.DYIAPHandler {
	private static DYIAPHandlerUC mInstance = null;
	public static DYIAPHandlerUC getInstance(){
		if(null == mInstance){
			mInstance = new DYIAPHandlerUC();
		}
		return mInstance;
	}
	
	private int mListener = -1;
	private String mPayParam = "";

		
	@Override
	public void init(String param, int listener) {
		// Busy: the new caller gets a failure, and the pending request is left untouched.
		if(mListener != -1){
			DYIAPMgr.onInitFail(param, listener);
			return;
		}
		mListener = listener;
		DYThreadHelper.runOnUIThread(mInstance, "doInit", param);
	}
	public void doInit(String runParam){
		DYIAPMgr.onInitSucc(runParam, mListener);
		// init finishes at once on the UI thread, so the slot is freed right away.
		mListener = -1;
	}
	@Override
	public void pay(String param, int listener) {
		if(mListener != -1){
			DYIAPMgr.onPayFail(param, listener);
			return;
		}
		mListener = listener;
		mPayParam = param;
		DYThreadHelper.runOnUIThread(mInstance, "doPay", param);
		
	}
	public void doPay(String runParam){
		sdkPay();
	}

	public void afterPay(boolean succ){
		// Results that arrive with no pay pending are ignored.
		if(mListener == -1){
			return;
		}
		if(succ){
			DYIAPMgr.onPaySucc(mPayParam, mListener);
		}
		else{
			DYIAPMgr.onPayFail(mPayParam, mListener);
		}
		mListener = -1;
	}
	private String mOrderId = "";
	private String sdkSign(String text){
		return DYUtils.getMD5(text);
	}
	private void sdkPay(){
		JSONObject json;
		try {
			json = new JSONObject(mPayParam);
		} catch (Exception e) {
			e.printStackTrace();
			afterPay(false);
			return;
		}
		String orderId = json.optString("orderId");
		String price = json.optString("price");
		// This is empty if the login handler has not yet received the account id.
		String accountId = DYLoginHandlerUC.getInstance().mAccountId;
		// The fields are joined as key=value with no separators, then the API key is appended. For
		// example, accountId "a1", price "6" and orderId "o9" give
		// "accountId=a1amount=6cpOrderId=o9notifyUrl=" plus the URL and the key, which is then
		// hashed.
		String sign = sdkSign(String.format("accountId=%samount=%scpOrderId=%snotifyUrl=%s%s",
				accountId, price, orderId, UCSdkConfig.PAY_CALLBACK_URL, UCSdkConfig.getApiKey()));
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("notifyUrl", UCSdkConfig.PAY_CALLBACK_URL);
		sdkParams.put("amount", price);
		sdkParams.put("cpOrderId", orderId);
		sdkParams.put("accountId", accountId);
		sdkParams.put("sign", sign);
		sdkParams.put("signType", "MD5");
		// If the call returns normally, the slot stays held until afterPay runs.
		try {
			UCGameSdk.defaultSdk().pay(BelbeVo.theActivity, sdkParams);
		} catch (Exception e) {
			e.printStackTrace();
			afterPay(false);
		}
	}

	@Override
	public void query(String param, int listener) {}
	@Override
	public void refund(String param, int listener) {}
	
}
