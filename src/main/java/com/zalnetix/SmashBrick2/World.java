/*
 * Runs one brick-breaker stage. It loads the stage's borders, portal borders, unbreakable blocks
 * and bricks from DB, then advances every ball in fixed time steps, resolving collisions against
 * bricks, blocks, paddle, borders and temporary bottom bars. update is the per-frame entry point:
 * it eases the shown score, ages messages, catches falling items on the paddle, then returns
 * move's code: 0 while bricks remain, 1 after loading the next stage, 2 after the last stage, 3 on
 * game over. The methods share the ball, brick and item lists, the brick ScreenGrid, per-ball
 * combo counters and the stage numbers held statically in Assets. setStage must run before move,
 * because it builds the paddle and the grid.
 */
package com.zalnetix.SmashBrick2;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.galvira.myframework.math.Circle;
import com.galvira.myframework.math.OverlapTester;
import com.galvira.myframework.math.Rectangle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class World {
	ScreenGrid grid;
	/**
	 * Balls in play. Index 0 is the ball that gets replaced when the last ball is lost; extra
	 * balls from item 6 are appended after it.
	 */
	List<Ball> ball = new ArrayList<Ball>();
	Paddle paddle;
	List<Border> border = new ArrayList<Border>();
	/**
	 * Bars added by item 7. Each bar is removed on its first hit by a ball.
	 */
	List<Border> bottomBorder = new ArrayList<Border>();
	List<EmptyBorder> emptyBorder = new ArrayList<EmptyBorder>();
	List<Bricks> bricks = new ArrayList<Bricks>();
	List<NotBricks> notBricks = new ArrayList<NotBricks>();
	List<Items> items = new ArrayList<Items>();
	List<Msg> msg = new ArrayList<Msg>();
	
	/**
	 * Two message textures. addMessage alternates between them, so two consecutive messages never
	 * draw into the same texture.
	 */
	int[] textureId = new int[2];
	int msgId = 0;
	
	boolean isPause = false; 
	
	/**
	 * Leftover simulation time not yet consumed by whole ball steps. It is shared by all balls
	 * rather than kept per ball.
	 */
	float tickTime = 0;
	/**
	 * Seconds per ball step, indexed by Ball.timeIndex (0 to 4). A shorter step means more steps
	 * per second: index 0 gives about 139 steps per second, index 4 about 189.
	 */
	static final float[] TICK_INITIAL = {0.0072f, 0.0067f, 0.0060f, 0.0058f, 0.0053f};
	Random random = new Random();
	
	MyGame game;
	DB db;
	int totalTopStage, totalSubStage;
	Score score;
	BonusBall bounsBall;
	StageOut stageOut;
	
	/**
	 * Reads the number of top stages and the number of sub-stages in the current top stage. It
	 * creates the two message textures sized gameWidth-50 by gameTop, then loads the stage.
	 */
	public World(MyGame game) {
		this.game = game;
		
		db = new DB(game.getActivity());
		totalTopStage = db.getTopStageCount();
		totalSubStage = db.getSubStageCount(Assets.topStage);
		
		score = new Score(game);
		bounsBall = new BonusBall(game);
		stageOut = new StageOut(game);
		
		int w = Assets.gameWidth-50;
		int h = Assets.gameTop;
		for (int i = 0; i < 2; i++) {
			Bitmap messageBitmap = Bitmap.createBitmap(w, h,
					Bitmap.Config.ARGB_4444);
			MyTexture myTexture = new MyTexture(game, messageBitmap);
			textureId[i] = myTexture.textureId;
		}
		setStage();
	}
	
	/**
	 * Resets per-stage state: one ball centred above the paddle row, a fresh paddle, and no items,
	 * bars or messages. It then reloads all obstacles for Assets.topStage/subStage and announces
	 * the stage.
	 */
	public void setStage() {
		ball.clear();
		ball.add(new Ball(Assets.gameWidth/2+Assets.gameLeft, 
				Assets.brickHeight*Assets.paddleY+Assets.brickMarginTop-Assets.ballRadius, false));
		
		paddle = new Paddle();
		bottomBorder.clear();
		items.clear();
		msg.clear();
		
		// put message stage number
	    String stageMsg = "STAGE " + (Assets.topStage)
				+ "-" + (Assets.subStage);
	    int ma = Assets.brickHeight*18;
	    addMessage(stageMsg, 1,
				Assets.brickMarginTop+ma, Assets.fontSize.BIG, 3, Color.WHITE, 0x55FFFFFF);

		// put border and empty border
		border.clear();
		// The list from getBorder replaces the field and is then appended to, so DB must return a
		// modifiable list.
		border = db.getBorder(Assets.topStage, Assets.subStage);
		// Appends four Borders at every combination of x 0 or 31 and y 0 or 43, after the stage's
		// own borders.
		border.add(new Border(0, 0, 0, 0));
		border.add(new Border(31, 0, 0, 0));
		border.add(new Border(0, 43, 0, 0));
		border.add(new Border(31, 43, 0, 0));
		
		emptyBorder.clear();
		emptyBorder = db.getEmptyBorder(Assets.topStage, Assets.subStage);

		// put not bricks
		notBricks.clear();
		notBricks = db.getNotBricks(Assets.topStage, Assets.subStage);

		// put bricks
		grid = new ScreenGrid(Assets.screenWidth, Assets.screenHeight, 160);
		bricks.clear();
		bricks = db.getBricks(Assets.topStage, Assets.subStage);
		Iterator<Bricks> iter = bricks.iterator();
		while (iter.hasNext()) {
			grid.insertStaticObject(iter.next());
		}
		
		stageOut.setOut();
	}
	
	/**
	 * Tests the ball centre against every paddle rectangle except the last; that one is used for
	 * catching items. Rectangle 0 is the top face and the rest are sides. If no rectangle contains
	 * the centre, the paddle's corner circles are tried. Any hit ends the ball's combo.
	 */
	private void paddleCollision(Ball ball) {
		boolean isCollision = false;
		Rectangle[] rectangle = paddle.rectangle;
        for (int r = 0; r < rectangle.length-1; r++) {
            if (OverlapTester.pointInRectangle(rectangle[r], ball.x, ball.y)) {
            	if (r == 0) { // top
					// y grows downward, so a centre above the middle of the top face is a hit from
					// above. The bounce happens only while the ball is still moving down (moveY >=
					// 0).
					if (ball.y < rectangle[r].centerY) {
						if (ball.moveY >= 0) {
							ball.setYReversal();
							
							Rectangle[] rectRadius = paddle.rectRadius;
							// The rectRadius zone holding the ball x skews the rebound angle.
							// Zones up to 6 subtract (7-ra)*5 degrees, zone 7 leaves the angle
							// unchanged, and zones from 8 add (ra-6)*5. For example, ra=2 gives
							// -25 and ra=9 gives +15.
							for (int ra = 0; ra < rectRadius.length; ra++) {
								if (OverlapTester.pointInRectangle(
										rectRadius[ra], ball.x, ball.y)) {
									float ang = 5;
									if (ra <= 6) {
										ball.anglePlus(-((7 - ra)*ang));
									} else if (ra >= 8) {
										ball.anglePlus((ra - 6)*ang);
									}
									break;
								}
							}
							// Moves the ball back to the top edge, offset by the reversed step, so
							// it leaves the paddle instead of being tested inside it again.
							ball.y = rectangle[r].top - ball.moveY;
						}
					} else { // bottom
						if (ball.moveY <= 0) {
							ball.setYReversal();
							ball.y = rectangle[r].bottom + ball.moveY;
						}
					}
				} else { // side
					if (ball.x < rectangle[r].centerX) {
						if (ball.moveX >= 0) {
							ball.setXReversal();
							ball.x = rectangle[r].left - ball.moveX;
						}
					} else {
						if (ball.moveX <= 0) {
							ball.setXReversal();
							ball.x = rectangle[r].right + ball.moveX;
						}
					}
				}
            	isCollision = true;
            	Assets.playSound(Assets.paddleCollistion, 0.2f);
            	comboEnd(ball);
            	
            	break;
            }        
        }
        
        // Corner circles. Circles 0 and 1 reverse y and skew the angle by -40 or +40 degrees.
        // Circles 2 and 3 pick a random angle of 100 to 169 or 10 to 79.
        if (!isCollision) {
        	Circle[] bCircle = paddle.circle;
        	for (int c = 0; c < bCircle.length; c++) {
        		if (OverlapTester.pointInCircle(
						bCircle[c], ball.x, ball.y)) {
        			float ang = 5;
					switch (c) {
					case 0: // left top
						ball.setYReversal();
						ball.anglePlus(-(ang*8));
						break;
					case 1: // right top
						ball.setYReversal();
						ball.anglePlus(ang*8);
						break;
					case 2: // left
						ball.setAngle(100 + random.nextInt(70));
						break;
					case 3: // right
						ball.setAngle(10 + random.nextInt(70));
						break;
					default:
						break;
					}
					
					Assets.playSound(Assets.paddleCollistion, 0.2f);
					comboEnd(ball);
					
					break;
				}
        	}
        }
	}
	
	/**
	 * Only items that have fallen to within their own height of paddle.y are tested against paddle
	 * rectangle 2. A caught item applies its effect and is removed; i-- keeps the index on the
	 * element that shifted into its slot.
	 */
	private void itemsCollision() {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).y >= paddle.y-items.get(i).height) {
				if (OverlapTester.overlapRectangles(
						items.get(i).rectangle, paddle.rectangle[2])) {					
					itemsExecution(items.get(i).itemNumber);
					items.remove(i--);
				}
			}
		}
	}

	/**
	 * Portal borders. When the ball centre enters portal i, it leaves through a different random
	 * portal rn. Its offset along the entry edge is mapped onto the exit edge, and it is placed
	 * one unit outside the exit rectangle so the next step does not re-enter. The position codes
	 * are 0 top, 1 left and 2 right.
	 */
	private void emptyBorderCollision(Ball ball) {
		if (emptyBorder.size() > 0) {
			for (int i = 0; i < emptyBorder.size(); i++) {
				if (OverlapTester.pointInRectangle(emptyBorder.get(i).rectangle
						, ball.x, ball.y)) {
					
					// With a single portal, randomNumber returns 0, which is i itself, so the ball
					// comes out of the same portal.
					int rn = randomNumber(i, emptyBorder.size());
					switch (emptyBorder.get(rn).position) {
					case 0: // top border
						if (emptyBorder.get(i).position == 0) { // top border
							// Top to top keeps the horizontal offset. Entry left 100, ball x 130
							// and exit left 300 give x = 330.
							float xTemp = emptyBorder.get(rn).rectangle.left;
							ball.x = ball.x - emptyBorder.get(i).rectangle.left + xTemp;
							ball.y = emptyBorder.get(rn).rectangle.bottom+1;
							ball.topEmpty(EmptyBorder.TOP);
						} else if (emptyBorder.get(i).position == 1) { // left border
							// Left to top turns the depth below the entry top into the distance
							// back from the exit's right edge.
							ball.x = emptyBorder.get(rn).rectangle.right
									- (ball.y - emptyBorder.get(i).rectangle.top);
							ball.y = emptyBorder.get(rn).rectangle.bottom+1;
							ball.topEmpty(EmptyBorder.LEFT);
						} else { // right border
							float xTemp = emptyBorder.get(rn).rectangle.left;
							ball.x = ball.y - emptyBorder.get(i).rectangle.top + xTemp;
							ball.y = emptyBorder.get(rn).rectangle.bottom+1;
							ball.topEmpty(EmptyBorder.RIGHT);
						}
						break;
					case 1: // left border
						if (emptyBorder.get(i).position == 0) { // top border
							ball.y = emptyBorder.get(rn).rectangle.bottom
									- (ball.x - emptyBorder.get(i).rectangle.left);
							ball.x = emptyBorder.get(rn).rectangle.right+1;
							ball.leftEmpty(EmptyBorder.TOP);
						} else if (emptyBorder.get(i).position == 1) { // left border
							ball.x = emptyBorder.get(rn).rectangle.right+1;
							float yTemp = emptyBorder.get(rn).rectangle.top;
							ball.y = ball.y - emptyBorder.get(i).rectangle.top + yTemp;
							ball.leftEmpty(EmptyBorder.LEFT);
						} else { // right border
							ball.x = emptyBorder.get(rn).rectangle.right+1;
							ball.y = emptyBorder.get(rn).rectangle.bottom
									- (ball.y - emptyBorder.get(i).rectangle.top);
							ball.leftEmpty(EmptyBorder.RIGHT);
						}
						break;
					case 2: // right border
						if (emptyBorder.get(i).position == 0) { // top border
							float yTemp = emptyBorder.get(rn).rectangle.top;
							ball.y = ball.x - emptyBorder.get(i).rectangle.left + yTemp;
							ball.x = emptyBorder.get(rn).rectangle.left-1;
							ball.rightEmpty(EmptyBorder.TOP);
						} else if (emptyBorder.get(i).position == 1) { // left border
							ball.x = emptyBorder.get(rn).rectangle.left-1;
							ball.y = emptyBorder.get(rn).rectangle.bottom
									- (ball.y - emptyBorder.get(i).rectangle.top);
							ball.rightEmpty(EmptyBorder.LEFT);
						} else { // right border
							ball.x = emptyBorder.get(rn).rectangle.left-1;
							float yTemp = emptyBorder.get(rn).rectangle.top;
							ball.y = ball.y - emptyBorder.get(i).rectangle.top + yTemp;
							ball.rightEmpty(EmptyBorder.RIGHT);
						}
						break;
					default:
						break;
					}
				
					break;
				}
			}
		}
	}
	
	/**
	 * Returns a uniform index in [0, tn) other than n by drawing again until it differs, for
	 * example 0 or 2 when tn=3 and n=1. When tn <= 1 it returns 0 without checking n.
	 */
	private int randomNumber(int n, int tn) {
		int rn = 0;
		if (tn > 1) {
			rn = random.nextInt(tn);
			boolean rs = false;
			do {
				if (rn == n) {
					rs = true;
					rn = random.nextInt(tn);
				} else {
					rs = false;
				}
			} while (rs);
		}
		return rn;
	}
	
	/**
	 * Resolves the ball against all borders with the same face rules as the paddle, but without
	 * angle skew. The break exits only the current border's rectangles, so later borders are still
	 * tested in the same step. Corner circles are tried only when no rectangle of any border
	 * contained the centre.
	 */
	private void borderCollision(Ball ball) {
		boolean isCollision = false;
		Iterator<Border> iter01 = border.iterator();
		while (iter01.hasNext()) {
			Border bd = iter01.next();
			Rectangle[] rectangle = bd.rectangle;
			for (int r = 0; r < rectangle.length; r++) {
				if (OverlapTester.pointInRectangle(
						rectangle[r], ball.x, ball.y)) {
					if (r == 0) { // top
						if (ball.y < rectangle[r].centerY) {
							if (ball.moveY >= 0) {
								ball.setYReversal();
								ball.y = rectangle[r].top - ball.moveY;
							}
						} else {
							if (ball.moveY <= 0) {
								ball.setYReversal();
								ball.y = rectangle[r].bottom + ball.moveY;
							}
						}
					} else { // side
						if (ball.x < rectangle[r].centerX) {
							if (ball.moveX >= 0) {
								ball.setXReversal();
								ball.x = rectangle[r].left - ball.moveX;
							}
						} else {
							if (ball.moveX <= 0) {
								ball.setXReversal();
								ball.x = rectangle[r].right + ball.moveX;
							}
						}
					}
					isCollision = true;
					
					break;
				}				
			}
		}
		
		if (!isCollision) {
			Iterator<Border> iter02 = border.iterator();
			while (iter02.hasNext()) {
				Border bd = iter02.next();
				Circle[] bCircle = bd.circle;
				for (int c = 0; c < bCircle.length; c++) {
					if (OverlapTester.pointInCircle(
							bCircle[c], ball.x, ball.y)) {
						switch (c) {
						case 0: // left top
							// nextInt(90) yields 0 to 89, so this picks 190 to 279 degrees. The
							// next case picks 260 to 349.
							ball.setAngle(190 + random.nextInt(90));
							break;
						case 1: // right top
							ball.setAngle(260 + random.nextInt(90));
							break;
						case 2: // left
							ball.setAngle(100 + random.nextInt(70));
							break;
						case 3: // right
							ball.setAngle(10 + random.nextInt(70));
							break;
						default:
							break;
						}
						
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Like borderCollision, but it stops at the first bar hit (the loop conditions check
	 * isCollision) and removes that bar. Removing inside the indexed loop is harmless because the
	 * loop ends right after.
	 */
	private void bottomBorderCollision(Ball ball) {
		if (bottomBorder.size() > 0) {
			boolean isCollision = false;
			for (int b = 0; b < bottomBorder.size() && !isCollision; b++) {
				Rectangle[] rectangle = bottomBorder.get(b).rectangle;
	            for (int r = 0; r < rectangle.length; r++) {
	                if (OverlapTester.pointInRectangle(rectangle[r], ball.x, ball.y)) {
	                	if (r == 0) { // top
							if (ball.y < rectangle[r].centerY) {
								if (ball.moveY >= 0) {
									ball.setYReversal();
									ball.y = rectangle[r].top - ball.moveY;
								}
							} else {
								if (ball.moveY <= 0) {
									ball.setYReversal();
									ball.y = rectangle[r].bottom + ball.moveY;
								}
							}
						} else { // side
							if (ball.x < rectangle[r].centerX) {
								if (ball.moveX >= 0) {
									ball.setXReversal();
									ball.x = rectangle[r].left - ball.moveX;
								}
							} else {
								if (ball.moveX <= 0) {
									ball.setXReversal();
									ball.x = rectangle[r].right + ball.moveX;
								}
							}
						}
	                	isCollision = true;
	                	bottomBorder.remove(b);
	                	
	                	break;
	                }        
	            }     
			}
			
			if (!isCollision) {
				for (int b = 0; b < bottomBorder.size() && !isCollision; b++) {
					Circle[] bCircle = bottomBorder.get(b).circle;
					for (int c = 0; c < bCircle.length; c++) {
						if (OverlapTester.pointInCircle(
								bCircle[c], ball.x, ball.y)) {
							switch (c) {
							case 0: // left top
								ball.setAngle(190 + random.nextInt(90));
								break;
							case 1: // right top
								ball.setAngle(260 + random.nextInt(90));
								break;
							case 2: // left
								ball.setAngle(100 + random.nextInt(70));
								break;
							case 3: // right
								ball.setAngle(10 + random.nextInt(70));
								break;
							default:
								break;
							}
							bottomBorder.remove(b);
							isCollision = true;
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Unbreakable blocks use the same face and corner rules as borders. After a top or bottom
	 * bounce, a random ±0.6 degree nudge varies the path; axis-aligned angles (0, 90, 180, 270,
	 * 360) are left exact.
	 */
	private void notBricksCollision(Ball ball) {
		if (notBricks.size() > 0) {
			boolean isCollision = false;
			Iterator<NotBricks> iter01 = notBricks.iterator();
			while (iter01.hasNext()) {
				NotBricks nb = iter01.next();
				Rectangle[] rectangle = nb.rectangle;
				for (int r = 0; r < rectangle.length; r++) {
					if (OverlapTester.pointInRectangle(
							rectangle[r], ball.x, ball.y)) {
						if (r == 0) { // top
							if (ball.y < rectangle[r].centerY) {
								if (ball.moveY >= 0) {
									ball.setYReversal();
									ball.y = rectangle[r].top - ball.moveY;
								}
							} else {
								if (ball.moveY <= 0) {
									ball.setYReversal();
									ball.y = rectangle[r].bottom + ball.moveY;
								}
							}
							if (ball.angles != 0 && ball.angles != 90
									&& ball.angles != 180 && ball.angles != 270
									&& ball.angles != 360) {
								ball.anglePlus(
										random.nextInt(2) == 0 ? -0.6f : 0.6f);
							}
						} else { // side
							if (ball.x < rectangle[r].centerX) {
								if (ball.moveX >= 0) {
									ball.setXReversal();
									ball.x = rectangle[r].left - ball.moveX;
								}
							} else {
								if (ball.moveX <= 0) {
									ball.setXReversal();
									ball.x = rectangle[r].right + ball.moveX;
								}
							}
						}
						isCollision = true;
						
						break;
					}
				}
			}
			
			if (!isCollision) {
				Iterator<NotBricks> iter02 = notBricks.iterator();
				while (iter02.hasNext()) {
					NotBricks nb = iter02.next();
					Circle[] bCircle = nb.circle;
					for (int c = 0; c < bCircle.length; c++) {
						if (OverlapTester.pointInCircle(
								bCircle[c], ball.x, ball.y)) {
							switch (c) {
							case 0: // left top
								ball.setAngle(190 + random.nextInt(90));
								break;
							case 1: // right top
								ball.setAngle(260 + random.nextInt(90));
								break;
							case 2: // left
								ball.setAngle(100 + random.nextInt(70));
								break;
							case 3: // right
								ball.setAngle(10 + random.nextInt(70));
								break;
							default:
								break;
							}
							
							break;
						}
					}
				}	
			}
		}
	}
	
	/**
	 * Applies one hit to a brick and returns true when the brick is destroyed. Only the bricks
	 * list is updated, so the caller must also remove the brick from the grid. The sound plays on
	 * every hit, destroyed or not.
	 */
	private boolean bumpBrick(Bricks brick, Ball ball) {
		boolean isRemove = false;
		if (ball.ballNumber != 2) {
			// A normal or sword ball takes one hit count per contact and destroys the brick only
			// once hitCount is already 0. For example, hitCount 2 needs three contacts.
			if (brick.hitCount > 0) {
    			brick.hitCount--;
    		} else {
    			combo(ball);

				// itemNumber -1 means the brick drops no item.
				if (brick.itemNumber > -1) {
					items.add(new Items(brick.x, brick.y, brick.itemNumber, brick.sizeNumber,
							brick.direction));
				}

				score(brick);

				bricks.remove(brick);
				isRemove = true;
				Assets.playVibrator(15);
    		}
		} else { // stony ball
			// A stony ball (ballNumber 2) takes two counts per contact and destroys the brick at
			// hitCount 0 or 1. For example, hitCount 3 becomes 1, and the next contact destroys
			// it.
			if (brick.hitCount > 1) {
				brick.hitCount = (brick.hitCount -2 < 0) ? 0 : brick.hitCount-2;
			} else {
				combo(ball);

				if (brick.itemNumber > -1) {
					items.add(new Items(brick.x, brick.y, brick.itemNumber, brick.sizeNumber,
							brick.direction));
				}

				score(brick);

				bricks.remove(brick);
				isRemove = true;
				Assets.playVibrator(15);
			}
		}

		Assets.playSound(Assets.brickCollistion, 0.2f);
		
		return isRemove;
	}
	
	/**
	 * Applies an item effect by number. Speed changes clamp timeIndex to 0 to 4, the valid indexes
	 * of TICK_INITIAL, and paddle size is clamped to 0 to 5. Sword and stony toggle: taking the
	 * same one again resets ballNumber to 0, and taking the other switches to it.
	 */
	private void itemsExecution(int number) {
		switch (number) {
		case 0: // speed up
			Iterator<Ball> iter01 = ball.iterator();
			while (iter01.hasNext()) {
				Ball b = iter01.next();
				b.timeIndex = b.timeIndex < 4 ? b.timeIndex+1 : b.timeIndex;
			}
			break;
		case 1: // slow down
			Iterator<Ball> iter02 = ball.iterator();
			while (iter02.hasNext()) {
				Ball b = iter02.next();
				b.timeIndex = b.timeIndex > 0 ? b.timeIndex-1 : b.timeIndex;
			}
			break;
		case 2: // bar size extension
			paddle.setSize(paddle.size < 5 ? paddle.size+1 : paddle.size);
			break;
		case 3: // bar size reduction
			paddle.setSize(paddle.size > 0 ? paddle.size-1 : paddle.size);
			break;
		case 4: // sword ball
			Iterator<Ball> iter03 = ball.iterator();
			while (iter03.hasNext()) {
				Ball b = iter03.next();
				b.ballNumber = b.ballNumber == 1 ? 0 : 1;
			}
			break;
		case 5: // stony ball
			Iterator<Ball> iter04 = ball.iterator();
			while (iter04.hasNext()) {
				Ball b = iter04.next();
				b.ballNumber = b.ballNumber == 2 ? 0 : 2;
			}
			break;
		case 6: // balls increase
			// The new ball starts at the last ball's position with a fourth argument between -169
			// and -10.
			int ran = 10 + random.nextInt(160);
			this.ball.add(new Ball(ball.get(ball.size()-1).x,
					ball.get(ball.size()-1).y, true, -ran));
			break;
		case 7: // lower bar
			// The bar's x is random from 2 to 28, at y 43, the same y as the bottom corner Borders
			// added in setStage.
			int ran2 = 2 + random.nextInt(27);
			bottomBorder.add(new Border(ran2, 43, 0, 3));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Base points depend on the brickNumber band (0-4: 150, 5-7: 200, 8: 250, else 300) and are
	 * integer-divided by sizeNumber+1. For example, brickNumber 6 with sizeNumber 1 gives 100, and
	 * 150/3 gives 50.
	 */
	private void score(Bricks br) {
		int s = 0;
		if (br.brickNumber >= 0 && br.brickNumber <= 4) {
			s += 150 / (br.sizeNumber+1);
		} else if (br.brickNumber >= 5 && br.brickNumber <= 7) {
			s += 200 / (br.sizeNumber+1);
		} else if (br.brickNumber == 8) {
			s += 250 / (br.sizeNumber+1);
		} else {
			s += 300 / (br.sizeNumber+1);
		}
		score.totalScore += s;
	}
	
	/**
	 * Checks each grid candidate with the face rules, falling back to corner circles, and applies
	 * bumpBrick on contact. bumpBrick removes destroyed bricks from bricks, not from colliders, so
	 * index i stays valid. Several bricks can be hit in one step because the loop goes on after a
	 * hit.
	 */
	private void brickCollision(List<Bricks> colliders, Ball ball) {
		for (int i = 0; i < colliders.size(); i++) {
			boolean isCollision = false;
			boolean isRemove = false;
			Rectangle[] rectangle = colliders.get(i).rectangle;
            for (int r = 0; r < rectangle.length; r++) {
                if (OverlapTester.pointInRectangle(rectangle[r], ball.x, ball.y)) {
                   // a sword ball passes through bricks it destroys
                   if (ball.ballNumber != 1 || colliders.get(i).hitCount > 0) {
                 	   if (r == 0) { // top
						if (ball.y < rectangle[r].centerY) {
							if (ball.moveY >= 0) {
								ball.setYReversal();
								ball.y = rectangle[r].top - ball.moveY;
							}
						} else {
							if (ball.moveY <= 0) {
								ball.setYReversal();
								ball.y = rectangle[r].bottom + ball.moveY;
							}
						}
					} else { // side
						if (ball.x < rectangle[r].centerX) {
							if (ball.moveX >= 0) {
								ball.setXReversal();
								ball.x = rectangle[r].left - ball.moveX;
							}
						} else {
							if (ball.moveX <= 0) {
								ball.setXReversal();
								ball.x = rectangle[r].right + ball.moveX;
							}
						}
					}
                  }
                   
            	  isRemove = bumpBrick(colliders.get(i), ball);
            	  isCollision = true;
                  break;
                }
            }
            
            if (!isCollision) {
            	Circle[] bCircle = colliders.get(i).circle;
            	for (int c = 0; c < bCircle.length; c++) {
            		if (OverlapTester.pointInCircle(
    						bCircle[c], ball.x, ball.y)) {
            			// The same sword-ball pass-through rule as the rectangle branch: the angle
            			// changes only when the ball should bounce.
            			if (ball.ballNumber != 1 || colliders.get(i).hitCount > 0) {
            				switch (c) {
        					case 0: // left top
        						ball.setAngle(190+random.nextInt(90));
        						break;
        					case 1: // right top
        						ball.setAngle(260+random.nextInt(90));
        						break;
        					case 2: // left
        						ball.setAngle(100+random.nextInt(70));
        						break;
        					case 3: // right
        						ball.setAngle(10+random.nextInt(70));
        						break;
        					default:
        						break;
        					}
            			}
            			
            			isRemove = bumpBrick(colliders.get(i), ball);
            			break;
    				}
            	}
            }
            
            if (isRemove) {
            	grid.removeObject(colliders.get(i));
            }
		}
	}
	
	/**
	 * When no bricks remain, ends all combos, records the clear, opens the next sub-stage or top
	 * stage, reloads and returns 1. It returns 2 only after the last top stage, without reloading.
	 * Otherwise it steps each moving ball and then the items, returning 0, or 3 when the last life
	 * is lost.
	 */
	private int move(float deltaTime) {
		if (bricks.size() <= 0) {
            Iterator<Ball> iterB = ball.iterator();
            while (iterB.hasNext()) {
				Ball b = iterB.next();
				comboEnd(b);
			}
			
			// game clear
			((MyGame) game.getActivity()).clearHandler.post(new ClearRunnable(game, Assets.topStage, Assets.subStage));
			db.clearSubStage(Assets.topStage, Assets.subStage);
			
			// totalSubStage was counted for the current top stage, so it is refreshed below
			// whenever topStage advances.
			if (totalSubStage > Assets.subStage) {
        		// next stage
        		Assets.subStage++;
        		db.openSubStage(Assets.topStage, Assets.subStage);
        	} else {
        		// clear all subStage in this stage
        		((MyGame) game.getActivity()).clearHandler.post(new ClearRunnable(game, Assets.topStage, -1));
        		db.clearTopStage(Assets.topStage);
        		
        		if (totalTopStage > Assets.topStage) {
        			// next stage
        			Assets.topStage++;
        			Assets.subStage = 1;
        			db.openTopStage(Assets.topStage);
        			totalSubStage = db.getSubStageCount(Assets.topStage);
				} else {
					// All stages were cleared.
					int ma = Assets.brickHeight*18;
				    addMessage("All stages were cleared.", 1,
							Assets.brickMarginTop+ma, Assets.fontSize.MIDDLE, 3, Color.WHITE, 0x55FFFFFF);
					return 2;
				}
        	}
			setStage();
    	} else {
    		for (int i = 0; i < ball.size(); i++) {
    			if (!ball.get(i).isMove) {
	        		continue;
	            }
    			
    			// Each moving ball adds deltaTime and then drains whole steps of its own speed.
    			// For example, deltaTime 0.016 at index 0 gives two steps of 0.0072 and carries
    			// 0.0016 on to the next ball.
    			tickTime += deltaTime;
	            	
				while (tickTime > TICK_INITIAL[ball.get(i).timeIndex]) { // game speed
					tickTime -= TICK_INITIAL[ball.get(i).timeIndex];
					
					// move ball
					ball.get(i).x += ball.get(i).moveX;
					// Per step, the order is: move, bricks from the grid, blocks, paddle (only
					// near its height), borders and portals (only within 10 of the top, left or
					// right margin), bottom bars, and then loss or out-of-bounds handling.
					ball.get(i).y += ball.get(i).moveY;
					
					// bricks check
					List<Bricks> colliders = grid.getPotentialColliders(ball.get(i));
					int len = colliders.size();
	                if (len > 0) {
	                	brickCollision(colliders, ball.get(i));
	                }
	                
	                // not bricks check
	                if (notBricks.size() > 0) {
	                	notBricksCollision(ball.get(i));
	                }
	                
	                // paddle check
	                if (ball.get(i).y >= paddle.y-Assets.ballRadius) {
	                	paddleCollision(ball.get(i));
	                }
					
	                // border check
	                if (ball.get(i).y <= Assets.brickMarginTop+10
							|| ball.get(i).x <= Assets.brickMarginLeft+10
							|| ball.get(i).x >= Assets.brickMarginRight-10) {
	                	borderCollision(ball.get(i));
	                	if (emptyBorder.size() > 0) {
		                	emptyBorderCollision(ball.get(i));
		                }
	                }
	                if (ball.get(i).y >= Assets.brickMarginBottom) {
	                	if (bottomBorder.size() > 0) {
		                	bottomBorderCollision(ball.get(i));
		                }
	                }
	                
					// end game check
					if (ball.get(i).y >= Assets.gameBottom) {
						comboEnd(ball.get(i));
						// While other balls remain, a lost ball is simply removed. i-- plus the
						// break hands its slot to the ball that shifted in.
						if (ball.size() > 1) {
							Assets.playSound(Assets.ballout, 0.2f);
							Assets.playVibrator(100);
							ball.remove(i--);
							
							break;
						}
						// Losing the only ball costs a life. If setBallCount returns false, the
						// game-over and score messages are queued and 3 is returned. Otherwise
						// ball 0 is replaced by a new ball at the paddle, and the break ends this
						// ball's steps.
						bounsBall.ballCount--;
						if (!(bounsBall.setBallCount())) {
							//end game
							Assets.playVibrator(100);
							int ma = Assets.brickHeight*15;
						    addMessage("GAME OVER!", 1,
									Assets.brickMarginTop+ma, Assets.fontSize.BIG, 3, Color.WHITE, 0x55FFFFFF);
						    String msg2 = "SCORE " + score.totalScore;
						    int ma2 = Assets.brickHeight*19;
							addMessage(msg2, 1,
									Assets.brickMarginTop+ma2, Assets.fontSize.MIDDLE, 3, Color.WHITE, 0x55FFFFFF);
							return 3;
						}
						Assets.playSound(Assets.ballout, 0.2f);
						Assets.playVibrator(100);
						ball.set(0, new Ball(paddle.x, paddle.y-Assets.ballRadius, false));
						break;
					} else if (ball.get(i).x < Assets.gameLeft-Assets.ballRadius) {
						ball.get(i).setXReversal();
						ball.get(i).x = Assets.gameLeft+Assets.borderWidth+Assets.ballRadius;
					}
					if (ball.get(i).x > Assets.gameRight+Assets.ballRadius) {
						ball.get(i).setXReversal();
						ball.get(i).x = Assets.gameRight-Assets.borderWidth-Assets.ballRadius;
					}
					if (ball.get(i).y < Assets.gameTop-Assets.ballRadius) {
						ball.get(i).moveY = -ball.get(i).moveY;
						ball.get(i).y = Assets.gameTop+Assets.borderHeight+Assets.ballRadius;
					}
				}
    		}
	        
    		// Items fall on their own timing. An item is removed when its move returns false, and
    		// i-- keeps the loop aligned.
    		for (int i = 0; i < items.size(); i++) {
				if (!items.get(i).move(deltaTime)) {
					items.remove(i--);
				}
			}
    		
    		return 0;
    	}
		
		return 1;
	}
	
	/**
	 * Items are caught before move runs, so an effect applies to this frame's ball steps.
	 */
	public int update(float deltaTime) {
		// score message update
		outScore();
		
		// message update
    	messages(deltaTime);
    	
    	// items collision check
        if (items.size() > 0) {
        	itemsCollision();
        }
		
	    return move(deltaTime);
	}
	
	/**
	 * Counts bricks destroyed since the ball's combo last ended. The combo ends on a paddle hit, a
	 * lost ball or a stage clear.
	 */
	private void combo(Ball b) {
		if (!b.isCombo) {
			b.isCombo = true;
		}
		b.combo += 1;
	}
	
	/**
	 * Awards combo*100 only when more than one brick was destroyed; for example, 4 bricks give
	 * +400 with "BONUS! +400" and "COMBO! +4". Any older BONUS or COMBO message is expired first,
	 * and the counter always resets.
	 */
	private void comboEnd(Ball b) {
		if (b.isCombo) {
			if (b.combo > 1) {
				score.totalScore += b.combo * 100;
				
				String msg1 = "BONUS! +" + b.combo * 100;
				int ma1 = (int)(Assets.brickHeight*2.5f);
				deleteMessage("BONUS");
				addMessage(msg1, 1,
						Assets.brickMarginTop+ma1, Assets.fontSize.MIDDLE, 1, Color.WHITE, 0x55FFFFFF);
				String msg2 = "COMBO! +" + b.combo;
			    int ma2 = (int)(Assets.brickHeight*4.0f);
			    deleteMessage("COMBO");
				addMessage(msg2, 1,
						Assets.brickMarginTop+ma2, Assets.fontSize.SMALL, 1, Color.WHITE, 0x55FFFFFF);
				
			}
			b.combo = 0;
			b.isCombo = false;
		}
	}
	
	/**
	 * Sets time to 0 on every message whose text contains the given substring, so messages() drops
	 * each one on a later call once its tickTime exceeds 0.
	 */
	private void deleteMessage(String text) {
		for (int i = 0; i < msg.size(); i++) {
			if (msg.get(i).msg.indexOf(text) > -1) {
				msg.get(i).time = 0;
			}
		}
	}
	
	/**
	 * Ages messages in list order and removes at most one expired message per call. The break
	 * stops iterating right after removing from the list underneath the iterator, so messages
	 * after the removed one are not aged on that call.
	 */
	public void messages(float time) {
		Iterator<Msg> itM = msg.iterator();
        while (itM.hasNext()) {
        	Msg m = itM.next();
        	m.tickTime += time;
        	if (m.tickTime > m.time) {
        		msg.remove(m);
        		break;
        	}
        }
	}
	
	/**
	 * Moves the shown score toward the total by at most 100 per update. For example, 1000 toward
	 * 1250 goes 1100, 1200, 1250.
	 */
	public void outScore() {
		if (score.totalScore > score.outScore) {
			score.outScore = score.outScore + 100 > score.totalScore
					? score.totalScore : score.outScore + 100;
			score.setScore();
		}
	}
	
	/**
	 * msgId alternates 0 and 1 (it starts at 0, so the first message gets texture 1), so each
	 * message draws into the texture the previous one did not use.
	 */
	private void addMessage(String msg, int align, int y, int size, float time, int strokColor, int textColor) {
		msgId++;
		if (msgId > 1) {
			msgId = 0;
		}
		
	    this.msg.add(new Msg(game, msg, align, y, size, time, strokColor, textColor, textureId[msgId]));
	}

}
