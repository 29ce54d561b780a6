package com.alritra.gamesdk.api;

import android.app.Activity;

/**
 *  SDK入口: keeps the activity that the game hands it
 */
public class SDKWrapper {
	private static SDKWrapper instance = new SDKWrapper();
	private Activity act;

	public static SDKWrapper getInstance() {
		return instance;
	}

	public Activity getAct() {
		return act;
	}

	public void setAct(Activity act) {
		this.act = act;
	}
}
