package com.galvira.myframework;

import com.galvira.myframework.math.Rectangle;
import com.galvira.myframework.math.Vector2;

public class GameObject {
    public final Vector2 position;
    public final Rectangle bounds;

    /**
     * x and y are the center; bounds spans width and height around it.
     */
    public GameObject(float x, float y, float width, float height) {
        this.position = new Vector2(x, y);
        this.bounds = new Rectangle(x - width / 2, y - height / 2, width, height);
    }
}
