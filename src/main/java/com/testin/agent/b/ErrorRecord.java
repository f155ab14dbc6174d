/*
 * Read-only value for one report's type code, message, context text and millisecond time;
 * ErrorUtil.save writes these four fields and ErrorUtil.load rebuilds a record from them.
 */
package com.testin.agent.b;

// 一条上报记录："10" 崩溃，"11" 异常
public class ErrorRecord {
	private String type;
	private String message;
	private String context;
	private long time;

	public ErrorRecord(String type, String message, String context, long time) {
		this.type = type;
		this.message = message;
		this.context = context;
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

	public String getContext() {
		return context;
	}

	public long getTime() {
		return time;
	}
}
