/*
 * Connects DYLoginMgr init, login, logout, role-entry and age-check requests to the UC game SDK.
 * Each public request is handed to the UI thread through DYThreadHelper by method name. Init and
 * login share mListener as a busy slot, which is cleared once the SDK event receiver registered in
 * sdkInit reports the result. A successful login also starts polling the game server for the
 * account id that the payment handler needs. Age checks use a separate mAuthListener slot,
 * answered by event 110002 or by a fallback when execute throws.
 */
package com.belbevo.open.uc;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.belbevo.common.DYCommon;
import com.belbevo.common.BelbeVo;
import com.belbevo.common.DYHttpMgr;
import com.belbevo.common.DYLoginMgr;
import com.belbevo.common.DYThreadHelper;
import com.belbevo.hyqs.aligames.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DYLoginHandlerUC implements DYLoginMgr.DYLoginHandler {
	
	private static DYLoginHandlerUC mInstance = null;
	public static DYLoginHandlerUC getInstance(){
		if(null == mInstance){
			mInstance = new DYLoginHandlerUC();
		}
		return mInstance;
	}
	
	/**
	 * Pending init or login listener; -1 means free. Logout events report to whatever value it
	 * holds at that moment.
	 */
	private int mListener = -1;
	/**
	 * Pending age-check listener; a new check overwrites it without turning the caller away.
	 */
	private int mAuthListener = -1;
	private UCPlayerInfo mPlayerInfo = new UCPlayerInfo();
	/**
	 * Filled once by sdkTryGetAccountId and read directly by the payment handler to sign orders.
	 */
	public String mAccountId = "";
	private DYPayResultDlg mPayResultDlg = null;

		
	@Override
	public void init(String param, int listener) {
		// Busy: the new caller gets an immediate failure, while the earlier request keeps its
		// slot.
		if(mListener != -1){
			DYLoginMgr.onInitFail(param, listener);
			return;
		}
	    mListener = listener;
		DYThreadHelper.runOnUIThread(mInstance, "doInit", param);
	}
	public void doInit(String runParam){
		sdkInit();
	}
	@Override
	public void login(String param, int listener) {
		if(mListener != -1){
			DYLoginMgr.onLoginFail(param, listener);
			return;
		}
		mListener = listener;
		DYThreadHelper.runOnUIThread(mInstance, "doLogin", param);
	}
	public void doLogin(String runParam){
		sdkLogin();
	}
	@Override
	public void enter(String param, int listener) {
		// Enter does not use mListener, so it is never turned away.
		DYThreadHelper.runOnUIThread(mInstance, "doEnter", param);
	}
	
	public void doEnter(String arg){
		// Malformed JSON skips both the SDK step and the reset, which leaves the previous role
		// info in place.
		try {
			JSONObject json = new JSONObject(arg);
			String zoneId = json.optString("regionId");
			String zoneName = json.optString("regionName");
			String roleId = json.optString("roleId");
			String roleName = json.optString("roleName");
			String roleLevel = json.optString("roleLevel");
			ucSdkSubmitExtendData(zoneId, zoneName, roleId, roleName, roleLevel);
			mPlayerInfo.reset(zoneId, zoneName, roleId, roleName, roleLevel);
		} catch (Exception e) {
		}
	}
	public UCPlayerInfo getPlayerInfo(){
		return mPlayerInfo;
	}
	
	@Override
	public void logout(String param, int listener) {
		DYThreadHelper.runOnUIThread(mInstance, "doLogout", param);
	}
	public void doLogout(String runParam){
		sdkLogout();
	}
	@Override
	public void updateEvent(String param, int listener) {
	}

	// 向服务器查询账号ID，失败时每秒重试
	private void sdkTryGetAccountId(final String gameId,
									  final String channel, final String sid) {
		// Once an id is known, further calls, retries included, stop here.
		if (mAccountId.length() > 0) {
			return;
		}
		HashMap<String, String> prm = new HashMap<String, String>();
		prm.put("game", gameId);
		prm.put("channel", channel);
		prm.put("sid", sid);
		DYHttpMgr.get(UCSdkConfig.LOGIN_CALLBACK_URL, prm,
				new DYHttpMgr.DYHttpHandler() {
					public void handleMessage(Message msg) {
						// what 0 is the self-posted retry message; it restarts the whole request
						// with the same arguments.
						if (msg.what == 0) {
							sdkTryGetAccountId(gameId, channel, sid);
							return;
						}
						// A transport failure, a non-zero errorCode or an unparsable body each
						// schedule a retry after one second, with no limit on attempts.
						if (msg.what == DYHttpMgr.ON_RESP_FAIL) {
							sendEmptyMessageDelayed(0, 1000);
							return;
						}
						else{
							String data = getRespData();
							try {
								JSONObject json = new JSONObject(data);
								if (json.optInt("errorCode") != 0) {
									sendEmptyMessageDelayed(0, 1000);
									return;
								}
								mAccountId = json.optString("data");
							} catch (Exception e) {
								e.printStackTrace();
								sendEmptyMessageDelayed(0, 1000);
								return;
							}
						}
					}
				});
	}
	
	private void sdkInit(){
		// Passes the launch intent's data string to the SDK as pullup info; it is null when the
		// activity was not started with data.
		Intent linkIntent = BelbeVo.theActivity.getIntent();
        String linkData = linkIntent.getDataString();

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("pullup_info", linkData);
        try {
            ParamInfo gameParamInfo = new ParamInfo();

            gameParamInfo.setGameId(UCSdkConfig.gameId);
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT); // 游戏的横竖屏设置

            sdkParams.put("debugMode", UCSdkConfig.debugMode);
            sdkParams.put("gameParams", gameParamInfo);
            UCGameSdk.defaultSdk().initSdk(BelbeVo.theActivity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
			DYLoginMgr.onInitFail("", mListener);
			mListener = -1;
            return;
        }

        //注册SDK事件监听器
        UCGameSdk.defaultSdk().registerSDKEventReceiver(new SDKEventReceiver() {
            @Subscribe(event = 1)
            private void onInitSucc() {
				DYLoginMgr.onInitSucc("", mListener);
				mListener = -1;
            }

            @Subscribe(event = 2)
            private void onInitFailed(String msg) {
				DYLoginMgr.onInitFail("", mListener);
				mListener = -1;
            }

            @Subscribe(event = 4)
            private void onLoginSucc(String sid) {
				JSONObject json = new JSONObject();
				try {
					json.put("id", "");
					json.put("name", sid);
					json.put("token", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The session id is returned in the name field, with id and token left empty.
				DYLoginMgr.onLoginSucc(json.toString(), mListener);
				mListener = -1;

				// The account id is fetched in the background, and the script is not told when it
				// arrives.
				sdkTryGetAccountId("2301", DYCommon.channelName(""), sid);
            }

            @Subscribe(event = 5)
            private void onLoginFailed(String msg) {
				DYLoginMgr.onLoginFail("", mListener);
				mListener = -1;
            }

			@Subscribe(event = 13)
			private void onLogoutSucc() {
				DYLoginMgr.onLogoutSucc("", mListener);
			}

            @Subscribe(event = 14)
            private void onLogoutFailed() {
                Toast.makeText(BelbeVo.theActivity, "logout failed", Toast.LENGTH_SHORT).show();
                DYLoginMgr.onLogoutFail("", mListener);
            }

            @Subscribe(event = 7)
            private void onCreateOrderSucc(OrderInfo orderInfo) {}

            // 支付未确认结果时，让用户手动选择支付结果
            @Subscribe(event = 8)
            private void onPayUserExit(OrderInfo orderInfo) {
				// Only one manual pay-result dialog is shown at a time; it is created once and
				// reused, and its buttons call DYIAPHandlerUC.afterPay.
				if (mPayResultDlg == null) {
					mPayResultDlg = new DYPayResultDlg(BelbeVo.theActivity, R.style.dysdk_dialog_style);
				}
				if (mPayResultDlg.isShowing()) {
					return;
				}
				mPayResultDlg.show();
            }
            
            @Subscribe(event = 15)
            private void onExit(String msg) {
				// The SDK confirmed exit, so quitting is handed over to the common layer.
				DYCommon.tryQuit("true", 0);

            }

            @Subscribe(event = 16)
            private void onExitCanceled(String msg) {

            }
            
            @Subscribe(event = 110002)
            private void onCheckPageResult(String msg) {
				Log.i("==js", "========== " + msg);

				// The event message is only logged; the script always receives isAdult -1 and age
				// 0.
				JSONObject json = new JSONObject();
				try {
					json.put("isAdult", -1);
					json.put("age", 0);
				} catch (JSONException e) {
				}
				DYLoginMgr.onAuth(json.toString(), mAuthListener);
				mAuthListener = -1;
            }

        });
    }

	private void sdkLogin(){
	    try {
	        UCGameSdk.defaultSdk().login(BelbeVo.theActivity, null);
	        return;
	    } catch (AliLackActivityException e) {
			e.printStackTrace();
	    } catch (AliNotInitException e) {
			e.printStackTrace();
	    }
		// Reached only when login threw; the slot is freed so a new login can be tried.
		DYLoginMgr.onLoginFail("", mListener);
		mListener = -1;
	}

	private void sdkLogout(){
        try {
            UCGameSdk.defaultSdk().logout(BelbeVo.theActivity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
	}
	private void ucSdkSubmitExtendData(String zoneId, String zoneName, String roleId, String roleName, String roleLevel){
	    try {
            JSONObject gameRoleInfo=new JSONObject();
            gameRoleInfo.put("roleId", roleId);//role id
            gameRoleInfo.put("roleName", roleName);//role name
            gameRoleInfo.put("roleLevel", roleLevel);//rolelevel
            gameRoleInfo.put("zoneId", zoneId);
            gameRoleInfo.put("zoneName", zoneName);
        } catch (Exception e) {
		}
	}

	public void checkAuth(String param, int listener) {
		mAuthListener = listener;
		DYThreadHelper.runOnUIThread(mInstance, "doCheckAuth", param);
	}
	public void doCheckAuth(String runParam){
		try {
			SDKParams check = new SDKParams();
			check.put("action", "checkAddiction");//触发防沉迷查询与认证
			UCGameSdk.defaultSdk().execute(BelbeVo.theActivity, check);
			return;
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Gives the same answer as the event 110002 handler, sent when the SDK call throws.
		DYLoginMgr.onAuth("{\"isAdult\":-1,\"age\":0}", mAuthListener);
		mAuthListener = -1;
	}
	public void showAuth(String param, int listener) {
		mAuthListener = listener;
		// Runs doCheckAuth, the same SDK step as checkAuth.
		DYThreadHelper.runOnUIThread(mInstance, "doCheckAuth", param);
	}
	public void doShowAuth(String runParam){

	}
		
}
