/*
 * Draws the opening menu: background, title, the gold and xin counts from the userinfo record,
 * four menu buttons, two toggles for Util.issound and Util.isbgMusic and, while isshoping is true,
 * a shop overlay with three buy rows. A render thread started in surfaceCreated redraws about
 * every 20 ms. On the UI thread, onTouchEvent changes isshoping, isshow, the button images and the
 * Util sound flags, and the next frame picks these up. A purchase changes gold and xin on the
 * shared user record and saves it through mContext.mange. Other menu taps send message 2 or 3 to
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
import android.widget.Toast;

import com.dizigui3.R;
import com.dravorio.game.Base;

import savadata.userinfo;

public class LogoView extends SurfaceView implements Runnable, SurfaceHolder.Callback,Settings {

	private Base[] buttons;
	private Base[] setbuttons;
	private Base[] buybuttons; 
	private Base closebutton;
	/**
	 * Fetched once in the constructor; draw reads it every frame, and buyxin changes and saves it.
	 */
	userinfo user;
	private String buttonImages[] ={"welcome/start1","welcome/set","bq","welcome/shop"};
	private String buttonImages2[] ={"welcome/start2","welcome/set1","bqa","welcome/shop1"};
	private String setbuttonImages[] ={"welcome/yx.png","welcome/yy.png"};
	private String setbuttonImages2[] ={"welcome/yx1.png","welcome/yy1.png"};
	/**
	 * Unscaled positions in buttonImages order; init multiplies them by Util.Xscale and
	 * Util.Yscale without changing the array.
	 */
	private int buttonPosit[][]={{305,425},{25,520},{820,520},{680,520}};
	private int setbuttonPosit[][]={{65,430},{145,525}};
	/**
	 * isshow is true while the settings toggles are restored; isshoping is true while the shop
	 * overlay is drawn and handles touches.
	 */
	private boolean isshow=false;
	private boolean isshoping;
	public MainActivity mContext;
	private SurfaceHolder sh;
	private Canvas canvas;
	private Paint paint;
	private volatile boolean active;
	private Thread thread;
	public LogoView(Context context) {
		super(context);
		mContext = (MainActivity) context;
		paint = new Paint();
		canvas = new Canvas();
		paint.setAntiAlias(true);
		//设置SurfaceView 监听
		sh = this.getHolder();
		sh.addCallback(this);
		// buybuttons must be allocated before init, which fills it.
		buybuttons = new Base[3];
		user=mContext.mange.isnewPlay();	
		init();
	
	
}

	private void init() {
		int i;
		buttons= new Base[buttonImages.length];
		for (i=0;i<buttons.length;i++){
			buttons[i]=new Base(buttonImages[i],true);
			buttons[i].setTopLeft((int) (buttonPosit[i][0] *Util.Xscale), (int) (buttonPosit[i][1] *Util.Yscale));
			buttons[i].restore();	
	    }
		setbuttons= new Base[setbuttonImages.length];
		// Each toggle starts on its first image when its flag is on and on its second image when
		// it is off, the same pairing onTouchEvent uses after a toggle.
		for (i=0;i<setbuttonImages.length;i++){
			if(i==0){
				if(Util.issound)
			  setbuttons[i]=new Base(setbuttonImages[i],true);
				else setbuttons[i]=new Base(setbuttonImages2[i],true);
			}else if(i==1){
				if(Util.isbgMusic)
					  setbuttons[i]=new Base(setbuttonImages[i],true);
						else setbuttons[i]=new Base(setbuttonImages2[i],true);
			}
			setbuttons[i].setTopLeft((int) (setbuttonPosit[i][0] *Util.Xscale), (int) (setbuttonPosit[i][1] *Util.Yscale));
	    }
		for(i=0;i<buybuttons.length;i++){
			buybuttons[i] = new Base("welcome/dh.png", true);
			// Buy buttons sit 110 units apart, at y = 258, 368 and 478 before scaling.
			buybuttons[i].setTopLeft((int)(590*Util.Xscale), (int) ((258+i*110)* Util.Yscale));
			buybuttons[i].restore();	
		}
		closebutton =new Base("cha", true);
		closebutton.restore();
		closebutton.setTopLeft((int)(750* Util.Xscale), (int)(115*Util.Yscale));
	   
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
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	
	}

	@Override
	public void run() {
		while (active) {
			try {
				long startTime = System.currentTimeMillis();	
	             update();
	             draw();
	             long endTime = System.currentTimeMillis();
				// Frames aim at 20 ms, and only the time left after update and draw is slept.
				if (endTime - startTime < 20) {
					Thread.sleep(20 - (endTime - startTime));
				}
	
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
	}
	
	public void update(){
		
	}
	public void draw(){
try {
	  if(sh != null) {
			canvas = sh.lockCanvas();
    		canvas.drawColor(Color.WHITE);
    		paint.setColor(Color.BLUE);
    		canvas.drawBitmap(Util.getImagebgjpg("bg", true), 0, 0, paint);
    		canvas.drawBitmap(Util.getImage("welcome/title", true), 0, 0, paint);	
    		canvas.drawBitmap(Util.getImage("welcome/gold", true), (int)(480*Util.Xscale),(int)(51*Util.Yscale), paint);
    		DrawNum.drawNum(user.gold, canvas, paint, (int)(540*Util.Xscale),(int)(56*Util.Yscale));
    		// A different icon is drawn when xin is 0.
    		if((user.xin==0)){
    			canvas.drawBitmap(Util.getImage("xin_02.png", true),(int)(730*Util.Xscale),(int)(50*Util.Yscale), paint);
    		}else{	
    			canvas.drawBitmap(Util.getImage("xin", true), (int)(730*Util.Xscale),(int)(50*Util.Yscale), paint);
    		    }
    		DrawNum.drawNum(user.xin, canvas, paint, (int)(800*Util.Xscale),(int)(58*Util.Yscale));
    		
    		for( int i=0;i<buttons.length;i++){
    			buttons[i].draw(canvas, paint);
    		    }  		
    		for(int i=0;i<setbuttons.length;i++){
    			setbuttons[i].draw(canvas, paint);
    		     }
    		if(isshoping){
    	     	canvas.drawBitmap(Util.getImage("mainview/bg-06.png", true),0,0, paint);	     	  
    		    canvas.drawBitmap(Util.getImage("welcome/shopbg", true),(145)*Util.Xscale,115*Util.Yscale, paint);    //商店边框	  
    		    closebutton.draw(canvas, paint);
    		    for(int i=0;i<buybuttons.length;i++){//画购买按钮
    		    	canvas.drawBitmap(Util.getImage("xin.png",true),208*Util.Xscale,(260+i*110)*Util.Yscale, paint);//画信的图片
    		    	canvas.drawBitmap(Util.getImage("cha",true),254*Util.Xscale,(262+i*110)*Util.Yscale, paint);//画叉钩的图片
    		    	// Row i shows 1+i*5 xin (1, 6, 11) and 288+i*1400 gold (288, 1688, 3088);
    		    	// these numbers must match what buyxin charges and adds.
    		    	DrawNum.drawNum(1+i*5,canvas,paint,(int)(300*Util.Xscale),(int)((270+i*110)*Util.Yscale));
    		    	canvas.drawBitmap(Util.getImage("welcome/gold", true),406*Util.Xscale,(255+i*110)*Util.Yscale, paint);
    		    	DrawNum.drawNum(288+(i*5*280),canvas,paint,(int)(461*Util.Xscale),(int)((265+i*110)*Util.Yscale));
    		    	buybuttons[i].draw(canvas, paint);
    		    }
    	}
       }
}catch(Exception e) {
		e.printStackTrace();
	}finally{
		if(canvas != null){
			sh.unlockCanvasAndPost(canvas);
		}
	}
	}

	private void resetAllButtonImage() {
		// Restores the normal images of the four menu buttons and the three buy buttons. The
		// toggles are left alone because their image shows whether they are on or off.
		for(int i=0;i<buttons.length;i++){
			buttons[i].setImage(Util.getImage(buttonImages[i],true));
		}
		for(int i=0;i<buybuttons.length;i++){
			buybuttons[i].setImage(Util.getImage("welcome/dh.png", true));
		}
	}
	//发送消息进入list界面
	public void setList(){
		mContext.myHandler.sendEmptyMessage(2);
	}
	//购买信信息执行
	public boolean buyxin(int itemnum) {
		// Index 0 costs 288 for 1 xin, index 1 costs 1688 for 6, and index 2 costs 3088 for 11.
		// Gold equal to the price is enough: 288 gold buys item 0 and leaves 0.
		switch(itemnum) {
		case 0:
			if(user.gold<288)
				return false;
			else{
				user.xin++;
			user.gold-=288;
			}
			break;
		case 1:
			if(user.gold<1688)
				return false;
			else{
				user.xin+=6;
				user.gold-=1688;
			}
			break;
		case 2:
			if(user.gold<3088)
				return false;
			else{
				user.xin+=11;
				user.gold-=3088;
			}
			break;	
		}
		// Any other index matches no case, so nothing changes, but the record is still saved and
		// true is returned.
		mContext.mange.updateUseinfo(user);
		return true;
	}
	
	
	
	//主界面监听器
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int ex = (int) event.getX();
		int ey = (int) event.getY();
		int action = event.getAction();
		//检测按钮被点击
		if(isshoping){//商店是否被打开
			// While the shop is open, only the close and buy buttons react, and every other touch
			// reaches the final return.
			if(closebutton.checkTouch(ex, ey)){
				if(action == MotionEvent.ACTION_DOWN) {
					Util.playMedia(R.raw.hit);
					try {
						Thread.sleep(BUTTON_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					isshoping=false;
					// This also restores the shop button, whose pressed image was set when the
					// shop opened.
					resetAllButtonImage();
					return true;
				}
			}
			for(int i=0;i<buybuttons.length;i++){
				if(buybuttons[i].checkTouch(ex, ey)){
					if(action == MotionEvent.ACTION_DOWN) {
						Util.playMedia(R.raw.hit);
						buybuttons[i].setImage(Util.getImage("welcome/dha",true));
						// The result of buyxin picks the success toast or the not-enough-gold
						// toast.
						if(buyxin(i)){
							Toast.makeText(mContext, "购买成功!", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(mContext, "金币不足!",Toast.LENGTH_SHORT).show();
						}
						return true;
					}else if(action == MotionEvent.ACTION_UP) {
						try {
							Thread.sleep(BUTTON_TIME);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						resetAllButtonImage();
						return true;
					}
				}
				
			}
			
			}
		else {
		if(isshow){//设置界面是否打开
		  if(action == MotionEvent.ACTION_DOWN) {//是点击按钮
			   // With the panel open, a down on either toggle flips its Util flag and image.
			   // Turning background music off stops all media, and turning it on plays R.raw.bj2.
			   if( setbuttons[0].checkTouch(ex, ey)){//音效是否被选中
				   Util.playMedia(R.raw.hit);
				   if(Util.issound){
					   Util.issound=false;
					   setbuttons[0].setImage(Util.getImage(setbuttonImages2[0],true));
				   }else{
					   Util.issound=true;
					   setbuttons[0].setImage(Util.getImage(setbuttonImages[0],true));
				   }
				   return true;
			   }else if(setbuttons[1].checkTouch(ex, ey)){
				   Util.playMedia(R.raw.hit);
				 if(Util.isbgMusic){
					  Util.isbgMusic=false;
					  Util.stopAllMedia();
					   setbuttons[1].setImage(Util.getImage(setbuttonImages2[1],true));
				   }else{
					   Util.isbgMusic=true;
					   Util.playbgMedia(R.raw.bj2);
					   setbuttons[1].setImage(Util.getImage(setbuttonImages[1],true));
				   
				   }
				  return true;
			   }
			// Any other down closes the panel. There is no return here, so the same tap goes on to
			// the start, button 2 and shop checks below.
			if (action == MotionEvent.ACTION_DOWN) {//是否点击其他地方或关闭
			Util.playMedia(R.raw.hit);
			buttons[1].setImage(Util.getImage(buttonImages[1],true));
			for(int i=0;i<setbuttonImages.length;i++){
				setbuttons[i].suspend();
			 } 
			isshow=false;
		    }
		  }
		}else  if(buttons[1].checkTouch(ex, ey)) {
			if(action == MotionEvent.ACTION_DOWN) {
			Util.playMedia(R.raw.hit);
			buttons[1].setImage(Util.getImage(buttonImages2[1],true));
			for(int i=0;i<setbuttonImages.length;i++){
				setbuttons[i].restore();
		    }
			isshow=true;
			return true;
		    }
		  }
		if(buttons[0].checkTouch(ex, ey)){
			// Start sends message 2 through setList and, unlike the other menu buttons, sets no
			// pressed image.
			if(action == MotionEvent.ACTION_DOWN) {
				Util.playMedia(R.raw.hit);
				setList();
				return true;
			}else if(action == MotionEvent.ACTION_UP) {
				try {
					Thread.sleep(BUTTON_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				resetAllButtonImage();
				return true;
			}
			
		}
		// Button 2 shows its pressed image and sends message 3.
		if(buttons[2].checkTouch(ex, ey)){
			if(action == MotionEvent.ACTION_DOWN) {
				Util.playMedia(R.raw.hit);
				buttons[2].setImage(Util.getImage(buttonImages2[2],true));
				mContext.myHandler.sendEmptyMessage(3);
				return true;
			}else if(action == MotionEvent.ACTION_UP) {
				try {
					Thread.sleep(BUTTON_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				resetAllButtonImage();
				return true;
			}
		}
		if(buttons[3].checkTouch(ex,ey)){
			 if(action == MotionEvent.ACTION_DOWN) {
				 Util.playMedia(R.raw.hit);
					buttons[3].setImage(Util.getImage(buttonImages2[3],true));
					// The shop opens on ACTION_DOWN, so the matching ACTION_UP goes to the shop
					// branch. The shop button's normal image comes back through
					// resetAllButtonImage when the shop is closed or a buy button is released.
					isshoping=true;
                    return true;
			 }else if(action == MotionEvent.ACTION_UP) {
					try {
						Thread.sleep(BUTTON_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					resetAllButtonImage();
					return true;
				}
		}
		}
		// A down that nothing handled returns false, so Android sends this view no more events for
		// that gesture.
		if(action == MotionEvent.ACTION_UP) {
			return true;
		}else{
			return false;	
		}
	}

}
