/*
 * Runs one set of overlap cases against the static intersect1 method of each of the six game
 * screens. Each method is passed as a method reference, so every screen is held to the same
 * rectangle-and-circle answers.
 */
package com.garvevo.elementaryschooladditions;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;

import java.util.function.BiPredicate;

import org.junit.Test;

/** Each game screen's own finger-and-ball overlap test, on a 35x50 finger and a ball of radius 30. */
public class IntersectTest {

    @Test
    public void hitMissAndCornerInEveryScreen() {
        BiPredicate<Rectangle, Circle>[] screens = all(SumasUndigito::intersect1, SumasDosdigitoSinLlevar::intersect1,
                SumasDosdigitoLlevando::intersect1, SumasTresdigitoSinLlevar::intersect1,
                SumasTresdigitosLlevando::intersect1, SumasTresdigitosLlevandoTodo::intersect1);
        Rectangle finger = new Rectangle(100, 200, 35, 50);
        for (BiPredicate<Rectangle, Circle> hits : screens) {
            // The finger spans x 100 to 135 and y 200 to 250. A centre at y 279 is 29 from the top
            // edge, a hit, while y 281 is 31, a miss. At x 166 the centre is 31 past the right
            // edge, a miss. Near the corner (135,250), an offset of 20,20 gives a distance of
            // about 28.3, a hit, while 22,22 gives about 31.1, a miss.
            assertEquals(true, hits.test(finger, new Circle(117.5f, 225, 30)));
            assertEquals(true, hits.test(finger, new Circle(117.5f, 279, 30)));
            assertEquals(false, hits.test(finger, new Circle(117.5f, 281, 30)));
            assertEquals(false, hits.test(finger, new Circle(166, 225, 30)));
            assertEquals(true, hits.test(finger, new Circle(155, 270, 30)));
            assertEquals(false, hits.test(finger, new Circle(157, 272, 30)));
        }
    }

    @SafeVarargs
    private static BiPredicate<Rectangle, Circle>[] all(BiPredicate<Rectangle, Circle>... tests) {
        return tests;
    }
}
