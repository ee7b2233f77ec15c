/*
 * Runs a timed picture puzzle on a SurfaceView. The level image is cut into a grid of pieces, and
 * shuffled thumbnails of them sit in a scrollable column at the right, from which the player drags
 * each one onto the board. A render thread started in surfaceCreated calls update and then draw
 * every FRAME_TIME milliseconds. Both are synchronized with reset, while onTouchEvent runs on the
 * UI thread and changes status, the chip list and the scroll offsets that the next frame reads.
 * The status field goes from a countdown tip, through a scatter demo, into play, and from there to
 * pause, save, picture view or game over. A won level writes a play log and user totals through
 * mContext.mange, either with ProgressBarAsyncTask when a network is open or directly when not.
 */
package com.dravorio.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalvatec.DrawNum;
import com.zalvatec.GameActivity;
import com.zalvatec.MainActivity;
import com.zalvatec.ProgressBarAsyncTask;
import com.zalvatec.Settings;
import com.zalvatec.Util;
import com.dizigui3.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import savadata.highplaylogs;
import savadata.userinfo;

/**
 * Implements Runnable so it can drive its own frame loop, and SurfaceHolder.Callback so that loop
 * starts and stops with the drawing surface.
 */
public class PinTuView extends SurfaceView implements Runnable, SurfaceHolder.Callback, Settings {
    /**
     * Counts the frames the lose panel has been drawn. The fail sound plays only while it is 0,
     * and reset sets it back to 0.
     */
    private int ztime;
    /**
     * While true, onTouchEvent ignores every touch. surfaceCreated sets it to false.
     */
    private boolean loading;
    GameActivity activity;

    /**
     * The status values below are the states checked by update, draw and onTouchEvent. Only the
     * constructor, reset, update, checkWin and touch handling assign status.
     */
    private static final int STATUS_SHOW_TIP = 0;
    private static final int STATUS_GAME_INIT = 1;
    private static final int STATUS_GAME_DEMO = 2;
    private static final int STATUS_GAME_DEMO_MOVING = 3;
    private static final int STATUS_GAME_PLAYING = 4;
    private static final int STATUS_GAME_PAUSE = 5;
    private static final int STATUS_GAME_OVER = 6;
    private static final int STATUS_GAME_SAVE = 7;
    private static final int STATUS_GAME_SHOW = 8;
    /**
     * Target length of one frame in ms, which gives 20 frames per second. Every frame counter here
     * counts in these steps: 60 s of play is 60 * 1000 / 50 = 1200 frames.
     */
    private static final int FRAME_TIME = 50;

    /**
     * Used only by syncFps to measure frames per second over windows of just over one second.
     */
    private long frameCount = 0, l1 = 0, l2 = 0;
    private double fps;

    private int status;
    /**
     * demoTimes counts DEMO frames. Because it must exceed demoTimeMax, the scatter starts on the
     * 12th DEMO frame (values 0 to 10 each add one, and 11 > 10 triggers it), roughly 0.55 s.
     */
    private int demoTimes;
    private int demoTimeMax = 10;
    /**
     * Volatile so that the render thread's loop sees the false written by surfaceDestroyed on the
     * UI thread.
     */
    public volatile boolean active;
    private Thread thread;
    private SurfaceHolder sh;
    private Paint paint;
    private Canvas canvas;

    /**
     * Control drawn at the top-right corner of the full picture in the STATUS_GAME_SHOW overlay;
     * pressing it returns to play.
     */
    private Base cha;
    /**
     * Index into puzzlechips (the shuffled order, not a piece id) of the chip under the finger, or
     * -1 when none. Use the chip's id2 to reach the matching piece or bitmap.
     */
    private int curSelect;
    /**
     * Width of one grid cell in source-image pixels: image width / yd columns. Integer division
     * drops leftover pixels, e.g. 605 / 3 = 201.
     */
    private int cw;
    /**
     * Height of one cell: image height / xd rows.
     */
    private int ch;
    /**
     * Full-size cell bitmaps indexed by piece id. A chip shows its own entry while it is dragged.
     */
    public Bitmap[] pieceBmps;
    /**
     * Column thumbnails with the same indexing as pieceBmps. A chip shows its own entry while it
     * rests in the column.
     */
    public Bitmap[] chipBmps;
    public Bitmap grayPintu;
    private ColorMatrixColorFilter colorMatrixFilter;
    private ColorMatrix colorMatrix;
    /**
     * One entry per cell, indexed by id. checkWin treats the level as done once every entry
     * reports visible, and the lose panel shows the visible share as a percentage.
     */
    public Base[] pieces;
    /**
     * Thumbnails in column order after shuffling. Each one carries the id2 of the piece it stands
     * for.
     */
    List<Base> puzzlechips;
    private int xianx;
    private int xiany;

    /**
     * True when the level was won. draw uses it to choose between the win and lose panels on the
     * game-over screen.
     */
    private boolean target;

    /**
     * In-play buttons: index 0 pauses and index 1 opens the full picture.
     */
    private Base[] buttons;
    /**
     * Back, play and replay buttons. The same three are reused on the game-over screen, where
     * index 1 means the next level.
     */
    private Base[] pauseButtons;
    /**
     * Continue and skip buttons of the save offer shown when time runs out.
     */
    private Base[] saveButtons;
    /**
     * Milliseconds the touch handler sleeps after a menu button is released, before it acts.
     */
    private static final long BUTTON_TIME = 500;
    /**
     * Positions in design pixels. initPosite scales them in place once when the view is built.
     */
    private int[][] buttonPositions = {{60, 550}, {810, 580}};
    /**
     * The normal images; buttonNames2 holds the pressed images at the same indexes. Both line up
     * with buttonPositions.
     */
    private String[] buttonNames = {"win/pause1.png", "gameview/yuantu1.png"};
    private String[] buttonNames2 = {"win/pause2.png", "gameview/yuantu2.png"};
    private String[] pauseNames = {"win/back1.png", "win/play1.png", "win/replay1.png"};
    private String[] pauseNames2 = {"win/back2.png", "win/play2.png", "win/replay2.png"};
    /**
     * Order is back, play/next, replay, which matches pauseNames and the index checks in
     * onTouchEvent.
     */
    private int[][] pausePositions = {{280, 435}, {455, 452}, {640, 435}};
    private String[] saveNames = {"gameview/ok.png", "gameview/skip.png"};
    private String[] saveNames2 = {"gameview/ok1.png", "gameview/skip.png"};
    private int[][] savePositions = {{527, 315}, {540, 384}};

