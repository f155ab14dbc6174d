/*
 * Basic SDK that hands activity creation, destruction and login to getuiEX, calling super first so
 * the activity reference is stored. Logout does nothing and returns true.
 */
package com.sdk.sdkmanager;

import org.cocos2dx.extension.getui.getuiEX;
import org.cocos2dx.lua.AppActivity;

public class CSDKGeTui extends CSDKBase
{
	@Override
	public boolean AppActivityOnCreate(AppActivity pAppActivity)
	{
		super.AppActivityOnCreate(pAppActivity);
		getuiEX.init(pAppActivity);
		return true;
	}
	@Override
	public void AppActivityOnDestroy()
	{
		super.AppActivityOnDestroy();
		getuiEX.onDestroy();
	}
	@Override
	public boolean SDKLogin(String strUserName)
	{
		getuiEX.login(strUserName);
		return true;
	}
	@Override
	public boolean SDKLogout()
	{
		return true;
	}
}
