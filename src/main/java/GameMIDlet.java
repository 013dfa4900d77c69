import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The game's start: loads a map with all three layers, its sprites, world 0's tiles and a sprite
 * sheet from the resources, and shows a frame of the sheet under each transform and what the map
 * holds.
 */
public class GameMIDlet extends MIDlet
{
    private GameMap map;
    private SpriteSheet sheet;

    protected void startApp()
    {
        // Level 3 makes loadMap read ground, top and sky; GameMapTest shows level 1 leaves top and
        // sky null, and level 2 leaves sky null.
        map = new GameMap((byte) 3, 0, 24);
        map.loadMap("/map.dat");
        map.loadSprites("/sprites.dat");
        // Loading stops at the first tile world 0 lists but the folder lacks; later slots stay
        // null.
        map.loadImages("/world0/", 0, 24);
        sheet = new SpriteSheet("/hero.spx", "/hero.png");
        Display.getDisplay(this).setCurrent(new Screen());
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
    }

    class Screen extends Canvas
    {
        protected void paint(Graphics g)
        {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, getWidth(), getHeight());
            for (int t = 0; t < 8; t++)
            {
                // Two rows of four, 44 apart across and 36 down, so transform 5 lands at (66, 56).
                sheet.draw(g, 22 + t % 4 * 44, 20 + t / 4 * 36, 0, t);
            }
            // Each @ starts a new line.
            String[] lines = TextRenderer.wrapText("Ground " + map.groundTiles.length
                    + ", top " + map.topTiles.length + ", sky " + map.skyTiles.length
                    + "@Sprites " + map.sprites.length + ", interactive " + map.elementCount
                    + "@Start (" + map.defaultX + ", " + map.defaultY + ")", null, getWidth() - 2);
            for (int i = 0; i < TextRenderer.getLineCount(); i++)
            {
                // Lines are getLineSpacing apart, which is the font height plus 2.
                TextRenderer.drawText(g, 0x000000, lines[i], 0, 80 + i * TextRenderer.getLineSpacing(),
                        Graphics.LEFT | Graphics.TOP);
            }
        }
    }
}
