package com.dravorio.game;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.zalvatec.GameActivity;
import com.zalvatec.Host;

/** A puzzle round as Guanka starts it, driven as its render thread and a finger would drive it. */
class Round {
	final GameActivity activity;
	final PinTuView game;

	Round(int level) throws Exception {
		activity = Host.startGame(level - 1);
		game = Host.game(activity);
	}

	int status() throws Exception {
		return Host.field(game, "status");
	}

	/** Turns of the render thread until the round has the status; the screen is drawn at the end. */
	void framesUntil(int status) throws Exception {
		for (int i = 0; i < 3000 && status() != status; i++) {
			game.update();
		}
		Host.frame(game);
		assertEquals(status, status());
	}

	Base firstChip() {
		for (Base chip : game.puzzlechips) {
			if (chip.visible) {
				return chip;
			}
		}
		return null;
	}

	/** Drags the chip to (x, y): a sideways pull in the column picks it up, then out to the board. */
	void drag(Base chip, int x, int y) throws Exception {
		int cx = chip.x0 + 40, cy = chip.y0 + 20;
		Host.touch(game, MotionEvent.ACTION_DOWN, cx, cy);
		Host.touch(game, MotionEvent.ACTION_MOVE, cx - 25, cy);
		Host.touch(game, MotionEvent.ACTION_MOVE, x, y);
		Host.touch(game, MotionEvent.ACTION_UP, x, y);
	}

	/** Drops the column's top chip on its own cell, then one frame. */
	void placeTopChip() throws Exception {
		Base chip = firstChip();
		Base piece = game.pieces[chip.id2];
		drag(chip, (int) piece.x, (int) piece.y);
		Host.frame(game);
	}

	void placeAll() throws Exception {
		while (firstChip() != null) {
			placeTopChip();
		}
	}
}
