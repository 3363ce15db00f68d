/*
 * Stand-in for the Nokia UI API's DirectGraphics, a device API that no registry serves. It wraps a
 * MIDP Graphics; MIDP has no alpha, so the colour's alpha byte is dropped.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public final class DirectGraphics
{
	private final Graphics graphics;

	DirectGraphics(Graphics graphics)
	{
		this.graphics = graphics;
	}

	public void setARGBColor(int argb)
	{
		// Nokia's honours alpha where supported; here translucent colours paint opaque.
		graphics.setColor(argb & 0xFFFFFF);
	}
}
