/*
 * Keeps share and authorization requests in static fields and reads an app id and secret from a
 * JSON text asset. init or initAndSetShareID must run first, because asset reading, resource
 * decoding and toasts all go through the stored activity. Each share or authorize call overwrites
 * the shared fields, sets a flag, and starts a short thread. That thread posts a message code to
 * shareHandler, so the message is handled on the handler's looper thread, not the caller's. The
 * image helpers pick a bitmap source from the path, shrink the result to size limits, and can
 * flatten it onto white as JPEG bytes.
 */
package org.cocos2dx.extension;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WeChatExtension {
	/**
	 * Filled by register from the "wechat_AppId" and "wechat_AppSecret" keys; they stay empty when
	 * the asset is missing or lacks the key.
	 */
	public static String app_id = "";
	public static String app_secret = "";

	/**
	 * The share fields hold only the latest request, so a second call before handling finishes
	 * replaces the first one's values.
	 */
	public static String share_title = "";
	public static String share_desc = "";
	public static String share_url = "";
	public static String share_picpath = "";
	public static int share_state = 1;
	public static int share_type = 1;
	/**
	 * Callback handle from the most recent wechatAuthorize or share call; it starts at -100 before
	 * any call.
	 */
	public static int LuaFunc = -100;
	public static boolean isAuthorize = false;

	/**
	 * Set by init or initAndSetShareID; a null value makes getWechatInfo, the asset branch of
	 * getImage and getApplicationBitmapformID throw.
	 */
	private static Cocos2dxActivity instance = null;

	static Context context;
	static PackageManager pm;
	public static String packageName;

	public static boolean isShare = false;

	/**
	 * Message codes that the share and authorize entry points post to shareHandler.
	 */
	private static final int SDK_LOGIN = 101;
	private static final int SDK_SHARE = 102;

	public static final int TIMELINE = 2;
	private static final int SUCCESS = 1;
	public static final int TEXT = 1;
	public static final int IMAGE = 2;
	public static final int MUSIC = 3;
	public static final int VIDEO = 4;
	public static final int WEBPAGE = 5;

	private static final int THUMB_SIZE = 120;

	private static final int HAVING = 0;
	private static final int REFUSE = 2;
	private static final int CANCEL = 3;
	private static final int FAIL = 4;
	public static final int SESSION = 1;
	public static final int FAVORITE = 3;
	/**
	 * -1 makes getApplicationBitmap use the package icon from PackageManager; any other value is
	 * decoded as a drawable resource id.
	 */
	public static int share_pic_id = -1;

	public static void init(Cocos2dxActivity activity) {
		instance = activity;

		register();
	}

	public static void initAndSetShareID(Cocos2dxActivity activity, int id) {
		instance = activity;

		share_pic_id = id;
		 register();
	}

	/**
	 * The appid and appsecret arguments are not stored; only the callback and the isAuthorize flag
	 * are kept before SDK_LOGIN is posted.
	 */
	public static void wechatAuthorize(String appid, String appsecret, int luaFunc) {
		LuaFunc = luaFunc;
		isAuthorize = true;
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = SDK_LOGIN;
				shareHandler.sendMessage(msg);
			}
		};
		Thread thread = new Thread(runnable);
		thread.start();
	}

	public static void wechatShare(String appid, String title, String description, String url, String picpath,
			int mode, int state, int luaFunc) {
		share_title = title;
		share_desc = description;
		share_url = url;
		share_picpath = picpath;
		LuaFunc = luaFunc;
		share_state = state;
		// A url of exactly "null" or "url" selects TIMELINE (2); any other text, such as an http
		// address, selects WEBPAGE (5). A Java null url throws NullPointerException here.
		if (url.equals("null") || url.equals("url")) {
			share_type = TIMELINE;
		} else {
			share_type = WEBPAGE;
		}

		isShare = true;
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = SDK_SHARE;
				shareHandler.sendMessage(msg);
			}
		};
		Thread thread = new Thread(runnable);
		thread.start();
	}

	/**
	 * Share
	 * 
	 * @param title
	 * @param description
	 * @param url
	 * @param picpath
	 * @param mode
	 * @param state
	 * @param luaFunc
	 */
	public static void wechatShareNew(String title, String description, String url, String picpath, int mode, int state,
			int luaFunc) {
		share_title = title;
		share_desc = description;
		share_url = url;
		share_picpath = picpath;
		LuaFunc = luaFunc;
		share_state = state;
		// Unlike wechatShare, the caller's mode is used as share_type directly, with no check
		// against the type constants.
		share_type = mode;

		isShare = true;
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = SDK_SHARE;
				shareHandler.sendMessage(msg);
			}
		};
		Thread thread = new Thread(runnable);
		thread.start();
	}

	/**
	 * Needs instance set. Keys missing from the JSON leave the fields as they were. Text that is
	 * not a JSON object, including the empty string returned after a read failure, is caught as
	 * JSONException and changes nothing.
	 */
	public static void register() {

		// 微信
		String wechatInfo = getWechatInfo();

		Log.e("wechatInfo", wechatInfo);
		JSONObject jo;
		try {
			jo = new JSONObject(wechatInfo);

			if (jo.has("wechat_AppId")) {
				app_id = jo.getString("wechat_AppId");
			}

			if (jo.has("wechat_AppSecret")) {
				app_secret = jo.getString("wechat_AppSecret");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public static void openWXAPP() {

	}

	// 获取微信信息
	public static String getWechatInfo() {
		// 创建StringBuilder容器
		StringBuilder wechatInfo = new StringBuilder();

		// Lines are joined with no separator, so line breaks are dropped. This is harmless for
		// JSON, but any value split across two lines is glued together.
		AssetManager assetManager = instance.getAssets();

		try {
			// 打开 文件（建议放在Assets文件夹中）
			InputStream input = assetManager.open("res/WeChat.txt");
			// 创建缓冲输入流
			BufferedReader buffereReader = new BufferedReader(new InputStreamReader(input));

			String line = null;
			// 按行读取
			while ((line = buffereReader.readLine()) != null) {
				wechatInfo.append(line);
			}
			buffereReader.close();

		} catch (IOException e) {
			e.printStackTrace();
			// Clears any partly read text so the caller gets an empty string, never a truncated
			// document.
			wechatInfo.delete(0, wechatInfo.length());
		}
		// trim(); 去掉首尾空白
		return wechatInfo.toString().trim();
	}

	/**
	 * Login
	 */
	public static void Login() {
	}

	/**
	 * Text
	 * 
	 * @param text
	 * @param scene
	 */
	public static void shareText(String text, int scene) {
	}

	/**
	 * Image
	 * 
	 * @param picpath
	 * @param scene
	 */
	public static void shareImage(String picpath, int scene) {
	}

	/**
	 * Share Music
	 * 
	 * @param title
	 * @param desc
	 * @param url
	 * @param picpath
	 * @param scene
	 */
	public static void shareMusic(String title, String desc, String url, String picpath, int scene) {
	}

	/**
	 * Share Video
	 * 
	 * @param title
	 * @param desc
	 * @param url
	 * @param picpath
	 * @param scene
	 */
	public static void shareVideo(String title, String desc, String url, String picpath, int scene) {
	}

	/**
	 * 
	 * Share WebPage
	 * 
	 * @param title
	 * @param desctiption
	 * @param webpage_url
	 * @param picpath
	 * @param scene
	 */
	public static void shareWebpage(String title, String desctiption, String webpage_url, String picpath, int scene) {
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that initializes this class, and
	 * sendMessage queues each code for handleMessage on that thread.
	 */
	private static Handler shareHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.i("msg.what", "" + msg.what);
			switch (msg.what) {
			case SDK_LOGIN:

				break;
			case SDK_SHARE:

				break;

			default:
				break;
			}
		}

	};

	/**
	 * 根据路径获取图片
	 * 
	 * @param picpath
	 * @return
	 */
	public static Bitmap getImage(String picpath) {
		Bitmap bitmap = null;
		// Branches are tried in order, so a path containing both "screen" and "http" is treated as
		// a local file. A missing screen file falls back to the app icon, and an undecodable one
		// yields null.
		if (picpath.indexOf("screen") != -1) {
			File file = new File(picpath);
			if (file.exists()) {
				Bitmap image = BitmapFactory.decodeFile(picpath);
				if (image == null) {
					bitmap = null;
				} else {
					bitmap = compe(image);
				}
			} else {
				bitmap = getApplicationBitmap();
			}

		} else if (picpath.indexOf("http") != -1) {
			try {
				// openStream does blocking network I/O, which Android refuses on the main thread.
				// Any IOException leaves bitmap null.
				URL url = new URL(picpath);
				InputStream is = url.openStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else if (picpath.indexOf("Icon-144.png") != -1) {
			bitmap = getApplicationBitmap();
		} else {
			AssetManager am = instance.getResources().getAssets();
			try {
				InputStream in = am.open(picpath);
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * 以bitmap形式得到应用程序的图标对象
	 * 
	 * @return
	 */
	public static Bitmap getApplicationBitmap() {
		// The -1 branch reads the static context, which must already be assigned, and casts the
		// icon to BitmapDrawable.
		if (share_pic_id == -1) {
			PackageManager pManager = null;
			ApplicationInfo aInfo = null;
			try {
				pManager = context.getPackageManager();
				aInfo = pManager.getApplicationInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {

			}
			Drawable dr = aInfo.loadIcon(pManager);
			BitmapDrawable d = (BitmapDrawable) dr;
			Bitmap bitmap = d.getBitmap();
			return bitmap;
		} else {
			return getApplicationBitmapformID();
		}

	}

	public static Bitmap getApplicationBitmapformID() {
		Bitmap icon = BitmapFactory.decodeResource(instance.getResources(), share_pic_id);
		return icon;
	}

	/**
	 * 按尺寸缩放图片后再质量压缩
	 * 
	 * @param image
	 */
	public static Bitmap compe(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The full-quality encode is re-done at quality 50 only when it exceeds 1024 KB, before
		// the dimensions are read.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		if (baos.toByteArray().length / 1024 > 1024) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and returns
		// null, so no pixel memory is used.
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float ww = 720f;
		// Landscape images may be 1280 px wide; portrait and square ones only 720 px.
		if (w > h) {
			ww = 1280f;
		}
		int be = 1;
		if (w > ww) {
			// Ceiling division: w=2000, h=1000 gives ww=1280, and 2000 % 1280 != 0, so be=2. The
			// decoder rounds inSampleSize down to a power of two, so be=3 behaves like 2.
			be = w % (int) ww == 0 ? w / (int) ww : (w / (int) ww) + 1;
		}
		newOpts.inSampleSize = be;
		// A fresh stream is needed because the bounds pass consumed isBm.
		ByteArrayInputStream isBm2 = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(isBm2, null, newOpts);
		return compressImage(bitmap);
	}

	/**
	 * 质量压缩图片
	 * 
	 * @param image
	 * @return
	 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// Integer division means the loop stops once the data is below 101 KB; for example, 103423
		// bytes / 1024 = 100 passes. The first pass re-encodes at 100, then quality drops by 5
		// each time.
		while (baos.toByteArray().length / 1024 > 100) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 5;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}

	/**
	 * 将图片绘制到白色背景上并转为JPEG字节数组
	 * 
	 * @param bmp
	 * @param needRecycle
	 * @return
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		Log.i("bmpToByteArray", "正在运行中");

		Bitmap bitmap;
		// RGB_565 has no alpha channel, and the canvas is painted white first. Transparent source
		// pixels therefore come out white instead of black in the JPEG.
		bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()),
				new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), paint);
		// When needRecycle is true, the caller's bitmap is freed and must not be used afterwards.
		if (needRecycle) {
			bmp.recycle();
			System.gc();
		}

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);

		// The intermediate bitmap is freed once encoded; only the byte array leaves the method.
		bitmap.recycle();
		bitmap = null;
		System.gc();
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Create Tran
	 * 
	 * @param type
	 * @return
	 */
	private static String buildTransaction(final String type) {
		// The type gets the current millisecond count appended; for example, "img" becomes "img"
		// followed by those digits. A null type gives only the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * An instance method, unlike the rest of the class, so it needs an object of this class. It
	 * also needs instance set and a Looper on the calling thread.
	 */
	private void showToast(String str) {
		Toast.makeText(instance, str, Toast.LENGTH_SHORT).show();
	}

	public static void onReq() {
	}

	public static void onResp() {
	}

	/**
	 * 获得是否安装:是否打开应用
	 * 
	 * @param nAppActivity
	 * @return
	 */
	public static String getIsWeChatInstall(AppActivity nAppActivity) {
		// Returns the answer as text rather than a boolean: the string "false", whatever activity
		// is passed.
		String Installed = "false";
		return Installed;
	}

	public static void OpenWeChat(AppActivity nAppActivity) {
	}

}
