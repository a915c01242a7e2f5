/*
 * Runs every test once per game screen, opening the screen from its menu button. Its private
 * fields are reached by reflection under any of the names the screens use. Most tests work inside
 * one run step so that nothing moves between reads. They place the box with drag, set the row's
 * height and call render themselves, then read counts, flags and ball values back. The rule column
 * says which pairs of addends each level's rounds may hold.
 */
package com.garvevo.elementaryschooladditions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.BufferUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BiPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

/**
 * The six game screens, each opened from its menu button: a round won, then the rules a round
 * rests on. The screens name some of their fields differently, so they are reached by name.
 */
@RunWith(Parameterized.class)
public class ScreensTest extends GameHarness {

    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // For example, twoNoCarry takes 34+25 (4+5=9, 3+2=5) and threeCarryUnits takes 158+227
        // (8+7=15, 5+2+1=8, 1+2=3). threeCarryBoth takes 168+257 (8+7=15, then 6+5+1=12, then
        // 1+2+1=4). twoCarry sets no limit on the tens.
        BiPredicate<Integer, Integer> oneDigit = (a, b) -> a <= 9 && b <= 9;
        BiPredicate<Integer, Integer> twoNoCarry = (a, b) -> a <= 99 && b <= 99 && a % 10 + b % 10 <= 9 && a / 10 + b / 10 <= 9;
        BiPredicate<Integer, Integer> twoCarry = (a, b) -> a <= 99 && b <= 99 && a % 10 + b % 10 >= 10;
        BiPredicate<Integer, Integer> threeNoCarry = (a, b) -> three(a) && three(b)
                && a % 10 + b % 10 <= 9 && a / 10 % 10 + b / 10 % 10 <= 9 && a / 100 + b / 100 <= 9;
        BiPredicate<Integer, Integer> threeCarryUnits = (a, b) -> three(a) && three(b)
                && a % 10 + b % 10 >= 10 && a / 10 % 10 + b / 10 % 10 + 1 <= 9 && a / 100 + b / 100 <= 9;
        BiPredicate<Integer, Integer> threeCarryBoth = (a, b) -> three(a) && three(b)
                && a % 10 + b % 10 >= 10 && a / 10 % 10 + b / 10 % 10 + 1 >= 10 && a / 100 + b / 100 + 1 <= 9;
        return Arrays.asList(new Object[][] {
                {"SumasUndigito", 0, oneDigit},
                {"SumasDosdigitoSinLlevar", 1, twoNoCarry},
                {"SumasDosdigitoLlevando", 2, twoCarry},
                {"SumasTresdigitoSinLlevar", 3, threeNoCarry},
                {"SumasTresdigitosLlevando", 4, threeCarryUnits},
                {"SumasTresdigitosLlevandoTodo", 5, threeCarryBoth}});
    }

    static boolean three(int n) {
        return n >= 100 && n <= 999;
    }

    @Parameter(0)
    public String name;
    @Parameter(1)
    public int level;
    @Parameter(2)
    public BiPredicate<Integer, Integer> rule;

    /**
     * Set by open(); the reflection helpers read and write this instance.
     */
    Screen s;
    /** Where the game's picture starts in the window, as a pointer sees it. */
    int left;

    Screen open() {
        openLevel(level);
        s = get(() -> game.getScreen());
        assertEquals(name, s.getClass().getSimpleName());
        return s;
    }

    // The screens' fields, by the names each of them uses.
    Object val(String... names) throws Exception {
        return field(names).get(s);
    }

    void put(Object value, String... names) throws Exception {
        field(names).set(s, value);
    }

    Field field(String... names) {
        // Tries the names in order and takes the first one declared on the screen's own class, so
        // fields from a superclass are not found this way.
        for (String n : names) {
            try {
                Field f = s.getClass().getDeclaredField(n);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // the next name
            }
        }
        throw new AssertionError(name + " has none of " + Arrays.toString(names));
    }

    /**
     * The casts unbox, so a field of another type fails with a ClassCastException.
     */
    int good() throws Exception { return (int) val("pb", "goodCount"); }
    int bad() throws Exception { return (int) val("pm", "badCount"); }
    float ballY() throws Exception { return (float) val("ib1", "ballY"); }
    int sum() throws Exception { return (int) val("valorsuma"); }
    Image caja() throws Exception { return (Image) val("caja"); }
    Rectangle finger() throws Exception { return (Rectangle) val("rectfinger", "r1", "f1", "fingerRect"); }
    Image ball(int i) throws Exception { return (Image) val("bola" + (i + 1)); }

    int[] balls() throws Exception {
        int[] v = new int[4];
        // Each ball keeps its number as its user object, which is parsed back from its text.
        for (int i = 0; i < 4; i++) v[i] = Integer.parseInt(ball(i).getUserObject().toString());
        return v;
    }

    int right() throws Exception {
        int[] v = balls();
        for (int i = 0; i < 4; i++) if (v[i] == sum()) return i;
        throw new AssertionError("no ball holds the sum");
    }

    /** Holds the box and drags it so that its finger stands under x, as a pointer would. */
    void drag(float x) throws Exception {
        fire(caja(), InputEvent.Type.touchDown);
        // Inverts the screen's mapping from pointer to box so that the finger lands at x. For
        // example, with left 0 and a 140-wide box, x 200 gives pointer 200.
        int pointer = Math.round(left + x + 70 - caja().getWidth() / 2);
        when(input.getX()).thenReturn(pointer);
        // The box follows input.getX only during a render while it is held, so this frame runs
        // between touchDown and touchUp.
        s.render(1 / 60f);
        fire(caja(), InputEvent.Type.touchUp);
    }

    /** Lets the row fall onto the finger of the box standing under ball i. */
    void catchBall(int i) throws Exception {
        drag(ball(i).getX() + ball(i).getWidth() / 2);
        // Places the row so that ball i's centre is level with the finger's centre, and the next
        // render sees the overlap.
        put(finger().y + finger().height / 2 - ball(i).getHeight() / 2, "ib1", "ballY");
        s.render(1 / 60f);
    }

    void floor() throws Exception {
        // A row at 0 is below the finger, so this frame counts a miss.
        put(0f, "ib1", "ballY");
        s.render(1 / 60f);
    }

    void assertNewRound() throws Exception {
        // A new round restarts the row above 600, paused.
        assertTrue(ballY() > 600);
        assertTrue((boolean) val("pausa"));
    }

    @Test
    public void aRoundIsWonByDraggingTheBoxUnderTheRightBall() {
        open();
        run(() -> {
            int right = right();
            catchBall(right);
            assertEquals(1, good());
            assertEquals(0, bad());
            assertTrue((boolean) val("ok1", "showGood"));
            verify(sound("yes.mp3")).play(1f);
            assertNewRound();
        });
    }

    @Test
    public void roundsFollowTheLevelsRuleAndExactlyOneBallIsRight() {
        open();
        run(() -> {
            int replaced = 0;
            // 600 rounds give the random choices room to reach rare branches.
            for (int round = 0; round < 600; round++) {
                floor();
                int a = (int) val("num1"), b = (int) val("num2"), sum = sum();
                assertTrue(a + "+" + b, rule.test(a, b));
                assertEquals(a + b, sum);
                int[] v = balls();
                assertEquals(1, Arrays.stream(v).filter(x -> x == sum).count());
                assertEquals(4, new HashSet<>(Arrays.asList(v[0], v[1], v[2], v[3])).size());
                for (int x : v) {
                    assertTrue(x >= 0);
                    if (level >= 3) assertTrue(Arrays.toString(v), x < 1000);
                    // Values more than 2 below the sum are counted as replaced distractors.
                    if (x < sum - 2) replaced++;
                }
                // aleatorio must be public, since getMethod finds only public methods, and must
                // return a shuffle of 1 to 4.
                int[] order = (int[]) s.getClass().getMethod("aleatorio").invoke(s);
                Arrays.sort(order);
                assertArrayEquals(new int[] {1, 2, 3, 4}, order);
            }
            // Three-digit distractors of 1000 or more are replaced below the smallest value.
            if (level >= 3) assertTrue(replaced > 0);
        });
    }

    @Test
    public void aWrongBallTwoBallsAtOnceAndTheFloorCountAsMisses() {
        open();
        run(() -> {
            // Always an index other than the right one, with 3 wrapping to 0.
            int wrong = (right() + 1) % 4;
            int a = (int) val("num1"), b = (int) val("num2"), sum = sum();
            catchBall(wrong);
            assertEquals(1, bad());
            assertTrue((boolean) val("fa1", "showBad"));
            // The fields prefixed with a keep the missed round's numbers after the new round
            // replaces num1, num2 and valorsuma.
            assertEquals(Arrays.asList(a, b, sum), Arrays.asList(val("anum1"), val("anum2"), val("avalorsuma")));
            verify(sound("incorrecto.mp3")).play(1f);
            assertNewRound();

            // Ball 2 moved next to ball 1: the finger touches both, the right one among them.
            float x2 = (float) val("b2x", "ball2X");
            // Ten pixels right of ball 1, ball 2 overlaps the finger together with it. The old x
            // is put back afterwards so later rounds place ball 2 as usual.
            put((float) val("b1x", "ball1X") + 10, "b2x", "ball2X");
            s.render(1 / 60f);
            catchBall(0);
            put(x2, "b2x", "ball2X");
            assertEquals(2, bad());
            assertEquals(0, good());
            verify(sound("doblerebote.mp3")).play(1f);
            assertNewRound();

            // A ball reaching the floor counts as the third miss.
            floor();
            assertEquals(3, bad());
            assertNewRound();
        });
    }

    @Test
    public void theBoxAndItsFingerStayBetweenTheLimits() {
        open();
        run(() -> {
            int left = (int) val("I", "leftLimit"), rightLimit = (int) val("D", "rightLimit");
            // The finger's offset inside the box, which must survive the clamping.
            float inside = finger().x - caja().getX();
            // Goes far past each side, so the box has to stop at the limit.
            drag(-200);
            assertEquals(left, caja().getX(), 0f);
            assertEquals(left + inside, finger().x, 0f);
            drag(700);
            assertEquals(rightLimit, caja().getX() + caja().getWidth(), 0f);
            assertEquals(caja().getX() + inside, finger().x, 0f);
            assertEquals(finger().x, ((Image) val("finger")).getX(), 0f);
        });
    }

    @Test
    public void theBallsWaitThreeSecondsThenFallAtTheSetSpeed() throws Exception {
        open();
        // Two seconds is under the three-second pause, so the row must not have moved yet.
        float start = get(this::ballY);
        Thread.sleep(2000);
        assertEquals(start, get(this::ballY), 0f);
        waitFor("the balls to start falling", () -> {
            try {
                return !(boolean) val("pausa");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        float fall = get(() -> {
            float y = ballY();
            s.render(1 / 60f);
            return y - ballY();
        });
        // The row falls 80 pixels per second per unit of velocidad, and one sixtieth of that per
        // frame.
        assertEquals(Assets.velocidad * 80 / 60, fall, 1e-3f);
    }

    @Test
    public void everyFifthRoundAsksForAnInterstitialUnlessAdsAreRemoved() {
        open();
        run(() -> {
            // Nine round ends give exactly two requests, and ten more with ads removed add none.
            for (int round = 1; round < 10; round++) floor();
        });
        verify(iab, times(2)).ver_intersitialX();
        Assets.ADS_REMOVED = true;
        run(() -> {
            for (int round = 0; round < 10; round++) floor();
        });
        verify(iab, times(2)).ver_intersitialX();
    }

    @Test
    public void aWiderWindowCentresTheGameAndTheBoxStillFollowsThePointer() {
        open();
        run(() -> {
            drag(200);
            float x = finger().x;
            drag(100);
            // Only the reported width changes. resize centres the 480-wide view at (960-480)/2 =
            // 240 from the left.
            when(Gdx.graphics.getWidth()).thenReturn(960);
            game.resize(960, 800);
            assertEquals(240, stage().getViewport().getScreenX());
            assertEquals(480, stage().getViewport().getScreenWidth());
            // drag now adds the 240 offset, so the same game x must give the same finger x.
            left = 240;
            drag(200);
            assertEquals(x, finger().x, 0f);
        });
    }

    @Test
    public void aVisitAndTheNewMenuLeaveNoFontDataBehind() {
        // getAllocatedBytesUnsafe counts buffers made by BufferUtils.newUnsafeByteBuffer that have
        // not been disposed. Once the new menu shows, the count must be back to its value from
        // before the visit.
        int before = get(BufferUtils::getAllocatedBytesUnsafe);
        open();
        back();
        screen(MenuScreeN.class);
        assertEquals(before, (int) get(BufferUtils::getAllocatedBytesUnsafe));
    }
}
