/*
 * Adds nothing to SyncReportThread; it runs the same record-and-submit step in its own thread.
 */
package com.testin.agent.a;

// 与 SyncReportThread 相同，只是调用方不等待上报完成
public class AsyncReportThread extends SyncReportThread {

	public AsyncReportThread(CrashHandler handler, int type, String message, String context) {
		super(handler, type, message, context);
	}
}
