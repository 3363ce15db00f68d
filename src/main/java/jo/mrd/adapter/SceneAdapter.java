/*
 * Base for scenes: keeps the SceneProvider that yields the next scene, makes onResume and onPause
 * final no-ops, and inherits the MenuFonts fonts.
 */
package jo.mrd.adapter;

import unnamed.GameState;

public abstract class SceneAdapter implements GameState, MenuFonts
{
	protected SceneProvider sceneProvider = null;
	
	public SceneAdapter()
	{
	}

	
	public final void onResume()
	{
	}

	
	public void onSizeChanged(int w, int h)
	{
	}

	
	public final void onPause()
	{
	}

	
	public final void setSceneProvider(SceneProvider sceneProvider)
	{
		this.sceneProvider = sceneProvider;
	}

}
