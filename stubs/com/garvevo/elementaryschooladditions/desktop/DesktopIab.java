package com.garvevo.elementaryschooladditions.desktop;

import com.badlogic.gdx.Gdx;
import com.garvevo.elementaryschooladditions.IabInterface;

/**
 * Stand-in for the app store's billing and the interstitial ads, which are platform services and
 * not rebuilt here. It answers unpaid: no purchase is ever made, so Assets.ADS_REMOVED stays as it
 * is, and the store has given no product details, so price and currency are null.
 */
public class DesktopIab implements IabInterface {

    @Override
    public void removeAds() {
        Gdx.app.log("IabInterface", "removeAds: no store here, no purchase was made");
    }

    @Override
    public void ver_intersitialX() {
        Gdx.app.log("IabInterface", "ver_intersitialX: an interstitial was asked for");
    }

    @Override
    public String get_currency_figures() {
        return null;
    }

    @Override
    public String get_price_RemoveAds() {
        return null;
    }
}
