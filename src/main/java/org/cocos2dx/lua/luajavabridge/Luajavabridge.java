/*
 * Static helpers for the Lua side. They cache four user-info strings, launch a URI intent and then
 * end the process, and look up the app version code once and cache it. They also keep key/value
 * pairs in an XML properties file on external storage, named after the package. init must supply
 * the activity before startActivityEx, getAppVersionCode, writeSDcard or readSDcard is called,
 * since each of these dereferences it.
 */
package org.cocos2dx.lua.luajavabridge;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Luajavabridge {

    /**
     * -1 means the version has not been read yet; getAppVersionCode fills it in on first success.
     */
    public static int sAppVersionCode = -1 ;

    private static Cocos2dxActivity sActivity;

    public static String name = "";
    public static String userID = "";
    public static String faceID = "";
    public static String Sex = "" ;

	
   public static void init(Cocos2dxActivity activity){
        sActivity = activity;
    }

    public static String getName() {
        return name;
    }

    public static String getUserID() {
        return userID;
    }

    public static String getFaceID() {
        return faceID;
    }

    public static String getSex() {
        return Sex;
    }


    /**
     * A null argument keeps the current value; for example, setUserInfo("a", null, null, null)
     * changes only name.
     */
    public static void setUserInfo(final String strName,final String strUserID,final String strFaceID,final String strSex) {

        if(strName != null )
        {  
            name = strName;
        }
        if(strUserID != null)
        {
            userID = strUserID;
        }   
        if(strFaceID != null)
        {
            faceID = strFaceID;
        }  
        if(strSex != null )
        {
            Sex = strSex; 
        }  
    }

    public static void startActivityEx(final String strName) {
        Log.i("...................startActivityEx:", "startActivityEx" +":"+ strName);
        Intent mIntent = new Intent();
        // The intent carries only the parsed URI and flags, so the system resolves the target from
        // the URI.
        Uri data = Uri.parse(strName);
        mIntent.setData(data);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        sActivity.startActivity(mIntent);
        // Ends the whole process right after the launch request.
        System.exit(0);
    }


    public static int getAppVersionCode() {
        if (sAppVersionCode == -1) {
            try {
                ApplicationInfo appInfo = sActivity.getApplicationInfo();
                String pkgName = appInfo.packageName;
                PackageInfo info = sActivity.getPackageManager().getPackageInfo(pkgName,0);
                sAppVersionCode = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // On failure sAppVersionCode stays -1, so -1 is returned and the next call tries
                // again.
                e.printStackTrace();
            }
        }
        return sAppVersionCode;
    }


    public static int IsExistsSDcard()
    {
        String sdStateString = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so read-only or absent storage returns 0.
        if (!sdStateString.equals(Environment.MEDIA_MOUNTED))
        {
              return 0;
        }
        else
        {
              return 1;
        }
    }


    /**
     * Returns 0 when written, 1 when storage is not mounted, and 2 when any exception occurs.
     */
    public static int writeSDcard(String key, String str) {
        if (IsExistsSDcard() != 0) {
            try {
              File ddir = Environment.getExternalStorageDirectory();
              Properties ppts = new Properties();
              File f = new File(Environment.getExternalStorageDirectory()
                                        .getCanonicalPath() + "/" + sActivity.getPackageName()+".xml");
              // The existing file is loaded first so other keys survive, because storeToXML
              // rewrites the whole file.
              if (f.exists())
              {
                try (InputStream iis = new FileInputStream(f)) {
                  ppts.loadFromXML(iis);
                }
              }
              // The output stream is opened only after loading, since opening it truncates the
              // file.
              try (FileOutputStream oos = new FileOutputStream(ddir
                                        .getCanonicalPath() + "/" + sActivity.getPackageName()+".xml")) {
                ppts.setProperty(key, str);
                // The package name is written as the XML comment.
                ppts.storeToXML(oos, sActivity.getPackageName());
              }
            } catch (Exception e) {
                   e.printStackTrace();
                   return 2;
            }
        }
        else
        {
              return 1;
        }
        return 0;
    }
    /**
     * Returns null when storage is not mounted, the file does not exist, the key is absent or
     * reading throws.
     */
    public static String readSDcard(String key)
    {
        if (IsExistsSDcard() != 0) {
            String v = null;
            try {
              File f = new File(Environment
                    .getExternalStorageDirectory().getCanonicalPath()
                    + "/" + sActivity.getPackageName()+".xml");

              if (f.exists())
              {
                  try (InputStream iis = new FileInputStream(f)) {
                    Properties ppts = new Properties();
                    ppts.loadFromXML(iis);
                    v = ppts.getProperty(key);
                  }
              }              
            } catch (Exception e) {
                e.printStackTrace();
            } 
        return v;
        } 
        else
        {
            return null;
        } 
    }

    /**
     * All three pay checks return 1 unconditionally.
     */
    public static int canNewPay(){

        return 1;
    }

    public static int canVfPay(){
        return 1;
    }

    public static int canReadPaySet(){
        return 1;
    }
}
