package com.dravorio.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalvatec.Util;

/**
 * 帧动画类
 */
public class Animation extends Base
{
	/**
	 * Prefix of every frame image name; the frame number is appended to it through getFullNumber.
	 */
	private String path;
	private int min; // 最小帧
	private int max; // 最大帧
	private int count; // 计数器
	private int frameId; // 当前帧编号
	public boolean loop = true; // 循环播放

	/**
	 * 构造函数：根据文件名前缀和起始编号以及终止编号创建动画，并以首帧图片确定宽高
	 * 
	 * @param path
	 *            文件名前缀
	 * @param min
	 *            最小帧编号
	 * @param max
	 *            最大帧编号
	 */
	public Animation(String path, int min, int max)
	{
		this.path = path;
		this.min = min;
		this.max = max;
		
		// The size comes from frame min alone, so every later frame is drawn at x0, y0 as if it
		// had this width and height.
		Bitmap bmp = Util.getImage2(path + getFullNumber(min), true);
        w = bmp.getWidth();
        h = bmp.getHeight();
	}

	/**
	 * 开始播放
	 */
	public void start()
	{
		// Restarts from frame min, whatever frame the animation was on before.
		restore();
		frameId = min;
	}

	/**
	 * 停止播放
	 */
	public void stop()
	{
	}


	/**
	 * 每帧播放一幅图像（"xian2" 动画每4帧前进一幅）
	 */
	public void update()
	{
		if (active)
		{
			count++;
			// Paths containing "xian2" advance one frame every 4 update calls; all others advance
			// once per call.
			if(path.indexOf("xian2") > -1){
				if((count % 4) == 0){
					frameId++;
				}
			}else{
				frameId++;
			}
			if (frameId > max)
			{
				if (!loop)
				{
					suspend();
				} else
				{
					// Looping resumes from frame min once frame max has been shown.
					frameId = min;
				}
			}
		}
	}

	/**
	 * 绘制帧图像
	 */
	public void draw(Canvas canvas, Paint paint)
	{
		// frameId stays 0 until start(), so nothing is drawn before start() when min is above 0.
		if ((!visible) || (frameId < min) || (frameId > max))
			return;
		canvas.drawBitmap(Util.getImage(path + getFullNumber(frameId), true), x0, y0, paint);
	}
}
