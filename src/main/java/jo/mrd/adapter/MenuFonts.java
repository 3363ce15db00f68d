package jo.mrd.adapter;

import unnamed.BitmapFont;

/**
 * menuFont is declared first, so font.map is always read before command.map.
 */
public interface MenuFonts
{
	public static final BitmapFont menuFont = BitmapFont.load("/font.map", 0);
	public static final BitmapFont commandFont = BitmapFont.load("/command.map", 0);
}
