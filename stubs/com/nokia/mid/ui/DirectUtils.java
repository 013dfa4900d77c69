/*
 * Maps a Nokia manipulation to a MIDP transform and draws the whole image; unlike Nokia's
 * DirectUtils, this stub has no createImage methods.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stand-in for the phone's Nokia UI API (no registry serves it): a DirectGraphics that draws on
 * the given Graphics through MIDP's drawRegion over the whole image.
 */
public class DirectUtils
{
    public static DirectGraphics getDirectGraphics(final Graphics g)
    {
        return new DirectGraphics()
        {
            public void drawImage(Image img, int x, int y, int anchor, int manipulation)
            {
                boolean flip = (manipulation & FLIP_HORIZONTAL) != 0;
                int transform;
                switch (manipulation & ~FLIP_HORIZONTAL)
                {
                    case ROTATE_90:
                        transform = flip ? Sprite.TRANS_MIRROR_ROT90 : Sprite.TRANS_ROT270;
                        break;
                    case ROTATE_180:
                        transform = flip ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_ROT180;
                        break;
                    case ROTATE_270:
                        transform = flip ? Sprite.TRANS_MIRROR_ROT270 : Sprite.TRANS_ROT90;
                        break;
                    default:
                        transform = flip ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
                        break;
                }
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y,
                        anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
            }
        };
    }
}
