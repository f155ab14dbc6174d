/*
 * Public fields start null and are read by ErrorUtil.buildContent.
 */
package com.testin.agent.c;

// 设备信息，由 DataCollector.collect 填写
public class DeviceInfo {
	public String model;
	public String osVersion;
	public String packageName;
	public String appVersion;
}
