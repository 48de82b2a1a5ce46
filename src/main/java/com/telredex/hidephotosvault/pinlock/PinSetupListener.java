package com.telredex.hidephotosvault.pinlock;

/**
 * Gets the steps of choosing and confirming a new PIN in setup mode.
 */
public interface PinSetupListener {

    /**
     * after the pincode is entered
     */
    public void onPinEntered(String pin);

    /**
     * the pincode has been confirmed
     */
    public void onPinConfirmed(String pin);

    /**
     * pincode and confirmpin don't match
     */
    public void onPinMismatch(String message);

    /**
     * when the pin setup is cancelled
     */
    public void onSetupCancelled();

}
