/*
 * Holds the game's shared state in static fields: screen layout in pixels, texture atlases and the
 * regions cut from them, sounds, the vibrator and the sound and vibration switches. One of the two
 * load overloads must run before any field is read. Both fill the same fields with identical
 * values from a fixed 640×960 screen, and the InfiniteGame overload also loads the line atlas, so
 * whichever ran last defines the shared state. playSound delays playback through a main-looper
 * Handler and one shared runnable, so a burst of calls collapses to the last one. playVibrator
 * picks the vibrate API by OS level, and fontSize keeps three text sizes that load derives from
 * the top bar height.
 */
package com.zalnetix.SmashBrick2;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;

import com.galvira.myframework.Vibrator;
import com.galvira.myframework.imp.AndroidSound;
import com.galvira.myframework.imp.AndroidVibrator;
import com.zalnetix.SmashBrick2.Infinite.InfiniteGame;
import com.zalnetix.SmashBrick2.Stage.StageGame;

import java.util.Objects;

/**
 * All members are static and the class has no instance state. The region arrays are created at
 * class initialization with fixed sizes, but their entries stay null until a load call fills them,
 * and some index combinations are never filled at all.
 */
public class Assets {
    public static Typeface typeface;
    /**
     * Only subStage has an initializer, 1. screenWidth and screenHeight stay 0 until load sets
     * them to 640 and 960, and topStage starts at 0 and is not assigned anywhere in this class.
     */
    public static int screenWidth, screenHeight, topStage, subStage = 1;// 각각 현재의 스테이지의 단위와 하위 구조를 나타냄.
    /**
     * Read by the legacy MyGame mode: the stage a run started from, saved with its score, and the
     * brick row the paddle stands on (31, as in Paddle).
     */
    public static int startTopStage, startSubStage, paddleY = 31;

    /**
     * Every load call assigns these five atlases anew, so calling load again replaces each
     * reference.
     */
    public static MyTexture background, gameBackground, etc, bricks, items;
    public static MyTexture line; // infinity game에서만 사용,

    /**
     * lineRegion, like line, is assigned only by load(InfiniteGame), so it stays null when only
     * load(StageGame) has run.
     */
    public static MyTextureRegion backgroundRegion, gameBackgroundRegion,
            paddleRegion, lineRegion;

    /**
     * Play area in screen pixels. With the fixed 640×960 screen, load yields gameWidth 640 and
     * gameHeight 880, and the edges gameLeft 0, gameTop 64, gameRight 640 and gameBottom 944.
     */
    public static int gameWidth, gameHeight;
    public static int gameLeft, gameTop, gameRight, gameBottom;
    /**
     * Size of one border tile: 640/32 = 20 wide and (960-64)/44 = 896/44 = 20 high after integer
     * division. The game area is exactly 32 by 44 of these tiles.
     */
    public static int borderWidth, borderHeight;
    /**
     * Top bar widths: with bonusBallWidth 110, stageWidth = (640-110)/4 = 132 and scoreWidth takes
     * the remaining 398 pixels.
     */
    public static int scoreWidth, stageWidth;
    /**
     * bonusBallRadius = (int)(32/2.7) = 11, and bonusBallWidth = 11*9 + 11 = 110.
     */
    public static int bonusBallWidth, bonusBallRadius;

    /**
     * Three ball images, each 26×26, cut from the etc atlas.
     */
    public static MyTextureRegion[] ballsRegion = new MyTextureRegion[3];
    /**
     * Derived from brickWidth in load, so a ball is just under one cell wide.
     */
    public static int ballRadius;
    /**
     * Reduced radii derived from ballRadius; both are smaller than it and keep their fraction as
     * floats.
     */
    public static float sideRadius, cornerRadius;

    // 1번째 = 테두리 종류, 2번째는 border의 위치
    public static MyTextureRegion[][] bordersRegion = new MyTextureRegion[3][4];

    // 벽돌이 들어갈 격자 공간만을 말함. margin이 없다.
    public static int brickBoardLeft, brickBoardRight;
    /**
     * Edges of the 26×37 brick grid centred in the brick zone: 21, 97, 619 and 911 with the
     * default screen. Right and Bottom are Left and Top plus the exact grid extent, so
     * brickMarginRight (619) is one pixel short of brickBoardRight (620).
     */
    public static int brickMarginLeft, brickMarginTop, brickMarginRight, brickMarginBottom;
    /**
     * 23 by 22 pixels with the default screen: 600/26 and 840/37 truncated, so 2 horizontal and 26
     * vertical pixels of the brick zone are left over and split into margins.
     */
    public static int brickWidth, brickHeight;  //벽돌의 가로와 세로 길이를 나타냄
    // 1st is side, 2nd is type, 3rd is hp, 4th is color
    public static MyTextureRegion[][][][] bricksRegion = new MyTextureRegion[2][3][4][10];
    // 1st is side, 2nd is type
    public static MyTextureRegion[][] notbricksRegion = new MyTextureRegion[2][3];
    // 아이템의 region, 1st = side, 2nd = type, 3rd = color (note that, color is 8th not 10)
    public static MyTextureRegion[][][] itemsRegion = new MyTextureRegion[2][3][8];
    /**
     * Items are drawn smaller than a cell: (int)(23/1.2) = 19 wide by (int)(22/1.2) = 18 high.
     */
    public static int itemWidth, itemHeight;

    /**
     * Taken from the game's vibrator by load; playVibrator casts it to AndroidVibrator, so it must
     * be that implementation.
     */
    public static Vibrator vibrator;
    /**
     * Both flags are checked by playSound and playVibrator on every call, and when a flag is false
     * that call does nothing.
     */
    public static boolean soundEnabled = true;
    public static boolean vibeEnabled = true;
    // sound effects


