/*
 * Static helpers that draw a number or time as a row of glyph bitmaps fetched through
 * Util.getImage. Each glyph is placed at the start x plus the summed widths of every glyph before
 * it. The variants differ in which glyph set they use ("shu/z" or "shu/num"), in extra glyphs for
 * '.', ':' and a trailing 'z' suffix, and in whether the row is centred. The width sum is rebuilt
 * from scratch for each glyph, so a row of n glyphs fetches about n²/2 images for spacing alone.
 */
package com.zalvatec;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DrawNum {

	/**
	 * 只绘制正整数
	 * 
	 * @param FirstNum
	 *            要绘制的高分数 记住只能整数
	 * @param canvas
	 * @param paint
	 * @param x0
	 *            开始的x ，位置
	 * @param y0
	 *            开始的 y 位置
	 */
	public static void drawNum2(int FirstNum, Canvas canvas, Paint paint, int x0, int y0) {
		// 分数
		// Every char must be a digit. For a negative value cs holds '-', and parseInt("-") throws
		// NumberFormatException. Zero draws the single glyph "0".
		char[] cs = String.valueOf(FirstNum).toCharArray();
		int addwidth;
		for (int i = 0; i < cs.length; i++) {
			addwidth = 0;
			// Offset example: for "305", the '5' is drawn at x0 + width(z3) + width(z0).
			for (int j = 0; j < i; j++) {
				// The digit char becomes its value 0-9 to build the image name, so '7' gives
				// "shu/z7".
				addwidth = addwidth + Util.getImage("shu/z" + (Integer.parseInt(String.valueOf(cs[j]))), true).getWidth();
			}
			canvas.drawBitmap(Util.getImage("shu/z" + (Integer.parseInt(String.valueOf(cs[i]))), true), x0 + addwidth, y0,
					paint);
		}
	}

	/**
	 * 只绘制正整数
	 * 
	 * @param FirstNum
	 *            要绘制的高分数 记住只能整数
	 * @param canvas
	 * @param paint
	 * @param x0
	 *            开始的x ，位置
	 * @param y0
	 *            开始的 y 位置
	 */
	public static void drawNum(int FirstNum, Canvas canvas, Paint paint, int x0, int y0) {
		// 分数
		char[] cs = String.valueOf(FirstNum).toCharArray();
		int addwidth;
		// Uses the same layout as drawNum2, but draws from the "shu/num" glyph set.
		for (int i = 0; i < cs.length; i++) {
			addwidth = 0;
			for (int j = 0; j < i; j++) {
				addwidth = addwidth + Util.getImage("shu/num" + (Integer.parseInt(String.valueOf(cs[j]))), true).getWidth();
			}
			canvas.drawBitmap(Util.getImage("shu/num" + (Integer.parseInt(String.valueOf(cs[i]))), true), x0 + addwidth, y0,
					paint);
		}
	}

	// 以某个位置为中心
	public static void drawNumbycenter(int FirstNum, Canvas canvas, Paint paint, int x0, int y0) {
		// 分数;
		int zongwidth = 0;
		char[] cs = String.valueOf(FirstNum).toCharArray();
		int addwidth;
		// 总宽度
		for (int i = 0; i < cs.length; i++) {
			// The first pass sums the width of every glyph so the row can be centred.
			zongwidth = zongwidth + Util.getImage("shu/num" + (Integer.parseInt(String.valueOf(cs[i]))), true).getWidth();
		}
		// Puts the row's midpoint at x0. For example, a total width of 90 with x0 = 400 starts the
		// row at 355. Integer division drops the half pixel of an odd total.
		int dent = x0 - zongwidth / 2;
		for (int i = 0; i < cs.length; i++) {
			addwidth = 0;
			for (int j = 0; j < i; j++) {
				addwidth = addwidth + Util.getImage("shu/num" + (Integer.parseInt(String.valueOf(cs[j]))), true).getWidth();
			}
			canvas.drawBitmap(Util.getImage("shu/num" + (Integer.parseInt(String.valueOf(cs[i]))), true), dent + addwidth, y0,
					paint);
		}
	}

	public static void drawdoubleNum(double FirstNum, Canvas canvas, Paint paint, int x0, int y0) {
		// 分数
		String zongNum = FirstNum + "z";
		char[] cs = zongNum.toCharArray();
		int addwidth;
		for (int i = 0; i < cs.length; i++) {
			addwidth = 0;
			for (int j = 0; j < i; j++) {
				if (cs[j] == '.') {
					addwidth = addwidth + Util.getImage("shu/dian.png", true).getWidth();
				} else if (cs[j] == 'z') {
					addwidth = addwidth + Util.getImage("shu/pce.png", true).getWidth();
				} else {
					addwidth = addwidth + Util.getImage("shu/num" + (Integer.parseInt(String.valueOf(cs[j]))), true).getWidth();
				}
			}
			// '.' and the 'z' suffix get their own glyphs. Every other char must be a digit.
			if (cs[i] == '.') {
				canvas.drawBitmap(Util.getImage("shu/dian.png", true), x0 + addwidth, y0, paint);
			} else if (cs[i] == 'z') {
				canvas.drawBitmap(Util.getImage("shu/pce.png", true), x0 + addwidth, y0, paint);
			} else {
				canvas.drawBitmap(Util.getImage("shu/num" + (Integer.parseInt(String.valueOf(cs[i]))), true), x0 + addwidth,
						y0, paint);
			}
		}
	}

	/**
	 * 画时间
	 * 
	 * @param FirstNum
	 * @param canvas
	 * @param paint
	 * @param x0
	 * @param y0
	 */
	public static void drawtime(String FirstNum, Canvas canvas, Paint paint, int x0, int y0) {
		// Only digits and ':' are handled. "05:30" draws num0, num5, ddian, num3, num0, and any
		// other char throws NumberFormatException.
		char[] cs = FirstNum.toCharArray();
		int addwidth;
		for (int i = 0; i < cs.length; i++) {
			addwidth = 0;
			for (int j = 0; j < i; j++) {
				if (cs[j] == ':') {
					addwidth = addwidth + Util.getImage("shu/ddian.png", true).getWidth();
				} else {
					addwidth = addwidth + Util.getImage("shu/num" + (Integer.parseInt(String.valueOf(cs[j]))), true).getWidth();
				}
			}
			if (cs[i] == ':') {
				canvas.drawBitmap(Util.getImage("shu/ddian.png", true), x0 + addwidth, y0, paint);
			} else {
				canvas.drawBitmap(Util.getImage("shu/num" + (Integer.parseInt(String.valueOf(cs[i]))), true), x0 + addwidth,
						y0, paint);
			}
		}
	}

	public static void drawdoubleNum2(int FirstNum, Canvas canvas, Paint paint, int x0, int y0) {
		// 分数
		String zongNum = FirstNum + "z";
		char[] cs = zongNum.toCharArray();
		int dent;
		int zongwidth = 0;
		int addwidth;
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] == 'z') {
				zongwidth = zongwidth + Util.getImage("shu/zp.png", true).getWidth();
			} else {
				zongwidth = zongwidth
						+ Util.getImage("shu/z" + (Integer.parseInt(String.valueOf(cs[i]))), true).getWidth();
			}
		}

		// Centres the row in a box 160 design units wide that starts at x0. With Xscale 1 and a
		// total of 100, dent is 30, so the row spans x0+30 to x0+130 and its midpoint is x0+80.
		dent = (int) (80 * Util.Xscale - zongwidth / 2);
		// 居中了；
		x0 = x0 + dent;
		for (int i = 0; i < cs.length; i++) {
			addwidth = 0;
			for (int j = 0; j < i; j++) {
				if (cs[j] == 'z') {
					addwidth = addwidth + Util.getImage("shu/zp.png", true).getWidth();
				} else {
					addwidth = addwidth
							+ Util.getImage("shu/z" + (Integer.parseInt(String.valueOf(cs[j]))), true).getWidth();
				}
			}
			if (cs[i] == 'z') {
				canvas.drawBitmap(Util.getImage("shu/zp.png", true), x0 + addwidth, y0, paint);
			} else {
				canvas.drawBitmap(Util.getImage("shu/z" + (Integer.parseInt(String.valueOf(cs[i]))), true), x0 + addwidth,
						y0, paint);
			}
		}
	}
}
