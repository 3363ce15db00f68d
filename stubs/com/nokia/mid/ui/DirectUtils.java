/*
 * Stand-in for the Nokia UI API's DirectUtils, a device API that no registry serves. It holds only
 * the member that the game calls and hands the drawing on to MIDP's Graphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public final class DirectUtils
{
	public static DirectGraphics getDirectGraphics(Graphics g)
	{
		// Nokia's DirectGraphics also draws; this one offers only setARGBColor.
		return new DirectGraphics(g);
	}
}
