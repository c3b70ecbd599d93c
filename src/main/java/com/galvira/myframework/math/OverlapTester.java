package com.galvira.myframework.math;

/**
 * All tests include the edges: a point on a rectangle's edge or a circle's boundary is inside,
 * and rectangles that only touch overlap.
 */
public class OverlapTester {

    public static boolean overlapRectangles(Rectangle r1, Rectangle r2)
    {
        return r1.left <= r2.right && r1.right >= r2.left
                && r1.top <= r2.bottom && r1.bottom >= r2.top;
    }

    public static boolean pointInRectangle(Rectangle r, Vector2 p)
    {
        return pointInRectangle(r, p.x, p.y);
    }

    public static boolean pointInRectangle(Rectangle r, float x, float y)
    {
        return r.left <= x && x <= r.right && r.top <= y && y <= r.bottom;
    }

    public static boolean pointInCircle(Circle c, Vector2 p)
    {
        return pointInCircle(c, p.x, p.y);
    }

    public static boolean pointInCircle(Circle c, float x, float y)
    {
        // Squared distances avoid the square root.
        float dx = c.center.x - x;
        float dy = c.center.y - y;
        return dx * dx + dy * dy <= c.radius * c.radius;
    }
}
