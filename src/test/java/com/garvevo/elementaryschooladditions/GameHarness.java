/*
 * Starts a fresh game for each test on a headless loop and gives subclasses ways to act on it.
 * start() resets the static Assets flags, installs Mockito doubles and waits for the menu. Every
 * later reach into the game goes through get or run, which post a task to the loop and block the
 * test thread until it finishes. The input double captures each stage set as input processor.
 * find, button, image and textButton search that stage's actor tree, and click and fire drive the
 * actors they return with synthetic touch events.
 */
package com.garvevo.elementaryschooladditions;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.mockito.stubbing.Answer;

/**
 * Runs the real Principal, built as the desktop launcher builds it, on the headless backend. GL is
 * a Mockito GL20; input, graphics, audio and net are Mockito doubles so the tests can see the
 * stages, sizes, sounds and URIs. Everything that touches the game runs on the app's own loop.
 */
public abstract class GameHarness {
    protected Principal game;
    protected IabInterface iab;
    protected sharing_game share;
    protected Net net;
    protected Input input;
    protected Screen firstScreen;
    /**
     * Holds the last argument given to Gdx.input.setInputProcessor; the answer in start() writes
     * it on the loop thread and the test reads it.
     */
    private Stage stage;
    private Loop app;

    interface Step {
        void run() throws Exception;
    }

    /**
     * Subclassed only to reach mainLoopThread, which HeadlessApplication keeps protected.
     */
    static class Loop extends HeadlessApplication {
        Loop(Principal game, HeadlessApplicationConfiguration config) {
            super(game, config);
        }

        boolean ended() throws InterruptedException {
            // Waits up to five seconds for the loop thread to finish; false means it was still
            // running.
            mainLoopThread.join(5000);
            return !mainLoopThread.isAlive();
        }
    }

