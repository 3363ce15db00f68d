/*
 * Draws and animates the active level of a Menu and reacts to its keys. update is called once per
 * tick. It advances every Fade in areas, steps the egg marker animation, and forwards a select key
 * to the current scene once a press animation ends. paint draws the background, the items by kind
 * (label, edit, list dialog, switch, plain) and the soft key labels. Fades created by onKey and
 * createSoftKeyAreas slide the dialog frame and the labels into place, and the drawing code drops
 * them once they are done. The static Scenes.tickCount drives blinking, colour cycling and arrow
 * bobbing.
 */
package unnamed;

import chicken.Fonts;
import chicken.GameAssets;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuView {
    private Menu menu = null;
    /**
     * The soft key Fades. Each stays non-null only until drawSoftKeys sees it finished.
     */
    private Fade leftArea = null;
    private Fade rightArea = null;
    private Fade centerArea = null;
    /**
     * The dialog pair: dialogFront supplies the frame position and dialogBack its size.
     */
    private Fade dialogFront = null;
    private Fade dialogBack = null;
    /**
     * Every live Fade, so that update can advance them all. It is null until clearRegions runs,
     * and onKey and createSoftKeyAreas add to it, so clearRegions has to be called first.
     */
    private Vector areas = null;
    /**
     * The first list row shown in the dialog. drawItem clamps it to the list size minus one.
     */
    private int scrollIndex = 0;
    /**
     * The most a list item can scroll down when its id equals the scene's selectedId; other list
     * items use scrollLimit.
     */
    private int selectedScrollLimit = 2;
    private int scrollLimit = 10;
    /**
     * The index into bounceFrames used for the egg markers.
     */
    private int animStep = 0;
    private int tickCounter = 0;
    /**
     * The sprite frame for each animStep. The idle loop uses only indices 0 to 3, that is frames
     * 0, 1, 0, 2.
     */
    private int[] bounceFrames = {0, 1, 0, 2, 3, 4, 4, 5, 5, 6, 6, 7, 7, 6, 7};
    /**
     * Fill colours a selected edit item cycles through with tickCount while it is not being edited.
     */
    private int[] highlightColors = {11141120, 12255232, 13369344, 12255232};
    /**
     * Set when a select key opens the list dialog; key -7 then closes the dialog and clears this
     * flag.
     */
    private boolean dialogOpen = false;
    private boolean animating = false;
    /**
     * Static, so it can be set from outside as well as at the end of the bounce. update acts on it
     * and clears it in the same call.
     */
    public static boolean selectRequested = false;

    public MenuView(Menu menu) {
        this.menu = menu;
    }

    /**
     * Replaces the Vector with a new empty one. The Fade fields keep their references and are
     * still drawn until each one reports done.
     */
    public final void clearRegions() {
        if (this.areas != null) {
            this.areas = null;
        }
        this.areas = new Vector(0, 1);
    }

    public final void update() {
        this.tickCounter++;
        // The mask wraps the counter at 65536 and keeps it non-negative, so the % lookups that use
        // it stay in range.
        Scenes.tickCount++;
        Scenes.tickCount &= 65535;
        if (this.areas != null && this.areas.size() > 0) {
            for (int i = 0; i < this.areas.size(); i++) {
                ((Fade) this.areas.elementAt(i)).update();
            }
        }
        // idle: loop the first few marker frames; animating: play the whole sequence once
        if (!this.animating) {
            // x % 1 is always 0, so the idle marker steps on every update and cycles animStep
            // through 0, 1, 2, 3, 0.
            if ((this.tickCounter % 1) == 0) {
                if (this.animStep < 3) {
                    this.animStep++;
                    this.tickCounter = 0;
                } else {
                    this.tickCounter = 0;
                    this.animStep = 0;
                }
            }
        }
        // After a press, animStep reaches the last index (14) and then resets. The same call then
        // sets selectRequested, so the key is forwarded below without waiting a frame.
        if (this.animating && (this.tickCounter % 1) == 0) {
            // The press animation runs from the current animStep up to index 14, one step per
            // update.
            if (this.animStep < this.bounceFrames.length - 1) {
                this.animStep++;
                this.tickCounter = 0;
            } else {
                this.tickCounter = 0;
                this.animStep = 0;
                this.animating = false;
                selectRequested = true;
            }
        }
        if (selectRequested) {
            // -5 is the select key code that the scene receives once the bounce has finished.
            Scenes.currentScene().onKey(-5);
            selectRequested = false;
            this.animating = false;
        }
    }

    /**
     * If selectedOnly is true, only the selected item is drawn, at the first row. While the dialog
     * Fade pair exists, only its frame and the soft keys are drawn. The pair is dropped as soon as
     * either Fade finishes.
     */
    public final void paint(Graphics graphics, boolean selectedOnly) {
        Menu activeMenu = this.menu.getActiveMenu();
        // With no active menu, nothing at all is drawn, not even the background.
        if (activeMenu == null) {
            return;
        }
        MainCanvas.clearFrame();
        MainCanvas.drawFrame(graphics);
        // The background is anchored at bottom centre, so a background taller than the screen is
        // cut off at the top.
        Screen.drawImage(graphics, GameAssets.menuBackground, Screen.getCenterX(), Screen.getScreenHeight(), Graphics.HCENTER | Graphics.BOTTOM);
        if (this.dialogBack != null && this.dialogFront != null) {
            drawScrollFrame(graphics, this.dialogFront.getX(), this.dialogFront.getY(), this.dialogBack.getWidth(), this.dialogBack.getHeight(), false, false);
            // The finish check comes after drawing, so the final frame of the dialog animation is
            // still shown.
            if (this.dialogFront.isDone() || this.dialogBack.isDone()) {
                this.areas.removeElement(this.dialogFront);
                this.areas.removeElement(this.dialogBack);
                this.dialogFront = null;
                this.dialogBack = null;
            }
            drawSoftKeys(graphics);
            return;
        }
        int centerX = Screen.getCenterX();
        // The first row moves up by as much as the background overflows the screen, which keeps it
        // aligned with the bottom-anchored image. For example, a layout y of 100, a background 340
        // high and a screen 320 high give y = 80.
        int y = Fonts.textLayout.y - (GameAssets.menuBackground.getHeight() - Screen.getScreenHeight());
        if (selectedOnly) {
            drawItem(graphics, (MenuItem) activeMenu.items.elementAt(activeMenu.getSelectedIndex()), centerX, y, true);
        } else {
            for (int i = 0; i < activeMenu.items.size(); i++) {
                MenuItem menuItem = (MenuItem) activeMenu.items.elementAt(i);
                drawItem(graphics, menuItem, centerX, y, i == activeMenu.getSelectedIndex());
                // Rows are separated by the item's height plus 8 px.
                y += itemHeight(menuItem) + 8;
            }
        }
        drawSoftKeys(graphics);
    }

    public final void onKey(int key) {
        int action = KeyMap.getAction(key);
        MenuItem activeItem = this.menu.getActiveItem();
        switch (action) {
            // Closing runs the opening Fades backwards: the size shrinks back to 4 by 4 and the
            // position moves back to the screen centre. Scrolling is reset for the next opening.
            case -7:
                if (this.dialogOpen) {
                    this.scrollIndex = 0;
                    this.dialogBack = new Fade(Scenes.dialogWidth, Scenes.dialogHeight, 4, 4, 5, false);
                    this.areas.addElement(this.dialogBack);
                    this.dialogFront = new Fade((Screen.getScreenWidth() - Scenes.dialogWidth) >> 1, (Screen.getScreenHeight() - Scenes.dialogHeight) >> 1, Screen.getCenterX(), Screen.getCenterY(), 5, false);
                    this.areas.addElement(this.dialogFront);
                    this.dialogOpen = false;
                    return;
                }
                return;
            case -6:
            // Both soft select codes open the dialog for a list item, and every item starts the
            // bounce. When the bounce ends, update sends -5 to the scene.
            case -5:
                if (activeItem instanceof ListItem) {
                    this.dialogBack = new Fade(4, 4, Scenes.dialogWidth, Scenes.dialogHeight, 5, false);
                    this.areas.addElement(this.dialogBack);
                    this.dialogFront = new Fade(Screen.getCenterX(), Screen.getCenterY(), (Screen.getScreenWidth() - Scenes.dialogWidth) >> 1, (Screen.getScreenHeight() - Scenes.dialogHeight) >> 1, 5, false);
                    this.areas.addElement(this.dialogFront);
                    this.dialogOpen = true;
                }
                this.animating = true;
                return;
            case -4:
            case -3:
            default:
                return;
            // Scrolls down one row, capped at the limit. For example, the selected list item stops
            // at 2 and any other list item stops at 10. drawItem may lower the index further to
            // fit the list.
            case -2:
                if (activeItem instanceof ListItem) {
                    int limit = this.scrollLimit;
                    if (activeItem.getId() == Scenes.currentScene().selectedId) {
                        limit = this.selectedScrollLimit;
                    }
                    if (this.scrollIndex < limit) {
                        this.scrollIndex++;
                        return;
                    }
                    return;
                }
                return;
            // Scrolls up one row and never goes below 0.
            case -1:
                if (activeItem instanceof ListItem) {
                    this.scrollIndex = this.scrollIndex > 0 ? this.scrollIndex - 1 : 0;
                    return;
                }
                return;
        }
    }

    /**
     * The slot is 0, Menu.CENTER_KEY or Menu.RIGHT_KEY. Each Fade starts one command-font
     * height below the bottom edge and ends at screenHeight - 1. That is the fixed position
     * drawSoftKeys falls back to once the area is gone.
     */
    public final void createSoftKeyAreas(int slot) {
        if (slot == 0) {
            this.leftArea = new Fade(1, Screen.getScreenHeight() + Screen.getFontHeight(Fonts.commandFont), 1, Screen.getScreenHeight() - 1, 5, false);
            this.areas.addElement(this.leftArea);
        }
        if (slot == Menu.CENTER_KEY) {
            this.centerArea = new Fade(Screen.getScreenWidth() >> 1, Screen.getScreenHeight() + Screen.getFontHeight(Fonts.commandFont), Screen.getScreenWidth() >> 1, Screen.getScreenHeight() - 1, 5, false);
            this.areas.addElement(this.centerArea);
        }
        if (slot == Menu.RIGHT_KEY) {
            // The right Fade starts one pixel higher than the other two but ends at the same
            // screenHeight - 1.
            this.rightArea = new Fade(Screen.getScreenWidth() - 1, (Screen.getScreenHeight() + Screen.getFontHeight(Fonts.commandFont)) - 1, Screen.getScreenWidth() - 1, Screen.getScreenHeight() - 1, 5, false);
            this.areas.addElement(this.rightArea);
        }
    }

    /**
     * The x and y arguments are only used by the label, switch and plain branches.
     */
    private void drawItem(Graphics graphics, MenuItem menuItem, int x, int y, boolean selected) {
        if (menuItem instanceof LabelItem) {
            LabelItem labelItem = (LabelItem) menuItem;
            Screen.setFont(graphics, Fonts.mainFont);
            Screen.drawText(graphics, labelItem.getCaption(), x, y, Graphics.TOP | Graphics.LEFT);
            Screen.drawText(graphics, null, x, y, Graphics.TOP | Graphics.RIGHT);
        } else if (menuItem instanceof EditItem) {
            EditItem editItem = (EditItem) menuItem;
            int itemHeight = itemHeight(editItem);
            int screenWidth = Screen.getScreenWidth();
            if (selected) {
                if (editItem.isEditing()) {
                    // While the item is being edited, the highlight uses one fixed fill colour.
                    Screen.setColor(graphics, 11468800);
                    Screen.fillTranslucentRect(graphics, 0, y, screenWidth, itemHeight, 207, 13382451);
                } else {
                    // While the item is not being edited, the fill colour changes every tick and
                    // cycles through the four highlightColors entries with tickCount % 4.
                    Screen.fillTranslucentRect(graphics, 0, y, screenWidth, itemHeight, 207, this.highlightColors[Scenes.tickCount % this.highlightColors.length]);
                }
            }
            Screen.setFont(graphics, Fonts.defaultFont);
            Screen.drawText(graphics, editItem.getCaption(), screenWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
            // A null value is shown as an empty string.
            String value = editItem.getValue() == null ? "" : editItem.getValue();
            if (!editItem.isEditing()) {
                Screen.setFont(graphics, Fonts.mainFont);
                Screen.drawText(graphics, value, screenWidth / 2, y + (itemHeight / 2), Graphics.HCENTER | Graphics.TOP);
                return;
            }
            // The cursor sits at the right edge of the centred value text. For example, a screen
            // 240 wide and text 60 wide give (240 + 60) >> 1 = 150.
            int cursorX = (screenWidth + Screen.getTextWidth(Fonts.mainFont, value)) >> 1;
            Screen.setFont(graphics, Fonts.mainFont);
            Screen.drawText(graphics, value, screenWidth / 2, y + (itemHeight / 2), Graphics.HCENTER | Graphics.TOP);
            Screen.setColor(graphics, 16765952);
            // blinking cursor
            if ((Scenes.tickCount % 7) < 4) {
                // The cursor is visible on 4 of every 7 ticks. It runs from mid-row down to 8 px
                // above the bottom of the row.
                graphics.drawLine(cursorX, y + (itemHeight / 2), cursorX, (y + itemHeight) - 8);
            }
        } else if (menuItem instanceof ListItem) {
            ListItem listItem = (ListItem) menuItem;
            // Keeps the last item on screen when the list is shorter than the current scroll
            // index.
            if (this.scrollIndex > listItem.size() - 1) {
                this.scrollIndex = listItem.size() - 1;
            }
            int dialogX = (Screen.getScreenWidth() - Scenes.dialogWidth) >> 1;
            int dialogY = (Screen.getScreenHeight() - Scenes.dialogHeight) >> 1;
            // The frame reaches 2 px beyond the dialog on each side. The up arrow appears when
            // rows are hidden above, and the down arrow when the last row is not at the top.
            drawScrollFrame(graphics, dialogX - 2, dialogY - 2, Scenes.dialogWidth + 4, Scenes.dialogHeight + 4, this.scrollIndex > 0, this.scrollIndex < listItem.size() - 1);
            ClipRegion.begin(graphics);
            // Rows below the dialog are cut by the clip. ClipRegion.begin and end bracket the
            // change so the earlier clip is restored.
            graphics.setClip(dialogX, dialogY, Scenes.dialogWidth, Scenes.dialogHeight);
            int centerX = Screen.getCenterX();
            Screen.setFont(graphics, Fonts.mainFont);
            int rowY = dialogY;
            for (int i = this.scrollIndex; i < listItem.size(); i++) {
                Object item = listItem.getItem(i);
                // Images are drawn 7 px above the row and advance it by their own height. Strings
                // advance it by the main font height, and any other object type is skipped without
                // moving the row.
                if (item instanceof Image) {
                    Screen.drawImage(graphics, (Image) item, centerX, rowY - 7, Graphics.HCENTER | Graphics.TOP);
                    rowY += Screen.getImageHeight((Image) item);
                } else if (item instanceof String) {
                    Screen.drawText(graphics, (String) item, centerX, rowY, Graphics.HCENTER | Graphics.TOP);
                    rowY += Screen.getFontHeight(Fonts.mainFont);
                }
            }
            ClipRegion.end(graphics);
        } else if (menuItem instanceof SwitchItem) {
            SwitchItem switchItem = (SwitchItem) menuItem;
            int itemHeight = itemHeight(switchItem);
            int screenWidth = Screen.getScreenWidth();
            if (selected) {
                int frameWidth = GameAssets.arrowsSprite.getFrameWidth(0);
                if (switchItem.getState() > 0) {
                    // The left arrow appears only when a lower state exists. It moves inward by
                    // tickCount & 3, from 0 to 3 px.
                    GameAssets.arrowsSprite.paint(graphics, Scenes.tickCount & 3, y + ((itemHeight - GameAssets.arrowsSprite.getFrameHeight(0)) / 2), 0);
                }
                // The right arrow appears only while the state is below the last one. It is
                // mirrored from the right edge.
                if (switchItem.getState() < switchItem.size() - 1) {
                    GameAssets.arrowsSprite.paint(graphics, (screenWidth - (Scenes.tickCount & 3)) - frameWidth, y + ((itemHeight - GameAssets.arrowsSprite.getFrameHeight(0)) / 2), 1);
                }
            }
            Screen.setFont(graphics, Fonts.defaultFont);
            Screen.drawText(graphics, switchItem.getCaption(), x, y, Graphics.HCENTER | Graphics.TOP);
            Screen.setFont(graphics, Fonts.mainFont);
            Screen.drawText(graphics, Text.get(switchItem.getOption()), x, y + (itemHeight / 2), Graphics.HCENTER | Graphics.TOP);
        } else {
            if (selected) {
                // Each egg sits 30 px beyond its half of the caption width. Both show the
                // bounceFrames frame for the current animStep.
                GameAssets.eggsMenuSprite.paint(graphics, (x - 30) - (Screen.getTextWidth(Fonts.mainFont, menuItem.getCaption()) >> 1), y + (Fonts.mainFont.lineHeight() >> 1), this.bounceFrames[this.animStep]);
                GameAssets.eggsMenuSprite.paint(graphics, x + 30 + (Screen.getTextWidth(Fonts.mainFont, menuItem.getCaption()) >> 1), y + (Fonts.mainFont.lineHeight() >> 1), this.bounceFrames[this.animStep]);
            }
            Screen.setFont(graphics, Fonts.mainFont);
            // A plain caption is centred both ways on (x, y). The egg markers sit half a main-font
            // line below y.
            Screen.drawText(graphics, menuItem.getCaption(), x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * A label follows its Fade while one exists. Once the Fade is done it is removed and the label
     * stays at the bottom edge. Left and centre labels are hidden for a SwitchItem.
     */
    private void drawSoftKeys(Graphics graphics) {
        Menu activeMenu = this.menu.getActiveMenu();
        MenuItem activeItem = (MenuItem) activeMenu.items.elementAt(activeMenu.getSelectedIndex());
        if (activeMenu == null) {
            return;
        }
        MainCanvas.clearFrame();
        MainCanvas.drawFrame(graphics);
        Screen.setFont(graphics, Fonts.commandFont);
        // The left label is drawn only when that soft key exists and the active item is not a
        // switch.
        if (Menu.softKeys[0] != null && !(activeItem instanceof SwitchItem)) {
            if (this.leftArea != null) {
                Screen.drawText(graphics, Text.get(Menu.softKeys[0].getLabel()), this.leftArea.getX(), this.leftArea.getY(), Graphics.LEFT | Graphics.BOTTOM);
                if (this.leftArea.isDone()) {
                    this.areas.removeElement(this.leftArea);
                    this.leftArea = null;
                }
            } else {
                // With the Fade gone, the label is drawn at the same spot the Fade ends on, so it
                // does not jump.
                Screen.drawText(graphics, Text.get(Menu.softKeys[0].getLabel()), 1, Screen.getScreenHeight() - 1, Graphics.LEFT | Graphics.BOTTOM);
            }
        }
        if (Menu.softKeys[Menu.CENTER_KEY] != null && !(activeItem instanceof SwitchItem)) {
            if (this.centerArea != null) {
                Screen.drawText(graphics, Text.get(Menu.softKeys[Menu.CENTER_KEY].getLabel()), this.centerArea.getX(), this.centerArea.getY(), Graphics.HCENTER | Graphics.BOTTOM);
                if (this.centerArea.isDone()) {
                    this.areas.removeElement(this.centerArea);
                    this.centerArea = null;
                }
            } else {
                Screen.drawText(graphics, Text.get(Menu.softKeys[Menu.CENTER_KEY].getLabel()), Screen.getCenterX(), Screen.getScreenHeight() - 1, Graphics.HCENTER | Graphics.BOTTOM);
            }
        }
        // The right label is drawn even for a switch item.
        if (Menu.softKeys[Menu.RIGHT_KEY] == null) {
            return;
        }
        if (this.rightArea != null) {
            Screen.drawText(graphics, Text.get(Menu.softKeys[Menu.RIGHT_KEY].getLabel()), this.rightArea.getX(), this.rightArea.getY(), Graphics.RIGHT | Graphics.BOTTOM);
            if (this.rightArea.isDone()) {
                this.areas.removeElement(this.rightArea);
                this.rightArea = null;
                return;
            }
            return;
        }
        Screen.drawText(graphics, Text.get(Menu.softKeys[Menu.RIGHT_KEY].getLabel()), Screen.getScreenWidth() - 1, Screen.getScreenHeight() - 1, Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * Translucent fill (alpha 207) inside two rounded outlines. upArrow and downArrow add arrows
     * above and below that bob with tickCount & 3.
     */
    private static void drawScrollFrame(Graphics graphics, int x, int y, int w, int h, boolean upArrow, boolean downArrow) {
        // The fill is inset by 1 px inside the outer outline. The second outline is drawn 1 px
        // inside the first.
        Screen.fillTranslucentRect(graphics, x + 1, y + 1, w - 2, h - 2, 207, 13382451);
        Screen.setColor(graphics, 11141120);
        graphics.drawRoundRect(x, y, w, h, 10, 10);
        Screen.setColor(graphics, 16711680);
        graphics.drawRoundRect(x + 1, y + 1, w - 2, h - 2, 10, 10);
        if (upArrow) {
            // Subtraction binds tighter than >>, so the arrow is centred across the screen. For
            // example, a screen 240 wide and a frame 16 wide give 112. The arrow bobs up by
            // tickCount & 3.
            GameAssets.arrowsSprite.paint(graphics, Screen.getScreenWidth() - GameAssets.arrowsSprite.getFrameWidth(0) >> 1, (y - 1) - (Scenes.tickCount & 3), 2);
        }
        if (downArrow) {
            // The down arrow sits below the frame, 6 px plus one frame height past its bottom
            // edge, and it bobs downward.
            GameAssets.arrowsSprite.paint(graphics, Screen.getScreenWidth() - GameAssets.arrowsSprite.getFrameWidth(0) >> 1, y + h + 6 + GameAssets.arrowsSprite.getFrameHeight(0) + (Scenes.tickCount & 3), 3);
        }
    }

    /**
     * One Fonts.fontHeight per row. Switch and edit items get two: caption above value.
     */
    private static int itemHeight(MenuItem menuItem) {
        int height = Fonts.fontHeight;
        if ((menuItem instanceof SwitchItem) || (menuItem instanceof EditItem)) {
            height += Fonts.fontHeight;
        }
        return height;
    }
}
