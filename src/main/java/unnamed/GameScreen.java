/*
 * Runs one screen of a number-catching game: a chicken walks along the top and drops six eggs per
 * round, most marked with a number, and the player steps a basket between six lanes to catch the
 * egg whose value answers the question on the scoreboard. One shared instance is driven from
 * outside through onEnter, then repeated update and paint calls, key events and onExit. onEnter
 * must run first because it builds the basket and the lane positions. update advances a state
 * machine held in state, and while state is STATE_INIT a second machine in subState walks a
 * tutorial. paint also moves the chicken, steps the fade, splash and basket animations and can
 * itself switch state, while sounds are queued in one field and played by update.
 */
package unnamed;

import chicken.GameAssets;
import chicken.Fonts;
import chicken.Main;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;

public final class GameScreen implements GameState
{
	/**
	 * Created lazily by getInstance and then kept, so every caller shares the same eggs, flags and
	 * counters.
	 */
	private static GameScreen instance = null;
	private Basket basket;
	/**
	 * One slot per egg of the current round; a slot is set to null once its egg is caught, falls
	 * below the screen or is cleared, and a round ends when all six slots are null.
	 */
	private Egg eggs[] = new Egg[NUM_EGG];
	/**
	 * Set by the key handler when lane changes and cleared by moveBasket once the basket reaches
	 * laneX[lane]; the tutorial waits for these to clear before moving on.
	 */
	private boolean moveLeft = false;
	private boolean moveRight = false;
	/**
	 * Set by catchEgg on any basket hit; paint then plays the basket animation and clears this
	 * flag on its last frame.
	 */
	private boolean caught = false;
	/**
	 * Set only when the answer egg is caught; while set, the HUD shows the star splash instead of
	 * the question and landed eggs are drawn as stars.
	 */
	private boolean showResult = false;
	/**
	 * True when the last hit was the answer or a counted gold egg; it picks which basket frame
	 * paint skips and lets the tutorial accept the gold egg.
	 */
	private boolean goodCatch = false;
	/**
	 * Set when the answer egg falls uncaught; the tutorial uses it to repeat a step.
	 */
	private boolean missed = false;
	/**
	 * Chicken direction from updateTarget; the dropping flags take priority in drawChicken and are
	 * cleared when the six-frame drop animation ends.
	 */
	private boolean walkingLeft = false;
	private boolean walkingRight = false;
	private boolean droppingLeft = false;
	private boolean droppingRight = false;
	/**
	 * Set by the select key on the level hint; STATE_PREPARE waits for it and for both fades to
	 * finish.
	 */
	private boolean levelReady = false;
	/**
	 * Plays the same role as levelReady for leaving the pause panel in STATE_RESUME.
	 */
	private boolean pauseReady = false;
	/**
	 * landed[i] turns true when the chicken finishes dropping egg i; drawEggs draws only landed
	 * eggs, so an egg stays invisible until then.
	 */
	private boolean landed[] = new boolean[NUM_EGG];
	/**
	 * Main state; it starts at STATE_START so the first update resets the level, and it is public
	 * so code outside this class can read and set it.
	 */
	public static int state = GameScreen.STATE_START;
	public static int level = 0;
	/**
	 * Basket lane, 0 to 5, moved by one per left or right key; it starts at 3 to match the basket
	 * position built in onEnter.
	 */
	private static int lane = 3;
	/**
	 * Round counter: STATE_READY adds one per round, the level is judged once it passes 20, and
	 * rounds where it is a multiple of period carry a gold egg.
	 */
	private static int tick = 0;
	private static int score = 0;
	private static int totalScore = 0;
	private static int laneWidth = 0;
	/**
	 * Lane i sits at i times laneWidth plus half the basket width; both eggs and basket use these
	 * x values.
	 */
	private static int laneX[] = new int[GameScreen.NUM_EGG];
	/**
	 * Starts at 4; a wrong catch takes one, a counted gold egg adds one up to 6, and reaching 0
	 * loses the level.
	 */
	private static int life = 0;
	/**
	 * Lives lost so far, drawn as spent egg icons after the remaining ones; a counted gold egg
	 * takes one back.
	 */
	private static int lifeLost = 0;
	/**
	 * Panel rectangle copied from the fades by updateFades and kept after they finish; the key
	 * handler reads width and height both 0 as a closed panel.
	 */
	private static int clipX = 0;
	private static int clipY = 0;
	private static int clipW = 0;
	private static int clipH = 0;
	/**
	 * Catches needed to pass a level, set from the difficulty in onEnter.
	 */
	private int targetScore = 0;
	/**
	 * Total score shown on the next-level and win screens.
	 */
	private int bonusDisplay = 0;
	/**
	 * Question kind read from storage key OP, 0 to 3; it picks the tutorial sample, the question
	 * range and the storage key for the level.
	 */
	private int operation = 0;
	/**
	 * Value of the egg that answers the current question.
	 */
	private int targetEgg = 0;
	/**
	 * Index of the egg that receives targetEgg this round.
	 */
	private int targetSlot = 0;
	private int animFrame = 0;
	/**
	 * Slot marked landed at the next drop; it advances together with targetIndex and wraps the
	 * same way, so the two stay equal.
	 */
	private int landIndex = 0;
	/**
	 * Gold eggs appear, and are only counted, in rounds where tick is a multiple of this value.
	 */
	private int period = 5;
	/**
	 * Returned by getDelay; onEnter sets 90, 80 or 70 for difficulty 0, 1 or 2.
	 */
	private int delay = 0;

	// EGGS
	private int targetIndex = 0;
	/**
	 * Pixels the chicken moves per frame.
	 */
	private int step = 0;
	/**
	 * Starts left of the screen so the chicken walks in to its first drop point.
	 */
	private int chickenX = -20;
	/**
	 * Shared animation counter 0 to 5 for the walk and drop tables; drawChicken advances it after
	 * each draw and moveChicken resets it to 0 just before a drop.
	 */
	private int frameIndex = 0;
	/**
	 * Star sprite frame of the catch splash, advanced by drawHud.
	 */
	private int splashFrame = 0;
	/**
	 * Frame counter for the blinking prompts on the result screens.
	 */
	private int blinkCount = 0;
	/**
	 * The x where the chicken drops each egg, copied from the egg's x when it is created.
	 */
	private int eggTargetX[] = new int[NUM_EGG];
	/**
	 * Each table has six entries because frameIndex cycles 0 to 5.
	 */
	private int walkLeftFrames[] = { 0, 1, 2, 0, 1, 2 };
	private int dropLeftFrames[] = { 6, 7, 6, 7, 8, 7 };
	private int walkRightFrames[] = { 3, 4, 5, 3, 4, 5 };
	private int dropRightFrames[] = { 9, 10, 9, 10, 11, 10 };
	private String question = null;

	// SOUND
	private Sound music = null;
	/**
	 * Whether sound was enabled when onPause ran.
	 */
	private static boolean musicOn;

	// Fade
	public static Fade fadeIn = null;
	public static Fade fadeOut = null;

