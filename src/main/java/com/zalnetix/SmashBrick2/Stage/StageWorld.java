/*
 * Holds the state of one brick-breaker stage and advances it frame by frame. The constructor
 * counts stages in the database, creates two message textures and calls setStage. setStage loads
 * borders, wall gaps, NotBricks blocks and bricks for Assets.topStage and Assets.subStage, seeds
 * empty tables from SQL scripts, and fills a ScreenGrid with the bricks. Each frame, move steps
 * every moving ball in fixed time slices and resolves hits against grid bricks (through
 * bumpBrick), blocks, the paddle, borders, gaps and bottom borders, then advances items and
 * returns a status code. When every brick is gone, move marks the stage cleared, advances the
 * static stage numbers and calls setStage again.
 */
package com.zalnetix.SmashBrick2.Stage;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.galvira.myframework.math.Circle;
import com.galvira.myframework.math.Rectangle;
import com.zalnetix.SmashBrick2.Assets;
import com.zalnetix.SmashBrick2.Ball;
import com.zalnetix.SmashBrick2.BonusBall;
import com.zalnetix.SmashBrick2.Border;
import com.zalnetix.SmashBrick2.Bricks;
import com.zalnetix.SmashBrick2.EmptyBorder;
import com.zalnetix.SmashBrick2.Items;
import com.zalnetix.SmashBrick2.Msg;
import com.zalnetix.SmashBrick2.MyTexture;
import com.zalnetix.SmashBrick2.NotBricks;
import com.zalnetix.SmashBrick2.Paddle;
import com.zalnetix.SmashBrick2.ProgressMessage;
import com.zalnetix.SmashBrick2.Score;
import com.zalnetix.SmashBrick2.ScreenGrid;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.galvira.myframework.math.OverlapTester;

public class StageWorld {

	/**
	 * Game time per ball movement step, in the units of the dTime passed to move. With index 2, a
	 * dTime of 0.016 yields two steps (0.012) and carries 0.004 over to the next frame.
	 */
	public static final float[] TICK_INITIAL = { 0.007f, 0.0065f, 0.006f, 0.0055f, 0.005f};
	
	public StageGame game;
	/**
	 * All balls in play. setStage resets this to one ball, and move removes a lost ball only while
	 * more than one remains.
	 */
	public List<Ball> ball = new ArrayList<Ball>();
	public Paddle paddle;
	public List<Border> border = new ArrayList<Border>();
	/**
	 * Pieces consumed by bottomBorderCollision, which removes each piece on its first hit.
	 * setStage empties this list and nothing in this class adds to it.
	 */
	public List<Border> bottomBorder = new ArrayList<Border>();
	/**
	 * Gaps in the outer wall. A ball that enters one is moved to another gap in move.
	 */
	public List<EmptyBorder> emptyBorder = new ArrayList<EmptyBorder>();
	public List<Bricks> bricks = new ArrayList<Bricks>();
	/**
	 * Obstacle blocks loaded per stage. The ball bounces off them, and this class never removes
	 * them.
	 */
	public List<NotBricks> notBricks = new ArrayList<NotBricks>();
	public List<Items> items = new ArrayList<Items>();
	public List<Msg> msg = new ArrayList<Msg>();

	/**
	 * Two textures used in turn by addMessage, so two successive messages draw into different
	 * bitmaps.
	 */
	public int[] textureId = new int[2];
	/**
	 * Index of the texture used by the last message. addMessage toggles it before use, so the
	 * first message after startup uses index 1.
	 */
	public int msgId = 0;
	
	/**
	 * Row count of TOPSTAGE, or -1 when the query failed.
	 */
	public int totalTopStage;
	public int totalSubStage;
	
	public Score score;
	public BonusBall bounsBall;
	public StageOut stageOut;
	public ProgressMessage progressMessage;
	
	public ScreenGrid grid;
	
	/**
	 * Index into TICK_INITIAL. setStage resets it to 2, which gives 0.006 per step.
	 */
	public int tickIndex = 2;
	/**
	 * A single time accumulator shared by all balls in move. The remainder under one interval
	 * carries over to the next ball and the next frame.
	 */
	public float tickTime = 0;
	/**
	 * True until the first brick of a stage is destroyed. That brick drops item kind 4 whatever
	 * its own itemNumber is.
	 */
	public boolean firstBrick = true;
	
	public Random random = new Random();
	
	public StageWorld(StageGame game) {
		this.game = game;
		
		Cursor cursor = null;
		try {
			// Only the row count is used. A failed query leaves totalTopStage at -1, which makes
			// move treat the current top stage as the last one.
			cursor = game.db.getReadable().rawQuery("SELECT * FROM TOPSTAGE", null);
			totalTopStage = cursor.getCount();
		} catch (Exception e) {
			totalTopStage = -1;
		} finally {
			if(cursor != null) cursor.close();
		}
		totalSubStage = game.db.getSubStageCount(Assets.topStage);
		
		score = new Score(game);
		bounsBall = new BonusBall(game);
		stageOut = new StageOut(game);
		progressMessage = new ProgressMessage(game);
					
		// Each bitmap is blank, gameWidth - 50 by gameTop pixels, and is handed to MyTexture; only
		// the resulting texture id is kept.
		for(int i = 0; i < 2; i++) {
			Bitmap drawBitmap = Bitmap.createBitmap(Assets.gameWidth - 50, Assets.gameTop, Bitmap.Config.ARGB_4444);
			textureId[i] = new MyTexture(game, drawBitmap).textureId;
		}
		
		// setStage uses stageOut and progressMessage, so it must run after they are created.
		setStage();
	}
	
	/**
	 * Appends a message bound to the next of the two textures. msgId runs 1, 0, 1, 0 and so on.
	 */
	public final void addMessage(String str, int align, int textTop, int fontSize, float time, int textColor, int shadowColor) {
		msgId++;
		if(msgId > 1) msgId = 0;
		msg.add(new Msg(game, str, align, textTop, fontSize, time, textColor, shadowColor, textureId[msgId]));
	}
	
