/*
 * Chooses the SDKs CSDKManager loads: a new map holding a CSDKGeTui under "getui", and a new
 * CSDKVivo as the channel SDK.
 */
package com.sdk.sdkmanager;

import java.util.HashMap;

// 配置基础SDK 和渠道SDK
public class CSDKConfig
{
	static HashMap<String, CSDKBase> GetBasicSDK()
	{
		HashMap<String, CSDKBase> mapResult = new HashMap<String, CSDKBase>();
		mapResult.put("getui", new CSDKGeTui());
		return mapResult;
	}
	static CSDKBase GetChannelSDK()
	{
		CSDKVivo sdk = new CSDKVivo();
		return sdk;
	}
}
