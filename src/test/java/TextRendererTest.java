/*
 * Tests TextRenderer's static drawText and wrapText. Each drawing is compared against MIDP's own
 * drawString on an image of the same size. It also provides the pixels helper that every test here
 * and in the other test classes uses to compare images.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class TextRendererTest
{
    /** The image's pixels, row by row; the other tests read theirs through it too. */
    static int[] pixels(Image img)
    {
        int[] rgb = new int[img.getWidth() * img.getHeight()];
        // A scanlength equal to the width packs rows end to end, so pixel (x, y) sits at y * width
        // + x.
        img.getRGB(rgb, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        return rgb;
    }

    @Test
    public void drawsAtSixAnchorsInsetByOnePixelAndNothingAtOthers()
    {
        // Text takes no VCENTER, so the centred case is drawn from the top, half the font's height up.
        int half = Image.createImage(1, 1).getGraphics().getFont().getHeight() / 2;
        // Each row holds an anchor and the offset from (40, 20) at which drawString must reproduce
        // it: LEFT and RIGHT move one pixel inward, TOP one down, BOTTOM one up.
        int[][] anchors = {
            { Graphics.HCENTER | Graphics.VCENTER, 0, -half },
            { Graphics.HCENTER | Graphics.TOP, 0, 1 },
            { Graphics.LEFT | Graphics.TOP, 1, 1 },
            { Graphics.RIGHT | Graphics.TOP, -1, 1 },
            { Graphics.LEFT | Graphics.BOTTOM, 1, -1 },
            { Graphics.RIGHT | Graphics.BOTTOM, -1, -1 },
        };
        for (int i = 0; i < anchors.length; i++)
        {
            Image drawn = Image.createImage(80, 40);
            TextRenderer.drawText(drawn.getGraphics(), 0xFF0000, "Hi", 40, 20, anchors[i][0]);
            Image expected = Image.createImage(80, 40);
            Graphics g = expected.getGraphics();
            g.setColor(0xFF0000);
            g.drawString("Hi", 40 + anchors[i][1], 20 + anchors[i][2],
                    i == 0 ? Graphics.HCENTER | Graphics.TOP : anchors[i][0]);
            int[] rgb = pixels(drawn);
            assertArrayEquals("anchor " + anchors[i][0], pixels(expected), rgb);
            boolean red = false;
            for (int p = 0; p < rgb.length; p++)
            {
                red |= rgb[p] == 0xFFFF0000;
            }
            // Guards against both images being blank, which would let the equality check pass
            // without testing anything.
            assertTrue(red);
        }

        Image blank = Image.createImage(80, 40);
        int[] before = pixels(blank);
        // HCENTER with BOTTOM is not among the six anchors, so the image must come out unchanged.
        TextRenderer.drawText(blank.getGraphics(), 0xFF0000, "Hi", 40, 20, Graphics.HCENTER | Graphics.BOTTOM);
        assertArrayEquals(before, pixels(blank));
    }

    /**
     * The timeout turns a wrap loop that never advances into a failure instead of a hang.
     */
    @Test(timeout = 10000)
    public void wrapsAtBreakCharactersAndAtTheWidth()
    {
        // Both '\n' and '@' end a line, and a trailing break leaves an empty last line, giving
        // four lines.
        assertArrayEquals(new String[] { "ab", "cd", "ef", "" }, TextRenderer.wrapText("ab\ncd@ef\n", null, 100));
        assertEquals(4, TextRenderer.getLineCount());

        int width = 0;
        for (int i = 0; i < 3; i++)
        {
            // Summing the three character widths makes exactly "abc" fit, so "abcabca" splits into
            // abc, abc, a.
            width += TextRenderer.font.charWidth("abc".charAt(i));
        }
        assertArrayEquals(new String[] { "abc", "abc", "a" }, TextRenderer.wrapText("abcabca", null, width));
        assertEquals(3, TextRenderer.getLineCount());
        assertEquals(TextRenderer.getFontHeight() + 2, TextRenderer.getLineSpacing());

        // A line takes at least one character, even one of a larger font wider than the width.
        Font small = TextRenderer.font;
        // font is a shared static field, so the finally block restores it for later tests.
        TextRenderer.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        try
        {
            // A width of 1 is narrower than any character, yet each line still takes one.
            assertArrayEquals(new String[] { "a", "b" }, TextRenderer.wrapText("ab", null, 1));
        } finally
        {
            TextRenderer.font = small;
        }
    }

    @Test
    public void expandsTabsDropsDollarsAndPassesNull()
    {
        // The tab comes out as the seven spaces between a and b, the '$' vanishes from "c$d", and
        // '@' splits the lines.
        assertArrayEquals(new String[] { "a       b", "cd" }, TextRenderer.wrapText("a\tb@c$d", null, 200));
        // A null text gives a null result rather than an empty array.
        assertNull(TextRenderer.wrapText(null, null, 200));
    }
}