    public static AndroidSound paddleCollistion, brickCollistion, ballout;
    /**
     * Bound to the main looper, so the deferred sound runs on the main thread whichever thread
     * called playSound.
     */
    public static Handler soundHandler = new Handler(Looper.getMainLooper());
    /**
     * A single runnable is reused for every sound, so at most one sound is pending at a time, and
     * a newer request overwrites its sound and volume.
     */
    public static SoundRunnable soundRunnable = new SoundRunnable();

    /**
     * Computes the layout from a fixed 640×960 screen, not the device size, then loads the font,
     * atlases, regions and sounds for stage mode. The InfiniteGame overload repeats the same steps
     * line for line, so any change to layout or atlas coordinates has to be made in both.
     */
    public static void load(StageGame game) {
        typeface = Typeface.createFromAsset(game.getAssets(), "fonts/BAUHS93.TTF");
        screenWidth = 640;
        screenHeight = 960;
        final int barHeight = screenWidth / 10; // 상단 바 높이

        // Font sizes scale with the 64-pixel bar height: 64/2.7, 64/1.7 and 64/1.1 truncate to 23,
        // 37 and 58.
        fontSize.SMALL = (int) (barHeight / 2.7f);
        fontSize.MIDDLE = (int) (barHeight / 1.7f);
        fontSize.BIG = (int) (barHeight / 1.1f);

        borderWidth = screenWidth / 32;
        borderHeight = (screenHeight - barHeight) / 44; // 테두리 요소 한 칸의 높이

        // Multiplying back by the tile counts makes the game area a whole number of tiles: 20*32 =
        // 640 by 20*44 = 880. That is 16 pixels less than the 896 available below the bar.
        gameWidth = borderWidth * 32;
        gameHeight = borderHeight * 44;
        gameTop = barHeight;
        gameBottom = gameTop + gameHeight;

        // Centres the area horizontally; because gameWidth equals the 640-pixel screen width, the
        // offset is 0.
        gameLeft = (screenWidth - gameWidth) / 2;
        gameRight = gameLeft + gameWidth;

        // barHeight / 2 is integer division (32) before the float divide, which gives (int)11.85 =
        // 11.
        bonusBallRadius = (int) (barHeight / 2 / 2.7f);
        bonusBallWidth = bonusBallRadius * 3 * 3 + bonusBallRadius;
        // The assignment inside the expression sets stageWidth first, so scoreWidth plus
        // stageWidth always equals gameWidth minus bonusBallWidth exactly (398 + 132 = 530).
        scoreWidth = (gameWidth - bonusBallWidth) - (stageWidth = ((gameWidth - bonusBallWidth) / 4));

        // The brick zone is the game area minus one border tile on each side: 640-40 = 600 by
        // 880-40 = 840.
        int brickZoneWidth = gameWidth - (borderWidth * 2);
        int brickZoneHeight = gameHeight - (borderHeight * 2);
        brickBoardLeft = gameLeft + borderWidth;
        brickBoardRight = gameRight - borderWidth;


        brickWidth = brickZoneWidth / 26;
        brickHeight = brickZoneHeight / 37;


        // Half the leftover pixels go on each side, offset by the outer border: (600-598)/2 + 0 +
        // 20 = 21. With an odd leftover, the extra pixel falls on the right.
        brickMarginLeft = (brickZoneWidth - (brickWidth * 26)) / 2 + gameLeft + borderWidth;
        // The vertical margin adds barHeight because gameTop equals it: (840-814)/2 + 64 + 20 =
        // 97.
        brickMarginTop = (brickZoneHeight - (brickHeight * 37)) / 2 + barHeight + borderHeight;
        brickMarginRight = brickMarginLeft + (brickWidth * 26);
        brickMarginBottom = brickMarginTop + (brickHeight * 37);

        itemWidth = (int) (brickWidth / 1.2);
        itemHeight = (int) (brickHeight / 1.2);

        // (23-1)/2 = 11. Subtracting 1 keeps the 22-pixel diameter below the 23-pixel cell width
        // even when brickWidth is even.
        ballRadius = ((brickWidth - 1) / 2);
        // For radius 11, sideRadius is 11/1.05 ≈ 10.48 and cornerRadius is 11/1.35 ≈ 8.15; the
        // float divisor keeps the fraction.
        sideRadius = (ballRadius / 1.05f);
        cornerRadius =  (ballRadius / 1.35f);

        background = new MyTexture(game, "drawable/background.png");
        gameBackground = new MyTexture(game, "drawable/game_background.png");
        etc = new MyTexture(game, "drawable/etc.png");
        bricks = new MyTexture(game, "drawable/bricks.png");
        items = new MyTexture(game, "drawable/items.png");

        // backgroundRegion covers only a 1×1 area at the atlas origin, while gameBackgroundRegion
        // spans 320×396.
        backgroundRegion = new MyTextureRegion
                (background, 0f, 0f, 1f, 1f);
        gameBackgroundRegion = new MyTextureRegion
                (gameBackground, 0f, 0f, 320f, 396f);

        // The paddle image is 120×20. The balls below sit side by side at x 0, 27 and 54 with a
        // one-pixel gap, and index 0 is the middle one at x 27.
        paddleRegion = new MyTextureRegion(etc, 0f, 236f, 120f, 20f);
        ballsRegion[0] = new MyTextureRegion(etc, 27f, 127f, 26f, 26f);
        ballsRegion[1] = new MyTextureRegion(etc, 0f, 127f, 26f, 26f);
        ballsRegion[2] = new MyTextureRegion(etc, 54f, 127f, 26f, 26f);

        // Kind 0 uses the same 20×20 tile for all four positions.
        bordersRegion[0][0] = new MyTextureRegion(etc, 0f, 85f, 20f, 20f);
        bordersRegion[0][1] = new MyTextureRegion(etc, 0f, 85f, 20f, 20f);
        bordersRegion[0][2] = new MyTextureRegion(etc, 0f, 85f, 20f, 20f);
        bordersRegion[0][3] = new MyTextureRegion(etc, 0f, 85f, 20f, 20f);

        // For kinds 1 and 2, positions 0 and 3 share a wide piece (40×20, then 60×20), and
        // positions 1 and 2 share a tall one (20×40, then 20×60).
        bordersRegion[1][0] = new MyTextureRegion(etc, 42f, 194f, 40f, 20f);
        bordersRegion[1][1] = new MyTextureRegion(etc, 104f, 174f, 20f, 40f);
        bordersRegion[1][2] = new MyTextureRegion(etc, 104f, 174f, 20f, 40f);
        bordersRegion[1][3] = new MyTextureRegion(etc, 42f, 194f, 40f, 20f);

        bordersRegion[2][0] = new MyTextureRegion(etc, 0f, 215f, 60f, 20f);
        bordersRegion[2][1] = new MyTextureRegion(etc, 0f, 154f, 20f, 60f);
        bordersRegion[2][2] = new MyTextureRegion(etc, 0f, 154f, 20f, 60f);
        bordersRegion[2][3] = new MyTextureRegion(etc, 0f, 215f, 60f, 20f);

        // 1st is side, 2nd is type, 3rd is hp, 4th is color
        bricksRegion[0][0][0][0] = new MyTextureRegion(bricks, 480f, 41f, 26f, 26f);
        // Each side and type group below follows the same pattern: every hp 0 color from 0 to 9 is
        // set. The piece sizes are 26, 52 or 78 along one axis, matching types 0, 1 and 2.
        bricksRegion[0][0][0][1] = new MyTextureRegion(bricks, 399f, 15f, 26f, 26f);
        bricksRegion[0][0][0][2] = new MyTextureRegion(bricks, 478f, 122f, 26f, 26f);
        bricksRegion[0][0][0][3] = new MyTextureRegion(bricks, 452f, 95f, 26f, 26f);
        bricksRegion[0][0][0][4] = new MyTextureRegion(bricks, 480f, 68f, 26f, 26f);
        bricksRegion[0][0][0][5] = new MyTextureRegion(bricks, 479f, 95f, 26f, 26f);
        bricksRegion[0][0][0][6] = new MyTextureRegion(bricks, 453f, 41f, 26f, 26f);
        bricksRegion[0][0][0][7] = new MyTextureRegion(bricks, 291f, 17f, 26f, 26f);
        bricksRegion[0][0][0][8] = new MyTextureRegion(bricks, 453f, 68f, 26f, 26f);
        bricksRegion[0][0][0][9] = new MyTextureRegion(bricks, 264f, 18f, 26f, 26f);
        // Only colors 8 and 9 get an hp 1 image, and only color 9 an hp 2 image. Looking up any
        // other color at hp 1 or 2 returns null.
        bricksRegion[0][0][1][8] = new MyTextureRegion(bricks, 345f, 16f, 26f, 26f);
        bricksRegion[0][0][1][9] = new MyTextureRegion(bricks, 426f, 15f, 26f, 26f);
        bricksRegion[0][0][2][9] = new MyTextureRegion(bricks, 318f, 17f, 26f, 26f);

        // Type 1 images are 52 wide, two 26-pixel cells; the type 2 images further down are 78
        // wide, three cells.
        bricksRegion[0][1][0][0] = new MyTextureRegion(bricks, 451f, 176f, 52f, 26f);
        bricksRegion[0][1][0][1] = new MyTextureRegion(bricks, 345f, 149f, 52f, 26f);
        bricksRegion[0][1][0][2] = new MyTextureRegion(bricks, 372f, 122f, 52f, 26f);
        bricksRegion[0][1][0][3] = new MyTextureRegion(bricks, 399f, 95f, 52f, 26f);
        bricksRegion[0][1][0][4] = new MyTextureRegion(bricks, 345f, 176f, 52f, 26f);
        bricksRegion[0][1][0][5] = new MyTextureRegion(bricks, 422f, 230f, 52f, 26f);
        bricksRegion[0][1][0][6] = new MyTextureRegion(bricks, 398f, 176f, 52f, 26f);
        bricksRegion[0][1][0][7] = new MyTextureRegion(bricks, 291f, 203f, 52f, 26f);
        bricksRegion[0][1][0][8] = new MyTextureRegion(bricks, 451f, 149f, 52f, 26f);
        bricksRegion[0][1][0][9] = new MyTextureRegion(bricks, 398f, 149f, 52f, 26f);
        bricksRegion[0][1][1][8] = new MyTextureRegion(bricks, 425f, 122f, 52f, 26f);
        bricksRegion[0][1][1][9] = new MyTextureRegion(bricks, 344f, 203f, 52f, 26f);
        bricksRegion[0][1][2][9] = new MyTextureRegion(bricks, 397f, 203f, 52f, 26f);

        bricksRegion[0][2][0][0] = new MyTextureRegion(bricks, 106f, 203f, 78f, 26f);
        bricksRegion[0][2][0][1] = new MyTextureRegion(bricks, 27f, 203f, 78f, 26f);
        bricksRegion[0][2][0][2] = new MyTextureRegion(bricks, 27f, 16f, 78f, 26f);
        bricksRegion[0][2][0][3] = new MyTextureRegion(bricks, 185f, 230f, 78f, 26f);
        bricksRegion[0][2][0][4] = new MyTextureRegion(bricks, 185f, 18f, 78f, 26f);
        bricksRegion[0][2][0][5] = new MyTextureRegion(bricks, 27f, 176f, 78f, 26f);
        bricksRegion[0][2][0][6] = new MyTextureRegion(bricks, 106f, 97f, 78f, 26f);
        bricksRegion[0][2][0][7] = new MyTextureRegion(bricks, 264f, 230f, 78f, 26f);
        bricksRegion[0][2][0][8] = new MyTextureRegion(bricks, 343f, 230f, 78f, 26f);
        bricksRegion[0][2][0][9] = new MyTextureRegion(bricks, 27f, 70f, 78f, 26f);
        bricksRegion[0][2][1][8] = new MyTextureRegion(bricks, 106f, 230f, 78f, 26f);
        bricksRegion[0][2][1][9] = new MyTextureRegion(bricks, 27f, 43f, 78f, 26f);
        bricksRegion[0][2][2][9] = new MyTextureRegion(bricks, 185f, 45f, 78f, 26f);

        // Side 1 holds types 1 and 2 upright, 26 wide and 52 or 78 tall. bricksRegion[1][0] is
        // never filled, so a one-cell brick can only be looked up with side 0.
        bricksRegion[1][1][0][0] = new MyTextureRegion(bricks, 372f, 16f, 26f, 52f);
        bricksRegion[1][1][0][1] = new MyTextureRegion(bricks, 372f, 69f, 26f, 52f);
        bricksRegion[1][1][0][2] = new MyTextureRegion(bricks, 318f, 150f, 26f, 52f);
        bricksRegion[1][1][0][3] = new MyTextureRegion(bricks, 291f, 150f, 26f, 52f);
        bricksRegion[1][1][0][4] = new MyTextureRegion(bricks, 399f, 42f, 26f, 52f);
        bricksRegion[1][1][0][5] = new MyTextureRegion(bricks, 345f, 43f, 26f, 52f);
        bricksRegion[1][1][0][6] = new MyTextureRegion(bricks, 318f, 44f, 26f, 52f);
        bricksRegion[1][1][0][7] = new MyTextureRegion(bricks, 345f, 96f, 26f, 52f);
        bricksRegion[1][1][0][8] = new MyTextureRegion(bricks, 264f, 45f, 26f, 52f);
        bricksRegion[1][1][0][9] = new MyTextureRegion(bricks, 264f, 98f, 26f, 52f);
        bricksRegion[1][1][1][8] = new MyTextureRegion(bricks, 291f, 44f, 26f, 52f);
        bricksRegion[1][1][1][9] = new MyTextureRegion(bricks, 426f, 42f, 26f, 52f);
        bricksRegion[1][1][2][9] = new MyTextureRegion(bricks, 318f, 97f, 26f, 52f);

        bricksRegion[1][2][0][0] = new MyTextureRegion(bricks, 106f, 124f, 26f, 78f);
        bricksRegion[1][2][0][1] = new MyTextureRegion(bricks, 0f, 99f, 26f, 78f);
        bricksRegion[1][2][0][2] = new MyTextureRegion(bricks, 212f, 151f, 26f, 78f);
        bricksRegion[1][2][0][3] = new MyTextureRegion(bricks, 185f, 72f, 26f, 78f);
        bricksRegion[1][2][0][4] = new MyTextureRegion(bricks, 133f, 124f, 26f, 78f);
        bricksRegion[1][2][0][5] = new MyTextureRegion(bricks, 27f, 97f, 26f, 78f);
        bricksRegion[1][2][0][6] = new MyTextureRegion(bricks, 212f, 72f, 26f, 78f);
        bricksRegion[1][2][0][7] = new MyTextureRegion(bricks, 54f, 97f, 26f, 78f);
        bricksRegion[1][2][0][8] = new MyTextureRegion(bricks, 133f, 18f, 26f, 78f);
        bricksRegion[1][2][0][9] = new MyTextureRegion(bricks, 0f, 20f, 26f, 78f);
        bricksRegion[1][2][1][8] = new MyTextureRegion(bricks, 185f, 151f, 26f, 78f);
        bricksRegion[1][2][1][9] = new MyTextureRegion(bricks, 106f, 18f, 26f, 78f);
        bricksRegion[1][2][2][9] = new MyTextureRegion(bricks, 264f, 151f, 26f, 78f);

        // 1st is side, 2nd is type
        notbricksRegion[0][0] = new MyTextureRegion(bricks, 475f, 230f, 26f, 26f);
        // As with bricks, notbricksRegion[1][0] stays null; only side 0 has the one-cell image.
        notbricksRegion[0][1] = new MyTextureRegion(bricks, 450f, 203f, 52f, 26f);
        notbricksRegion[0][2] = new MyTextureRegion(bricks, 27f, 230f, 78f, 26f);
        notbricksRegion[1][1] = new MyTextureRegion(bricks, 291f, 97f, 26f, 52f);
        notbricksRegion[1][2] = new MyTextureRegion(bricks, 0f, 178f, 26f, 78f);

        // Eight colors per type, indexed 0 to 7, with the same 26, 52 and 78 sizes per type as the
        // bricks.
        itemsRegion[0][0][0] = new MyTextureRegion(items, 54f, 247f, 26f, 26f);
        itemsRegion[0][0][1] = new MyTextureRegion(items, 27f, 247f, 26f, 26f);
        itemsRegion[0][0][2] = new MyTextureRegion(items, 189f, 247f, 26f, 26f);
        itemsRegion[0][0][3] = new MyTextureRegion(items, 81f, 247f, 26f, 26f);
        itemsRegion[0][0][4] = new MyTextureRegion(items, 108f, 247f, 26f, 26f);
        itemsRegion[0][0][5] = new MyTextureRegion(items, 135f, 247f, 26f, 26f);
        itemsRegion[0][0][6] = new MyTextureRegion(items, 162f, 247f, 26f, 26f);
        itemsRegion[0][0][7] = new MyTextureRegion(items, 212f, 274f, 26f, 26f);
        itemsRegion[0][1][0] = new MyTextureRegion(items, 54f, 353f, 52f, 26f);
        itemsRegion[0][1][1] = new MyTextureRegion(items, 134f, 353f, 52f, 26f);
        itemsRegion[0][1][2] = new MyTextureRegion(items, 159f, 274f, 52f, 26f);
        itemsRegion[0][1][3] = new MyTextureRegion(items, 54f, 326f, 52f, 26f);
        itemsRegion[0][1][4] = new MyTextureRegion(items, 134f, 326f, 52f, 26f);
        itemsRegion[0][1][5] = new MyTextureRegion(items, 53f, 274f, 52f, 26f);
        itemsRegion[0][1][6] = new MyTextureRegion(items, 106f, 274f, 52f, 26f);
        itemsRegion[0][1][7] = new MyTextureRegion(items, 0f, 274f, 52f, 26f);
        itemsRegion[0][2][0] = new MyTextureRegion(items, 54f, 432f, 78f, 26f);
        itemsRegion[0][2][1] = new MyTextureRegion(items, 79f, 380f, 78f, 26f);
        itemsRegion[0][2][2] = new MyTextureRegion(items, 0f, 486f, 78f, 26f);
        itemsRegion[0][2][3] = new MyTextureRegion(items, 54f, 459f, 78f, 26f);
        itemsRegion[0][2][4] = new MyTextureRegion(items, 158f, 380f, 78f, 26f);
        itemsRegion[0][2][5] = new MyTextureRegion(items, 0f, 380f, 78f, 26f);
        itemsRegion[0][2][6] = new MyTextureRegion(items, 158f, 486f, 78f, 26f);
        itemsRegion[0][2][7] = new MyTextureRegion(items, 79f, 486f, 78f, 26f);
        // Side 1 items exist only for types 1 and 2, so every itemsRegion[1][0] entry stays null.
        itemsRegion[1][1][0] = new MyTextureRegion(items, 0f, 115f, 26f, 52f);
        itemsRegion[1][1][1] = new MyTextureRegion(items, 0f, 221f, 26f, 52f);
        itemsRegion[1][1][2] = new MyTextureRegion(items, 0f, 9f, 26f, 52f);
        itemsRegion[1][1][3] = new MyTextureRegion(items, 0f, 62f, 26f, 52f);
        itemsRegion[1][1][4] = new MyTextureRegion(items, 214f, 327f, 26f, 52f);
        itemsRegion[1][1][5] = new MyTextureRegion(items, 107f, 327f, 26f, 52f);
        itemsRegion[1][1][6] = new MyTextureRegion(items, 187f, 327f, 26f, 52f);
        itemsRegion[1][1][7] = new MyTextureRegion(items, 0f, 168f, 26f, 52f);
        itemsRegion[1][2][0] = new MyTextureRegion(items, 133f, 407f, 26f, 78f);
        itemsRegion[1][2][1] = new MyTextureRegion(items, 27f, 407f, 26f, 78f);
        itemsRegion[1][2][2] = new MyTextureRegion(items, 0f, 301f, 26f, 78f);
        itemsRegion[1][2][3] = new MyTextureRegion(items, 27f, 301f, 26f, 78f);
        itemsRegion[1][2][4] = new MyTextureRegion(items, 214f, 407f, 26f, 78f);
        itemsRegion[1][2][5] = new MyTextureRegion(items, 160f, 407f, 26f, 78f);
        itemsRegion[1][2][6] = new MyTextureRegion(items, 0f, 407f, 26f, 78f);
        itemsRegion[1][2][7] = new MyTextureRegion(items, 187f, 407f, 26f, 78f);

        // The three sounds come from the game's audio object and are replaced on every load call.
        paddleCollistion = game.audio.newSound("raw/attentn.ogg");
        brickCollistion = game.audio.newSound("raw/ding.ogg");
        ballout = game.audio.newSound("raw/not.ogg");
        // While vibeEnabled is true, playVibrator throws a NullPointerException through
        // requireNonNull if it runs before this assignment.
        vibrator = game.vibrator;
    }

