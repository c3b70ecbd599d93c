/*
 * JUnit tests of OverlapTester's point, circle and rectangle checks, each probing exactly on a
 * boundary and 0.01 past it to show that boundaries count as overlap.
 */
package com.galvira.myframework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvira.myframework.math.Circle;
import com.galvira.myframework.math.OverlapTester;
import com.galvira.myframework.math.Rectangle;
import com.galvira.myframework.math.Vector2;

import org.junit.Test;

public class OverlapTesterTest {

    @Test
    public void pointsOnEdgesAreInside() {
        // left 10, right 30, top 20, bottom 60
        Rectangle r = new Rectangle(10, 20, 20, 40);
        assertTrue(OverlapTester.pointInRectangle(r, 10, 20));
        assertTrue(OverlapTester.pointInRectangle(r, 30, 60));
        assertTrue(OverlapTester.pointInRectangle(r, new Vector2(30, 40)));
        assertFalse(OverlapTester.pointInRectangle(r, 9.99f, 40));
        assertFalse(OverlapTester.pointInRectangle(r, 30.01f, 40));
        assertFalse(OverlapTester.pointInRectangle(r, 20, 19.99f));
        assertFalse(OverlapTester.pointInRectangle(r, new Vector2(20, 60.01f)));

        Circle c = new Circle(100, 100, 5);
        // (105, 100) and (103, 96) are both exactly 5 from the centre, the second by 3-4-5, so a
        // distance equal to the radius is inside.
        assertTrue(OverlapTester.pointInCircle(c, 105, 100));
        assertTrue(OverlapTester.pointInCircle(c, new Vector2(103, 96)));
        assertFalse(OverlapTester.pointInCircle(c, 105.01f, 100));
        // (4, 4) is inside the bounding square but 5.66 from the centre
        assertFalse(OverlapTester.pointInCircle(c, new Vector2(104, 104)));
    }

    @Test
    public void rectanglesOverlapWhenTheyShareAnyPoint() {
        Rectangle r = new Rectangle(0, 0, 10, 10);
        assertTrue(OverlapTester.overlapRectangles(r, new Rectangle(5, 5, 10, 10)));
        assertTrue(OverlapTester.overlapRectangles(r, new Rectangle(2, 2, 3, 3)));
        // touching along an edge or at a corner
        assertTrue(OverlapTester.overlapRectangles(r, new Rectangle(10, 0, 5, 10)));
        assertTrue(OverlapTester.overlapRectangles(new Rectangle(10, 10, 5, 5), r));
        // A gap of 0.01 to the right, or below with y from -5.01 to -0.01, is enough to fail.
        assertFalse(OverlapTester.overlapRectangles(r, new Rectangle(10.01f, 0, 5, 10)));
        assertFalse(OverlapTester.overlapRectangles(r, new Rectangle(0, -5.01f, 10, 5)));
        // Arguments swapped with the first rectangle far off, so the order of the two does not
        // decide the result.
        assertFalse(OverlapTester.overlapRectangles(new Rectangle(-20, 20, 5, 5), r));
    }
}