	// TUTORIALS
	private static String tutorialLines[];
	/**
	 * Flipped on each tutorial step change and flipped back by the following step, each time also
	 * setting textDirty.
	 */
	private boolean hintShown = false;
	/**
	 * While true, tutorial text is drawn once the fades finish; the select key sets it false,
	 * which hides the text and lets the basket, chicken and eggs act.
	 */
	private boolean textDirty = true;
	/**
	 * Set by the left key in the first tutorial step once the panel is closed, and cleared when
	 * that step advances.
	 */
	private boolean tutorialAdvance = false;
	/**
	 * Set by the right key in the second tutorial step once the panel is closed.
	 */
	private boolean tutorialNext = false;
	/**
	 * Set when the gold egg is caught in the tutorial's gold-egg step.
	 */
	private boolean tutorialReady = false;
	/**
	 * Set by the select key in the last tutorial step.
	 */
	private boolean tutorialDone = false;
	private boolean firstLine = true;
	/**
	 * Tutorial step, reusing the STATE_ constants as labels in the order START, PREPARE, READY,
	 * RESUME, CHECK, NEXT, MISSED, PAUSED; CHECK goes back to RESUME and MISSED back to NEXT after
	 * a failed try.
	 */
	private int subState = 0;

	// CONSTANTS
	private final static int NUM_EGG = 6;

	// SUB-STATE
	private final static int STATE_INIT      = -1;
	private final static int STATE_START     =  0;
	private final static int STATE_PREPARE   =  1;
	private final static int STATE_READY     =  2;
	private final static int STATE_CHECK     =  3;
	private final static int STATE_NEXT      =  4;
	private final static int STATE_MISSED    =  5;
	private final static int STATE_PAUSED    =  6;
	private final static int STATE_RESUME    =  7;
	private final static int STATE_WIN       =  8;

	// ACTION
	private final static int ACTION_MOVE_LEFT  = -3;
	private final static int ACTION_MOVE_RIGHT = -4;
	private final static int ACTION_SELECT     = -5;
	private final static int ACTION_CONTINUE   = -6;
	private final static int ACTION_SKIP 	   = -7;
	
	
	// SINGLETON
	public static GameScreen getInstance()
	{
		if(instance == null)
		{
			instance = new GameScreen();
		}

		return instance;
	}
	
	
	/**
	 * Plays the sound from before the pause, if update has not played and released it yet.
	 */
	public final void onResume()
	{
		// musicOn is the flag saved by onPause, so sound is turned back on only if it was on
		// before the pause.
		if (musicOn)
		{
			Sound.setEnabled(true);
			if (music != null)
			{
				music.play();
			}
		}
	}
	
	
	public final void onPause()
	{
		// Remember the sound setting before forcing it off, so onResume can restore it.
		if (!Sound.isEnabled())
		{	
			musicOn = false;
		}
		else
		{
			musicOn = true;
		}
		
		Sound.setEnabled(false);
	}
	
	
	public final void onKeyPressed(int key)
	{
		// Keys are ignored while the screen size differs from the expected one, see onSizeChanged.
		if(!Main.Paused)
		{
			switch (KeyMap.getAction(key))
			{
				case ACTION_MOVE_LEFT: 	
				{
					// The tutorial's second step teaches the right key, so left is blocked there.
					if(state == STATE_INIT && subState == STATE_READY)
					{
						// do nothing
					}
					else
					{	
						if (lane > 0)
						{
							moveLeft = true;
							lane--;
						}
					}

					// In the first tutorial step a left press after the panel has shrunk to zero
					// size marks the step done; update then waits for the basket to arrive before
					// advancing.
					if(state == STATE_INIT && subState == STATE_PREPARE && clipW == 0 && clipH == 0)
					{
						tutorialAdvance = true;
					}
					break;
				}
				
				case ACTION_MOVE_RIGHT:
				{
					// Right is blocked in the first tutorial step, which teaches the left key.
					if(state == STATE_INIT && subState == STATE_PREPARE)
					{
						// do nothing
					}
					else
					{	
						if (lane < (laneX.length - 1) )
						{
							moveRight = true;
							lane++;
						}
					}

					// In the second tutorial step a right press after the panel has closed marks
					// the step done.
					if(state == STATE_INIT && subState == STATE_READY && clipW == 0 && clipH == 0)
					{
						tutorialNext = true;
					}
					break;
				}

				case ACTION_SELECT:
				case ACTION_CONTINUE:
				{
					switch(state)
					{
						case STATE_INIT:
						{
							// While hintShown is false, select shrinks the panel and clears
							// textDirty, which hides the text and starts the practice; in the last
							// step it finishes the tutorial.
							if(!hintShown)
							{
								fadeOut = new Fade(150, 70, 0, 0, 5, false);
								fadeIn = new Fade((Screen.getScreenWidth() - 150) >> 1, (Screen.getScreenHeight() - 70) >> 1, Screen.getCenterX(), Screen.getCenterY(), 5, false);
								textDirty = false;
							}

							if(subState == STATE_PAUSED)
							{
								tutorialDone = true;
							}
							break;
						}		
						case STATE_PREPARE:
						{
							// Closes the level-hint panel so STATE_PREPARE can move on when the
							// fades end; the current sound is stopped and the hide sound queued.
							fadeOut = new Fade(150, 70, 4, 4, 5, false);
							fadeIn = new Fade((Screen.getScreenWidth() - 150) >> 1, (Screen.getScreenHeight() - 70) >> 1, Screen.getCenterX(), Screen.getCenterY(), 5, false);
							levelReady = true;
							
							if (Sound.isEnabled())
							{
								if (Sound.isEnabled())
								{
									try
									{
										if(music != null)
										{
											music.stop();
										}
									}
									catch (MediaException e)
									{
										e.printStackTrace();
									}
									music = GameAssets.hideBoxSound;
								}
							}
							break;
						}
						case STATE_NEXT :
						{
							// Start the next level at round 0; update already raised level when it
							// entered STATE_NEXT.
							tick = 0;
							state = STATE_READY;
							break;
						}
						case STATE_MISSED :
						{
							// Retry the same level: level and totalScore are kept while lives,
							// round count and level score start over.
							life = 4;
							lifeLost = 0;
							tick = 0;
							score = 0;
							state = STATE_READY;
							break;
						}
						case STATE_RESUME:
						{
							// Shrinks the pause panel; STATE_RESUME waits for the fades and
							// pauseReady.
							fadeOut = new Fade(70, 40, 4, 4, 5, false);
							fadeIn = new Fade((Screen.getScreenWidth() - 70) >> 1, (Screen.getScreenHeight() - 40) >> 1, Screen.getCenterX(), Screen.getCenterY(), 5, false);
							pauseReady = true;
							break;
						}
						case STATE_WIN:
						{
							MainCanvas.getInstance().setScene(Scenes.getInstance());
							break;
						}
					}
					break;
				}		
				
				case Integer.MIN_VALUE:
				case ACTION_SKIP:
				{
					// Outside the tutorial the pause panel opens and STATE_PAUSED saves progress
					// on the next update; inside the tutorial the key skips straight to
					// STATE_START.
					if (state != STATE_INIT)
					{
						fadeOut = new Fade(4, 4, 70, 40, 5, false);
						fadeIn = new Fade(Screen.getCenterX(), Screen.getCenterY(), (Screen.getScreenWidth() - 70) >> 1, (Screen.getScreenHeight() - 40) >> 1, 5, false);
						pauseReady = false;
						state = STATE_PAUSED;
					}
					else
					{	
						state = STATE_START;
					}
					break;
				}
			}
		}
	}
	

