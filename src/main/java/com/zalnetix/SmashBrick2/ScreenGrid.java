package com.zalnetix.SmashBrick2;

import java.util.ArrayList;
import java.util.List;

/**
 * Spatial hash over the screen: each brick is kept in every cell its bounds touch, so a ball is
 * only tested against the bricks in the cells around it.
 */
public class ScreenGrid {
    public final List<Bricks>[] staticCells;
    public final int cellsPerRow;
    public final int cellsPerCol;
    public final float cellSize;

    @SuppressWarnings("unchecked")
    public ScreenGrid(float worldWidth, float worldHeight, float cellSize) {
        this.cellSize = cellSize;
        this.cellsPerRow = (int) Math.ceil(worldWidth / cellSize);
        this.cellsPerCol = (int) Math.ceil(worldHeight / cellSize);
        int numCells = cellsPerRow * cellsPerCol;
        staticCells = new List[numCells];
        for (int i = 0; i < numCells; i++) {
            staticCells[i] = new ArrayList<Bricks>();
        }
    }

    public void insertStaticObject(Bricks brick) {
        int[] ids = getCellIds(brick.bounds.left, brick.bounds.top, brick.bounds.right, brick.bounds.bottom);
        for (int id : ids) {
            if (id != -1 && !staticCells[id].contains(brick)) {
                staticCells[id].add(brick);
            }
        }
    }

    public void removeObject(Bricks brick) {
        int[] ids = getCellIds(brick.bounds.left, brick.bounds.top, brick.bounds.right, brick.bounds.bottom);
        for (int id : ids) {
            if (id != -1) {
                staticCells[id].remove(brick);
            }
        }
    }

    public List<Bricks> getPotentialColliders(Ball ball) {
        List<Bricks> foundObjects = new ArrayList<Bricks>();
        int[] ids = getCellIds(ball.x - Assets.ballRadius, ball.y - Assets.ballRadius,
                ball.x + Assets.ballRadius, ball.y + Assets.ballRadius);
        for (int id : ids) {
            if (id == -1) continue;
            for (Bricks brick : staticCells[id]) {
                if (!foundObjects.contains(brick)) {
                    foundObjects.add(brick);
                }
            }
        }
        return foundObjects;
    }

    /**
     * Gives the ids of the up to four cells that a box no larger than a cell touches; -1 fills the
     * rest and stands for cells off the screen.
     */
    public int[] getCellIds(float left, float top, float right, float bottom) {
        int[] cellIds = new int[4];
        int x1 = (int) Math.floor(left / cellSize);
        int y1 = (int) Math.floor(top / cellSize);
        int x2 = (int) Math.floor(right / cellSize);
        int y2 = (int) Math.floor(bottom / cellSize);
        cellIds[0] = cellId(x1, y1);
        cellIds[1] = x2 != x1 ? cellId(x2, y1) : -1;
        cellIds[2] = y2 != y1 ? cellId(x1, y2) : -1;
        cellIds[3] = x2 != x1 && y2 != y1 ? cellId(x2, y2) : -1;
        return cellIds;
    }

    private int cellId(int x, int y) {
        if (x < 0 || x >= cellsPerRow || y < 0 || y >= cellsPerCol) return -1;
        return x + y * cellsPerRow;
    }
}
