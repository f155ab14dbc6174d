/*
 * Converts ErrorRecords to and from the on-disk store and into upload content: save writes one
 * JSON file per record under StorageUtil's directory, load reads it back, and both builders merge
 * a record with the shared device info.
 */
package com.testin.agent.e;

import android.content.Context;

import com.testin.agent.a.AgentApplication;
import com.testin.agent.b.ErrorRecord;
import com.testin.agent.c.DeviceInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ErrorUtil {
	/**
	 * Both builders give the same object; only the packet type set by the caller tells them apart.
	 */
	public static JSONObject buildSubmitContent(ErrorRecord report) {
		return buildContent(report);
	}

	public static JSONObject buildExceptionContent(ErrorRecord report) {
		return buildContent(report);
	}

	// 记录内容加设备信息
	private static JSONObject buildContent(ErrorRecord report) {
		JSONObject jo = new JSONObject();
		DeviceInfo info = AgentApplication.deviceInfo;
		try {
			jo.put("et", report.getMessage());
			jo.put("ctx", report.getContext());
			jo.put("time", report.getTime());
			jo.put("model", info.model);
			jo.put("os", info.osVersion);
			jo.put("pkg", info.packageName);
			jo.put("ver", info.appVersion);
		} catch (Exception e) {
		}
		return jo;
	}

	/**
	 * Keeps the report as one file of the store, named by its time (the next free number after
	 * it), where ReportCache finds it.
	 */
	public static void save(Context context, ErrorRecord report) {
		try {
			File dir = StorageUtil.getDir(context);
			// Collisions take the next free number: two records at time 1000 become files 1000 and
			// 1001, so ReportCache still picks them oldest first.
			long id = report.getTime();
			while (new File(dir, String.valueOf(id)).exists())
				id++;
			JSONObject jo = new JSONObject();
			jo.put("type", report.getType());
			jo.put("message", report.getMessage());
			jo.put("context", report.getContext());
			jo.put("time", report.getTime());
			FileOutputStream out = new FileOutputStream(new File(dir, String.valueOf(id)));
			out.write(jo.toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
		}
	}

	// 读回 save 保存的记录，失败为 null
	public static ErrorRecord load(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			// The buffer is sized from the file length and filled in a loop, since one read may
			// return fewer bytes.
			byte[] b = new byte[(int) file.length()];
			int n = 0;
			while (n < b.length)
				n += in.read(b, n, b.length - n);
			in.close();
			JSONObject jo = new JSONObject(new String(b, "UTF-8"));
			// type and time are required and throw into the null return when absent; message and
			// context fall back to empty strings.
			return new ErrorRecord(jo.getString("type"), jo.optString("message"), jo.optString("context"), jo.getLong("time"));
		} catch (Exception e) {
			return null;
		}
	}
}
