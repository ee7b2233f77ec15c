/*
 * Draws a level grid of 90 tiles, laid out as 5 pages of 3 rows by 6 columns, each page 960 design
 * units wide. Tiles are marked open from saved records. A render thread calls logic then myDraw
 * about every 20 ms. A horizontal swipe of more than 80 px picks a direction and page number;
 * logic then shifts changex by 240 per frame for 4 frames, one page width, and afterwards shows
 * only the tiles of the current page. Touching the back button sends message 2, and touching an
 * open tile starts GameActivity with that tile's index and finishes this activity.
 */
package com.zalvatec;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dizigui3.R;
import com.dravorio.game.Base;

import java.util.List;

import savadata.highplaylogs;

// 关卡选择界面类
public class Guanka extends SurfaceView implements SurfaceHolder.Callback,
		Runnable, Settings {
	MainActivity activity;
	private SurfaceHolder sfh;
	private Paint paint;
	private Canvas canvas;
	/**
	 * Written by the surface callbacks on the UI thread and read by the render loop, which stops
	 * once it is false.
	 */
	private volatile boolean flag;
	private Base backbutton;
	/**
	 * ex1 records x at ACTION_DOWN and ex2 at ACTION_UP, for touches outside the buttons. Their
	 * difference drives onFling.
	 */
	private float ex1, ex2;
	public guankaBase[] guankaimage;
	/********** 纪录有多少页，动画 ******************/
	public static final int GO_RIGHT = 1;// 向左翻转
	public static final int GO_left = 2;// 向右翻转
	public static final int NO_changeing = 0;// 不动
	/**
	 * 240 per frame over 4 frames adds up to 960, exactly one page.
	 */
	private int changedirection, changeSpend = 240;
	/**
	 * count runs across all swipes, and each swipe adds 4, so count % 4 == 0 marks the end of a
	 * slide. changex is the cumulative offset, so page n rests at -(n-1)*960.
	 */
	private int count, changex = 0;
	private int NowpageNo = 1;
	private Thread th;

	public Guanka(Context context, MainActivity activity) {
		super(context);
		this.activity = activity;
		sfh = this.getHolder();
		sfh.addCallback(this);
		paint = new Paint();
		paint.setAntiAlias(true);
		// 设置焦点
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.setKeepScreenOn(true);
		init();
	}

	public void init() {
		// Tile p is open only when p < tempLogs.size(), and it takes record p's bitPrecnet
		// truncated to int. With 3 records, tiles 0-2 (levels 1-3) are open.
		List<highplaylogs> tempLogs = activity.mange.query();
		guankaimage = new guankaBase[90];
		int i, j, p;
		p = 0;
		// 页数
		for (int n = 0; n < 5; n++) {
			for (i = 0; i < 3; i++) {
				for (j = 0; j < 6; j++) {
					guankaimage[p] = new guankaBase();
					// x = (j*150 + 55 + n*960) * Xscale, so the first tile of page 2 sits at 1015
					// design units, just past the first page.
					guankaimage[p].setTopLeft(
							(int) ((j * 150 + 55 + n * 960) * Util.Xscale),
							(int) ((i * 150 + 140) * Util.Yscale));
					if (p < tempLogs.size()) {
						guankaimage[p].setData(true,
								(int) (tempLogs.get(p).bitPrecnet), p + 1);
					} else {
						guankaimage[p].setData(false, 0, p + 1);
					}
					p++;
				}
			}
		}
		howmangDisplay();
		backbutton = new Base("win/back1.png", true);
		backbutton.setTopLeft((int) (40 * Util.Xscale),
				(int) (30 * Util.Yscale));
		backbutton.restore();
	}

	public boolean onFling(float preX, float thisX) {
		boolean flag = false;
		// Swipes are ignored while a slide is running.
		if (changedirection == NO_changeing) {
			// A finger moving left by more than 80 raw pixels goes to the next page. On page 5 it
			// returns true without moving, and a rightward swipe on page 1 returns false.
			if (preX - thisX > 80) {
				// 向右滑
				if (NowpageNo == 5) {
					flag = true;
				} else {
					changedirection = GO_left;
					NowpageNo++;
					flag = true;
				}
			} else if (preX - thisX < -80) {
				// 向左滑
				if (NowpageNo == 1) {

				} else {
					changedirection = GO_RIGHT;
					NowpageNo--;
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * 每页的动画显示
	 */
	public void howmangDisplay() {
		// Suspends every tile, then restores only indexes (NowpageNo-1)*18 to NowpageNo*18-1, so
		// page 2 shows tiles 18-35.
		for (int i = 0; i < guankaimage.length; i++) {
			guankaimage[i].suspend();
		}
		int i;
		for (i = (NowpageNo - 1) * 18; i < (NowpageNo * 18)
				&& i <= guankaimage.length - 1; i++) {
			guankaimage[i].restore();
		}
	}

	@Override
	public void run() {
		while (flag) {
			long start = System.currentTimeMillis();
			logic();
			myDraw();
			long end = System.currentTimeMillis();
			try {
				if (end - start < 20) {
					Thread.sleep(20 - (end - start));
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 逻辑方法
	 */
	public void logic() {
		if (changedirection != NO_changeing) {
			if (changedirection == GO_RIGHT) {
				changex += changeSpend;
				count++;
			} else if (changedirection == GO_left) {
				changex -= changeSpend;
				count++;
			}
			if (count % 4 == 0) {
				changedirection = NO_changeing;
				// The new page's tiles are restored only after the slide ends, so only the old
				// page is visible while it moves.
				howmangDisplay();
			}
		}
	}

	public void myDraw() {
		int p = 0;
		try {
			canvas = sfh.lockCanvas();
			if (canvas != null) {
				canvas.drawBitmap(Util.getImagebgjpg("bg", true), 0, 0, paint);
				backbutton.draw(canvas, paint);
				// Tiles are drawn before their positions are recomputed below, so each frame shows
				// the offsets set in the previous frame.
				for (int i = 0; i < guankaimage.length; i++) {
					guankaimage[i].draw(canvas, paint);
				}
				// 在此注意页数
				for (int n = 0; n < 5; n++) {
					for (int i = 0; i < 3; i++) {
						for (int j = 0; j < 6; j++) {
							guankaimage[p]
									.setTopLeft(
											(int) ((j * 150 + 55 + n * 960 + changex) * Util.Xscale),
											(int) ((i * 150 + 140) * Util.Yscale));
							p++;
						}
					}
				}
				// 画小圈
				for (int i = 0; i < 5; i++) {
					// Five empty dots sit 30 design units apart from x = 400. The filled dot marks
					// the current page, so page 3 puts it at 460.
					canvas.drawBitmap(
							Util.getImage("btn-03B", true),
							(int) ((400 + 30 * i) * Util.Xscale),
							(int) (600 * Util.Yscale), paint);
				}
				// 画填充圈
				canvas.drawBitmap(Util.getImage("btn-03A", true),
						(400 + 30 * (NowpageNo - 1)) * Util.Xscale,
						(int) (600 * Util.Yscale), paint);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (canvas != null) {
				sfh.unlockCanvasAndPost(canvas);
			}
		}
	}

	public boolean onTouchEvent(MotionEvent e) {
		int ex = (int) e.getX();
		int ey = (int) e.getY();
		int action = e.getAction();
		boolean flag = true;
		// The back button is checked first. A press sleeps BUTTON_TIME on the UI thread before
		// sending message 2.
		if (backbutton.checkTouch(ex, ey)) {
			if (action == MotionEvent.ACTION_DOWN) {
				Util.playMedia(R.raw.hit);
				backbutton.setImage(Util.getImage("win/back2", true));
				try {
					Thread.sleep(BUTTON_TIME);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				activity.myHandler.sendEmptyMessage(2);
				return flag;
			} else if (action == MotionEvent.ACTION_UP) {
				backbutton.setImage(Util.getImage("win/back1", true));
				return flag;
			}
		}
		for (int i = 0; i < guankaimage.length; i++) {
			// A touch on any tile returns early, so a swipe that starts on a tile never records
			// ex1. A closed tile returns false. An open tile passes its 0-based index as "which",
			// and GameActivity adds one to it.
			if (guankaimage[i].checkTouch(ex, ey)) {
				if (action == MotionEvent.ACTION_DOWN) {
					Intent intent = new Intent();
					if (!guankaimage[i].isopen()) {
						flag = false;
						return flag;
					}
					Util.playMedia(R.raw.hit);
					Bundle bundle = new Bundle();
					bundle.putInt("which", i);
					intent.putExtras(bundle);
					intent.setClass(activity, GameActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
				return true;
			}
		}
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			ex1 = e.getX();
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			ex2 = e.getX();
			onFling(ex1, ex2);
		}
		return flag;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		flag = true;
		th = new Thread(this);
		th.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Joining makes sure the render thread has stopped drawing before the surface goes away.
		flag = false;
		try {
			th.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