    /**
     * Same layout, atlases, regions and sounds as load(StageGame), plus the line atlas for
     * infinite mode; every shared field ends up with the same value.
     */
    public static void load(InfiniteGame game){
        typeface = Typeface.createFromAsset(game.getAssets(), "fonts/BAUHS93.TTF");
        screenWidth = 640;
        screenHeight = 960;
        final int barHeight = screenWidth / 10; // 상단 바 높이

        fontSize.SMALL = (int) (barHeight / 2.7f);
        fontSize.MIDDLE = (int) (barHeight / 1.7f);
        fontSize.BIG = (int) (barHeight / 1.1f);

        borderWidth = screenWidth / 32;
        borderHeight = (screenHeight - barHeight) / 44; // 테두리 요소 한 칸의 높이

        gameWidth = borderWidth * 32;
        gameHeight = borderHeight * 44;
        gameTop = barHeight;
        gameBottom = gameTop + gameHeight;

        gameLeft = (screenWidth - gameWidth) / 2;
        gameRight = gameLeft + gameWidth;

        bonusBallRadius = (int) (barHeight / 2 / 2.7f);
        bonusBallWidth = bonusBallRadius * 3 * 3 + bonusBallRadius;
        scoreWidth = (gameWidth - bonusBallWidth) - (stageWidth = ((gameWidth - bonusBallWidth) / 4));

        int brickZoneWidth = gameWidth - (borderWidth * 2);
        int brickZoneHeight = gameHeight - (borderHeight * 2);
        brickBoardLeft = gameLeft + borderWidth;
        brickBoardRight = gameRight - borderWidth;


        brickWidth = (brickZoneWidth) / 26;
        brickHeight = (brickZoneHeight) / 37;

        brickMarginLeft = (brickZoneWidth - (brickWidth * 26)) / 2 + gameLeft + borderWidth;
        brickMarginTop  = (brickZoneHeight - (brickHeight * 37)) / 2 + barHeight + borderHeight;
        brickMarginRight = brickMarginLeft + (brickWidth * 26);
        brickMarginBottom = brickMarginTop + (brickHeight * 37);

        itemWidth = (int) (brickWidth / 1.2);
        itemHeight = (int) (brickHeight / 1.2);

        ballRadius = ((brickWidth - 1) / 2);
        sideRadius = (ballRadius / 1.05f);
        cornerRadius = ((ballRadius / 1.35f));

        background = new MyTexture(game, "drawable/background.png");
        gameBackground = new MyTexture(game, "drawable/game_background.png");
        etc = new MyTexture(game, "drawable/etc.png");
        bricks = new MyTexture(game, "drawable/bricks.png");
        items = new MyTexture(game, "drawable/items.png");
        // Only this overload creates the line atlas, and the region cut from it is 760×6.
        line = new MyTexture(game, "drawable/line.png");

        lineRegion = new MyTextureRegion(line, 0f, 0f, 760f, 6f);

        backgroundRegion = new MyTextureRegion
                (background, 0f, 0f, 1f, 1f);
        gameBackgroundRegion = new MyTextureRegion
                (gameBackground, 0f, 0f, 320f, 396f);

        paddleRegion = new MyTextureRegion(etc, 0f, 236f, 120f, 20f);
        ballsRegion[0] = new MyTextureRegion(etc, 27f, 127f, 26f, 26f);
        ballsRegion[1] = new MyTextureRegion(etc, 0f, 127f, 26f, 26f);
        ballsRegion[2] = new MyTextureRegion(etc, 54f, 127f, 26f, 26f);

        bordersRegion[0][0] = new MyTextureRegion(etc, 0f, 85f, 20f, 20f);
        bordersRegion[0][1] = new MyTextureRegion(etc, 0f, 85f, 20f, 20f);
        bordersRegion[0][2] = new MyTextureRegion(etc, 0f, 85f, 20f, 20f);
        bordersRegion[0][3] = new MyTextureRegion(etc, 0f, 85f, 20f, 20f);

        bordersRegion[1][0] = new MyTextureRegion(etc, 42f, 194f, 40f, 20f);
        bordersRegion[1][1] = new MyTextureRegion(etc, 104f, 174f, 20f, 40f);
        bordersRegion[1][2] = new MyTextureRegion(etc, 104f, 174f, 20f, 40f);
        bordersRegion[1][3] = new MyTextureRegion(etc, 42f, 194f, 40f, 20f);

        bordersRegion[2][0] = new MyTextureRegion(etc, 0f, 215f, 60f, 20f);
        bordersRegion[2][1] = new MyTextureRegion(etc, 0f, 154f, 20f, 60f);
        bordersRegion[2][2] = new MyTextureRegion(etc, 0f, 154f, 20f, 60f);
        bordersRegion[2][3] = new MyTextureRegion(etc, 0f, 215f, 60f, 20f);

        // 1st is side, 2nd is type, 3rd is hp, 4th is color
        bricksRegion[0][0][0][0] = new MyTextureRegion(bricks, 480f, 41f, 26f, 26f);
        bricksRegion[0][0][0][1] = new MyTextureRegion(bricks, 399f, 15f, 26f, 26f);
        bricksRegion[0][0][0][2] = new MyTextureRegion(bricks, 478f, 122f, 26f, 26f);
        bricksRegion[0][0][0][3] = new MyTextureRegion(bricks, 452f, 95f, 26f, 26f);
        bricksRegion[0][0][0][4] = new MyTextureRegion(bricks, 480f, 68f, 26f, 26f);
        bricksRegion[0][0][0][5] = new MyTextureRegion(bricks, 479f, 95f, 26f, 26f);
        bricksRegion[0][0][0][6] = new MyTextureRegion(bricks, 453f, 41f, 26f, 26f);
        bricksRegion[0][0][0][7] = new MyTextureRegion(bricks, 291f, 17f, 26f, 26f);
        bricksRegion[0][0][0][8] = new MyTextureRegion(bricks, 453f, 68f, 26f, 26f);
        bricksRegion[0][0][0][9] = new MyTextureRegion(bricks, 264f, 18f, 26f, 26f);
        bricksRegion[0][0][1][8] = new MyTextureRegion(bricks, 345f, 16f, 26f, 26f);
        bricksRegion[0][0][1][9] = new MyTextureRegion(bricks, 426f, 15f, 26f, 26f);
        bricksRegion[0][0][2][9] = new MyTextureRegion(bricks, 318f, 17f, 26f, 26f);

        bricksRegion[0][1][0][0] = new MyTextureRegion(bricks, 451f, 176f, 52f, 26f);
        bricksRegion[0][1][0][1] = new MyTextureRegion(bricks, 345f, 149f, 52f, 26f);
        bricksRegion[0][1][0][2] = new MyTextureRegion(bricks, 372f, 122f, 52f, 26f);
        bricksRegion[0][1][0][3] = new MyTextureRegion(bricks, 399f, 95f, 52f, 26f);
        bricksRegion[0][1][0][4] = new MyTextureRegion(bricks, 345f, 176f, 52f, 26f);
        bricksRegion[0][1][0][5] = new MyTextureRegion(bricks, 422f, 230f, 52f, 26f);
        bricksRegion[0][1][0][6] = new MyTextureRegion(bricks, 398f, 176f, 52f, 26f);
        bricksRegion[0][1][0][7] = new MyTextureRegion(bricks, 291f, 203f, 52f, 26f);
        bricksRegion[0][1][0][8] = new MyTextureRegion(bricks, 451f, 149f, 52f, 26f);
        bricksRegion[0][1][0][9] = new MyTextureRegion(bricks, 398f, 149f, 52f, 26f);
        bricksRegion[0][1][1][8] = new MyTextureRegion(bricks, 425f, 122f, 52f, 26f);
        bricksRegion[0][1][1][9] = new MyTextureRegion(bricks, 344f, 203f, 52f, 26f);
        bricksRegion[0][1][2][9] = new MyTextureRegion(bricks, 397f, 203f, 52f, 26f);

        bricksRegion[0][2][0][0] = new MyTextureRegion(bricks, 106f, 203f, 78f, 26f);
        bricksRegion[0][2][0][1] = new MyTextureRegion(bricks, 27f, 203f, 78f, 26f);
        bricksRegion[0][2][0][2] = new MyTextureRegion(bricks, 27f, 16f, 78f, 26f);
        bricksRegion[0][2][0][3] = new MyTextureRegion(bricks, 185f, 230f, 78f, 26f);
        bricksRegion[0][2][0][4] = new MyTextureRegion(bricks, 185f, 18f, 78f, 26f);
        bricksRegion[0][2][0][5] = new MyTextureRegion(bricks, 27f, 176f, 78f, 26f);
        bricksRegion[0][2][0][6] = new MyTextureRegion(bricks, 106f, 97f, 78f, 26f);
        bricksRegion[0][2][0][7] = new MyTextureRegion(bricks, 264f, 230f, 78f, 26f);
        bricksRegion[0][2][0][8] = new MyTextureRegion(bricks, 343f, 230f, 78f, 26f);
        bricksRegion[0][2][0][9] = new MyTextureRegion(bricks, 27f, 70f, 78f, 26f);
        bricksRegion[0][2][1][8] = new MyTextureRegion(bricks, 106f, 230f, 78f, 26f);
        bricksRegion[0][2][1][9] = new MyTextureRegion(bricks, 27f, 43f, 78f, 26f);
        bricksRegion[0][2][2][9] = new MyTextureRegion(bricks, 185f, 45f, 78f, 26f);

        bricksRegion[1][1][0][0] = new MyTextureRegion(bricks, 372f, 16f, 26f, 52f);
        bricksRegion[1][1][0][1] = new MyTextureRegion(bricks, 372f, 69f, 26f, 52f);
        bricksRegion[1][1][0][2] = new MyTextureRegion(bricks, 318f, 150f, 26f, 52f);
        bricksRegion[1][1][0][3] = new MyTextureRegion(bricks, 291f, 150f, 26f, 52f);
        bricksRegion[1][1][0][4] = new MyTextureRegion(bricks, 399f, 42f, 26f, 52f);
        bricksRegion[1][1][0][5] = new MyTextureRegion(bricks, 345f, 43f, 26f, 52f);
        bricksRegion[1][1][0][6] = new MyTextureRegion(bricks, 318f, 44f, 26f, 52f);
        bricksRegion[1][1][0][7] = new MyTextureRegion(bricks, 345f, 96f, 26f, 52f);
        bricksRegion[1][1][0][8] = new MyTextureRegion(bricks, 264f, 45f, 26f, 52f);
        bricksRegion[1][1][0][9] = new MyTextureRegion(bricks, 264f, 98f, 26f, 52f);
        bricksRegion[1][1][1][8] = new MyTextureRegion(bricks, 291f, 44f, 26f, 52f);
        bricksRegion[1][1][1][9] = new MyTextureRegion(bricks, 426f, 42f, 26f, 52f);
        bricksRegion[1][1][2][9] = new MyTextureRegion(bricks, 318f, 97f, 26f, 52f);

        bricksRegion[1][2][0][0] = new MyTextureRegion(bricks, 106f, 124f, 26f, 78f);
        bricksRegion[1][2][0][1] = new MyTextureRegion(bricks, 0f, 99f, 26f, 78f);
        bricksRegion[1][2][0][2] = new MyTextureRegion(bricks, 212f, 151f, 26f, 78f);
        bricksRegion[1][2][0][3] = new MyTextureRegion(bricks, 185f, 72f, 26f, 78f);
        bricksRegion[1][2][0][4] = new MyTextureRegion(bricks, 133f, 124f, 26f, 78f);
        bricksRegion[1][2][0][5] = new MyTextureRegion(bricks, 27f, 97f, 26f, 78f);
        bricksRegion[1][2][0][6] = new MyTextureRegion(bricks, 212f, 72f, 26f, 78f);
        bricksRegion[1][2][0][7] = new MyTextureRegion(bricks, 54f, 97f, 26f, 78f);
        bricksRegion[1][2][0][8] = new MyTextureRegion(bricks, 133f, 18f, 26f, 78f);
        bricksRegion[1][2][0][9] = new MyTextureRegion(bricks, 0f, 20f, 26f, 78f);
        bricksRegion[1][2][1][8] = new MyTextureRegion(bricks, 185f, 151f, 26f, 78f);
        bricksRegion[1][2][1][9] = new MyTextureRegion(bricks, 106f, 18f, 26f, 78f);
        bricksRegion[1][2][2][9] = new MyTextureRegion(bricks, 264f, 151f, 26f, 78f);

        // 1st is side, 2nd is type
        notbricksRegion[0][0] = new MyTextureRegion(bricks, 475f, 230f, 26f, 26f);
        notbricksRegion[0][1] = new MyTextureRegion(bricks, 450f, 203f, 52f, 26f);
        notbricksRegion[0][2] = new MyTextureRegion(bricks, 27f, 230f, 78f, 26f);
        notbricksRegion[1][1] = new MyTextureRegion(bricks, 291f, 97f, 26f, 52f);
        notbricksRegion[1][2] = new MyTextureRegion(bricks, 0f, 178f, 26f, 78f);

        itemsRegion[0][0][0] = new MyTextureRegion(items, 54f, 247f, 26f, 26f);
        itemsRegion[0][0][1] = new MyTextureRegion(items, 27f, 247f, 26f, 26f);
        itemsRegion[0][0][2] = new MyTextureRegion(items, 189f, 247f, 26f, 26f);
        itemsRegion[0][0][3] = new MyTextureRegion(items, 81f, 247f, 26f, 26f);
        itemsRegion[0][0][4] = new MyTextureRegion(items, 108f, 247f, 26f, 26f);
        itemsRegion[0][0][5] = new MyTextureRegion(items, 135f, 247f, 26f, 26f);
        itemsRegion[0][0][6] = new MyTextureRegion(items, 162f, 247f, 26f, 26f);
        itemsRegion[0][0][7] = new MyTextureRegion(items, 212f, 274f, 26f, 26f);
        itemsRegion[0][1][0] = new MyTextureRegion(items, 54f, 353f, 52f, 26f);
        itemsRegion[0][1][1] = new MyTextureRegion(items, 134f, 353f, 52f, 26f);
        itemsRegion[0][1][2] = new MyTextureRegion(items, 159f, 274f, 52f, 26f);
        itemsRegion[0][1][3] = new MyTextureRegion(items, 54f, 326f, 52f, 26f);
        itemsRegion[0][1][4] = new MyTextureRegion(items, 134f, 326f, 52f, 26f);
        itemsRegion[0][1][5] = new MyTextureRegion(items, 53f, 274f, 52f, 26f);
        itemsRegion[0][1][6] = new MyTextureRegion(items, 106f, 274f, 52f, 26f);
        itemsRegion[0][1][7] = new MyTextureRegion(items, 0f, 274f, 52f, 26f);
        itemsRegion[0][2][0] = new MyTextureRegion(items, 54f, 432f, 78f, 26f);
        itemsRegion[0][2][1] = new MyTextureRegion(items, 79f, 380f, 78f, 26f);
        itemsRegion[0][2][2] = new MyTextureRegion(items, 0f, 486f, 78f, 26f);
        itemsRegion[0][2][3] = new MyTextureRegion(items, 54f, 459f, 78f, 26f);
        itemsRegion[0][2][4] = new MyTextureRegion(items, 158f, 380f, 78f, 26f);
        itemsRegion[0][2][5] = new MyTextureRegion(items, 0f, 380f, 78f, 26f);
        itemsRegion[0][2][6] = new MyTextureRegion(items, 158f, 486f, 78f, 26f);
        itemsRegion[0][2][7] = new MyTextureRegion(items, 79f, 486f, 78f, 26f);
        itemsRegion[1][1][0] = new MyTextureRegion(items, 0f, 115f, 26f, 52f);
        itemsRegion[1][1][1] = new MyTextureRegion(items, 0f, 221f, 26f, 52f);
        itemsRegion[1][1][2] = new MyTextureRegion(items, 0f, 9f, 26f, 52f);
        itemsRegion[1][1][3] = new MyTextureRegion(items, 0f, 62f, 26f, 52f);
        itemsRegion[1][1][4] = new MyTextureRegion(items, 214f, 327f, 26f, 52f);
        itemsRegion[1][1][5] = new MyTextureRegion(items, 107f, 327f, 26f, 52f);
        itemsRegion[1][1][6] = new MyTextureRegion(items, 187f, 327f, 26f, 52f);
        itemsRegion[1][1][7] = new MyTextureRegion(items, 0f, 168f, 26f, 52f);
        itemsRegion[1][2][0] = new MyTextureRegion(items, 133f, 407f, 26f, 78f);
        itemsRegion[1][2][1] = new MyTextureRegion(items, 27f, 407f, 26f, 78f);
        itemsRegion[1][2][2] = new MyTextureRegion(items, 0f, 301f, 26f, 78f);
        itemsRegion[1][2][3] = new MyTextureRegion(items, 27f, 301f, 26f, 78f);
        itemsRegion[1][2][4] = new MyTextureRegion(items, 214f, 407f, 26f, 78f);
        itemsRegion[1][2][5] = new MyTextureRegion(items, 160f, 407f, 26f, 78f);
        itemsRegion[1][2][6] = new MyTextureRegion(items, 0f, 407f, 26f, 78f);
        itemsRegion[1][2][7] = new MyTextureRegion(items, 187f, 407f, 26f, 78f);

        paddleCollistion = game.audio.newSound("raw/attentn.ogg");
        brickCollistion = game.audio.newSound("raw/ding.ogg");
        ballout = game.audio.newSound("raw/not.ogg");
        vibrator = game.vibrator;
    }

