package unnamed;

import chicken.Fonts;
import chicken.GameAssets;
import chicken.Main;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The main menu scene. It builds its menu from config.xml's "main" menu, draws and drives it
 * through MenuView, and carries out the items' actions: the game, the options, the help and about
 * dialogs, and exit.
 */
public final class Scenes implements GameState, CommandListener {
    private static Scenes instance = null;
    public static int tickCount = 0;
    /**
     * Pixels; the dialog's text is wrapped to dialogWidth - 8.
     */
    public static int dialogWidth = 200;
    public static int dialogHeight = 220;
    /**
     * The id of the item chosen last.
     */
    public int selectedId = -1;
    private Menu menu = null;
    private MenuView view = null;

    // the action attributes of config.xml's items
    private static final int ACTION_CONTINUE = 1;
    private static final int ACTION_NEW_GAME = 2;
    private static final int ACTION_TUTORIAL = 3;
    private static final int ACTION_HELP = 4;
    private static final int ACTION_ABOUT = 5;
    private static final int ACTION_EXIT = 6;
    // 10 to 13 choose the operation, 20 to 22 the difficulty
    private static final int ACTION_OPERATION = 10;
    private static final int ACTION_DIFFICULTY = 20;

    // GameScreen's states that the menu starts it in
    private static final int GAME_TUTORIAL = -1;
    private static final int GAME_START = 0;
    private static final int GAME_PAUSED = 6;
    private static final int GAME_RESUME = 7;

    private static final MenuCommand SELECT = new MenuCommand("CMD_SELECT");
    private static final MenuCommand BACK = new MenuCommand("CMD_BACK");

    public static Scenes getInstance() {
        if (instance == null) {
            instance = new Scenes();
        }
        return instance;
    }

    /**
     * null until getInstance has made the scene.
     */
    public static Scenes currentScene() {
        return instance;
    }

    public final long getDelay() {
        // The loop sleeps 60 ms after each menu frame.
        return 60;
    }

    public final void onEnter() {
        GameAssets.loadMenu();
        // The menu and view are built once and kept, so the selection survives leaving and
        // re-entering.
        if (this.menu == null) {
            this.menu = Egg.buildMenu(Main.currentDom().findMenu("main"), Display.getDisplay(Main.instance()), this);
            this.view = new MenuView(this.menu);
        }
        // The view is kept across visits, so its regions are cleared on every entry.
        this.view.clearRegions();
        showSoftKeys();
        // Brings the loading bar to 100 before the menu's first frame.
        MainCanvas.getInstance().setProgress(100);
    }

    public final void onExit() {
        GameAssets.unloadMenu();
    }

    public final void update() {
        this.view.update();
    }

    public final void paint(Graphics graphics) {
        // The flag is whether a dialog is open.
        this.view.paint(graphics, this.menu.getActiveItem() instanceof ListItem);
    }

    /**
     * Up and down move the selection, or scroll an open dialog; the right soft key goes back.
     * Select keys go to the view, which plays the eggs' bounce and then calls onKey(-5).
     */
    public final void onKeyPressed(int key) {
        int action = KeyMap.getAction(key);
        // An open dialog takes only up, down and the right soft key; other keys are dropped.
        if (this.menu.getActiveItem() instanceof ListItem) {
            if (action == -1 || action == -2) {
                this.view.onKey(key);
            } else if (action == -7) {
                // The dialog is closed and the soft keys reset before the view hears the key.
                this.menu.back();
                showSoftKeys();
                this.view.onKey(key);
            }
            return;
        }
        switch (action) {
            case -1:
                this.menu.moveSelection(-1);
                break;
            case -2:
                this.menu.moveSelection(1);
                break;
            case -7:
                // back is false at the main menu, where the key does nothing.
                if (this.menu.back()) {
                    showSoftKeys();
                }
                break;
            default:
                // Select and any other key go to the view; only -5 later chooses an item, through
                // onKey.
                this.view.onKey(key);
                break;
        }
    }

