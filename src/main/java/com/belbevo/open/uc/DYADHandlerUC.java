/*
 * Wraps a rewarded video ad SDK behind the DYADMgr handler interface as a lazily created
 * singleton. init stores the script listener and, on the first call only, schedules a load on the
 * UI thread. Loads go through doLoadAd, which mIsLoading limits to one request in flight. When the
 * SDK reports ready, the controller is kept in mController for show and canShow. Closing the ad
 * clears it, starts the next load, and half a second later reports a reward or a plain close,
 * depending on whether playback completed.
 */
package com.belbevo.open.uc;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import com.belbevo.common.DYADMgr;
import com.belbevo.common.BelbeVo;
import com.belbevo.common.DYThreadHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DYADHandlerUC implements DYADMgr.DYADHandler {
	public static final String TAG = "hyqs_for_uc";
	public static final String BANNER = "BANNER";
	public static final String INTERSTITIAL = "INTERSTITIAL";
	public static final String WALL = "WALL";
	public static final String VIDEO = "VIDEO";
	public static final String INCENTIVE = "INCENTIVE";
	private static DYADHandlerUC mInstance = null;
	public static DYADHandlerUC getInstance(){
		if(null == mInstance){
			mInstance = new DYADHandlerUC();
		}
		return mInstance;
	}
	/**
	 * -1 means init has not run yet; otherwise it is the id passed to every DYADMgr callback.
	 */
	private int mListener = -1;
	private NGAVideoController mController;//播放器，用于手动显示广告
	/**
	 * Set by onCompletedAd and cleared on each show and after the close report; it decides between
	 * reward and close.
	 */
	private boolean mAdShowed = false;
	/**
	 * Blocks duplicate load requests; only onReadyAd or onErrorAd clear it, so no new load starts
	 * until one of them fires.
	 */
	private boolean mIsLoading = false;


	@Override
	public void init(String param, int listener) {
		// A second init only swaps in the new listener, because the first call already started
		// loading.
		if(mListener != -1){
			mListener = listener;
			return;
		}
		mListener = listener;
		DYThreadHelper.runOnUIThread(mInstance, "doInit", param);
	}
	public void doInit(String runParam){
		mAdShowed = false;
		loadRewardedVideoAd(0);
	}

	/**
	 * Starts SDK initialisation with callbacks that ignore both outcomes; it is static and does
	 * not depend on init.
	 */
	public static void onCreate(){
		initSdk(new NGASDK.InitCallback() {
			@Override
			public void success() {
			}
			@Override
			public void fail(Throwable err) {
			}
		});
	}

	protected static void initSdk(NGASDK.InitCallback initCallback) {
		NGASDK nga = NGASDKFactory.getNGASDK();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", "YOUR_NGA_APP_ID");
		nga.init(BelbeVo.theActivity, map,initCallback);
	}

	private void loadRewardedVideoAd(int delay) {
		// The delay travels as a string, but doLoadAd does not use it.
		DYThreadHelper.runOnUIThread(mInstance, "doLoadAd", ""+delay);
	}

	public void doLoadAd(String delay){
		if (mIsLoading) return;
		mIsLoading = true;

		NGAVideoProperties adProperties = new NGAVideoProperties(BelbeVo.theActivity, "YOUR_NGA_APP_ID", "YOUR_NGA_POS_ID");
		adProperties.setListener(mAdListener);
		//准备要请求的广告(异步调用)
		NGASDKFactory.getNGASDK().loadAd(adProperties);
	}

	/**
	 * SDK callbacks; they share mController, mAdShowed and mIsLoading with doShow and canShow.
	 */
	NGAVideoListener mAdListener = new  NGAVideoListener () {

		@Override
		public void onClickAd() {
			// 视频广告被点击
		}

		@Override
		public void onCloseAd() {
			// A controller shows only once, so after a close canShow stays false until the next
			// load is ready.
			mController = null;
			//关闭广告
			loadRewardedVideoAd(0);
			// Delayed 500 ms so the script hears the result after the close. mAdShowed is read
			// when the message runs, not at close time.
			new Handler() {
				public void handleMessage(Message msg) {
					if(mAdShowed){
						JSONObject json = new JSONObject();
						try {
							json.put("reason", "succ:0");
						} catch (JSONException e) {
							e.printStackTrace();
							// On a JSON error neither reward nor close is sent, and mAdShowed
							// stays set until the next show.
							return;
						}
						DYADMgr.onReward(json.toString(), mListener);
					}
					else {
						DYADMgr.onClose("", mListener);
					}
					mAdShowed = false;
				}
			}.sendEmptyMessageDelayed(0, 500);
		}

		@Override
		public void onCompletedAd() {
			//播放完成
			mAdShowed = true;
		}

		@Override
		public <T extends NGAdController> void onReadyAd(T controller) {
			// 广告准备完毕
			// 将广告控制器 controller 保存，用于手动显示广告
			mIsLoading = false;
			// The cast assumes a video properties request always yields a video controller.
			mController = (NGAVideoController) controller;
		}

		@Override
		public void onErrorAd(int code, String msg) {
			// 广告发生错误
			mIsLoading = false;
			Log.d(TAG, "onErrorAd  code: "+code+"   msg:"+msg);
			adLoadFailed(msg);
		}

		@Override
		public void onRequestAd() {
			// 广告开始请求
		}

		@Override
		public void onShowAd() {
			// 广告已展示
		}
	};
	@Override
	public void show(String userName) {
		DYThreadHelper.runOnUIThread(mInstance, "doShow", userName);
	}
	public void doShow(String runParam){
		// Reset so an earlier completion cannot grant a reward for this showing.
		mAdShowed = false;
		if(null != mController){
			mController.showAd();
			mController = null;
		}else{
			// Nothing is ready, so start a load for the next try and report this attempt as failed
			// with "not ready".
			loadRewardedVideoAd(0);
			adLoadFailed("not ready");
		}
	}
	@Override
	public void hide(String userName) {
		DYThreadHelper.runOnUIThread(mInstance, "doHide", userName);
	}
	public void doHide(String runParam){}
	@Override
	public boolean canShow(String userName) {
		// A false answer also triggers a load, which doLoadAd ignores if one is already pending.
		if(null != mController){
			return true;
		}else{
			loadRewardedVideoAd(0);
		}
		return false;
	}

	private void adLoadFailed(final String msg){
		// The failure is posted after 100 ms; the reason is the SDK message or "not ready".
		new Handler() {
			public void handleMessage(Message msg2) {
				JSONObject json = new JSONObject();
				try {
					json.put("reason", msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DYADMgr.onFailed(json.toString(), mListener);
			}
		}.sendEmptyMessageDelayed(0, 100);
	}
}
