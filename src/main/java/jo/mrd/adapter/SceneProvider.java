/*
 * Supplies the scene that a finishing scene switches to.
 */
package jo.mrd.adapter;

import unnamed.GameState;

public interface SceneProvider
{
	public GameState nextScene();
}
