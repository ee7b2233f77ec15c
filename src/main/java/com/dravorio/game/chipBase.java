/*
 * Base sprite whose image, width and height all come from one given bitmap.
 */
package com.dravorio.game;

import android.graphics.Bitmap;

public class chipBase extends Base {
	public chipBase(){
		
	}
	public chipBase(Bitmap bmp){
		curImage = bmp;
        w = curImage.getWidth();
        h = curImage.getHeight();
	}
}
