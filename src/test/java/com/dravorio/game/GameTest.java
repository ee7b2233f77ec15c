/*
 * Drives whole puzzle rounds offline through Round and Host and checks them by reading the view's
 * fields and the app's stored data. Each test starts from Host.setUp, then moves the round through
 * its statuses by running frames and sending touches at fixed screen coordinates. The tests cover
 * the countdown and demo, scoring and combos, wrong drops, column scrolling, pause and picture
 * screens, the time-up offer, wins and losses, and stepping to the next level or back to the list.
 */
package com.dravorio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zalvatec.GameActivity;
import com.zalvatec.Guanka;
import com.zalvatec.Host;
import com.zalvatec.MainActivity;
import com.zalvatec.Util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import savadata.highplaylogs;
import savadata.userinfo;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * These must equal the integers the view keeps in its status field, which Round.status reads
	 * by reflection.
	 */
	static final int TIP = 0, DEMO = 2, DEMO_MOVING = 3, PLAYING = 4, PAUSE = 5, OVER = 6, SAVE = 7, SHOW = 8;

	private GameActivity activity;
	private PinTuView game;
	private Round round;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	private void start(int level) throws Exception {
		round = new Round(level);
		activity = round.activity;
		game = round.game;
	}

	private int status() throws Exception {
		return round.status();
	}

	private void framesUntil(int status) throws Exception {
		round.framesUntil(status);
	}

	@Test
	public void roundStartsWithCountdownDemoAndHiddenPieces() throws Exception {
		start(1);
		assertEquals(TIP, status());
		int[][] home = new int[game.pieces.length][];
		for (int i = 0; i < game.pieces.length; i++) {
			home[i] = new int[] { game.pieces[i].x0, game.pieces[i].y0 };
		}
		// Thirty updates are not enough to end the opening countdown.
		for (int i = 0; i < 30; i++) {
			Host.frame(game);
		}
		assertEquals(TIP, status());
		framesUntil(DEMO_MOVING);
		Host.frame(game);
		assertTrue(game.pieces[0].visible);
		// During the demo, the first piece is shown and has moved right of its home corner.
		assertTrue(game.pieces[0].x0 > home[0][0]);
		framesUntil(PLAYING);

		Set<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < game.pieces.length; i++) {
			assertFalse(game.pieces[i].visible);
			assertEquals(home[i][0], game.pieces[i].x0);
			assertEquals(home[i][1], game.pieces[i].y0);
			Base chip = game.puzzlechips.get(i);
			assertTrue(chip.visible);
			// Every chip is expected in the column whose left edge is at x 816.
			assertEquals(816, chip.x0);
			ids.add(chip.id2);
		}
		// Six distinct ids mean each level-1 piece has exactly one chip.
		assertEquals(6, ids.size());
	}

	@Test
	public void rightDropPlacesWithComboAndWrongDropCostsTwoSeconds() throws Exception {
		start(1);
		framesUntil(PLAYING);
		round.placeTopChip();
		round.placeTopChip();
		// Each right drop scores 60 times the current combo before raising it: 60 × 1, then 60 ×
		// 2, leaving lianji at 3.
		assertEquals(60 + 120, Host.field(game, "scores"));
		assertEquals(3, Host.field(game, "lianji"));

		Base chip = round.firstChip();
		Base other = game.pieces[(chip.id2 + 1) % 6];
		int detime = Host.field(game, "detime");
		round.drag(chip, (int) other.x, (int) other.y);
		// A wrong drop takes 40 from detime, which the test name counts as two seconds, so 20
		// units make a second; the combo falls back to 1.
		assertEquals(detime - 40, Host.field(game, "detime"));
		assertEquals(1, Host.field(game, "lianji"));
		assertFalse(game.pieces[chip.id2].visible);
		Host.frame(game);
		assertTrue(chip.visible);
		assertEquals(816, chip.x0);

		for (int i = 0; i < 4; i++) {
			round.placeTopChip();
		}
		// After the miss, the combo restarts at 1, so the four placements add 60 × (1 + 2 + 3 + 4)
		// to the earlier 180.
		assertEquals(180 + 60 * (1 + 2 + 3 + 4), Host.field(game, "scores"));
	}

	@Test
	public void placedChipCannotBeDroppedAgain() throws Exception {
		start(1);
		framesUntil(PLAYING);
		Base chip = round.firstChip();
		round.placeTopChip();
		Base piece = game.pieces[chip.id2];
		// The press lands on no chip, so the drag to the placed piece's cell scores nothing.
		Host.touch(game, MotionEvent.ACTION_DOWN, 850, 150); // between two chips of the column
		Host.touch(game, MotionEvent.ACTION_MOVE, (int) piece.x, (int) piece.y);
		Host.touch(game, MotionEvent.ACTION_UP, (int) piece.x, (int) piece.y);
		assertEquals(60, Host.field(game, "scores"));
	}

	@Test
	public void loopingAnimationStaysWithinItsFrames() throws Exception {
		start(1);
		Animation frames = new Animation("heart/heart_000", 5, 8);
		frames.start();
		for (int i = 0; i < 10; i++) {
			frames.update();
			int frame = Host.field(frames, "frameId");
			// A loop over frames 5 to 8 must never step outside that range.
			assertTrue(frame >= 5 && frame <= 8);
		}
	}

	@Test
	public void rectContainsComparesFarEdges() {
		Rect board = new Rect(0, 0, 100, 100);
		assertTrue(board.contains(new Rect(0, 0, 100, 100), true));
		// Same sizes at offset 10 push the far edges to 110, past the board, although the near
		// edges lie inside.
		assertFalse(board.contains(new Rect(10, 10, 100, 100), true));
		assertFalse(board.contains(new Rect(10, 10, 90, 90), false));
	}

	@Test
	public void chipColumnScrollsByVerticalDrag() throws Exception {
		start(8);
		framesUntil(PLAYING);
		assertEquals(12, game.puzzlechips.size());
		int top = round.firstChip().y0;
		Host.touch(game, MotionEvent.ACTION_DOWN, 850, 450);
		Host.touch(game, MotionEvent.ACTION_MOVE, 850, 380);
		Host.touch(game, MotionEvent.ACTION_MOVE, 850, 250);
		Host.touch(game, MotionEvent.ACTION_UP, 850, 250);
		game.draw();
		// Only the travel between the two move events (380 to 250) scrolls the column; the first
		// move away from the press is not applied.
		assertEquals(top - 130, round.firstChip().y0);
	}

	@Test
	public void pauseResumesReplaysAndGoesBack() throws Exception {
		start(1);
		framesUntil(PLAYING);
		// (80, 570) pauses, (480, 480) resumes, (660, 460) replays and (300, 460) leaves.
		Host.tap(game, 80, 570);
		assertEquals(PAUSE, status());
		Host.frame(game);
		Host.tap(game, 480, 480);
		assertEquals(PLAYING, status());

		Host.tap(game, 80, 570);
		Host.tap(game, 660, 460);
		assertEquals(TIP, status());
		// A replay resets daojishi to 35 and starts again from the countdown.
		assertEquals(35, Host.field(game, "daojishi"));

		framesUntil(PLAYING);
		Host.tap(game, 80, 570);
		Host.tap(game, 300, 460);
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(2, back.getIntExtra("whichview", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pictureButtonShowsWholePictureUntilClosed() throws Exception {
		start(1);
		framesUntil(PLAYING);
		Host.tap(game, 850, 600);
		assertEquals(SHOW, status());
		Host.frame(game);
		// A tap elsewhere keeps the picture up; only (780, 115) closes it.
		Host.tap(game, 50, 50);
		assertEquals(SHOW, status());
		Host.tap(game, 780, 115);
		assertEquals(PLAYING, status());
	}

	@Test
	public void timeUpOffersHeartForMoreTimeOrEndsLost() throws Exception {
		start(1);
		framesUntil(PLAYING);
		round.placeTopChip();
		// With one chip placed, the clock runs out and the round offers to save.
		framesUntil(SAVE);
		Host.tap(game, 550, 335);
		assertEquals(PLAYING, status());
		// Spending a heart sets detime to 1800, which is 90 seconds at 20 units each, and leaves 4
		// hearts.
		assertEquals(1800, Host.field(game, "detime"));
		assertEquals(4, activity.mange.isnewPlay().xin);

		framesUntil(SAVE);
		Host.tap(game, 560, 400);
		assertEquals(OVER, status());
		// Clearing the cache makes the next frame show which number images the over screen loads.
		Util.hashImgs.clear();
		Host.frame(game);
		assertTrue(Util.hashImgs.containsKey("shu/z1"));
		// One of six pieces, truncated, gives 16 percent.
		assertTrue(Util.hashImgs.containsKey("shu/z6")); // 16 % done
		Host.tap(game, 480, 480); // no next level after a loss
		assertEquals(OVER, status());
		assertEquals(1, game.thisguankaNum);
		Host.tap(game, 660, 460);
		assertEquals(TIP, status());
	}

	@Test
	public void timeUpWithoutHeartsLosesAtOnce() throws Exception {
		start(1);
		userinfo user = activity.mange.isnewPlay();
		user.xin = 0;
		activity.mange.updateUseinfo(user);
		// Restarting makes the new round read the heart count that was just stored.
		start(1);
		framesUntil(PLAYING);
		// With no hearts, the round goes straight to OVER and never stops at SAVE.
		framesUntil(OVER);
		assertEquals(0, activity.mange.isnewPlay().xin);
	}

	@Test
	public void winStoresBestOfflineAndOpensNextLevel() throws Exception {
		start(1);
		framesUntil(PLAYING);
		round.placeAll();
		framesUntil(OVER);
		// Combos run 1 to 5 and then hold at 5, and the time left adds detime / 20; this detime is
		// read before the extra frames, and the total is checked after them.
		int best = 60 * (1 + 2 + 3 + 4 + 5 + 5) + Host.field(game, "detime") / 20; // combo stops at 5
		for (int i = 0; i < 40; i++) {
			Host.frame(game);
		}
		assertEquals(best, Host.field(game, "scores"));
		assertEquals(0, game.bitprecent, 0);
		List<highplaylogs> logs = activity.mange.query();
		// The first stored row holds the best score and isupload 0, since nothing was sent while
		// offline.
		assertEquals(2, logs.size());
		assertEquals(best, logs.get(0).highjifeng);
		assertEquals(0, logs.get(0).isupload);
		assertEquals(best, activity.mange.isnewPlay().jifeng);

		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("whichview", 2)).setup().get();
		// The level list now shows the second cell as open.
		assertTrue(((Guanka) Host.shown(main)).guankaimage[1].isopen());

		Host.tap(game, 480, 480);
		assertEquals(2, game.thisguankaNum);
		assertEquals(TIP, status());

		framesUntil(SAVE);
		// Level 2 runs out with nothing placed, so skipping the offer loses it.
		Host.tap(game, 560, 400); // skip: level 2 is lost
		Host.frame(game);
		Host.tap(game, 480, 480); // no next level after a loss
		assertEquals(2, game.thisguankaNum);
	}

	@Test
	public void nextAfterLastLevelReturnsToList() throws Exception {
		start(90);
		// The last level has 30 pieces; winning it and pressing next sends the list screen's
		// whichview 3.
		assertEquals(30, game.pieces.length);
		framesUntil(PLAYING);
		round.placeAll();
		framesUntil(OVER);
		Host.frame(game);
		Host.tap(game, 480, 480);
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(3, list.getIntExtra("whichview", 0));
	}

	@Test
	public void everyLevelOfEverySetStarts() throws Exception {
		for (int set = 1; set <= 4; set++) {
			// Every set from 1 to 4 and every level from 1 to 90 must start with at least six
			// pieces and draw one frame whose images all came from assets.
			Util.classes = set;
			for (int level = 1; level <= 90; level++) {
				start(level);
				assertTrue(game.pieces.length >= 6);
				Host.frame(game);
				activity.finish();
			}
			// Drops this set's cached images before the next set loads its own.
			Util.JPGhashImgs.clear();
		}
	}

	@Test
	public void backKeyAsksBeforeLeaving() throws Exception {
		start(1);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The positive button only closes the dialog, so no activity is started.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
