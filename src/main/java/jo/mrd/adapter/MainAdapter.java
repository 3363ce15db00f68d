/*
 * Base MIDlet that prepares shared data before any scene runs: the constructor loads six pak
 * archives, then parses operator.xml into a static Operator and config.xml into a static DOM,
 * exposed through operator() and currentDom(). startApp sizes and shows MainCanvas with this
 * object as listener, makes it the splash's SceneProvider, loads locale text and starts the
 * canvas, so setSplash must come before startApp. Most callbacks are empty or return fixed
 * defaults.
 */
package jo.mrd.adapter;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.CanvasListener;
import unnamed.MainCanvas;
import unnamed.XmlParser;
import unnamed.GameState;
import unnamed.Resources;
import unnamed.Screen;
import unnamed.Storage;
import unnamed.Text;
import unnamed.XmlNode;

public abstract class MainAdapter extends MIDlet implements CanvasListener, SceneProvider
{
	private static XmlNode configDom = null;
	
	private static Operator operatorInfo = null;
	
	private SceneAdapter splash = null;
	
	public static final int SCREEN_W = 240;
	public static final int SCREEN_H = 320;
	
	public MainAdapter()
	{
		// The empty operator string goes unread by the other constructor.
		this("");
	}
	
	public MainAdapter(String operator)
	{
		fetchPak("/0.pak");
		fetchPak("/1.pak");
		fetchPak("/2.pak");
		fetchPak("/3.pak");
		fetchPak("/4.pak");
		fetchPak("/5.pak");
		
		String operatorData = Resources.loadText("operator.xml");
		
		XmlParser operatorReader = new XmlParser();
		XmlNode operatorDom = operatorReader.parse(operatorData);
		
		// The operator.xml root must contain an operator element, since Operator.parse reads its
		// attributes without a null check.
		operatorInfo = Operator.parse(operatorDom.getChild("operator"));
		
		String configData = Resources.loadText("config.xml");
		
		XmlParser configReader = new XmlParser();
		
		configDom = configReader.parse(configData);
		// A missing config only logs here, yet startApp and GameAssets read children of configDom,
		// so they still need it.
		if (configDom == null || configDom.getChildCount() == 0)
		{
			System.err.println("config.xml file missed");
		}
		
		System.gc();
		try
		{
			Thread.sleep(60);
		}
		catch (Exception ex)
		{
			
		}
	}

	
	public void startApp()
	{
		MainCanvas.setScreenSize(SCREEN_W, SCREEN_H);

		MainCanvas.getInstance().setListener(this);

		Display.getDisplay(this).setCurrent(MainCanvas.getInstance());

		splash.setSceneProvider(this);
		// Locales load before the canvas starts, so the splash has its strings for its first
		// paint.
		Text.load(configDom.getChild("locales"));
		MainCanvas.getInstance().start();
	}

	
	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
		Storage.getInstance().close();
	}

	
	public int splashesCount()
	{
		return 0;
	}

	
	public long splashDelay(int splashId)
	{
		return 0;
	}

	
	public void prepareSplash(int splashId)
	{
	}

	
	public void drawSplash(Graphics g, int splashId)
	{
	}

	
	public void runLoopFinished()
	{
		Storage.getInstance().close();
		notifyDestroyed();
	}

	
	public void sceneDeactivated(GameState scene)
	{
	}

	
	public void sceneActivated(GameState scene)
	{
	}

	
	public boolean shouldCallGCOnSwitch()
	{
		return false;
	}

	
	public GameState initialScene()
	{
		return splash;
	}

	
	/**
	 * Only four exact transitions resize the Screen, between 240 by 320 and 800 by 352 and between
	 * 240 by 320 and 320 by 240; e.g. at 240 by 320 an event of 320 by 240 switches it, and any
	 * other pair is ignored.
	 */
	public void sizeChanged(int w, int h)
	{
		if (w == 800 && Screen.getScreenWidth() == 240 && h == 352 && Screen.getScreenHeight() == 320)
		{
			Screen.setSize(800, 352);
			return;
		}
		if (w == 240 && Screen.getScreenWidth() == 800 && h == 320 && Screen.getScreenHeight() == 352)
		{
			Screen.setSize(240, 320);
			return;
		}
		if (w == 240 && Screen.getScreenWidth() == 320 && h == 320 && Screen.getScreenHeight() == 240)
		{
			Screen.setSize(240, 320);
			return;
		}
		if (w == 320 && Screen.getScreenWidth() == 240 && h == 240 && Screen.getScreenHeight() == 320)
		{
			Screen.setSize(320, 240);
			return;
		}
	}

	
	public void setIcon(Image icon)
	{
	}
	
	/**
	 * A path without a leading slash gets one, so 3.pak becomes /3.pak; a NullPointerException or
	 * IOException is logged and skipped, other exceptions propagate, and an empty path fails at
	 * charAt.
	 */
	public void fetchPak(String path)
	{
		if (path.charAt(0) != '/')
		{
			path = "/" + path;
		}
		try
		{
			Resources.loadPak(path);
		}
		catch (NullPointerException ex)
		{
			System.err.println("Faild in loading " + path);
			ex.printStackTrace();
		}
		catch (IOException ex)
		{
			System.err.println("Faild in loading " + path);
			ex.printStackTrace();
		}
	}

	public void setSplash(SceneAdapter splash)
	{
		this.splash = splash;
	}
	
	public static Operator operator()
	{
		return operatorInfo;
	}
	
	public static XmlNode currentDom()
	{
		return configDom;
	}

	public static boolean isExpired(int t)
	{
		return false;
	}
}
