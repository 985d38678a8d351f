/*
 * Lazily created singleton that owns one Baidu LocationClient and wraps its start, stop, request
 * and listener calls. newInstence must run once with a Context before getInstence returns anything
 * but null. The client is set up for GPS, bd09ll coordinates, full address data and a periodic
 * scan, with a DefaultListener attached from the start.
 */
package com.dorremex.locationmodule.manager;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dorremex.locationmodule.listener.DefaultListener;

public class LocationManager {
	private LocationClient client;

	public BDLocation curloc;
	private static LocationManager manager;

	public static LocationManager newInstence(Context context) {
		if (manager == null) {
			manager = new LocationManager(context);
		}
		return manager;
	}

	public static LocationManager getInstence() {
		return manager;
	}

	private LocationManager(Context context) {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Scan interval in milliseconds: 5 * 1000 * 60 = 300000, one fix every five minutes.
		option.setScanSpan(5 * 1000 * 60);
		option.setAddrType("all");
		client = new LocationClient(context, option);
		client.registerLocationListener(new DefaultListener());
	}

	/**
	 * 请求用户位置
	 */
	public int requestLocation() {
		if (client != null) {
			return client.requestLocation();
		}
		// Returns -1 when there is no client, in place of the client's own result code.
		return -1;
	}

	/**
	 * 启动
	 */
	public void start() {
		if (client != null) {
			client.start();
		}
	}

	/**
	 * 停止
	 */
	public void stop() {
		if (client != null) {
			client.stop();
		}
	}

	public void registerListener(BDLocationListener listener) {
		if (client != null) {
			client.registerLocationListener(listener);
		}
	}

	public void unRegisterListener(BDLocationListener listener) {
		if (client != null) {
			client.unRegisterLocationListener(listener);
		}
	}
}
