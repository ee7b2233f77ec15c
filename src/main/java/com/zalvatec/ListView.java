/*
 * Shows four list cells, two per page across two pages, with home, previous and next buttons, and
 * slides between the pages. A render thread started in surfaceCreated calls logic and then draw
 * about every 50 ms. Touches on the UI thread set NowpageNo and changedirection, and logic then
 * animates the slide by moving changex 240 units per frame for four frames. When a slide ends,
 * howmangDisplay restores the cells and arrow buttons for the new page and suspends the rest.
 * Tapping an open cell stores its number in Util.classes and sends message 4 to
 * mContext.myHandler.
 */
package com.zalvatec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dizigui3.R;
import com.dravorio.game.Base;

public class ListView extends SurfaceView implements Runnable, SurfaceHolder.Callback,Settings {
private Base[] buttons;
public  ListImage[] gameimage;
private String buttonImages[] ={"home.png","pre1.png","next1.png"};
private String buttonImages2[] ={"homea.png","pre2.png","next2.png"};
/**
 * Unscaled positions for home, previous and next, in buttonImages order; init scales them in
 * place.
 */
private int buttonPos[][]={{40,30},{25,280},{875,280}};
private int NowpageNo=1;
private int  maxPageNo=2;
private int hscreen ;
private int  wscreen;
/**
 * Four frames of 240 move the row by 960, the x gap between the cells of page 1 and page 2.
 */
private int changeSpend=240;
/**
 * Any value other than NO_changeing means a slide is running, and fling and button page changes
 * are refused until it ends.
 */
private int changedirection;
public int xinxinnums;
	/**
	 * Added to every cell's x: 0 shows page 1, and -960 shows page 2.
	 */
	private int changex=0;
	private double Ysalce;
	private double Wsalce;
	public static final int NO_changeing = 0;
	public static final int GO_RIGHT = 1;
	public static final int GO_left = 2;
	/**
	 * Counts slide frames and is never reset; each slide adds exactly four, so count%4 is 0
	 * whenever no slide is running.
	 */
	private	int count;
public MainActivity mContext;
	private SurfaceHolder sh;
	private Canvas canvas;
	private Paint paint;
	private volatile boolean active;
	private Thread thread;
	public ListView(Context context) {
		super(context);
		mContext = (MainActivity) context;
		paint = new Paint();
		canvas = new Canvas();
		paint.setAntiAlias(true);
		//设置SurfaceView 监听
		sh = this.getHolder();
		sh.addCallback(this);
		init();		
	}

