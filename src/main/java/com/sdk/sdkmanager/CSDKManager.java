/*
 * Lazily built singleton that owns one channel SDK and a name-keyed map of basic SDKs, both taken
 * from CSDKConfig when the instance is first requested. Each lifecycle call goes to every basic
 * SDK first and then to the channel SDK; basic-SDK order follows HashMap iteration and is
 * unspecified. Channel login, logout, pay and exit go only to the channel SDK. SDKLogin and
 * SDKLogout go only to the basic SDKs, and SDKPay picks a single basic SDK by name.
 */
package com.sdk.sdkmanager;

import android.content.Intent;
import android.util.Log;

import java.util.HashMap;

import org.cocos2dx.lua.AppActivity;

public class CSDKManager
{
	private static CSDKManager m_pSDKMgr = null;
	/**
	 * The first call builds the instance, which runs CSDKConfig and every SDK's Init; later calls
	 * return that same instance.
	 */
	static public CSDKManager GetInstance()
	{
		if(m_pSDKMgr == null)
		{
			m_pSDKMgr = new CSDKManager();
		}
		return m_pSDKMgr;
	}
	private HashMap<String, CSDKBase> m_mapBasicSDK = null;
	private CSDKBase m_pSDKChannel = null;
	/**
	 * Public, so a direct call builds a second, separate set of SDK objects apart from the one
	 * GetInstance holds.
	 */
	public CSDKManager()
	{
		m_mapBasicSDK = CSDKConfig.GetBasicSDK();
		m_pSDKChannel = CSDKConfig.GetChannelSDK();
		for (CSDKBase pSDKBase : m_mapBasicSDK.values())
		{	
			pSDKBase.Init();
		}
		m_pSDKChannel.Init();
	}

	/**
	 * Checks only the basic-SDK map; the channel SDK is never matched by name.
	 */
	public boolean IsSDKInstall(String strName)
	{
		CSDKBase pSDKBase = m_mapBasicSDK.get(strName);
		return pSDKBase != null;
	}
	public boolean ApplicationOnCreate(ApplicationEx pApplication)
	{
		for (CSDKBase pSDKBase : m_mapBasicSDK.values())
		{
			pSDKBase.ApplicationOnCreate(pApplication);
		}
		m_pSDKChannel.ApplicationOnCreate(pApplication);
		return true;
	}
	
	public boolean AppActivityOnCreate(AppActivity pAppActivity)
	{
		Log.d("saveLog", "CSDKManager OnCreate");
		for (CSDKBase pSDKBase : m_mapBasicSDK.values())
		{
			pSDKBase.AppActivityOnCreate(pAppActivity);
		}
		m_pSDKChannel.AppActivityOnCreate(pAppActivity);
		return true;
	}
	public void AppActivityOnResume()
	{
		for (CSDKBase pSDKBase : m_mapBasicSDK.values())
		{
			pSDKBase.AppActivityOnResume();
		}
		m_pSDKChannel.AppActivityOnResume();
	}
	public void AppActivityOnPause()
	{
		for (CSDKBase pSDKBase : m_mapBasicSDK.values())
		{
			pSDKBase.AppActivityOnPause();
		}
		m_pSDKChannel.AppActivityOnPause();
	}
	public void AppActivityOnStart()
	{
		for (CSDKBase psdkBase : m_mapBasicSDK.values()) {
			psdkBase.AppActivityOnStart();
		}
		m_pSDKChannel.AppActivityOnStart();
	}
	public void AppActivityOnStop()
	{
		for (CSDKBase psdkBase : m_mapBasicSDK.values()) {
			psdkBase.AppActivityOnStop();
		}
		m_pSDKChannel.AppActivityOnStop();
	}
	public void AppActivityOnRestart()
	{
		for (CSDKBase psdkBase : m_mapBasicSDK.values()) {
			psdkBase.AppActivityOnRestart();
		}
		m_pSDKChannel.AppActivityOnRestart();
	}
	public void AppActivityOnNewIntent(Intent intent)
	{
		for (CSDKBase psdkBase : m_mapBasicSDK.values()) {
			psdkBase.AppActivityOnNewIntent(intent);
		}
		m_pSDKChannel.AppActivityOnNewIntent(intent);
	}
	public void AppActivityOnDestroy()
	{
		for (CSDKBase pSDKBase : m_mapBasicSDK.values())
		{
			pSDKBase.AppActivityOnDestroy();
		}
		m_pSDKChannel.AppActivityOnDestroy();
	}
	public void AppActivityOnActivityResult(int requestCode, int resultCode, Intent data)
	{
		for (CSDKBase pSDKBase : m_mapBasicSDK.values())
		{
			pSDKBase.AppActivityOnActivityResult(requestCode, resultCode, data);
		}
		m_pSDKChannel.AppActivityOnActivityResult(requestCode, resultCode, data);
	}

	public void SDKChannelLogin(String Typestr) {
		m_pSDKChannel.SDKChannelLogin(Typestr);

	}
	public void SDKChannelLogout() {
		m_pSDKChannel.SDKChannelLogout();

	}
	public void SDKChannelPay(CPayData pPayData) {
		m_pSDKChannel.SDKChannelPay(pPayData);

	}
	public void SDKChannelExit() {
		m_pSDKChannel.SDKChannelExit();

	}

	/**
	 * With CSDKConfig as it stands, any name other than "getui" returns false; otherwise the
	 * result is that SDK's own SDKPay result.
	 */
	public boolean SDKPay(String strSDKName, CPayData pPayInfo)
	{
		CSDKBase pSDKBase = m_mapBasicSDK.get(strSDKName);
		if(pSDKBase == null)
		{
			return false;
		}
		return pSDKBase.SDKPay(pPayInfo);
	}
	
	/**
	 * Each basic SDK's result is ignored, so this always returns true.
	 */
	public boolean SDKLogin(String strUserName )
	{
		for (CSDKBase pSDKBase : m_mapBasicSDK.values())
		{
			pSDKBase.SDKLogin(strUserName );
		}
		return true;
	}
	
	public boolean SDKLogout()
	{
		for (CSDKBase pSDKBase : m_mapBasicSDK.values())
		{
			pSDKBase.SDKLogout();
		}
		return true;
	}
	
}