	/**
	 * Sets time to 0 on every message whose text contains str anywhere; for example "BONUS"
	 * matches "BONUS! +300". The message itself stays in msg.
	 */
	public final void deleteMessage(String str) {
		for(int i = 0; i < msg.size(); i++) {
			if(msg.get(i).msg.indexOf(str) > -1) {
				msg.get(i).time = 0;
			}
		}
	}
	
	/**
	 * Points per destroyed brick: a base of 150 for brickNumber 0-4, 200 for 5-7, 250 for 8 and
	 * 300 for any other number including negatives, divided by sizeNumber + 1 with integer
	 * division. Example: brickNumber 6 with sizeNumber 2 gives 200 / 3 = 66.
	 */
	public final void score(Bricks brick) {
		int score = 0;
		if(brick.brickNumber >= 0 && brick.brickNumber <= 4) {
			score = 150 / (brick.sizeNumber + 1);
		} else if(brick.brickNumber >= 5 && brick.brickNumber <= 7) {
			score = 200 / (brick.sizeNumber + 1);
		} else if(brick.brickNumber == 8) {
			score = 250 / (brick.sizeNumber + 1);
		} else {
			score = 300 / (brick.sizeNumber + 1);
		}
		this.score.totalScore += score;
	}
	
	/**
	 * Rebuilds all per-stage state for Assets.topStage and Assets.subStage. The constructor and
	 * move both call it, so those two statics must already name the stage to load.
	 */
	public void setStage() {
		// Posted to game.handler instead of being run here, so it executes on the handler's thread
		// after this call returns.
		game.handler.post(new NextStageRunnable(game, false));
		
		firstBrick = true;
		tickIndex = 2;
		ball.clear();
		ball.add(
				new Ball(
						Assets.gameLeft + (Assets.gameWidth / 2),
						Assets.brickMarginTop + (Assets.brickHeight * 31) - Assets.ballRadius,
						false
						)
				);
		paddle = new Paddle();
		bottomBorder.clear();
		items.clear();
		msg.clear();
		// Shows text such as "STAGE 2-3" for 3.0 time units, 18 brick heights below the top of the
		// brick area.
		addMessage("STAGE " + Assets.topStage + "-" + Assets.subStage, 1, Assets.brickMarginTop + (Assets.brickHeight * 18), Assets.fontSize.BIG, 3.0f, Color.WHITE, 0x55FFFFFF);
		
		border.clear();
		
		// The list from getBorder replaces the cleared one. If the stage has no rows, BORDER.sql
		// is run and the query repeated; if it is still empty, the stage has only the four fixed
		// entries added below.
		border = game.db.getBorder(Assets.topStage, Assets.subStage);
		if(border.size() == 0) {
			game.db.insertData("BORDER.sql");
			
			border = game.db.getBorder(Assets.topStage, Assets.subStage);
		}
		
		// Four extra borders at fixed coordinates are appended to every stage's list after
		// loading.
		border.add(new Border(0, 0, 0, 0));
		border.add(new Border(31, 0, 0, 0));
		border.add(new Border(0, 43, 0, 0));
		border.add(new Border(31, 43, 0, 0));

		// -1 marks a failed count, so only a successful count of 0 runs EMPTYBORDER.sql.
		int emptyBorderChk = -1;
		boolean emptyBorderExists = false;
		
		Cursor cursor = null;
		
		try {
			cursor = game.db.getReadable().rawQuery("SELECT COUNT(*) FROM EMPTYBORDER;", null);
			emptyBorderChk = cursor.moveToNext() ? cursor.getInt(0) : 0;
		} catch (Exception e) {
		} finally {
			if(cursor != null) cursor.close();
		}
		
		if(emptyBorderChk == 0) game.db.insertData("EMPTYBORDER.sql");
		
		emptyBorder.clear();
		
		try {
			cursor = game.db.getReadable().rawQuery(
					"SELECT X, Y, SIZENUM, POSITION FROM EMPTYBORDER WHERE TOPSTAGENUM = ? AND SUBSTAGENUM = ?",
					new String[]{Integer.toString(Assets.topStage), Integer.toString(Assets.subStage)});
			
			// An empty list means the stage has no gaps. The list is also left empty when this
			// query throws.
			emptyBorder = new ArrayList<EmptyBorder>(cursor.getCount());
			
			if(cursor.getCount() > 0) {
    			while(cursor.moveToNext()) {
    				float x = cursor.getInt(0);
    				float y = cursor.getInt(1);
    				int sizeNum = cursor.getInt(2);
    				int position = cursor.getInt(3);
    				
    				emptyBorder.add(new EmptyBorder(x, y, sizeNum, position));
    			}
    		}
			
			emptyBorderExists = true;
		} catch (Exception e) {
		} finally {
			if(cursor != null) cursor.close();
		}
		
		// Reached only when the query threw. This replaces any partly filled list, so move sees no
		// gaps.
		if(!emptyBorderExists) {
			emptyBorder = new ArrayList<EmptyBorder>();
		}
		
		int notBricksChk = -1;
		boolean notBricksExists = false;
		
		try {
			cursor = game.db.getReadable().rawQuery("SELECT COUNT(*) FROM NOTBRICKS;", null);
			notBricksChk = cursor.moveToNext() ? cursor.getInt(0) : 0;
		} catch (Exception e) {
		} finally {
			if(cursor != null) cursor.close();
		}
		
		// Same seeding rule as for gaps: a failed count (-1) does not run the script.
		if(notBricksChk == 0) game.db.insertData("NOTBRICKS.sql");
		
		notBricks.clear();
		
		try {
			cursor = game.db.getReadable().rawQuery(
					"SELECT X, Y, SIZENUM, DIRECTION FROM NOTBRICKS WHERE TOPSTAGENUM = ? AND SUBSTAGENUM = ?",
					new String[]{Integer.toString(Assets.topStage), Integer.toString(Assets.subStage)});
			
			notBricks = new ArrayList<NotBricks>(cursor.getCount());
			
			if(cursor.getCount() > 0) {
    			while(cursor.moveToNext()) {
    				// Unlike gap coordinates, which are read with getInt, block coordinates are
    				// read as floats.
    				float x = cursor.getFloat(0);
    				float y = cursor.getFloat(1);
    				int sizeNum = cursor.getInt(2);
    				int direction = cursor.getInt(3);
    				
    				notBricks.add(new NotBricks(x, y, sizeNum, direction));
    			}
    		}
			
			notBricksExists = true;
		} catch (Exception e) {
		} finally {
			if(cursor != null) cursor.close();
		}
		
		if(!notBricksExists) {
			notBricks = new ArrayList<NotBricks>();
		}
		
		// A fresh grid is built each stage, so no brick from the previous stage can be returned as
		// a collider.
		grid = new ScreenGrid(Assets.screenWidth, Assets.screenHeight, 160.0f);
		
		bricks.clear();
		bricks = game.db.getBricks(Assets.topStage, Assets.subStage);
		// Brick scripts are per top stage, for example BRICKS_STAGE_2.sql. The script runs when
		// the sub-stage has no bricks, and the query is then repeated.
		if(bricks.size() == 0) {
			game.db.insertData("BRICKS_STAGE_" + Assets.topStage + ".sql");
			
			bricks = game.db.getBricks(Assets.topStage, Assets.subStage);
		}
		
		// Only bricks go into the grid. move checks blocks, borders and the paddle by scanning
		// their lists directly.
		for(int i = 0; i < bricks.size(); i++) {
			grid.insertStaticObject(bricks.get(i));
		}
		
		stageOut.setOut();
		
		// Reset the progress display for the new stage: nothing removed yet
		int total = bricks.size();
		progressMessage.total = total;
		progressMessage.removed = total - bricks.size();
		double percent = (double) progressMessage.removed / total * 100.0;
		try {
			progressMessage.percent = percent;
			// textColor index 1 is used from 98 percent up and index 0 below that. Any exception
			// in this step sets percent to 0.
			progressMessage.textPaint.setColor(progressMessage.textColor[percent >= 98.0 ? 1 : 0]);
		} catch (Exception e) {
			progressMessage.percent = 0.0;
		}
		progressMessage.nextStage = true;
		progressMessage.setText();
	}
	
