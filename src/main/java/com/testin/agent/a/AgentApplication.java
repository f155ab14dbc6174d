/*
 * Singleton that holds static state shared by the agent: context, config, device info, and session
 * and state managers. init recreates any managers that were cleared. When a context has been set,
 * init also stamps the time, collects device data, initialises storage and registers a
 * connectivity receiver; in every case it then starts InitThread. The receiver keeps the latest
 * network description.
 */
package com.testin.agent.a;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.testin.agent.TestinAgentConfig;
import com.testin.agent.c.DataCollector;
import com.testin.agent.c.DeviceInfo;
import com.testin.agent.e.StorageUtil;
import com.testin.agent.e.SystemUtil;

import java.util.HashSet;
import java.util.Set;

@SuppressLint("NewApi")
public class AgentApplication extends Application{
	/**
	 * Must be assigned before init; otherwise data collection, storage setup and receiver
	 * registration are skipped, and only InitThread runs.
	 */
	public static Context context = null;
	public static long firstStartTime = 0L;
	public static long lastStartTime = 0L;
	public static TestinAgentConfig config;
	public static boolean initialized = false;
	public static boolean instanceCreated = false;
	public static DeviceInfo deviceInfo = new DeviceInfo();
	public static SessionState sessionState = new SessionState();
	public static StateManager stateManager = new StateManager();
	public static Long pendingId = null;
	public static Long lastId = null;
	public Set reportedKeys = new HashSet();
	private static AgentApplication instance = null;
	
	/**
	 * Private, so instances come only from getInstance; constructing one raises instanceCreated.
	 */
	private AgentApplication(){
		instanceCreated = true;
	}
	
	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	public synchronized static AgentApplication getInstance() {
		if (instance == null)
			instance = new AgentApplication();
		return instance;
	}
	private void registerNetworkReceiver(){
		final IntentFilter m_intentFilter = new IntentFilter();
		m_intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		m_intentFilter.setPriority(1000);
		NetworkChangeReceiver netWorkStateReceiver = new NetworkChangeReceiver();
		context.registerReceiver(netWorkStateReceiver, m_intentFilter);
	}
	
	public void init(){
		// The static managers can be replaced by null from outside, so init recreates them before
		// the thread uses them.
		if(sessionState == null)
			sessionState = new SessionState();
		if(stateManager == null)
			stateManager = new StateManager();
		if(context != null){
			SystemUtil.setTime(null);
			DataCollector.collect(context);
			StorageUtil.init(context);
			registerNetworkReceiver();
		}
		// Started on every init call, so calling init twice starts two threads.
		new InitThread(this).start();
	}
	
	class NetworkChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// 网络状态改变时，保存最新状态
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				// 获取当前网络状态，返回字符串表示
				String netState;
				// For a mobile LTE connection the value is "MOBILE-LTE"; with no active or
				// available network it is "UNCONNECTED".
				if (info != null && info.isAvailable())
					netState = info.getTypeName() + "-" + info.getSubtypeName();
				else
					netState = "UNCONNECTED";

				// TextUtils.equals handles the initial null, so the first broadcast always stores
				// a value.
				if (!TextUtils.equals(netState, lastNetworkState)) {
					lastNetworkState = netState;
				}
			}
		}
	}

	/**
	 * Null until the first connectivity broadcast is received.
	 */
	private String lastNetworkState;

}
