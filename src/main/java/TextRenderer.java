/*
 * Draws and wraps text using one shared static font. wrapText splits a string into lines no wider
 * than a pixel width, honouring break markers, and records how many lines it produced; drawText
 * paints one line at a chosen anchor. All state is static, so getLineCount reports on the most
 * recent wrapText call that got past its null check.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextRenderer 
{   
    private final static Font defaultFont   = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * font can be replaced and wrapText measures with it, while cjkWidth keeps the width measured
     * from the default font at class load.
     */
    public static Font font = defaultFont;
    /**
     * The width of one CJK character, the smallest width wrapText accepts, so a line can always
     * hold at least one such character.
     */
    private static byte cjkWidth            = (byte)font.stringWidth("我");   
    private static int lineCount = 0;
    
    
    public static int getLineSpacing()
    {
        // Leaves a two-pixel gap between lines.
        return font.getHeight()+2;
    }  
     
    public static int getFontHeight()
    {
        return font.getHeight();
    }  

    public static void drawText(Graphics g,
                                int color,
                                String s,
                                int x, int y,
                                int anchor)
    {    
        // Only these six anchors draw anything; any other anchor draws nothing. Each case insets
        // the text by 1 pixel from the anchored edges. drawString takes no VCENTER, so centred
        // text is drawn from the top, half the font's height above y.
        switch (anchor)
        {
            case Graphics.HCENTER | Graphics.VCENTER:
                g.setColor(color);
                g.drawString(s, x, y - g.getFont().getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
                break;
            case Graphics.HCENTER | Graphics.TOP:
                g.setColor(color);
                g.drawString(s, x, y + 1, anchor);
                break;
            case Graphics.LEFT | Graphics.TOP:
                g.setColor(color);
                g.drawString(s, x + 1, y + 1, Graphics.LEFT | Graphics.TOP);
                break;
            case Graphics.RIGHT | Graphics.TOP:
                g.setColor(color);
                g.drawString(s, x - 1, y + 1, Graphics.RIGHT | Graphics.TOP);
                break;
            case Graphics.LEFT | Graphics.BOTTOM:
                g.setColor(color);
                g.drawString(s, x + 1, y - 1, Graphics.LEFT | Graphics.BOTTOM);
                break;
            case Graphics.RIGHT | Graphics.BOTTOM:
                g.setColor(color);
                g.drawString(s, x - 1, y - 1, Graphics.RIGHT | Graphics.BOTTOM);
                break;
        } 
    }


    public static String[] wrapText(String original, String searchChars, int width)
    {
        // A null input returns null and leaves lineCount as it was.
        if(original==null)return null;
        if(width<cjkWidth)
        {
            width=cjkWidth;
        }
        int h=0;int i=0;
        String s=original;
        Vector v=new Vector();
        char ch=0;
        StringBuffer sb = new StringBuffer(original);
        // s shrinks from the front as each line is emitted, so i and h restart at 0 for the next
        // line.
        while(s.length()>i)
        {
            ch=s.charAt(i);
            switch(ch)
            {
                // Both newline and @ force a break and are dropped; a break at the very end gives
                // a trailing empty line, so ab followed by a newline yields ab and an empty
                // string.
                case '\n':
                h=i;
                v.addElement(s.substring(0,h));
                s=s.substring(h+1);
                h=0;i=0;
                break;
                // A tab becomes seven spaces in place; i does not move, so those spaces are then
                // measured like any other character. sb is only a scratch buffer.
                case '\t':
                sb.delete(0,sb.length());
                sb.append(s);
                sb.deleteCharAt(i);
                sb.insert(i, "       ");
                s = sb.toString();
                break;
                case '@':
                h=i;
                v.addElement(s.substring(0,h));
                s=s.substring(h+1);
                h=0;i=0;
                break;
                 // $ is removed without a break; the following character moves into position i and
                 // is read on the next pass.
                 case '$':
                System.out.println("OK");
                sb.delete(0,sb.length());
                sb.append(s);
                sb.deleteCharAt(i);
                s = sb.toString();
                break;
               default:
                   // h is the pixel width of the characters kept so far on this line, and i is
                   // their count. A line keeps at least one character, even one wider than width.
                   if(i>0 && h+font.charWidth(ch)>width)
                   {
                       // Example with width 30 and 10-pixel characters: abcdefg gives abc and def
                       // here, and g after the loop.
                       h=i;
                       v.addElement(s.substring(0,h));
                       s=s.substring(h);
                       h=0;i=0;
                   }
                   else
                   {
                       h+=font.charWidth(ch);
                       i++;
                   }
                   break;
            }
        }
        // The remainder, possibly empty, is always added as the last line.
        v.addElement(s);
        String lines[]=new String[v.size()];
        // Stored for getLineCount.
        lineCount = v.size();
        v.copyInto(lines);
        return lines;
    }

    public static int getLineCount()
    {
        return lineCount;
    }
}
