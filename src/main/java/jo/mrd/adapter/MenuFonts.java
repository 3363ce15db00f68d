package jo.mrd.adapter;

import unnamed.BitmapFont;

public interface MenuFonts
{
	public static final BitmapFont menuFont = BitmapFont.load("/font.map", 0);
	public static final BitmapFont commandFont = createCommandFont();
	
	/**
	 * The first load's result is discarded, so font.map is always read before command.map.
	 */
	static BitmapFont createCommandFont()
	{
		BitmapFont.load("/font.map", 0);
		return BitmapFont.load("/command.map", 0);
	}
}
