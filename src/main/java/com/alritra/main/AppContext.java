package com.alritra.main;

import android.app.Activity;

/**
 *  游戏上下文: holds the game's activity, handed on by that activity itself
 */
public class AppContext {
	private static AppContext ins = new AppContext();
	private Activity gameActivity;

	public static AppContext getIns() {
		return ins;
	}

	public Activity getGameActivity() {
		return gameActivity;
	}

	public void setGameActivity(Activity activity) {
		gameActivity = activity;
	}
}
