/*
 * Draws one level button: an open or locked background, the level number when open, and three
 * markers whose filled version shows only up to bitPrecnet. setData must run before draw because
 * it sets the inherited w and h.
 */
package com.zalvatec;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dravorio.game.Base;

public class guankaBase extends Base {

	private boolean isopen;
	private int bitPrecnet;
	private int guankanum;

	public void setData(boolean isopen, int bitPrecnet, int guankanum) {
		this.isopen = isopen;
		this.bitPrecnet = bitPrecnet;
		this.guankanum = guankanum;
		w = Util.getImage("btn-02B.png", true).getWidth();
		h = Util.getImage("btn-02B.png", true).getHeight();
	}

	public boolean isopen() {
		return isopen;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (!visible)
			return;

		if (isopen) {
			canvas.drawBitmap(Util.getImage("btn-02B.png", true), x0, y0, paint);
			DrawNum.drawNumbycenter(guankanum, canvas, paint, (int)(x0+50*Util.Xscale),(int)(y0+ 30*Util.Yscale));
		} else {

			canvas.drawBitmap(Util.getImage("btn-02A.png", true), x0, y0, paint);
		}
		for (int i = 0; i < 3; i++) {
			canvas.drawBitmap(Util.getImage("btn-04A.png", true), x0+(i*35)*Util.Xscale, y0+80*Util.Yscale, paint);
		}
		canvas.save();
		// With bitPrecnet 70 and Xscale 1, markers at offsets 0 and 35 show filled and the one at
		// 70 does not; save and restore keep the clip from leaking.
		canvas.clipRect(x0, y0+80*Util.Yscale, x0+bitPrecnet*Util.Xscale, y0+120*Util.Yscale);
		for (int i = 0; i < 3; i++) {
			canvas.drawBitmap(Util.getImage("btn-04B.png", true), x0+(i*35)*Util.Xscale, y0+80*Util.Yscale, paint);
		}
		canvas.restore();
	}

}
