/*
 * Its run sets AgentApplication.initialized; the constructor stores nothing from its argument.
 */
package com.testin.agent.a;

// 由 init 启动，标记已初始化
public class InitThread extends Thread {

	public InitThread(AgentApplication app) {
	}

	@Override
	public void run() {
		AgentApplication.initialized = true;
	}
}
