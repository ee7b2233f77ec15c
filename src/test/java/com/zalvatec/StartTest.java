/*
 * Robolectric test that starts the app through Host and checks the first screen and a new player's
 * data: one LogoView in the content layout, 2000 gold, 5 xin, and one level-1 log in each of sets
 * 1 to 4.
 */
package com.zalvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.dizigui3.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import savadata.highplaylogs;
import savadata.userinfo;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	@Test
	public void launcherShowsMainScreenWithNewPlayer() throws Exception {
		MainActivity main = Host.startApp();

		LinearLayout content = main.findViewById(R.id.content);
		assertEquals(1, content.getChildCount());
		assertTrue(content.getChildAt(0) instanceof LogoView);
		userinfo user = main.mange.isnewPlay();
		assertEquals(2000, user.gold);
		assertEquals(5, user.xin);
		for (int set = 1; set <= 4; set++) {
			// query reads the set named by the static Util.classes, so that field is set before
			// each query.
			Util.classes = set;
			List<highplaylogs> logs = main.mange.query();
			assertEquals(1, logs.size());
			assertEquals(1, logs.get(0).guanka);
		}
	}
}
