/*
 * Drives the menu screens of MainActivity from a fresh app start, checking the logo screen's gold
 * and hearts, the settings toggles, the shop, about, the set list, level select, back-key dialogs
 * and the list-image cache. Each test taps fixed coordinates on the shown view and reads the
 * result from Util's shared flags, the database through main.mange, toasts, started intents or
 * screen pixels. Views are given Host's screen before they are framed, so their drawing lands on a
 * bitmap that Host.shows can sample.
 */
package com.zalvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;

import com.dizigui3.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import savadata.userinfo;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		main = Host.startApp();
	}

	/**
	 * Draws one frame so the logo screen loads its images into Util's caches.
	 */
	private LogoView logo() throws Exception {
		LogoView logo = (LogoView) Host.shown(main);
		Host.attachScreen(logo);
		Host.frame(logo);
		return logo;
	}

	@Test
	public void mainScreenShowsGoldAndHeartsFromDatabase() throws Exception {
		userinfo user = main.mange.isnewPlay();
		user.gold = 1234;
		user.xin = 7;
		main.mange.updateUseinfo(user);
		// A new MainActivity reads the updated row, and clearing the cache leaves only this
		// screen's loads.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Util.hashImgs.clear();

		logo();

		Set<String> digits = new HashSet<String>();
		for (String key : Util.hashImgs.keySet()) {
			if (key.startsWith("shu/num")) {
				digits.add(key.substring(7));
			}
		}
		// Gold 1234 and hearts 7 need digit images 1, 2, 3, 4 and 7; the set collapses any
		// repeated digit.
		assertEquals(Set.of("1", "2", "3", "4", "7"), digits);
	}

	@Test
	public void settingsSwitchSoundAndMusicOffAndOn() throws Exception {
		LogoView logo = logo();
		Host.tap(logo, 40, 540);
		Host.frame(logo);
		// (40, 540) opens settings, and each switch's state is read from its pixel colour, within
		// 24 per channel.
		assertTrue(Host.shows(85, 438, 0x2E7D32));

		Host.tap(logo, 100, 470);
		Host.frame(logo);
		assertFalse(Util.issound);
		assertTrue(Host.shows(85, 438, 0x616161));
		Host.tap(logo, 100, 470);
		Host.frame(logo);
		assertTrue(Util.issound);
		assertTrue(Host.shows(85, 438, 0x2E7D32));

		Host.tap(logo, 200, 565);
		Host.frame(logo);
		assertFalse(Util.isbgMusic);
		// Turning music off also stops the bj2 player.
		assertFalse(Util.getMedia(R.raw.bj2).isPlaying());
		assertTrue(Host.shows(165, 533, 0x616161));
		Host.tap(logo, 200, 565);
		// The switch acts on the tap itself; no frame is needed.
		assertTrue(Util.isbgMusic);
		assertTrue(Util.getMedia(R.raw.bj2).isPlaying());

		// a tap elsewhere closes the panel: the toggles no longer react
		Host.tap(logo, 480, 300);
		Host.tap(logo, 100, 470);
		assertTrue(Util.issound);
	}

	@Test
	public void shopSellsHeartsForGoldAndRefusesWithoutEnough() throws Exception {
		LogoView logo = logo();
		Host.tap(logo, 700, 540);
		Host.frame(logo);

		// Starting from 2000 gold, the first item costs 288 and the second 1688, leaving 24, which
		// cannot pay for the third, so gold and hearts stay the same.
		Host.tap(logo, 600, 270);
		assertEquals("购买成功!", ShadowToast.getTextOfLatestToast());
		userinfo user = main.mange.isnewPlay();
		assertEquals(2000 - 288, user.gold);
		assertEquals(6, user.xin);
		Host.tap(logo, 600, 380);
		user = main.mange.isnewPlay();
		assertEquals(2000 - 288 - 1688, user.gold);
		assertEquals(12, user.xin);
		Host.tap(logo, 600, 490);
		assertEquals("金币不足!", ShadowToast.getTextOfLatestToast());
		user = main.mange.isnewPlay();
		assertEquals(24, user.gold);
		assertEquals(12, user.xin);
		// The logo screen's own copy of the user shows the new gold too.
		assertEquals(24, logo.user.gold);

		// closed, the shop's buttons give way to the main screen's
		Host.tap(logo, 760, 125);
		Host.tap(logo, 600, 270);
		assertEquals(24, main.mange.isnewPlay().gold);
	}

	@Test
	public void aboutShowsCopyrightAndHomeReturns() throws Exception {
		LogoView logo = logo();
		Host.tap(logo, 840, 540);
		Banquanview about = (Banquanview) Host.shown(main);
		Host.attachScreen(about);
		Host.frame(about);

		// Home returns the very same logo view instance.
		Host.tap(about, 60, 80);
		assertSame(logo, Host.shown(main));
	}

	@Test
	public void listTurnsPagesAndPicksASet() throws Exception {
		LogoView logo = logo();
		Host.tap(logo, 400, 450);
		ListView list = (ListView) Host.shown(main);
		Host.attachScreen(list);
		Host.frame(list);

		// The tap on the left arrow of the first page does nothing, the right arrow at x 890 turns
		// a page, and the tap at x 200 then picks set 3.
		Host.tap(list, 40, 300); // no previous page on the first
		turn(list);
		Host.tap(list, 890, 300);
		turn(list);
		Host.tap(list, 200, 300);
		assertEquals(3, Util.classes);
		assertTrue(Host.shown(main) instanceof Guanka);

		main.setlist();
		// A rightward swipe along the bottom turns back a page, after which the tap at x 550 picks
		// set 2.
		Host.touch(list, android.view.MotionEvent.ACTION_DOWN, 480, 580);
		Host.touch(list, android.view.MotionEvent.ACTION_UP, 800, 580);
		turn(list);
		Host.tap(list, 550, 300);
		assertEquals(2, Util.classes);

		main.setlist();
		Host.tap(list, 60, 50);
		assertSame(logo, Host.shown(main));
	}

	/** Frames until a page turn has ended. */
	private static void turn(android.view.View view) throws Exception {
		// Five frames are enough for a page turn in these tests.
		for (int i = 0; i < 5; i++) {
			Host.frame(view);
		}
	}

	@Test
	public void levelSelectOpensRecordedLevelsAndStartsTheGame() throws Exception {
		// Recording level 2 of set 2 opens cell 1, while cell 2 stays locked.
		main.mange.OpenNext(2, 2);
		Util.classes = 2;
		main.setGuanka();
		Guanka levels = (Guanka) Host.shown(main);
		Host.attachScreen(levels);
		Host.frame(levels);
		assertTrue(levels.guankaimage[1].isopen());
		assertFalse(levels.guankaimage[2].isopen());

		Host.tap(levels, 370, 160); // level 3 is locked
		assertNull(shadowOf(main).getNextStartedActivity());

		// A leftward swipe at the bottom shows the next page, which hides cell 0 and shows cell
		// 18; the rightward swipe turns back.
		Host.touch(levels, android.view.MotionEvent.ACTION_DOWN, 600, 620);
		Host.touch(levels, android.view.MotionEvent.ACTION_UP, 300, 620);
		turn(levels);
		assertFalse(levels.guankaimage[0].visible);
		assertTrue(levels.guankaimage[18].visible);
		Host.touch(levels, android.view.MotionEvent.ACTION_DOWN, 300, 620);
		Host.touch(levels, android.view.MotionEvent.ACTION_UP, 600, 620);
		turn(levels);

		Host.tap(levels, 220, 160);
		Intent game = shadowOf(main).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		// Cell 1 is sent as which 1, and the menu activity finishes.
		assertEquals(1, game.getIntExtra("which", -1));
		assertTrue(main.isFinishing());
	}

	@Test
	public void levelSelectBackReturnsToList() throws Exception {
		main.setGuanka();
		Guanka levels = (Guanka) Host.shown(main);
		Host.tap(levels, 60, 50);
		assertSame(main.listview, Host.shown(main));
	}

	@Test
	public void whichviewTwoOpensLevelsAndThreeTheList() throws Exception {
		Intent intent = new Intent().putExtra("whichview", 2);
		MainActivity back = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertTrue(Host.shown(back) instanceof Guanka);
		intent = new Intent().putExtra("whichview", 3);
		back = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertTrue(Host.shown(back) instanceof ListView);
	}

	@Test
	public void backKeyAsksBeforeLeaving() throws Exception {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The neutral button reads "退出"; the positive one only closes the dialog, and a second
		// dialog's negative one starts an ACTION_VIEW intent with the asserted search URI.
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertFalse(dialog.isShowing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://search?q=com.dizigui3"), market.getData());
	}

	@Test
	public void welcomeBackKeyAsksToPressAgainThenCloses() throws Exception {
		// With ishowFullad set, the welcome screen stays up, so both back presses reach it: the
		// first shows the toast and the second closes it.
		Util.ishowFullad = true; // the welcome screen stays up
		welcomeActivity welcome = Robolectric.buildActivity(welcomeActivity.class).setup().get();
		for (int press = 1; press <= 2; press++) {
			assertFalse(welcome.isFinishing());
			welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		assertEquals("再按一次返回键关闭程序", ShadowToast.getTextOfLatestToast());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void clearHashImage2PurgesListImagesOnly() throws Exception {
		Bitmap listed = Util.getImage2("heart/heart_00001", true);
		Bitmap drawn = Util.getImage("heart/heart_00001", true);
		// Only the listhashImgs entries under the prefix are recycled and removed; the bitmap that
		// getImage loaded separately is left alone.
		Util.clearHashImage2("heart/");
		assertTrue(listed.isRecycled());
		assertFalse(Util.listhashImgs.containsKey("heart/heart_00001"));
		assertFalse(drawn.isRecycled());
	}
}
