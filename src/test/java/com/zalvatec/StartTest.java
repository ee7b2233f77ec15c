package com.zalvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;

import com.dizigui3.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import savadata.highplaylogs;
import savadata.userinfo;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		Host.setUp();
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
		assertTrue(welcome.isFinishing());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	@Test
	public void launcherShowsMainScreenWithNewPlayer() throws Exception {
		MainActivity main = startApp();

		LinearLayout content = main.findViewById(R.id.content);
		assertEquals(1, content.getChildCount());
		assertTrue(content.getChildAt(0) instanceof LogoView);
		userinfo user = main.mange.isnewPlay();
		assertEquals(2000, user.gold);
		assertEquals(5, user.xin);
		for (int set = 1; set <= 4; set++) {
			Util.classes = set;
			List<highplaylogs> logs = main.mange.query();
			assertEquals(1, logs.size());
			assertEquals(1, logs.get(0).guanka);
		}
	}
}
