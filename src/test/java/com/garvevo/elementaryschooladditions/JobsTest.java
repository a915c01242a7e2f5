/*
 * Walks the game through its menu, Help and exit paths. It checks screen changes, the static
 * Assets values the menu writes, and the calls that reach the mocked net, share and billing hooks.
 * Tests drive only what a player can reach: buttons found by skin image or label, the BACK key and
 * the slider.
 */
package com.garvevo.elementaryschooladditions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.startsWith;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;

import org.junit.Test;

/** One short test for each job of the menu, Help and the platform hooks. */
public class JobsTest extends GameHarness {

    @Test
    public void startShowsTheLoadingScreenUntilEverythingIsLoadedThenTheMenu() {
        // firstScreen is recorded while start() waits, so this checks what was shown before the
        // menu; a progress of 1 shows that every queued asset had loaded by then.
        assertTrue("first screen " + firstScreen, firstScreen instanceof LoadingScreen);
        assertEquals(1f, Assets.carga.getProgress(), 0f);
        screen(MenuScreeN.class);
    }

    @Test
    public void theSixLevelButtonsOpenTheSixGamesInOrder() {
        Class<?>[] games = {SumasUndigito.class, SumasDosdigitoSinLlevar.class, SumasDosdigitoLlevando.class,
                SumasTresdigitoSinLlevar.class, SumasTresdigitosLlevando.class, SumasTresdigitosLlevandoTodo.class};
        for (int i = 0; i < games.length; i++) {
            openLevel(i);
            screen(games[i].asSubclass(Screen.class));
            // BACK returns to a new menu, which the next openLevel needs.
            back();
        }
    }

    @Test
    public void theReturnButtonAndBackLeaveAGameForANewMenu() {
        MenuScreeN before = screen(MenuScreeN.class);
        openLevel(0);
        run(() -> click(button("return_up")));
        // The menu is a different object, because leaving a game builds a new menu rather than
        // showing the old one.
        assertNotSame(before, screen(MenuScreeN.class));
        openLevel(3);
        back();
        screen(MenuScreeN.class);
    }

    @Test
    public void theSliderSetsTheSpeedOfTheNextGameAndARebuiltMenuKeepsIt() {
        // Pins one point of the slider's mapping: value 2 gives velocidad 2.4 and veloaux 2, the
        // raw value kept for the next menu.
        run(() -> MenuScreeN.slider.setValue(2f));
        assertEquals(2.4f, Assets.velocidad, 1e-5f);
        assertEquals(2f, Assets.veloaux, 1e-5f);
        openLevel(1);
        SumasDosdigitoSinLlevar play = screen(SumasDosdigitoSinLlevar.class);
        float fall = get(() -> {
            // The pause is lifted by hand so that this one frame moves the row. ib1 falls by
            // velocidad times K_VELOCIDAD per second, and one sixtieth of that here.
            play.pausa = false;
            float y = play.ib1;
            play.render(1 / 60f);
            return y - play.ib1;
        });
        assertEquals(2.4f * play.K_VELOCIDAD / 60, fall, 1e-3f);
        back();
        screen(MenuScreeN.class);
        // The new menu's slider shows the kept veloaux, and building the menu leaves velocidad
        // unchanged.
        assertEquals(2f, get(() -> MenuScreeN.slider.getValue()), 1e-5f);
        assertEquals(2.4f, Assets.velocidad, 1e-5f);
    }

    @Test
    public void theSpeakerTogglesTheSoundAndSwapsItsImages() {
        // Both speaker images stay on the stage, so the hidden one is still found and only their
        // visibility flips.
        run(() -> click(image(Assets.s_ena)));
        assertFalse(Assets.sonido_activado);
        assertFalse(image(Assets.s_ena).isVisible());
        assertTrue(image(Assets.s_disa).isVisible());
        run(() -> click(image(Assets.s_disa)));
        assertTrue(Assets.sonido_activado);
        assertTrue(image(Assets.s_ena).isVisible());
        assertFalse(image(Assets.s_disa).isVisible());
    }

    @Test
    public void helpShowsTheHelpPageAndReturnOrBackLeadToTheMenu() {
        run(() -> click(button("help_up")));
        assertSame(Assets.carga.get("help.png", Texture.class), screen(Help.class).help);
        run(() -> click(button("return_up")));
        screen(MenuScreeN.class);
        run(() -> click(button("help_up")));
        screen(Help.class);
        back();
        screen(MenuScreeN.class);
    }

    @Test
    public void exitAsksFirstNoClosesTheDialogAndYesQuits() throws InterruptedException {
        run(() -> click(button("exit_up")));
        CustomDialog dialog = find(CustomDialog.class, d -> true);
        assertEquals("Confirm Exit", dialog.getTitleLabel().getText().toString());
        run(() -> click(textButton("No")));
        // Closing may take several frames, so this polls until the dialog is off the stage.
        waitFor("the dialog to close", () -> dialog.getStage() == null);
        assertFalse(ended());

        // BACK on the menu opens the exit dialog again.
        back();
        // Only touchDown is sent, so the quit has to happen on the press itself.
        run(() -> fire(textButton("Yes, Quit"), com.badlogic.gdx.scenes.scene2d.InputEvent.Type.touchDown));
        assertTrue("the application should have ended", ended());
    }

    @Test
    public void reviewAndMoreGamesOpenTheirStoreAddresses() {
        run(() -> click(button("review_up")));
        // The timeout lets the call arrive after the click returns.
        verify(net, timeout(2000)).openURI(startsWith("market://details?id="));
        run(() -> click(button("moreg_up")));
        verify(net, timeout(2000)).openURI(startsWith("https://play.google.com/store/apps/dev"));
    }

    @Test
    public void shareCallsThePlatformShare() {
        run(() -> click(button("share_up")));
        verify(share).Share();
    }

    @Test
    public void theAdsButtonAsksTheStoreAndItsLabelShowsPriceAndCurrency() {
        when(iab.get_price_RemoveAds()).thenReturn("0.99");
        when(iab.get_currency_figures()).thenReturn("USD");
        // Price and currency are read when a menu is built, so the menu made before these stubs
        // existed has to be replaced.
        rebuildMenu();
        assertEquals("0.99USD", screen(MenuScreeN.class).pricec.getText().toString());
        run(() -> click(button("ads_up")));
        verify(iab).removeAds();
    }
}
