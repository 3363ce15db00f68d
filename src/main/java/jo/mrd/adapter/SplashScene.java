/*
 * Singleton first scene that asks whether to enable sound, then shows a logo, then the splash
 * images, and finally switches to sceneProvider.nextScene(). onEnter loads images and resets timer
 * and state, update advances the state machine once per tick, paint draws the current state with a
 * fade, and onKeyPressed answers the prompt. onSizeChanged sets Main.Paused, which freezes update
 * and input and makes paint show a wrapped message instead. setImagePaths and setSceneProvider
 * must be called before the scene is entered.
 */
package jo.mrd.adapter;

import chicken.Fonts;
import chicken.Main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.MainCanvas;
import unnamed.FadeEffect;
import unnamed.Resources;
import unnamed.Screen;
import unnamed.Sound;
import unnamed.KeyMap;
import unnamed.Text;

public final class SplashScene extends SceneAdapter
{
	private static SplashScene instance = null;
	
	/**
	 * True while timer counts down towards the fade, false while it counts back up.
	 */
	private boolean countingDown = true;
	
	// 0: sound prompt, 1: logo, 2: switch to images, 4: splash images
	private byte state;
	private int timer;
	
	private Image logoImage;
	private Image operatorLogo;
	
	private Image[] loadedImages = null;
	private String[] imagePaths = null;
	
	public static SplashScene getInstance()
	{
		if (instance == null)
		{
			instance = new SplashScene();
		}
		return instance;
	}
	
	private SplashScene()
	{
	}

	
	public final long getDelay()
	{
		return 50;
	}

	
	public final void onEnter()
	{
		if (logoImage == null)
		{
			logoImage = Resources.loadImage("/logo.png");
		}
		
		if (operatorLogo == null)
		{
			// Slot 0 of the operator images; null if operator.xml gave no first image with src.
			operatorLogo = MainAdapter.operator().images[0];
		}
	
		if (imagePaths != null)
		{
			loadedImages = new Image[imagePaths.length];
			
			for (int i = 0; i < imagePaths.length; i++)
			{
				if (imagePaths[i] != null)
				{
					loadedImages[i] = Resources.loadImage(imagePaths[i]);
				}
			}
		}
		
		timer = 10;
		countingDown = true;
		state = 0;
	}

	
	public final void update()
	{
		if (Main.Paused)return;
			switch (state)
			{
			case 0:
				break;
			case 1:
				// Timer falls from 10 to 0 over 10 ticks and starts a 1500 fade, then climbs back;
				// on reaching 11 it starts a 500 fade, resets to 10 and moves on, 21 ticks in all.
				if (countingDown)
				{
					timer--;
					
					if (timer <= 0)
					{
						FadeEffect.start(1500);
						countingDown = false;
					}
				}
				else
				{
					timer++;
					
					if (timer > 10)
					{
						FadeEffect.start(500);
						countingDown = true;
						timer = 10;
						state = 2;
					}
				}
				break;
			case 2:
				// State 2 lasts a single tick, and paint draws nothing for it.
				state = 4;
				break;
			case 4:
				// Same countdown as state 1, but it ends by switching to the next scene.
				if (countingDown)
				{
					timer--;
					
					if (timer <= 0)
					{
						FadeEffect.start(1500);
						countingDown = false;
					}
				}
				else
				{
					timer++;
					
					if (timer > 10)
					{
						FadeEffect.start(500);
						countingDown = true;
						timer = 10;
						MainCanvas.getInstance().setScene(sceneProvider.nextScene());
					}
				}
				break;
			}
	}

	
	public final void paint(Graphics g)
	{
		if (Main.Paused)
		{
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, MainCanvas.getInstance().getWidth(), MainCanvas.getInstance().getHeight());
			g.setColor(0);
			// Rewrapped on every paused frame to two thirds of the canvas width, e.g. 160 pixels
			// on a 240-wide canvas.
			Main.landScapeMSG = Screen.wrapText(null, Text.get("LANDE_SCAPE_MSG").toUpperCase(), MainCanvas.getInstance().getWidth() - MainCanvas.getInstance().getWidth()/3, Fonts.mainFont);
			for (int i=0 ; i<Main.landScapeMSG.size() ; i++)
			{
				// Each line is centred horizontally, and the block starts half a line above the
				// vertical centre.
				g.drawString(Main.landScapeMSG.elementAt(i).toString().toUpperCase(), MainCanvas.getInstance().getWidth()/2 - Fonts.mainFont.stringWidth(Main.landScapeMSG.elementAt(i).toString().toUpperCase())/2, MainCanvas.getInstance().getHeight()/2 + Fonts.mainFont.lineHeight()*i - Fonts.mainFont.lineHeight()/2, Graphics.TOP | Graphics.LEFT);
			}
			return;
		}
		
