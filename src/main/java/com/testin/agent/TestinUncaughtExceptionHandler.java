package com.testin.agent;

/**
 * Called by CrashHandler after a crash is reported, instead of the previous default handler.
 */
public interface TestinUncaughtExceptionHandler {
	void testinUncaughtException();
}
