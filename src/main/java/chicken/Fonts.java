/*
 * Bitmap fonts load once when the class initializes; mainFont and defaultFont read font.map the
 * same way, accentFont uses 3, and fontHeight relies on mainFont being declared above it.
 */
package chicken;

import unnamed.BitmapFont;
import unnamed.IntPair;
import unnamed.Screen;

public final class Fonts
{
	public static final IntPair textLayout = new IntPair(6, 117);

	public static final BitmapFont mainFont = BitmapFont.load("/font.map", 0);
	public static final BitmapFont accentFont = BitmapFont.load("/font.map", 3);
	public static final BitmapFont defaultFont = BitmapFont.load("/font.map", 0);
	public static final BitmapFont commandFont = BitmapFont.load("/command.map", 0);

	public static final int fontHeight = Screen.getFontHeight(mainFont);

	public Fonts()
	{
	}
}
