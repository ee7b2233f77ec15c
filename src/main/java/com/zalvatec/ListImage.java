/*
 * Draws one list cell bitmap, chosen by the number given to setFengleianum, at its stored position
 * multiplied by Util.Xscale and Util.Yscale; when isopen is false the bitmap is drawn desaturated
 * and a second bitmap is drawn over it.
 */
package com.zalvatec;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.dravorio.game.Base;

 public class ListImage extends Base {
	 private int fenglei;
	 private boolean isopen = false;
	 private ColorMatrix colorMatrix;
		private ColorMatrixColorFilter colorMatrixFilter;
	 public  ListImage(){
		 super();
		 // Every cell takes its width and height from the first list bitmap, so all cells share
		 // that size whatever number they show.
		 this.w  = Util.getImage("list/listimage01", true).getWidth();
		 this.h = Util.getImage("list/listimage01", true).getHeight();
		 colorMatrix = new ColorMatrix();	 
		 // Saturation 0 makes the filter convert colors to grayscale.
		 colorMatrix.setSaturation(0);
		 colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
		 
	 }
	 public void setFengleianum(int lei){
		 // The number is appended to the bitmap key, so 3 selects "list/listimage03".
		 fenglei =lei;
	 }
	 public void SetisOpen(boolean open){
		 isopen=open;
	 }
	 public boolean isopen(){
		 return isopen;
	 }
	 
	 public void draw(Canvas canvas , Paint paint){
			if(!visible)return;
			if(isopen)
			canvas.drawBitmap(Util.getImage("list/listimage0"+fenglei, true), (int)(x0*Util.Xscale), (int)(y0*Util.Yscale), paint);
			else{
				paint.setColorFilter(colorMatrixFilter);
				canvas.drawBitmap(Util.getImage("list/listimage0"+fenglei, true), (int)(x0*Util.Xscale), (int)(y0*Util.Yscale), paint);
				// reset() removes the gray filter before the second bitmap is drawn, but it also
				// clears every other setting on the shared paint, such as the caller's
				// anti-aliasing.
				paint.reset();
				// This bitmap sits 105 and 120 unscaled units from the cell's corner.
				canvas.drawBitmap(Util.getImage("jm_09.png", true),(int)((x0+105)* Util.Xscale), (int)((y0+120)*Util.Yscale), paint);
			}
			
		}
}
