/*
 * Holds the starting position of the floating control and the screen size used to place it.
 */
package com.selnolix.tool.screen.share;

public class FloatingConfig {
    /**
     * Position codes that FloatingView's constructor compares by equality in its switch.
     */
    public static final int TOP_LEFT = 2;
    public static final int TOP_CENTER = 3;
    public static final int TOP_RIGHT = 4;
    public static final int MIDDLE_LEFT = 1;
    public static final int MIDDLE_CENTER = 9;
    public static final int MIDDLE_RIGHT = 5;
    public static final int BOTTOM_LEFT = 8;
    public static final int BOTTOM_CENTER = 7;
    public static final int BOTTOM_RIGHT = 6;

    public int position;
    /**
     * MAX_VALUE means not set yet. FloatingView replaces it with values from the display metrics.
     */
    public int screenWidth = Integer.MAX_VALUE;
    public int screenHeight = Integer.MAX_VALUE;

    public FloatingConfig(Builder builder) {
        this.position = builder.position;
    }

    public static class Builder {
        public int position = MIDDLE_LEFT;
    }
}
