/*
 * Startup activity: goes fullscreen, registers itself as Util's context, and derives image scale
 * factors from the display against a 960x640 layout. It reads the player record from the database
 * and passes it, with the network state, to an async task. Handler message 1 opens MainActivity
 * and finishes this activity.
 */
package com.zalvatec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dizigui3.R;

import savadata.DBManager;
import savadata.userinfo;

public class welcomeActivity extends Activity {
	private static welcomeActivity instance;
	DBManager mange;
	private int pressBackCount;
	private long pressBackTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		instance = this;
		System.gc();
		Util.getInstance().setAppContext(this);
		setContentView(R.layout.main);
		Display mDisplay = getWindowManager().getDefaultDisplay();
		int screenw = mDisplay.getWidth();
		int screenh = mDisplay.getHeight();
		// On any other size, scaling is switched on with separate factors: 1280x720 gives Xscale
		// 1.333 and Yscale 1.125; at exactly 960x640 the default 1.0 stays.
		if (!(screenw == 960 && screenh == 640)) {
			Util.isScale = true;
			Util.Xscale = screenw / 960.0f;
			Util.Yscale = screenh / 640.0f;
		}

		mange=new DBManager(welcomeActivity.this);
		userinfo user=mange.isnewPlay();

		ProgressBarAsyncTask asyncTask = new ProgressBarAsyncTask(instance,user,isOpenNetwork());
		asyncTask.execute(1000);



	}

	Handler  myHandler = new Handler() {
		// 覆写这个方法，接收并处理消息。
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent = new Intent();
				intent.setClass(welcomeActivity.this, MainActivity.class);
				welcomeActivity.this.startActivity(intent);
				welcomeActivity.this.finish();
				break;
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Presses more than 2 s apart restart the count; a second press within 2 s of the
			// first resets the count and returns true, while the first press shows a toast and
			// returns false.
			if (System.currentTimeMillis() - pressBackTime > 2000) {
				pressBackCount = 0;
			}
			pressBackCount++;
			if (pressBackCount == 1) {
				pressBackTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次返回键关闭程序", Toast.LENGTH_SHORT).show();
			} else {
				pressBackCount = 0;
				return true;
			}
		}
		return false;
	}
	
	
	private boolean isOpenNetwork() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network yields false; otherwise it reports whether that network is available.
		if (connManager.getActiveNetworkInfo() != null) {
			return connManager.getActiveNetworkInfo().isAvailable();
		}

		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate.
		mange.closeDB();
	}

}
