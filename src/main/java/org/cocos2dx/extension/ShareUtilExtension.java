package org.cocos2dx.extension;

import android.app.Activity;

/**
 * Keeps the activity and the picture that shares use.
 */
public class ShareUtilExtension {

    private static Activity instance = null;
    public static int share_pic_id = -1;

    public static void init(Activity activity, int id) {
        instance = activity;
        share_pic_id = id;
    }
}
