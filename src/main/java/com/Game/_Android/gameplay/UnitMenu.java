/*
 * Runs a screen for picking a team of three units from the twelve units of the current world,
 * using HeroController.skillTypes as the three team slots (each a unit index or -1) and
 * Enemies.selectedUnit as the unit in focus. init must run before loadResources, because
 * loadResources fills the sprite arrays and panel animators that init allocates. After that,
 * update advances the slide animations once per frame, render draws both panels from that state,
 * and handleClick and handleTouch change selection and team membership. release drops the sprites
 * and panels, so init is needed again before any further frame.
 */
package com.Game._Android.gameplay;

import com.VelmeTec.math.FastMath;
import com.VelmeTec.sound.SoundManager;
import com.VelmeTec.shape.ShapeRenderer;
import com.Game._Android.Enemies;
import com.Game._Android.GameLoop;
import com.Game._Android.GameObject;
import com.Game._Android.SaveManager;
import com.Game._Android.SaveMarker;
import com.vallenor.Constants;
import com.Game._Android.data.Resources;
import com.Game._Android.actors.ActorLogic;
import com.Game._Android.actors.HeroController;
import com.Game._Android.actors.UnitBehavior;
import com.Game.common.GameCallbacks;
import com.vallenor.LayoutEngine;
import com.vallenor.RenderUtil;
import com.calnodor.marquee.SequenceSprite;
import com.calnodor.marquee.SpriteRegistry;
import com.calnodor.marquee.TextRun;
import com.zaldarel.engine.ResourceCache;
import com.zaldarel.engine.SpriteAnimator;
import com.vallenor.text.TokenStack;
import com.game.text.render.TextRenderer;

/**
 * All state is static, so only one such screen exists at a time, and every method works on the
 * same fields and on the shared tables in Enemies, HeroController and SlotManager.
 */
public final class UnitMenu extends SaveMarker implements Constants, Resources, GameCallbacks {
    static int pendingIndex;
    /**
     * At 1 the unit panel slides in, and update moves it toward x 165 each frame while the value
     * stays 1.
     */
    public static int stepPhase;
    static int focusMode;
    static SpriteAnimator topPanel;
    static SpriteAnimator unitPanel;
    static SpriteAnimator slotPanel;
    /**
     * X of the right-hand panel; update recomputes it every frame as unitPanelX + 360, so it
     * slides together with the unit panel.
     */
    static int panelBaseX;
    /**
     * Starts at -256, off the left edge, and is eased toward 165 by update.
     */
    static int unitPanelX;
    static boolean needsRefresh;
    /**
     * One sprite per unit index 0 to 11. scale[2] doubles as a marker: handleTouch sets it to 1 on
     * units that match a touched entity, and render and update treat 0 as not marked.
     */
    static SequenceSprite[] unitSprites;
    static SequenceSprite backButton;
    static SequenceSprite startButton;
    static SequenceSprite addButton;
    static SequenceSprite ticketButton;
    static SequenceSprite removeButton;
    static SequenceSprite readyButton;
    /**
     * Two buttons for the selected unit's first two type entries (unitStats columns 20 and 21).
     */
    static SequenceSprite[] slotSprites;
    static SequenceSprite closeButton;
    static boolean firstFrame;
    static int selectedSlot;
    static TextRun loadedModel;
    /**
     * Entry i holds i when SaveManager.canUse(currentWorld, i, 1) is true, and -1 otherwise; -1
     * marks a locked unit in render and handleClick.
     */
    static int[] unitSlots;
    /**
     * Frame counter; render uses tick % 8 to bob the slot marker.
     */
    static int tick;
    static int animTick;
    /**
     * Used as the y coordinate of closeButton: 760 when it is hidden, 590 when it is shown.
     */
    static int panelX;
    /**
     * State of the close button slide: 0 hidden, 1 sliding in, 2 shown, 3 sliding out.
     */
    static int animState;
    static int dragOffset;
    static int clearCounter;
    /**
     * One icon per team slot, drawn by render and matched against taps in handleClick.
     */
    static SequenceSprite[] slotIcons;

    /**
     * Resets the screen's state and allocates the arrays that loadResources fills, so the two must
     * run in that order.
     */
    public static void init() {
        pendingIndex = 0;
        stepPhase = 1;
        unitSlots = new int[12];
        unitSprites = new SequenceSprite[12];
        slotSprites = new SequenceSprite[2];
        unitPanelX = -256;
        panelBaseX = 256;
        for (int i = 0; i < unitSlots.length; i++) {
            unitSlots[i] = -1;
        }
        // Team slots are emptied only when GameLoop.keepAssets is false; otherwise the team from
        // the last visit stays in place.
        if (!GameLoop.keepAssets) {
            for (int i = 0; i < 3; i++) {
                HeroController.skillTypes[i] = -1;
            }
        }
        Enemies.selectedUnit = 0;
        unitPanel = new SpriteAnimator();
        slotPanel = new SpriteAnimator();
        topPanel = new SpriteAnimator();
        slotIcons = new SequenceSprite[3];
        unitPanelX = -256;
        focusMode = 2;
        needsRefresh = false;
        animState = 0;
        selectedSlot = 0;
        panelX = 0;
        Enemies.resetSelection();
        firstFrame = true;
        tick = 0;
        int availableCount = 0;
        // Selects the lowest usable unit index. For example, if units 0 and 1 are locked and unit
        // 2 is usable, selectedUnit becomes 2. If no unit is usable it stays at 0, which was set
        // above.
        for (int i = 0; i < 12; i++) {
            if (SaveManager.canUse(Enemies.currentWorld, i, 1)) {
                unitSlots[i] = i;
                if (availableCount == 0) {
                    Enemies.selectedUnit = i;
                }
                availableCount++;
            } else {
                unitSlots[i] = -1;
            }
        }
    }

