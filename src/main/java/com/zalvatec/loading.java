/*
 * Loading screen drawn on a SurfaceView by its own thread. surfaceCreated starts the loop, and
 * each frame advances a red progress line and two sprite animations. surfaceDestroyed stops and
 * joins the thread, then clears the cached loading images. Once the line passes x 700, it posts
 * message 22 to the activity's handler.
 */
package com.zalvatec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class loading extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {

	private SurfaceHolder sfh;
	/**
	 * volatile so that the render thread sees surfaceDestroyed clear it and leaves the loop.
	 */
	private volatile boolean flag = false;
	private Canvas canvas;
	private int count;
	private int action = 100;
	MainActivity activity;
	Context context;
	private Paint paint;
	Spirit guagua;
	Spirit loadbitmap;
	private int stopX = 350;
	private Thread th;
	Bitmap shengxian;
	Bitmap start;
	Bitmap background;
	public loading(Context context, MainActivity activity) {

		super(context);
		this.activity = activity;
		this.context = context;
		sfh = this.getHolder();
		sfh.addCallback(this);
		paint = new Paint();
		canvas = new Canvas();
		paint.setAntiAlias(true);

		guagua = new Spirit("loading/gua00", 5, 0, 440, 340, 1, true);
		guagua.setHowdicircle(2);
		guagua.ChangeAnimateState();
		loadbitmap = new Spirit("loading/loading00", 21,0, 550, 400, 1, true);
		loadbitmap.ChangeAnimateState();

		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setKeepScreenOn(true);
	}

	/**
	 * Aims for about 10 frames per second: each frame sleeps for whatever remains of 100 ms, and a
	 * frame that runs longer does not sleep.
	 */
	public void run() {

		// 当窗体存在时进行循环绘画
		while (flag) {
			// 记录当前时间
			long startTime = System.currentTimeMillis();

			logic();// 游戏数据修改
			myDraw();
			// 记录绘画完后的时间
			long endTime = System.currentTimeMillis();
			// 得到程序执行需要的时间
			long timeUsed = endTime - startTime;
			// 若小于规定的时间
			if (timeUsed < 100) {
				try {
					// 休息一下
					Thread.sleep(100 - timeUsed);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void logic(){
		// stopX starts at 350 and grows by 15 per frame, first exceeding 700 at 710 after 24
		// frames (about 2.4 s); the message is sent again on every later frame until the thread
		// stops.
		stopX+=15;
		guagua.logic();
		loadbitmap.logic();
		if(stopX>700){
			activity.myHandler.sendEmptyMessage(22);
		}
	}


	public void myDraw() {

		try {
			canvas = sfh.lockCanvas();
			if (canvas != null) {
				canvas.drawColor(0xFF000000);
				//画进度条
				paint.setColor(0xFFFF0000);
				canvas.drawLine(100, 480, stopX, 480, paint);
				guagua.draw(canvas, paint);
				loadbitmap.draw(canvas, paint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// Posts only a canvas that lockCanvas actually returned; it returns null when the
			// surface is not ready.
			if (canvas != null)
				sfh.unlockCanvasAndPost(canvas);
		}

	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		flag = true;
		th = new Thread(this);
		th.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		flag = false; // in any case stop animation.
		try {
			// Joining first ensures the thread no longer draws, so the images are cleared only
			// after the last frame.
			th.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		Util.clearHashImage("loading/");
	}

}