	/**
	 * Tests the ball against bottomBorder and bounces it off at most one piece per call. The piece
	 * that was hit is removed, so each piece deflects the ball only once.
	 */
	public final void bottomBorderCollision(Ball ball) {
		
		if(bottomBorder.size() <= 0) return;
		
		boolean bordered = false;
		
		for(int i = 0; i < bottomBorder.size() && !bordered; i++) {
			Rectangle[] bottomBorderRect = bottomBorder.get(i).rectangle;
   			for(int j = 0; j < bottomBorderRect.length; j++) {
   				if(OverlapTester.pointInRectangle(bottomBorderRect[j], ball.x, ball.y)) {
   					// Rectangle 0 is the horizontal face and flips vertical motion; the other
   					// rectangles are side faces and flip horizontal motion. The flip happens only
   					// when the ball moves toward the face it is nearer to, such as above centerY
   					// with moveY >= 0, so a ball already heading away is not turned back.
   					if(j == 0) {
   						if(ball.y < bottomBorderRect[j].centerY) {
   							if(ball.moveY >= 0) {
   								ball.setYReversal();
   								// The ball is placed against the face's edge, offset by moveY, so
   								// it leaves the rectangle.
   								ball.y = bottomBorderRect[j].top - ball.moveY;
   							}
   						} else {
   							if(ball.moveY <= 0) {
   								ball.setYReversal();
   								ball.y = bottomBorderRect[j].bottom + ball.moveY;
   							}
   						}
   					} else {
   						if(ball.x < bottomBorderRect[j].centerX) {
   							if(ball.moveX >= 0) {
   								ball.setXReversal();
   								ball.x = bottomBorderRect[j].left - ball.moveX;
   							}
   						} else {
   							if(ball.moveX <= 0) {
   								ball.setXReversal();
   								ball.x = bottomBorderRect[j].right + ball.moveX;
   							}
   						}
   					}
   					// Removing an element inside the loop does not disturb the iteration here,
   					// because bordered ends both loops right after.
   					bottomBorder.remove(i);
   					bordered = true;
   					break;
   				}
   			}
		}
		
		if(!bordered) {
			for(int i = 0; i < bottomBorder.size() && !bordered; i++) {
				Circle[] circle = bottomBorder.get(i).circle;
	   			for(int j = 0; j < circle.length; j++) {
	   				if(OverlapTester.pointInCircle(circle[j], ball.x, ball.y)) {
	   					// A corner circle picks a random new angle: nextInt(90) + 190 gives 190 to
	   					// 279 for corner 0, and 260 to 349 for corner 1; nextInt(70) gives 100 to
	   					// 169 for corner 2 and 10 to 79 for corner 3.
	   					switch(j) {
						case 0:
							ball.setAngle(random.nextInt(90) + 190);
							break;
						case 1:
							ball.setAngle(random.nextInt(90) + 260);
							break;
						case 2:
							ball.setAngle(random.nextInt(70) + 100);
							break;
						case 3:
							ball.setAngle(random.nextInt(70) + 10);
							break;
						}
	   					bottomBorder.remove(i);
	   					bordered = true;
	   					break;
	   				}
	   			}
			}
		}
	}
	
