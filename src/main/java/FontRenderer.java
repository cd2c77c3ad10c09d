import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font: one row of fixed size glyphs in the order of a character set.
 */
public final class FontRenderer
{
	public int	charWidth;
	public int	spacing;
	private int	charHeight;
	private String	chars;
	private Image	image;
	private boolean	upperCase;

	/**
	 * Takes the glyph image and its character set.
	 *
	 * @param chars the characters in the order of the glyphs
	 * @param image one row of glyphs
	 * @param charWidth the width of a glyph
	 * @param charHeight the height of a glyph
	 * @param upperCase draw the texts in upper case
	 */
	public final void load(String chars, Image image, int charWidth, int charHeight, boolean upperCase)
	{
		this.chars = chars;
		this.image = image;
		this.charWidth = charWidth;
		this.charHeight = charHeight;
		this.upperCase = upperCase;
		spacing = charWidth;
	}

	/**
	 * Draws a text; characters not in the set leave their cell empty.
	 */
	public final void drawText(String text, int x, int y, Graphics g)
	{
		if( upperCase ) text = text.toUpperCase();
		// save the previous clipping
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		for(int i=0;i<text.length();i++)
		{
			int index = chars.indexOf(text.charAt(i));
			if( index >= 0 )
			{
				g.setClip(x,y,charWidth,charHeight);
				g.drawImage(image,x - index * charWidth,y,Graphics.LEFT | Graphics.TOP);
			}
			x += spacing;
		}
		// restore the clipping
		g.setClip(clipX,clipY,clipWidth,clipHeight);
	}
}
