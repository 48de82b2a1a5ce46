package com.telredex.hidephotosvault.pinlock;

/**
 * Gets the result of checking an entered PIN in authenticate mode.
 */
public interface PinAuthListener {

    /**
     * When the correct pin is detected
     */
    public void onAuthSuccess();

    /**
     * When the user's entry fails
     */
    public void onAuthFailure();

}
