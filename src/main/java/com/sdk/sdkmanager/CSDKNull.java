/*
 * SDK with no overrides, behaving exactly like CSDKBase.
 */
package com.sdk.sdkmanager;

public class CSDKNull extends CSDKBase
{
}
