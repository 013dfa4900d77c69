import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * sheet.png is 24x8, each pixel of its own colour. sheet.spx has the regions 16x8 at (0, 0), 8x8
 * at (16, 0), 4x8 at (0, 0) and 8x8 at (20, 0), which reaches past the image; frame 0 is one
 * block, frame 1 three blocks with transforms 0, 5 and 6, frame 2 the block of the last region.
 */
@RunWith(HostRunner.class)
public class SpriteSheetTest
{
    private static final int SIZE = 64;
    /**
     * The origin sits at the centre, which keeps every transform inside the image.
     */
    private static final int ORIGIN = 32;

    private static int[] drawFrame(int index, int transform)
    {
        Image img = Image.createImage(SIZE, SIZE);
        new SpriteSheet("/test/sheet.spx", "/test/sheet.png").draw(img.getGraphics(), ORIGIN, ORIGIN,
                index, transform);
        return TextRendererTest.pixels(img);
    }

    @Test
    public void loadsFramesThatDrawEachBlockWithItsOwnTransform() throws Exception
    {
        Image sheet = Image.createImage("/test/sheet.png");
        Image img = Image.createImage(SIZE, SIZE);
        Graphics g = img.getGraphics();
        g.drawRegion(sheet, 16, 0, 8, 8, 0, ORIGIN, ORIGIN, Graphics.TOP | Graphics.LEFT);
        assertArrayEquals(TextRendererTest.pixels(img), drawFrame(0, 0));

        img = Image.createImage(SIZE, SIZE);
        g = img.getGraphics();
        g.drawRegion(sheet, 0, 0, 16, 8, 0, ORIGIN - 16, ORIGIN - 8, Graphics.TOP | Graphics.LEFT);
        // Transforms are MIDP's Sprite numbers: 5 is TRANS_ROT90 and 6 is TRANS_ROT270.
        g.drawRegion(sheet, 16, 0, 8, 8, 5, ORIGIN + 2, ORIGIN - 4, Graphics.TOP | Graphics.LEFT);
        g.drawRegion(sheet, 0, 0, 4, 8, 6, ORIGIN, ORIGIN + 6, Graphics.TOP | Graphics.LEFT);
        assertArrayEquals(TextRendererTest.pixels(img), drawFrame(1, 0));

        try
        {
            // A missing image surfaces as a NullPointerException from the constructor, not at draw
            // time.
            new SpriteSheet("/test/sheet.spx", "/test/none.png");
            fail();
        } catch (NullPointerException expected)
        {
        }
    }

    /** Each transform as a matrix on (x, y) about the frame origin, y pointing down. */
    private static final int[][] MATRICES = {
        { 1, 0, 0, 1 }, { 1, 0, 0, -1 }, { -1, 0, 0, 1 }, { -1, 0, 0, -1 },
        { 0, 1, 1, 0 }, { 0, -1, 1, 0 }, { 0, 1, -1, 0 }, { 0, -1, -1, 0 },
    };

    @Test
    public void drawsTheFrameMirroredOrRotatedAboutItsOrigin()
    {
        int[] plain = drawFrame(1, 0);
        for (int t = 0; t < 8; t++)
        {
            // Rows follow MIDP's transform numbers: 1 flips top to bottom, 4 swaps x and y, and 5
            // turns clockwise.
            int[] m = MATRICES[t];
            int[] expected = new int[SIZE * SIZE];
            java.util.Arrays.fill(expected, 0xFFFFFFFF);
            for (int i = 0; i < plain.length; i++)
            {
                // The centre of each pixel, in half pixels from the origin, goes through the matrix.
                int x = 2 * (i % SIZE - ORIGIN) + 1;
                int y = 2 * (i / SIZE - ORIGIN) + 1;
                // x and y are odd, so the sum minus 1 is even and the halving is exact; for
                // example, pixel (32, 32) under transform 3 goes to (31, 31).
                int tx = ORIGIN + (m[0] * x + m[1] * y - 1) / 2;
                int ty = ORIGIN + (m[2] * x + m[3] * y - 1) / 2;
                expected[ty * SIZE + tx] = plain[i];
            }
            assertArrayEquals("transform " + t, expected, drawFrame(1, t));
        }
    }

    @Test
    public void drawsNothingWithoutGraphicsAndRefusesARegionPastTheImage()
    {
        // A null Graphics draws nothing and throws nothing.
        new SpriteSheet("/test/sheet.spx", "/test/sheet.png").draw(null, 0, 0, 1, 5);
        try
        {
            // The last region is 8 wide at x 20 on a 24-wide image; it is refused when drawn, not
            // when loaded.
            drawFrame(2, 0);
            fail();
        } catch (IllegalArgumentException expected)
        {
        }
    }
}
