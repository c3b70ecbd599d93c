/*
 * Holds all state for one endless run and applies its rules. A 22×29 brick grid fills from row 0:
 * each addBricks call spawns a random row there and shifts every row down one. Moving obstacles
 * descend in step, and a brick reaching row 28 ends the game. bumpBrick wears bricks down, drops
 * items, scores and drives levelUp. Messages are drawn on two shadow textures used in turn. init
 * must run before play; the constructor calls it.
 */
package com.zalnetix.SmashBrick2.Infinite;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.galvira.myframework.math.Circle;
import com.galvira.myframework.math.Rectangle;
import com.galvira.myframework.math.Vector2;
import com.zalnetix.SmashBrick2.Assets;
import com.zalnetix.SmashBrick2.Ball;
import com.zalnetix.SmashBrick2.Border;
import com.zalnetix.SmashBrick2.Bricks;
import com.zalnetix.SmashBrick2.Items;
import com.zalnetix.SmashBrick2.Level;
import com.zalnetix.SmashBrick2.Msg;
import com.zalnetix.SmashBrick2.MyTexture;
import com.zalnetix.SmashBrick2.NotBricks;
import com.zalnetix.SmashBrick2.Paddle;
import com.zalnetix.SmashBrick2.ScreenGrid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class InfiniteWorld {
    public Level level;
    public InfiniteGame game;
    public Paddle paddle;
    public List<Ball> ball = new ArrayList<>();
    public List<Border> border = new ArrayList<>();
    public List<Border> bottomBorder = new ArrayList<>();
    /**
     * Indexed [column][row]. Row 0 is always empty between calls because addBricks clears it after
     * shifting, and any brick in row 28 means game over.
     */
    public Bricks[][] bricks = new Bricks[22][29];
    public List<NotBricks> notBricks = new ArrayList<>();
    public List<Items> items = new ArrayList<>();
    public List<Msg> msg = new ArrayList<>();
    public int msgId = 0;
    public int[] textureId = new int[2];

    public ScreenGrid grid;

    public Vector2 vector = new Vector2();
    public float tickTime = 0f, addTime = 0f;
    public int tickIndex = 2;
    public boolean firstBrick = true;
    public static final float TICK_INITIAL[] = {0.007f, 0.0065f, 0.006f, 0.0055f, 0.005f};

    public InfiniteWorld(InfiniteGame game) {
        this.game = game;
        level = new Level(game);

        for (int j = 0; j < 29; j++)
            for (int i = 0; i < 22; i++)
                bricks[i][j] = new Bricks(i, j);

        // Two blank textures are made, each gameWidth-50 wide and gameTop tall. addMessage picks
        // between them.
        for (int i = 0; i < 2; i++) {
            Bitmap shadowBitmap = Bitmap.createBitmap(
                    Assets.gameWidth - 50,
                    Assets.gameTop,
                    Bitmap.Config.ARGB_4444);
            MyTexture shadowTextures = new MyTexture(game, shadowBitmap);
            textureId[i] = shadowTextures.textureId;
        }


        init();
    }

    public void init() {
        firstBrick = true;
        tickTime = 0f;
        addTime = 0f;
        level.level = 1;
        level.totalDeleteBrick = 0;
        level.nextLevel = 10;
        level.totalScore = 0;
        level.outScore = 0;
        level.setOut();
        tickIndex = 2;

        ball.clear();
        ball.add(new Ball(
                Assets.gameLeft + (Assets.gameWidth / 2),
                Assets.brickMarginTop + (Assets.brickHeight * 31) - (Assets.ballRadius), false));
        paddle = new Paddle();

        bottomBorder.clear();
        border.clear();

        // The walls are a top row of columns 0–31 plus left and right columns 0 and 31 for rows
        // 1–43: 32 + 86 = 118 pieces. No bottom wall is added here.
        for (int i = 0; i <= 31; i++) {
            border.add(new Border(i, 0));
        }
        for (int j = 1; j <= 43; j++) {
            border.add(new Border(0, j));
            border.add(new Border(31, j));
        }

        notBricks.clear();
        // The grid must be rebuilt before the addBricks calls below, because they insert every
        // shifted brick into it.
        grid = new ScreenGrid(
                Assets.screenWidth,
                Assets.screenHeight,
                160f);

        for (int h = 0; h < 29; h++) {
            for (int w = 0; w < 22; w++) {
                bricks[w][h].exist = false;
            }
        }

        // Each call places a row at 0 and shifts it down, so after ten calls rows 1–10 are filled.
        for (int i = 0; i < 10; i++) {
            addBricks();
        }

        items.clear();

        msg.clear();

        addMessage("GAME START!", 1, Assets.brickMarginTop + (Assets.brickHeight * 15),
                Assets.fontSize.BIG, 2, Color.WHITE, 0x55ffffff);
        addMessage("LEVEL " + level.level, 1, Assets.brickMarginTop + (Assets.brickHeight * 19),
                Assets.fontSize.MIDDLE, 2, Color.WHITE, 0x55ffffff);
    }

    /**
     * Returns 5 when the shift pushes a brick into row 28, and 0 otherwise.
     */
    public int addBricks() {
        NotBricks n = null;
        Iterator iter = notBricks.iterator();

        // Obstacles drop one row. Their collision shapes are rebuilt at the new y: two rectangles
        // widened by sideRadius along each axis, plus four corner circles. An obstacle is dropped
        // once it passes row 27.
        while (iter.hasNext()) {
            n = (NotBricks) iter.next();
            n.vertical += 1;
            n.y = Assets.brickMarginTop + (Assets.brickHeight * n.vertical);

            n.rectangle[0] = new Rectangle(n.x, n.y - Assets.sideRadius, n.width, n.height + (Assets.sideRadius * 2));
            n.rectangle[1] = new Rectangle(n.x - Assets.sideRadius, n.y, n.width + (Assets.sideRadius * 2), n.height);

            n.circle[0] = new Circle(n.x, n.y, Assets.cornerRadius);
            n.circle[1] = new Circle(n.x + n.width, n.y, Assets.cornerRadius);
            n.circle[2] = new Circle(n.x, n.y + n.height, Assets.cornerRadius);
            n.circle[3] = new Circle(n.x + n.width, n.y + n.height, Assets.cornerRadius);

            if (n.vertical > 27) {
                iter.remove();
            }
        }

        int checkBrick[] = null;
        // Columns are picked by rejection sampling until scoot distinct values are found. The loop
        // ends only if scoot does not exceed the number of columns randomRange(0, 21) can return.
        int scoot = (vector.randomRange(13, 21)) + 1;
        checkBrick = new int[scoot];
        for (int i = 0; i < scoot; ) {
            // 랜덤으로 벽돌 나오는 곳 설정하기
            int c = vector.randomRange(0, 21);
            boolean common = false;
            for (int j = 0; j < i; j++) {

                if (c == checkBrick[j]) {
                    common = true;
                    break;
                }
            }
            if (!common) {
                checkBrick[i] = c;
                i++;
            }
        }
        // One hardness number, capped at 9, is shared by every brick in the new row.
        int brickNumber = vector.randomRange(0,
                (level.level > 9 ? 9 : level.level));
        for (int i = 0; i < scoot; i++) {
            // Only the first chosen column may become a moving obstacle instead of a brick, on a
            // coin flip.
            if (i == 0 && vector.randomRange(0, 1) > 0) {
                notBricks.add(new NotBricks(checkBrick[i], 0));
            } else {
                bricks[checkBrick[i]][0].exist = true;
                bricks[checkBrick[i]][0].brickNumber = brickNumber;
                bricks[checkBrick[i]][0].hitCount();

                // harder bricks are more likely to carry an item
                Bricks newBrick = bricks[checkBrick[i]][0];
                Random random = new Random();
                // Failed draws fall through to the next tests, so item odds add up. For number 8
                // or 9 the chance is 1 − ½·¾·⅘ = 0.7, for 6–7 it is 1 − ¾·⅘ = 0.4, for 5 it is 0.2
                // and below 5 it is 1/6. An item is one of eight kinds, 0–7.
                if (newBrick.brickNumber > 7 && random.nextInt(2) == 0) {
                    newBrick.itemNumber = random.nextInt(8);
                } else if (newBrick.brickNumber > 5 && random.nextInt(4) == 0) {
                    newBrick.itemNumber = random.nextInt(8);
                } else if (newBrick.brickNumber > 4 && random.nextInt(5) == 0) {
                    newBrick.itemNumber = random.nextInt(8);
                } else if (newBrick.brickNumber < 5 && random.nextInt(6) == 0) {
                    newBrick.itemNumber = random.nextInt(8);
                } else {
                    newBrick.itemNumber = -1;
                }
            }
        }

        // Walking from row 27 up to 0 copies each row into the row below before that row is
        // overwritten. Each live brick's grid entry is moved to its new cell, and the source cell
        // is cleared, which leaves row 0 empty.
        for (int v = 27; v >= 0; v--) {
            for (int h = 0; h < 22; h++) {
                bricks[h][v + 1].brickNumber = bricks[h][v].brickNumber;
                bricks[h][v + 1].hitCount = bricks[h][v].hitCount;
                bricks[h][v + 1].itemNumber = bricks[h][v].itemNumber;
                bricks[h][v + 1].exist = bricks[h][v].exist;

                if (bricks[h][v + 1].exist) {
                    grid.removeObject(bricks[h][v]);
                    grid.insertStaticObject(bricks[h][v + 1]);
                }
                bricks[h][v].exist = false;
            }
        }

        // On game over, addTime is left unchanged and the end messages show for 3 units instead of
        // the usual 2.
        for (int i = 0; i < 22; i++) {
            if (bricks[i][28].exist) {
                addMessage("GAME OVER!", 1, Assets.brickMarginTop + (Assets.brickHeight * 15),
                        Assets.fontSize.BIG, 3, Color.WHITE, 0x55ffffff);
                addMessage("SCORE " + level.totalScore, 1, Assets.brickMarginTop + (Assets.brickHeight * 19),
                        Assets.fontSize.MIDDLE, 3, Color.WHITE, 0x55ffffff);
                return 5;
            }
        }
        addTime = 0;
        return 0;
    }

    /**
     * Points are level × base × ball count, with base 10, 20 (number 5), 30 (6–7) or 50 (8–9). For
     * example, level 3, two balls and number 6 gives 3·30·2 = 180.
     */
    public final void score(Bricks bricks) {

        switch (bricks.brickNumber) {
            default:
                level.totalScore += (level.level * 10) * ball.size();
                break;
            case 5:
                level.totalScore += (level.level * 20) * ball.size();
                break;
            case 6:
            case 7:
                level.totalScore += (level.level * 30) * ball.size();
                break;
            case 8:
            case 9:
                level.totalScore += (level.level * 50) * ball.size();
                break;
        }
    }

    /**
     * nextLevel counts bricks still needed. At zero the level rises and the quota becomes ten
     * times the new level, so level 1 needs 10 bricks and level 2 needs 20.
     */
    public final void levelUp() {
        if (level.nextLevel <= 0) {
            level.nextLevel = 10 * (++level.level);
            level.setOut();
            addMessage("LEVEL UP!", 1, Assets.brickMarginTop + (Assets.brickHeight * 15),
                    Assets.fontSize.BIG, 2, Color.WHITE, 0x55ffffff);
            addMessage("LEVEL " + level.level, 1, Assets.brickMarginTop + (Assets.brickHeight * 19),
                    Assets.fontSize.MIDDLE, 2, Color.WHITE, 0x55ffffff);
        }
    }

    public final void addMessage(String msgText, int uiType, int y, int size, float time, int color, int shadow) {
        // msgId goes 1, 0, 1, … so messages in turn use the two shadow textures.
        msgId++;
        if (msgId > 1) {
            msgId = 0;
        }
        msg.add(new Msg(game, msgText, uiType, y, size, time, color, shadow, textureId[msgId]));
    }

    /**
     * A ball with ballNumber 2 takes two hits per contact and destroys a brick whose hitCount is 1
     * or less. Other balls destroy it only once hitCount is already 0. For example, hitCount 3
     * goes to 1 and then breaks on the next contact. The first brick broken after init always
     * drops item 4.
     */
    public final void bumpBrick(Bricks bricks, Ball ball) {

        if (ball.ballNumber == 2) {
            if (bricks.hitCount > 1) {
                bricks.hitCount -= 2;
                if (bricks.hitCount < 0)
                    bricks.hitCount = 0;
            } else {

                if (bricks.itemNumber > -1 || firstBrick) {
                    items.add(new Items(bricks.x, bricks.y,
                            (firstBrick ? 4 : bricks.itemNumber), bricks.sizeNumber, bricks.direction));
                    firstBrick = false;
                }
                score(bricks);
                this.bricks[bricks.horizontal][bricks.vertical].exist = false;
                grid.removeObject(bricks);
                level.totalDeleteBrick++;
                level.nextLevel--;
                levelUp();
                Assets.playVibrator(15);
            }
        } else {
            if (bricks.hitCount > 0) {
                bricks.hitCount--;
            } else {
                if (bricks.itemNumber > -1 || firstBrick) {
                    items.add(new Items(bricks.x, bricks.y,
                            (firstBrick ? 4 : bricks.itemNumber), bricks.sizeNumber, bricks.direction));
                    firstBrick = false;
                }
                score(bricks);
                this.bricks[bricks.horizontal][bricks.vertical].exist = false;
                grid.removeObject(bricks);
                level.totalDeleteBrick++;
                level.nextLevel--;
                levelUp();
                Assets.playVibrator(15);
            }
        }
        // The collision sound plays on every contact, whether or not the brick breaks.
        Assets.playSound(Assets.brickCollistion, 0.2f);
    }
}