	private void init() {
		int i;
		// The positions are overwritten with scaled values, so init must run only once per view.
		if(Util.isScale){
			for(int k=0;k<buttonPos.length;k++) {
			buttonPos[k][0]=(int) (buttonPos[k][0]*Util.Xscale)	;
			buttonPos[k][1]=(int) (buttonPos[k][1]*Util.Yscale)	;
			}
		
		}
		gameimage= new ListImage[4];	
		for(int z=0;z<gameimage.length;z++){
			gameimage[z]=new ListImage();
			// z%2*375+120 plus 960 for the second page gives x = 120, 495, 1080 and 1455 for z = 0
			// to 3, and changex is added to that; unlike the button positions, these x values are
			// not scaled here.
			gameimage[z].setTopLeft(z%2*375+120+(z/2*960)+changex, 140);
			gameimage[z].setFengleianum(z+1);
			// Every cell starts open, so none is drawn with the gray filter.
			gameimage[z].SetisOpen(true);
		}
		buttons= new Base[buttonImages.length];
		for (i=0;i<buttons.length;i++){
			buttons[i]=new Base(buttonImages[i],true);		
			buttons[i].restore();
			buttons[i].setTopLeft(buttonPos[i][0], buttonPos[i][1]);	
		}
		 howmangDisplay();
		
	}
	//画面显示个数设置
	public void howmangDisplay(){
		int i;
		for(i=0;i<gameimage.length;i++){
			gameimage[i].suspend();		
		}
		// Page n restores cells (n-1)*2 and (n-1)*2+1, so page 1 shows 0 and 1 and page 2 shows 2
		// and 3; the bound check keeps a partly filled last page inside the array.
		for(i=(this.NowpageNo-1)*2 ;i<this.NowpageNo*2;i++){
			if(i<=gameimage.length-1)
			gameimage[i].restore();			
		}
		// Previous is suspended on page 1, and next is suspended on any other page, which with
		// maxPageNo 2 can only be page 2.
		if(NowpageNo==1){
		   buttons[1].suspend();
		   buttons[2].restore();
		}else{
			   buttons[2].suspend();
			   buttons[1].restore();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		active = true;
		thread = new Thread(this);
		thread.start();
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		active = false;
		try {
			// join blocks until run has left its loop, so no frame is drawn after this callback
			// returns.
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		System.gc();	
	}

	@Override
	public void run() {
		while (active) {
			try {
				long startTime = System.currentTimeMillis();	
                logic();
	             draw();
	             long endTime = System.currentTimeMillis();
				// Only the rest of the 50 ms is slept; a frame that takes 30 ms then sleeps 20.
				if (endTime - startTime < 50) {
					Thread.sleep(50 - (endTime - startTime));
				}
	
			} catch (Exception e) {
				// An exception ends only the current frame, and the loop goes on.
				e.printStackTrace();
			}

		}
	}
  float mx0,mx1;
    public boolean onFling(float startX, float endX) {
       // A move of more than 120 pixels turns the page, and only while no slide runs: a down at
       // 600 and an up at 400 give 200, so the next page slides in from the right; at the last or
       // first page nothing changes.
       if(changedirection==ListView.NO_changeing){	   
        if (startX-endX > 120) {
        	if(NowpageNo==maxPageNo){
				return true;
            }
        	changedirection=GO_left;
        	NowpageNo++;
        	return true;
        } else if (startX-endX < -120) {
       	     if(NowpageNo==1){
				return false;
			}
       	    changedirection=GO_RIGHT;
			NowpageNo--;
            return true;
         } 	  
       }
        return false;
       }     
	public void logic(){
		 // Runs once per frame and steps changex toward the new page. After the fourth step it
		 // ends the slide and applies the new page's visibility.
		 if(changedirection!=ListView.NO_changeing){
		   if(changedirection==GO_RIGHT){		      
	         changex+=	changeSpend;
	         count++;
		    }else if(changedirection==GO_left){
			 changex-=	changeSpend;	
			 count++;
		       }
		      if(count%4==0){
		    	  changedirection=NO_changeing;
		    	  howmangDisplay();
		      }
	        }		
       		}
	public void draw(){
		try {
			  if(sh != null) {
				  canvas = sh.lockCanvas();
		    		canvas.drawColor(Color.WHITE);	
		    		canvas.drawBitmap(Util.getImagebgjpg("bg", true), 0, 0, paint);
		    	
		    		for(int z=0;z<gameimage.length;z++){
						gameimage[z].draw(canvas, paint);
						// Each cell is drawn before its position is updated, so a frame draws the
						// position from the previous frame's changex.
						gameimage[z].setTopLeft(z%2*375+120+(z/2*960)+changex, 140);
					}
		    		for( int i=0;i<buttons.length;i++){
		    			buttons[i].draw(canvas, paint);
		    		}  		    
		    	  }
			}catch(Exception e) {
				e.printStackTrace();
			}finally{
				if(canvas != null){
					// lockCanvas can return null when the surface is not ready, and only a
					// non-null canvas is unlocked.
					sh.unlockCanvasAndPost(canvas);
				}
			}
	}
	
		public void reset() {
			if (NowpageNo < 3) {
			}
		}

		private void resetAllButtonImage() {
			
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int ex = (int) event.getX();
			int ey = (int) event.getY();
			int action = event.getAction();
			//检测按钮被点击
			for(int i = 0; i < 3; i++){
				if(buttons[i].checkTouch(ex, ey)){
					if (action == MotionEvent.ACTION_DOWN) {
						// Button presses are refused during a slide. Returning false on
						// ACTION_DOWN also means Android sends this view no more events for that
						// gesture.
						if(changedirection!=NO_changeing){
							return false;
						}
						Util.playMedia(R.raw.hit);
						buttons[i].setImage(Util.getImage(buttonImages2[i],true));
						// Home sends message 1; previous and next only set the direction and page
						// and leave the animation to logic.
						if(i==0){
							
							mContext.myHandler.sendEmptyMessage(1);
						}
						else if(i==1){
							if(NowpageNo==1){
								return true;
							}
							changedirection=GO_RIGHT;
							NowpageNo--;
						}else if(i==2){
							if(NowpageNo==maxPageNo){
								return true;
							}
							changedirection=GO_left;
							NowpageNo++;
						}
				 
					}else if(action == MotionEvent.ACTION_UP) {
						try {
							// The pressed image is kept for BUTTON_TIME before the normal one
							// returns, and this sleep blocks the UI thread.
							Thread.sleep(BUTTON_TIME);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						buttons[i].setImage(Util.getImage(buttonImages[i],true));
					}
					return true;
				}
			}
			for(int i = 0; i < gameimage.length; i++){
				if(gameimage[i].checkTouch(ex, ey)){
					if (action == MotionEvent.ACTION_DOWN) {
						// A closed cell ignores the tap and drops the rest of that gesture.
						if(!gameimage[i].isopen())return false;
						Util.playMedia(R.raw.hit);
						// Cells are numbered from 1, so index 2 stores 3.
						Util.classes=i+1;
						mContext.myHandler.sendEmptyMessage(4);
				
					}else if(action == MotionEvent.ACTION_UP) {
						try {
							Thread.sleep(BUTTON_TIME);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
				 }
					return true;
				}
				}
		
			// Only touches that missed every button and cell count as swipes: the down x is kept
			// and compared with the up x in onFling.
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			mx0 = ex;
			break;
			case MotionEvent.ACTION_UP:
			mx1 = ex;
			onFling(mx0, mx1);
			break;
			default:
				break;
			}
			return true;
		}
	}