    private String pintuName;
    private int whichpic;
    private String[] Arraypintu = {"mainview/youxi", "mainview/pintu_02", "mainview/pintu_03"};
    private int xd;
    private int yd;
    /**
     * Rows of {xd, yd}, that is grid rows then columns. initGuka uses only the first five rows:
     * 2x3 = 6 pieces up to level 7, then 12, 20, 24 and 30.
     */
    private int[][] PieceXY = {{2, 3}, {3, 4}, {4, 5}, {4, 6}, {5, 6}, {6, 7}, {7, 8}};
    /**
     * reset reads only entry 2, into showTipX and showTipY.
     */
    private int[][] showTipPostions = {{94, 197}, {31, 187}, {168, 255}};
    /**
     * Top-left corner of the board. Cell (column i, row j) is drawn at this point plus (i * piece
     * width, j * piece height).
     */
    private int[] pintuPositions = {58, 55};
    private int showTipX;
    private int showTipY;
    private int showTipYDy;
    /**
     * Plays once at the spot where a piece lands. While it runs, checkWin holds the win back.
     */
    private Animation heart;
    /**
     * Start x of the time-bar marker. The marker moves left by dx each frame and returns here when
     * the save offer is accepted.
     */
    private int timeBarStarPositions[] = {560, 503};
    private double timeBarStarX;
    private int Nowpicnum = 0;
    /**
     * Countdown, in frames, for the tip phase. update triggers sounds and images at exact values
     * and starts the demo at 0.
     */
    private int daojishi = 35;
    /**
     * Suffix of the "djs0" image drawn during the countdown, from 1 to 4.
     */
    private int djswhich = 1;
    /**
     * Seconds of play for the level, set by initGuka.
     */
    private int youxitime = 60;
    private long starttime;
    private long endtime;
    /**
     * Frames of play left. It drops by one per playing frame and by 40 for each wrong drop, and
     * the round ends when it goes below 0.
     */
    private int detime = youxitime * 1000 / FRAME_TIME;// 倒计时

    /**
     * Value of lianji after the last correct drop that raised it. While the two are equal, update
     * ages the combo.
     */
    private int savelianji;
    /**
     * Time bonus set on a win as detime / 20. The game-over state pays it into scores at up to 3
     * points per frame.
     */
    private int timescores;
    /**
     * SpendCount is the step number of the current inertia glide, and time is the step at which
     * that glide stops.
     */
    private int SpendCount;
    private int time;
    /**
     * Frames since the combo last rose. At 60 frames (3000 ms / 50) the multiplier returns to 1.
     */
    private int liancount;
    /**
     * One-based level number. Levels run to 90, after which the player is sent to the list view.
     */
    public int thisguankaNum = 1;
    /**
     * Score multiplier for correct drops, from 1 up to a cap of 5.
     */
    private int lianji = 1;
    /**
     * How many cells, counted by id from 0, are drawn faintly on the board as a hint. Zero or less
     * draws none.
     */
    private int showNum;
    /**
     * Base points per correct drop, thisguankaNum * 5 + 55. For example, level 3 gives 70.
     */
    private int addscores = 60;
    /**
     * -1 until a result exists, and 0 after an offline win. A value above 0 selects the ranking
     * panel and sets how much of the star row is lit.
     */
    public double bitprecent = -1;
    /**
     * When nonzero, the game-over screen draws the overlay image "win/ch" followed by this number.
     */
    public int jiangzhan = 0;
    /**
     * Counts initGuka calls, including replays. reset does not clear it, so the full-screen ad
     * request fires on every third level start.
     */
    private int haspassGuanka = 0;
    /**
     * Set when mange.isNeed accepted the new play log. It shows the "win/xjl" badge on the win
     * panel.
     */
    private boolean isNewMark = false;

    /**
     * The same object as the constructor's context, cast to GameActivity.
     */
    public GameActivity mContext;
    private int scores;
    List list;

    /**
     * Scroll state of the chip column. A chip's y is its slot y + changeY + addchangeY. changeY is
     * the committed offset, and addchangeY is the offset of the drag or glide in progress;
     * together they stay between -MoveMaxY and 0.
     */
    private float DownY;
    private float EndY;
    private float StartY;
    private float DownX;
    /**
     * How far the visible chips reach past 640 design pixels, recomputed by every draw. Below 0
     * the column fits and scrolling is turned off.
     */
    private int MoveMaxY;
    private float startmovespeed;
    private int changeY;
    private int addchangeY;
    private boolean isMoveStart = false;
    /**
     * Speed lost per inertia step; also the divisor that gives the number of glide steps.
     */
    private float Coefficientfriction = 1.0f;
    private boolean isStartIner = false;

    public int gold;
    /**
     * Slot top-left points, one per piece, spaced by the chip height plus 40 design pixels.
     */
    List<Point> points;

    userinfo user;

    /**
     * The context must be a GameActivity because of the cast below. initPosite runs before reset
     * because reset places the buttons at the scaled positions.
     */
    public PinTuView(Context context, GameActivity activity, int guankanum) {
        super(context);
        mContext = (GameActivity) context;
        thisguankaNum = guankanum;
        this.activity = activity;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        paint.setAntiAlias(true);
        sh = this.getHolder();
        sh.addCallback(this);
        // Scales the position arrays in place, so a second call would scale them again.
        initPosite();

        // Passing STATUS_SHOW_TIP keeps reset from starting the background music; update starts it
        // when the countdown ends.
        reset(STATUS_SHOW_TIP);
        this.setKeepScreenOn(true);
        user = mContext.mange.isnewPlay();
    }

    /**
     * Converts the design-pixel tables into screen pixels with Util.Xscale and Util.Yscale when
     * Util.isScale is set. Otherwise the tables stay as written.
     */
    private void initPosite() {
        if (Util.isScale) {
            for (int i = 0; i < showTipPostions.length; i++) {
                showTipPostions[i][0] = (int) (showTipPostions[i][0] * Util.Xscale);
                showTipPostions[i][1] = (int) (showTipPostions[i][1] * Util.Yscale);
            }
            for (int i = 0; i < buttonPositions.length; i++) {
                buttonPositions[i][0] = (int) (buttonPositions[i][0] * Util.Xscale);
                buttonPositions[i][1] = (int) (buttonPositions[i][1] * Util.Yscale);
            }
            for (int i = 0; i < pausePositions.length; i++) {
                pausePositions[i][0] = (int) (pausePositions[i][0] * Util.Xscale);
                pausePositions[i][1] = (int) (pausePositions[i][1] * Util.Yscale);
            }
            for (int i = 0; i < savePositions.length; i++) {
                savePositions[i][0] = (int) (savePositions[i][0] * Util.Xscale);
                savePositions[i][1] = (int) (savePositions[i][1] * Util.Yscale);
            }
            pintuPositions[0] = (int) (pintuPositions[0] * Util.Xscale);
            pintuPositions[1] = (int) (pintuPositions[1] * Util.Yscale);
            timeBarStarPositions[0] = (int) (timeBarStarPositions[0] * Util.Xscale);
            timeBarStarPositions[1] = (int) (timeBarStarPositions[1] * Util.Yscale);

        }
    }

