/*
 * Covers the menu's other branches: the price label for null or empty store answers, the ads
 * button once ads are removed, and silence while sound is switched off. Each case rebuilds the
 * menu or passes through a game screen, so the changed static Assets values are read again.
 */
package com.garvevo.elementaryschooladditions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import org.junit.Test;

/** The menu's price label and ads button, and the sound switch, in their other branches. */
public class MenuRulesTest extends GameHarness {

    @Test
    public void aMissingOrEmptyPriceOrCurrencyShowsAsDashes() {
        // The billing mock answers null for both until it is stubbed, and null also shows as two
        // dashes each.
        assertEquals("----", screen(MenuScreeN.class).pricec.getText().toString());
        when(iab.get_price_RemoveAds()).thenReturn("");
        when(iab.get_currency_figures()).thenReturn("EUR");
        rebuildMenu();
        // An empty part becomes two dashes on its own, while the other part is kept.
        assertEquals("--EUR", screen(MenuScreeN.class).pricec.getText().toString());
        when(iab.get_price_RemoveAds()).thenReturn("2");
        when(iab.get_currency_figures()).thenReturn("");
        rebuildMenu();
        assertEquals("2--", screen(MenuScreeN.class).pricec.getText().toString());
    }

    @Test
    public void withAdsRemovedTheAdsButtonIsHiddenAndNoAdsShows() {
        // start() resets this to false before the next test.
        Assets.ADS_REMOVED = true;
        rebuildMenu();
        MenuScreeN menu = screen(MenuScreeN.class);
        Button ads = button("ads_up");
        assertTrue(ads.isDisabled());
        assertFalse(ads.isVisible());
        assertEquals(Touchable.disabled, ads.getTouchable());
        assertFalse(menu.pricec.isVisible());
        assertTrue(menu.no_ads.isVisible());
    }

    @Test
    public void noSoundPlaysWhileTheSoundIsOff() {
        // The mock is swapped in before the click, so the click that turns sound off is verified
        // silent too.
        Assets.botones_menu = mock(Sound.class);
        run(() -> click(image(Assets.s_ena)));
        openLevel(0);
        SumasUndigito play = screen(SumasUndigito.class);
        run(() -> {
            // A row at 0 is past the finger, so this frame ends the round as a miss, which is the
            // path that would play a sound.
            play.ib1 = 0;
            play.render(1 / 60f);
        });
        back();
        for (String file : new String[] {"incorrecto.mp3", "yes.mp3", "doblerebote.mp3", "salida.mp3", "touch.mp3"})
            verify(sound(file), never()).play(anyFloat());
        verify(Assets.botones_menu, never()).play(anyFloat());

        run(() -> click(image(Assets.s_disa)));
        // Turning sound back on plays the menu click once at full volume.
        verify(Assets.botones_menu).play(1f);
    }
}
