/*
 * Runs the app against the score server that Host.scoreServer starts, with or without its ads
 * flag, and checks registration, the ad banner, result upload and gold. Each test starts from
 * Host.setUp, which leaves no network, so the server and networkOn are set before the activity
 * that talks to them is built. Async work is awaited with Host.waitFor, and tearDown stops any
 * server a test started.
 */
package com.dravorio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.dizigui3.R;
import com.kyview.AdViewLayout;
import com.zalvatec.GameActivity;
import com.zalvatec.Host;
import com.zalvatec.MainActivity;
import com.zalvatec.Util;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import savadata.highplaylogs;
import savadata.userinfo;
import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	private ScoreServer server;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	private static boolean showsBanner(android.app.Activity activity) {
		LinearLayout ad = activity.findViewById(R.id.ad);
		// A banner counts only as the single child of the ad layout, and it must be an
		// AdViewLayout.
		return ad.getChildCount() == 1 && ad.getChildAt(0) instanceof AdViewLayout;
	}

	@Test
	public void startOnlineRegistersPlayerWithAdsOff() throws Exception {
		server = Host.scoreServer(false);
		Host.networkOn();
		MainActivity main = Host.startApp();
		userinfo user = main.mange.isnewPlay();
		// Registration stores the number the server hands out and marks the player as uploaded.
		assertEquals(1001, user.userno);
		assertEquals(1, user.isupload);
		assertTrue(user.name.endsWith("1001"));
		assertEquals(0, user.isPinjia);
		// With the server's ads flag off, isPinjia stays 0, isOpenad is false and no banner is
		// shown.
		assertTrue(!Util.isOpenad && !showsBanner(main));
	}

	@Test
	public void startOnlineWithAdsOnStoresItAndShowsBanner() throws Exception {
		server = Host.scoreServer(true);
		Host.networkOn();
		MainActivity main = Host.startApp();
		assertEquals(1, main.mange.isnewPlay().isPinjia);
		assertTrue(Util.isOpenad);
		assertTrue(showsBanner(main));
	}

	@Test
	public void startWithServerDownTurnsAdsOn() throws Exception {
		// The network is up but no server answers, so ads turn on and userno stays 0.
		Host.networkOn();
		MainActivity main = Host.startApp();
		assertTrue(Util.isOpenad);
		assertEquals(0, main.mange.isnewPlay().userno);
	}

	@Test
	public void winOnlineSendsBestThenNonBestAndAddsGold() throws Exception {
		server = Host.scoreServer(false);
		Host.networkOn();
		Round round = new Round(1);
		PinTuView game = round.game;
		round.framesUntil(4);
		round.placeAll();
		round.framesUntil(6);
		// The upload finishes asynchronously, so the percentage is awaited before the reward is
		// checked.
		Host.waitFor(() -> game.bitprecent > 0);
		assertEquals(100, game.bitprecent, 0);
		assertEquals(5, game.jiangzhan);
		assertEquals(60, game.gold);
		Host.frame(game);
		assertTrue(Util.hashImgs.containsKey("win/ch5"));
		highplaylogs best = round.activity.mange.query().get(0);
		assertEquals(100, best.bitPrecnet, 0);
		assertEquals(5, best.jiangzhan);
		assertEquals(1, best.isupload);
		userinfo user = round.activity.mange.isnewPlay();
		// The 60 gold won is added to the stored 2000.
		assertEquals(2060, user.gold);
		assertEquals(1001, user.userno);

		// Replaying with one wrong drop finishes slower, earning 50 percent, jiangzhan 2 and 30
		// gold, while the stored best score stays the same.
		Host.tap(game, 660, 460); // replay, two seconds slower
		round.framesUntil(4);
		Base chip = round.firstChip();
		Base other = game.pieces[(chip.id2 + 1) % 6];
		round.drag(chip, (int) other.x, (int) other.y);
		round.placeAll();
		round.framesUntil(6);
		Host.waitFor(() -> game.bitprecent > 0);
		assertEquals(50, game.bitprecent, 0);
		assertEquals(2, game.jiangzhan);
		assertEquals(2090, round.activity.mange.isnewPlay().gold);
		assertEquals(best.highjifeng, round.activity.mange.query().get(0).highjifeng);
	}

	@Test
	public void pendingResultsUploadWhenMainStartsOnline() throws Exception {
		MainActivity main = Host.startApp();
		// A result with isupload 0 saved while offline waits for the next MainActivity that starts
		// with the network up, which sends it and adds its gold.
		highplaylogs pending = new highplaylogs(1, 500, 0, 0, 0, null, null);
		pending.classes = 1;
		main.mange.updatePlaylog(pending);
		server = Host.scoreServer(false);
		Host.networkOn();

		MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.waitFor(() -> online.mange.querynoupload().isEmpty());
		Host.waitFor(() -> online.mange.isnewPlay().gold == 2060);
		List<highplaylogs> logs = online.mange.query();
		assertEquals(100, logs.get(0).bitPrecnet, 0);
		assertEquals(5, logs.get(0).jiangzhan);
		assertEquals(1001, online.mange.isnewPlay().userno);
	}

	@Test
	public void adsOnGameShowsBannerAndLoadsInterstitial() throws Exception {
		Util.isOpenad = true;
		Round round = new Round(1);
		assertTrue(showsBanner(round.activity));
		Field interstitial = GameActivity.class.getDeclaredField("interstitialAd");
		interstitial.setAccessible(true);
		assertTrue(interstitial.get(round.activity) instanceof com.google.ads.InterstitialAd);

		// A banner and an interstitial are created only when isOpenad was set before the round.
		round.activity.loadfullad();
		round.framesUntil(4);
		Host.tap(round.game, 80, 570); // pause loads a full-screen ad
		assertEquals(5, round.status());
		Host.tap(round.game, 660, 460); // second round
		round.framesUntil(4);
		Host.tap(round.game, 80, 570);
		Host.tap(round.game, 660, 460); // third round loads one too
		// After the third round starts, the view is back in the countdown status.
		assertEquals(0, round.status());
	}
}
