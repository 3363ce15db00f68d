/*
 * Concrete MIDlet: its constructor records itself as the static instance, fixes the 240 by 320
 * size values and installs SplashScene with one splash image, after the MainAdapter constructor
 * has already loaded paks and parsed the XML. drawProgress paints the loading bar, and nextScene
 * and showMainMenu both hand over the Scenes singleton. Paused and landScapeMSG are static state
 * that SplashScene reads and writes.
 */
package chicken;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jo.mrd.adapter.MainAdapter;
import jo.mrd.adapter.SplashScene;

import unnamed.MainCanvas;
import unnamed.GameState;
import unnamed.Resources;
import unnamed.Screen;
import unnamed.Scenes;
import unnamed.Color;

public class Main extends MainAdapter
{
	private static Main current = null;

	private Image winImage;

	public static int MIDLET_WIDTH, MIDLET_HEIGHT;

	public static Main instance()
	{
		return current;
	}

	public static void main(String[] ops)
	{
		new Main();
	}

	public Main()
	{
		current = this;

		MIDLET_WIDTH = 240;
		MIDLET_HEIGHT = 320;

		this.setSplash(SplashScene.getInstance());
		SplashScene.getInstance().setImagePaths(new String[] { "/splash.png" });

		setIcon(Resources.loadImage("/icon.png"));
	}

	public void loadingFinished()
	{
		// Drops the cached image; drawProgress reloads it if called again.
		winImage = null;
	}

	public void drawProgress(Graphics g, int progress)
	{
		int winW = Screen.getCenterX();

		MainCanvas.getInstance();
		MainCanvas.resetClip(g);

		final int bgColor = 0;
		Screen.fillTranslucentRect(g, 0, 0, Screen.getScreenWidth(), Screen.getScreenHeight(), 207, bgColor);

		// The bar sits one eighth of the height above the bottom, e.g. 320 - 40 = 280.
		int barY = Screen.getScreenHeight() - (Screen.getScreenHeight() >> 3);

		final int barBorderWidthV = 2;
		final int barBorderWidthH = 2;

		// Two-pixel coloured border, then a black inset one pixel smaller on each side, then the
		// fill.
		Screen.fillTranslucentRect(g, (Screen.getScreenWidth() - winW) / 2 - barBorderWidthV, barY - barBorderWidthH, winW + barBorderWidthV * 2, 4 + barBorderWidthH * 2, 255, 0x1D5672);
		Screen.fillTranslucentRect(g, (Screen.getScreenWidth() - winW) / 2 - (barBorderWidthV / 2), barY - (barBorderWidthH / 2), winW + barBorderWidthV, 4 + barBorderWidthH, 255, 0);

		// Multiplying before dividing keeps small values: a 120-pixel bar at progress 50 fills 120
		// * 50 / 100 = 60 pixels.
		int lineW = winW * progress / 100;
		Screen.fillTranslucentRect(g, (Screen.getScreenWidth() - winW) / 2, barY, lineW, 4, 255, Color.primary);

		if (winImage == null)
		{
			winImage = Resources.loadImage("/win.png");
		}

		if (winImage != null)
		{
			Screen.drawImage(g, winImage, Screen.getCenterX(), Screen.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	public GameState nextScene()
	{
		return Scenes.getInstance();
	}

	public void startGame()
	{
	}

	public void showMainMenu()
	{
		MainCanvas.getInstance().setScene(Scenes.getInstance());
	}
	public static boolean Paused = false;
	public static Vector landScapeMSG = new Vector();
}