	/**
	 * Ends a ball's combo run. A run of two or more destroyed bricks pays 100 per brick: combo 3
	 * adds 300 and shows "BONUS! +300" and "COMBO! +3". A run of one only resets the counters.
	 */
	public final void comboEnd(Ball ball) {
		if(ball.isCombo) {
			if(ball.combo > 1) {
				score.totalScore += (100 * ball.combo);
				
				// Earlier bonus and combo messages are expired first so the new ones do not stack
				// over them.
				deleteMessage("BONUS");
				addMessage("BONUS! +" + (100 * ball.combo), 1, Assets.brickMarginTop + (int)(Assets.brickHeight * 2.5f), Assets.fontSize.MIDDLE, 1.0f, Color.WHITE, 0x55FFFFFF);
				deleteMessage("COMBO");
				addMessage("COMBO! +" + ball.combo, 1, Assets.brickMarginTop + (Assets.brickHeight * 4), Assets.fontSize.SMALL, 1.0f, Color.WHITE, 0x55FFFFFF);
			}
			ball.combo = 0;
			ball.isCombo = false;
		}
	}

	/**
	 * Applies one hit from ball to brick and returns true when the brick is destroyed, so the
	 * caller can remove it from the grid. A ball with ballNumber 2 destroys a brick at hitCount 1
	 * or less and otherwise takes 2 off, clamped at 0: hitCount 3 drops to 1, and the next hit
	 * destroys the brick. Every other ball destroys a brick at hitCount 0 or less and otherwise
	 * subtracts 1.
	 */
	public final boolean bumpBrick(Bricks brick, Ball ball) {
		boolean brickDead = false;
		
		switch(ball.ballNumber) {
		case 1:
			if(brick.hitCount <= 0) {
				if (!ball.isCombo) {
					ball.isCombo = true;
				}
				// Each destroyed brick extends the ball's combo, which comboEnd pays out later.
				ball.combo++;
				
				// An item drops when the brick carries one (itemNumber > -1), or when it is the
				// stage's first destroyed brick, which drops kind 4 instead.
				if(brick.itemNumber > -1 || firstBrick) {
					int itemKind = -1;
					
					if(firstBrick) {
						itemKind = 4;
					} else {
						itemKind = brick.itemNumber;
					}
					
					items.add(new Items(brick.x, brick.y, itemKind, brick.sizeNumber, brick.direction));
					firstBrick = false;
				}
				
				score(brick);
				
				bricks.remove(brick);
				brickDead = true;
				
				// Passes the new brick count to the progress display.
				progressMessage.setRemaining(bricks.size());
				
				Assets.playVibrator(15);
			} else {
				brick.hitCount--;
			}
			break;
		case 2:
			if(brick.hitCount <= 1) {
				if (!ball.isCombo) {
					ball.isCombo = true;
				}
				ball.combo++;
				
				if(brick.itemNumber > -1 || firstBrick) {
					int itemKind = -1;
					
					if(firstBrick) {
						itemKind = 4;
					} else {
						itemKind = brick.itemNumber;
					}
					
					items.add(new Items(brick.x, brick.y, itemKind, brick.sizeNumber, brick.direction));
					firstBrick = false;
				}
				
				score(brick);
				
				bricks.remove(brick);
				brickDead = true;
				
				progressMessage.setRemaining(bricks.size());
				
				Assets.playVibrator(15);
			} else {
				int hitCount = brick.hitCount - 2;
				if(hitCount < 0) hitCount = 0;
				brick.hitCount = hitCount;
			}
			break;
		default:
			if(brick.hitCount <= 0) {
				if (!ball.isCombo) {
					ball.isCombo = true;
				}
				ball.combo++;
				
				if(brick.itemNumber > -1 || firstBrick) {
					int itemKind = -1;
					
					if(firstBrick) {
						itemKind = 4;
					} else {
						itemKind = brick.itemNumber;
					}
					
					items.add(new Items(brick.x, brick.y, itemKind, brick.sizeNumber, brick.direction));
					firstBrick = false;
				}
				
				score(brick);
				
				bricks.remove(brick);
				brickDead = true;
				
				progressMessage.setRemaining(bricks.size());
				
				Assets.playVibrator(15);
			} else {
				brick.hitCount--;
			}
			break;
		}
		
		// The hit sound plays whether or not the brick was destroyed.
		Assets.playSound(Assets.brickCollistion, 0.2f);
		
		return brickDead;
	}
	
