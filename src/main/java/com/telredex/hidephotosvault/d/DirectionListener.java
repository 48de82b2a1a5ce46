package com.telredex.hidephotosvault.d;

/**
 * Informs the implementing class about a direction change.
 */
public interface DirectionListener {

    public enum Direction{
        TOP,
        BOTTOM,
        LEFT,
        RIGHT
    }
    /**
     * Called when the direction has changed.
     */
    void onDirectionChanged(DirectionListener.Direction direction);

}