    /**
     * Delays playback by 16 ms instead of playing at once. removeCallbacks drops a request that is
     * still pending, so of several calls within 16 ms only the last sound and volume are handed to
     * soundRunnable. Example: a brick hit at t=0 and a paddle hit at t=5 leave a single post due
     * at t=21 carrying the paddle sound.
     */
    public static void playSound(AndroidSound sound, float volume){
        if(soundEnabled){
            soundHandler.removeCallbacks(soundRunnable);
            // The values go into the shared runnable itself, so whatever the latest call wrote is
            // what it sees when it finally runs.
            soundRunnable.sound = sound;
            soundRunnable.volume = volume;
            // 16 ms is the window in which later calls replace earlier ones.
            soundHandler.postDelayed(soundRunnable, 16);
        }
    }

    /**
     * delay is the vibration length in milliseconds, and both vibrate forms below receive it.
     */
    public static void playVibrator(long delay){
        if(vibeEnabled){
            // The cast throws ClassCastException if vibrator is another Vibrator implementation,
            // and requireNonNull throws if load has not set it. Both happen outside the try block,
            // so they reach the caller.
            AndroidVibrator androidVibrator = (AndroidVibrator) vibrator;
            Objects.requireNonNull(androidVibrator);
            // Only a NullPointerException is caught, such as one from a null
            // androidVibrator.vibrator field, and it ends the call quietly without vibrating.
            try {
                // VibrationEffect exists only from API 26, so older devices use the plain
                // millisecond overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    androidVibrator.vibrator.vibrate(
                            VibrationEffect.createOneShot(delay, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    androidVibrator.vibrator.vibrate(delay);
                }
            } catch (NullPointerException e) {}
        }
    }

    /**
     * Static holder filled by load; all three sizes stay 0 until a load call runs.
     */
    public static final class fontSize{
        public static int SMALL, MIDDLE, BIG;
    }

}
