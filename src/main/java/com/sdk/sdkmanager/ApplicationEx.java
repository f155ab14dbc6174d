/*
 * On creation, records itself in a static and notifies CSDKManager, which forwards the call to
 * every SDK. The static helpers then read manifest meta-data through that stored instance, so they
 * work only after onCreate. A missing key or a missing meta-data bundle yields the caller's
 * default.
 */
package com.sdk.sdkmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class ApplicationEx extends ApplicationBase
{
	static ApplicationEx m_sApplicationEx = null;
    @Override
    public void onCreate()
    {
        super.onCreate();
        // Assigned before notifying CSDKManager; the static getters below dereference this field.
        m_sApplicationEx = this;
        CSDKManager.GetInstance().ApplicationOnCreate(this);
    }
    
    static public String getMetaDataStringApplication(String strKey, String strDefault)
    {
    	Bundle bundle = m_sApplicationEx.getAppMetaDataBundle(m_sApplicationEx.getPackageManager(), m_sApplicationEx.getPackageName());
		if(bundle != null && bundle.containsKey(strKey))
		{
			return bundle.getString(strKey);
		}
		else
		{
			return strDefault;
		}
    }
    static public int getMetaDataIntApplication(String strKey, int nDefault)
    {
    	Bundle bundle = m_sApplicationEx.getAppMetaDataBundle(m_sApplicationEx.getPackageManager(), m_sApplicationEx.getPackageName());
		if(bundle != null && bundle.containsKey(strKey))
		{
			// Bundle.getInt returns 0, not nDefault, when the key exists but holds a non-integer
			// value.
			return bundle.getInt(strKey);
		}
		else
		{
			return nDefault;
		}
    }
	public Bundle getAppMetaDataBundle(PackageManager packageManager, String packageName)
	{
		Bundle bundle = null;
		try
		{
			ApplicationInfo ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data; callers treat null like a
			// missing key.
			bundle = ai.metaData;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.e("getMetaDataBundle", e.getMessage(), e);
		}

		return bundle;
	}
    // 取字符串值并去掉首字符
    static public String getMetaDataLongIntApplication(String strKey, String strDefault)
    {
    	Bundle bundle = m_sApplicationEx.getAppMetaDataBundle(m_sApplicationEx.getPackageManager(), m_sApplicationEx.getPackageName());
		if(bundle != null && bundle.containsKey(strKey))
		{
			// The value must be a non-empty string: "x12345" returns "12345", while an empty
			// string makes substring(1) throw.
			return bundle.getString(strKey).substring(1);
		}
		else
		{
			return strDefault;
		}
    }
}
