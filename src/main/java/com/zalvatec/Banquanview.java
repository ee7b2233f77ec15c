/*
 * Shows a full-screen page with a background, a fixed image and one home button, and reports a
 * press of that button by sending message 1 to the activity's handler. surfaceCreated starts a
 * render thread that calls update and draw about every 20 ms until surfaceDestroyed clears the
 * volatile active flag and joins it. Touches arrive on the UI thread and only swap the button's
 * image, which the render thread shows on its next frame.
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

// 版权界面类
public class Banquanview extends SurfaceView implements Runnable,
		SurfaceHolder.Callback {
	public MainActivity mContext;
	private volatile boolean active;// 线程运行标志
	private Thread thread;
	private int count;
	private SurfaceHolder sh;
	private Canvas canvas;
	private Paint paint;
	/**
	 * These three arrays run in parallel, indexed by button: the default image name, the pressed
	 * image name, and the top-left position in design units. init scales the position by
	 * Util.Xscale and Util.Yscale, so with Xscale 1.5 the home button's left edge lands at 60 px.
	 */
	private String[] buttonImages = new String[] { "home" };
	private String[] buttonImages2 = new String[] { "homea" };
	private int buttonPosit[][] = new int[][] { { 40, 58 } };
	private Base buttons[];

	public Banquanview(Context context) {
		super(context);
		mContext = (MainActivity) context;
		paint = new Paint();
		canvas = new Canvas();
		paint.setAntiAlias(true); // 去锯齿
		sh = this.getHolder();
		sh.addCallback(this);// 添加回调接口
		init();
	}

	private void init() {
		buttons = new Base[buttonImages.length];
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new Base(buttonImages[i], true);
			buttons[i].setTopLeft((int) (buttonPosit[i][0] * Util.Xscale),
					(int) (buttonPosit[i][1] * Util.Yscale));
			buttons[i].restore();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		active = true;
		// A new render thread starts each time the surface is created. surfaceDestroyed clears
		// active, which ends its loop, and waits for it.
		thread = new Thread(this);
		thread.start();// 启动线程
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		active = false;
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		long startTime;
		long endTime;
		while (active) {
			try {
				startTime = System.currentTimeMillis();
				update();
				draw();
				endTime = System.currentTimeMillis();
				// Pads each frame to 20 ms: a frame that took 5 ms sleeps 15, and a frame longer
				// than 20 ms does not sleep.
				if (endTime - startTime < 20) {
					Thread.sleep(20 - (endTime - startTime));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void update() {
	}

	public void draw() {
		try {
			if (sh != null) {
				canvas = sh.lockCanvas();
				canvas.drawColor(Color.WHITE);
				paint.setColor(Color.BLUE);
				canvas.drawBitmap(Util.getImagebgjpg("bg", true), 0, 0, paint);
				canvas.drawBitmap(Util.getImage("shenming", true), 0, 0, paint);
				for (int i = 0; i < buttons.length; i++) {
					buttons[i].draw(canvas, paint);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Runs even when drawing throws, so a locked canvas is still posted and the surface is
			// released for the next frame.
			if (canvas != null) {
				sh.unlockCanvasAndPost(canvas);
			}
		}
	}

	// 全部恢复缺省图片对象
	private void resetAllButtonImage() {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setImage(Util.getImage(buttonImages[i], true));
		}
	}

	public void setLogo() {
		mContext.myHandler.sendEmptyMessage(1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		boolean flag = false;
		int ex = (int) e.getX();
		int ey = (int) e.getY();
		int eAction = e.getAction();
		// Only button 0 is tested, and the touch is consumed only inside it; any other touch
		// returns false.
		if (buttons[0].checkTouch(ex, ey)) {
			flag = true;
			// A press plays the hit sound, shows the pressed image and sends the message at once.
			// Release only restores the default image.
			if (eAction == MotionEvent.ACTION_DOWN) {
				Util.playMedia(R.raw.hit);
				buttons[0].setImage(Util.getImage(buttonImages2[0], true));
				setLogo();
			} else if (eAction == MotionEvent.ACTION_UP) {
				buttons[0].setImage(Util.getImage(buttonImages[0], true));
			}
		}
		return flag;
	}
}
