/*
 * Builds a GET query from a map, fetches the URL with ten-second connect and read timeouts, and
 * returns the whole reply body as UTF-8 text, logging the URL and any failure under one tag.
 */
package com.belvanix.sdk;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 向游戏服务器发请求
 */
public class HttpUtil {

    private static final String TAG = "HttpUtil";

    /**
     * GET url?key=value&... The values go out as the caller gives them. Returns the reply's body,
     * or "" when the request fails.
     */
    public static String sendGet(String url, HashMap<String, String> params) {
        // Pairs are joined as key=value with an ampersand before every pair but the first, in map
        // order; an empty map leaves the URL ending in the separator.
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        String fullUrl = url + (url.contains("?") ? "&" : "?") + query;
        Log.d(TAG, "sendGet " + fullUrl);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(fullUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // getInputStream throws on an error status, so such replies also reach the catch and
            // yield an empty string.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "sendGet错误", e);
            return "";
        } finally {
            // Runs on success and failure alike, so the connection is released after the body is
            // read or the error is logged.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
