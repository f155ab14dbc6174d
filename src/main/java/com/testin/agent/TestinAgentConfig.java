/*
 * Holds two settings fixed at construction: the server base address, which NetworkUtil.getUrl
 * prefixes to each request path, and a Wi-Fi-only flag.
 */
package com.testin.agent;

// 上报设置：服务器地址，是否只在 Wi-Fi 下上报
public class TestinAgentConfig {
	private String serverUrl;
	private boolean reportOnlyWifi;

	public TestinAgentConfig(String serverUrl, boolean reportOnlyWifi) {
		this.serverUrl = serverUrl;
		this.reportOnlyWifi = reportOnlyWifi;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public boolean isReportOnlyWifi() {
		return reportOnlyWifi;
	}
}