		switch (state)
		{
			case 0:
				Screen.fillTranslucentRect(g, 0, 0, Screen.getScreenWidth(), Screen.getScreenHeight(), 255, 0x401000);
				
				Screen.setFont(g, MenuFonts.menuFont);
				Screen.drawText(g, Text.get("ID_ASK_SOUND"), Screen.getCenterX(), Screen.getCenterY(), Graphics.HCENTER | Graphics.TOP);

				Screen.setFont(g, MenuFonts.commandFont);
				Screen.drawText(g, Text.get("CMD_YES"), 1, Screen.getScreenHeight() - 1, Graphics.LEFT | Graphics.BOTTOM);

				Screen.drawText(g, Text.get("CMD_NO"), Screen.getScreenWidth() - 1, Screen.getScreenHeight() - 1, Graphics.RIGHT | Graphics.BOTTOM);
				
				return;
			case 1:
				Screen.fillTranslucentRect(g, 0, 0, Screen.getScreenWidth(), Screen.getScreenHeight(), 255, 0xFFFFFF);
				Screen.drawImage(g, logoImage, Screen.getCenterX(), Screen.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
				break;
			case 2:
				return;
			case 4:
				Screen.fillTranslucentRect(g, 0, 0, Screen.getScreenWidth(), Screen.getScreenHeight(), 255, 0);
				
				// All images draw at the centre, so later ones cover earlier ones.
				for (int i = 0; i < loadedImages.length; i++)
				{
					if (loadedImages[i] != null)
					{
						Screen.drawImage(g, loadedImages[i], Screen.getCenterX(), Screen.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
					}
				}
				break;
			default:
				return;
		}

		// Only states 1 and 4 reach this; the timer is halved, so 10 gives 5 and 3 gives 1.
		FadeEffect.paint(g, timer >> 1);
	}
	
	public final void onKeyPressed(int key)
	{
		if (Main.Paused)return;
		
		switch (KeyMap.getAction(key))
		{
			case -7:
				// In the prompt action -7 turns sound off; in any later state it skips straight to
				// the next scene.
				if (state == 0)
				{
					Sound.setEnabled(false);
					state = 1;
				}
				else
				{
					MainCanvas.getInstance().setScene(sceneProvider.nextScene());
				}
				break;
			case -6:
			case -5:
				// Actions -6 and -5 turn sound on, but only while the prompt is showing.
				if (state == 0)
				{
					Sound.setEnabled(true);
					state = 1;
				}
				break;
			default:
				break;
		}
	}

	
	public final void onKeyReleased(int key)
	{
	}

	
	/**
	 * imagePaths survives exit, so entering again reloads the same images.
	 */
	public final void onExit()
	{
		logoImage = null;
		operatorLogo = null;
		FadeEffect.reset();
		
		if (loadedImages != null)
		{
			for (int i = 0; i < loadedImages.length; i++)
			{
				loadedImages[i] = null;
			}
			loadedImages = null;
		}
	}
	
	public final void onSizeChanged(int w, int h)
	{

		// Only the exact Main.MIDLET_WIDTH by MIDLET_HEIGHT size resumes; the second test always
		// holds once the first fails, so any other size pauses.
		if (w == Main.MIDLET_WIDTH && h == Main.MIDLET_HEIGHT)
		{
		   Main.Paused = false;
		   System.err.println("game resume");
		}
		else if(w != Main.MIDLET_WIDTH || h != Main.MIDLET_HEIGHT)
		{
		   Main.Paused = true;
		   System.err.println("size changed the game must be paused w="+w+" h="+h);
		}
	}
	
	public final void setImagePaths(String[] imagePaths)
	{
		this.imagePaths = imagePaths;
	}

}
