/*
 * Holds the WeChat Pay app id, merchant id and API key as mutable statics.
 */
package org.cocos2dx.pay.wechat;

public class Constants
{
	public static String APP_ID = "YOUR_WECHAT_APP_ID";
	public static String MCH_ID = "YOUR_MCH_ID";
	public static String API_KEY = "YOUR_API_KEY";
}
