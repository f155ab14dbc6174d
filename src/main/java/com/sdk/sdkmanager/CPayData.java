/*
 * Mutable holder for one payment request; every field starts empty or "0" until a caller
 * overwrites it.
 */
package com.sdk.sdkmanager;

public class CPayData
{
	public String callbackUrl = "";
	public String RId = "";
	public String price = "0";
	public String goodsName = "";
	public int payType = 0;
	public String orderNumber = "0";
	public String customID = "0";
	public String url = "";
}
