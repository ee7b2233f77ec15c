/*
 * Runs uploads and the matching database updates off the UI thread in one of four modes held in
 * iswhich, and each constructor fixes the mode and the activity it reports to. Mode 0 decides the
 * ad flag, registers the user and preloads 23 heart frames. Modes 1 and 2 register the user, send
 * one play log from GameActivity and add gold. Mode 3 sends every pending log passed in by
 * MainActivity. onPostExecute then tells the welcome screen to move on, or copies the log's
 * results into the game.
 */
package com.zalvatec;

import android.content.Context;
import android.os.AsyncTask;

import com.dravorio.game.Base;

import httpclient.DataService;

import java.util.ArrayList;

import savadata.highplaylogs;
import savadata.userinfo;

public class ProgressBarAsyncTask extends AsyncTask<Integer, Integer, String>{

	 private int iswhich = 0;  //0是欢迎界面 1是游戏界面发智力图 2 是爱心界面发智力图 3是主界面上传未上传的记录
	   
	 welcomeActivity activity;
	 GameActivity gameactivity;
	 MainActivity mainactivity;
	 userinfo user;
	 highplaylogs playlog;
	 ArrayList<highplaylogs> playlogs;
	 private boolean ishasNet;
	/**
	 * Used for modes 1 and 2; the context must be a GameActivity or the cast throws
	 * ClassCastException.
	 */
	public ProgressBarAsyncTask(Context context,int iswhich,userinfo user,highplaylogs playlog)
	{
		gameactivity = (GameActivity) context;
		this.iswhich = iswhich;
		this.playlog = playlog;
		this.user = user;
	}
	
	/**
	 * Used for mode 3; the context must be a MainActivity.
	 */
	public ProgressBarAsyncTask(Context context,ArrayList<highplaylogs> playlogs,
			userinfo user,int iswhich)
	{
		this.user = user;
		this.iswhich = iswhich;
		this.playlogs = playlogs;
		mainactivity = (MainActivity) context;
	}
	
	/**
	 * Leaves iswhich at 0, so it always takes the welcome path; the context must be a
	 * welcomeActivity.
	 */
	public ProgressBarAsyncTask(Context context,
			userinfo user,boolean ishasNet)
	{
		this.user = user;
		this.ishasNet = ishasNet;
		activity = (welcomeActivity) context;
		
	}
	
	@Override  
	 protected void onPreExecute() {  
	  
	 }  
	   
