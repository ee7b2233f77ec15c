/*
 * Static helpers shared across the game: they hold the screen size and the X/Y scale factors,
 * cache decoded bitmaps in three tables keyed by the exact path string the caller passes, and
 * cache one MediaPlayer per raw resource id. mContext must be set through setAppContext before any
 * image, media or memory call, because those calls read it directly. On a cache miss the image
 * getters decode the image, may rescale it with zoomImage, and then store the result, so later
 * calls return the same Bitmap. The clear and remove methods recycle cached bitmaps, so a caller
 * must not draw a bitmap after its key is cleared. The rest are random-number, timing and
 * file-reading helpers.
 */
package com.zalvatec;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class Util {
	public static final String PROC_STAT = "/proc/stat";
	public static final String PROC_MEMINFO = "/proc/meminfo";
	public static final String PROC_CPUINFO = "/proc/cpuinfo";
	public static boolean isOpenad = false;
	private static Util mInstance = null;
	public static int mScreenHeight = 0;
	public static boolean ishowFullad=false;
	public static int mScreenWidth = 0;
	public static int mWidthHeightRatio = 0;
	/**
	 * Shared by every static helper below; set by setAppContext and read with no null check by the
	 * asset, resource, memory and media calls.
	 */
	public static Context mContext = null;
	public static long roundStartTime = 0;

	public static Hashtable<String, Bitmap> hashImgs = new Hashtable<String, Bitmap>(); // 图片散列
	public static Hashtable<String, Bitmap> JPGhashImgs = new Hashtable<String, Bitmap>(); // 图片散列
	public static Hashtable<String, Bitmap> listhashImgs = new Hashtable<String, Bitmap>(); // list页面图片散列
	private static Hashtable<String, MediaPlayer> hashMedias = new Hashtable<String, MediaPlayer>(); // 音乐散列
	/**
	 * Seeded once from the clock, so each run gives a different sequence; random(int),
	 * random(double) and getRandom all draw from this one instance.
	 */
	private static Random random = new Random(System.currentTimeMillis()); // 随机生成对象

	public static boolean cache = true;
	/**
	 * When isScale is true, getImage and getImagebgjpg multiply each decoded bitmap's size by
	 * Xscale and Yscale; getImage2 applies the factors to its fixed list sizes whatever isScale
	 * is.
	 */
	public static boolean isScale = false;
	public static float Xscale = 1.0f;
	public static float Yscale = 1.0f;

	/**
	 * isbgMusic gates playbgMedia; issound gates playMedia and is flipped by setSound.
	 */
	public static boolean isbgMusic = true;
	public static boolean issound = true;
	public static int classes = 1;

	public static void setSound(){
		if(issound){
			issound=false;
		}else{
			issound=true;
		}
	}

	/**
	 * Lazy singleton, synchronized so that two threads cannot each create one; the instance
	 * carries only setAppContext and toScreenY, and the state they use is static.
	 */
	public static synchronized Util getInstance() {
		if (mInstance == null) {
			mInstance = new Util();
		}
		return mInstance;
	}

	public static float getPercentOfScreenWidth(float percent) {
		// Float division, so a width of 1080 at 50 percent gives 540.
		float percentWidth = mScreenWidth / 100f * percent;
		return percentWidth;
	}

	public static float getPercentOfScreenHeight(float percent) {
		float percentHeight = mScreenHeight / 100f * percent;
		return percentHeight;
	}

	/**
	 * Flips y so that it counts up from the bottom edge: with mScreenHeight 640, y 100 maps to 540
	 * and y 0 maps to 640.
	 */
	public int toScreenY(int y) {
		return y * -1 + mScreenHeight;
	}

	public void setAppContext(Context context) {
		mContext = context;
	}

	public static Context getAppContext() {
		assert (mContext != null);
		return mContext;
	}

	/**
	 * roundStartTime must be set first; at 0 the result is the whole current epoch time in
	 * milliseconds.
	 */
	public static long getTimeSinceRoundStartMillis() {
		assert (roundStartTime != 0);
		return System.currentTimeMillis() - roundStartTime;
	}

	/**
	 * Opens the asset, decodes it and closes the stream; on an IOException it builds a 16x16
	 * placeholder instead, so a missing asset still yields a bitmap.
	 */
	public static Bitmap loadBitmapFromAssets(String filename) {
		Bitmap b = null;
		try {
			AssetManager assetManager = mContext.getAssets();
			// Initialize a new input stream and to open the image.
			InputStream is = assetManager.open(filename);
			// 将数据解析为Bitmap
			b = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			// create a red cross bitmap when loading fails
			final int dim = 16;
			int[] colors = new int[dim * dim];
			// Marks both diagonals: for each i, index i*16+i lies on the main diagonal and
			// i*16+(15-i) on the other, so i=0 sets 0 and 15 and i=15 sets 255 and 240; untouched
			// pixels stay 0, black in RGB_565, which gives a red X.
			for (int i = 0; i < dim; ++i) {
				colors[i * dim + i] = Color.RED;
				colors[i * dim + i + (dim - i*2 - 1)] = Color.RED;
			}
            b = Bitmap.createBitmap(colors, dim, dim, Bitmap.Config.RGB_565);
		}
		return b;
	}

	/**
	 * availMem is in bytes, and shifting right by 10 gives kilobytes, so the threshold is 500 KB:
	 * 400000 bytes gives 390 and returns true, while 8 MB gives 8192 and returns false.
	 */
	public static boolean isLowMemory() {
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		if ((mi.availMem >> 10) < 500) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * nextInt spans negative and positive values; the remainder lies in (-max, max) and abs folds
	 * it into 0..max-1, e.g. -7 % 5 = -2 becomes 2. max must not be zero, or the modulo throws
	 * ArithmeticException.
	 */
	public static int random(int max) {
		int rDay = random.nextInt();
		rDay = rDay % max;
		rDay = Math.abs(rDay);
		return rDay;
	}

	/**
	 * Range includes both ends: min 3 and max 6 call random(4), which gives 0..3, and adding 3
	 * gives 3..6.
	 */
	public static int random(int min, int max) {
		return random(max - min + 1) + min;
	}

	/**
	 * Picks an element at an index in 0..length-1; an empty array leads to random(0), whose modulo
	 * by zero throws.
	 */
	public static int random(int[] rnds) {
		int key = random(0, rnds.length-1);
		return rnds[key];
	}

	/**
	 * The remainder is taken in double arithmetic and then truncated: max 2.5 with nextInt -7
	 * gives -7 % 2.5 = -2.0, which becomes 2.
	 */
	public static int random(double max) {
		int rDay = random.nextInt();
		return Math.abs((int) (rDay % max));
	}

	/**
	 * Adds a whole-number offset to min, so results step by 1.0: min 1.5 and max 3.5 call
	 * random(3.0), which gives 0..2, for 1.5, 2.5 or 3.5.
	 */
	public static double random(double min, double max) {
		return random(max - min + 1) + min;
	}

	/**
	 * get image form drawable
	 * 
	 * @param path
	 *            :file path
	 * @return Bitmap Bitmap
	 */
	public static Bitmap getImage(String path, boolean isAssets) {
		Bitmap image = null;
		String fullName = null;

		// Under low memory, drops every cached entry whose key contains path before the lookup, so
		// this call reloads the image; path "a" also clears "ab.png".
		if (isLowMemory()) {
			clearHashImage(path);
		}
		try {
			image = hashImgs.get(path);
			if (image == null) {
				// Asset loading needs the extension while getIdentifier needs the bare name, so
				// both forms are built: "bg" gives "bg.png" and "bg", and "bg.png" gives "bg.png"
				// and "bg".
				if (path.indexOf(".png") == -1) {
					fullName = path + ".png";
				} else {
					fullName = path;
				}
				String pureName = path.indexOf(".png") == -1 ? path : path
						.substring(0, path.indexOf(".png"));
				if (isAssets) { // load from Android assets
					image = loadBitmapFromAssets(fullName);
				} else { // load from Android res
					// getIdentifier returns 0 when no drawable has that name, and
					// openRawResource(0) then throws; the catch below logs fullName, and null is
					// returned.
					int id = mContext.getResources().getIdentifier(pureName,
							"drawable", mContext.getPackageName());
					InputStream is = mContext.getResources()
							.openRawResource(id);
					image = BitmapFactory.decodeStream(is);
					is.close();
				}
				// Scaling replaces the decoded bitmap with a new one, so only the scaled copy is
				// cached.
				if (isScale) {
					image = zoomImage(image, (int) (image.getWidth() * Xscale),
							(int) (image.getHeight() * Yscale));
				}
				// Keyed by path exactly as given, so "bg" and "bg.png" are cached as two separate
				// bitmaps.
				hashImgs.put(path, image);
			}
		} catch (Exception e) {
			System.out.println("Util.getImage Exception:" + fullName);
			e.printStackTrace();
		}
		return image;
	}

	public static Bitmap getImagebgjpg(String path, boolean isAssets) {
		Bitmap image = null;
		String fullName = null;

		// Unlike getImage, low memory evicts and recycles only this exact key, not keys that
		// merely contain it.
		if (isLowMemory()) {
			Bitmap old = JPGhashImgs.remove(path);
			if (old != null) {
				old.recycle();
			}
		}
		try {
			image = JPGhashImgs.get(path);
			if (image == null) {
				if (path.indexOf(".jpg") == -1) {
					fullName = path + ".jpg";
				} else {
					fullName = path;
				}
				String pureName = path.indexOf(".jpg") == -1 ? path : path
						.substring(0, path.indexOf(".jpg"));
				if (isAssets) { // load from Android assets
					image = loadBitmapFromAssets(fullName);
				} else { // load from Android res
					int id = mContext.getResources().getIdentifier(pureName,
							"drawable", mContext.getPackageName());
					InputStream is = mContext.getResources()
							.openRawResource(id);
					image = BitmapFactory.decodeStream(is);
					is.close();
				}
				if (isScale) {
					image = zoomImage(image, (int) (image.getWidth() * Xscale),
							(int) (image.getHeight() * Yscale));
				}
				JPGhashImgs.put(path, image);
			}
		} catch (Exception e) {
			System.out.println("Util.getImage Exception:" + fullName);
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Same load path as getImage but into listhashImgs, with no low-memory eviction.
	 */
	public static Bitmap getImage2(String path, boolean isAssets) {
		Bitmap image = null;
		String fullName = null;
		try {
			image = listhashImgs.get(path);
			if (image == null) {
				if (path.indexOf(".png") == -1) {
					fullName = path + ".png";
				} else {
					fullName = path;
				}
				String pureName = path.indexOf(".png") == -1 ? path : path
						.substring(0, path.indexOf(".png"));
				if (isAssets) { // load from Android assets
					image = loadBitmapFromAssets(fullName);
				} else { // load from Android res
					int id = mContext.getResources().getIdentifier(pureName,
							"drawable", mContext.getPackageName());
					InputStream is = mContext.getResources()
							.openRawResource(id);
					image = BitmapFactory.decodeStream(is);
					is.close();
				}
				// Paths containing "gameimage" are resized to Settings.LIST_BACK_IMAGE_SIZES times
				// the scale factors, whether or not isScale is set; other paths are never scaled
				// here.
				if (path.indexOf("gameimage") > -1) {
					image = zoomImage(image,
							(int) (Settings.LIST_BACK_IMAGE_SIZES[0] * Xscale),
							(int) (Settings.LIST_BACK_IMAGE_SIZES[1] * Yscale));
				}
				listhashImgs.put(path, image);
			}
		} catch (Exception e) {
			System.out.println("Util.getImage Exception:" + fullName);
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Get cached media player for a raw resource
	 * 
	 * @param id
	 *            - resource id of the audio
	 * @return the cached or newly created player
	 */
	public static MediaPlayer getMedia(int id) {
		// Players are keyed by String.valueOf(id), so stopMedia and juststopMedia must be given
		// that same string.
		MediaPlayer media = null;
		String key = String.valueOf(id);
		try {
			media = hashMedias.get(key);
			if (media == null) {
				// MediaPlayer.create returns null on failure; Hashtable rejects null values, so
				// the put throws and the exception is caught, and null is returned without being
				// cached.
				media = MediaPlayer.create(mContext, id);
				hashMedias.put(key, media);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return media;
	}

	/**
	 * play the Media file
	 * 
	 * @param id
	 */
	public static void playMedia(int id) {
		if (issound) {
			// seekTo(0) restarts a sound that is still playing or has finished; both getMedia
			// calls hit the cache and return the same player.
			getMedia(id).seekTo(0);
			getMedia(id).start();
		}
	}

	public static void playbgMedia(int id) {
		if (isbgMusic) {
			getMedia(id).seekTo(0);
			getMedia(id).start();
		}
	}

	/**
	 * A stopped MediaPlayer must be prepared again before start works, so each player is
	 * re-prepared and stays cached for later play calls.
	 */
	public static void stopAllMedia() {
		Enumeration<String> e = hashMedias.keys();
		while (e.hasMoreElements()) {
			String it = e.nextElement();
			MediaPlayer media = hashMedias.get(it);
			media.stop();
			try {
				media.prepare();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Stops and re-prepares each cached player, then removes and releases it; Hashtable's key
	 * enumeration does not fail when entries are removed during iteration.
	 */
	public static boolean removeAllMedia() {
		boolean isDone = false;

		Enumeration<String> e = hashMedias.keys();
		while (e.hasMoreElements()) {
			String it = e.nextElement();
			MediaPlayer media = hashMedias.get(it);
			media.stop();
			try {
				media.prepare();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			MediaPlayer obj = hashMedias.remove(it);
			if (obj == null) {
				return isDone;
			} else {
				obj.release();
				obj = null;
				System.gc();
			}
		}
		isDone = true;
		return isDone;
	}

	/**
	 * path must already be a key in hashMedias, otherwise get returns null and stop throws; the
	 * player is released and dropped, so the next getMedia for that id creates a new one.
	 */
	public static boolean stopMedia(String path) {
		boolean isDone = false;

		MediaPlayer media = hashMedias.get(path);
		media.stop();
		try {
			media.prepare();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		MediaPlayer obj = hashMedias.remove(path);
		if (obj != null) {
			obj.release();
			obj = null;
			System.gc();
		}
		return isDone;
	}

	/**
	 * Stops and re-prepares the player but keeps it cached, so a later start plays it from the
	 * beginning.
	 */
	public static boolean juststopMedia(String path) {
		boolean isDone = false;

		MediaPlayer media = hashMedias.get(path);
		media.stop();
		try {
			media.prepare();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		isDone = true;
		return isDone;
	}

	/**
	 * Recycles the bitmap after removing it, so anything still holding that Bitmap can no longer
	 * draw it.
	 */
	public static boolean removeImage(String path) {
		boolean isDone = false;
		Bitmap obj = hashImgs.remove(path);
		if (obj != null) {
			obj.recycle();
			obj = null;
		}
		return isDone;
	}

	/**
	 * for count
	 */
	private static long timeFirst, timeSecond; // timereset
	private static long memoryFirst, memorySecond; // memory reset

	/**
	 * Call time1 before the measured code and time2 after it; getTime then returns the elapsed
	 * milliseconds.
	 */
	public static void time1() {
		timeFirst = System.currentTimeMillis();
	}

	public static void time2() {
		timeSecond = System.currentTimeMillis();
	}

	public static long getTime() {
		return timeSecond - timeFirst;
	}

	/**
	 * memory1 and memory2 sample free heap; getMemory returns first minus second, which is
	 * positive when free memory dropped between the calls, e.g. 10 MB then 8 MB gives 2 MB in
	 * bytes.
	 */
	public static void memory1() {
		memoryFirst = Runtime.getRuntime().freeMemory();

	}

	public static void memory2() {
		memorySecond = Runtime.getRuntime().freeMemory();

	}

	public static long getMemory() {
		return memoryFirst - memorySecond;

	}

	/**
	 * Scale factors are target size over source size: 200x100 to 100x100 gives 0.5 and 1.0;
	 * filtering is on for smoother resampling.
	 */
	public static Bitmap zoomImage(Bitmap bgimage, int newWidth, int newHeight) {
		// 获取这个图片的宽和高
		int width = bgimage.getWidth();
		int height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算缩放率，新尺寸除原始尺寸
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, width, height,
				matrix, true);
		return bitmap;
	}

	public static Bitmap skewImage(Bitmap bgimage, int newWidth, int newHeight) {
		// 获取这个图片的宽和高
		int width = bgimage.getWidth();
		int height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();

		// Applies a fixed skew of 20 on both axes about the point (10,10); createBitmap sizes the
		// result to the transformed bounds.
		matrix.postSkew(20, 20, 10, 10);

		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, width, height,
				matrix, true);
		return bitmap;
	}

	/**
	 * Returns n distinct values, with first at index 0 and the rest drawn from 0..Max-1; the
	 * vector rejects repeats, so first 2, n 3, Max 5 may give {2, 4, 0}. n must be at least 1, and
	 * 0..Max-1 must hold n-1 values other than first, or the retry loop never ends.
	 */
	public static int[] getRandom(int first,int n,int Max){
		int[] randoms = new int[n];
		Vector<Integer> vector = new Vector<Integer>();
		vector.add(first);
		randoms[0] = first;
		for(int i=1;i<n;i++){
			int tmp = random.nextInt(Max);
			while(vector.contains(tmp)){
				tmp = random.nextInt(Max);
			}
			vector.add(tmp);
			randoms[i] = tmp;
		}
		return randoms;
	}
	//InPut Stream

	private static byte[] readInputStream(InputStream is) throws Exception {
		int read_len = 1024;
		byte[] result = null;
		byte buf[] = new byte[read_len];// 存放读到内存中的数组
		while (true) {
			int num = is.read(buf);
			if (num == -1) {
				break;
			}
			int allcount = num;
			if (result != null)
				allcount += result.length;
			byte tmp[] = new byte[allcount];
			int offset = 0;
			if (result != null) {
				System.arraycopy(result, 0, tmp, offset, result.length);
				offset = result.length;
			}
			System.arraycopy(buf, 0, tmp, offset, num);
			result = tmp;
		}
		return result;
	}
	/*string  InPut Stream*/
	public static String getInfo(String path) {
		// Decodes with the platform default charset; an empty file makes readInputStream return
		// null, new String then throws, and the catch leaves "", as it does for any read failure.
		String result = "";
		try {

			java.io.InputStream is = new FileInputStream(path);
			byte[] data = readInputStream(is);
			is.close();
			result = new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Removes and recycles every list image whose key contains path anywhere, not only as a
	 * prefix; Hashtable's key enumeration allows removal during the loop.
	 */
	public static void clearHashImage2(String path) {
		Enumeration<String> e = listhashImgs.keys();
		int count = 0;
		while (e.hasMoreElements()) {
			String key = e.nextElement();
			if (key.indexOf(path) > -1) {
				Bitmap obj = listhashImgs.remove(key);
				if (obj != null) {
					obj.recycle();
				}
				Log.i("key", key);
				key = null;
				count++;
			}
		}
		e = null;
		System.gc();
	}

	/**
	 * Same substring match on hashImgs, so "loading/" matches every key under that folder;
	 * removeImage does the recycling.
	 */
	public static void clearHashImage(String path) {
		Enumeration<String> e = hashImgs.keys();
		int count = 0;
		while (e.hasMoreElements()) {
			String key = e.nextElement();
			if (key.indexOf(path) > -1) {
				removeImage(key);
				Log.i("key", key);
				key = null;
				count++;
			}
		}
		e = null;
		System.gc();
	}

}
