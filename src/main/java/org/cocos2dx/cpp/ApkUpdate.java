/*
 * Downloads an APK into the app's private "apk" folder on a background thread while a progress
 * dialog updates, then opens the system installer through a FileProvider URI. Progress, dismissal
 * and the installer launch are posted to a main-looper Handler, since dialog and activity calls
 * must run on the UI thread. The public methods choose the file name and request code, or for
 * InstallApk an existing file; a code other than NO_RESULT starts the installer for a result.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载并安装APK
 */
public class ApkUpdate {

    private static final String TAG = "ApkUpdate";
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    /**
     * Request code that ToDownLoadApk's installer is opened with; no result is expected.
     */
    private static final int NO_RESULT = -1;

    /**
     * Bound to the main looper so posts from the download thread reach the UI thread whichever
     * thread built this object.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // 下载完成后打开安装界面
    public void ToDownLoadApk(Context context, String apkUrl) {
        download(context, "update", NO_RESULT, apkUrl);
    }

    // 下载为 apkName.apk, 安装界面返回时 onActivityResult 收到 requestCode
    public void DownLoadApkWithName(Context context, String apkName, int requestCode, String apkUrl) {
        download(context, apkName, requestCode, apkUrl);
    }

    public void InstallApk(Context context, String fullApk) {
        openInstaller(context, new File(fullApk), NO_RESULT);
    }

    private void download(final Context context, String apkName, final int requestCode, final String apkUrl) {
        // One file per name, so downloading the same name again overwrites the earlier APK.
        final File apkFile = new File(new File(context.getFilesDir(), "apk"), apkName + ".apk");
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMessage("正在下载...");
        // Not cancelable, so the user waits until the download ends in the installer or a failure
        // message.
        progress.setCancelable(false);
        progress.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    apkFile.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    // getContentLength gives -1 without a length header; the bar then uses bytes
                    // read as its maximum, e.g. 500 KB read shows 500 of 500, always full.
                    final int total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(apkFile);
                    byte[] buffer = new byte[8192];
                    int len;
                    int count = 0;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        count += len;
                        // Copied into an effectively final local so each posted update carries the
                        // byte count at that moment.
                        final int done = count;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progress.setMax(total > 0 ? total : done);
                                progress.setProgress(done);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    ok = true;
                } catch (Exception e) {
                    Log.e(TAG, "下载失败 " + apkUrl, e);
                }
                // Copied because the posted runnable can only capture final values.
                final boolean downloaded = ok;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        if (downloaded) {
                            openInstaller(context, apkFile, requestCode);
                        } else {
                            Toast.makeText(context, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private void openInstaller(Context context, File apkFile, int requestCode) {
        // The authority is the package name plus ".provider", which must match the FileProvider
        // the app declares.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_TYPE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // startActivityForResult needs an Activity; from any other context, or with NO_RESULT, the
        // installer starts in a new task, which a non-activity context requires.
        if (requestCode != NO_RESULT && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