    /**
     * Picks the picture and the difficulty for thisguankaNum. The picture number is the level
     * modulo the size of the set, so in set 1 level 37 maps to "feng1/0.jpg". If Util.classes is
     * not 1 to 4, pintuName keeps its previous value.
     */
    public void initGuka() {
        haspassGuanka++;
        // reset calls this on every level start and replay, so the ad request follows the running
        // count rather than the level number.
        if (haspassGuanka % 3 == 0) {
            mContext.loadfullad();
        }
        switch (Util.classes) {
            case 1:
                pintuName = "feng" + Util.classes + "/" + thisguankaNum % 37 + ".jpg";
                break;
            case 2:
                pintuName = "feng" + Util.classes + "/" + thisguankaNum % 34 + ".jpg";
                break;
            case 3:
                pintuName = "feng" + Util.classes + "/" + thisguankaNum % 31 + ".jpg";
                break;
            case 4:
                pintuName = "feng" + Util.classes + "/" + thisguankaNum % 30 + ".jpg";
                break;
        }
        cha = new Base("cha", true);
        cha.restore();


        // Five tiers. Level 1: 90 s, 2x3 grid, showNum 6. Level 7: 60 s, showNum 0. Level 8: 212
        // s, 3x4, showNum 11. Level 21: 290 s, 4x5, showNum 19. Level 42: 340 s, 4x6, showNum 23.
        // Level 67: 590 s, 5x6, showNum 28. Above 90 no tier matches and the previous values stay.
        if (thisguankaNum <= 7) {
            youxitime = 90 - (thisguankaNum - 1) * 5;
            detime = youxitime * 1000 / FRAME_TIME;
            xd = PieceXY[0][0];
            yd = PieceXY[0][1];
            showNum = xd * yd - thisguankaNum + 1;
        } else if (thisguankaNum <= 20 && thisguankaNum > 7) {
            // detime is the seconds times 20 frames per second, e.g. 212 s gives 4240 frames.
            youxitime = 220 - (thisguankaNum - 6) * 4;
            detime = youxitime * 1000 / FRAME_TIME;
            xd = PieceXY[1][0];
            yd = PieceXY[1][1];
            showNum = xd * yd - thisguankaNum + 7;
        } else if (thisguankaNum <= 41 && thisguankaNum > 20) {
            youxitime = 300 - (thisguankaNum - 19) * 5;
            detime = youxitime * 1000 / FRAME_TIME;
            xd = PieceXY[2][0];
            yd = PieceXY[2][1];
            showNum = xd * yd - thisguankaNum + 20;
        } else if (thisguankaNum <= 66 && thisguankaNum > 41) {
            youxitime = 350 - (thisguankaNum - 40) * 5;
            detime = youxitime * 1000 / FRAME_TIME;
            xd = PieceXY[3][0];
            yd = PieceXY[3][1];
            showNum = xd * yd - thisguankaNum + 41;
        } else if (thisguankaNum <= 90 && thisguankaNum > 66) {
            youxitime = 600 - (thisguankaNum - 65) * 5;
            detime = youxitime * 1000 / FRAME_TIME;
            xd = PieceXY[4][0];
            yd = PieceXY[4][1];
            showNum = xd * yd - thisguankaNum + 65;
        }
        // reset sets this again with the same formula after calling initGuka.
        addscores = thisguankaNum * 5 + 55;
        // Time-bar step per frame, so the marker covers 500 scaled pixels over the whole time. For
        // 60 s at scale 1 that is 500 / 1200, about 0.42 px.
        dx = 500 * Util.Xscale / (20 * youxitime);
    }

    /**
     * Rebuilds every per-level structure and then sets status to the given value. It is
     * synchronized with update and draw, so the render thread never sees the arrays half built.
     */
    private synchronized void reset(int status) {
        // New lists each time, since the old chips and slots belong to the previous grid.
        points = new ArrayList<Point>();
        puzzlechips = new ArrayList<Base>();
        // MoveInit folds any pending addchangeY into changeY and stops inertia. The changeY = 0
        // below then clears the scroll completely.
        MoveInit();
        // Must come before the arrays are built, because xd, yd and pintuName come from it.
        initGuka();
        changeY = 0;
        scores = 0;
        lianji = 1;
        addscores = thisguankaNum * 5 + 55;
        liancount = 0;
        bitprecent = -1;
        isNewMark = false;
        ztime = 0;
        gold = 0;
        jiangzhan = 0;
        daojishi = 35;
        djswhich = 1;
        // Music starts here only for a restart into another state. The countdown path starts it in
        // update instead.
        if (status != STATUS_SHOW_TIP) {
            Util.playbgMedia(R.raw.bj1);
        }
        this.status = STATUS_GAME_INIT;

        timeBarStarX = timeBarStarPositions[0];
        buttons = new Base[buttonNames.length];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new Base(Util.getImage(buttonNames[i], true));
            buttons[i].setTopLeft(buttonPositions[i][0], buttonPositions[i][1]);
            buttons[i].restore();
        }

        showTipX = showTipPostions[2][0];
        showTipY = showTipPostions[2][1];
        showTipYDy = 1;
        heart = new Animation("heart/heart_000", 1, 23);

        pauseButtons = new Base[pausePositions.length];
        for (int i = 0; i < pauseButtons.length; i++) {
            pauseButtons[i] = new Base(pauseNames[i], true);
            pauseButtons[i].setTopLeft(pausePositions[i][0], pausePositions[i][1]);
            pauseButtons[i].restore();
        }
        saveButtons = new Base[savePositions.length];
        for (int i = 0; i < saveButtons.length; i++) {
            saveButtons[i] = new Base(saveNames[i], true);
            saveButtons[i].setTopLeft(savePositions[i][0], savePositions[i][1]);
            saveButtons[i].restore();

        }
        // Arrays are sized rows * columns for the grid chosen by initGuka.
        pieceBmps = new Bitmap[yd * xd];
        chipBmps = new Bitmap[yd * xd];
        pieces = new Base[yd * xd];
        Bitmap bmp = Util.getImagebgjpg(pintuName, true);
        // Columns divide the width and rows divide the height: yd is the column count, xd the row
        // count.
        cw = bmp.getWidth() / yd;
        ch = bmp.getHeight() / xd;
        grayPintu = Base.convertToBlackWhite(bmp, 0.1, 0.2, 0.3);
        // Slots sit at x = 808 design pixels, centred in a 110 px wide column. Cells wider than 93
        // px use a fixed 93x82 thumbnail; otherwise the cell's own size is used. At scale 1 with
        // big cells, slot 3 is at y = 50 + 122 * 3 = 416.
        for (int i = 0; i < yd * xd; i++) {
            if (cw > 93) {
                points.add(new Point((int) (808 * Util.Xscale + (110 * Util.Xscale - 93 * Util.Xscale) / 2), (int) (50 * Util.Yscale + (82 * Util.Yscale + 40 * Util.Yscale) * i)));
            } else {
                points.add(new Point((int) (808 * Util.Xscale + (110 * Util.Xscale - cw) / 2), (int) (50 * Util.Yscale + (ch + 40 * Util.Yscale) * i)));
            }
        }

        // Ids run column by column: id = i * xd + j for column i and row j. In a 2-row, 3-column
        // grid, id 3 is column 1, row 1.
        int id = 0;
        for (int i = 0; i < yd; i++) {
            for (int j = 0; j < xd; j++) {
                pieceBmps[id] = Bitmap.createBitmap(bmp, cw * i, ch * j, cw, ch);

                // Thumbnail size matches the slot spacing above, so each thumbnail fits its slot.
                if (cw > 93) {
                    chipBmps[id] = Util.zoomImage(pieceBmps[id], (int) (93 * Util.Xscale), (int) (82 * Util.Yscale));
                } else {
                    chipBmps[id] = Util.zoomImage(pieceBmps[id], pieceBmps[id].getWidth(), pieceBmps[id].getHeight());
                }
                pieces[id] = new Base(pieceBmps[id]);
                pieces[id].setTopLeft(pintuPositions[0] + pieces[id].w * i, pintuPositions[1] + pieces[id].h * j);
                pieces[id].setPositionInitial((int) pieces[id].x, (int) pieces[id].y);
                pieces[id].restore();
                // id2 ties a piece to its chip. Touch handling follows it from the chip back to
                // pieces, pieceBmps and chipBmps.
                pieces[id].id2 = id;
                Base chip = new Base(chipBmps[id]);
                chip.id2 = id;
                puzzlechips.add(chip);
                id++;
            }
        }

