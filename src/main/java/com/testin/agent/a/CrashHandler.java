/*
 * Uncaught-exception handler that reports a crash to the server before passing control on.
 * reportSync starts a SyncReportThread and spins until the volatile reported flag is true;
 * submitReport sets that flag at its early return and in its finally block. submitReport either
 * saves the record locally or posts a JSON array holding the new packet and any pending cached
 * one, then updates the cache from the server's "en" code. Once reporting is done,
 * uncaughtException delegates to externalHandler after a delay, or else to the handler that was
 * default at construction.
 */
package com.testin.agent.a;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;
import com.testin.agent.b.ErrorRecord;
import com.testin.agent.b.ReportCache;
import com.testin.agent.c.ReportPacket;
import com.testin.agent.e.DeviceUtil;
import com.testin.agent.e.ErrorUtil;
import com.testin.agent.e.NetworkUtil;
import com.testin.agent.e.SystemUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Volatile so the spinning loop in reportSync sees the write made by the report thread.
	 */
	volatile boolean reported = false;
	boolean disabled = false;
	Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	public static TestinUncaughtExceptionHandler externalHandler;
	
	private static CrashHandler instance;
	
	private CrashHandler(Context context) {
		this.context = context;
		// Captured before this handler can replace it, so delegation goes to the handler that was
		// default at that moment.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}
	
	/**
	 * Not synchronized; the first context passed wins and later ones are ignored.
	 */
	public static CrashHandler getInstance(Context context){
		if(instance == null){
			instance = new CrashHandler(context);
		}
		
		return instance;
	}

	// 供上报线程调用
	static void submit(CrashHandler handler, ErrorRecord report){
		handler.submitReport(report);
	}
	
	private void submitReport(ErrorRecord report){
		String response = null;
		ReportPacket rp = new ReportPacket();
		ReportCache pc = new ReportCache(context);
		ReportPacket old = pc.getPending();
		// When offline, or when Wi-Fi-only reporting is on and Wi-Fi is off, the record is saved
		// for later and counted as reported without any request.
		if (!NetworkUtil.isConnected(context) || (!SystemUtil.isWifi() && AgentApplication.config.isReportOnlyWifi())) {
			ErrorUtil.save(context, report);
			reported = true;
			return;
		}
		
		// Only types 10 and 11 set a type and content on rp.
		switch (Integer.valueOf(report.getType())) {
		case 10:
			rp.setType("submit");
			rp.setContent(ErrorUtil.buildSubmitContent(report));
			break;
		case 11:
			rp.setType("exception");
			rp.setContent(ErrorUtil.buildExceptionContent(report));
			break;
		}
		
		JSONArray pa = new JSONArray();
		// The new packet goes first and the pending cached one second, so one request can carry
		// both.
		pa.put(rp.toJson());
		if(old != null){
			pa.put(old.toJson());
		}
		
		try {
			SystemUtil.setTime(null);
			int timeout = DeviceUtil.getTimeout(context);
			response = HttpSender.post(NetworkUtil.getUrl("/cpi/crash"), pa.toString(),"submore", timeout);
			if(!TextUtils.isEmpty(response)){
				JSONObject res = new JSONObject(response);
				// An "en" of 0 marks the pending packet sent; any other code saves the record and
				// marks the pending packet failed; an empty response only saves the record.
				int code = res.getInt("en");
				switch (code) {
				case 0:
					if(old != null)
						pc.markSent(-1);
					break;

				default:
					ErrorUtil.save(context, report);
					if(old != null)
						pc.markFailed(-1);
					break;
				}
			}else{
				ErrorUtil.save(context, report);
			}
		} catch (Exception e) {
			ErrorUtil.save(context, report);
			reportException(e);
		} finally {
			reported = true;
		}
	}

	public static void reportException(Exception e){
		try {
			// Applies the same Wi-Fi-only rule, and every failure here is swallowed so error
			// reporting cannot throw.
			if(!SystemUtil.isWifi() && AgentApplication.config.isReportOnlyWifi()) return;
			
			JSONObject je = new JSONObject();
			je.put("et", SystemUtil.getStackTrace(e));
			String jes = je.toString();
			if(NetworkUtil.isConnected(AgentApplication.context))
				HttpSender.post(NetworkUtil.getUrl("/cpi/crash"), jes, "sdkcatch", 30000);
		} catch (Exception e2) {
		}
	}
	
	public void reportSync(int type,String message,String context){
		if(this.context == null){
			reportException(new Exception("mContext is null"));
			return;
		}
		SystemUtil.setTime(null);
		
		new SyncReportThread(this, type, message, context).start();//新建线程向服务器发送信息
		
		// 等待上报完成
		while(!reported){
			try {
				Thread.sleep(1);
			} catch (Exception e) {
				reportException(e);
			}
		}
	}

	public void reportAsync(int type,String message,String context){
		if(this.context == null) return;
		// disabled blocks only asynchronous reports; reportSync ignores it.
		if(disabled) return;
		SystemUtil.setTime(null);
		new AsyncReportThread(this, type, message, context).start();
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// If a report has already completed, the process is killed at once instead of reporting
		// again.
		if(reported)
			android.os.Process.killProcess(android.os.Process.myPid());
		else
			reportSync(0, SystemUtil.getStackTrace(ex), "");
		
		if(externalHandler != null){
			try {
				// Waits 2 s before handing off; when externalHandler is set, the default handler
				// is not called.
				Thread.sleep(2000);
			} catch (Exception e) {
				reportException(e);
			}
			externalHandler.testinUncaughtException();
		}else if(defaultHandler!=null){
			defaultHandler.uncaughtException(thread, ex);
		}
		
	}

}
