/*
 * Holds shared constants as interface fields: identifier strings, an 800 by 480 screen size,
 * button timing, a level count of 30, and image paths and coordinates for main-screen buttons and
 * medals.
 */
package com.zalvatec;

public interface Settings {

	public static final String PUBLISHER_ID = "PUBLISHER_ID_PLACEHOLDER";
	public static final String SplashPPID = "SPLASH_PPID_PLACEHOLDER";
	public static final String InterstitialPPID = "INTERSTITIAL_PPID_PLACEHOLDER";
	public static final String InlinePPID = "INLINE_PPID_PLACEHOLDER";
	public static final String FeedsPPID = "FEEDS_PPID_PLACEHOLDER";
	
	public static final int SCREEN_WIDTH = 800;
	public static final int SCREEN_HEIGHT = 480;
	public static final int BUTTON_TIME = 100;//按钮敏感度
	public static final int LEVEL_MAX = 30;//关卡个数
	public static final int[]LIST_BACK_IMAGE_SIZES = {206,114}; 
	/**
	 * startPoist and rightPost each hold one x, y pair.
	 */
	public static final int[][] startPoist={ {100,200}};//起点坐标
	public static final int rightPost[][]={{200,300}};//结束坐标
	
	public static final String[] menupica = {"mainview/icon_08.png","mainview/icon_10.png","mainview/icon_12.png","mainview/icon_14.png"};//主界面按钮机图片
	public static final String[] menupic = {"mainview/icon_09.png","mainview/icon_11.png","mainview/icon_13.png","mainview/icon_15.png"};//主界面按钮机图片
	/**
	 * The two position tables pair by index with the four images in menupica and menupic; the
	 * second row sits 127 lower in y and 4 to 5 further right in x.
	 */
	public static final int[][] menupois1={{89,393},{235,393},{382,393},{529,393}};//主界面按钮坐标
	public static final int[][] menupois2={{93,520},{239,520},{386,520},{534,520}};//主界面按钮坐标
	/**
	 * Eight points share x 336 while y falls from 297 to -460, so most of them lie above the top
	 * edge.
	 */
	public static final int[][] nianposit={{336,297},{336,114},{336,-14},{336,-102},{336,-200},{336,-287},{336,-377},{336,-460}};
	public static final String[] medalpic ={"win/ch1.png","win/ch2.png","win/ch3.png","win/ch4.png","win/ch5.png"};
}