    /**
     * Handles a touch by first checking the top panel's rectangle 1, then checking the active
     * entities under the point. It always returns true, so the touch is always consumed.
     */
    public static boolean handleTouch(int x, int y) {
        // fetchTransform writes the rectangle's left, top, right and bottom into
        // SlotManager.indices[0..3]. These are offset here by panelBaseX and by 350 px down, the
        // same placement render uses for topPanel.
        topPanel.fetchTransform(1, SlotManager.indices, 0);
        int panelLeft = panelBaseX + (SlotManager.indices[0] >> 8 >> 1);
        int panelTop = (SlotManager.indices[1] >> 8 >> 1) + 350;
        int panelRight = panelBaseX + (SlotManager.indices[2] >> 8 >> 1);
        int panelBottom = (SlotManager.indices[3] >> 8 >> 1) + 350;
        // A touch inside that rectangle is swallowed with no other effect.
        if (x >= panelLeft && x < panelRight && y >= panelTop && y < panelBottom) {
            return true;
        }
        LayoutEngine.getItemX(LayoutEngine.iterIndex);
        // Entity slots 2 to 151 are scanned. Each active entity whose animator box contains the
        // point re-marks every usable unit.
        for (int i = 2; i < 152; i++) {
            if (SlotManager.entities[i].active != 0) {
                int objLeft = SlotManager.entities[i].animator.minX;
                int objTop = SlotManager.entities[i].animator.minY;
                int objRight = SlotManager.entities[i].animator.width + objLeft;
                int objBottom = SlotManager.entities[i].animator.height + objTop;
                if (x >= objLeft && x < objRight && y >= objTop && y < objBottom) {
                    GameObject touchedObj = SlotManager.entities[i];
                    // For a usable unit, the mark is set when any of its three type entries
                    // (unitStats row of 46 per unit, columns 20 to 22) matches the touched entity.
                    // Otherwise the mark is cleared.
                    for (int slot = 0; slot < unitSprites.length; slot++) {
                        if (SaveManager.canUse(Enemies.currentWorld, slot, 1)) {
                            boolean typeMatch = false;
                            for (int j = 0; j < 3; j++) {
                                if (matchesUnitFlags(UnitBehavior.unitStats[slot * 46 + 20 + j], touchedObj)) {
                                    typeMatch = true;
                                    break;
                                }
                            }
                            if (typeMatch) {
                                // scale[2] is zeroed around onTouch and advance, and is left at 1
                                // only for a match. Bit 29 of renderFlags is set for a match and
                                // cleared otherwise.
                                unitSprites[slot].scale[2] = 0;
                                unitSprites[slot].renderFlags |= 536870912;
                                unitSprites[slot].onTouch(0, 0);
                                unitSprites[slot].advance();
                                unitSprites[slot].scale[2] = 1;
                            } else {
                                unitSprites[slot].scale[2] = 0;
                                unitSprites[slot].renderFlags &= -536870913;
                                unitSprites[slot].onTouch(0, 0);
                                unitSprites[slot].advance();
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Compares a unit type's row in unitData2 (36 columns per type) with an entity type's row in
     * ActorLogic.typeStats (57 columns per type). It returns true when any of five column pairs
     * are both set: entity 2 with unit 27, entity 3 with unit 29, entity 19 with unit 26, entity
     * 52 with unit 25, and entity 53 with unit 28.
     */
    private static boolean matchesUnitFlags(int unitType, GameObject obj) {
        boolean canFly = UnitBehavior.unitData2[unitType * 36 + 27] == 1;
        boolean hasRange = UnitBehavior.unitData2[unitType * 36 + 29] == 1;
        boolean isMelee = UnitBehavior.unitData2[unitType * 36 + 26] == 1;
        boolean isRanged = UnitBehavior.unitData2[unitType * 36 + 25] == 1;
        boolean isAoe = UnitBehavior.unitData2[unitType * 36 + 28] == 1;
        boolean objFlying = ActorLogic.typeStats[obj.typeId * 57 + 2] == 1;
        boolean objMelee = ActorLogic.typeStats[obj.typeId * 57 + 3] == 1;
        // Entity type 0 always counts here, so it matches any unit type whose column 26 is 1;
        // other types count when column 19 is not -1.
        boolean objRanged = obj.typeId == 0 || ActorLogic.typeStats[obj.typeId * 57 + 19] != -1;
        boolean objAoe = ActorLogic.typeStats[obj.typeId * 57 + 52] == 1;
        boolean objBoss = ActorLogic.typeStats[obj.typeId * 57 + 53] == 1;
        return (objFlying && canFly) || (objMelee && hasRange) || ((objRanged && isMelee) || ((objAoe && isRanged) || (objBoss && isAoe)));
    }

    /**
     * Makes slot the focused unit (-1 allowed) and sets needsUpdate = 1 on every active entity
     * that matches any of the unit's three type entries.
     */
    private static void selectSlot(int slot) {
        if (slot != -1 && slot != Enemies.selectedUnit) {
            selectedSlot = 0;
        }
        // needsRefresh ends true only when the newly chosen unit is not already in a team slot.
        needsRefresh = true;
        for (int i = 0; i < 3; i++) {
            if (HeroController.skillTypes[i] == slot) {
                needsRefresh = false;
            }
        }
        Enemies.selectedUnit = slot;
        // With slot -1 no entity is flagged, because there is no unitStats row to read.
        if (slot != -1) {
            for (int i = 2; i < 152; i++) {
                if (SlotManager.entities[i].active != 0) {
                    int unitType = Enemies.selectedUnit;
                    GameObject obj = SlotManager.entities[i];
                    boolean matched = false;
                    for (int j = 0; j < 3; j++) {
                        if (matchesUnitFlags(UnitBehavior.unitStats[unitType * 46 + 20 + j], obj)) {
                            matched = true;
                            break;
                        }
                    }
                    if (matched) {
                        SlotManager.entities[i].needsUpdate = 1;
                    }
                }
            }
        }
    }

    /**
     * Binds the three panel animators to the same data from handle 0, frame 1659, as sequences 0
     * (unit panel), 2 (top panel) and 1 (slot panel). It then creates every button and icon
     * sprite, so update and render must not run before it.
     */
    public static void loadResources() {
        unitPanel.data = (byte[]) ResourceCache.entries[SlotManager.handles[0]];
        unitPanel.seekFrame(1659);
        unitPanel.setSequence(0);
        unitPanel.updateTransform(true);
        topPanel.data = (byte[]) ResourceCache.entries[SlotManager.handles[0]];
        topPanel.seekFrame(1659);
        topPanel.setSequence(2);
        topPanel.updateTransform(true);
        slotPanel.data = (byte[]) ResourceCache.entries[SlotManager.handles[0]];
        slotPanel.seekFrame(1659);
        slotPanel.setSequence(1);
        slotPanel.updateTransform(true);
        // The array lengths come from init: 2 slot buttons, 12 unit sprites and 3 team slot icons.
        for (int i = 0; i < 2; i++) {
            slotSprites[i] = (SequenceSprite) SpriteRegistry.createAnimation(44, SlotManager.handles);
        }
        for (int i = 0; i < unitSprites.length; i++) {
            unitSprites[i] = (SequenceSprite) SpriteRegistry.createAnimation(127, SlotManager.handles);
        }
        for (int i = 0; i < slotIcons.length; i++) {
            slotIcons[i] = (SequenceSprite) SpriteRegistry.createAnimation(126, SlotManager.handles);
        }
        closeButton = (SequenceSprite) SpriteRegistry.createAnimation(4, SlotManager.handles);
        // closeButton starts not ready; update then sets its readiness every frame from whether
        // all three team slots are filled.
        closeButton.setReady(false);
        removeButton = (SequenceSprite) SpriteRegistry.createAnimation(122, SlotManager.handles);
        addButton = (SequenceSprite) SpriteRegistry.createAnimation(123, SlotManager.handles);
        ticketButton = (SequenceSprite) SpriteRegistry.createAnimation(124, SlotManager.handles);
        backButton = (SequenceSprite) SpriteRegistry.createAnimation(28, SlotManager.handles);
        backButton.pressFrame = 29;
        // handleClick leaves its tap untaken, so GameEngine leaves by its control row: to the map
        backButton.paramIndex = 70;
        readyButton = (SequenceSprite) SpriteRegistry.createAnimation(31, SlotManager.handles);
        startButton = (SequenceSprite) SpriteRegistry.createAnimation(31, SlotManager.handles);
        loadedModel = (TextRun) SpriteRegistry.createIcon();
    }

    /**
     * Runs once per frame and always returns true.
     */
    public static boolean update() {
        tick++;
        // On the first frame selectedUnit is forced to 0 before calling selectSlot, so any saved
        // selection other than 0 counts as a change and resets selectedSlot to 0. The call also
        // flags the entities that match the unit.
        if (firstFrame) {
            int savedSelection = Enemies.selectedUnit;
            Enemies.selectedUnit = 0;
            selectSlot(savedSelection);
            firstFrame = false;
        }
        // Availability is rebuilt every frame, so unitSlots follows canUse without calling init
        // again.
        for (int i = 0; i < 12; i++) {
            if (SaveManager.canUse(Enemies.currentWorld, i, 1)) {
                unitSlots[i] = i;
            } else {
                unitSlots[i] = -1;
            }
        }
        // canPlay is true only when no team slot is -1. One empty slot starts the slide-out from
        // states 1 or 2, while a full team starts the slide-in from states 0 or 3.
        boolean canPlay = true;
        for (int i = 0; i < 3; i++) {
            if (HeroController.skillTypes[i] == -1) {
                canPlay = false;
                if (animState == 2 || animState == 1) {
                    animState = 3;
                    animTick = 0;
                }
                break;
            }
        }
        if (canPlay && (animState == 0 || animState == 3)) {
            animState = 1;
            animTick = 0;
        }
        closeButton.setReady(canPlay);
        // Units not marked through scale[2] lose bit 29 of renderFlags before their sprite
        // updates.
        for (int i = 0; i < unitSprites.length; i++) {
            if (unitSprites[i].scale[2] == 0) {
                unitSprites[i].renderFlags &= -536870913;
            }
            unitSprites[i].update();
        }
        switch (stepPhase) {
            case 1:
                // Halves the distance to 165 each frame, with the shift rounding down: -256
                // becomes -46, then 59, 112, 138 and so on.
                unitPanelX = unitPanelX + 165 >> 1;
                if (unitPanelX >= 165) {
                    stepPhase = 2;
                    break;
                }
                break;
        }
        panelBaseX = unitPanelX + 360;
        // Each slide lasts four frames. Sliding in gives panelX 718, 675, 633 and then 590;
        // sliding out gives 632, 675, 717 and then 760. The state then becomes 2 or 0.
        switch (animState) {
            case 1:
                animTick++;
                panelX = easeOffset(-170, animTick) + 760;
                if (animTick >= 4) {
                    animState = 2;
                    break;
                }
                break;
            case 3:
                animTick++;
                panelX = easeOffset(170, animTick) + 590;
                if (animTick >= 4) {
                    animState = 0;
                    break;
                }
                break;
        }
        return true;
    }

    /**
     * Linear step in quarters, with base fixed at 0: frames 1 to 3 return total * frame / 4
     * truncated toward zero, and frame 4 or later returns total. For total -170, frame 1 gives
     * -42, frame 3 gives -127, and frame 4 gives -170.
     */
    private static int easeOffset(int total, int frame) {
        if (frame < 4) {
            int base = 0;
            int step = (total + base) * frame / 4;
            if (Math.abs(step) < Math.abs(base)) {
                total = -step;
            } else if (Math.abs(step) < Math.abs(base + total)) {
                total = base + step;
            } else {
                total += total - step;
            }
        }
        return total;
    }

    public static boolean canLeave() {
        return true;
    }

    public static boolean canStart() {
        return true;
    }

    /**
     * Clears the sprite arrays entry by entry and releases the three animators before dropping
     * every reference. init and loadResources must run again before the next update or render.
     */
    public static void release() {
        if (slotSprites != null) {
            for (int i = 0; i < slotSprites.length; i++) {
                slotSprites[i] = null;
            }
            slotSprites = null;
        }
        if (unitSprites != null) {
            for (int i = 0; i < unitSprites.length; i++) {
                unitSprites[i] = null;
            }
            unitSprites = null;
        }
        if (slotIcons != null) {
            for (int i = 0; i < slotIcons.length; i++) {
                slotIcons[i] = null;
            }
            slotIcons = null;
        }
        if (topPanel != null) {
            topPanel.release();
            topPanel = null;
        }
        if (slotPanel != null) {
            slotPanel.release();
            slotPanel = null;
        }
        if (unitPanel != null) {
            unitPanel.release();
            unitPanel = null;
        }
        closeButton = null;
        slotPanel = null;
        unitSlots = null;
        unitPanel = null;
        slotPanel = null;
        topPanel = null;
        removeButton = null;
        backButton = null;
        addButton = null;
        ticketButton = null;
        readyButton = null;
        startButton = null;
        loadedModel = null;
    }

    /**
     * Puts the selected unit into all three team slots. This skips the duplicate check in
     * assignFreeSlot, and it fills the team at once when selectedUnit is not -1.
     */
    public static void resetSlots() {
        HeroController.skillTypes[0] = Enemies.selectedUnit;
        HeroController.skillTypes[1] = Enemies.selectedUnit;
        HeroController.skillTypes[2] = Enemies.selectedUnit;
    }

    /**
     * Routes a tap by comparing buttonId with each sprite's quadIndex in a fixed order.
     * readyButton is checked first, then startButton, then the rest. It returns false for
     * backButton, and also when nothing from the slot loop onward matches.
     */
    public static boolean handleClick(int buttonId) {
        boolean matched = false;
        // readyButton passes -1 and startButton passes the selected unit, both to
        // renderer.setOffset with id 22.
        if (readyButton.quadIndex == buttonId) {
            Enemies.renderer.setOffset(22, -1);
        } else if (startButton.quadIndex == buttonId) {
            Enemies.renderer.setOffset(22, Enemies.selectedUnit);
        } else {
            // The ticket purchase works only while the close button is fully hidden. In any other
            // state the ticket button is tinted 5592405 and its tap falls through to the checks
            // below.
            if (animState == 0) {
                ticketButton.barColor = -1;
                if (ticketButton.quadIndex == buttonId) {
                    // The saved int at offset 78 must exceed 200, so a balance of exactly 200 is
                    // refused. A purchase spends 200 and puts the unit on the team, then moves the
                    // focus.
                    if (200 < RenderUtil.readInt(SaveManager.saveData, 78)) {
                        Enemies.spendCurrency(200, 2);
                        assignFreeSlot();
                        advanceSelection();
                        return true;
                    }
                    // When the balance is too low, renderer.setOffset is called with 28 and 0
                    // instead.
                    Enemies.renderer.setOffset(28, 0);
                    return true;
                }
            } else {
                ticketButton.barColor = 5592405;
            }
            // addButton takes the selected unit out of the first team slot that holds it. The tap
            // is consumed even when the unit is not on the team.
            if (addButton.quadIndex == buttonId) {
                needsRefresh = true;
                for (int i = 0; i < 3; i++) {
                    if (HeroController.skillTypes[i] == Enemies.selectedUnit) {
                        HeroController.skillTypes[i] = -1;
                        return true;
                    }
                }
                return true;
            }
            if (backButton.quadIndex == buttonId) {
                return false;
            }
            // removeButton adds the selected unit to the lowest empty slot, then moves the focus
            // to the next usable unit if a slot is still free.
            if (removeButton.quadIndex == buttonId) {
                assignFreeSlot();
                advanceSelection();
            } else if (closeButton.quadIndex == buttonId) {
                GameLoop.proceed();
            } else {
                // A tap on sub-slot button i selects it and reads the unit's type entry at
                // unitStats column 20 + i, then plays sound unitId + 30 on slot 5. It flags the
                // entities that match that type, as selectSlot does.
                for (int i = 0; i < slotSprites.length; i++) {
                    if (buttonId == slotSprites[i].quadIndex) {
                        selectedSlot = i;
                        int unitId = UnitBehavior.unitStats[Enemies.selectedUnit * 46 + 20 + i];
                        Enemies.lastSelected = Enemies.selectedUnit;
                        // 1 << i + 4 parses as 1 << (i + 4), giving 16 for button 0 and 32 for
                        // button 1. When that bit is not usable, the type is stored in
                        // pendingSpawn and passed to setOffset with id 21.
                        if (!SaveManager.canUse(Enemies.currentWorld, Enemies.selectedUnit, 1 << i + 4)) {
                            Enemies.pendingSpawn = unitId;
                            Enemies.renderer.setOffset(21, unitId);
                        }
                        SoundManager.acquireSlot(unitId + 30, 5);
                        for (int k = 2; k < 152; k++) {
                            if (SlotManager.entities[k].active != 0 && matchesUnitFlags(unitId, SlotManager.entities[k])) {
                                SlotManager.entities[k].needsUpdate = 1;
                            }
                        }
                        matched = true;
                    }
                }
                // Tapping a filled team slot focuses its unit. Tapping it again while that unit
                // already has focus empties the slot.
                for (int i = 0; i < 3; i++) {
                    if (buttonId == slotIcons[i].quadIndex && HeroController.skillTypes[i] != -1) {
                        int prevSelection = Enemies.selectedUnit;
                        selectSlot(HeroController.skillTypes[i]);
                        if (prevSelection == Enemies.selectedUnit) {
                            HeroController.skillTypes[i] = -1;
                        }
                        clearCounter = 0;
                        return true;
                    }
                }
                // The first tap on a unit focuses it. A second tap on the same unit, if it is not
                // locked, adds it to a free team slot. Every branch after that returns true.
                for (int i = 0; i < unitSprites.length; i++) {
                    if (buttonId == unitSprites[i].quadIndex) {
                        int prev = Enemies.selectedUnit;
                        selectSlot(i);
                        if (prev == Enemies.selectedUnit && unitSlots[i] != -1) {
                            assignFreeSlot();
                        }
                        if (Enemies.selectedUnit == -1) {
                            dragOffset = 0;
                            return true;
                        }
                        if (prev != Enemies.selectedUnit) {
                            dragOffset = 0;
                            return true;
                        }
                        for (int j = 0; j < 3; j++) {
                            if (HeroController.skillTypes[j] == Enemies.selectedUnit) {
                                return true;
                            }
                        }
                        dragOffset = 0;
                        return true;
                    }
                }
                return matched;
            }
        }
        return true;
    }

    /**
     * Draws the whole screen in layers: cursor, title, team slots, action button, stats, sub-slot
     * buttons, unit grid, world panel, then the close and back buttons. Each drawFrame gets
     * SpriteRegistry.bufferPool only while Enemies.renderer.openScreenCount is 0, and null
     * otherwise.
     */
    public static void render(ShapeRenderer renderer) {
        SequenceSprite sprite = (SequenceSprite) SpriteRegistry.sprites[GameLoop.cursorIndex];
        sprite.posX = panelBaseX + 390;
        sprite.posY = 30;
        sprite.drawFrame(renderer, 24576, sprite.posX, sprite.posY, Enemies.renderer.openScreenCount == 0 ? SpriteRegistry.bufferPool : null);
        Enemies.handler.drawAt(renderer, GameLoop.cursorIndex, -1);
        // Frame 4 of the top panel is drawn before the team slot icons and frame 3 after them, so
        // the icons sit between the two layers.
        RenderUtil.drawSpriteFrames(renderer, panelBaseX - 16, 378, 1659, 4, 0, topPanel.data);
        TextRenderer.selectLines(879);
        int titleWidth = TextRenderer.measureLineWidth(11, 36);
        int centerX = RenderUtil.screenWidth >> 1;
        TextRenderer.drawTextCentered(renderer, 879, 36, centerX, 6, 0, 0, 11);
        int arrowIndex = SlotManager.handles[43];
        // The two arrows from handle 43, frame 273, are placed 8 px beyond each end of the
        // measured title. For a title 200 px wide they sit at centerX - 108 and centerX + 108.
        RenderUtil.drawSpriteFrames(renderer, centerX - (titleWidth >> 1) - 8, 26, 273, 0, 0, (byte[]) ResourceCache.entries[arrowIndex]);
        arrowIndex = SlotManager.handles[43];
        RenderUtil.drawSpriteFrames(renderer, (titleWidth >> 1) + centerX + 8, 26, 273, 1, 0, (byte[]) ResourceCache.entries[arrowIndex]);
        // The slot holding the focused unit is drawn at scale 65536 (1.0 in 16.16 fixed point);
        // every other slot is drawn at 49152 (0.75).
        for (int i2 = 0; i2 < slotIcons.length; i2++) {
            int unitId = HeroController.skillTypes[i2];
            if (Enemies.selectedUnit == unitId && unitId != -1) {
                slotIcons[i2].scale[0] = 65536;
                slotIcons[i2].scale[1] = 65536;
            } else {
                slotIcons[i2].scale[0] = 49152;
                slotIcons[i2].scale[1] = 49152;
            }
            slotPanel.fetchTransform(i2 + 1, SlotManager.indices, 0);
            // The rectangle values carry 8 fractional bits, so (left + right) >> 8 >> 1 is the
            // centre in pixels. For left 100 << 8 and right 200 << 8, the sum 76800 shifts to 300
            // and then to 150.
            int slotCenterX = centerX + (SlotManager.indices[0] + SlotManager.indices[2] >> 8 >> 1);
            int slotCenterY = (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1) + 90;
            slotIcons[i2].drawFrame(renderer, 24576, slotCenterX, slotCenterY, Enemies.renderer.openScreenCount == 0 ? SpriteRegistry.bufferPool : null);
            if (unitId != -1) {
                // getOffset packs x in the high 16 bits and y in the low 16 bits, and the short
                // casts restore the sign of each half.
                int iconOffX = (short) (slotIcons[i2].player.getOffset(0) >> 16) + 6;
                int iconOffY = ((short) slotIcons[i2].player.getOffset(0)) + 5;
                // dataTable rows hold 10 entries, and unit rows start at row 133 with the frame in
                // column 2. Each unit's sprite data sits at handle 21 + unitId.
                int iconFrame = SpriteRegistry.dataTable[(unitId + 133) * 10 + 0 + 2];
                int dataIdx = SlotManager.handles[unitId + 21];
                RenderUtil.drawSpriteColored(renderer, slotCenterX + iconOffX, slotCenterY + iconOffY, iconFrame, 0, (byte[]) ResourceCache.entries[dataIdx], null, -1, null, -1, slotIcons[i2].scale);
            }
        }
        RenderUtil.drawSpriteFrames(renderer, panelBaseX - 16, 378, 1659, 3, 0, topPanel.data);
        topPanel.fetchTransform(1, SlotManager.indices, 0);
        TextRenderer.drawText(renderer, 879, 97, panelBaseX + (SlotManager.indices[0] >> 8), (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1) + 350, 13, 0, 0, 1, 17);
        topPanel.fetchTransform(6, SlotManager.indices, 0);
        TextRenderer.drawText(renderer, 879, 43, panelBaseX + (SlotManager.indices[0] >> 8), (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1) + 350, 13, 0, 0, 1, 0);
        topPanel.fetchTransform(7, SlotManager.indices, 0);
        TextRenderer.drawText(renderer, 879, 44, panelBaseX + (SlotManager.indices[0] >> 8), (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1) + 350, 13, 0, 0, 1, 0);
        topPanel.fetchTransform(8, SlotManager.indices, 0);
        TextRenderer.drawText(renderer, 879, 45, panelBaseX + (SlotManager.indices[0] >> 8), (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1) + 350, 13, 0, 0, 1, 0);
        topPanel.fetchTransform(5, SlotManager.indices, 0);
        // The action button is centred in top panel rectangle 5. The slot marker uses the same
        // centre, shifted 10 px left and 96 px up.
        int buttonX = panelBaseX + (SlotManager.indices[0] + SlotManager.indices[2] >> 8 >> 1);
        int buttonY = (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1) + 350;
        int minusOffX = buttonX - 10;
        int minusOffY = buttonY - 96;
        int selectedSlotIndex = -1;
        int freeSlotIndex = -1;
        // The scan runs from the last slot down, so both indices end at the lowest match. With
        // skillTypes {3, -1, -1} and unit 5 in focus, freeSlotIndex is 1 and selectedSlotIndex
        // stays -1.
        for (int i = HeroController.skillTypes.length - 1; i >= 0; i--) {
            if (HeroController.skillTypes[i] == Enemies.selectedUnit) {
                selectedSlotIndex = i;
            } else if (HeroController.skillTypes[i] == -1) {
                freeSlotIndex = i;
            }
        }
        // bouncing marker over the slot holding the selected unit, or over the first free slot
        if (selectedSlotIndex != -1) {
            slotPanel.fetchTransform(selectedSlotIndex + 1, SlotManager.indices, 0);
            int minusCenterX = (SlotManager.indices[0] + SlotManager.indices[2] >> 8 >> 1) + minusOffX;
            // tick % 8 lifts the marker by 0 to 7 px and then snaps it back, which makes it bob.
            // The marker over the unit's slot uses frame 1612; the free slot marker uses frame
            // 1653 and sits 10 px lower.
            int minusPulse = minusOffY + (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1) + 42 - tick % 8;
            int minusGfxIdx = SlotManager.handles[0];
            RenderUtil.drawSpriteFrames(renderer, minusCenterX + 4, minusPulse, 1612, 0, 0, (byte[]) ResourceCache.entries[minusGfxIdx]);
        } else if (freeSlotIndex != -1) {
            slotPanel.fetchTransform(freeSlotIndex + 1, SlotManager.indices, 0);
            int plusCenterX = (SlotManager.indices[0] + SlotManager.indices[2] >> 8 >> 1) + minusOffX;
            int pulseY = (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1) + minusOffY + 24 + 28 - tick % 8;
            int plusGfxIdx = SlotManager.handles[0];
            RenderUtil.drawSpriteFrames(renderer, plusCenterX + 8, pulseY, 1653, 0, 0, (byte[]) ResourceCache.entries[plusGfxIdx]);
        }
        if (Enemies.selectedUnit != -1) {
            boolean assigned = false;
            for (int k = HeroController.skillTypes.length - 1; k >= 0; k--) {
                if (HeroController.skillTypes[k] == Enemies.selectedUnit) {
                    addButton.drawFrame(renderer, 24576, buttonX, buttonY, Enemies.renderer.openScreenCount == 0 ? SpriteRegistry.bufferPool : null);
                    TextRenderer.drawTextCentered(renderer, 879, 48, buttonX, buttonY - 38, 0, 0, 16);
                    assigned = true;
                    break;
                }
            }
            if (!assigned) {
                for (int k = HeroController.skillTypes.length - 1; k >= 0; k--) {
                    if (HeroController.skillTypes[k] == -1) {
                        if (unitSlots[Enemies.selectedUnit] != -1) {
                            removeButton.drawFrame(renderer, 24576, buttonX, buttonY, Enemies.renderer.openScreenCount == 0 ? SpriteRegistry.bufferPool : null);
                            TextRenderer.drawTextCentered(renderer, 879, 47, buttonX, buttonY - 38, 0, 0, 16);
                            break;
                        }
                        ticketButton.drawFrame(renderer, 24576, buttonX, buttonY, Enemies.renderer.openScreenCount == 0 ? SpriteRegistry.bufferPool : null);
                        TextRenderer.drawText(renderer, 879, 106, buttonX - 164, buttonY - 38, 0, 0, 0, 1, 16);
                        // The inner drawNumber call with a null renderer only returns the width of
                        // 200. That width is used so the number ends at buttonX + 140.
                        TextRenderer.drawNumber(renderer, 200, buttonX + 140 - TextRenderer.drawNumber(null, 200, 0, 0, 0, 6), buttonY - 38, 0, 6);
                        break;
                    }
                }
            }
            // The unit's name comes from text table 872, indexed by the unit number.
            TextRenderer.drawTextCentered(renderer, 872, Enemies.selectedUnit, buttonX, buttonY - 12, 0, 0, 5);
        }
        topPanel.fetchTransform(13, SlotManager.indices, 0);
        int readyCenterX = panelBaseX + (SlotManager.indices[0] + SlotManager.indices[2] >> 8 >> 1);
        int readyCenterY = (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1) + 350;
        startButton.barColor = -1;
        boolean shouldDrawReady = Enemies.renderer.openScreenCount == 0;
        // Save data for each world is a block of 1258 bytes. Unit records of 10 bytes start at
        // offset 339 + 826, with the level byte at +1 and an int at +6. A level of 99 or more
        // greys startButton and stops its pulse.
        int unitIdIdx = Enemies.currentWorld * 1258 + 339 + 826 + Enemies.selectedUnit * 10;
        if (SaveManager.saveData[unitIdIdx + 1] >= 99) {
            startButton.barColor = -8355712;
            shouldDrawReady = false;
        } else {
            int levelIdx = Enemies.currentWorld * 1258 + 339 + 826 + Enemies.selectedUnit * 10;
            // The bar fills against a cap of (level + 1) * 25. At level 3 the cap is 100, so a
            // stored 50 gives a width of 64 out of 128 px.
            int expCap = (SaveManager.saveData[levelIdx + 1] + 1) * 25;
            int expIdx = Enemies.currentWorld * 1258 + 339 + 826 + Enemies.selectedUnit * 10;
            int expWidth = RenderUtil.readInt(SaveManager.saveData, expIdx + 6) * 128 / expCap;
            ShapeRenderer.fillRectVertexColors(renderer, readyCenterX - 64, readyCenterY - 32, 128, 2, -16777216, -8388421, -8388421, -16777216);
            ShapeRenderer.fillRectVertexColors(renderer, readyCenterX - 64, readyCenterY - 32, expWidth, 2, -256, -13312, -13312, -256);
        }
        if (shouldDrawReady) {
            // The same FastMath.mulSin value is added to the x scale and subtracted from the y
            // scale, so the button squashes and stretches around 1.0.
            int wave = FastMath.mulSin(2048L, RenderUtil.ticks * 10);
            startButton.scale[0] = 65536 + wave;
            startButton.scale[1] = 65536 - wave;
        } else {
            startButton.scale[0] = 65536;
            startButton.scale[1] = 65536;
        }
        startButton.drawFrame(renderer, 24576, readyCenterX, readyCenterY, shouldDrawReady ? SpriteRegistry.bufferPool : null);
        TextRenderer.selectLines(879);
        int insufI = Enemies.currentWorld * 1258 + 339 + 826 + Enemies.selectedUnit * 10;
        TextRenderer.findLine(96, "~1", SaveManager.saveData[insufI + 1] + 1, null, 0, 879);
        topPanel.fetchTransform(12, SlotManager.indices, 0);
        int unitLevelX = panelBaseX + (SlotManager.indices[0] + SlotManager.indices[2] >> 8 >> 1);
        int unitLevelY = (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1) + 350;
        TextRenderer.drawText(renderer, 879, 96, unitLevelX, unitLevelY + 2, 15, 0, 0, 1, 17);
        // Three stat bars fill top panel rectangles 9 to 11. Stat 1 is scaled against 45 and the
        // other two against 200. In a 128 px rectangle, a stat of 100 out of 200 fills 64 px, and
        // the stat's value is drawn at the bar's end, 16 px higher.
        for (int weightIdx = 0; weightIdx < 3; weightIdx++) {
            topPanel.fetchTransform(weightIdx + 9, SlotManager.indices, 0);
            int barWidth;
            if (weightIdx == 1) {
                barWidth = (SlotManager.indices[2] - SlotManager.indices[0] >> 8) * UnitBehavior.computeStat(Enemies.selectedUnit, weightIdx, 0) / 45;
            } else {
                barWidth = (SlotManager.indices[2] - SlotManager.indices[0] >> 8) * UnitBehavior.computeStat(Enemies.selectedUnit, weightIdx, 0) / 200;
            }
            // -(top - bottom) is the rectangle's height. Both fills start at its top-left corner,
            // offset by panelBaseX and 350.
            ShapeRenderer.fillRectVertexColors(renderer, (SlotManager.indices[0] >> 8) + panelBaseX, (SlotManager.indices[1] >> 8) + 350,
                    SlotManager.indices[2] - SlotManager.indices[0] >> 8, -(SlotManager.indices[1] - SlotManager.indices[3] >> 8),
                    -16777216, -8388421, -8388421, -16777216);
            ShapeRenderer.fillRectVertexColors(renderer, (SlotManager.indices[0] >> 8) + panelBaseX, (SlotManager.indices[1] >> 8) + 350,
                    barWidth, -(SlotManager.indices[1] - SlotManager.indices[3] >> 8), -256, -13312, -256, -13312);
            TextRenderer.drawNumber(renderer, UnitBehavior.computeStat(Enemies.selectedUnit, weightIdx, 0), panelBaseX + (SlotManager.indices[0] >> 8) + barWidth,
                    (SlotManager.indices[1] >> 8) + 350 - 16, 0, 6);
        }
        topPanel.fetchTransform(14, SlotManager.indices, 0);
        TextRenderer.drawText(renderer, 879, 98, panelBaseX + (SlotManager.indices[0] >> 8), (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1) + 350, 13, 0, 0, 1, 17);
        TextRenderer.selectLines(873);
        topPanel.fetchTransform(15, SlotManager.indices, 0);
        int modelCenterX = panelBaseX + (SlotManager.indices[0] + SlotManager.indices[2] >> 8 >> 1);
        int modelCenterY = (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1) + 350;
        // The text run for the selected unit, from table 873 selected just above, is fitted to the
        // width and height of rectangle 15 and drawn at its centre.
        loadedModel.configure(Enemies.selectedUnit, SlotManager.indices[2] - SlotManager.indices[0] >> 8, 24576, 0, TextRenderer.lineHeight(0),
                SlotManager.indices[3] - SlotManager.indices[1] >> 8, 1);
        loadedModel.draw(renderer, 0, modelCenterX, modelCenterY, null);
        topPanel.fetchTransform(16, SlotManager.indices, 0);
        TextRenderer.drawText(renderer, 879, 99, panelBaseX + (SlotManager.indices[0] >> 8), (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1) + 350, 13, 0, 0, 1, 17);
        int slotButtonX = panelBaseX - 80;
        // The two sub-slot buttons sit 160 px apart at y 530, starting at panelBaseX - 80. Each
        // shows its type's frame from unitData2 column 2 along with the unit icon.
        for (int slot = 0; slot < slotSprites.length; slot++) {
            boolean slotEquipped = SaveManager.canUse(Enemies.currentWorld, Enemies.selectedUnit, 1 << slot + 4);
            // The image is switched to 48 (not usable) or 44 (usable) only when it differs, so
            // initAnimated runs only when the state changes.
            if (!slotEquipped && slotSprites[slot].imageId != 48) {
                slotSprites[slot].initAnimated(48, SlotManager.handles);
            } else if (slotEquipped && slotSprites[slot].imageId != 44) {
                slotSprites[slot].initAnimated(44, SlotManager.handles);
            }
            int slotFrame = UnitBehavior.unitStats[Enemies.selectedUnit * 46 + 20 + slot];
            int infoFrameIdx = UnitBehavior.unitData2[slotFrame * 36 + 2];
            if (!slotEquipped) {
                int pulse = FastMath.mulSin(2048L, RenderUtil.ticks * 10);
                slotSprites[slot].scale[0] = 65536 + pulse;
                slotSprites[slot].scale[1] = 65536 - pulse;
            } else {
                slotSprites[slot].scale[0] = 65536;
                slotSprites[slot].scale[1] = 65536;
            }
            slotSprites[slot].drawFrame(renderer, 24576, slotButtonX, 530, Enemies.renderer.openScreenCount == 0 ? SpriteRegistry.bufferPool : null);
            int bgData = SlotManager.handles[1];
            RenderUtil.drawSpriteFrames(renderer, slotButtonX, 530, 0, infoFrameIdx, 0, (byte[]) ResourceCache.entries[bgData]);
            Enemies.drawUnitIcon(renderer, slotButtonX, 530, UnitBehavior.unitStats[Enemies.selectedUnit * 46 + 20 + slot]);
            // Unusable sub-slots also pulse, and they carry the lock frame 1003 placed 32 px right
            // of and below the button.
            if (!slotEquipped) {
                int slotIndex = SlotManager.handles[0];
                RenderUtil.drawSpriteFrames(renderer, slotButtonX + 32, 562, 1003, 0, 0, (byte[]) ResourceCache.entries[slotIndex]);
            }
            slotButtonX += 160;
        }
        RenderUtil.drawSpriteFrames(renderer, unitPanelX, 380, 1659, 0, 0, unitPanel.data);
        unitPanel.fetchTransform(2, SlotManager.indices, 0);
        int titleX = unitPanelX + (SlotManager.indices[0] + SlotManager.indices[2] >> 8 >> 1);
        int titleY = (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1) + 380 + 8;
        TextRenderer.drawText(renderer, 879, 37, titleX, titleY, 15, 0, 0, 1, 2);
        // Each unit sprite sits in unit panel rectangle i + 5. Unmarked units are drawn at 1.0
        // when in focus and 0.75 otherwise. A marked unit not in focus keeps its current scale.
        for (int i3 = 0; i3 < unitSprites.length; i3++) {
            if (unitSprites[i3].scale[2] == 0) {
                if (Enemies.selectedUnit == i3 && i3 != -1) {
                    unitSprites[i3].scale[0] = 65536;
                    unitSprites[i3].scale[1] = 65536;
                } else {
                    unitSprites[i3].scale[0] = 49152;
                    unitSprites[i3].scale[1] = 49152;
                }
            } else if (Enemies.selectedUnit == i3 && i3 != -1) {
                // grow the highlighted unit by about 1.3x per frame (16.16 fixed point)
                unitSprites[i3].scale[0] = (int) (unitSprites[i3].scale[0] * 85196L >> 16);
                unitSprites[i3].scale[1] = (int) (unitSprites[i3].scale[1] * 85196L >> 16);
            } else if (i3 == -1) {
                continue;
            }
            unitSprites[i3].player.setScale(unitSprites[i3].scale[0], unitSprites[i3].scale[1]);
            unitPanel.fetchTransform(i3 + 5, SlotManager.indices, 0);
            int panelCenterX = unitPanelX + (SlotManager.indices[0] + SlotManager.indices[2] >> 8 >> 1);
            int panelCenterY = (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1) + 380;
            int iconOffX = (short) (unitSprites[i3].player.getOffset(0) >> 16) + 6;
            int iconOffY = ((short) unitSprites[i3].player.getOffset(0)) + 5;
            // SlotManager.indices is reused as four vertex colours: 5592405 tints locked units
            // grey, and -1 leaves the others untinted. barColor keeps the same value.
            SlotManager.indices[0] = 16777215;
            SlotManager.indices[1] = 16777215;
            SlotManager.indices[2] = 16777215;
            SlotManager.indices[3] = 16777215;
            unitSprites[i3].barColor = 16777215;
            if (unitSlots[i3] == -1) {
                SlotManager.indices[0] = 5592405;
                SlotManager.indices[1] = 5592405;
                SlotManager.indices[2] = 5592405;
                SlotManager.indices[3] = 5592405;
                unitSprites[i3].barColor = 5592405;
            } else {
                SlotManager.indices[0] = -1;
                SlotManager.indices[1] = -1;
                SlotManager.indices[2] = -1;
                SlotManager.indices[3] = -1;
                unitSprites[i3].barColor = -1;
            }
            unitSprites[i3].drawFrame(renderer, 24576, panelCenterX, panelCenterY, Enemies.renderer.openScreenCount == 0 ? SpriteRegistry.bufferPool : null);
            unitSprites[i3].player.fetchTransform(1, SlotManager.indices, 0);
            // fetchTransform has just overwritten indices with a rectangle, so the tint is copied
            // back from barColor before the unit icon is drawn.
            SlotManager.indices[0] = unitSprites[i3].barColor;
            SlotManager.indices[1] = unitSprites[i3].barColor;
            SlotManager.indices[2] = unitSprites[i3].barColor;
            SlotManager.indices[3] = unitSprites[i3].barColor;
            int unitFrame = SpriteRegistry.dataTable[(i3 + 133) * 10 + 0 + 2];
            int unitData = SlotManager.handles[i3 + 21];
            RenderUtil.drawSpriteColored(renderer, panelCenterX + iconOffX, panelCenterY + iconOffY, unitFrame, 0, (byte[]) ResourceCache.entries[unitData], SlotManager.indices, 0, null, -1, unitSprites[i3].scale);
            // A unit on the team gets the check frame 1902 over its icon. A locked unit gets the
            // lock frame 1003, 16 px right and down.
            for (int j = 0; j < 3; j++) {
                if (HeroController.skillTypes[j] == i3 && i3 != -1) {
                    int checkData = SlotManager.handles[0];
                    RenderUtil.drawSpriteColored(renderer, panelCenterX + iconOffX, panelCenterY + iconOffY, 1902, 0, (byte[]) ResourceCache.entries[checkData], SlotManager.indices, 0, null, -1, unitSprites[i3].scale);
                    break;
                }
            }
            if (unitSlots[i3] == -1) {
                int lockData = SlotManager.handles[0];
                RenderUtil.drawSpriteColored(renderer, panelCenterX + iconOffX + 16, panelCenterY + iconOffY + 16, 1003, 0, (byte[]) ResourceCache.entries[lockData], SlotManager.indices, 0, null, -1,
                        unitSprites[i3].scale);
            }
        }
        // The readyButton bar uses the world's own record at offset 339: the level byte at +1, the
        // int at +6, and a cap of (level + 1) * 15. A level of 99 or more gives a grey button
        // without pulse, drawn with a null buffer.
        unitPanel.fetchTransform(18, SlotManager.indices, 0);
        int btnX = unitPanelX + (SlotManager.indices[0] + SlotManager.indices[2] >> 8 >> 1);
        int btnY = (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1) + 380;
        int worldIdx = Enemies.currentWorld * 1258 + 339;
        boolean rendered;
        if (SaveManager.saveData[worldIdx + 1] >= 99) {
            readyButton.barColor = -8355712;
            rendered = false;
        } else {
            int capIdx = Enemies.currentWorld * 1258 + 339;
            int expCap = (SaveManager.saveData[capIdx + 1] + 1) * 15;
            int expIdx = Enemies.currentWorld * 1258 + 339;
            int expWidth = RenderUtil.readInt(SaveManager.saveData, expIdx + 6) * 128 / expCap;
            ShapeRenderer.fillRectVertexColors(renderer, btnX - 64, btnY - 32, 128, 2, -16777216, -8388421, -8388421, -16777216);
            ShapeRenderer.fillRectVertexColors(renderer, btnX - 64, btnY - 32, expWidth, 2, -256, -13312, -13312, -256);
            rendered = true;
        }
        if (rendered) {
            int pulseTime = FastMath.mulSin(2048L, RenderUtil.ticks * 10);
            readyButton.scale[0] = 65536 + pulseTime;
            readyButton.scale[1] = 65536 - pulseTime;
            readyButton.drawFrame(renderer, 24576, btnX, btnY, Enemies.renderer.openScreenCount == 0 ? SpriteRegistry.bufferPool : null);
        } else {
            readyButton.scale[0] = 65536;
            readyButton.scale[1] = 65536;
            readyButton.drawFrame(renderer, 24576, btnX, btnY, null);
        }
        unitPanel.fetchTransform(17, SlotManager.indices, 0);
        int worldIconX = (SlotManager.indices[0] + SlotManager.indices[2] >> 8 >> 1) + unitPanelX;
        int worldIconY = (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1) + 380;
        // The world icon uses dataTable row 106 + world, column 2, with sprite data from handle 5
        // + world.
        int worldFrame = SpriteRegistry.dataTable[(Enemies.currentWorld + 106) * 10 + 0 + 2];
        int worldData = SlotManager.handles[Enemies.currentWorld + 5];
        RenderUtil.drawSpriteFrames(renderer, worldIconX, worldIconY, worldFrame, 0, 0, (byte[]) ResourceCache.entries[worldData]);
        TokenStack.rewind();
        TextRenderer.selectLines(879);
        int remainingIdx = Enemies.currentWorld * 1258 + 339;
        TextRenderer.findLine(96, "~1", SaveManager.saveData[remainingIdx + 1] + 1, null, 0, 879);
        unitPanel.fetchTransform(19, SlotManager.indices, 0);
        int lvX = unitPanelX + (SlotManager.indices[0] + SlotManager.indices[2] >> 8 >> 1);
        int lvY = (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1) + 380;
        TextRenderer.drawText(renderer, 879, 96, lvX, lvY, 15, 0, 0, 1, 17);
        unitPanel.fetchTransform(1, SlotManager.indices, 0);
        int idX = unitPanelX + (SlotManager.indices[0] >> 8);
        int idY = (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1) + 380;
        // The world's name is line currentWorld of text table 885, drawn 16 px above the middle of
        // rectangle 1.
        TextRenderer.drawText(renderer, 885, Enemies.currentWorld, idX, idY - 16, 0, 0, 0, 1, 5);
        // The close button's y is panelX, so it slides between 760 and 590 with animState.
        closeButton.drawFrame(renderer, 24576, 970, panelX, Enemies.renderer.openScreenCount == 0 ? SpriteRegistry.bufferPool : null);
        // the back button, in the bottom left corner across from the shown close button
        backButton.drawFrame(renderer, 24576, 54, 590, Enemies.renderer.openScreenCount == 0 ? SpriteRegistry.bufferPool : null);
    }

    /**
     * Returns at once when all three team slots are filled. Otherwise it moves the focus forward
     * to the next unit that canUse allows, wrapping at SaveManager.levelData5[14]. For example,
     * with a limit of 12, unit 11 wraps to 0.
     */
    private static void advanceSelection() {
        for (int i = 0; HeroController.skillTypes[i] != -1; ++i) {
            if (i == 2) {
                return;
            }
        }
        // The loop ends only when a usable unit exists, and a focus of -1 steps to 0 first.
        do {
            if (++Enemies.selectedUnit >= SaveManager.levelData5[14]) {
                Enemies.selectedUnit = 0;
            }
        } while (!SaveManager.canUse(Enemies.currentWorld, Enemies.selectedUnit, 1));
        needsRefresh = true;
    }

    /**
     * Puts the focused unit into the lowest empty team slot. It returns false when the unit is
     * already on the team or no slot is empty. With {4, -1, -1}, unit 7 gives {4, 7, -1}, while
     * unit 4 changes nothing.
     */
    private static boolean assignFreeSlot() {
        needsRefresh = false;
        for (int i = 0; i < 3; i++) {
            if (HeroController.skillTypes[i] == -1) {
                boolean canAssign = true;
                // With selectedUnit -1, the empty slot itself matches, so -1 is never written as a
                // unit and the call returns false.
                for (int j = 0; j < 3; j++) {
                    if (HeroController.skillTypes[j] == Enemies.selectedUnit) {
                        canAssign = false;
                        break;
                    }
                }
                if (!canAssign) {
                    return false;
                }
                HeroController.skillTypes[i] = Enemies.selectedUnit;
                return true;
            }
        }
        return false;
    }
}
