package com.cydatro.tool;

import android.app.Activity;

/**
 * The pay object that Helper holds: it buys, signs in and lists prices for the game.
 */
public abstract class Pay {
    /**
     * The sign-in result the game reads: the account id, or "1" when sign-in failed.
     */
    public static String thirdName2 = "";
    protected Activity activity;
    /**
     * 1-based index of the product being bought.
     */
    protected int pid;
    protected String js_order;
    /**
     * Prices in product order, separated by '|'.
     */
    protected String payPrices = "";

    public abstract void init();
    public abstract void toPay();
    public abstract void loginGooglePlay();
    public abstract void loginFacebook();
    public abstract String getPayId();
}
