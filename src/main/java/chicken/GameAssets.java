/*
 * Holds menu and game images, sprites, fonts and sounds in static fields that scenes read
 * directly. loadMenu and loadGame fill them, mostly only where a field is still null so a repeat
 * call reuses the cache, and report rising values through MainCanvas.setProgress between steps.
 * Sprites come from the defs element of the config DOM via Main.currentDom, so the MainAdapter
 * constructor must have parsed config.xml first. The unload methods drop references and release
 * sounds without null checks, so each expects its load method to have run.
 */
package chicken;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;

import unnamed.MainCanvas;
import unnamed.Resources;
import unnamed.BitmapFont;
import unnamed.Sound;
import unnamed.Sprite;
import unnamed.XmlNode;

public final class GameAssets
{
	//
	//         MENU SCENE ASSETS
	//
	public static Image menuBackground = null;
	/**
	 * Reassigned on every loadMenu, with no null check, and left set by unloadMenu.
	 */
	public static Sprite eggsMenuSprite = null;
	public static Image mrdLogo = null;
	public static Image operatorLogo = null;
	private static Sound menuMusic = null;
	
	
	//
	//         GAME SCENE ASSETS
	//
	public static Image gameBackground = null;
	public static Image eggImage = null;
	public static Image goldEggImage = null;
	public static Image winImage = null;
	public static Image winnerImage = null;
	public static Image finishImage = null;
	public static Image loseImage = null;
	public static Image resultScreenImage = null;
	public static Image scoreboardImage = null;
	public static Image skgamerImage = null;
	public static Image gameOverImage = null;
	public static Sprite basketSprite = null;
	public static Sprite chickenSprite = null;
	public static Sprite starSprite = null;
	public static Sprite chuteSprite = null;
	/**
	 * Loaded by loadMenu rather than loadGame, and never cleared by either unload method.
	 */
	public static Sprite arrowsSprite = null;
	/**
	 * Like starSprite, the three fonts survive unloadGame, so a later loadGame keeps the existing
	 * instances.
	 */
	public static BitmapFont scoreFont = null;
	public static BitmapFont valueFont = null;
	public static BitmapFont testFont = null;
	
	public static Sound music4 = null;
	public static Sound music6 = null;
	public static Sound music5 = null;
	
	private static Sound showBoxSound = null;
	public static Sound hideBoxSound = null;

	
	/**
	 * Returns null for a null node or one not named sprite; otherwise the img attribute becomes an
	 * image and the bin attribute raw bytes, each left null when absent, and a Sprite is built
	 * from the pair anyway, so a sprite node with only img set yields a Sprite of that image and
	 * null bytes.
	 */
	private static Sprite parseSprite(XmlNode dom)
	{
		if (dom == null)
		{
			return null;
		}
		
		if (!dom.getName().equals("sprite"))
		{
			return null;
		}
		
		Image img = null;
		byte[] pal = null;
		
		if (dom.getAttribute("img") != null)
		{
			img = Resources.loadImage(dom.getAttribute("img"));
		}
		
		if (dom.getAttribute("bin") != null)
		{
			pal = Resources.loadBytes(dom.getAttribute("bin"));
		}
		
		Sprite spt = new Sprite(img, pal);
	
		return spt;
	}
	
	public static void loadMenu()
	{
		if (menuBackground == null)
		{
			menuBackground = Resources.loadImage("/menubgt2.png");
		}
		// loadMenu reports 15 to 35, and Main.drawProgress treats the value as a percentage of the
		// bar.
		MainCanvas.getInstance().setProgress(15);
		
		// If getChild returns null for an absent name, parseSprite turns that into a null sprite
		// instead of failing.
		XmlNode defs = Main.currentDom().getChild("defs");
		
		arrowsSprite = parseSprite(defs.getChild("arrows"));
		eggsMenuSprite = parseSprite(defs.getChild("eggs_menu"));
		MainCanvas.getInstance().setProgress(20);
		if (mrdLogo == null)
		{
			mrdLogo = Resources.loadImage("/mrd.png");
		}
		
		MainCanvas.getInstance().setProgress(25);
		if (operatorLogo == null)
		{
			// Slot 2 of the operator images from operator.xml; it stays null when there are fewer
			// than three img entries or the third has no src, and then this check repeats on the
			// next loadMenu.
			operatorLogo = Main.operator().images[2];
		}
		
		MainCanvas.getInstance().setProgress(30);
		if (menuMusic == null)
		{
			menuMusic = Sound.load("/0.mid");
		}
		
		MainCanvas.getInstance().setProgress(35);
	}
	
