package com.dorravik.wonderfulstore.module;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class StartApplication extends Application{
	public static SharedPreferences preferences;
	private static StartApplication instance;
	private String channel;

	public static StartApplication getInstance() {
		if (instance == null) {
			throw new IllegalArgumentException("StartApplication is null..");
		}
		return instance;

	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		preferences = getSharedPreferences("newdtv_config", Context.MODE_PRIVATE);

	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