        // Shuffling randomises the column order only. Each chip keeps its id2, and draw places the
        // chips in slots again every frame.
        Collections.shuffle(puzzlechips);
        for (int i = 0; i < puzzlechips.size(); i++) {
            puzzlechips.get(i).setTopLeft(points.get(i).x, points.get(i).y);
        }
        curSelect = -1;
        colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);



        // The final status is set only after everything is built.
        this.status = status;

    }

    /**
     * Left empty: positions come from Util's scale factors, not from the surface size.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Each surface creation starts a new render thread. surfaceDestroyed ends that thread by
     * clearing active and waits for it to finish.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        // active must be true before start, or the new thread's loop would end at once.
        active = true;
        thread = new Thread(this);
        thread.start();
        loading = false;
    }


    public void surfaceDestroyed(SurfaceHolder holder) {
        active = false;
        try {
            // Blocks the UI thread until the current frame finishes. The next surfaceCreated then
            // starts a fresh thread.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * The catch sits inside the loop, so an exception skips only that frame. A frame that took 12
     * ms sleeps 38 ms, while one that took 50 ms or more does not sleep.
     */
    public void run() {
        while (active) {
            try {
                long startTime = System.currentTimeMillis();
                update();
                draw();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime < FRAME_TIME) {
                    Thread.sleep(FRAME_TIME - (endTime - startTime));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Advances the state machine by one frame. Only the tip, demo, demo-moving, playing and
     * game-over states change anything here; pause, save and picture view freeze the timers.
     */
    public synchronized void update() {
        syncFps();
        if (status == STATUS_SHOW_TIP) {
            // daojishi falls by one per frame from 35. A sound plays at 33, images 2, 3 and 4
            // appear at 25, 17 and 9, and the demo starts at 0, about 36 frames or 1.8 s. The
            // values are hit exactly because the step is 1.
            switch (daojishi) {
                case 0:
                    status = STATUS_GAME_DEMO;
                    Util.playbgMedia(R.raw.bj1);
                    break;
                case 9:
                    djswhich = 4;
                    Util.playMedia(R.raw.start2);
                    break;
                case 17:
                    djswhich = 3;
                    Util.playMedia(R.raw.start1);
                    break;
                case 25:
                    djswhich = 2;
                    Util.playMedia(R.raw.start1);
                    break;
                case 33:
                    Util.playMedia(R.raw.start1);
                    break;

                default:
                    break;
            }
            daojishi--;
        } else if (status == STATUS_GAME_DEMO) {
            // The board first shows the assembled picture for a few frames, then sends piece i to
            // slot i at speed 15.
            if (demoTimes > demoTimeMax) {
                for (int i = 0; i < puzzlechips.size(); i++) {
                    // Loops over the chip count to index pieces, which works because both hold one
                    // entry per cell.
                    pieces[i].setTargetPosition(points.get(i).x, points.get(i).y, 15, true);
                }
                Util.playMedia(R.raw.pintusankai);
                status = STATUS_GAME_DEMO_MOVING;
            } else {
                demoTimes++;
            }
        } else if (status == STATUS_GAME_DEMO_MOVING) {
            // Play starts only once every piece reports finishMove. Until then the chips are not
            // restored, so they are not shown.
            for (int i = 0; i < pieces.length; i++) {
                pieces[i].update();
            }
            boolean flag = true;
            for (int i = 0; i < pieces.length; i++) {
                if (!pieces[i].finishMove) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                demoTimes = 0;
                status = STATUS_GAME_PLAYING;
                for (int i = 0; i < puzzlechips.size(); i++) {
                    puzzlechips.get(i).restore();
                }
            }
        } else if (status == STATUS_GAME_PLAYING) {

            // A glide continues only while isStartIner is set; GetSpendAndtime sets it and
            // MoveInit clears it.
            if (isStartIner) {
                InertiaMove();
            }
            heart.update();
            // The combo ages only while no new correct drop has raised it. For example, after a
            // third correct drop lianji = savelianji = 3, and 60 frames later lianji is back to 1.
            // At the cap of 5, checkRight restarts liancount instead.
            if (savelianji == lianji) {
                liancount++;
                if (liancount * FRAME_TIME == 3000) {
                    lianji = 1;
                    liancount = 0;
                }
            }

            for (int i = 0; i < pieces.length; i++) {
                pieces[i].update();
            }
            // Marker and frame counter move together; the save offer resets both.
            timeBarStarX -= dx;
            detime--;
            // When time runs out, a player whose user.xin is above zero gets the save offer;
            // otherwise the round is lost.
            if (detime < 0) {
                Util.stopAllMedia();
                if (user.xin > 0) {
                    status = STATUS_GAME_SAVE;
                } else {
                    status = STATUS_GAME_OVER;
                    target = false;
                }
            }
            // Runs on every playing frame, so the win is caught on the frame the last piece
            // becomes visible.
            checkWin();
        } else if (status == STATUS_GAME_OVER) {
            // Pays the time bonus into the displayed score at 3 per frame. For example, a bonus of
            // 10 adds 3, 3, 3 and then 1 over four frames.
            if (timescores > 3) {
                scores += 3;
            } else if (timescores <= 3 && timescores > 0) {
                scores += timescores;
            }
            timescores -= 3;

        }
    }

    /**
     * Time-bar step per frame, computed in initGuka.
     */
    private double dx;// 每次减少的值

    /**
     * Draws one frame in layers: background, buttons and frames, the faint hint cells, the clipped
     * chip column, the pieces, the grid lines, the dragged chip on top, and then the overlay for
     * the current status.
     */
    public synchronized void draw() {
        try {
            if (sh != null) {
                canvas = sh.lockCanvas();
                canvas.drawColor(Color.WHITE);
                paint.setColor(Color.BLUE);
                // Half alpha dims the background during the countdown and on the game-over screen.
                if (status == STATUS_SHOW_TIP || status == STATUS_GAME_OVER) {
                    paint.setAlpha(128);
                }
                // 背景图片

                canvas.drawBitmap(Util.getImagebgjpg("bg", true), 0, 0, paint);


                for (int i = 0; i < buttons.length; i++) {
                    buttons[i].draw(canvas, paint);
                }
                canvas.drawBitmap(Util.getImage("gameview/kuang1.png", true), 30 * Util.Xscale, 40 * Util.Yscale, paint);
                canvas.drawBitmap(Util.getImage("gameview/kuang2.png", true), 785 * Util.Xscale, 40 * Util.Yscale, paint);
                int z = 0;
                // Alpha 64 makes the hint faint. Only the first showNum ids, in column order, are
                // drawn.
                paint.setAlpha(64);
                for (int i = 0; i < yd; i++) {
                    for (int j = 0; j < xd; j++) {
                        if (z < showNum) {
                            canvas.drawBitmap(pieceBmps[z], pintuPositions[0] + pieces[z].w * i, pintuPositions[1] + pieces[z].h * j, paint);
                        }
                        z++;
                    }
                }
                // paint.reset clears both the alpha and the blue colour, so everything after this
                // point is drawn opaque.
                paint.reset();
                canvas.save();
                // Clips to the column so chips scrolled above or below it are hidden.
                canvas.clipRect(810 * Util.Xscale, 50 * Util.Yscale, 960 * Util.Xscale, 520 * Util.Yscale);
                // id counts only visible chips, so placed chips leave no gap and the rest move up
                // into the free slots.
                int id = 0;
                for (int i = 0; i < puzzlechips.size(); i++) {
                    // The dragged chip is skipped here and drawn after the clip is removed, so it
                    // can move over the board.
                    if (i == curSelect && puzzlechips.get(curSelect).selected) {
                        continue;
                    }
                    if (puzzlechips.get(i).visible) {
                        puzzlechips.get(i).setTopLeft(points.get(id).x, points.get(id).y + changeY + addchangeY);
                        puzzlechips.get(i).draw(canvas, paint);
                        id++;
                        if (cw > 93) {
                            // MoveMaxY is the bottom of the last filled slot minus 640 design
                            // pixels. At scale 1 with big cells, six chips give 50 + 122 * 6 - 640
                            // = 142 px of scroll; four give -102, so there is no scrolling.
                            MoveMaxY = (int) (50 * Util.Yscale + (82 * Util.Yscale + 40 * Util.Yscale) * id - 640 * Util.Yscale);
                        } else {
                            MoveMaxY = (int) ((50 * Util.Yscale + (ch + 40 * Util.Yscale) * (id)) - 640 * Util.Yscale);
                        }

                    }

                }

                canvas.restore();

                for (int i = 0; i < pieces.length; i++) {
                    pieces[i].draw(canvas, paint);
                }
                // Draws yd - 1 vertical and xd - 1 horizontal lines, using piece 0's size for
                // every cell.
                int x = pintuPositions[0];
                int y = pintuPositions[1];
                for (int i = 1; i < yd; i++) {
                    canvas.drawLine(i * pieces[0].w + x, y, i * pieces[0].w + x, pieces[0].h * xd + y, paint);
                }
                for (int i = 1; i < xd; i++) {
                    canvas.drawLine(x, i * pieces[0].h + y, pieces[0].w * yd + x, i * pieces[0].h + y, paint);
                }

                // Drawn last among the board layers so the dragged chip stays on top of the
                // pieces.
                if (curSelect != -1 && puzzlechips.get(curSelect).selected) {
                    puzzlechips.get(curSelect).draw(canvas, paint);
                }


                if (status == STATUS_SHOW_TIP) {
                    // The countdown image is centred on the view, shifted 40 scaled pixels to the
                    // left.
                    canvas.drawBitmap(Util.getImage("djs0" + djswhich, true), getWidth() / 2 - Util.getImage("djs0" + djswhich, true).getWidth() / 2 - 40 * Util.Xscale, getHeight() / 2 - Util.getImage("djs0" + djswhich, true).getHeight() / 2, paint);
                }
                if (status == STATUS_GAME_PLAYING) {

                    heart.draw(canvas, paint);
                }
                // Pause overlay: a dark backdrop, a panel and the three pause buttons. Play stays
                // frozen because update ignores this status.
                if (status == STATUS_GAME_PAUSE) {
                    paint.reset();
                    canvas.drawBitmap(Util.getImage("mainview/bj_04", true), 0, 0, paint);
                    canvas.drawBitmap(Util.getImage("win/winbg.png", true), 240 * Util.Xscale, 30 * Util.Yscale, paint);
                    canvas.drawBitmap(Util.getImage("win/pas01.png", true), 240 * Util.Xscale, 30 * Util.Yscale, paint);
                    for (int i = 0; i < pauseButtons.length; i++) {
                        pauseButtons[i].draw(canvas, paint);
                    }

                }
                // Save offer: shows the xin icon with a count of 1 beside it, and the continue and
                // skip buttons.
                if (status == STATUS_GAME_SAVE) {
                    canvas.drawBitmap(Util.getImage("mainview/bj_04", true), 0, 0, paint);
                    canvas.drawBitmap(Util.getImage("gameview/fhbg", true), 264 * Util.Xscale, 198 * Util.Yscale, paint);
                    canvas.drawBitmap(Util.getImage("xin", true), 330 * Util.Xscale, 325 * Util.Yscale, paint);
                    canvas.drawBitmap(Util.getImage("cha", true), 387 * Util.Xscale, 325 * Util.Yscale, paint);
                    DrawNum.drawNum(1, canvas, paint, (int) (440 * Util.Xscale), (int) (335 * Util.Yscale));
                    for (int i = 0; i < saveButtons.length; i++) {
                        saveButtons[i].draw(canvas, paint);
                    }
                }
                // Shows the full picture centred and 40 pixels lower. cha sits 60 pixels inside
                // the picture's top-right corner, so it is recalculated every frame.
                if (status == STATUS_GAME_SHOW) {
                    canvas.drawBitmap(Util.getImage("mainview/bj_04", true), 0, 0, paint);
                    canvas.drawBitmap(Util.getImagebgjpg(pintuName, true), (getWidth() - Util.getImagebgjpg(pintuName, true).getWidth()) / 2, (getHeight() - Util.getImagebgjpg(pintuName, true).getHeight()) / 2 + 40 * Util.Yscale, paint);
                    cha.setTopLeft((int) ((getWidth() + Util.getImagebgjpg(pintuName, true).getWidth()) / 2 - 60 * Util.Xscale), (int) ((getHeight() - Util.getImagebgjpg(pintuName, true).getHeight()) / 2 + 40 * Util.Yscale));
                    cha.draw(canvas, paint);
                }
                if (status == STATUS_GAME_OVER) {
                    paint.reset();
                    canvas.drawBitmap(Util.getImage("mainview/bj_04", true), 0, 0, paint);
                    canvas.drawBitmap(Util.getImage("win/winbg.png", true), 240 * Util.Xscale, 30 * Util.Yscale, paint);
                    // Lose panel: empty stars, the completion percentage and the menu buttons.
                    if (!target) {
                        canvas.drawBitmap(Util.getImage("win/losezi.png", true), 350 * Util.Xscale, 165 * Util.Yscale, paint);
                        canvas.drawBitmap(Util.getImage("win/wcdzi.png", true), 370 * Util.Xscale, 330 * Util.Yscale, paint);
                        for (int i = 0; i < 3; i++) {
                            canvas.drawBitmap(Util.getImage("win/star1", true), (i * 60 + 410) * Util.Xscale, 110 * Util.Yscale, paint);
                        }
                        int visibleCount = 0;
                        for (int i = 0; i < pieces.length; i++) {
                            if (pieces[i].visible) {
                                visibleCount++;
                            }
                        }
                        // Integer percentage of visible pieces, e.g. 7 of 12 gives 58.
                        int complete = visibleCount * 100 / (xd * yd);
                        DrawNum.drawdoubleNum2(complete, canvas, paint, (int) (470 * Util.Xscale), (int) (325 * Util.Yscale));

                        // On every lose frame pauseButtons[1] is suspended before the row is
                        // drawn; the win panel draws the row without this call.
                        pauseButtons[1].suspend();
                        for (int i = 0; i < pauseButtons.length; i++) {
                            pauseButtons[i].draw(canvas, paint);
                        }
                        // ztime makes the fail sound play only on the first lose frame.
                        if (ztime == 0) {
                            Util.playMedia(R.raw.guoguanfail);
                        }
                        ztime++;
                        // Leaves before the win panel is drawn; the finally block still posts the
                        // canvas.
                        return;
                    }

                    canvas.drawBitmap(Util.getImage("win/winzi.png", true), 348 * Util.Xscale, 165 * Util.Yscale, paint);

                    for (int i = 0; i < 3; i++) {
                        canvas.drawBitmap(Util.getImage("win/star1", true), (i * 60 + 410) * Util.Xscale, 110 * Util.Yscale, paint);
                    }

                    canvas.drawBitmap(Util.getImage("win/zi08.png", true), 290 * Util.Xscale, 300 * Util.Yscale, paint);
                    DrawNum.drawNum2(scores, canvas, paint, (int) (370 * Util.Xscale), (int) (290 * Util.Yscale));
                    // 0 means an offline win with no ranking. A value above 0 adds the rank, the
                    // gold and a lit star row. While it is still -1 only the score is shown.
                    if (bitprecent == 0) {
                        canvas.drawBitmap(Util.getImage("zi03.png", true), 290 * Util.Xscale, 370 * Util.Yscale, paint);
                    } else if (bitprecent > 0) {
                        canvas.drawBitmap(Util.getImage("zi02.png", true), 290 * Util.Xscale, 370 * Util.Yscale, paint);
                        DrawNum.drawdoubleNum2((int) bitprecent, canvas, paint, (int) (390 * Util.Xscale), (int) (365 * Util.Yscale));
                        canvas.drawBitmap(Util.getImage("welcome/gold", true), 550 * Util.Xscale, 290 * Util.Yscale, paint);
                        DrawNum.drawNum(gold, canvas, paint, (int) (610 * Util.Xscale), (int) (300 * Util.Yscale));

                        canvas.save();
                        // Lights the stars up to the rank share of 165 design pixels. At 50 the
                        // clip ends at 410 + 82.5.
                        canvas.clipRect(410 * Util.Xscale, 110 * Util.Yscale, (int) ((410 + 165 * (bitprecent / 100)) * Util.Xscale), 156 * Util.Yscale);
                        for (int i = 0; i < 3; i++) {
                            canvas.drawBitmap(Util.getImage("win/star.png", true), (i * 60 + 410) * Util.Xscale, 110 * Util.Yscale, paint);
                        }
                        canvas.restore();
                        if (isNewMark) {
                            canvas.drawBitmap(Util.getImage("win/xjl", true), 590 * Util.Xscale, 60 * Util.Yscale, paint);
                        }

                        if (jiangzhan != 0) {
                            canvas.drawBitmap(Util.getImage("win/ch" + jiangzhan, true), 240 * Util.Xscale, 30 * Util.Yscale, paint);
                        }
                    }


                    for (int i = 0; i < pauseButtons.length; i++) {
                        pauseButtons[i].draw(canvas, paint);
                    }

                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posting in finally means a locked canvas is released even after the early return or
            // an exception.
            if (canvas != null) {
                sh.unlockCanvasAndPost(canvas);
            }
        }
    }


    /**
     * A drop counts as correct when it lands within 40 px of pieces[id]'s position. A hit adds
     * addscores * lianji, e.g. 70 * 2 = 140, and raises the multiplier up to 5. A miss costs 40
     * frames (2 s), moves the marker by 40 steps and resets the multiplier to 1.
     */
    private boolean checkRight(int id, int x, int y) {
        // This local cha hides the field. It is both the hit radius in pixels and the penalty in
        // frames.
        int cha = 40;
        if (Base.getDistance(x, y, (int) pieces[id].x, (int) pieces[id].y) < cha) {
            Util.playMedia(R.raw.ok3);
            scores += addscores * lianji;
            if (lianji == 5) {
                liancount = 0;
            } else {
                lianji++;
                savelianji = lianji;
            }
            return true;
        } else {
            timeBarStarX -= dx * cha;
            detime -= cha;
            lianji = 1;
            return false;
        }
    }

    /**
     * Ends the level once every piece is visible and the landing animation has finished. It
     * records the result and returns true; otherwise it returns false.
     */
    private boolean checkWin() {
        if (status == STATUS_GAME_PLAYING) {
            for (int i = 0; i < pieces.length; i++) {
                if (!pieces[i].visible) {
                    return false;
                }
            }
            // While the last heart plays, each frame gives back its tick, so the clock stops
            // during the animation.
            if (heart.active) {
                timeBarStarX += dx;
                detime++;
                return false;
            }
            status = STATUS_GAME_OVER;
            highplaylogs playlogs = new highplaylogs();
            playlogs.guanka = thisguankaNum;
            // One bonus point per second left: 600 frames gives 30.
            timescores = detime / 20;
            playlogs.highjifeng = scores + timescores;
            playlogs.classes = Util.classes;
            Util.stopAllMedia();
            Util.playMedia(R.raw.guoguanok);
            target = true;
            // Opens the next level in the current class; level 90 has no next level to open.
            if (thisguankaNum < 90) {
                mContext.mange.OpenNext(Util.classes, thisguankaNum + 1);
            }
            int iswhich = 0;
            // A fresh user record, which hides the field, is used for saving the totals.
            userinfo user = mContext.mange.isnewPlay();
            user.jifeng = user.jifeng + playlogs.highjifeng;
            // With a network the task gets 1 when mange.isNeed accepts the log and 2 otherwise.
            // Without one, the user and log are saved directly only if isNeed accepts them, and
            // bitprecent becomes 0 for the offline panel.
            if (mContext.isOpenNetwork()) {
                if (mContext.mange.isNeed(playlogs)) {
                    iswhich = 1;
                    ProgressBarAsyncTask progressBarAsyncTask = new ProgressBarAsyncTask(mContext, iswhich, user, playlogs);
                    progressBarAsyncTask.execute(1000);
                    isNewMark = true;
                } else {
                    iswhich = 2;
                    ProgressBarAsyncTask progressBarAsyncTask = new ProgressBarAsyncTask(mContext, iswhich, user, playlogs);
                    progressBarAsyncTask.execute(1000);
                }
            } else {
                if (mContext.mange.isNeed(playlogs)) {
                    mContext.mange.updateUseinfo(user);
                    mContext.mange.updatePlaylog(playlogs);
                    isNewMark = true;
                }
                bitprecent = 0;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns to MainActivity with whichview 2 and finishes this activity, so the render thread
     * stops when its surface is destroyed.
     */
    public void setchangeview() {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("whichview", 2);
        intent.putExtras(bundle);
        intent.setClass(mContext, MainActivity.class);
        mContext.startActivity(intent);
        mContext.finish();
    }

    /**
     * Same hand-off as setchangeview but with whichview 3; it is used when the level after 90 is
     * requested.
     */
    public void setListview() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("whichview", 3);
        intent.putExtras(bundle);
        intent.setClass(mContext, MainActivity.class);
        mContext.startActivity(intent);
        mContext.finish();
    }

    /**
     * Turns a drag from downpos to moverpos into addchangeY, clamped so the column stays between
     * its top and bottom. For example, changeY -100, MoveMaxY 142 and a drag of -60 give -160,
     * which is clamped to addchangeY -42.
     */
    public boolean moveFling(float downpos, float moverpos)// 滑动
    {
        boolean istoCollect = false;
        if (MoveMaxY < 0) {
            changeY = 0;
            istoCollect = false;

        } else {

            addchangeY = (int) (moverpos - downpos);// 先处理掉原来的位置
            if (changeY + addchangeY >= 0) {
                addchangeY = 0 - changeY;
            } else if (changeY + addchangeY <= -MoveMaxY) {
                addchangeY = -MoveMaxY - changeY;
            }
            istoCollect = true;

        }

        return istoCollect;
    }

    /**
     * Starts a glide after a quick flick. Speed is the flick's pixels per ms times 30, and time is
     * the number of steps until friction brings it to zero. For example, 90 px in 100 ms gives 27
     * per step and 27 steps.
     */
    public void GetSpendAndtime()// 获得初速度
    {

        if (MoveMaxY < 0) {
            changeY = 0;
        } else {

            startmovespeed = Math.abs((EndY - StartY) / (endtime - starttime) * 30);
            time = (int) (startmovespeed / Coefficientfriction);
            isStartIner = true;
        }

    }

    /**
     * Moves the column by s = v * n - f * n * n / 2 in the direction of the flick, on top of the
     * committed changeY. With v = 27 and f = 1, step 1 gives 26 and step 27 gives 364. Hitting
     * either end stops the glide early.
     */
    public void InertiaMove()// 惯性移动
    {
        if (MoveMaxY >= 0) {
            SpendCount++;
            addchangeY = (int) (((EndY - StartY) / Math.abs(EndY - StartY)) * (startmovespeed * SpendCount - Coefficientfriction * SpendCount * SpendCount / 2));
            // 如果结束位置到顶部小于第一项和底部最大距离时
            if (changeY + addchangeY >= 0) {
                // Setting SpendCount to time makes the check below end the glide on this same
                // frame.
                addchangeY = 0 - changeY;
                SpendCount = time;// 使迭代停止
            } else if (changeY + addchangeY <= -MoveMaxY) {
                addchangeY = -MoveMaxY - changeY;

                SpendCount = time;// 使迭代停止
            }
            if (SpendCount >= time)// 根据秒数带出总耗时
            {
                // At step time the speed v - f * n has reached zero. MoveInit then commits the
                // distance into changeY.
                MoveInit();
            }
        }

    }

    /**
     * Commits the pending offset into changeY and clears all glide and flick timing. EndY is kept
     * and is overwritten on the next scroll.
     */
    public void MoveInit() {
        isStartIner = false;
        changeY += addchangeY;
        addchangeY = 0;
        time = 0;
        SpendCount = 0;
        starttime = 0;
        endtime = 0;
        startmovespeed = 0;
        StartY = 0;
    }

    /**
     * 触屏事件监听
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are handled by status. In play the chip column is checked first, then the two
        // in-play buttons, then drags and drops elsewhere. A true return keeps the gesture's later
        // events coming to this view.
        if (loading) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();

        try {
            if (status == STATUS_SHOW_TIP) {


            } else if (status == STATUS_GAME_PLAYING) {

                // Touches in the chip column: a press picks the chip under it, a sideways move
                // starts a drag, and a vertical move scrolls.
                if (Rect.contains((int) (800 * Util.Xscale), (int) (50 * Util.Yscale), (int) (160 * Util.Xscale), (int) (getHeight() - 165 * Util.Yscale), x, y)) {

                    if (action == MotionEvent.ACTION_DOWN) {
                        // A new press stops any running glide and commits its offset.
                        MoveInit();
                        DownX = x;
                        DownY = y;
                        for (int i = 0; i < puzzlechips.size(); i++) {
                            if (puzzlechips.get(i).checkTouch(x, y)) {
                                curSelect = i;
                                break;
                            }
                        }
                        return true;
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        // A drag starts after more than 20 px sideways with under 50 px vertical,
                        // once a chip was pressed. The chip switches to its full-size bitmap.
                        if (!isMoveStart && Math.abs(DownX - x) > 20 && curSelect != -1 && Math.abs(DownY - y) < 50) {
                            for (int i = 0; i < puzzlechips.size(); i++) {
                                if (puzzlechips.get(i).checkTouch(x, y)) {
                                    curSelect = i;
                                    break;
                                }
                            }
                            if (!puzzlechips.get(curSelect).selected) {
                                Util.playMedia(R.raw.take0);
                                puzzlechips.get(curSelect).selected = true;
                                puzzlechips.get(curSelect).setImage(pieceBmps[puzzlechips.get(curSelect).id2]);

                            }
                            return true;
                        } else if (Math.abs(DownX - x) < 20 && (isMoveStart || Math.abs(DownY - y) > 50)) {
                            // Scrolling starts when the finger moved under 20 px sideways and more
                            // than 50 px vertically, or a scroll is already under way. Any
                            // selection is dropped so the chips move as a list.
                            if (curSelect != -1) {
                                puzzlechips.get(curSelect).setImage(chipBmps[puzzlechips.get(curSelect).id2]);
                                puzzlechips.get(curSelect).selected = false;
                                curSelect = -1;

                            }
                            if (!isMoveStart) {
                                DownY = y;
                                StartY = y;
                                isMoveStart = true;
                                // Start of the flick timing that GetSpendAndtime reads.
                                starttime = System.currentTimeMillis();
                            }
                            moveFling(DownY, y);
                            return true;
                        }


                    } else if (action == MotionEvent.ACTION_UP) {
                        // Releasing inside the column cancels a drag and puts the chip back as a
                        // thumbnail.
                        if (curSelect != -1) {
                            puzzlechips.get(curSelect).setImage(chipBmps[puzzlechips.get(curSelect).id2]);
                            puzzlechips.get(curSelect).selected = false;
                            curSelect = -1;
                            Util.playMedia(R.raw.take1);
                        }
                        endtime = System.currentTimeMillis();
                        if (isMoveStart) {
                            EndY = y;
                        }
                        isMoveStart = false;
                        changeY += addchangeY;
                        addchangeY = 0;
                        // Only gestures of 200 ms or less glide. Without a scroll starttime is 0,
                        // so the difference is far above 200.
                        if (endtime - starttime <= 200) {
                            GetSpendAndtime();
                        }
                        return true;
                    }
                }
                if (buttons[0].checkTouch(x, y)) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        Util.playMedia(R.raw.hit);
                        buttons[0].setImage(Util.getImage(buttonNames2[0], true));
                        return true;
                    } else if (action == MotionEvent.ACTION_UP) {
                        buttons[0].setImage(Util.getImage(buttonNames2[0], true));
                        // Pausing stops the audio and requests the full-screen ad; update freezes
                        // while paused.
                        status = STATUS_GAME_PAUSE;
                        Util.stopAllMedia();
                        mContext.loadfullad();
                    }
                    return false;
                } else if (buttons[1].checkTouch(x, y)) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        Util.playMedia(R.raw.hit);
                        buttons[1].setImage(Util.getImage(buttonNames2[1], true));
                        return true;
                    } else if (action == MotionEvent.ACTION_UP) {
                        buttons[1].setImage(Util.getImage(buttonNames[1], true));
                        // Opens the full-picture overlay; time does not run there.
                        status = STATUS_GAME_SHOW;
                    }
                    return false;
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // Outside the column, the chosen chip follows the finger once it is more than
                    // 30 px sideways from the press.
                    if (Math.abs(DownX - x) > 30 && curSelect != -1) {
                        puzzlechips.get(curSelect).setImage(pieceBmps[puzzlechips.get(curSelect).id2]);
                        puzzlechips.get(curSelect).setPosition(x, y);

                    }
                    return true;
                } else if (action == MotionEvent.ACTION_UP) {
                    // On a correct drop the chip is suspended, and the piece jumps to the finger
                    // and moves back home at speed 2 while the heart plays there. On a wrong drop
                    // the chip returns to the column as a thumbnail.
                    if (curSelect != -1) {
                        if (checkRight(puzzlechips.get(curSelect).id2, x, y)) {
                            puzzlechips.get(curSelect).suspend();
                            double tmpx = pieces[puzzlechips.get(curSelect).id2].x;
                            double tmpy = pieces[puzzlechips.get(curSelect).id2].y;
                            pieces[puzzlechips.get(curSelect).id2].setPosition(x, y);
                            pieces[puzzlechips.get(curSelect).id2].setTargetPosition((int) tmpx, (int) tmpy, 2, false);
                            heart.setPosition((int) tmpx, (int) tmpy);
                            heart.loop = false;
                            heart.start();
                            curSelect = -1;
                        } else {
                            Util.playMedia(R.raw.take1);
                            puzzlechips.get(curSelect).setImage(chipBmps[puzzlechips.get(curSelect).id2]);
                            puzzlechips.get(curSelect).selected = false;
                            curSelect = -1;
                        }
                    }
                    // Commits any scroll offset left from this gesture.
                    changeY += addchangeY;
                    addchangeY = 0;
                    isMoveStart = false;
                    return true;
                }

            } else if (status == STATUS_GAME_PAUSE) {
                if (pauseButtons[1].checkTouch(x, y)) // 第二个按钮继续
                {
                    if (action == MotionEvent.ACTION_DOWN) {
                        Util.playMedia(R.raw.hit);
                        pauseButtons[1].setImage(Util.getImage(pauseNames2[1], true));
                        return true;
                    } else if (action == MotionEvent.ACTION_UP) {
                        // Resume returns to play and restarts music. The timers continue from
                        // where they stopped.
                        Thread.sleep(BUTTON_TIME);
                        status = STATUS_GAME_PLAYING;
                        Util.playbgMedia(R.raw.bj1);
                        buttons[0].setImage(Util.getImage(buttonNames[0], true));
                        pauseButtons[1].setImage(Util.getImage(pauseNames[1], true));
                    }
                    return false;
                } else if (pauseButtons[2].checkTouch(x, y)) // 第三个按钮重玩
                {
                    if (action == MotionEvent.ACTION_DOWN) {
                        Util.playMedia(R.raw.hit);
                        pauseButtons[2].setImage(Util.getImage(pauseNames2[2], true));
                        return true;
                    } else if (action == MotionEvent.ACTION_UP) {
                        Thread.sleep(BUTTON_TIME);
                        pauseButtons[2].setImage(Util.getImage(pauseNames[2], true));
                        // Replay rebuilds the same level from the countdown.
                        reset(STATUS_SHOW_TIP);
                    }
                    return false;
                } else if (pauseButtons[0].checkTouch(x, y)) // 第一个按钮返回
                {
                    if (action == MotionEvent.ACTION_DOWN) {
                        Util.playMedia(R.raw.hit);
                        pauseButtons[0].setImage(Util.getImage(pauseNames2[0], true));
                        return true;
                    } else if (action == MotionEvent.ACTION_UP) {
                        Thread.sleep(BUTTON_TIME);
                        pauseButtons[0].setImage(Util.getImage(pauseNames[0], true));
                        // Leaves the game for the main view.
                        setchangeview();
                    }
                    return false;
                }
            } else if (status == STATUS_GAME_SAVE) {
                if (saveButtons[0].checkTouch(x, y)) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        Util.playMedia(R.raw.hit);
                        saveButtons[0].setImage(Util.getImage(saveNames2[0], true));
                        return true;
                    } else if (action == MotionEvent.ACTION_UP) {
                        Thread.sleep(BUTTON_TIME);
                        saveButtons[0].setImage(Util.getImage(saveNames[0], true));
                        // Accepting the save offer restores the full time for the level, spends
                        // one xin and saves the user.
                        status = STATUS_GAME_PLAYING;
                        timeBarStarX = timeBarStarPositions[0];
                        detime = youxitime * 1000 / FRAME_TIME;
                        user.xin = user.xin - 1;
                        mContext.mange.updateUseinfo(user);
                        Util.playbgMedia(R.raw.bj1);
                        return true;
                    }
                    return false;
                } else if (saveButtons[1].checkTouch(x, y)) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        Util.playMedia(R.raw.hit);
                        return true;
                    } else if (action == MotionEvent.ACTION_UP) {
                        Thread.sleep(BUTTON_TIME);
                        // Skipping goes straight to the lose panel.
                        status = STATUS_GAME_OVER;
                        target = false;
                        return true;
                    }
                    return false;
                }
            } else if (status == STATUS_GAME_OVER) {
                if (pauseButtons[1].checkTouch(x, y)) // 第二个按钮下一关
                {
                    if (action == MotionEvent.ACTION_DOWN) {
                        Util.playMedia(R.raw.hit);
                        pauseButtons[1].setImage(Util.getImage(pauseNames2[1], true));
                        return true;
                    } else if (action == MotionEvent.ACTION_UP) {
                        Thread.sleep(BUTTON_TIME);
                        // The level number goes up before reset so initGuka loads the new level.
                        // Past 90 the player is sent to the list view.
                        thisguankaNum++;
                        if (thisguankaNum > 90) {
                            setListview();

                        } else {
                            reset(STATUS_SHOW_TIP);
                            buttons[0].setImage(Util.getImage(buttonNames[0], true));
                            pauseButtons[1].setImage(Util.getImage(pauseNames[1], true));
                        }

                    }
                    return false;
                } else if (pauseButtons[2].checkTouch(x, y)) // 第三个按钮重玩
                {
                    if (action == MotionEvent.ACTION_DOWN) {
                        Util.playMedia(R.raw.hit);
                        pauseButtons[2].setImage(Util.getImage(pauseNames2[2], true));
                        return true;
                    } else if (action == MotionEvent.ACTION_UP) {
                        Thread.sleep(BUTTON_TIME);
                        pauseButtons[2].setImage(Util.getImage(pauseNames[2], true));
                        reset(STATUS_SHOW_TIP);
                    }
                    return false;
                } else if (pauseButtons[0].checkTouch(x, y)) // 第一个按钮返回
                {
                    if (action == MotionEvent.ACTION_DOWN) {
                        Util.playMedia(R.raw.hit);
                        pauseButtons[0].setImage(Util.getImage(pauseNames2[0], true));
                        return true;
                    } else if (action == MotionEvent.ACTION_UP) {
                        Thread.sleep(BUTTON_TIME);
                        pauseButtons[0].setImage(Util.getImage(pauseNames[0], true));
                        setchangeview();
                    }
                    return false;
                }
            } else if (status == STATUS_GAME_SHOW) {
                if (cha.checkTouch(x, y)) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        // Returns to play on the press itself; the release only waits.
                        Util.playMedia(R.raw.hit);
                        status = STATUS_GAME_PLAYING;
                        return true;
                    } else if (action == MotionEvent.ACTION_UP) {
                        Thread.sleep(BUTTON_TIME);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Also catches the InterruptedException that the Thread.sleep calls above can throw.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Counts frames and, once more than 1000 ms have passed, sets fps = frames * 1000 / elapsed
     * with long division. For example, 21 frames in 1040 ms gives 20. The count then restarts at
     * 1.
     */
    private void syncFps() {
        if (l1 == 0) {
            l1 = System.currentTimeMillis();
        }
        l2 = System.currentTimeMillis();
        // On the first call l1 has only just been set, so no time has passed yet; fps is 0 and the
        // frame is not counted.
        if (l2 - l1 == 0) {
            fps = 0;
        } else if (l2 - l1 > 1000) {
            fps = 1000 * frameCount / (l2 - l1);
            frameCount = 1;
            l1 = System.currentTimeMillis();
        } else {
            frameCount++;
        }
    }


}
