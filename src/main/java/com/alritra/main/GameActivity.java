package com.alritra.main;

import android.app.Activity;
import android.os.Bundle;

import com.alritra.gamesdk.api.SDKWrapper;

/**
 *  游戏主Activity: hands itself to AppContext and SDKWrapper; the game's engine and native code are not here
 */
public class GameActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.getIns().setGameActivity(this);
		SDKWrapper.getInstance().setAct(this);
	}
}
