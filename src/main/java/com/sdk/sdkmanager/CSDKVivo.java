/*
 * Connects the Cocos2d-x game to the VivoUnionSDK for SDK setup, login, payment, exit and role
 * reporting. ApplicationOnCreate reads the app id and initialises the SDK. AppActivityOnCreate
 * registers the account callback, which stores the open id and forwards login and logout to
 * GameSDK on the GL thread. SDKChannelPay asks the game server for an access key and order number
 * on a worker thread, then starts payment with APPID and the stored open id. Payment results only
 * show a toast.
 */
package com.sdk.sdkmanager;

import android.util.Log;
import android.widget.Toast;

import com.belvanix.sdk.GameSDK;
import com.belvanix.sdk.HttpUtil;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class CSDKVivo extends CSDKBase {
	/**
	 * Overwritten by each successful server reply in SDKChannelPay, so it holds the key of the
	 * most recent order.
	 */
	public static String accessKey="";
	/**
	 * Empty until onVivoAccountLogin stores the open id; SDKChannelPay passes whatever value is
	 * here into VivoPayInfo.
	 */
	private static String open_id="";
	private static String APPID="";
	
	@Override
	public boolean ApplicationOnCreate(ApplicationEx pApplication)
    {
    	super.ApplicationOnCreate(pApplication);
    	// APPID is read before initSdk because the SDK needs it at init, and it is reused later in
    	// every VivoPayInfo.
    	APPID=ApplicationEx.getMetaDataLongIntApplication("app_id", "0");//获取appid
    	Log.e("APPID", "APPID: "+APPID);
    	VivoUnionSDK.initSdk(pApplication, APPID, false);
    	return true;
    		
    }
	
	@Override
	public boolean AppActivityOnCreate(AppActivity pAppActivity)
    {
		super.AppActivityOnCreate(pAppActivity);
		// m_pAppActivity is set by the super call above, so that call has to come first or the
		// callback is registered against a null activity.
		VivoUnionSDK.registerAccountCallback(m_pAppActivity, new VivoAccountCallback() {
			
			@Override
			public void onVivoAccountLogout(int arg0) {
				// 游戏需要处理注销的回调
				 Log.e("SDK","注销登录");
				 // The GameSDK calls are queued onto the GL surface's thread rather than run on
				 // the SDK callback thread.
				 Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
						@Override
						public void run() {
							// Passes flag 0 here, while the login callback passes 1.
							GameSDK.SDKAtuoLogin(0);
							GameSDK.SDKLogoutSuccess();
						}
					});
	            
			}
			
			@Override
			public void onVivoAccountLoginCancel() {
				// 游戏需要处理用户取消登录的回调
				 Log.e("SDK","取消登录");
			}
			
			@Override
			public void onVivoAccountLogin(String userName, String openId, String authToken) {
				// 登录回调，参数说明：用户名  openid  authtoken用来验证用户登录状态
				 Log.e("SDK","登录成功"+userName+"/"+openId);
				 // The open id is stored before queueing so a payment started after login already
				 // sees it.
				 open_id = openId;
				 Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
						@Override
						public void run() {
							GameSDK.SDKAtuoLogin(1);
							GameSDK.SDKLoginSuccess("", openId, authToken, userName, "");
						}
					});
				
			}
		});
		
		
    	return true;
    		
    }
	
	@Override
	public void SDKChannelLogin(String Typestr) {
		Log.e("SDK", "sdk登录开始===");
		// The result arrives in the account callback registered in AppActivityOnCreate, not as a
		// return value.
		VivoUnionSDK.login(m_pAppActivity);
	}
			
	@Override
	public void SDKChannelPay(final CPayData pPayData) {
		
		// The server request runs on a new thread so it does not block the UI thread. Every result
		// is handled inside this thread; the error toast goes to the UI thread.
		new Thread(new Runnable() {
		    @Override
		    public void run() {
		    	DecimalFormat df = new DecimalFormat("#.00");//格式化兑换价钱
		    	// The price string is parsed as a whole number and multiplied by 100; for example,
		    	// "6" gives 600.
		    	int priceInt=Integer.parseInt(pPayData.price) * 100;
		    	// With the "#.00" pattern, 600 formats as "600.00", and this string is what the
		    	// server receives as orderAmount.
		    	String priceStr = df.format(priceInt);//兑换后的新充值价钱
		    	HashMap<String, String> map = new HashMap<String,String>();//创建HashMap对象  
				String orderTime=Long.toString(System.currentTimeMillis());//时间
				String orderTitle=URLEncoder.encode(pPayData.goodsName);//商品标题
				String orderDesc="jjgdvivo";//商品描述
				String cpOrderNumber=pPayData.orderNumber;//游戏的订单号
				Log.e("SDK",cpOrderNumber);
				map.put("orderTime", orderTime);//时间
				map.put("orderAmount", priceStr);//兑换后的新充值价钱
				map.put("orderTitle", orderTitle);//商品标题
				map.put("orderDesc", orderDesc);//商品描述
				map.put("extInfo", "vivo");//自定义内容
				map.put("cpOrderNumber", cpOrderNumber);//游戏的订单号
		      //向服务器请求accessKey和订单号
		       String reslut=HttpUtil.sendGet(pPayData.callbackUrl+"Payment/vivo_gdds_pay", map);
		      
		       try {
				JSONObject json = new JSONObject(reslut);
				String respCode=json.getString("respCode");
				// respCode is compared as the string "200"; any other code shows a toast, while a
				// JSON parse failure is only printed, with no toast.
				if(respCode.equals("200")){
				accessKey=json.getString("accessKey");
				   String vivoOrder=json.getString("orderNumber");
				  
				   Log.e("vivoOrder:","vivoOrder:"+vivoOrder);
					// The SDK gets the unformatted amount ("600"), not the "600.00" sent to the
					// server, plus the server's order number.
					VivoPayInfo vivoPayInfo = new VivoPayInfo(pPayData.goodsName, pPayData.goodsName, Integer.toString(priceInt), accessKey, APPID,vivoOrder, open_id);
					// The payment is started from this worker thread, and its outcome is delivered
					// to mVivoPayCallback.
					VivoUnionSDK.pay(m_pAppActivity, vivoPayInfo, mVivoPayCallback);
				}else{
					m_pAppActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(m_pAppActivity, "获取订单错误", Toast.LENGTH_SHORT).show();
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		    				
		    }
		}).start();
		
	}

	

	@Override
	public void SDKChannelExit() {
		Log.d("sdk", "sdk退出开始");
		// onExitConfirm finishes the activity and ends the process; onExitCancel does nothing, so
		// the game keeps running.
		VivoUnionSDK.exit(m_pAppActivity, new VivoExitCallback() {
			
			@Override
			public void onExitConfirm() {
				// 游戏在回调里退出游戏逻辑
				m_pAppActivity.finish();
				System.exit(0);
			    android.os.Process.killProcess(0);
			    
			}
			
			@Override
			public void onExitCancel() {
				// 游戏回调继续
				
			}
		});
		
	}
	/**
	 * Only toasts the outcome; GameSDK is not told about the payment result.
	 */
	private VivoPayCallback mVivoPayCallback = new VivoPayCallback() {
		@Override
		public void onVivoPayResult(String transNo, boolean payResultFlag, String msg) {
			// 交易状态，true表示交易成功，false表示交易失败
			if (payResultFlag) {
				Toast.makeText(m_pAppActivity, "支付成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(m_pAppActivity, "支付失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public static void SDKSubmitInfo(int i, String level,
			long currentTimeMillis, String roleId, 
			String vip, String coinNum) {
		// The role info is built from coinNum, level and roleId plus two fixed strings.
		VivoRoleInfo roleInfo = new VivoRoleInfo(coinNum, level, roleId, "1", "hpmjvivo");
		VivoUnionSDK.reportRoleInfo(roleInfo);
		
	}
	
}