	public static void unloadMenu()
	{
		menuBackground = null;
		mrdLogo = null;
		operatorLogo = null;
		menuMusic.release();
	}
	
	public static void loadGame() throws MediaException, IOException
	{
		MainCanvas.getInstance().setProgress(3);
		
		if (gameBackground == null)
		{
			gameBackground = Resources.loadImage("/game_bg.png");
		}
		
		MainCanvas.getInstance().setProgress(9);
		// Unlike its neighbours, the egg image is reloaded on every call.
		eggImage = Resources.loadImage("/egg.png");
		MainCanvas.getInstance().setProgress(12);
		if (goldEggImage == null)
		{
			goldEggImage = Resources.loadImage("/egg_gold.png");
		}
		MainCanvas.getInstance().setProgress(15);
		if (winImage == null)
		{
			winImage = Resources.loadImage("/win.png");
		}
		
		if (winnerImage == null)
		{
			winnerImage = Resources.loadImage("/winer.png");
		}
		
		if (finishImage == null)
		{
			finishImage = Resources.loadImage("/finish.png");
		}
		
		MainCanvas.getInstance().setProgress(20);
		if (loseImage == null)
		{
			loseImage = Resources.loadImage("/lose.png");
		}
		
		if (gameOverImage == null)
		{
			gameOverImage = Resources.loadImage("/gameover.png");
		}
		
		MainCanvas.getInstance().setProgress(30);
		if (resultScreenImage == null)
		{
			resultScreenImage = Resources.loadImage("/result_screen.png");
		}
		
		MainCanvas.getInstance().setProgress(33);
		if (scoreboardImage == null)
		{
			scoreboardImage = Resources.loadImage("/scoreboard.png");
		}
		
		if (skgamerImage == null)
		{
			skgamerImage = Resources.loadImage("/skgamer.png");
		}

		MainCanvas.getInstance().setProgress(38);
		
		XmlNode defs = Main.currentDom().getChild("defs");
		
		if (basketSprite == null)
		{
			basketSprite = parseSprite(defs.getChild("baskets"));
		}
		
		if (starSprite == null)
		{
			starSprite = parseSprite(defs.getChild("stars"));
		}

		MainCanvas.getInstance().setProgress(42);
		
		if (chickenSprite == null)
		{
			chickenSprite = parseSprite(defs.getChild("chickens"));
		}

		if (chuteSprite == null)
		{
			chuteSprite = parseSprite(defs.getChild("chute"));
		}
		
		MainCanvas.getInstance().setProgress(50);
		
		if (scoreFont == null)
		{
			scoreFont = BitmapFont.load("/score.map", 0);
		}
		
		MainCanvas.getInstance().setProgress(55);
		
		if (valueFont == null)
		{
			valueFont = BitmapFont.load("/value.map", 0);
		}
		
		if (testFont == null)
		{
			testFont = BitmapFont.load("/test.map", 0);
		}
		
		if (music4 == null)
		{
			music4 = Sound.load("/4.mid");
		}
		if (music6 == null)
		{
			music6 = Sound.load("/6.mid");
		}
		if (music5 == null)
		{
			music5 = Sound.load("/5.mid");
		}
		if (showBoxSound == null)
		{
			showBoxSound = Sound.load("/show_box.mid");
		}
		if (hideBoxSound == null)
		{
			hideBoxSound = Sound.load("/hide_box.mid");
		}
		
		
		// loadGame ends at 66, not 100, so the bar is left partly filled when it returns.
		MainCanvas.getInstance().setProgress(60);
		
		System.err.println(">>             60              <<");
		MainCanvas.getInstance().setProgress(66);
	}

	/**
	 * Clears the images and the basket, chicken and chute sprites; the five sounds are released
	 * one after another, so a null one stops the method with the later sounds still held.
	 */
	public static void unloadGame()
	{
		gameBackground = null;
		eggImage = null;
		goldEggImage = null;
		winImage = null;
		winnerImage = null;
		finishImage = null;
		loseImage = null;
		resultScreenImage = null;
		scoreboardImage = null;
		skgamerImage = null;
		gameOverImage = null;
		basketSprite = null;
		chickenSprite = null;
		chuteSprite = null;
		// The released sounds are cleared too, so the next loadGame loads them again.
		music4.release();
		music6.release();
		music5.release();
		showBoxSound.release();
		hideBoxSound.release();
		music4 = null;
		music6 = null;
		music5 = null;
		showBoxSound = null;
		hideBoxSound = null;
	}
}
