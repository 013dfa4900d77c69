/*
 * Draws animation frames built from rectangular regions of one image, with an optional whole-frame
 * flip or rotation. The constructor reads the region and frame tables from a binary resource and
 * loads the image. draw looks a frame up, places each of its blocks relative to the given point,
 * combines the block's own transform with the frame transform through the transforms table, and
 * passes each block to drawRegion. drawRegion does the job of MIDP's Graphics.drawRegion through
 * Nokia's DirectGraphics: it clips to the destination rectangle and draws the whole image shifted
 * beneath it.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class SpriteSheet {
    private Image image;
    /**
     * Each frame row holds six header shorts, then four per block: region index, x and y offset
     * from the draw point, and the block's own transform.
     */
    private short[][] frames;
    /**
     * Each region is x, y, width and height within the image.
     */
    private short[][] regions;
    private int frameCount=0;
    private int regionCount=0;
    private boolean loaded;
    public SpriteSheet(String infoPath,String imagePath) {
        Image img = null;
        try {
            img = Image.createImage(imagePath);
        } catch (Exception e) {
            System.out.println("can't load spx image\n");
        }
        // The data is read even when the image failed, and only then is the NullPointerException
        // thrown, so a missing image makes construction fail.
        loadData(infoPath);
        if (img == null) {
            throw new NullPointerException();
        }
        image = img;
        loaded = true;
    }

    private void loadData(String filename)
    {
        InputStream is;
        DataInputStream dis;
        try
        {
            is=getClass().getResourceAsStream(filename);
            dis=new DataInputStream(is);
            // File layout: a short region count, four shorts per region, a short frame count, then
            // for each frame a short block count, six header shorts and four shorts per block.
            regionCount=dis.readShort();
            regions=new short[regionCount][4];
            for(short k=0;k<regionCount;k++)
            {
                regions[k][0]=dis.readShort();
                regions[k][1]=dis.readShort();
                regions[k][2]=dis.readShort();
                regions[k][3]=dis.readShort();
            }
            frameCount=dis.readShort();
            frames=new short[frameCount][];
            for(short k=0;k<frameCount;k++)
            {
                short blocks = dis.readShort();
                // The length is 6 plus 4 per block; 3 blocks give 18 shorts.
                frames[k]=new short[(short)((blocks<<2)+6)];
                // draw takes the block count from header slot 1 rather than from the count read
                // above, so the file must store the same number in both places.
                frames[k][0]=dis.readShort();
                frames[k][1]=dis.readShort();
                frames[k][2]=dis.readShort();
                frames[k][3]=dis.readShort();
                frames[k][4]=dis.readShort();
                frames[k][5]=dis.readShort();
                int off=6;
                for(short i=0;i<blocks;i++)
                {
                    frames[k][off+0]=dis.readShort();
                    frames[k][off+1]=dis.readShort();
                    frames[k][off+2]=dis.readShort();
                    frames[k][off+3]=dis.readShort();
                    off+=4;
                }
            }
            is.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * The row is the block's own transform and the column is the frame's transform, both as Sprite
     * TRANS_ values; the cell is the single transform equal to applying both. Example: a mirrored
     * block (2) in a mirrored frame (2) gives 0 and is drawn unchanged.
     */
    private static int[][] transforms = 
        {
            {  0,  1,  2,  3,  4,  5,  6,  7 },
            {  1,  0,  3,  2,  5,  4,  7,  6 }, 
            {  2,  3,  0,  1,  6,  7,  4,  5 },
            {  3,  2,  1,  0,  7,  6,  5,  4 },
            {  4,  6,  5,  7,  0,  2,  1,  3 },
            {  5,  7,  4,  6,  1,  3,  0,  2 },
            {  6,  4,  7,  5,  2,  0,  3,  1 },
            {  7,  5,  6,  4,  3,  1,  2,  0 },
        };

    /**
     * index must name a loaded frame and transform must be 0 to 7; (x, y) is the frame origin that
     * block offsets are added to.
     */
    public final void draw(Graphics g, int x, int y, int index,int transform) 
    {
        if (g == null) {
            System.out.println("NullPointerException()");
            return;
        }

        if(!loaded)
        {
            return;
        }

        // Without a frame transform, each block is drawn at its offset with its own transform
        // unchanged.
        if(transform==0)
        {
            short blocks = frames[index][1];
            int off=6;
            for(int k=0;k<blocks;k++)
            {
                short regnum=frames[index][off+0];
                int xx=frames[index][off+1]+x;
                int yy=frames[index][off+2]+y;
                short trts=frames[index][off+3];
                short rx = regions[regnum][0];
                short ry = regions[regnum][1];
                short rw = regions[regnum][2];
                short rh = regions[regnum][3];
                // With TOP|LEFT, xx and yy are the block's top-left corner.
                drawRegion(g,image,rx,ry,rw,rh,trts,xx,yy,Graphics.TOP|Graphics.LEFT);
                off+=4;
            }
            return;
        }
        short blocks = frames[index][1];
        int off=6;
        for(int k=0;k<blocks;k++)
        {
            short regnum=frames[index][off+0];
            int xx=frames[index][off+1]+x;
            int yy=frames[index][off+2]+y;
            short trts=frames[index][off+3];
            short rx = regions[regnum][0];//region x 
            short ry = regions[regnum][1];//region y 
            int rw,rh;
            
            // rw and rh become the block's size on screen, with width and height swapped when the
            // block's own transform turns it a quarter.
            switch(trts)
            {
            case 4:
            case 5:
            case 6:
            case 7:
                rw = regions[regnum][3];
                rh = regions[regnum][2];
            break;
            case 0:
            case 1:
            case 2:
            case 3:
            default: 
                rw = regions[regnum][2];
                rh = regions[regnum][3];
            break;
            }
            
            // ox and oy are the block's offset negated. Each case mirrors the block across the
            // point (x, y) and swaps axes for transforms 4 to 7. Example for transform 2 with
            // offset 10 and rw 20: the block spanned x+10 to x+30 and now spans x-30 to x-10.
            int ox = x - xx;
            int oy = y - yy;
            int newtrts = transforms[trts][transform];
            switch(transform)
            {
            case 1:
                yy = y - (rh-oy);
            break;
            case 2:
                xx = x - (rw-ox);
            break;
            case 3:
                xx = x - (rw-ox);
                yy = y - (rh-oy);
            break;
            case 4:
                xx = x - oy;
                yy = y - ox;
            break;
            case 5:
                xx = x - (rh-oy);
                yy = y - ox;
            break;
            case 6:
                xx = x - oy;
                yy = y - (rw-ox);
            break;
            case 7:
                xx = x - (rh-oy);
                yy = y - (rw-ox);
            break;
            }
            
            // drawRegion expects source dimensions, so the on-screen size is swapped back when the
            // block's own transform swaps axes.
            switch(trts)
            {
            case 4:
            case 5:
            case 6:
            case 7:
                int tmp = rw;
                rw = rh;
                rh = tmp;//swap rw,rh
            break;
            case 0:
            case 1:
            case 2:
            case 3:
            default: 
                /*do nothing*/
            break;
            }
            drawRegion(g,image,rx,ry,rw,rh,newtrts,xx,yy,Graphics.TOP|Graphics.LEFT);//draw region
            off+=4;
        }
    }



    /**
     * Takes the arguments of Graphics.drawRegion, with transform as a Sprite TRANS_ value and the
     * anchor applied to the transformed rectangle.
     */
    private static void drawRegion(Graphics g, Image image,
                                   int x_src, int y_src,
                                   int width, int height,
                                   int transform,
                                   int x_dest, int y_dest,
                                   int anchor) {
        if ((g == null) || (image == null)) {
            throw new NullPointerException();
        }

        if ((transform < 0) || (transform > 7)) {
            throw new IllegalArgumentException();
        }

        // The source rectangle must lie wholly inside the image.
        if ((width < 0) || (height < 0) ||
            (x_src < 0) || (y_src < 0) ||
            (x_src + width > image.getWidth()) ||
            (y_src + height > image.getHeight())) {
            throw new IllegalArgumentException();
        }

        /* save clip */
        int clip_x = g.getClipX();
        // The caller's clip is saved because clipRect below narrows it, and it is restored before
        // each return.
        int clip_y = g.getClipY();
        int clip_width = g.getClipWidth();
        int clip_height = g.getClipHeight();

        // calculate clip
        if ((transform & 4) != 0) {
            // When bit 4 is set the axes swap, so the drawn area is height wide and width tall,
            // and the anchor shifts use those sides.
            if (anchor != 0) {
                if ((anchor & Graphics.BOTTOM) != 0) {
                    y_dest -= width;
                }
                if ((anchor & Graphics.RIGHT) != 0) {
                    x_dest -= height;
                }
                if ((anchor & Graphics.HCENTER) != 0) {
                    x_dest -= (height / 2);
                }
                if ((anchor & Graphics.VCENTER) != 0) {
                    y_dest -= (width / 2);
                }
            }
            // clipRect intersects with the current clip, so only the destination rectangle, within
            // the caller's clip, gets painted.
            g.clipRect(x_dest, y_dest, height, width);
        } else {
            if (anchor != 0) {
                if ((anchor & Graphics.BOTTOM) != 0) {
                    y_dest -= height;
                }
                if ((anchor & Graphics.RIGHT) != 0) {
                    x_dest -= width;
                }
                if ((anchor & Graphics.HCENTER) != 0) {
                    x_dest -= (width / 2);
                }
                if ((anchor & Graphics.VCENTER) != 0) {
                    y_dest -= (height / 2);
                }
            }
            g.clipRect(x_dest, y_dest, width, height);
        }

        // xx and yy give where the source region sits inside the whole image after the transform;
        // drawing the image at the destination minus that point puts the region on the
        // destination.
        int transformDegree = 0;
        int xx = 0;
        int yy = 0;

        switch (transform) {
            case Sprite.TRANS_NONE:
                g.drawImage(image, x_dest - x_src, y_dest - y_src, 0);
                g.setClip(clip_x, clip_y, clip_width, clip_height);
                return;
            case Sprite.TRANS_MIRROR_ROT180:
                xx = x_src;
                yy = image.getHeight() - (y_src + height);
                transformDegree = com.nokia.mid.ui.DirectGraphics.FLIP_HORIZONTAL |
                    com.nokia.mid.ui.DirectGraphics.ROTATE_180;
                break;
            case Sprite.TRANS_MIRROR:
                // Example: image width 100 and a region at x 10 with width 20; once mirrored the
                // region starts at 100 - 30 = 70, so the image is drawn 70 pixels left of x_dest.
                xx = image.getWidth() - (x_src + width);
                yy = y_src;
                transformDegree = com.nokia.mid.ui.DirectGraphics.FLIP_HORIZONTAL;
                break;
            case Sprite.TRANS_ROT180:
                xx = image.getWidth() - (x_src + width);
                yy = image.getHeight() - (y_src + height);
                transformDegree = com.nokia.mid.ui.DirectGraphics.ROTATE_180;
                break;
            case Sprite.TRANS_MIRROR_ROT270:
                xx = y_src;
                yy = x_src;
                transformDegree = com.nokia.mid.ui.DirectGraphics.ROTATE_270 |
                    com.nokia.mid.ui.DirectGraphics.FLIP_HORIZONTAL;
                break;
            // DirectGraphics turns counter-clockwise while Sprite's rotations turn clockwise, so a
            // Sprite quarter turn maps to the opposite DirectGraphics rotation.
            case Sprite.TRANS_ROT90:
                xx = image.getHeight() - (y_src + height);
                yy = x_src;
                transformDegree = com.nokia.mid.ui.DirectGraphics.ROTATE_270;
                break;
            case Sprite.TRANS_ROT270:
                xx = y_src;
                yy = image.getWidth() - (x_src + width);
                transformDegree = com.nokia.mid.ui.DirectGraphics.ROTATE_90;
                break;
            case Sprite.TRANS_MIRROR_ROT90:
                xx = image.getHeight() - (y_src + height);
                yy = image.getWidth() - (x_src + width);
                transformDegree = com.nokia.mid.ui.DirectGraphics.ROTATE_90 |
                    com.nokia.mid.ui.DirectGraphics.FLIP_HORIZONTAL;
                break;
        }
        
        // Flipped and rotated draws go through DirectGraphics; anchor 0 places the transformed
        // image by its top-left corner.
        DirectGraphics dg = com.nokia.mid.ui.DirectUtils.getDirectGraphics(g);

        dg.drawImage(image, x_dest - xx, y_dest - yy,
                     0, transformDegree);

        g.setClip(clip_x, clip_y, clip_width, clip_height);

    }
}
