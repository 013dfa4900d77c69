/*
 * Loads one map's data from binary resources into public arrays: loadMap reads the bounds and the
 * ground, top and sky tile layers, loadSprites reads the sprite records, and loadImages fills a
 * sparse image table for a chosen world. loadMap sets the offsetX and offsetY origin that tile and
 * sprite positions are shifted by, so it must run before loadSprites for sprites and tiles to
 * share one coordinate space. Each tile or sprite becomes a row of shorts whose first cell is a
 * type or image byte and whose next two cells are the shifted x and y. A read failure is printed
 * and stops that load, leaving any rows not yet read as zeros.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class GameMap
{


    /**
     * Decides how many layers loadMap reads: ground always, top from level 2, and sky from level 3
     * upward.
     */
    public byte level;
    /**
     * Width and height come from the second and fourth header shorts of the map file.
     */
    int mapWidth;
    int mapHeight;
    //* 地图偏移量
    private short offsetX;
    /**
     * Both offsets are subtracted from each tile and sprite position as it is read. Example:
     * offsetX 32 turns a stored x of 100 into 68.
     */
    private short offsetY;
    //* 默认坐标
    public int defaultX;
    public int defaultY;
    //* 地面平铺listData
    public short groundTiles[][];
    //* 顶层listData，可选
    public short topTiles[][];
    private int topCount;//顶层绘制次数
    //* 天空listData，可选
    public short skyTiles[][];
    //* 贴图数组
    public Image images[];
    //* 精灵总个数
    private int spriteCount;
    //* 地图可用精灵个数
    public int elementCount;
    //* 地图其他types精灵个数
    private int otherCount;
    //* 精灵数组
    public short sprites[][];

    /**
     * Only the level is kept and the start position is fixed at 100, 150; nothing is read until
     * the load methods are called.
     */
    public GameMap(byte level, int worldNo, int imgNo)
    {
        this.level = level;
        this.defaultX = 100;
        this.defaultY = 150;
    }

    /** * 读取精灵数组
     *
     * @param path
     */
    public final void loadSprites(String path)
    {
        // The file holds an int count, then 10 bytes per sprite: a type byte, x and y as ints, and
        // two more bytes.
        InputStream is = null;
        DataInputStream dis = null;

        is = path.getClass().getResourceAsStream(path);
        dis = new DataInputStream(is);
        try
        {
            spriteCount = dis.readInt();

            // Each row holds type, x, y and the two trailing bytes in that order.
            sprites = new short[spriteCount][5];
            elementCount = 0;
            for (int i = 0; i < sprites.length; i++)
            {
                sprites[i][0] = dis.readByte();
                // Types 1 to 41 count as interactive, and types above 41 as others. elementCount is
                // reset above, so it counts this file's sprites only.
                if (sprites[i][0] > 0 && sprites[i][0] <= 41)
                {
                    //可以交互的精灵
                    elementCount += 1;
                } else if (sprites[i][0] > 41)
                {
                    otherCount += 1;
                }

                // x and y are read as ints but cast to short after the offset is subtracted, so a
                // result outside the short range wraps.
                sprites[i][1] = (short) (dis.readInt() - offsetX);
                sprites[i][2] = (short) (dis.readInt() - offsetY);
                sprites[i][3] = dis.readByte();
                sprites[i][4] = dis.readByte();
            }

            dis.close();

        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /** * 读取地图数组
     *
     * @param path
     */
    public final void loadMap(String path)
    {
        // The file starts with four shorts: offsetX, mapWidth, offsetY and mapHeight, in that
        // order.
        InputStream is;
        DataInputStream dis;

        is = path.getClass().getResourceAsStream(path);
        dis = new DataInputStream(is);

        try
        {
            //size :short*4
            short bounds[] = new short[4];
            for (int i = 0; i < bounds.length; i++)
            {
                bounds[i] = dis.readShort();
            }

            offsetX = bounds[0];
            mapWidth = bounds[1];
            offsetY = bounds[2];
            mapHeight = bounds[3];

            // Each tile record is six bytes: an image byte, x and y as shorts, and a last byte,
            // with x and y shifted by the offsets just read.
            int groundCount = dis.readInt();
            groundTiles = new short[groundCount][4];
            for (int i = 0; i < groundTiles.length; i++)
            {
                groundTiles[i][0] = dis.readByte();

                groundTiles[i][1] = (short) (dis.readShort() - offsetX);
                groundTiles[i][2] = (short) (dis.readShort() - offsetY);
                groundTiles[i][3] = dis.readByte();
            }

            // The layer blocks follow each other in the file, so top and sky blocks come after the
            // ground block; at level 1 anything after the ground block is not read.
            if (level > 1)
            {
                topCount = dis.readInt();
                topTiles = new short[topCount][4];
                for (int i = 0; i < topTiles.length; i++)
                {
                    topTiles[i][0] = dis.readByte();
                    topTiles[i][1] = (short) (dis.readShort() - offsetX);
                    topTiles[i][2] = (short) (dis.readShort() - offsetY);
                    topTiles[i][3] = dis.readByte();
                }
            }
            if (level > 2)
            {
                int skyCount = dis.readInt();
                skyTiles = new short[skyCount][4];
                for (int i = 0; i < skyTiles.length; i++)
                {
                    skyTiles[i][0] = dis.readByte();
                    skyTiles[i][1] = (short) (dis.readShort() - offsetX);
                    skyTiles[i][2] = (short) (dis.readShort() - offsetY);
                    skyTiles[i][3] = dis.readByte();
                }
            }

            dis.close();

        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /** * 读取贴图
     *
     * @param path
     */
    public final void loadImages(String path, int worldNo, int imgNo)
    {
        // The table is sized by imgNo, and only the indices listed for the world get an image; the
        // rest stay null. imgNo must exceed the highest index that world uses, e.g. at least 26
        // for world 1, or the store throws ArrayIndexOutOfBoundsException, which is not caught
        // here.
        images = new Image[imgNo];
        try
        {
            // Each file is named by its two-digit index after path, so index 4 loads path +
            // 04.png. A worldNo outside 0 to 3 loads nothing.
            switch (worldNo)
            {
                case 0:
                    images[0] = Image.createImage(path + "00.png");
                    images[4] = Image.createImage(path + "04.png");
                    images[5] = Image.createImage(path + "05.png");
                    images[6] = Image.createImage(path + "06.png");
                    images[7] = Image.createImage(path + "07.png");
                    images[8] = Image.createImage(path + "08.png");
                    images[9] = Image.createImage(path + "09.png");
                    images[14] = Image.createImage(path + "14.png");
                    images[15] = Image.createImage(path + "15.png");
                    images[16] = Image.createImage(path + "16.png");
                    images[23] = Image.createImage(path + "23.png");
                    break;
                case 1:
                    images[2] = Image.createImage(path + "02.png");
                    images[3] = Image.createImage(path + "03.png");
                    images[4] = Image.createImage(path + "04.png");
                    images[7] = Image.createImage(path + "07.png");
                    images[8] = Image.createImage(path + "08.png");
                    images[10] = Image.createImage(path + "10.png");
                    images[11] = Image.createImage(path + "11.png");
                    images[12] = Image.createImage(path + "12.png");
                    images[13] = Image.createImage(path + "13.png");
                    images[14] = Image.createImage(path + "14.png");
                    images[18] = Image.createImage(path + "18.png");
                    images[23] = Image.createImage(path + "23.png");
                    images[24] = Image.createImage(path + "24.png");
                    images[25] = Image.createImage(path + "25.png");
                    break;
                case 2:
                    images[2] = Image.createImage(path + "02.png");
                    images[7] = Image.createImage(path + "07.png");
                    images[10] = Image.createImage(path + "10.png");
                    images[11] = Image.createImage(path + "11.png");
                    images[12] = Image.createImage(path + "12.png");
                    images[13] = Image.createImage(path + "13.png");
                    images[15] = Image.createImage(path + "15.png");
                    images[17] = Image.createImage(path + "17.png");
                    images[19] = Image.createImage(path + "19.png");
                    images[21] = Image.createImage(path + "21.png");
                    images[22] = Image.createImage(path + "22.png");
                    break;
                case 3:
                    images[0] = Image.createImage(path + "00.png");
                    images[1] = Image.createImage(path + "01.png");
                    images[2] = Image.createImage(path + "02.png");
                    images[5] = Image.createImage(path + "05.png");
                    images[6] = Image.createImage(path + "06.png");
                    images[7] = Image.createImage(path + "07.png");
                    images[14] = Image.createImage(path + "14.png");
                    images[15] = Image.createImage(path + "15.png");
                    images[16] = Image.createImage(path + "16.png");
                    break;
            }



        } catch (IOException ex)
        {
            // A failing image ends the switch there, so the world's later indices stay null.
            ex.printStackTrace();
        }
    }
}
