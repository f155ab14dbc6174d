/*
 * Turns one report request into an ErrorRecord and passes it, with the handler it was built with,
 * to CrashHandler.submit when the thread runs.
 */
package com.testin.agent.a;

import com.testin.agent.b.ErrorRecord;
import com.testin.agent.e.SystemUtil;

// 类型 0 为崩溃（"10"），其他为异常（"11"）
public class SyncReportThread extends Thread {
	private CrashHandler handler;
	private int type;
	private String message;
	private String context;

	public SyncReportThread(CrashHandler handler, int type, String message, String context) {
		this.handler = handler;
		this.type = type;
		this.message = message;
		this.context = context;
	}

	@Override
	public void run() {
		// The timestamp is whatever SystemUtil.setTime last stored, not the moment run executes.
		ErrorRecord report = new ErrorRecord(type == 0 ? "10" : "11", message, context, SystemUtil.getTime());
		CrashHandler.submit(handler, report);
	}
}