	 @Override  
	 protected String doInBackground(Integer... params) {  
		 if(iswhich==0)
		 {
			 if(ishasNet)
			 {
				 // With isPinjia 0 the server decides the ad flag, and a true answer saves
				 // isPinjia 1 so later runs skip the query. On an exception ads turn on and
				 // isPinjia becomes 1 in memory only. Without a network Util.isOpenad is left
				 // unchanged.
				 if(user.isPinjia==0)
					{
						
						try {
							boolean isok = DataService.isOpenad();
							if(isok)
							{
								user.isPinjia = 1;
								Util.isOpenad = true;
								activity.mange.updateUseinfo(user);
							}else
							{
								Util.isOpenad = false;
							}
							
						} catch (Exception e) {
							user.isPinjia = 1;
							Util.isOpenad = true;
							e.printStackTrace();
						}
					}else
					{
						Util.isOpenad = true;
					}
			 }
			 
				if(ishasNet&&(user.isupload==0))
				{
					try {
						// A nonzero userno counts as success: isupload becomes 1 and the record is
						// saved, including the name with the number appended.
						user.userno = DataService.setuserinfo(user);
						user.name=user.name+user.userno;
						if(user.userno!=0)
						{
							user.isupload = 1;
							activity.mange.updateUseinfo(user);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			 // Warms the image cache for heart frames 1 to 23.
			 for(int i=1;i<24;i++)
			{
				Util.getImage2("heart/heart_000"+Base.getFullNumber(i),true);
			}
		 }else if(iswhich==1)
		 {
			 try
			 {
				 // Mode 1 registers on every run whatever isupload says; if the call throws,
				 // userno keeps its earlier value, so an already registered user still goes on.
				 user.userno =  DataService.setuserinfo(user);
			 }catch (Exception e) {
				 e.printStackTrace();
			}
			 if(user.userno!=0)
			 {
				 user.isupload = 1;
				 playlog.useID = user.userno;
				 playlog.isupload = 1;
				 try
				 {
					 playlog = DataService.setplaylogs(playlog);
					 gameactivity.mange.updatePlaylog(playlog);
				 }catch (Exception e) {
					 e.printStackTrace();
					 // Kept as not uploaded, so the main screen's pending upload sends it later and
					 // adds its gold then.
					 playlog.isupload = 0;
					 gameactivity.mange.updatePlaylog(playlog);
				}
				 // Gold is added even when the log upload failed. Example: bitPrecnet 80, level 5,
				 // classes 2 gives 0.6 + 5/10 = 1.1, and 80 × 1.1 = 88, truncated by the cast.
				 int needaddgold2 = (int) (playlog.bitPrecnet*(0.6+(gameactivity.game.thisguankaNum+Util.classes-2)/10.0));
				 user.gold = user.gold+needaddgold2;
				 try
				 {
					 gameactivity.mange.updateUseinfo(user);
				 }catch (Exception e) {
					 e.printStackTrace();
				}
			 }
		 }else if(iswhich==2)
		 {
			 try
			 {
				 user.userno =  DataService.setuserinfo(user);
			 }catch (Exception e) {
				 e.printStackTrace();
			}
			 if(user.userno!=0)
			 {
				 user.isupload = 1;
				 playlog.useID = user.userno;
				 playlog.isupload = 1;
				 try
				 {
					 // Mode 2 sends the log through setplaylogs2 and saves only the user's gold,
					 // not the log.
					 playlog = DataService.setplaylogs2(playlog);
				 }catch (Exception e) {
					 e.printStackTrace();
				}
				 int needaddgold = (int) (playlog.bitPrecnet*(0.6+(gameactivity.game.thisguankaNum+Util.classes-2)/10.0));
				 user.gold = user.gold+needaddgold;
				 try
				 {
					 gameactivity.mange.updateUseinfo(user);
				 }catch (Exception e) {
					 e.printStackTrace();
				}
			 }
		 }else if(iswhich==3)
		 {
			 // Registers only a user not yet uploaded; if userno stays 0, everything is skipped
			 // and the logs stay pending.
			 if(user.isupload==0)
			 {
				 try
				 {
					 user.userno = DataService.setuserinfo(user);
				 }catch (Exception e) {
					e.printStackTrace();
				}
			 }
			 if(user.userno!=0)
			 {
				 user.isupload = 1;
				 int needaddgold = 0;
				 for(highplaylogs highp : playlogs)
				 {
					 highp.useID = user.userno;
				 }
				
				
				 try
					 {
						 // The server's returned list replaces the local one, and each log earns
						 // gold from its own guanka and classes. Example: bitPrecnet 50, guanka 3,
						 // classes 1 gives 0.6 + 2/10 = 0.8, so 40. If an exception occurs midway,
						 // earlier logs stay updated but the user's gold is not saved.
						 playlogs  =  DataService.postuploadlogs(playlogs);
						 for(highplaylogs highp : playlogs)
						 {
							 mainactivity.mange.updatePlaylog(highp);
							 needaddgold = needaddgold+(int) (highp.bitPrecnet*(0.6+(highp.guanka-2+highp.classes)/10.0));
						 }
						 user.gold = user.gold+needaddgold;
						 mainactivity.mange.updateUseinfo(user);
					 }catch (Exception e) {
						 e.printStackTrace();
					}
					 
			 }
		 }
		   
		  // Returns the first execute argument as text, so callers must pass at least one.
		  return params[0]+"";  
	 }  
	   
	 @Override  
	 protected void onPostExecute(String result) { 
		 // Mode 0 sends message 1 to the welcome screen's handler unless Util.ishowFullad is set.
		 if(iswhich==0)
		 {
			 if(!Util.ishowFullad)
			 {
				 activity.myHandler.sendEmptyMessage(1);  
			 }
		 }else if((iswhich==1)||(iswhich==2))
		 {
			 try
			 {
				 if(gameactivity!=null)
				 {
					 gameactivity.game.bitprecent = playlog.bitPrecnet;
					 gameactivity.game.jiangzhan = playlog.jiangzhan;
					 // Uses the same formula as doInBackground, so the game shows the gold that
					 // was added.
					 gameactivity.game.gold = (int) (playlog.bitPrecnet*(0.6+(gameactivity.game.thisguankaNum+Util.classes-2)/10.0));
				 }
				
			 }catch (Exception e) {
				e.printStackTrace();
			}
		 }
	 }  
	   
	 @Override  
	 protected void onProgressUpdate(Integer... values) {  
		 values[0].intValue();
	 }
	
	
}
