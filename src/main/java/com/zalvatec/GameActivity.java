/*
 * Hosts a PinTuView for the tile index passed in the "which" extra, plus a banner and an
 * interstitial ad when Util.isOpenad is set. onCreate registers itself with Util, sets the
 * background music to loop at half volume, and places the game into R.id.content and the banner
 * into R.id.ad. The back key opens an exit dialog. The lifecycle methods rewind the music on
 * pause, play it on restart, and on destroy close the database and drop the game's bitmap fields.
 * As the interstitial's listener, it requests a fresh ad whenever one closes.
 */
package com.zalvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dizigui3.R;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.InterstitialAd;
import com.kyview.AdViewInterface;
import com.kyview.AdViewLayout;
import com.kyview.AdViewTargeting;
import com.kyview.AdViewTargeting.SwitcherMode;
import com.dravorio.game.PinTuView;

import savadata.DBManager;

// 游戏控制类
// 游戏主activity
public class GameActivity extends Activity implements  AdViewInterface, Settings,
		AdListener {
	/**
	 * Set to the activity being created, in onCreate.
	 */
	private static GameActivity instance;
	PinTuView game;
	/** 管理 **/
	public DBManager mange;
	/*** 插页广告 ***/
	private InterstitialAd interstitialAd;// 定义插页广告类的对象
	private AdViewLayout adView;
	private int pressBackCount = 0;
	private long pressBackTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		mange = new DBManager(this);
		// Android requires window features to be requested before setContentView, so this call has
		// to come ahead of the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Util.getInstance().setAppContext(this);
		Intent intent = getIntent();
		// The 0-based index falls back to 0 when the extra is absent. PinTuView receives it plus
		// one, so the first tile gives 1.
		int which = intent.getIntExtra("which", 0);
		Util.getMedia(R.raw.bj1).setLooping(true);
		Util.getMedia(R.raw.bj1).setVolume(0.5f, 0.5f);
		game = new PinTuView(this, this, which + 1);
		setContentView(R.layout.adview2);
		LinearLayout layout = this.findViewById(R.id.content);
		layout.addView(game);
		LinearLayout layout2 = this.findViewById(R.id.ad);
		// When this flag is off, adView and interstitialAd stay null. loadfullad tests the same
		// flag first, and the ad listener is registered only inside this branch.
		if (Util.isOpenad) {
			AdViewTargeting.setSwitcherMode(SwitcherMode.DEFAULT);
			adView = new AdViewLayout(this, "YOUR_ADVIEW_KEY");
			adView.setAdViewInterface(this);
			layout2.addView(adView);

			interstitialAd = new InterstitialAd(this, "YOUR_AD_UNIT_ID");
			// 创建插页广告实例，第二个实参是Google分配的一个专用字符串，表示广告的“单元ID”
			interstitialAd.setAdListener(this);
			// 为插页广告添加一个事件监听器
			AdRequest adRequest = new AdRequest(); // 创建一个广告请求对象
			interstitialAd.loadAd(adRequest);
		}
	}

	public void loadfullad() {
		// 展示插页广告
		if (Util.isOpenad) {
			// If the ad is not ready yet, a new load starts so that a later call can show it.
			if (interstitialAd.isReady()) {
				interstitialAd.show(); // 如果广告已经载入完毕，就将插页广告呈现给用户
			} else {
				AdRequest adRequest = new AdRequest();
				// 创建一个广告请求对象
				interstitialAd.loadAd(adRequest);
				// 如果广告还没有就绪好呈现给用户，就马上开始拉取新的广告到缓冲区
			}
		}
	}

	public boolean isOpenNetwork() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, and that case
		// reports false.
		if (connManager.getActiveNetworkInfo() != null) {
			return connManager.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}

	private void tuiAlert() {
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("退出程序")
				.setMessage(
						"因为有您的支持，我们才会变得更好！支持一下我们吧！")
				.setIcon(R.drawable.ic_launcher)
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}

				})
				.setNegativeButton("支持", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Uri uri = Uri
								.parse("market://search?q=com.dizigui3");
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						GameActivity.this.startActivity(it);
					}
				})
				.setNeutralButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						System.exit(0);
					}
				}).create();

		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		if(keyCode == KeyEvent.KEYCODE_BACK){
			 tuiAlert();
		 }
		// Returns false for every key after the back key has opened the exit dialog.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A stopped MediaPlayer must be prepared again before it can restart, so this keeps it
		// ready for playbgMedia in onRestart.
		Util.getMedia(R.raw.bj1).stop();
		try {
			Util.getMedia(R.raw.bj1).prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Util.playbgMedia(R.raw.bj1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate, then clears the game's bitmap fields before
		// asking for garbage collection.
		mange.closeDB();
		game.grayPintu = null;
		game.chipBmps = null;
		game.pieceBmps = null;
		System.gc();
	}

	@Override
	public void onClickAd() {
	}

	@Override
	public void onClosedAd() {
		// Preloads the next interstitial, so loadfullad can show one right away.
		AdRequest adRequest = new AdRequest(); // 创建一个广告请求对象
		interstitialAd.loadAd(adRequest);

	}

	@Override
	public void onDisplayAd() {
	}

	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onReceiveAd(Ad ad) {
	}
}