	public final void onKeyReleased(int key)
	{
		
	}
	
	
	public final long getDelay()
	{
		// Larger on easier difficulties, as chosen in onEnter.
		return delay;
	}
	
	
	public final void onEnter()
	{
		// Progress is reported at 0, 90 and 100 around the loading steps.
		MainCanvas.getInstance().setProgress(0);
		try
		{
			GameAssets.loadGame();
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// Same x as laneX[3] when the basket width equals the sprite frame width, matching the
		// starting lane 3.
		int basketX = (Screen.getScreenWidth() / NUM_EGG) * 3 + (GameAssets.basketSprite.getFrameWidth(0) >> 1);
		basket = new Basket(0, basketX, GameAssets.basketSprite.getFrameWidth(0), GameAssets.basketSprite.getFrameHeight(0));

		MainCanvas.getInstance().setProgress(90);
		
		operation = Storage.getInstance().getInt("OP", 0);
		
		// Difficulty from storage, default 1; a value outside 0 to 2 leaves delay and targetScore
		// as they were.
		switch (Storage.getInstance().getInt("DIFF", 1))
		{
			case 0: 
			{
				delay = 90;
				targetScore = 14;
				break;
			}	
			case 1:
			{
				delay = 80;
				targetScore = 16;
				break;
			}
			case 2: 
			{
				delay = 70;
				targetScore = 18;
				break;
			}
		}
		
		// Integer division: a 240 pixel screen gives laneWidth 40 and, with a 30 pixel basket,
		// lanes at 15, 55, 95, 135, 175 and 215.
		laneWidth = Screen.getScreenWidth() / laneX.length;	
		step = 3;

		for (int i = 0; i < laneX.length; i++)
		{
			laneX[i] = i * laneWidth + (basket.getWidth() >> 1);
		}
		
		MainCanvas.getInstance().setProgress(100);
		System.err.println("activate finished " + state + "  " + subState);
	}
	
	
	public final void update()
	{
		// Nothing advances while paused for a wrong screen size.
		if(!Main.Paused)
		{
			switch (state)
			{
				case STATE_INIT:
				{
					switch (subState)
					{
						// Tutorial start: reset counters, show a fixed sample question for the
						// chosen operation, open the panel and load the first text.
						case STATE_START:
						{
							level = 0;
							score = 0;
							life = 4;
							lifeLost = 0;
							tick = 0;
							
							switch(operation)
							{
								case 0:
								{
									question = "1 + 1 =";
									targetEgg = 2;
									break;
								}	
								case 1:
								{
									question = "2 - 1 =";
									targetEgg = 1;
									break;
								}
								case 2:
								{
									question = "1 x 1 =";
									targetEgg = 1;
									break;
								}
								case 3:
								{
									question = "2 / 1 =";
									targetEgg = 2;
									break;
								}
							}

							fadeOut = new Fade(4, 4, 150, 70, 5, false);
							fadeIn = new Fade(Screen.getCenterX(), Screen.getCenterY(), (Screen.getScreenWidth() - 150) >> 1, (Screen.getScreenHeight() - 70) >> 1, 5, false);

							hintShown = false;
							textDirty = true;
							tutorialAdvance = false;
							tutorialNext = false;
							tutorialReady = false;
							missed = false;
							goodCatch = false;
							showResult = false;

							tutorialLines = new String[3];
							loadTutorialText("TUTORIAL_1");

							subState = STATE_PREPARE;
							break;
						}
						case STATE_PREPARE:
						{
							loadTutorialText("TUTORIAL_1");

							// Advance only once the left press was seen and the basket has
							// finished sliding.
							if(tutorialAdvance && !moveLeft)
							{
								subState = STATE_READY;
								fadeOut = new Fade(4, 4, 150, 70, 5, false);
								fadeIn = new Fade(Screen.getCenterX(), Screen.getCenterY(), (Screen.getScreenWidth() - 150) >> 1, (Screen.getScreenHeight() - 70) >> 1, 5, false);

								textDirty = true;
								hintShown = !hintShown;
								tutorialAdvance = false;
							}
							break;
						}
						case STATE_READY:
						{
							if(hintShown)
							{
								textDirty = true;
								hintShown = !hintShown;
							}
							
							// After a right press and once the basket stops, move on to spawn
							// practice eggs.
							if(tutorialNext && !moveRight)
							{
								tutorialNext = false;
								subState = STATE_RESUME;
								firstLine = true;
							}
							
							loadTutorialText("TUTORIAL_2");
							break;
						}
						case STATE_CHECK:
						{
							// ok turns false when a wrong egg is caught or the answer egg falls;
							// the step then respawns the eggs and shows the retry text.
							boolean ok = true;

							if(hintShown)
							{
								textDirty = true;
								hintShown = !hintShown;
							}
								
							for(int i = 0; i < eggs.length; i++)
							{
								// test catch egg	
								if(eggs[i] != null && catchEgg(eggs[i], eggs[i].getValue()))
								{
									if((caught && !showResult) || missed)
									{
										ok = false;
									}
								
									eggs[i] = null;
								}
							}
							
							// A good catch moves on once the star splash has played past its last
							// frame.
							if(showResult)
							{
								if(goodCatch)
								{
									if (splashFrame > GameAssets.starSprite.getFrameCount() - 1)
									{
										caught = false;
										showResult = false;
										missed = false;
										splashFrame = 0;

										subState = STATE_NEXT;
										firstLine = true;
									}
								}
							}

							if(ok == false)
							{
								subState = STATE_RESUME;
								firstLine = false;
								missed = false;
							}

							loadTutorialText("TUTORIAL_3");
							break;
						}
						case STATE_NEXT:
						{
							// Eggs for the gold-egg step use their slot index as value, fall at
							// speed 4 and are laid out like the first practice set.
							hintShown = !hintShown;
							textDirty = true;

							for(int i = 0; i < eggs.length; i++)
							{	
								eggs[i] = new Egg(0, 0, 0, 0);
								
								int value = i;
								if(value == 2)	
								{
									value = 1000;
								}
								
								// the egg at index 2 is gold
								eggs[i].setValue(value);
								
								// fall
								eggs[i].setSpeed(4);
								
								// Same height the chicken is drawn at, so eggs start at the
								// chicken.
								int py = 104 - (GameAssets.gameBackground.getHeight() - Screen.getScreenHeight() + (GameAssets.chickenSprite.getFrameHeight(0) >> 1));
								// Egg i goes to lane i + 1 and the last egg wraps to lane 0, so
								// each lane gets one egg.
								eggs[i].setPosition((i == eggs.length - 1)? laneX[0]: laneX[i + 1], py);
								eggTargetX[i] = eggs[i].getX();
								landed[i] = false;
							}
								
							updateTarget();

							fadeOut = new Fade(4, 4, 150, 70, 5, false);
							fadeIn = new Fade(Screen.getCenterX(), Screen.getCenterY(), (Screen.getScreenWidth() - 150) >> 1, (Screen.getScreenHeight() - 70) >> 1, 5, false);
							
							subState = STATE_MISSED;
							break;
						}	
						case STATE_MISSED:
						{	
							if(hintShown)
							{
								textDirty = true;
								hintShown = !hintShown;
							}
								
							for(int i = 0; i < eggs.length; i++)
							{	
								if(eggs[i] != null && catchEgg(eggs[i], eggs[i].getValue()))
								{
									// tick is still 0 from the tutorial start, so catchEgg counts
									// the gold egg as a good catch and the step ends; any other
									// caught egg, or the gold egg falling, restarts the step.
									if(caught)
									{	
										if(eggs[i].getValue() == 1000 && goodCatch)
										{
											tutorialReady = true;
										}
										else 
										{
											firstLine = false;
											subState = STATE_NEXT;
										}
									}
									else
									{
										if(eggs[i].getValue() == 1000)
										{
											if(Collision.getInstance().hasFallen(eggs[i], Screen.getScreenHeight()))
											{
												firstLine = false;
												missed = false;
												subState = STATE_NEXT;
											}
										}
									}

									eggs[i] = null;
								}
							}

							// Reset the catch display and open the panel for the final text.
							if(tutorialReady)
							{	
								caught = false;
								showResult = false;
								splashFrame = 0;

								hintShown = !hintShown;
								textDirty = true;

								fadeOut = new Fade(4, 4, 150, 70, 5, false);
								fadeIn = new Fade(Screen.getCenterX(), Screen.getCenterY(), (Screen.getScreenWidth() - 150) >> 1, (Screen.getScreenHeight() - 70) >> 1, 5, false);

								firstLine = true;
								subState = STATE_PAUSED;
							}

							loadTutorialText("TUTORIAL_5");
							break;
						}	
						case STATE_PAUSED:
						{
							if(hintShown)
							{
								textDirty = true;
								hintShown = !hintShown;
							}

							// The tutorial ends only after the select key and once the panel fades
							// have finished; play then starts from STATE_START.
							if(tutorialDone && fadeOut == null && fadeIn == null)
							{
								hintShown = false;
								textDirty = true;
								tutorialAdvance = false;
								tutorialNext = false;
								tutorialReady = false;
								tutorialDone = false;

								subState = STATE_START;
								state = STATE_START;
							}
								
							loadTutorialText("TUTORIAL_6");
							break;
						}	
						case STATE_RESUME:
						{
							hintShown = !hintShown;
							textDirty = true;

							fadeOut = new Fade(4, 4, 150, 70, 5, false);
							fadeIn = new Fade(Screen.getCenterX(), Screen.getCenterY(), (Screen.getScreenWidth() - 150) >> 1, (Screen.getScreenHeight() - 70) >> 1, 5, false);

							// Eggs valued 0 to 5 at speed 4, one per lane, so the sample answer of
							// 1 or 2 is among them.
							for(int i = 0; i < eggs.length; i++)
							{	
								eggs[i] = new Egg(0, 0, 0, 0);
								eggs[i].setValue(i);
								eggs[i].setSpeed(4);

								int py = 104 - (GameAssets.gameBackground.getHeight() - Screen.getScreenHeight() + (GameAssets.chickenSprite.getFrameHeight(0) >> 1));
								eggs[i].setPosition((i == eggs.length - 1)? laneX[0]: laneX[i + 1], py);
								eggTargetX[i] = eggs[i].getX();
								landed[i] = false;
							}
							
							updateTarget();
							subState = STATE_CHECK;
							break;
						}
					}
					break;
				}
				
				case STATE_START:
				{
					// Rebuild the lanes as in onEnter, then reset the whole run.
					laneWidth = Screen.getScreenWidth() / laneX.length;		
					step = 3;
					
					for (int i = 0; i < laneX.length; i++)
					{
						laneX[i] = i * laneWidth + (basket.getWidth() >> 1);
					}
					
					level = 0;
					score = 0;
					totalScore = 0;
					life = 4;
					lifeLost = 0;

					tick = 0;
					levelReady = false;

					fadeOut = new Fade(4, 4, 150, 70, 5, false);
					fadeIn = new Fade(Screen.getCenterX(), Screen.getCenterY(), (Screen.getScreenWidth() - 150) >> 1, (Screen.getScreenHeight() - 70) >> 1, 5, false);

					state = STATE_PREPARE;
							
					if (Sound.isEnabled())
					{
						if (Sound.isEnabled())
						{
							try
							{
								if(music != null)
								{
									music.stop();
								}
							}
							catch (MediaException e)
							{
								e.printStackTrace();
							}
							// The queued music starts at the end of this update.
							music = GameAssets.music4;
						}
					}	
					break;
				}
				
				case STATE_PREPARE:
				{
					updateFades();
					
					// Wait for the select key and for the hint panel fades to finish.
					if(fadeOut == null && fadeIn == null && levelReady)
					{
						state = STATE_READY;
					}
					break;
				}
				
				case STATE_READY:
				{
					// tick is counted before the eggs are made, so round n has tick n.
					tick++;

					// Operations 0 and 1 draw from a range bounded by Levels.limits for the level;
					// 2 and 3 always use 1 to 12.
					switch(operation)
					{
						case 0: 
						{
							question = Rng.getInstance().createQuestion(1, Levels.limits[level], operation);
							break;
						}	
						case 1:
						{
							question = Rng.getInstance().createQuestion(1, Levels.limits[level], operation);
							break;
						}
						case 2: 
						{
							question = Rng.getInstance().createQuestion(1, 12, operation);
							break;
						}
						case 3: 
						{
							question = Rng.getInstance().createQuestion(1, 12, operation);
							break;
						}
					}
					
					targetEgg = Rng.getInstance().getAnswer();
					targetSlot = Math.abs(Rng.getInstance().nextInt(0, NUM_EGG));
					caught = false;
					showResult = false;
					splashFrame = 0;
							
					for(int i = 0; i < eggs.length; i++)
					{	
						eggs[i] = new Egg(0, 0, 0, 0);
						int randomLane = Math.abs(Rng.getInstance().nextInt(0, laneX.length));
						int xPos = laneX[randomLane];
						
						// no more than 2 successive eggs at same column
						// We verify any egg for possible same X position with the previous one
						if(i != 0 && xPos == eggs[i - 1].getX())
						{	
							System.err.println("true.........  " + i);
							
							// Shift one lane right, wrapping from the last lane to the first: if
							// the previous egg was in lane 5 and lane 5 is drawn again, this egg
							// goes to lane 0. Only the previous egg is compared.
							if(randomLane == (laneX.length - 1))
							{
								xPos = laneX[0];
							}	
							else
							{
								xPos = laneX[randomLane + 1];
							}	
						}	
							
						int yPos = 104 - (GameAssets.gameBackground.getHeight() - Screen.getScreenHeight() + (GameAssets.chickenSprite.getFrameHeight(0) >> 1));
						eggs[i].setPosition(xPos, yPos);

						System.err.println("Random " + randomLane + " eggN0 " + i + " x= " + xPos);
						
						// eggs fall speed	
						eggs[i].setSpeed(Math.abs(Rng.getInstance().nextInt(3, 6))+ 1);
							
						// A decoy value near the answer; a decoy equal to the answer is raised by
						// i + 2, so only slot targetSlot holds targetEgg. Example: answer 7 drawn
						// for egg 1 becomes 10.
						int value = Rng.getInstance().nextInt(targetEgg - 5, targetEgg + 10);
						
						if(value == targetEgg)	
						{	
							value += i + 2;
						}
						
						eggs[i].setValue(value);

						// The egg's x is the drop point the chicken moves to.
						eggTargetX[i] = eggs[i].getX();
						System.err.println("chicenPos ["+i+"] = "+eggTargetX[i]);
						landed[i] = false;

						if(targetSlot == i)	
						{
							eggs[i].setValue(targetEgg);
						}
					}
					
					// every period-th round one egg becomes a golden bonus egg
					if(tick % period == 0)
					{	
						// Egg 3 takes the gold value unless it holds the answer, in which case egg
						// 4 does; since only one slot holds the answer, egg 4 is then a decoy.
						if(eggs[3].getValue() != targetEgg)
						{
							eggs[3].setValue(1000);
							eggs[3].setSpeed(5);
						}
						else
						{	
							eggs[4].setValue(1000);
							eggs[4].setSpeed(5);
						}
					}	
							
					// Point the chicken at its next drop point.
					updateTarget();
					state = STATE_CHECK;
					break;
				}

				case STATE_CHECK:
				{	
					// During play the basket moves here; in the tutorial paint moves it.
					moveBasket();
								
					for(int i = 0; i < eggs.length; i++)
					{
						if(eggs[i] != null)
						{	
							// test catch egg	
							if(catchEgg(eggs[i], eggs[i].getValue()))
							{
								eggs[i] = null;
							}
						}
					}
								
					// Stay in CHECK while any slot holds an egg; once all six are null the next
					// round starts unless 20 rounds have passed.
					for(int i = 0; i < NUM_EGG; i++)
					{
						if(eggs[i] != null)
						{
							state = STATE_CHECK;
							break;
						}
						else
						{	
							if(tick <= 20)
							{		
								state = STATE_READY;
							}	
						}	
					}
							
					// After round 20 the READY pass raises tick to 21 and returns here, so the
					// level is judged before that round plays; a passing score leads to STATE_WIN
					// on the last level, else to STATE_NEXT.
					if(tick > 20)
					{	
						if(score >= targetScore)
						{	
							if(level == Levels.limits.length - 1)
							{
								totalScore += score;
								bonusDisplay = totalScore;
								Storage.getInstance().putInt(totalScore, "TOTALSCORE");
								Storage.getInstance().save();
								state = STATE_WIN;
							}
							else
							{
								state = STATE_NEXT;
							}
						}
						else
						{	
							state = STATE_MISSED;
						}	
					}	
							
					// Losing the last life ends the level even before round 20.
					if(life == 0)
					{
						state = STATE_MISSED;
					}		
					break;
				}
				
				case STATE_NEXT:
				{
					// Runs every frame on the next-level screen: on the first frame bonusDisplay
					// becomes the old total plus one while totalScore adds score, later frames
					// copy totalScore and add the zeroed score. Example: total 30 and score 17
					// show 31, then 47.
					bonusDisplay = totalScore;
					totalScore += score;
					score = 0;

					if(bonusDisplay < totalScore)
					{
						bonusDisplay++;
					}	
						
					// level rises only on the first frame, since tick is set to 0 below and only
					// the continue key leaves this state.
					if(tick != 0)
					{	
						level++;
					}	
							
					Storage.getInstance().putInt(level, "LEVEL" + operation);
					Storage.getInstance().putInt(totalScore, "TOTALSCORE");
					Storage.getInstance().save();
							
					tick = 0;
					break;
				}
				
				case STATE_PAUSED:
				{	
					// tick is stored one lower because STATE_READY adds one on resume, so the
					// interrupted round replays with the same number; a pause at tick 7 stores 6.
					tick--;
							
					Storage.getInstance().putInt(level, "LEVEL" + operation);
					Storage.getInstance().putInt(STATE_PAUSED, "STATE");
					Storage.getInstance().putInt(score, "SCORE");
					Storage.getInstance().putInt(tick, "COUNT");
					Storage.getInstance().putInt(totalScore, "TOTALSCORE");
					Storage.getInstance().putInt(life, "LIFE");
					Storage.getInstance().putInt(lifeLost, "LIFELOST");
					Storage.getInstance().save();
					MainCanvas.getInstance().setScene(Scenes.getInstance());
					break;
				}
				
				case STATE_RESUME:
				{
					// Saved values are reloaded on every frame until the panel closes; level uses
					// the key for the stored operation.
					updateFades();

					if(fadeOut == null && fadeIn == null && pauseReady)
					{
						state = STATE_READY;
					}	
							
					tick = Storage.getInstance().getInt("COUNT", 0);
					score = Storage.getInstance().getInt("SCORE", 0);
					totalScore = Storage.getInstance().getInt("TOTALSCORE", 0);
					life = Storage.getInstance().getInt("LIFE", 0);
					lifeLost = Storage.getInstance().getInt("LIFELOST", 0);
					int op = Storage.getInstance().getInt("OP", 0);
					level = Storage.getInstance().getInt("LEVEL" + op, 0);
					break;
				}
			}	
	
			// Plays the queued sound once; while sound is disabled the queue is kept.
			if (Sound.isEnabled())
			{
				if(music != null)
				{ 
					music.play();
				}
				music = null;
			}
		}
	}
	
	
	private boolean catchEgg(Egg egg, int value)
	{
		// Returns true when the egg should be removed, after hitting the basket or falling below
		// the screen; every caller passes the egg's own value and nulls the slot on true.
		if(Collision.getInstance().hits(egg, basket))
		{
			caught = true;
			
			// Answer egg: one point, the star splash, and the eggs not yet dropped are cleared.
			if(value == targetEgg)
			{
				showResult = true;	
				goodCatch = true;
				splashFrame = 0;
				score++;
				clearEggsBelow();
		
				if (Sound.isEnabled())
				{
					if (Sound.isEnabled())
					{
						try
						{
							if(music != null)
							{
								music.stop();
							}
						}
						catch (MediaException e)
						{
							e.printStackTrace();
						}
						music = GameAssets.music4;
					}
				}	
			}
			else
			{
				// A gold egg counts only in a bonus round; it adds a life while life is 5 or less,
				// so life tops out at 6, and scores a point after that. Example: life 5 becomes 6,
				// while at life 6 the score rises.
				if((tick % period == 0) && (egg.getValue() == 1000))
				{	
					caught = true;
					goodCatch = true;

					if(life > 5)
					{
						score++;
					}
					else
					{	
						life++;

						if(lifeLost > 0)	
						{
							lifeLost--;
						}	
					}
				
					if (Sound.isEnabled())
					{
						if (Sound.isEnabled())
						{
							try
							{
								if(music != null)
								{
									music.stop();
								}
							}
							catch (MediaException e)
							{
								e.printStackTrace();
							}
							music = GameAssets.music5;
						}
					}
				}
				else
				{
					// Any other caught egg costs a life.
					goodCatch = false;
					life--;
					lifeLost++;
					
					if (Sound.isEnabled())
					{
						if (Sound.isEnabled())
						{
							try
							{
								if(music != null)
								{
									music.stop();
								}
							} 
							catch (MediaException e)
							{
								e.printStackTrace();
							}
							music = GameAssets.music6;
						}
					}
				}
			}
			
			return true;
		}
				
		// Only a fallen answer egg has an effect; other fallen eggs are just removed.
		if(Collision.getInstance().hasFallen(egg, Screen.getScreenHeight()))
		{
			if(value == targetEgg)
			{	
				missed = true;
				
				clearEggsBelow();
			}
			
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Removes every egg from landIndex on, i.e. those not yet dropped in this round, once the
	 * target egg is caught or falls.
	 */
	private void clearEggsBelow()
	{
		for (int j = landIndex; j < NUM_EGG; j++)
		{
			eggs[j] = null;
		}
	}
	

	public final void onExit()
	{
		GameAssets.unloadGame();
		// Back to START so the next tutorial run recreates tutorialLines before loadTutorialText
		// reads it.
		subState = STATE_START;
		tutorialLines = null;
	}

	
	public final void paint(Graphics g)
	{
		if (!Main.Paused)
		{
			g.setColor(0x000000);
			g.drawRect(0, 0, Screen.getScreenWidth(), Screen.getScreenHeight());
			Screen.setFont(g, GameAssets.scoreFont);
			Screen.drawImage(g, GameAssets.gameBackground, Screen.getCenterX(), Screen.getScreenHeight(), Graphics.BOTTOM | Graphics.HCENTER);
	
			// Remaining lives minus one, as egg icons 14 pixels apart from x 6: with life 4 they
			// sit at 6, 20 and 34.
			for(int i = 0; i < life - 1; i++)
			{
				GameAssets.eggsMenuSprite.paint(g, 6 + (i * 12) + (i << 1), Screen.getScreenHeight() - 1, 0);
			}
	
			for(int i = 0; i < lifeLost; i++)
			{
				// Lost lives take the next positions with a spent-egg frame; with life 3 and
				// lifeLost 1 the spent icon is at 34.
				GameAssets.eggsMenuSprite.paint(g, 6 + (12 * (life - 1 + i)) + ((life - 1 + i) << 1), Screen.getScreenHeight() - 1, GameAssets.eggsMenuSprite.getFrameCount() - 2);
			}
	
			// The hit animation advances one frame per paint; a good catch skips frame 2 and a bad
			// one frame 3, and it ends on the last frame.
			if(caught)
			{
				animFrame++;
						
				if(goodCatch)
				{
					if(animFrame == 2)
					{			
						animFrame++;
					}
				}
				else
				{
					if(animFrame == 3)
					{			
						animFrame++;
					}
				}
						
				GameAssets.basketSprite.paint(g, basket.getX(), Screen.getScreenHeight() - (GameAssets.basketSprite.getFrameHeight(0) >> 1), animFrame);
	
				if(animFrame == GameAssets.basketSprite.getFrameCount() - 1)
				{
					caught = false;
					animFrame = 0;
				}	
			}
			else
			{
				GameAssets.basketSprite.paint(g, basket.getX(), Screen.getScreenHeight() - (GameAssets.basketSprite.getFrameHeight(0) >> 1), 0);
			}
	
			switch(state)
			{
				case STATE_INIT:
				{
					switch(subState)
					{
						case STATE_PREPARE:
						{
							// In the tutorial the fades advance here in paint rather than in
							// update.
							updateFades();
							drawPanel(g, clipX, clipY, clipW, clipH);
							drawHud(g);

							// Text shows only after the panel fades and while textDirty; once
							// select clears textDirty the basket can move.
							if(fadeOut == null && fadeIn == null && textDirty)
							{
								Screen.setFont(g, GameAssets.valueFont);
								drawLines(g, tutorialLines, Screen.getScreenWidth() >> 1, (Screen.getScreenHeight() >> 1) - 17);
							}

							if(!textDirty)
							{
								moveBasket();
							}
							break;
						}
						case STATE_READY:
						{
							updateFades();
							drawPanel(g, clipX, clipY, clipW, clipH);
							drawHud(g);

							if(fadeOut == null && fadeIn == null && textDirty)
							{
								Screen.setFont(g, GameAssets.valueFont);
								drawLines(g, tutorialLines, Screen.getScreenWidth() >> 1, (Screen.getScreenHeight() >> 1) - 17);
							}

							if(!textDirty)
							{
								moveBasket();
							}
							break;
						}
						case STATE_CHECK:
						{
							updateFades();
							drawPanel(g, clipX, clipY, clipW, clipH);
							drawHud(g);
							moveBasket();
							
							if(fadeOut == null && fadeIn == null && textDirty)
							{
								Screen.setFont(g, GameAssets.valueFont);
								drawLines(g, tutorialLines, Screen.getScreenWidth() >> 1, (Screen.getScreenHeight() >> 1) - 17);
							}

							// The chicken and eggs appear only after select hides the text.
							if(!textDirty)
							{
								moveChicken();
								drawChicken(g);
								drawEggs(g);
							}
							break;
						}
						case STATE_MISSED:
						{
							updateFades();
							drawPanel(g, clipX, clipY, clipW, clipH);
							drawHud(g);
							moveBasket();
							
							if(fadeOut == null && fadeIn == null && textDirty)
							{
								Screen.setFont(g, GameAssets.valueFont);
								drawLines(g, tutorialLines, Screen.getScreenWidth() >> 1, (Screen.getScreenHeight() >> 1) - 17);
							}

							if(!textDirty)
							{
								moveChicken();
								drawChicken(g);
								drawEggs(g);
							}
							break;
						}					
						case STATE_PAUSED:
						{
							updateFades();
							drawPanel(g, clipX, clipY, clipW, clipH);
							drawHud(g);

							if(fadeOut == null && fadeIn == null && textDirty)
							{
								Screen.setFont(g, GameAssets.valueFont);
								drawLines(g, tutorialLines, Screen.getScreenWidth() >> 1, (Screen.getScreenHeight() >> 1) - 17);
							}
							break;
						}
					}
					break;
				}

				case STATE_PREPARE:
				{
					drawPanel(g, clipX, clipY, clipW, clipH);

					// The level hint shows targetScore with the hint texts once the panel has
					// opened.
					if(fadeOut == null && fadeIn == null)
					{
						Screen.setFont(g, GameAssets.valueFont);
						Screen.drawText(g, targetScore + Text.get("ID_HINT1"), Screen.getScreenWidth() >> 1, (Screen.getScreenHeight() >> 1) - 7, Graphics.VCENTER | Graphics.HCENTER);
						Screen.drawText(g, Text.get("ID_HINT2"), Screen.getScreenWidth() >> 1, (Screen.getScreenHeight() >> 1) + 7, Graphics.VCENTER | Graphics.HCENTER);
					}
					break;
				}
	
				case STATE_CHECK:
				{
					drawEggs(g);
					break;
				}
	
				case STATE_NEXT:
				{
					Screen.drawImage(g, GameAssets.resultScreenImage, Screen.getCenterX(), Screen.getScreenHeight(), Graphics.BOTTOM | Graphics.HCENTER);
					Screen.drawImage(g, GameAssets.winImage, Screen.getCenterX(), 256 - (GameAssets.resultScreenImage.getHeight() - Screen.getScreenHeight()), Graphics.BOTTOM | Graphics.HCENTER);
					Screen.drawImage(g, GameAssets.winnerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					Screen.setFont(g, GameAssets.testFont);
					Screen.drawText(g, "" + bonusDisplay, GameAssets.winnerImage.getWidth() >> 1, GameAssets.winnerImage.getHeight(), Graphics.TOP | Graphics.HCENTER);
					Screen.setFont(g, Fonts.mainFont);

					// The prompt is skipped when blinkCount is a multiple of 5, one frame in five.
					if(blinkCount % 5 != 0)
					{	
						Screen.drawText(g, Text.get("ID_NEXT_LEVEL"), Screen.getCenterX(), Screen.getScreenHeight() - 2, Graphics.BOTTOM | Graphics.HCENTER);
					}
						
					blinkCount++;
					break;
				}
	
				case STATE_MISSED:
				{
					Screen.drawImage(g, GameAssets.resultScreenImage, Screen.getCenterX(), Screen.getScreenHeight(), Graphics.BOTTOM | Graphics.HCENTER);
					Screen.drawImage(g, GameAssets.loseImage, Screen.getCenterX(), 256 - (GameAssets.resultScreenImage.getHeight() - Screen.getScreenHeight()), Graphics.BOTTOM | Graphics.HCENTER);
					Screen.drawImage(g, GameAssets.gameOverImage, Screen.getCenterX(), (Screen.getScreenHeight() >> 3) - 2, Graphics.VCENTER | Graphics.HCENTER);
					Screen.setFont(g, Fonts.mainFont);
						
					// The prompt is hidden on every fifth frame, like the blinking text in the
					// next-level screen.
					if(blinkCount % 5 != 0)
					{
						Screen.drawText(g, Text.get("ID_PLAY_AGAIN"), Screen.getCenterX(), Screen.getScreenHeight() - 2, Graphics.BOTTOM | Graphics.HCENTER);
					}	

					blinkCount++;
					break;
				}
	
				case STATE_WIN:
				{
					Screen.drawImage(g, GameAssets.resultScreenImage, Screen.getCenterX(), Screen.getScreenHeight(), Graphics.BOTTOM | Graphics.HCENTER);
					Screen.drawImage(g, GameAssets.winImage, Screen.getCenterX(), 256 - (GameAssets.resultScreenImage.getHeight() - Screen.getScreenHeight()), Graphics.BOTTOM | Graphics.HCENTER);
					Screen.drawImage(g, GameAssets.finishImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					Screen.setFont(g, GameAssets.testFont);
					Screen.drawText(g, "" + bonusDisplay, GameAssets.winnerImage.getWidth() >> 1, GameAssets.winnerImage.getHeight(), Graphics.TOP | Graphics.HCENTER);
					break;
				}
					
				case STATE_RESUME:
				{
					drawPanel(g, clipX, clipY, clipW, clipH);

					if(fadeOut == null && fadeIn == null)
					{
						Screen.setFont(g, GameAssets.valueFont);
						Screen.drawText(g, Text.get("ID_PAUSE"), Screen.getScreenWidth() >> 1, Screen.getScreenHeight() >> 1, Graphics.VCENTER | Graphics.HCENTER);
					}
					break;
				}
			}
	
			// moveChicken runs before drawChicken so a finished drop has advanced targetIndex
			// before drawChicken calls updateTarget.
			if(state == STATE_CHECK || state == STATE_READY)
			{
				moveChicken();
				drawChicken(g);
				drawHud(g);
			}	
			
			// The skip label appears only in the tutorial, where the skip key leaves it.
			if(state != STATE_INIT)
			{
				Screen.drawImage(g, GameAssets.skgamerImage, Screen.getScreenWidth() - 1, Screen.getScreenHeight() - 1, Graphics.BOTTOM | Graphics.RIGHT);
			}
			else
			{	
				Screen.setFont(g, Fonts.commandFont);
				Screen.drawText(g, Text.get("ID_SKIP"), Screen.getScreenWidth() - 1, Screen.getScreenHeight() - 1, Graphics.BOTTOM | Graphics.RIGHT);
			}
		}
		else
		{
			// While paused for size, the message is wrapped again and centred on each paint.
			g.setColor(0xffffff);
			g.fillRect(0, 0, MainCanvas.getInstance().getWidth(), MainCanvas.getInstance().getHeight());
			g.setColor(0);
			Main.landScapeMSG = Screen.wrapText(null, Text.get("LANDE_SCAPE_MSG").toUpperCase(), (MainCanvas.getInstance().getWidth() - (MainCanvas.getInstance().getWidth() / 3)), Fonts.mainFont);
			
			for (int i = 0; i < Main.landScapeMSG.size(); i++)
			{
				g.drawString(Main.landScapeMSG.elementAt(i).toString().toUpperCase(),	MainCanvas.getInstance().getWidth() / 2 - Fonts.mainFont.stringWidth(Main.landScapeMSG.elementAt(i).toString().toUpperCase()) / 2,	MainCanvas.getInstance().getHeight() / 2 + i * Fonts.mainFont.lineHeight() - Fonts.mainFont.lineHeight() / 2, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
	
	
	private void moveBasket()
	{
		// Moves 8 pixels per call toward laneX[lane] and snaps onto it once reached or passed;
		// from 95 to 55 that is five steps and then the snap that clears the flag.
		if(moveLeft)
		{
			if(basket.getX() > laneX[lane])
			{
				basket.setX(basket.getX() - 8);
			}	
			else
			{	
				basket.setX(laneX[lane]);
				moveLeft = false;
			}	
		}
							
		if(moveRight)
		{
			if(basket.getX() < laneX[lane])
			{
				basket.setX(basket.getX() + 8);
			}
			else
			{
				basket.setX(laneX[lane]);
				moveRight = false;
			}
		}
	}
	
	
	private void drawEggs(Graphics g)
	{
		for(int i = 0; i <= NUM_EGG - 1; i++)
		{
			// Only eggs the chicken has dropped are drawn; advance() gives the y to draw at.
			if(eggs[i] != null && landed[i])
			{
				if(!showResult)
				{
					if(eggs[i].getValue() == 1000)
					{
						Screen.drawImage(g, GameAssets.goldEggImage, eggs[i].getX(), eggs[i].advance(), Graphics.TOP | Graphics.HCENTER);
					}
					else
					{	
						Screen.drawImage(g, GameAssets.eggImage, eggs[i].getX(), eggs[i].advance(), Graphics.TOP | Graphics.HCENTER);
					}
					
					// CHUTE
					int top = 104 - (GameAssets.gameBackground.getHeight() - Screen.getScreenHeight() + (GameAssets.chickenSprite.getFrameHeight(0) >> 1));
					// (y - top) / speed counts steps fallen since the drop: under 2 draws chute
					// frame 0, under 3 frame 1, otherwise frame 2 with the value label. Example:
					// speed 4 and 8 pixels fallen give 2, so frame 1.
					if((eggs[i].getY() - top) / eggs[i].getSpeed() < 2)
					{
						GameAssets.chuteSprite.paint(g, eggs[i].getX(), eggs[i].getY(), 0);
					}	
					else if((eggs[i].getY() - top) / eggs[i].getSpeed() < 3)
					{	
						GameAssets.chuteSprite.paint(g, eggs[i].getX(), eggs[i].getY(), 1);
					}	
					else
					{	
						GameAssets.chuteSprite.paint(g, eggs[i].getX(), eggs[i].getY(), 2);

						if(eggs[i].getValue() != 1000)
						{
							Screen.drawText(g, String.valueOf(eggs[i].getValue()), eggs[i].getX(), eggs[i].getY() - (GameAssets.chuteSprite.getFrameHeight(2) >> 2) * 3, Graphics.VCENTER | Graphics.HCENTER);
						}
					}
				}
				else
				{
					// After the answer egg is caught, each landed egg shows the star splash until
					// the frames run out.
					if (splashFrame < GameAssets.starSprite.getFrameCount())
					{
						GameAssets.starSprite.paint(g, eggs[i].getX(), eggs[i].getY(), splashFrame);
					}
				}
			}
		}
	}
	
	
	private void advanceLandIndex()
	{
		// Cycles through 0 to 5.
		if(landIndex != NUM_EGG - 1)
		{
			landIndex++;
		}
		else
		{
			landIndex = 0;
		}
	}
	
	
	// find egg drop point
	private void updateTarget()
	{
		// Called after eggs are created and when a drop animation ends, to aim the walk at
		// eggTargetX[targetIndex].
		if (targetIndex < eggTargetX.length)
		{
			// If chickenX already equals the target, neither flag changes and the previous
			// direction stays set.
			if (chickenX > eggTargetX[targetIndex])
			{
				walkingLeft = true;
				walkingRight = false;
			}
				
			if (chickenX < eggTargetX[targetIndex])
			{
				walkingLeft = false;
				walkingRight = true;
			}
		}
	}
	
	
	// chicken move to point and drop an egg
	private void moveChicken()
	{
		if(walkingLeft)
		{
			if(chickenX > eggTargetX[targetIndex])
			{
				chickenX -= step;

				// frameIndex is reset one step before arrival so the drop animation starts at
				// frame 0.
				if(chickenX - step <= eggTargetX[targetIndex])
				{
					frameIndex = 0;
				}
			}
			else if (chickenX < eggTargetX[targetIndex])	
			{
				chickenX = eggTargetX[targetIndex];
				frameIndex = 0;
			}
				
			if(chickenX == eggTargetX[targetIndex])
			{
				droppingLeft = true;
				droppingRight = false;

				// The drop ends on frame 5: mark the egg landed so it appears and falls, then move
				// to the next slot, wrapping after 5.
				if (frameIndex == 5) 
				{	
					landed[landIndex] = true;
					
					advanceLandIndex();
					
					if(targetIndex == NUM_EGG - 1)
					{	
						targetIndex = 0;
					}
					else
					{	
						targetIndex++;
					}	
				}	
			}
		}
		
		if(walkingRight)
		{
			if (chickenX < eggTargetX[targetIndex])
			{
				chickenX += step;

				// Example with step 3 from 10 to a target at 20: 13, 16, then 19 resets
				// frameIndex, 22 overshoots, and the next call snaps back to 20 and starts
				// dropping.
				if(chickenX + step >= eggTargetX[targetIndex])
				{
					frameIndex = 0;
				}
			}
			else if(chickenX > eggTargetX[targetIndex])
			{
				chickenX = eggTargetX[targetIndex];
				frameIndex = 0;
			}
				
			if(chickenX == eggTargetX[targetIndex])
			{
				droppingLeft = false;
				droppingRight = true;

				if(frameIndex == 5)	
				{	
					landed[landIndex] = true;
					
					advanceLandIndex();

					if(targetIndex == NUM_EGG - 1)
					{	
						targetIndex = 0;
					}
					else
					{	
						targetIndex++;
					}	
				}	
			}
		}
	}
	
	
	private void drawChicken(Graphics g)
	{
		// Same offset as the egg start height, so the chicken is drawn at 104 minus it.
		int offsetY = GameAssets.gameBackground.getHeight() - Screen.getScreenHeight() + (GameAssets.chickenSprite.getFrameHeight(0) >> 1);
		
		if(droppingLeft)	
		{	
			GameAssets.chickenSprite.paint(g, chickenX, 104 - offsetY, dropLeftFrames[frameIndex]);
				
			// The drop ends on frame 5: clear dropping and aim at the next target that moveChicken
			// has just picked.
			if(frameIndex == 5)	
			{	
				droppingLeft = false;
				updateTarget();
			}	
		}
		else if(walkingLeft)	
		{	
			GameAssets.chickenSprite.paint(g, chickenX, 104 - offsetY, walkLeftFrames[frameIndex]);
		}
		else if(droppingRight)
		{
			GameAssets.chickenSprite.paint(g, chickenX, 104 - offsetY, dropRightFrames[frameIndex]);
							
			if(frameIndex == 5)
			{	
				droppingRight = false;
				updateTarget();
			}	
		}
		else if(walkingRight)	
		{	
			GameAssets.chickenSprite.paint(g, chickenX, 104 - offsetY, walkRightFrames[frameIndex]);
		}
		
		// Advance the shared animation counter, wrapping after 5.
		frameIndex++;
				
		if (frameIndex > 5)	
		{
			frameIndex = 0;
		}	
	}
	
	
	private void drawHud(Graphics g)
	{
		Screen.drawImage(g, GameAssets.scoreboardImage, Screen.getCenterX(), 0, Graphics.TOP | Graphics.HCENTER);
	
		if(!showResult)
		{
			Screen.setFont(g, GameAssets.testFont);
			Screen.drawText(g, "" + question, Screen.getScreenWidth() >> 1, GameAssets.scoreboardImage.getHeight() >> 1, Graphics.VCENTER | Graphics.HCENTER);
		}
		else
		{
			// The splash steps one frame per call; past its last frame outside the tutorial it
			// starts the next round, so a correct catch ends the round.
			GameAssets.starSprite.paint(g, Screen.getScreenWidth() >> 1, GameAssets.scoreboardImage.getHeight() >> 1, splashFrame);

			splashFrame++;

			if(splashFrame > GameAssets.starSprite.getFrameCount() - 1)
			{
				if(state != STATE_INIT)
				{
					state = STATE_READY;
				}
			}
		}
	
		Screen.setFont(g, GameAssets.scoreFont);
		Screen.drawText(g, "Score  " + score, 10, GameAssets.scoreboardImage.getHeight() >> 1, Graphics.VCENTER | Graphics.LEFT);
		// Game levels are shown counting from one; the tutorial shows level as stored, 0 after its
		// reset.
		Screen.drawText(g, "Level  " + ((state == STATE_INIT)? level: (level + 1)), Screen.getScreenWidth() - 10, GameAssets.scoreboardImage.getHeight() >> 1, Graphics.VCENTER | Graphics.RIGHT);
	}
	
	
	private static void updateFades()
	{
		if(fadeOut != null && fadeIn != null)
		{
			// Both fades are dropped as soon as either one reports done.
			if(fadeIn.isDone() || fadeOut.isDone())
			{	
				fadeIn = null;
				fadeOut = null;
			}	
		}
			
		if(fadeOut != null && fadeIn != null)
		{
			fadeIn.update();
			fadeOut.update();
			// Position comes from fadeIn and size from fadeOut, and these values remain after the
			// fades end.
			clipX = fadeIn.getX();
			clipY = fadeIn.getY();
			clipW = fadeOut.getWidth();
			clipH = fadeOut.getHeight();
		}
	}
	
	
	private static void drawPanel(Graphics g, int x, int y, int w, int h)
	{
		// Translucent fill inset by one pixel, then two rounded outlines in darker and brighter
		// red.
		Screen.fillTranslucentRect(g, x + 1, y + 1, w - 2, h - 2, 0xff, 0xcc3333);
		Screen.setColor(g, 0xaa0000);
		g.drawRoundRect(x, y, w, h, 10, 10);
		Screen.setColor(g, 0xff0000);
		g.drawRoundRect(x + 1, y + 1, w - 2, h - 2, 10, 10);
	}


	private void loadTutorialText(String id)
	{
		// tutorialLines must already exist, which the tutorial start step ensures.
		for(int i = 0; i <= tutorialLines.length - 1; i++)
		{
			String key = id;
			
			if(!firstLine && i == 0)
			{
				key += "3";
			}
			else
			{
				key += "" + i;				
			}	
			
			String line = Text.get(key);
			
			// a missing text is returned as its key
			if(line == key)
			{
				line = "";
			}
			
			tutorialLines[i] = line;
		}
	}


	public final void onSizeChanged(int newW, int newH)
	{
		// Play is paused whenever the size differs from the expected width and height, and resumed
		// when it matches again.
		if(newW == Main.MIDLET_WIDTH && newH == Main.MIDLET_HEIGHT)
		{	
			Main.Paused = false;
			System.err.println("game resume");
		}	
		else if(newW != Main.MIDLET_WIDTH || newH != Main.MIDLET_HEIGHT)
		{	
			Main.Paused = true;
			System.err.println("size changed the game must be paused w=" + newW + " h=" + newH);
		}	
	}


	private static void drawLines(Graphics g, String lines[], int x, int y)
	{
		// Line spacing is one and a half font heights, rounded down by the shift; a 14 pixel font
		// gives 21.
		int unit = (Screen.getFontHeight(GameAssets.valueFont) >> 1) * 3;
		
		for(int i = 0; i < tutorialLines.length; i++)
		{
			// Nulls are skipped, as are lines set to the empty literal by loadTutorialText.
			if(lines[i] != null && lines[i] != "")
			{
				Screen.drawText(g, lines[i], x, y + (unit * i), Graphics.VCENTER | Graphics.HCENTER);
			}	
		}
	}
}