    @Before
    public void start() {
        // Assets keeps these in static fields that outlive a test, so each test starts with sound
        // on, ads shown and slider value 0.
        Assets.ADS_REMOVED = false;
        Assets.sonido_activado = true;
        Assets.veloaux = 0;
        Gdx.gl = Gdx.gl20 = gl();
        iab = mock(IabInterface.class);
        share = mock(sharing_game.class);
        game = new Principal(share, iab);
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = 120;
        // Built after the GL double is installed. The headless backend's constructor puts its own
        // input, graphics, audio and net into Gdx, so the doubles below are assigned after it to
        // replace them.
        app = new Loop(game, config);

        input = mock(Input.class);
        // Keeps the processor as a Stage, so screens are expected to pass their Stage here;
        // stage() returns whichever came last.
        doAnswer(i -> stage = i.getArgument(0)).when(input).setInputProcessor(any());
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(Principal.CWIDTH);
        when(graphics.getHeight()).thenReturn(Principal.CHEIGHT);
        when(graphics.getBackBufferWidth()).thenReturn(Principal.CWIDTH);
        when(graphics.getBackBufferHeight()).thenReturn(Principal.CHEIGHT);
        // A fixed step of 1/60 s, which the fall checks in the tests divide by.
        when(graphics.getDeltaTime()).thenReturn(1 / 60f);
        com.badlogic.gdx.Audio audio = mock(com.badlogic.gdx.Audio.class);
        // Gives a fresh mock for every loaded file, so sound(file) can verify each one on its own.
        when(audio.newSound(any())).thenAnswer(i -> mock(Sound.class));
        net = mock(Net.class);
        Gdx.input = input;
        Gdx.graphics = graphics;
        Gdx.audio = audio;
        Gdx.net = net;

        // Polls once per frame through get until the menu shows, recording the first non-null
        // screen on the way for the loading-screen check, and gives up after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!(get(() -> game.getScreen()) instanceof MenuScreeN)) {
            if (firstScreen == null) firstScreen = get(() -> game.getScreen());
            if (System.currentTimeMillis() > end) fail("the menu never opened");
        }
    }

    @After
    public void stop() throws InterruptedException {
        // Asks the loop to stop and waits up to five seconds; the result is not checked here.
        app.exit();
        app.ended();
    }

    /** A GL20 that accepts everything and reports its shaders compiled and linked. */
    static GL20 gl() {
        GL20 gl = mock(GL20.class);
        // Returns nonzero handles, because libGDX treats a handle of 0 from glCreateShader or
        // glCreateProgram as a failure.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        Answer<Void> ok = i -> {
            // Writes 1 into slot 0 of the status buffer, the third argument, so the compile and
            // link checks read success. Every other GL call keeps Mockito's defaults of 0, false
            // or null.
            i.getArgument(2, IntBuffer.class).put(0, 1);
            return null;
        };
        doAnswer(ok).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(ok).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        return gl;
    }

    /** Runs the step between two frames of the game's loop and waits for it. */
    protected void run(Step step) {
        get(() -> {
            step.run();
            return null;
        });
    }

    /**
     * Wraps the task in a FutureTask posted with postRunnable, so it runs on the loop thread
     * between frames, and waits ten seconds for it. An Error thrown inside, such as a failed
     * assertion, comes out unchanged. Other exceptions arrive wrapped in RuntimeException, and a
     * timeout or interruption becomes an AssertionError. A call to get from inside a posted task
     * blocks the very loop that must run it, so it always ends in that timeout.
     */
    protected <T> T get(Callable<T> task) {
        FutureTask<T> future = new FutureTask<>(task);
        Gdx.app.postRunnable(future);
        try {
            return future.get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new AssertionError("the game's loop did not run the step", e);
        }
    }

    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Each poll costs one trip through the loop, so the condition is read between frames, for
        // ten seconds in all.
        while (!get(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) fail("waited in vain for " + what);
        }
    }

    protected boolean ended() throws InterruptedException {
        return app.ended();
    }

    /** The stage of the screen shown now, as it was handed to Gdx.input. */
    protected Stage stage() {
        return stage;
    }

    protected <T extends Screen> T screen(Class<T> type) {
        Screen s = get(() -> game.getScreen());
        assertTrue("showing " + s, type.isInstance(s));
        return type.cast(s);
    }

    protected void openLevel(int i) {
        MenuScreeN menu = screen(MenuScreeN.class);
        // The six level buttons sit in boton, indexed from 0 in level order.
        run(() -> click(menu.boton[i]));
    }

    protected void back() {
        // Sends the key straight to the captured stage, not through the input double.
        run(() -> stage.keyDown(Input.Keys.BACK));
    }

    /** Leaves the menu for Help and comes back, so a new menu is built. */
    protected void rebuildMenu() {
        run(() -> click(button("help_up")));
        run(() -> click(button("return_up")));
        screen(MenuScreeN.class);
    }

    /**
     * Both events are needed, because a click listener counts only a touchUp that follows its own
     * touchDown.
     */
    static void click(Actor actor) {
        fire(actor, InputEvent.Type.touchDown);
        fire(actor, InputEvent.Type.touchUp);
    }

    static void fire(Actor actor, InputEvent.Type type) {
        // Takes the actor's centre in stage coordinates, so position-based hit checks see the
        // pointer over the actor.
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        InputEvent event = new InputEvent();
        event.setType(type);
        event.setStage(actor.getStage());
        event.setStageX(at.x);
        event.setStageY(at.y);
        event.setPointer(0);
        event.setButton(Input.Buttons.LEFT);
        actor.fire(event);
    }

    /** The button of the shown stage whose "up" image is the named region of the general skin. */
    protected Button button(String up) {
        // Compares drawables by identity, so the skin must return the same object the button was
        // styled with.
        return find(Button.class, b -> b.getStyle().up == Assets.skin_botones_generales.getDrawable(up));
    }

    protected TextButton textButton(String text) {
        return find(TextButton.class, b -> b.getText().toString().equals(text));
    }

    protected Image image(TextureRegion region) {
        return find(Image.class, i -> i.getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) i.getDrawable()).getRegion() == region);
    }

    protected <T extends Actor> T find(Class<T> type, Predicate<T> match) {
        // Searches depth first in child order and returns the first match; hidden actors are
        // searched too.
        for (Actor a : all(stage.getRoot(), new ArrayList<>()))
            if (type.isInstance(a) && match.test(type.cast(a))) return type.cast(a);
        throw new AssertionError("no such " + type.getSimpleName() + " on the stage");
    }

    private static List<Actor> all(Group group, List<Actor> out) {
        for (Actor a : group.getChildren()) {
            out.add(a);
            if (a instanceof Group) all((Group) a, out);
        }
        return out;
    }

    static Sound sound(String file) {
        // Comes from the AssetManager, and under the audio double each sound is a Mockito mock
        // that can be verified.
        return Assets.carga.get(file, Sound.class);
    }
}
