/*
 * Drives the game through Phone's key presses and field access, and checks the results through
 * fields and screen pixels. The tests run in name order and share one running MIDlet: most start
 * from the main menu, return there, and depend on the settings, saved values and sound state that
 * earlier tests leave. The helpers at the top move through menus, wait on polled conditions and
 * steer the basket; newRound, catchEgg and endLevel instead call GameScreen's update directly
 * after setting its fields by hand.
 */
package unnamed;

import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import chicken.Fonts;
import chicken.GameAssets;
import chicken.Main;
import jo.mrd.adapter.SplashScene;

import static org.junit.Assert.*;

/**
 * The jobs as a player does them, in one run of the MIDlet: each test starts where the one before
 * left the game (the main menu), and the last one exits.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameJobsTest {
    /**
     * Compared with GameScreen's state and subState fields, so they must match the numbers the
     * game itself uses.
     */
    private static final int GAME_PREPARE = 1;
    private static final int GAME_READY = 2;
    private static final int GAME_CHECK = 3;
    private static final int GAME_NEXT = 4;
    private static final int GAME_MISSED = 5;
    private static final int GAME_RESUME = 7;
    private static final int GAME_WIN = 8;

    /**
     * Runs once, before the first test; there is no teardown, since t99 exits the MIDlet.
     */
    @BeforeClass
    public static void boot() {
        Phone.boot();
    }

    private static Menu menu() {
        return (Menu) Phone.get(Scenes.getInstance(), "menu");
    }

    private static MenuView view() {
        return (MenuView) Phone.get(Scenes.getInstance(), "view");
    }

    /**
     * Moves the active menu's selection to the row and selects it; the action comes after the bounce.
     */
    private static void choose(int row) throws Exception {
        // Waits for the menu scene first so that the presses below reach the menu.
        Phone.waitForScene(Scenes.class);
        // Steps down one row per press; row must be an index of the active menu or this loop never
        // ends.
        while (menu().getActiveMenu().getSelectedIndex() != row) {
            Phone.key(-2);
        }
        Phone.key(-5);
        // The caller's next key presses and checks come only after animating reads false.
        Phone.waitFor("the bounce", new Callable<Boolean>() {
            public Boolean call() {
                return !((Boolean) Phone.get(view(), "animating")).booleanValue();
            }
        });
        Phone.sync();
    }

    /**
     * Row 1 is a new game, 2 the tutorial and 0 continue, as the tests below use them.
     */
    private static GameScreen enterGame(int row) throws Exception {
        choose(row);
        Phone.waitForScene(GameScreen.class);
        GameScreen game = GameScreen.getInstance();
        // Set on the fresh instance as soon as its scene is current, before the test steps through
        // it.
        Phone.set(game, "delay", new Integer(3));
        return game;
    }

    /**
     * A new game from the menu, past the hint, in its first round.
     */
    private static void startRound() throws Exception {
        enterGame(1);
        closePanel();
        waitForGame("a round", "state", GAME_CHECK);
    }

    /**
     * The right soft key: the game pauses and the menu comes back.
     */
    private static void backToMenu() throws Exception {
        Phone.key(-7);
        Phone.waitForScene(Scenes.class);
    }

    /**
     * Reads through the current instance, which also reaches fields such as score that tests set
     * on the class.
     */
    private static int gameInt(String name) {
        return ((Integer) Phone.get(GameScreen.getInstance(), name)).intValue();
    }

    private static void waitForGame(String what, final String name, final int value) throws Exception {
        Phone.waitFor(what, new Callable<Boolean>() {
            public Boolean call() {
                return gameInt(name) == value;
            }
        });
    }

    /**
     * Waits for the panel's text, selects, and waits for the panel to close.
     */
    private static void closePanel() throws Exception {
        // The first wait lets the opening fade end; the hintShown wait holds the select key until
        // that flag reads false; the last wait lets the closing fade end before the caller goes
        // on.
        waitForPanel();
        Phone.waitFor("the hint", new Callable<Boolean>() {
            public Boolean call() {
                return !((Boolean) Phone.get(GameScreen.getInstance(), "hintShown")).booleanValue();
            }
        });
        Phone.key(-5);
        waitForPanel();
    }

    private static void waitForPanel() throws Exception {
        Phone.waitFor("the panel", new Callable<Boolean>() {
            public Boolean call() {
                // A panel counts as settled only when neither fade is running.
                return GameScreen.fadeIn == null && GameScreen.fadeOut == null;
            }
        });
    }

    /**
     * Presses left or right until the basket's lane holds the egg's x.
     */
    private static void moveBasketUnder(Egg egg) {
        // Finds the lane whose x is exactly the egg's x; an egg between lanes runs past the
        // array's end.
        int[] laneX = (int[]) Phone.get(GameScreen.class, "laneX");
        int lane = 0;
        while (laneX[lane] != egg.getX()) {
            lane++;
        }
        // Left lowers the lane and right raises it; e.g. moving from lane 2 to an egg in lane 0
        // takes two left presses.
        while (gameInt("lane") > lane) {
            Phone.key(-3);
        }
        while (gameInt("lane") < lane) {
            Phone.key(-4);
        }
    }

    private static Egg eggWorth(int value) {
        Egg[] eggs = (Egg[]) Phone.get(GameScreen.getInstance(), "eggs");
        for (int i = 0; i < eggs.length; i++) {
            // Returns the first match in array order; slots may be null.
            if (eggs[i] != null && eggs[i].getValue() == value) {
                return eggs[i];
            }
        }
        throw new AssertionError("no egg worth " + value);
    }

    private static boolean shows(int[] screen, int rgb, int x1, int y1, int x2, int y2) {
        // Checks the half-open box from x1 to x2 and y1 to y2 for an exact colour; an empty box
        // gives false.
        for (int y = y1; y < y2; y++) {
            for (int x = x1; x < x2; x++) {
                if (Phone.pixel(screen, x, y) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void t01StartAsksSoundThenShowsLogoSplashAndMenu() throws Exception {
        // The game starts on the splash scene's sound question before anything else.
        Phone.waitForScene(SplashScene.class);
        int[] prompt = Phone.screen(Phone.scene());
        assertEquals(0x401000, Phone.pixel(prompt, 120, 60));
        assertTrue("Yes label", shows(prompt, 0xFFD040, 0, 305, 40, 320));
        assertTrue("No label", shows(prompt, 0xFFD040, 200, 305, 240, 320));
        // The left soft key, under the Yes label, turns sound on.
        Phone.key(-6);
        assertTrue(Sound.isEnabled());
        final boolean[] splashShown = new boolean[1];
        Phone.waitFor("the menu", new Callable<Boolean>() {
            public Boolean call() {
                GameState scene = Phone.scene();
                // Polled, so this shows only that state 4 was seen at some poll before the menu
                // appeared.
                if (scene instanceof SplashScene && ((Byte) Phone.get(scene, "state")).byteValue() == 4) {
                    splashShown[0] = true;
                }
                return scene instanceof Scenes;
            }
        });
        assertTrue(splashShown[0]);
        int[] screen = Phone.screen(Phone.scene());
        assertEquals(0x2E5E2E, Phone.pixel(screen, 5, 60));
        assertTrue("the Select label", shows(screen, 0xFFD040, 0, 305, 60, 320));
    }

    @Test
    public void t02MenuMovesSelectsOpensSubmenusAndGoesBack() throws Exception {
        Menu menu = menu();
        assertEquals(0, menu.getSelectedIndex());
        // Down from row 0 gives 1; two presses up then pass row 0 and wrap to the last row.
        Phone.key(-2);
        assertEquals(1, menu.getSelectedIndex());
        Phone.key(-1);
        Phone.key(-1);
        assertEquals(menu.items.size() - 1, menu.getSelectedIndex());
        // The top menu has no right soft key, while a submenu shows Back there.
        assertNull(Menu.softKeys[Menu.RIGHT_KEY]);
        choose(3);
        assertNotSame(menu, menu.getActiveMenu());
        assertEquals("Back", Text.get(Menu.softKeys[Menu.RIGHT_KEY].getLabel()));
        assertNotNull("the label slides in", Phone.get(view(), "rightArea"));
        Phone.key(-7);
        assertSame(menu, menu.getActiveMenu());
        assertNull(Menu.softKeys[Menu.RIGHT_KEY]);
    }

    @Test
    public void t03OptionsAreSavedAndUsedByTheNextGame() throws Exception {
        // Opens options, chooses rows inside it and goes back; the results expected below are OP 1
        // and DIFF 2.
        choose(3);
        choose(0);
        choose(1);
        choose(1);
        choose(2);
        Phone.key(-7);
        // Closing drops the instance, so the next getInstance rereads the record, and the checks
        // show the values were saved rather than only held in memory.
        Storage.getInstance().close();
        assertEquals(1, Storage.getInstance().getInt("OP", 0));
        assertEquals(2, Storage.getInstance().getInt("DIFF", 1));

        enterGame(1);
        assertEquals(1, gameInt("operation"));
        assertEquals(18, gameInt("targetScore"));
        waitForPanel();
        Phone.key(-5);
        Phone.waitFor("a question", new Callable<Boolean>() {
            public Boolean call() {
                return Phone.get(GameScreen.getInstance(), "question") != null;
            }
        });
        String question = (String) Phone.get(GameScreen.getInstance(), "question");
        // The spaced minus is the sign this test expects from operation 1.
        assertTrue(question, question.indexOf(" - ") > 0);
        backToMenu();
    }

    @Test
    public void t04PlayCatchesTheAnswer() throws Exception {
        startRound();
        moveBasketUnder(eggWorth(gameInt("targetEgg")));
        // Catching the target egg in the first round raises the score from 0 to 1.
        waitForGame("the catch", "score", 1);
        Phone.sync();
        assertTrue(Sound.isEnabled());
        // A pause and return by the phone must not switch sound off.
        MainCanvas.getInstance().hideNotify();
        MainCanvas.getInstance().showNotify();
        assertTrue("sound is back on after the phone's pause", Sound.isEnabled());
        backToMenu();
    }

    @Test
    public void t05TutorialRunsToTheGame() throws Exception {
        // Set on the class before entering, so the tutorial starts with tick 3.
        Phone.set(GameScreen.class, "tick", new Integer(3));
        enterGame(2);
        closePanel();
        // Each tutorial step asks for one action (left, then right, then the answer egg, then the
        // egg worth 1000), and subState shows when the next step is reached.
        Phone.key(-3);
        waitForGame("step 2", "subState", GAME_READY);
        closePanel();
        Phone.key(-4);
        waitForGame("step 3", "subState", GAME_CHECK);
        closePanel();
        moveBasketUnder(eggWorth(gameInt("targetEgg")));
        waitForGame("the golden egg step", "subState", GAME_MISSED);
        closePanel();
        moveBasketUnder(eggWorth(1000));
        waitForGame("the last step", "subState", 6);
        closePanel();
        waitForGame("the game", "state", GAME_PREPARE);
        backToMenu();
    }

    @Test
    public void t06PauseSavesTheRunAndContinueResumesIt() throws Exception {
        startRound();
        // Seven points set by hand; pausing then saves the run, checked through STATE in storage.
        Phone.set(GameScreen.class, "score", new Integer(7));
        backToMenu();
        assertEquals(6, Storage.getInstance().getInt("STATE", 0));
        // Zeroed so that the 7 after Continue can come only from the saved run.
        Phone.set(GameScreen.class, "score", new Integer(0));
        choose(0);
        Phone.waitForScene(GameScreen.class);
        assertEquals(GAME_RESUME, GameScreen.state);
        closePanel();
        waitForGame("the round", "state", GAME_CHECK);
        assertEquals(7, gameInt("score"));
        backToMenu();
    }

    @Test
    public void t07HelpAndAboutOpenScrollAndClose() throws Exception {
        choose(4);
        Phone.waitFor("the dialog", new Callable<Boolean>() {
            public Boolean call() {
                return Phone.get(view(), "dialogFront") == null;
            }
        });
        assertTrue(menu().getActiveItem() instanceof ListItem);
        int[] screen = Phone.screen(Scenes.getInstance());
        // The list opens at the top, so only the down arrow is drawn.
        assertFalse("no arrow up", Phone.pixel(screen, 114, 45) == 0xFFE000);
        assertEquals("arrow down", 0xFFE000, Phone.pixel(screen, 114, 288));
        Phone.key(-2);
        assertEquals("arrow up", 0xFFE000, Phone.pixel(Phone.screen(Scenes.getInstance()), 114, 45));
        Phone.key(-1);
        assertEquals(0, ((Integer) Phone.get(view(), "scrollIndex")).intValue());
        Phone.key(-7);
        assertFalse(((Boolean) Phone.get(view(), "dialogOpen")).booleanValue());
        assertFalse(menu().getActiveItem() instanceof ListItem);

        // A newline forces a break; at exactly the width of "aaaa bb", that text fills one line
        // and "cccccccccc" stays whole on a line of its own.
        assertEquals(java.util.Arrays.asList("ab", "c"), Screen.wrapText(null, "ab\nc", 200, Fonts.mainFont));
        int wide = Screen.getTextWidth(Fonts.mainFont, "aaaa bb");
        assertEquals(java.util.Arrays.asList("aaaa bb", "cccccccccc", "d"),
                Screen.wrapText(null, "aaaa bb cccccccccc d", wide, Fonts.mainFont));

        choose(5);
        ListItem about = (ListItem) menu().getActiveItem();
        // The About list starts and ends with the two logos as Image items.
        assertSame(GameAssets.mrdLogo, about.getItem(0));
        assertTrue(about.getItem(0) instanceof Image);
        assertSame(GameAssets.operatorLogo, about.getItem(about.size() - 1));
        assertTrue(about.getItem(about.size() - 1) instanceof Image);
        Phone.key(-7);
    }

    @Test
    public void t08SizeChangePausesAndResumesTheGame() throws Exception {
        startRound();
        // The landscape size pauses the game; the key presses below must leave the lane and the
        // chicken where they were.
        MainCanvas.getInstance().sizeChanged(320, 240);
        assertTrue(Main.Paused);
        int lane = gameInt("lane");
        int chicken = gameInt("chickenX");
        Phone.key(-4);
        Phone.key(-3);
        // Gives the loop time to act on the keys if it were going to.
        Thread.sleep(100);
        assertEquals(lane, gameInt("lane"));
        assertEquals(chicken, gameInt("chickenX"));
        int[] screen = Phone.screen(GameScreen.getInstance());
        assertEquals(0xFFFFFF, Phone.pixel(screen, 5, 5));
        assertTrue("the message", shows(screen, 0, 0, 140, 240, 180));
        // Back to portrait resumes play.
        MainCanvas.getInstance().sizeChanged(240, 320);
        assertFalse(Main.Paused);
        backToMenu();
    }

    /**
     * Round 1 of a new game, driven here while the loop runs the menu.
     */
    private static GameScreen newRound() {
        // Called while the loop runs the menu, so only these calls move the game; state 0 and then
        // GAME_READY each take one update.
        GameScreen game = GameScreen.getInstance();
        game.onEnter();
        GameScreen.state = 0;
        game.update();
        GameScreen.state = GAME_READY;
        game.update();
        return game;
    }

    private static void catchEgg(GameScreen game, Egg egg) {
        // Puts the egg at the basket's x and at y 310, and one update then handles the catch.
        egg.setPosition(((Basket) Phone.get(game, "basket")).getX(), 310);
        game.update();
    }

    /**
     * The last update of round 21 with the score given.
     */
    private static void endLevel(GameScreen game, int score) {
        // With no eggs left, the update only judges the end of the level at tick 21.
        java.util.Arrays.fill((Egg[]) Phone.get(game, "eggs"), null);
        Phone.set(GameScreen.class, "tick", new Integer(21));
        Phone.set(GameScreen.class, "score", new Integer(score));
        GameScreen.state = GAME_CHECK;
        game.update();
    }

    @Test
    public void t10WrongEggCostsALifeAndTheFifthRoundsGoldenEggGivesItBack() throws Exception {
        GameScreen game = newRound();
        int answer = gameInt("targetEgg");
        Egg[] eggs = (Egg[]) Phone.get(game, "eggs");
        // Takes egg 0 unless it holds the answer, else egg 1.
        int wrong = eggs[0].getValue() != answer ? 0 : 1;
        catchEgg(game, eggs[wrong]);
        // A wrong egg takes a life and counts it in lifeLost; the score stays 0.
        assertEquals(3, gameInt("life"));
        assertEquals(1, gameInt("lifeLost"));
        assertEquals(0, gameInt("score"));

        // Tick 4 with GAME_READY makes the next update start the fifth round, which holds the
        // golden egg.
        Phone.set(GameScreen.class, "tick", new Integer(4));
        GameScreen.state = GAME_READY;
        game.update();
        catchEgg(game, eggWorth(1000));
        assertEquals(4, gameInt("life"));
        assertEquals(0, gameInt("lifeLost"));

        catchEgg(game, eggWorth(gameInt("targetEgg")));
        assertEquals(1, gameInt("score"));
        assertTrue(((Boolean) Phone.get(game, "showResult")).booleanValue());
    }

    @Test
    public void t11TwentyRoundsDecideTheLevel() throws Exception {
        GameScreen game = newRound();
        int target = gameInt("targetScore");
        endLevel(game, target);
        // Reaching targetScore passes the level, and the next update saves the level and the total
        // score.
        assertEquals(GAME_NEXT, GameScreen.state);
        game.update();
        assertEquals(1, GameScreen.level);
        assertEquals(1, Storage.getInstance().getInt("LEVEL" + gameInt("operation"), 0));
        assertEquals(target, Storage.getInstance().getInt("TOTALSCORE", 0));
        game.onKeyPressed(-5);
        assertEquals(GAME_READY, GameScreen.state);

        // One point short misses; select then retries with lives back at 4 and the score at 0.
        endLevel(game, target - 1);
        assertEquals(GAME_MISSED, GameScreen.state);
        Phone.set(GameScreen.class, "life", new Integer(2));
        game.onKeyPressed(-5);
        assertEquals(GAME_READY, GameScreen.state);
        assertEquals(4, gameInt("life"));
        assertEquals(0, gameInt("score"));

        game.update();
        Phone.set(GameScreen.class, "life", new Integer(0));
        game.update();
        // With no lives left the round also ends as missed.
        assertEquals("no lives left", GAME_MISSED, GameScreen.state);

        // On the last level a pass is a win, and the total score grows by target.
        GameScreen.level = Levels.limits.length - 1;
        Phone.set(GameScreen.class, "life", new Integer(4));
        int total = Storage.getInstance().getInt("TOTALSCORE", 0);
        endLevel(game, target);
        assertEquals(GAME_WIN, GameScreen.state);
        assertEquals(total + target, Storage.getInstance().getInt("TOTALSCORE", 0));
        assertEquals(total + target, gameInt("bonusDisplay"));
        // Holding the canvas lock keeps the loop from taking nextScene before it is checked.
        synchronized (Phone.get(MainCanvas.getInstance(), "lock")) {
            game.onKeyPressed(-5);
            assertSame(Scenes.getInstance(), Phone.get(MainCanvas.getInstance(), "nextScene"));
        }
        // Leaves the game by hand and waits until the menu is the current scene.
        game.onExit();
        Phone.waitForScene(Scenes.class);
    }

    @Test
    public void t12SplashSkipsOnTheRightSoftKeyAndWaitsWhilePaused() throws Exception {
        MainCanvas.getInstance().setScene(SplashScene.getInstance());
        Phone.waitForScene(SplashScene.class);
        // The right soft key answers No on the prompt scene set above, turning sound off.
        Phone.key(-7);
        assertFalse("No turns sound off", Sound.isEnabled());
        MainCanvas.getInstance().sizeChanged(320, 240);
        Object timer = Phone.get(SplashScene.getInstance(), "timer");
        // While the landscape size pauses the game, the key press and 200 ms must not change the
        // splash's timer or scene.
        Phone.key(-7);
        Thread.sleep(200);
        assertEquals(timer, Phone.get(SplashScene.getInstance(), "timer"));
        assertSame(SplashScene.getInstance(), Phone.scene());
        MainCanvas.getInstance().sizeChanged(240, 320);
        // Back in portrait, the right soft key skips the splash to the menu.
        backToMenu();
    }

    @Test
    public void t13TutorialSkipsToTheGameOnTheRightSoftKey() throws Exception {
        enterGame(2);
        // The right soft key skips the tutorial's steps.
        Phone.key(-7);
        waitForGame("the game", "state", GAME_PREPARE);
        backToMenu();
    }

    @Test
    public void t99ExitEndsTheLoopAndDestroysTheMidlet() throws Exception {
        // Row 6 is exit.
        choose(6);
        Phone.waitFor("the end of the loop", new Callable<Boolean>() {
            public Boolean call() {
                return !(org.microemu.MIDletBridge.getCurrentMIDlet() instanceof Main);
            }
        });
        assertFalse(((Boolean) Phone.get(MainCanvas.getInstance(), "running")).booleanValue());
        // close clears Storage's instance, so a null here shows the exit closed storage.
        assertNull("storage closed", Phone.get(Storage.class, "instance"));
    }
}
