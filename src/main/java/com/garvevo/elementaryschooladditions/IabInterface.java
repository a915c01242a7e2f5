/*
 * Declares the purchase and ad calls that a platform layer gives the game, along with the
 * remove-ads product id and a request code.
 */
package com.garvevo.elementaryschooladditions;

public interface IabInterface {
    public static final String SKU_REMOVE_ADS = "removeads";
    public static final int RC_REQUEST = 10001;
    public void removeAds();
    public void ver_intersitialX();
    public String get_currency_figures();
    public String get_price_RemoveAds();
}
