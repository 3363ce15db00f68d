/*
 * Stand-in for the Nokia UI API's DeviceControl, a device API that no registry serves. The
 * emulated phone has no backlight to drive, so the call only records the level it was asked for.
 */
package com.nokia.mid.ui;

public final class DeviceControl
{
	private static int lightLevel = 0;

	public static void setLights(int light, int level)
	{
		// Nokia's call sets the given light; this one only keeps the level and ignores light.
		lightLevel = level;
	}
}
