/*
 * Default SDK plug-in driven by CSDKManager: every hook is a no-op, and the boolean methods return
 * true. ApplicationOnCreate and AppActivityOnCreate store the application and activity in
 * protected fields. Subclasses override only the hooks they need, calling super where they want
 * those fields kept.
 */
package com.sdk.sdkmanager;

import android.content.Intent;

import org.cocos2dx.lua.AppActivity;

public class CSDKBase
{
	protected AppActivity m_pAppActivity = null;
	protected ApplicationEx m_pApplication = null;

	public boolean Init()
	{
		return true;
	}
	public boolean ApplicationOnCreate(ApplicationEx pApplication)
	{
		m_pApplication = pApplication;
		return true;
	}
	public boolean AppActivityOnCreate(AppActivity pAppActivity)
	{
		m_pAppActivity = pAppActivity;
		return true;
	}
	public void AppActivityOnResume()
	{

	}
	public void AppActivityOnPause()
	{

	}
	
	public void AppActivityOnStart()
	{
		
	}
	
	public void AppActivityOnStop()
	{
		
	}
	
	public void AppActivityOnRestart()
	{
		
	}
	
	public void AppActivityOnActivityResult(int requestCode, int resultCode, Intent data)
	{

	}
	public void AppActivityOnDestroy()
	{

	}
	public void AppActivityOnNewIntent(Intent intent)
	{
		
	}
	
	public void SDKChannelLogin(String Typestr)   //渠道SDK登录
	{
		
	}

	public void SDKChannelLogout()   //渠道SDK登出
	{

	}

	public void SDKChannelPay(CPayData pPayData)   //渠道SDK支付
	{

	}

	public void SDKChannelExit()   //渠道SDK退出
	{

	}
	
	/**
	 * Reached by name through CSDKManager.SDKPay, separately from SDKChannelPay.
	 */
	public boolean SDKPay(CPayData pPayData)
	{
		return true;
	}
	
	public boolean SDKLogin(String strUserName)
	{
		return true;
	}
	
	public boolean SDKLogout()
	{
		return true;
	}
}