    /**
     * The view's select, once the bounce has played: the active item is chosen.
     */
    public final void onKey(int key) {
        MenuItem item = this.menu.getActiveItem();
        // Dialog rows are not choices, so select on a dialog does nothing.
        if (key == -5 && !(item instanceof ListItem)) {
            item.select();
        }
    }

    public final void commandAction(MenuItem menuItem) {
        // Set before anything else, so opening a submenu records its id too.
        this.selectedId = menuItem.getId();
        if (menuItem instanceof SubMenuItem) {
            this.menu.open(((SubMenuItem) menuItem).getSubMenu());
            showSoftKeys();
            return;
        }
        Storage storage = Storage.getInstance();
        switch (this.selectedId) {
            case ACTION_CONTINUE:
                // Continue acts only on a paused save; STATE goes back to 0 and is saved before
                // the game starts, so the pause resumes once.
                if (storage.getInt("STATE", 0) == GAME_PAUSED) {
                    storage.putInt(0, "STATE");
                    storage.save();
                    startGame(GAME_RESUME);
                }
                break;
            case ACTION_NEW_GAME:
                startGame(GAME_START);
                break;
            case ACTION_TUTORIAL:
                startGame(GAME_TUTORIAL);
                break;
            case ACTION_HELP:
                openList(addLines(new Vector(), "ID_HELP_TEXT"));
                break;
            case ACTION_ABOUT:
                Vector rows = new Vector();
                // The about dialog puts one logo above the text and one below.
                rows.addElement(GameAssets.mrdLogo);
                addLines(rows, "ID_ABOUT_TEXT");
                rows.addElement(GameAssets.operatorLogo);
                openList(rows);
                break;
            case ACTION_EXIT:
                // Ends the loop; the listener then hears runLoopFinished.
                MainCanvas.getInstance().stop();
                break;
            default:
                // Every id not matched above lands here: ids from 20 store DIFF as id - 20 (21
                // gives 1), the rest OP as id - 10 (12 gives 2).
                if (this.selectedId >= ACTION_DIFFICULTY) {
                    storage.putInt(this.selectedId - ACTION_DIFFICULTY, "DIFF");
                } else {
                    storage.putInt(this.selectedId - ACTION_OPERATION, "OP");
                }
                storage.save();
                // Choosing an option closes its submenu.
                this.menu.back();
                showSoftKeys();
                break;
        }
    }

    private void startGame(int state) {
        // Set before the switch, which the loop makes before its next frame.
        GameScreen.state = state;
        MainCanvas.getInstance().setScene(GameScreen.getInstance());
    }

    /**
     * Adds the text's lines, wrapped to the dialog's width.
     */
    private static Vector addLines(Vector rows, String key) {
        // At the default width of 200, lines wrap at 192 pixels.
        Vector lines = Screen.wrapText(null, Text.get(key), dialogWidth - 8, Fonts.mainFont);
        for (int i = 0; i < lines.size(); i++) {
            rows.addElement(lines.elementAt(i));
        }
        return rows;
    }

    /**
     * Opens the rows in the list dialog, which grows from the centre.
     */
    private void openList(Vector rows) {
        Menu dialog = new Menu(null);
        // One item holds every row, so the active item is this ListItem while the dialog is open.
        dialog.addItem(new ListItem(this, -1, null, rows));
        this.menu.open(dialog);
        showSoftKeys();
        // Passes select to the view right after opening, as a key press would.
        this.view.onKey(-5);
    }

    /**
     * Select on the left, except in a dialog; back on the right, except in the main menu. Both
     * labels slide in.
     */
    private void showSoftKeys() {
        // softKeys is shared, so every change of the active menu or item must call this again.
        Menu.softKeys[0] = this.menu.getActiveItem() instanceof ListItem ? null : SELECT;
        Menu.softKeys[Menu.RIGHT_KEY] = this.menu.getActiveMenu() == this.menu ? null : BACK;
        this.view.createSoftKeyAreas(0);
        this.view.createSoftKeyAreas(Menu.RIGHT_KEY);
    }

    public final void onKeyReleased(int key) {
    }

    public final void onPause() {
    }

    public final void onResume() {
    }

    public final void onSizeChanged(int w, int h) {
    }
}
