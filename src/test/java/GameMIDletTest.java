/*
 * Starts the game under the emulator, paints its screen into an offscreen image, and checks it two
 * ways. Two sprite frames are checked by sampling pixel colours. The text area is checked against
 * the three expected lines drawn straight onto a blank image. The figures it expects come from the
 * main resources that startApp loads.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class GameMIDletTest
{
    @Test
    public void startsAndShowsTheFramesAndTheMapsFigures() throws InterruptedException
    {
        GameMIDlet midlet = new GameMIDlet();
        // Called directly rather than through an emulator launch; it loads every resource before
        // it sets the current screen.
        midlet.startApp();
        // The host shows the screen on its own thread.
        for (int i = 0; i < 50 && Display.getDisplay(midlet).getCurrent() == null; i++)
        {
            // Polls at most 50 times at 100 ms, about five seconds. If no screen appears by then,
            // the getWidth call below fails with a NullPointerException.
            Thread.sleep(100);
        }
        Canvas screen = (Canvas) Display.getDisplay(midlet).getCurrent();
        int width = screen.getWidth();
        // Painting into an image, not the display, lets the test read back every pixel.
        Image img = Image.createImage(width, screen.getHeight());
        ((GameMIDlet.Screen) screen).paint(img.getGraphics());
        int[] shown = TextRendererTest.pixels(img);
        // Frame 0 at (22, 20), untransformed: the red bar from (-9, -6), the blue block below it.
        assertEquals(0xFFC82828, shown[14 * width + 13]);
        assertEquals(0xFF2828C8, shown[20 * width + 13]);
        // ROT90 (transform 5) at (66, 56): the bar stands at the right, the block at the top left.
        assertEquals(0xFFC82828, shown[(56 + 8) * width + 66 + 3]);
        assertEquals(0xFF2828C8, shown[(56 - 9) * width + 66 - 6]);

        img = Image.createImage(width, screen.getHeight());
        // The '@' separators in the painted string become these three lines, so this blank image
        // drawn the same way must match the screen below the frames.
        String[] lines = { "Ground 3, top 2, sky 2", "Sprites 4, interactive 3", "Start (100, 150)" };
        for (int i = 0; i < lines.length; i++)
        {
            TextRenderer.drawText(img.getGraphics(), 0x000000, lines[i], 0,
                    80 + i * TextRenderer.getLineSpacing(), Graphics.LEFT | Graphics.TOP);
        }
        int[] figures = TextRendererTest.pixels(img);
        // Compares every pixel from row 75 to the bottom, which covers the text starting at y 80.
        for (int i = 75 * width; i < shown.length; i++)
        {
            assertEquals(figures[i], shown[i]);
        }
    }
}
