/*
 * Holds one bitmap sprite with both its centre (x, y) and its top-left corner (x0, y0), and keeps
 * the two in step through setImage, setTopLeft and setPosition. setTargetPosition starts a move
 * that update advances once per call by a fixed step along the straight line to the target. When
 * the remaining distance is at most that step, the sprite snaps to the target, or, with hideAtEnd,
 * returns to the centre recorded by setPositionInitial and is suspended. draw and checkTouch act
 * only while visible, and static helpers give two-digit numbers, distances and a weighted grey
 * copy of a bitmap.
 */
package com.dravorio.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalvatec.Util;

/**
 * 精灵基类：一幅图像，带中心坐标、左上角坐标、可见与活动状态，以及向目标点的移动
 */
public class Base
{
	/**
	 * Doubles let the centre sit on a half pixel: setTopLeft(0, 0) with w 15 gives x 7.5.
	 */
	public double x, y; // 中心坐标
	public int x0, y0; // 左上角坐标
	public int w, h;
	public Bitmap curImage;
	public boolean visible; // restore() 之前不显示
	public boolean active;
	public boolean finishMove;
	public boolean selected;
	public int id2;

	private int initX, initY; // 初始中心坐标
	private int targetX, targetY, speed;
	private boolean moving, hideAtEnd;

	public Base()
	{
	}

	public Base(String name, boolean isAssets)
	{
		this(Util.getImage(name, isAssets));
	}

	public Base(Bitmap bmp)
	{
		setImage(bmp);
	}

	public void setImage(Bitmap bmp)
	{
		curImage = bmp;
		w = bmp.getWidth();
		h = bmp.getHeight();
		// Re-derives the centre from the kept corner, so a differently sized image keeps its
		// top-left and shifts its centre; before any placement the corner is (0, 0).
		setTopLeft(x0, y0);
	}

	public void setTopLeft(int l, int t)
	{
		x0 = l;
		y0 = t;
		x = l + w / 2.0;
		y = t + h / 2.0;
	}

	public void setPosition(int cx, int cy)
	{
		x = cx;
		y = cy;
		// Integer halving: w 15 at cx 100 gives x0 93, so setPosition and setTopLeft are not exact
		// inverses for odd sizes.
		x0 = cx - w / 2;
		y0 = cy - h / 2;
	}

	public void setPositionInitial(int cx, int cy)
	{
		initX = cx;
		initY = cy;
		setPosition(cx, cy);
	}

	/**
	 * 显示精灵，此后每次 update() 中心向 (tx, ty) 移动 speed 像素；到达后 finishMove 为 true，
	 * hideAtEnd 时回到初始中心并挂起
	 */
	public void setTargetPosition(int tx, int ty, int speed, boolean hideAtEnd)
	{
		targetX = tx;
		targetY = ty;
		this.speed = speed;
		this.hideAtEnd = hideAtEnd;
		finishMove = false;
		moving = true;
		// Starting a move also shows and activates a suspended sprite.
		restore();
	}

	public void update()
	{
		if (!moving)
			return;
		double d = getDistance(x, y, targetX, targetY);
		// Stops once the next step would reach or pass the target; this also catches d of 0, so
		// the division below never sees zero.
		if (d <= speed)
		{
			moving = false;
			finishMove = true;
			if (hideAtEnd)
			{
				// initX and initY stay 0 unless setPositionInitial was called.
				setPosition(initX, initY);
				suspend();
			} else
			{
				setPosition(targetX, targetY);
			}
			return;
		}
		// Steps speed pixels along the unit direction: from (0, 0) toward (30, 40) at speed 10, d
		// is 50 and the centre becomes (6, 8).
		setPosition((int) Math.round(x + (targetX - x) * speed / d), (int) Math.round(y + (targetY - y) * speed / d));
	}

	public void restore()
	{
		visible = true;
		active = true;
	}

	public void suspend()
	{
		visible = false;
		active = false;
	}

	public void draw(Canvas canvas, Paint paint)
	{
		if (visible)
			canvas.drawBitmap(curImage, x0, y0, paint);
	}

	public boolean checkTouch(int tx, int ty)
	{
		return visible && Rect.contains(x0, y0, w, h, tx, ty);
	}

	/**
	 * 两位帧编号：1 -> "01"
	 */
	public static String getFullNumber(int n)
	{
		return n < 10 ? "0" + n : "" + n;
	}

	public static double getDistance(double x1, double y1, double x2, double y2)
	{
		return Math.hypot(x2 - x1, y2 - y1);
	}

	/**
	 * 灰度副本：每个像素的灰度为红、绿、蓝按给定权重之和
	 */
	public static Bitmap convertToBlackWhite(Bitmap bmp, double r, double g, double b)
	{
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++)
		{
			int p = pixels[i];
			// Red, green and blue come from bits 16–23, 8–15 and 0–7; the weighted sum is capped
			// at 255 and written to all three channels.
			int grey = (int) Math.min(255, ((p >> 16) & 0xFF) * r + ((p >> 8) & 0xFF) * g + (p & 0xFF) * b);
			// The source pixel's alpha is kept unchanged.
			pixels[i] = (p & 0xFF000000) | (grey << 16) | (grey << 8) | grey;
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
