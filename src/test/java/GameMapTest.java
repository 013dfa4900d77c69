/*
 * Checks what GameMap loads from the test resources. For levels 1 to 3 it checks which layers
 * appear. It checks how loadSprites replaces the sprites and recounts elements, and which tile
 * slots loadImages fills for a world.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Reads the files of src/test/resources/test: map.dat has the offsets (200, 100), a 640x480 map,
 * two ground, one top and two sky entries; sprites1.dat has sprites of types 0, 1, 41 and 42,
 * sprites2.dat one of type 20; tiles/ holds world 3's tiles, tile NN being NN+1 pixels wide.
 */
@RunWith(HostRunner.class)
public class GameMapTest
{
    private static GameMap load(int level)
    {
        // The level given here decides which layers loadMap fills: level 1 reads ground only, 2
        // adds top, 3 adds sky.
        GameMap map = new GameMap((byte) level, 3, 17);
        map.loadMap("/test/map.dat");
        return map;
    }

    @Test
    public void loadsTheLayersThatTheLevelHas()
    {
        GameMap map = load(1);
        assertEquals(640, map.mapWidth);
        assertEquals(480, map.mapHeight);
        assertEquals(100, map.defaultX);
        assertEquals(150, map.defaultY);
        // Each layer entry is four shorts, and a layer the level lacks stays null rather than
        // becoming an empty array.
        assertArrayEquals(new short[][] { { 3, 32, 16, 1 }, { 4, 64, 48, 0 } }, map.groundTiles);
        assertNull(map.topTiles);
        assertNull(map.skyTiles);

        map = load(2);
        assertArrayEquals(new short[][] { { 5, 100, 10, 2 } }, map.topTiles);
        assertNull(map.skyTiles);

        map = load(3);
        assertEquals(2, map.groundTiles.length);
        assertEquals(1, map.topTiles.length);
        assertArrayEquals(new short[][] { { 6, -20, -10, 0 }, { 7, 200, 200, 1 } }, map.skyTiles);
    }

    @Test
    public void loadsSpritesRelativeToTheMapAndCountsTypes1To41()
    {
        GameMap map = load(3);
        map.loadSprites("/test/sprites1.dat");
        assertArrayEquals(new short[][] { { 0, 10, 10, 0, 0 }, { 1, 300, 200, 7, 8 },
                { 41, 20, 20, 0, 0 }, { 42, 30, 30, 0, 0 } }, map.sprites);
        // Of types 0, 1, 41 and 42, only 1 and 41 fall within 1 to 41, which gives 2, so both
        // bounds are inclusive.
        assertEquals(2, map.elementCount);

        map.loadSprites("/test/sprites2.dat");
        // A second load replaces the sprite array and the count rather than adding to them; the
        // single type 20 gives 1.
        assertArrayEquals(new short[][] { { 20, 50, 50, 1, 2 } }, map.sprites);
        assertEquals(1, map.elementCount);
    }

    @Test
    public void loadsTheTilesThatTheWorldLists()
    {
        GameMap map = load(1);
        map.loadImages("/test/tiles/", 3, 17);
        // Commas on both sides keep a number from matching inside another, such as 1 inside 14 or
        // 15.
        String listed = ",0,1,2,5,6,7,14,15,16,";
        for (int i = 0; i < 17; i++)
        {
            if (listed.indexOf("," + i + ",") >= 0)
            {
                // Tile NN is NN+1 pixels wide, so the width proves that slot i holds its own file.
                assertEquals(i + 1, map.images[i].getWidth());
            }
            else
            {
                assertNull(map.images[i]);
            }
        }
    }

    @Test
    public void keepsTheTilesLoadedBeforeAMissingOne()
    {
        GameMap map = load(1);
        // World 0 lists 00.png, then 04.png, which the folder lacks.
        map.loadImages("/test/tiles/", 0, 24);
        // The array keeps all 24 slots even though loading stops at the first missing file,
        // leaving only 00.png in slot 0.
        assertEquals(24, map.images.length);
        assertEquals(1, map.images[0].getWidth());
        for (int i = 1; i < 24; i++)
        {
            assertNull(map.images[i]);
        }
    }
}
