/*
 * Runs a full-screen activity whose content area shows one view at a time. onCreate builds the
 * logo, list and banquan views once, and the whichview intent extra picks which one to show first;
 * myHandler messages 1 to 4 later swap in the logo, list, banquan or a new Guanka view. An ad
 * banner fills the second area only when Util.isOpenad is set. Background music starts on create,
 * is stopped and re-prepared on pause, and is replayed on restart. When a network is available,
 * play logs not yet uploaded are read from the database and handed to a ProgressBarAsyncTask in
 * mode 3.
 */
package com.zalvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dizigui3.R;
import com.kyview.AdViewInterface;
import com.kyview.AdViewLayout;
import com.kyview.AdViewTargeting;

import java.util.ArrayList;

import savadata.DBManager;
import savadata.highplaylogs;
import savadata.userinfo;

public class MainActivity extends Activity implements AdViewInterface{
	
	Banquanview banquan;
	ListView listview;
	LogoView logoview;
	private AdViewLayout adView;
	ArrayList<highplaylogs> playlogs = new ArrayList<highplaylogs>();
	private int pressBackCount;
	private long pressBackTime;
	/**
	 * Lets code on other threads switch the shown view by message code: 1 shows the logo, 2 the
	 * list, 3 banquan, 4 a new Guanka, and any other code is ignored.
	 */
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1)
			{
				setStart();
			}else if(msg.what==2)
			{
				setlist();
			}else if(msg.what==3)
			{
				setbanquan();
			}else if(msg.what==4) 
			{
				setGuanka();
			}
		}
	};
	LinearLayout layout1,layout2;
	private static MainActivity instance;
	
	/**
	 * Builds a new Guanka on every call, unlike the other three setters, which reuse views built
	 * once in onCreate.
	 */
	public void setGuanka()
	{
		layout1.removeAllViews();
		Guanka guanka = new Guanka(this,this);
		layout1.addView(guanka);
	}
	
	public void setbanquan()
	{
		layout1.removeAllViews();
		layout1.addView(banquan);
	}
	
	public void setlist()
	{
		layout1.removeAllViews();
		layout1.addView(listview);
	}
	
	public void setStart()
	{
		layout1.removeAllViews();
		layout1.addView(logoview);
	}
	/**
	 * Opened in onCreate and closed in onDestroy; ProgressBarAsyncTask mode 3 writes uploaded logs
	 * and the user's gold through it.
	 */
	public DBManager mange;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance=this;
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Util.getInstance().setAppContext(this);
		mange = new DBManager(this);
		logoview = new LogoView(this);
		listview = new ListView(this);
		banquan = new Banquanview(this);
		setContentView(R.layout.adview);
		// layout2 receives the ad banner and layout1 the swapped content; both exist only after
		// setContentView.
		layout2 = findViewById(R.id.ad);
		layout1 = findViewById(R.id.content);
		// Util.isOpenad is decided by ProgressBarAsyncTask mode 0 on the welcome screen.
		if(Util.isOpenad)
		{
			AdViewTargeting.setSwitcherMode(AdViewTargeting.SwitcherMode.DEFAULT); 
			adView = new AdViewLayout(this, "ADVIEW_APP_KEY_PLACEHOLDER");
			adView.setAdViewInterface(this);
			layout2.addView(adView);
		}
		// The same bj2 player is set to loop at half volume before it starts.
		Util.getMedia(R.raw.bj2).setLooping(true);
		Util.getMedia(R.raw.bj2).setVolume(0.5f, 0.5f);
		Util.playbgMedia(R.raw.bj2);
		// which stays 0 if the extra is missing or reading it throws; 2 shows Guanka, 3 the list,
		// and any other value the logo.
		int which=0;
		try
		{
			which = getIntent().getIntExtra("whichview",0);
		}catch (Exception e) {}
		
		if(which==2)
		{
			loadfullad();
			setGuanka();
		}
		else if(which==3)
		{
			loadfullad();
			setlist();
		}
		else
		{
			setStart();
		}
			
		// 有网络时上传尚未上传的游戏记录
		try
		{
		boolean hasnet = isOpenNetwork();
		if(hasnet)
		{
			userinfo user = mange.isnewPlay();
			playlogs = (ArrayList<highplaylogs>) mange.querynoupload();
			// The task starts only when at least one log is pending; its argument 1000 comes back
			// from doInBackground as the string "1000".
			if(playlogs.size()!=0)
			{
				ProgressBarAsyncTask asyncTask = new ProgressBarAsyncTask(this,playlogs,user,3);
				asyncTask.execute(1000);
			}
		}
		}catch (Exception e) {}
	}
	
	private void loadfullad()
	{
	}
	
	/**
	 * Returns true only when an active network exists and reports itself available; no active
	 * network gives false.
	 */
	private boolean isOpenNetwork() {
  	  ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
  	  if(connManager.getActiveNetworkInfo() != null) {  
  	   return connManager.getActiveNetworkInfo().isAvailable();  
  	  }  
  	
  	  
  	  return false;  
  	 }
	
	 public void getInfo()  
	    {  
	        // 获取PackageManager的实例  
	        PackageManager pm = getPackageManager();  
	        // getPackageName()是你当前类的包名，0代表是获取版本信息  
			try {
				PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			    String versionName = pi.versionName;
				int  versionCode = pi.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
	    }  
	
	/**
	 * The positive button only closes the dialog, the negative one opens a market search for the
	 * package, and the neutral one ends the process with System.exit(0).
	 */
	private void tuiAlert()
    {
    	Dialog dialog = new AlertDialog.Builder(this).setTitle("退出程序")   
	        .setMessage("因为有您的支持，我们才会变得更好！支持一下我们吧！")   
	        .setIcon(R.drawable.ic_launcher)
	        .setPositiveButton("取消", new DialogInterface.OnClickListener() {   
               public void onClick(DialogInterface dialog, int which) 
               { 
            	   
               }
	        })   
	        .setNegativeButton("支持", new DialogInterface.OnClickListener() {   
	            public void onClick(DialogInterface dialog, int whichButton) 
	            {   
	               
	                	Uri uri = Uri.parse("market://search?q="+"com.dizigui3");
					    Intent it = new Intent(Intent.ACTION_VIEW, uri);
					    startActivity(it); 
	            }   
	        })
	        .setNeutralButton("退出",new DialogInterface.OnClickListener() 
	        {
	            public void onClick(DialogInterface dialog, int which)
	            {
	               
	            	System.exit(0);
            	
	            }   
	        }).create(); 
    	dialog.show();
    }
	
	/**
	 * super runs first, back opens the exit dialog, and false is returned for every key.
	 */
	@Override
	  public boolean onKeyDown(int keyCode, KeyEvent event){
	   super.onKeyDown(keyCode, event);
	   if(keyCode==KeyEvent.KEYCODE_BACK)
	   {
		   tuiAlert();
	   }
	   
	   return false;
	  }
	
	@Override
	protected void onPause() {
		super.onPause();
		// A stopped MediaPlayer must be prepared again before it can start, so onRestart can
		// replay it.
		Util.getMedia(R.raw.bj2).stop();
		try {
			Util.getMedia(R.raw.bj2).prepare();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		Util.playbgMedia(R.raw.bj2);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Expects gameimage to hold at least three entries; it releases them, clears the cached
		// list, mainview and welcome image groups, and closes the database.
		for(int i=0;i<3;i++)
		{
			listview.gameimage[i].curImage=null;
			listview.gameimage[i]=null;
		}
		listview.gameimage=null;
		Util.clearHashImage("list");
		Util.clearHashImage("mainview");
		Util.clearHashImage("welcome");
		mange.closeDB();
		System.gc();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public void onClickAd() {
		
	}

	@Override
	public void onClosedAd() {
		
	}

	@Override
	public void onDisplayAd() {
		
	}

}