	/**
	 * Advances the world by dTime and returns a status: 1 after a clear has loaded the next stage,
	 * 2 when the last top stage was cleared, 3 on game over, 4 when progress is at least 99
	 * percent or one brick remains, and 0 otherwise.
	 */
	public final int move(float dTime) {
		
		// An empty brick list means the stage is cleared. This is checked before any ball moves,
		// so the last brick destroyed in one frame triggers the clear on the next call.
		if(bricks.size() <= 0) {
			for(Ball ball : this.ball) {
				comboEnd(ball);
			}
			
			game.handler.post(new ClearRunnable(game, Assets.topStage, Assets.subStage));
			
			try {
				// Write failures are ignored, so the stage still advances.
				game.db.getWritable().execSQL("UPDATE SUBSTAGE SET ISCLEAR = 1 WHERE TOPSTAGENUM = ? AND NUM = ?",
						new String[]{Integer.toString(Assets.topStage), Integer.toString(Assets.subStage)});
			} catch (Exception e) {
			}
			
			// If more sub-stages remain, the next one is opened. Otherwise the top stage is marked
			// cleared and the next top stage is opened at sub-stage 1, unless none is left.
			if(totalSubStage > Assets.subStage) {
				Assets.subStage++;
				
				game.db.openSubStage(Assets.topStage, Assets.subStage);
			} else {
				game.handler.post(new ClearRunnable(game, Assets.topStage, -1));
				
				try {
					game.db.getWritable().execSQL("UPDATE TOPSTAGE SET ISCLEAR = 1 WHERE NUM = ?",
							new String[]{Integer.toString(Assets.topStage)});
				} catch (Exception e) {
				}
								
				// When the count is -1 after a failed query, this branch is taken for any top
				// stage. setStage is not called on this path.
				if(totalTopStage <= Assets.topStage) {
					addMessage("All stages were cleared.", 1, Assets.brickMarginTop + (Assets.brickHeight * 18), Assets.fontSize.MIDDLE, 3.0f, Color.WHITE, 0x55FFFFFF);
					
					return 2;
				} else {
					Assets.topStage++;
					
					// The new top stage's brick script runs before its first sub-stage is loaded.
					game.db.insertData("BRICKS_STAGE_" + Assets.topStage + ".sql");
					
					Assets.subStage = 1;
					
					try {
						game.db.getWritable().execSQL("UPDATE TOPSTAGE SET ISOPEN = 1 WHERE NUM = ?",
								new String[]{Integer.toString(Assets.topStage)});
					} catch (Exception e) {
					}
					
					game.db.openSubStage(Assets.topStage, Assets.subStage);
					
					// Recounted because totalSubStage still holds the previous top stage's count.
					totalSubStage = game.db.getSubStageCount(Assets.topStage);
				}
				
			}
			
			setStage();
			
			return 1;
		}
		
		for(int i = 0; i < ball.size(); i++) {
			if(ball.get(i).isMove) {
				tickTime += dTime;
				// Fixed-step loop: each pass moves the ball by one (moveX, moveY) step and runs
				// every collision check below. Example: dTime 0.016 with an interval of 0.006
				// gives two passes and leaves 0.004 in tickTime.
				while(tickTime > TICK_INITIAL[tickIndex]) {
					tickTime -= TICK_INITIAL[tickIndex];
					
					ball.get(i).x += ball.get(i).moveX;
					ball.get(i).y += ball.get(i).moveY;
					
					// Only bricks in nearby grid cells are tested. A destroyed brick is removed
					// from the grid below, so later steps skip it.
					List<Bricks> possibleObject = grid.getPotentialColliders(ball.get(i));
					
					if(possibleObject.size() > 0) {
						Ball tmpBall = ball.get(i);
						
						for(int j = 0; j < possibleObject.size(); j++) {
							boolean bordered = false;
							boolean brickDead = false;
							
							Rectangle[] brickRect = possibleObject.get(j).rectangle;
			    			for(int k = 0; k < brickRect.length; k++) {
			    				if(OverlapTester.pointInRectangle(brickRect[k], tmpBall.x, tmpBall.y)) {
			    					// A ball with ballNumber 1 is not deflected by a brick that
			    					// this hit destroys (hitCount 0 or less), so it keeps its
			    					// course through that brick. All other hits bounce by the same
			    					// face rules as in bottomBorderCollision.
			    					if(tmpBall.ballNumber != 1 || possibleObject.get(j).hitCount > 0) {
										if(k == 0) {
				    						if(tmpBall.y < brickRect[k].centerY) {
				    							if(tmpBall.moveY >= 0) {
				    								tmpBall.setYReversal();
				    								tmpBall.y = brickRect[k].top - tmpBall.moveY;
				    							}
				    						} else {
				    							if(tmpBall.moveY <= 0) {
				    								tmpBall.setYReversal();
				    								tmpBall.y = brickRect[k].bottom + tmpBall.moveY;
				    							}
				    						}
				    					} else {
				    						if(tmpBall.x < brickRect[k].centerX) {
				    							if(tmpBall.moveX >= 0) {
				    								tmpBall.setXReversal();
				    								tmpBall.x = brickRect[k].left - tmpBall.moveX;
				    							}
				    						} else {
				    							if(tmpBall.moveX <= 0) {
				    								tmpBall.setXReversal();
				    								tmpBall.x = brickRect[k].right + tmpBall.moveX;
				    							}
				    						}
				    					}
									}
			    					
			    					// bumpBrick runs for every touched brick, whether the ball was
			    					// deflected or not.
			    					brickDead = bumpBrick(possibleObject.get(j), tmpBall);
									
									bordered = true;
				    				break;   				
			    				}
			    			}
			    			
			    			if(!bordered) {
								Circle[] circle = possibleObject.get(j).circle;
					   			for(int k = 0; k < circle.length; k++) {
					   				if(OverlapTester.pointInCircle(circle[k], tmpBall.x, tmpBall.y)) {
					   					if(tmpBall.ballNumber != 1 || possibleObject.get(j).hitCount > 0) {
											switch(k) {
											case 0:
												tmpBall.setAngle(random.nextInt(90) + 190);
												break;
											case 1:
												tmpBall.setAngle(random.nextInt(90) + 260);
												break;
											case 2:
												tmpBall.setAngle(random.nextInt(70) + 100);
												break;
											case 3:
												tmpBall.setAngle(random.nextInt(70) + 10);
												break;
											}
										}
					   					
					   					brickDead = bumpBrick(possibleObject.get(j), tmpBall);
					   					
					   					break;
					   				}
					   			}
							}
					   		
					   		if(brickDead) {
					   			grid.removeObject(possibleObject.get(j));
					   		}
						}
					}
			    		
		    		// Blocks use the same face and corner bounce rules as bricks but take no
		    		// damage. Once any face was hit, bordered only stops the corner checks; later
		    		// blocks are still scanned.
		    		if(notBricks.size() > 0) {
		    			boolean bordered = false;
		    			Ball tmpBall = ball.get(i);
		    			
		    			if(notBricks.size() > 0) {
		   					for(NotBricks notBrick : notBricks) {
		   						Rectangle[] notBrickRect = notBrick.rectangle;
		   		    			for(int j = 0; j < notBrickRect.length; j++) {
		   		    				if(OverlapTester.pointInRectangle(notBrickRect[j], tmpBall.x, tmpBall.y)) {
		   		    					if(j == 0) {
		   		    						if(tmpBall.y < notBrickRect[j].centerY) {
		   		    							if(tmpBall.moveY >= 0) {
		   		    								tmpBall.setYReversal();
		   		    								tmpBall.y = notBrickRect[j].top - tmpBall.moveY;
		   		    							}
		   		    						} else {
		   		    							if(tmpBall.moveY <= 0) {
		   		    								tmpBall.setYReversal();
		   		    								tmpBall.y = notBrickRect[j].bottom + tmpBall.moveY;
		   		    							}
		   		    						}
		   		    						
		   		    						// After a face-0 bounce at an angle that is not
		   		    						// axis-aligned, the angle is nudged by 0.6 in a random
		   		    						// direction, so the path shifts slightly on each
		   		    						// bounce.
		   		    						if(tmpBall.angles != 0 && tmpBall.angles != 90 && tmpBall.angles != 180 && tmpBall.angles != 270 && tmpBall.angles != 360) {
		   		    							tmpBall.anglePlus((random.nextInt(2) == 0)? -0.6f : 0.6f);
		   		    						}
		   		    						
		   		    					} else {
		   		    						if(tmpBall.x < notBrickRect[j].centerX) {
		   		    							if(tmpBall.moveX >= 0) {
		   		    								tmpBall.setXReversal();
		   		    								tmpBall.x = notBrickRect[j].left - tmpBall.moveX;
		   		    							}
		   		    						} else {
		   		    							if(tmpBall.moveX <= 0) {
		   		    								tmpBall.setXReversal();
		   		    								tmpBall.x = notBrickRect[j].right + tmpBall.moveX;
		   		    							}
		   		    						}
		   		    					}
		   		    				bordered = true;
		   		    				break;   				
		   		    				}
	   		    				}
		   					}
		   					
							if(!bordered) {
			   					for(NotBricks notBrick : notBricks) {
			   						Circle[] circle = notBrick.circle;
			   			   			for(int j = 0; j < circle.length; j++) {
			   			   				if(OverlapTester.pointInCircle(circle[j], tmpBall.x, tmpBall.y)) {
			   			   					switch(j) {
				   							case 0:
				   								tmpBall.setAngle(random.nextInt(90) + 190);
				   								break;
				   							case 1:
				   								tmpBall.setAngle(random.nextInt(90) + 260);
				   								break;
				   							case 2:
				   								tmpBall.setAngle(random.nextInt(70) + 100);
				   								break;
				   							case 3:
				   								tmpBall.setAngle(random.nextInt(70) + 10);
				   								break;
			   			   					}
			   			   					break;
			   			   				}
			   			   			}
			   					}
			   				}
		    			}
		    		}
		    		
			    	// The paddle is tested only once the ball is within one radius of its top.
			    	if(ball.get(i).y >= paddle.y - Assets.ballRadius) {
						boolean bordered = false;
    					Ball tmpBall = ball.get(i);
    					Rectangle[] paddleRect = paddle.rectangle;
    	    			// The last paddle rectangle is left out of this loop.
    	    			for(int j = 0; j < paddleRect.length - 1; j++) {
    	    				if(OverlapTester.pointInRectangle(paddleRect[j], tmpBall.x, tmpBall.y)) {
    	    					if(j == 0) {
    	    						if(tmpBall.y < paddleRect[j].centerY) {
    	    							if(tmpBall.moveY >= 0) {
    	    								tmpBall.setYReversal();
    	    								
    	    								Rectangle[] paddleRadiusRect = paddle.rectRadius;
    	    								// On a top hit, the rectRadius segment under the ball
    	    								// steers the angle. Segment k up to 6 subtracts (7 -
    	    								// k) * 5, so k 0 gives -35 and k 6 gives -5. Segment 7
    	    								// changes nothing. Segment 8 or more adds (k - 6) * 5,
    	    								// so k 8 gives +10.
    	    								for(int k = 0; k < paddleRadiusRect.length; k++) {
    	    									if(OverlapTester.pointInRectangle(paddleRadiusRect[k], tmpBall.x, tmpBall.y)) {
    	    										if(k <= 6) {
    	    											tmpBall.anglePlus(-((7 - k) * 5));
    	    										} else if(k >= 8) {
    	    											tmpBall.anglePlus((k-6) * 5);
    	    										}
    	    										break;
    	    									}
    	    								}
    	    								
    	    								tmpBall.y = paddleRect[j].top - tmpBall.moveY;
    	    							}
    	    						} else {
    	    							if(tmpBall.moveY <= 0) {
    	    								tmpBall.setYReversal();
    	    								tmpBall.y = paddleRect[j].bottom + tmpBall.moveY;
    	    							}
    	    						}
    	    					} else {
    	    						if(tmpBall.x < paddleRect[j].centerX) {
    	    							if(tmpBall.moveX >= 0) {
    	    								tmpBall.setXReversal();
    	    								tmpBall.x = paddleRect[j].left - tmpBall.moveX;
    	    							}
    	    						} else {
    	    							if(tmpBall.moveX <= 0) {
    	    								tmpBall.setXReversal();
    	    								tmpBall.x = paddleRect[j].right + tmpBall.moveX;
    	    							}
    	    						}
    	    					}
	    					Assets.playSound(Assets.paddleCollistion, 0.2f);
    	    				   				
    	    				// Any paddle contact ends the ball's combo and pays it out.
    	    				comboEnd(tmpBall);
    	    				bordered = true;
    	    				break;   				
    	    				}
    	    			}
    	    			
    	    			if(!bordered) {
    	    				Circle[] circle = paddle.circle;
        	    			for(int k = 0; k < circle.length; k++) {
        	    				if(OverlapTester.pointInCircle(circle[k], tmpBall.x, tmpBall.y)) {
        	    					// Corners 0 and 1 reverse the ball vertically and turn it by
        	    					// -40 or +40. Corners 2 and 3 pick random angles of 100 to 169
        	    					// and 10 to 79.
        	    					switch(k) {
									case 0:
										tmpBall.setYReversal();
										tmpBall.anglePlus(-40);
										break;
									case 1:
										tmpBall.setYReversal();
										tmpBall.anglePlus(40);
										break;
									case 2:
										tmpBall.setAngle(random.nextInt(70) + 100);
										break;
									case 3:
										tmpBall.setAngle(random.nextInt(70) + 10);
										break;
        	    					}
        	    					
        	    					Assets.playSound(Assets.paddleCollistion, 0.2f);
    		    				   				
        		    				comboEnd(tmpBall);
        		    				break;
        	    				}
        	    			}
    	    			}						
    				}
			    	
					// Borders and gaps are tested only within 10 units of the top, left or right
					// margin of the brick area.
					if(ball.get(i).y <= Assets.brickMarginTop + 10
							 || ball.get(i).x <= Assets.brickMarginLeft + 10
							 || ball.get(i).x >= Assets.brickMarginRight - 10) {
						boolean bordered = false;
						Ball tmpBall = ball.get(i);
						// Every border is scanned with the same face and corner rules as bricks,
						// including the four fixed entries added in setStage.
						for(Border borderTmp : border) {
							Rectangle[] borderRect = borderTmp.rectangle;
			    			for(int j = 0; j < borderRect.length; j++) {
			    				if(OverlapTester.pointInRectangle(borderRect[j], tmpBall.x, tmpBall.y)) {
			    					if(j == 0) {
			    						if(tmpBall.y < borderRect[j].centerY) {
			    							if(tmpBall.moveY >= 0) {
			    								tmpBall.setYReversal();
			    								tmpBall.y = borderRect[j].top - tmpBall.moveY;
			    							}
			    						} else {
			    							if(tmpBall.moveY <= 0) {
			    								tmpBall.setYReversal();
			    								tmpBall.y = borderRect[j].bottom + tmpBall.moveY;
			    							}
			    						}
			    					} else {
			    						if(tmpBall.x < borderRect[j].centerX) {
			    							if(tmpBall.moveX >= 0) {
			    								tmpBall.setXReversal();
			    								tmpBall.x = borderRect[j].left - tmpBall.moveX;
			    							}
			    						} else {
			    							if(tmpBall.moveX <= 0) {
			    								tmpBall.setXReversal();
			    								tmpBall.x = borderRect[j].right + tmpBall.moveX;
			    							}
			    						}
			    					}
			    					bordered = true;
			    					break;   				
			    				}
			    			}
						}
						
						if(!bordered) {
							for(Border borderTmp : border) {
								Circle[] circle = borderTmp.circle;
					   			for(int j = 0; j < circle.length; j++) {
					   				if(OverlapTester.pointInCircle(circle[j], tmpBall.x, tmpBall.y)) {
					   					switch(j) {
										case 0:
											tmpBall.setAngle(random.nextInt(90) + 190);
											break;
										case 1:
											tmpBall.setAngle(random.nextInt(90) + 260);
											break;
										case 2:
											tmpBall.setAngle(random.nextInt(70) + 100);
											break;
										case 3:
											tmpBall.setAngle(random.nextInt(70) + 10);
											break;
					   					}

					   					break;
									}
					   			}
							}
						}
						
						if(emptyBorder.size() > 0) {
							if(emptyBorder.size() > 0) {
								for(int j = 0; j < emptyBorder.size(); j++) {
									// Gap j is the one the ball entered. The loop stops after the
									// first matching gap.
									if(OverlapTester.pointInRectangle(emptyBorder.get(j).rectangle, tmpBall.x, tmpBall.y)) {
										
										// Pick a random destination gap other than the one entered
										int toWhichEmptyBorderNum = 0;
										boolean overlap = true;
										
										// The destination is redrawn until it differs from j. With
										// only one gap, both indices are 0, so the ball is mapped
										// back onto the same gap.
										if(emptyBorder.size() > 1) {
											toWhichEmptyBorderNum = random.nextInt(emptyBorder.size());
											while(overlap) {
												if(toWhichEmptyBorderNum == j) {
													toWhichEmptyBorderNum = random.nextInt(emptyBorder.size());
													overlap = true;
												} else {
													overlap = false;
												}
											}
										} else {
											overlap = false;
										}
										
										// Positions 0, 1 and 2 mean the top, left and right walls.
										// The ball's offset along the entry gap is carried over to
										// the exit gap, and the ball is placed 1 unit inside it.
										// Example: entering a top gap 12 units right of its left
										// edge exits a top gap 12 units right of that gap's left
										// edge, at bottom + 1. The Ball method called depends on
										// the exit wall and receives the entry wall.
										switch(emptyBorder.get(toWhichEmptyBorderNum).position) {
										case 0: //EmptyBorder Attached Top
											
											switch(emptyBorder.get(j).position) {
											case 0: //From EmptyBorder Attached Top
												tmpBall.x = tmpBall.x - emptyBorder.get(j).rectangle.left + emptyBorder.get(toWhichEmptyBorderNum).rectangle.left;
												tmpBall.y = emptyBorder.get(toWhichEmptyBorderNum).rectangle.bottom + 1;
												
												tmpBall.topEmpty(0);
												break;
											case 1: //From EmptyBorder Attached Left
												// From a left gap to a top gap, the distance down
												// the left gap becomes the distance leftward from
												// the exit gap's right edge.
												tmpBall.x = emptyBorder.get(toWhichEmptyBorderNum).rectangle.right - (tmpBall.y - emptyBorder.get(j).rectangle.top);
												tmpBall.y = emptyBorder.get(toWhichEmptyBorderNum).rectangle.bottom + 1;
												
												tmpBall.topEmpty(1);
												break;
											default: //From EmptyBorder Attached Right
												tmpBall.x = tmpBall.y - emptyBorder.get(j).rectangle.top + emptyBorder.get(toWhichEmptyBorderNum).rectangle.left;
												tmpBall.y = emptyBorder.get(toWhichEmptyBorderNum).rectangle.bottom + 1;
												
												tmpBall.topEmpty(2);
												break;
											}
											break;
										case 1: //EmptyBorder Attached Left
											
											switch(emptyBorder.get(j).position) {
											case 0: //From EmptyBorder Attached Top
												tmpBall.y = emptyBorder.get(toWhichEmptyBorderNum).rectangle.bottom - (tmpBall.x - emptyBorder.get(j).rectangle.left);
												tmpBall.x = emptyBorder.get(toWhichEmptyBorderNum).rectangle.right + 1;
												
												tmpBall.leftEmpty(0);
												break;
											case 1: //From EmptyBorder Attached Left
												tmpBall.x = emptyBorder.get(toWhichEmptyBorderNum).rectangle.right + 1;
												tmpBall.y = tmpBall.y - emptyBorder.get(j).rectangle.top + emptyBorder.get(toWhichEmptyBorderNum).rectangle.top;
												
												tmpBall.leftEmpty(1);
												break;
											default: //From EmptyBorder Attached Right
												tmpBall.x = emptyBorder.get(toWhichEmptyBorderNum).rectangle.right + 1;
												tmpBall.y = emptyBorder.get(toWhichEmptyBorderNum).rectangle.bottom - (tmpBall.y - emptyBorder.get(j).rectangle.top);
												
												tmpBall.leftEmpty(2);
												break;
											}
											break;
										case 2: //EmptyBorder Attached Right
											
											switch(emptyBorder.get(j).position) {
											case 0: //From EmptyBorder Attached Top
												tmpBall.y = tmpBall.x - emptyBorder.get(j).rectangle.left + emptyBorder.get(toWhichEmptyBorderNum).rectangle.top;
												tmpBall.x = emptyBorder.get(toWhichEmptyBorderNum).rectangle.left - 1;
												
												tmpBall.rightEmpty(0);
												break;
											case 1: //From EmptyBorder Attached Left
												tmpBall.x = emptyBorder.get(toWhichEmptyBorderNum).rectangle.left - 1;
												tmpBall.y = emptyBorder.get(toWhichEmptyBorderNum).rectangle.bottom - (tmpBall.y - emptyBorder.get(j).rectangle.top);
												
												tmpBall.rightEmpty(1);
												break;
											default: //From EmptyBorder Attached Right
												tmpBall.x = emptyBorder.get(toWhichEmptyBorderNum).rectangle.left - 1;
												tmpBall.y = tmpBall.y - emptyBorder.get(j).rectangle.top + emptyBorder.get(toWhichEmptyBorderNum).rectangle.top;
												
												tmpBall.rightEmpty(2);
												break;
											}
											break;
										}
										
										break;
									}
								}
							}
						}
					}
					
					// Bottom border pieces are tested only below brickMarginBottom.
					if(ball.get(i).y >= Assets.brickMarginBottom && bottomBorder.size() > 0) {
						bottomBorderCollision(ball.get(i));
					}
					
					if(ball.get(i).y >= Assets.gameBottom) {
						comboEnd(ball.get(i));
						
						// With several balls, a lost ball is simply removed. The loop breaks
						// because index i no longer refers to it, and i steps back so the ball
						// that moves into index i still moves this frame.
						if(ball.size() > 1) {
							Assets.playSound(Assets.ballout, 0.2f);
							Assets.playVibrator(100);
							ball.remove(i);
							i--;
							break;
						} else {
							// With one ball left, losing it costs one ball from bounsBall. When
							// setBallCount returns false, the game ends with two messages and
							// status 3.
							bounsBall.ballCount--;
							if(!bounsBall.setBallCount()) {
								Assets.playVibrator(100);
								
								addMessage("GAME OVER!", 1, Assets.brickMarginTop + (Assets.brickHeight * 15), Assets.fontSize.BIG, 3.0f, Color.WHITE, 0x55FFFFFF);
								addMessage("SCORE " + score.totalScore, 1, Assets.brickMarginTop + (Assets.brickHeight * 19), Assets.fontSize.MIDDLE, 3.0f, Color.WHITE, 0x55FFFFFF);
								
								return 3;
							} else {
								Assets.playSound(Assets.ballout, 0.2f);
								Assets.playVibrator(100);
								
								// Put the remaining ball back on the paddle, aimed straight up
								Ball resetBall = ball.get(0);
								float ballX = paddle.x;
								float ballY = paddle.y - Assets.ballRadius;
								resetBall.isMove = false;
								resetBall.isCombo = false;
								resetBall.ballNumber = 0;
								resetBall.combo = 0;
								resetBall.circle = new Circle(ballX, ballY, Assets.ballRadius);
								resetBall.x = ballX;
								resetBall.y = ballY;
								resetBall.angles = 270.0f;
								// 4.7123895 radians is 270 degrees, so cos is about 0 and sin is
								// -1. That makes moveX about 0 and moveY equal to -moveDistance.
								double radian = 4.7123895f;
								resetBall.moveX = (float) Math.cos(radian) * resetBall.moveDistance;
								resetBall.moveY = (float) Math.sin(radian) * resetBall.moveDistance;
								
								// Leaves the step loop, so the reset ball takes no further steps
								// this frame.
								break;
							}
						}
					}
					
			    	// Last-resort clamps: a ball more than one radius past the left, right or top
			    	// edge is reversed and put back just inside the border.
			    	if(ball.get(i).x < Assets.gameLeft - Assets.ballRadius) {
			    		ball.get(i).setXReversal();
			    		ball.get(i).x = Assets.gameLeft + Assets.borderWidth + Assets.ballRadius;
		    		}
					
					if(ball.get(i).x > Assets.gameRight + Assets.ballRadius) {
			    		ball.get(i).setXReversal();
			    		ball.get(i).x = Assets.gameRight - Assets.borderWidth - Assets.ballRadius;
		    		}
					
		    		if(ball.get(i).y < Assets.gameTop - Assets.ballRadius) {
		    			// The top clamp negates moveY directly instead of calling setYReversal.
		    			ball.get(i).moveY = -ball.get(i).moveY;
		    			ball.get(i).y = Assets.gameTop + Assets.borderHeight + Assets.ballRadius;
		    		}
				}
			}			
		}
		
		for(int i = 0; i < items.size(); i++) {
			boolean itemGot = items.get(i).move(dTime);
			
			// Items whose move returns false are dropped, and the next item moves into index i.
			if(!itemGot) {
				items.remove(i);
				i--;
			}
		}
		
		// Checked after all movement. Clearing the last brick is reported by the clear branch on
		// the next call, when bricks is empty.
		if(progressMessage.percent >= 99.0 || bricks.size() == 1) {
			return 4;
		}
		
		return 0;
	}

}
