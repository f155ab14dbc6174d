/*
 * Bridges the Cocos2d-x Lua game and the SDKs held by CSDKManager. Payment parameters arrive as a
 * JSON string in recharge or rechargeSDK and land in the public static fields. From there they are
 * copied into a CPayData, which SDKPay or the WeChat branch of recharge hands to CSDKManager.
 * Login, logout and exit go straight to the channel SDK. init must run first, because every toast
 * here uses the stored activity as its Context.
 */
package com.belvanix.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sdk.sdkmanager.CPayData;
import com.sdk.sdkmanager.CSDKManager;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安卓sdk处理
 */
public class GameSDK {

    private static final String TAG = "sdk";
    //======================= 商务数据 =========================
    public static String goodsName;
    /**
     * Payment state is static and shared between calls. rechargeSDK overwrites it and SDKPay reads
     * it, so a key missing from the next JSON leaves the previous request's price, RId or customID
     * in place, while callbackUrl is reset to an empty string.
     */
    public static String price;
    public static String RId;
    public static String customID;
    public static String callbackUrl;
    /**
     * recharge branches on this code: 2 is handled, 1, 3, 5 and 8 end with no action, and any
     * other value shows a toast.
     */
    public static int payType;
    /**
     * Only rechargeSDK writes this field; recharge keeps its order number in a local variable of
     * the same name.
     */
    public static String orderNumber;
    public static AppActivity appActivity = null;
    public static boolean bShwoToast = false; //是否显示Toast
    public static boolean bIsAtuoLogin = false;

    /**
     * 初始化sdk
     *
     * @param appActivity
     */
    public static void init(AppActivity appActivity) {
        // Must run before any toast, since showToast and the missing-key paths of recharge and
        // rechargeSDK pass this activity to Toast.makeText as the Context.
        GameSDK.appActivity = appActivity;
    }


//---------------create cocos---------------------------//

    public static void SDKInit(){

    }

//---------------android lifecycle-----------------------//
    public static void SDKOnResume(){
        // Only logs. Nothing here forwards to CSDKManager, whose AppActivityOn methods are the
        // ones that fan lifecycle events out to the SDKs.
        try{
            Log.d(TAG,"SDKOnResume成功");
        }catch(Exception e){
            Log.d(TAG,"SDKOnResume错误");
            e.printStackTrace();
        }
    }

    public static void SDKOnPause(){
        try{
            Log.d(TAG,"SDKOnPause成功");
        }catch(Exception e){
            Log.d(TAG,"SDKOnPause错误");
            e.printStackTrace();
        }
    }

    public static void SDKOnStop(){
        try{
            Log.d(TAG,"SDKOnStop成功");
        }catch(Exception e){
            Log.d(TAG,"SDKOnStop错误");
            e.printStackTrace();
        }
    }

    public static void SDKOnDestroy() {
        try{
            Log.d(TAG,"SDKOnDestroy成功");
        }catch(Exception e){
            Log.d(TAG, "SDKOnDestroy错误");
            e.printStackTrace();
        }
    }

    public static void SDKOnRestart() {
        try{
            Log.d(TAG,"SDKOnDestroy成功");
        }catch(Exception e){
            Log.d(TAG, "SDKOnDestroy错误");
            e.printStackTrace();
        }
    }

    public static void SDKOnStart() {
        try{
            Log.d(TAG,"SDKOnDestroy成功");
        }catch(Exception e){
            Log.d(TAG, "SDKOnDestroy错误");
            e.printStackTrace();
        }
    }

    public static void onSaveInstanceState(Bundle outState) {
        try{
            Log.d(TAG,"SDKOnDestroy成功");
        }catch(Exception e){
            Log.d(TAG, "SDKOnDestroy错误");
            e.printStackTrace();
        }
    }

