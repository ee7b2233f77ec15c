package com.zalvatec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The host's side of a run: what a device gives the app and Robolectric does not by itself. */
public class Host {

	/** Media the app plays, free memory, and the app's process-wide state as a fresh process has it. */
	public static void setUp() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mi.availMem = 512L << 20;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setMemoryInfo(mi);
		Util.hashImgs.clear();
		Util.JPGhashImgs.clear();
		Util.listhashImgs.clear();
		Field medias = Util.class.getDeclaredField("hashMedias");
		medias.setAccessible(true);
		((Hashtable<?, ?>) medias.get(null)).clear();
		Util.isOpenad = false;
		Util.ishowFullad = false;
		Util.issound = true;
		Util.isbgMusic = true;
		Util.classes = 1;
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	public static void networkOn() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Starts the app as the launcher does, then runs MainActivity as the welcome screen asks for it. */
	public static MainActivity startApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class
				.forName(launch.getComponent().getClassName());
		Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();
		Intent next = Host.nextStarted(welcome);
		org.junit.Assert.assertTrue(welcome.isFinishing());
		org.junit.Assert.assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	/** Runs the main looper until the activity has started another one (its async task may be still working). */
	public static Intent nextStarted(Activity activity) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no activity started");
	}

	/** Runs the main looper until the condition holds, for work that an async task finishes. */
	public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** The 960x640 screen that the views' holders lock; Robolectric's own holder gives no canvas. */
	public static final Bitmap screen = Bitmap.createBitmap(960, 640, Bitmap.Config.ARGB_8888);

	public static void attachScreen(View view) throws Exception {
		for (Class<?> c = view.getClass(); c != View.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == SurfaceHolder.class) {
					f.setAccessible(true);
					f.set(view, new ScreenHolder());
				}
			}
		}
	}

	/** One turn of the view's render thread: its logic, then its drawing onto the screen. Every image
	 * drawn so far must have come from the assets, not the missing-file fallback (a 16x16 cross). */
	public static void frame(View view) throws Exception {
		for (String name : new String[] { "update", "logic", "draw", "myDraw" }) {
			try {
				Method m = view.getClass().getMethod(name);
				m.invoke(view);
			} catch (NoSuchMethodException e) {
				// each view has one of each pair
			}
		}
		for (java.util.Map<String, Bitmap> cache : java.util.List.of(Util.hashImgs, Util.JPGhashImgs, Util.listhashImgs)) {
			for (java.util.Map.Entry<String, Bitmap> e : cache.entrySet()) {
				Bitmap b = e.getValue();
				if (b.getWidth() == 16 && b.getHeight() == 16 && b.getConfig() == Bitmap.Config.RGB_565) {
					throw new AssertionError("no asset for " + e.getKey());
				}
			}
		}
	}

	/** What the activity shows: the view in its content layout. */
	public static View shown(Activity activity) {
		return ((android.widget.LinearLayout) activity.findViewById(com.dizigui3.R.id.content)).getChildAt(0);
	}

	/** Whether the screen's pixel at (x, y) is near the colour, as a placeholder's fill shows it. */
	public static boolean shows(int x, int y, int rgb) {
		int p = screen.getPixel(x, y);
		for (int shift = 0; shift <= 16; shift += 8) {
			if (Math.abs(((p >> shift) & 0xFF) - ((rgb >> shift) & 0xFF)) > 24) {
				return false;
			}
		}
		return true;
	}

	/** A private field of the app's, for what a screen shows but does not hand out. */
	public static int field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return ((Number) f.get(o)).intValue();
	}

	/** The score server stand-in, on the address that the build gives DataService. */
	public static scoreserver.ScoreServer scoreServer(boolean adsOn) throws Exception {
		return scoreserver.ScoreServer.start(java.net.URI.create(System.getProperty("score.server")).getPort(), adsOn);
	}

	/** Starts a round as level select does: cell index which, level which + 1. */
	public static GameActivity startGame(int which) {
		Intent intent = new Intent().putExtra("which", which);
		return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
	}

	public static com.dravorio.game.PinTuView game(GameActivity activity) throws Exception {
		attachScreen(activity.game);
		return activity.game;
	}

	/** A device's canvas leaves out what lies off the screen; the host's (legacy graphics) fails on it. */
	static class ScreenCanvas extends Canvas {
		ScreenCanvas() {
			super(screen);
		}

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, android.graphics.Paint paint) {
			if (left < 960 && top < 640 && left + bitmap.getWidth() > 0 && top + bitmap.getHeight() > 0) {
				super.drawBitmap(bitmap, left, top, paint);
			}
		}
	}

	static class ScreenHolder implements SurfaceHolder {
		public void addCallback(Callback callback) {}
		public void removeCallback(Callback callback) {}
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
		public Canvas lockCanvas() { return new ScreenCanvas(); }
		public Canvas lockCanvas(android.graphics.Rect dirty) { return lockCanvas(); }
		public void unlockCanvasAndPost(Canvas canvas) {}
		public android.graphics.Rect getSurfaceFrame() { return new android.graphics.Rect(0, 0, 960, 640); }
		public Surface getSurface() { return null; }
	}

	/** A finger down and up at (x, y) on the view, as the screen delivers it. */
	public static void tap(View view, int x, int y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	public static boolean touch(View view, int action, int x, int y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		boolean handled = view.dispatchTouchEvent(e);
		e.recycle();
		idle();
		return handled;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
