/*
 * Plays a frame animation from images named by a base path plus a frame number. While isAnimate is
 * set, each logic call moves index by buchang, and draw fetches and paints the matching image at
 * x, y. At the last frame, playback either restarts at stopindex, bounces back and forth, or stops
 * after xtimes passes. checkTouch tests a separate rectangle set by setResponseArea, not the drawn
 * position.
 */
package com.zalvatec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Spirit {
	public String ImageName;
	Bitmap spirit[];  //精灵
	private int count; //速度控制器
	private int index = 0;//播放第几帧的标记
	private int buchang = 1;
	public int[] ArrayIndex; //放最终呈现的图片的ARRAY
	private boolean isloop= false;//是否循环播放
	private int howcilcle= 1;//1正常循环2正反循环
	private boolean isadd= true;
	public boolean isAnimate=false;
	public int rectW,rectH,rectX,rectY;
	public int nums;
	int x,y;
	private int xtimes;//循环几次
	private int stopindex;
	public boolean cache = true; 
	/**
	 * Starts not animating at index 0; stopindex is both where playback restarts and where it
	 * rests once stopped.
	 */
	public Spirit(String ImageName, int nums, int stopindex,int x,int y, int xtimes, boolean isloop) {
		this.ImageName = ImageName;
		this.nums = nums;
		this.stopindex = stopindex;
		this.x = x;
		this.y = y;
		this.xtimes = xtimes;
		this.isloop = isloop;
	}
	
	public void setBuchang(int buchang)
	{
		this.buchang = buchang;
	}
	
	public void setPosit(int x,int y)
	{
		this.x = x;
		this.y = y;
	}
	
	public void setHowdicircle(int howcilcle)
	{
		this.howcilcle = howcilcle;
	}
	
	public void setStartindex(int startindex)
	{
		index = startindex;
	}
	
	public void setLoop(int xtimes,boolean isloop)
	{
		this.xtimes = xtimes;
		this.isloop = isloop;
	}
	
	/**
	 * Stopping snaps index to stopindex, while starting resumes from the current index.
	 */
	public void ChangeAnimateState()
	{
		if(isAnimate)
		{
			isAnimate = false;
			index = stopindex;
		}
		else
			isAnimate = true;
	}
	/**
	 * index is zero-based but names are one-based and padded below 10: index 0 gives name01, 8
	 * gives name09 and 9 gives name10. Util.cache takes this sprite's flag just before the lookup.
	 */
	public void draw(Canvas canvas, Paint paint)//根据当前index绘制相应精灵帧 
	{
		Util.cache = cache;
		if(index<9)
			canvas.drawBitmap(Util.getImage(ImageName+"0"+(index+1), true), x, y, null);
		else
			canvas.drawBitmap(Util.getImage(ImageName+(index+1), true), x, y, null);
	}
	
	
	public void changeDirection()
	{
		
		if(isadd)
			isadd = false;
		else 
			isadd = true;
	}
	
	public void logic()
	{
		count++;
		// Names containing "xian" advance only on every fourth call; otherwise both branches run
		// the same steps.
		if(ImageName.indexOf("xian")>-1)
		{
		if(count%4==0)
			if(isAnimate)
			{
				if(isadd)
				index+=buchang;
				else index-=buchang;
				
				// For fish and tading sprites, the cached images of both groups are cleared
				// whenever index hits a multiple of nums/4; this requires nums of at least 4,
				// since nums/4 of zero makes the modulo throw ArithmeticException.
				if(ImageName.indexOf("mainview/fish")>-1||
						ImageName.indexOf("Towerlayer/tading")>-1)
				if(index%(nums/4)==0)
				{
					Util.clearHashImage("mainview/fish");
					Util.clearHashImage("Towerlayer/tading");
				}
				
				// Example with nums 10, stopindex 0 and buchang 1: reaching index 9 resets it to 0
				// in normal looping, or reverses direction in bounce mode. Without looping, each
				// pass decrements xtimes, and at 0 the animation stops.
				if(index>=nums-1)//判断是否溢出了
				{
					if(isloop)
					{
						if(howcilcle ==2)
							changeDirection();
						else index = stopindex;
					}
					else
					{
						xtimes--;
						index = stopindex ;
						if(xtimes<=0)
						ChangeAnimateState();
					}
				}
				// Bounce mode turns forward again once the backward run reaches stopindex.
				if(!isadd&&isloop&&howcilcle ==2&&index<=stopindex)
				{
					changeDirection();
				}
			}
		}
		else
		{
			if(isAnimate)
				{
					if(isadd)
					index+=buchang;
					else index-=buchang;
					
					if(ImageName.indexOf("mainview/fish")>-1||
							ImageName.indexOf("Towerlayer/tading")>-1)
					if(index%(nums/4)==0)
					{
						Util.clearHashImage("mainview/fish");
						Util.clearHashImage("Towerlayer/tading");
					}
					
					if(index>=nums-1)//判断是否溢出了
					{
						if(isloop)
						{
							if(howcilcle ==2)
								changeDirection();
							else index = stopindex;
						}
						else
						{
							xtimes--;
							index = stopindex ;
							if(xtimes<=0)
							ChangeAnimateState();
						}
					}
					if(!isadd&&isloop&&howcilcle ==2&&index<=stopindex)
					{
						changeDirection();
					}
				}
		}
	}
	
	/**
	 * Bounds are inclusive on all four edges.
	 */
	public boolean checkTouch(float x,float y)
	{
		if(x>=rectX&&x<=rectX+rectW
				&&y>=rectY&&y<=rectY+rectH)
			return true;
		return false;
	}
	
	public void setResponseArea(int x,int y,int width,int height)
	{
		rectX = x;
		rectY = y;
		rectW = width;
		rectH = height;
	}
	
}
