// Stand-in for the zxing scanner (not served): how the scan frame is drawn.
package com.mylhyl.zxing.scanner;

/** Sizes are in dp unless marked px. */
public final class ScannerOptions {
    private final int laserLineHeight = 2;
    private final int frameStrokeColor = 0xFFFFFFFF;
    private final float frameStrokeWidth = 1f;
    private final int frameCornerColor = 0xFF00C853;
    private final int frameCornerLength = 15;
    private final int frameCornerWidth = 2;
    private final boolean frameCornerInside = false;
    private final boolean frameCornerHide = false;
    private final boolean frameHide = false;

    private ScannerOptions() {
    }

    public int getLaserLineHeight() {
        return laserLineHeight;
    }

    public int getFrameStrokeColor() {
        return frameStrokeColor;
    }

    /** px. */
    public float getFrameStrokeWidth() {
        return frameStrokeWidth;
    }

    public int getFrameCornerColor() {
        return frameCornerColor;
    }

    public int getFrameCornerLength() {
        return frameCornerLength;
    }

    public int getFrameCornerWidth() {
        return frameCornerWidth;
    }

    public boolean isFrameCornerInside() {
        return frameCornerInside;
    }

    public boolean isFrameCornerHide() {
        return frameCornerHide;
    }

    public boolean isFrameHide() {
        return frameHide;
    }

    public static final class Builder {
        private final ScannerOptions options = new ScannerOptions();

        /**
         * This stub's Builder has no setters, so every build returns the same fixed values, while
         * the library's Builder has a setter for each option.
         */
        public ScannerOptions build() {
            return options;
        }
    }
}
