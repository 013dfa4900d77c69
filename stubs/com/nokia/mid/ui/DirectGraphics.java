package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the phone's Nokia UI API (no registry serves it): only what the game calls.
 * Rotations are counter-clockwise; a combined manipulation rotates first, then flips.
 */
public interface DirectGraphics
{
    /**
     * Nokia's interface also has FLIP_VERTICAL, 0x4000.
     */
    int FLIP_HORIZONTAL = 0x2000;
    int ROTATE_90 = 90;
    int ROTATE_180 = 180;
    int ROTATE_270 = 270;

    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