    public static void SDKOnActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            Log.d(TAG,"SDKOnActivityResult成功");
        }catch(Exception e){
            Log.d(TAG,"SDKOnActivityResult错误");
            e.printStackTrace();
        }
    }


    //---------------sdk account live cycle-----------------------//

    // sdk 登录
    public static void SDKLogin(String Typestr) {
        // Passes the type string unchanged to the channel SDK from CSDKConfig; basic SDKs such as
        // getui are not told.
        CSDKManager.GetInstance().SDKChannelLogin(Typestr);
    } ;
    // sdk 注销
    public static void SDKLogout() {
        Log.d(TAG,"sdk登出开始");
        CSDKManager.GetInstance().SDKChannelLogout();
    } ;

    //---------------sdk account iap-----------------------//
    // 充值
    public static void SDKPay() {
        // Always logged, but shown on screen only when bShwoToast is true.
        showToast("sdk渠道支付开始计费点id是"+customID+"订单是"+orderNumber);
        // Copies the static fields as they stand, so they must be set first. A String field never
        // assigned is null and replaces CPayData's empty or "0" default with null.
        CPayData pPayData = new CPayData();
        pPayData.callbackUrl = callbackUrl;
        pPayData.RId = RId;
        pPayData.price = price;
        pPayData.goodsName = goodsName;
        pPayData.payType = payType;
        pPayData.orderNumber = orderNumber;
        pPayData.customID = customID;

        CSDKManager.GetInstance().SDKChannelPay(pPayData);
    } ;
    // sdk 退出
    public static void SDKExit(){
        CSDKManager.GetInstance().SDKChannelExit();
    };


    //---------------------自动登陆---------------------------
    static public native void  SDKAtuoLogin(int ret);

    //---------------------推送---------------------------
    static public native void  SDKLoginSuccess(String id,String type,String AgentAdminUserNo,String AgentUserNO,String OpenId);

    /**
     * The bodies of these native declarations live in the loaded native library; calling one
     * before that library is loaded throws UnsatisfiedLinkError.
     */
    static public native void  SDKLogoutSuccess();

    static public native void  rechargeCallBack(String res);

    static public native void SMSPayBack(String str,int ret);

    /**
     * 统一支付接口
     *
     * @param paramJson
     * @throws JSONException
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static void recharge(String paramJson) throws JSONException,
            ClientProtocolException, IOException {

        JSONObject object = null;
        try {
            object = new JSONObject(paramJson);
            // Only probes for a "map" array. When it is missing or not an array, the JSONException
            // is printed and parsing continues with the object already built.
            object.getJSONArray("map");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("GameSDK", "解析paramjson recharge : " + paramJson);
        // Local and shadowing the static field: this order number reaches only the CPayData built
        // for pay_num 2.
        String orderNumber = null;
        // Both goodsName and payType are required, otherwise only a toast appears. orderNumber is
        // then read with getString, so if it is absent a JSONException is thrown out of this
        // method.
        if (object.has("goodsName") && object.has("payType")) {
            orderNumber = object.getString("orderNumber");
            if (object.has("goodsName"))
                goodsName = object.getString("goodsName");

            if (object.has("price"))
                price = object.getString("price");

            if (object.has("RId"))
                RId = object.getString("RId");

            if (object.has("callbackUrl"))
                callbackUrl = object.getString("callbackUrl");
            else
                callbackUrl = "";

            // getInt also accepts a numeric string such as "2"; a non-numeric value throws
            // JSONException.
            payType = object.getInt("payType");

            Log.d("GameSDK", "payType: " + payType);

            int pay_num = 0; //带NUM的渠道
            // Example: {"goodsName":"g","payType":2,"pay_num":2,"orderNumber":"7"} builds a
            // CPayData with orderNumber 7 and sends it to the "wechatpay" SDK; payType 4 reaches
            // default and shows a toast.
            switch (payType) {
                case 1:
                case 3:
                case 5:
                case 8:
                    break;
                case 2://微信支付
                {
                    Log.d("GameSDK", "微信支付");

                    pay_num = 0;
                    // pay_num defaults to 0 when absent; values other than 0 and 2 end the case
                    // with no action.
                    if (object.has("pay_num"))
                        pay_num = object.getInt("pay_num");

                    if (pay_num == 0) {
                        if (object.has("NumberWX"))
                            object.getString("NumberWX");

                        if (object.has("TokenID"))
                            object.getString("TokenID");

                    } else if (pay_num == 2) {
                        // customID is the static value left by an earlier rechargeSDK call, since
                        // recharge never reads it from the JSON.
                        CPayData pPayData = new CPayData();
                        pPayData.callbackUrl = callbackUrl;
                        pPayData.RId = RId;
                        pPayData.price = price;
                        pPayData.goodsName = goodsName;
                        pPayData.payType = payType;
                        pPayData.orderNumber = orderNumber;
                        pPayData.customID = customID;
                        // The boolean result is ignored; CSDKManager.SDKPay returns false when no
                        // basic SDK is registered under this name.
                        CSDKManager.GetInstance().SDKPay("wechatpay", pPayData);
                    }

                }
                break;
                default:
                    AppActivity.ToShowToast("程序猿GG很忙，还没做~");
                    break;

            }
        } else {
            Toast.makeText(appActivity, "no find key, goodsname or paytype!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 统一支付接口
     *
     * @param paramJson
     * @throws JSONException
     */
    public static void rechargeSDK(String paramJson) throws JSONException {

        JSONObject object = null;
        try {
            object = new JSONObject(paramJson);
            object.getJSONArray("map");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("GameSDK", "解析paramjson recharge : " + paramJson);
        // Same key checks as recharge, but every value, including orderNumber and customID, is
        // stored in the static fields, and no payType branching happens here.
        if (object.has("goodsName") && object.has("payType")) {
            orderNumber = object.getString("orderNumber");
            if (object.has("goodsName"))
                goodsName = object.getString("goodsName");

            if (object.has("price"))
                price = object.getString("price");

            if (object.has("RId"))
                RId = object.getString("RId");

            if (object.has("customID"))
                customID = object.getString("customID");

            if (object.has("callbackUrl"))
                callbackUrl = object.getString("callbackUrl");
            else
                callbackUrl = "";


            payType = object.getInt("payType");
            Log.d("GameSDK", "payType: " + payType);
            // Control passes to AppActivity; SDKPay in this class is the code that copies these
            // statics into a CPayData.
            AppActivity.SDKPay();
        } else {
            Toast.makeText(appActivity, "no find key, goodsname or paytype!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static void SDKOnNewIntent(Intent it) {
        try{
            Log.d(TAG,"SDKOnNewIntent成功");
        }catch(Exception e){
            Log.d(TAG,"SDKOnNewIntent错误");
            e.printStackTrace();
        }
    }

    //-----------------show msg----------------------//
    public static void showToast(String str) {
        Log.d(TAG,str);
        if(bShwoToast)
            Toast.makeText(appActivity, str, Toast.LENGTH_SHORT).show();
    }

    public static boolean isHfbPaying() {
        return false;
    }
}
