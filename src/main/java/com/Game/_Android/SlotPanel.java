/*
 * Runs a panel with a row of up to four slots tied to the current model, plus a top bar that shows
 * money, wave and kill counters and a bar filled by the hero's health over maximum health. init
 * builds every sprite, and draw paints the panel from the shared static state. tick decays the
 * zoom, steps a slide animation that moves originY between -100 and 15, and re-evaluates the slots
 * whenever dirty is set. setModel, refreshFromCurrent and onModelClosed feed pendingModel, which
 * applyPendingModel turns into currentModel while starting the slide and rebuilding the slot
 * sprites. hitTest and isSlotAt handle taps, and release drops the sprites, so init must run again
 * before draw or tick.
 */
package com.Game._Android;

import com.VelmeTec.shape.ShapeRenderer;
import com.Game._Android.actors.HeroController;
import com.Game._Android.actors.UnitBehavior;
import com.Game._Android.data.Resources;
import com.Game._Android.gameplay.LevelBoard;
import com.Game._Android.gameplay.SlotManager;
import com.Game.common.GameCallbacks;
import com.vallenor.RenderUtil;
import com.game.text.render.TextRenderer;
import com.zaldarel.engine.ResourceCache;
import com.zaldarel.engine.SpriteAnimator;
import com.calnodor.marquee.SequenceSprite;
import com.calnodor.marquee.SpriteRegistry;

public final class SlotPanel extends SaveMarker implements Resources, GameCallbacks {
    static SpriteAnimator backgroundSprite;
    static SequenceSprite[] slots;
    static SpriteAnimator frameSprite;
    static SpriteAnimator overlaySprite;
    public static SpriteAnimator labelSprite;
    public static SpriteAnimator titleSprite;
    static int originX;
    static int originY;
    /**
     * Bits are only ever cleared, one per slot, when applyPendingModel rebuilds that slot.
     */
    static int pendingSlotMask;
    static int transitionFrom;                               // animation start Y
    static int transitionTo;                                 // animation end Y
    /**
     * Copied into the first two entries of SlotManager.indices before the background sprite is
     * drawn; zoomOut raises it and tick decays it back to its floor of 65536.
     */
    static int zoomScale;
    static boolean zoomFactor = false;
    static int phase;                                         // animation phase (0=idle, 1=closing, 2=opening, 3=open)
    static int animStep;                                 // animation step counter
    static SpriteAnimator[] slotSprites;                      // per-slot decoration sprites
    static boolean[] slotHighlighted;                         // per-slot highlight flags
    static GameObject currentModel;                           // currently displayed model
    static GameObject pendingModel;                           // model to apply next
    static boolean touchPending;                             // pending touch on the panel
    static int hiddenSlotMask;                                           // bitmask of disabled slots
    public static boolean dirty;
    /**
     * Bit 1 makes draw paint the slot's decoration sprite; applyPendingModel writes 3, 1 or 0, and
     * tick clears bit 1 for pool kinds other than 2 and 3.
     */
    static int[] slotFlags;                                   // per-slot display flags
    static SequenceSprite activeSlot;

    static void init() {
        backgroundSprite = new SpriteAnimator();
        labelSprite = new SpriteAnimator();
        titleSprite = new SpriteAnimator();
        slotSprites = new SpriteAnimator[4];
        slotFlags = new int[4];
        slotHighlighted = new boolean[4];
        // 65536 is the floor that tick clamps zoomScale to, so the panel starts at rest.
        zoomScale = 65536;
        zoomFactor = false;
        slots = new SequenceSprite[4];
        for (int k = 0; k < slots.length; k++) {
            slotSprites[k] = new SpriteAnimator();
            slotFlags[k] = 0;
            slotHighlighted[k] = false;
        }
        overlaySprite = new SpriteAnimator();
        touchPending = false;
        frameSprite = new SpriteAnimator();
        currentModel = null;
        dirty = false;
        phase = 0;
        // originY 15 equals the end point of the opening slide, so a fresh panel sits where a
        // finished opening would leave it.
        originX = 191;
        originY = 15;
        // backgroundSprite, frameSprite and labelSprite all read the data stored at
        // SlotManager.handles[3] and differ only by the frame each one seeks to.
        byte[] sprite929Data = (byte[]) ResourceCache.entries[SlotManager.handles[3]];
        backgroundSprite.data = sprite929Data;
        sprite929Data = (byte[]) ResourceCache.entries[SlotManager.handles[3]];
        frameSprite.data = sprite929Data;
        frameSprite.seekFrame(38);
        for (int k = 0; k < slots.length; k++) {
            slots[k] = (SequenceSprite) SpriteRegistry.createAnimation(23, SlotManager.handles);
            // a slot's image id is its registry index, which a tap on it reports (isSlotAt)
            slots[k].imageId = SpriteRegistry.topIndex;
        }
        sprite929Data = (byte[]) ResourceCache.entries[SlotManager.handles[3]];
        labelSprite.data = sprite929Data;
        labelSprite.seekFrame(54);
        hiddenSlotMask = 0;
    }

    /**
     * Nothing is drawn in mode 2. Sprite transforms come back in SlotManager.indices as left, top,
     * right and bottom values shifted left by 8, so each is shifted right by 8 and then offset by
     * the sprite's screen origin.
     */
    static void draw(ShapeRenderer g) {
        if (GameLoop.mode != 2) {
            byte[] sprite929Data;
            SlotManager.indices[0] = SlotPanel.zoomScale;
            SlotManager.indices[1] = SlotPanel.zoomScale;
            sprite929Data = (byte[]) ResourceCache.entries[SlotManager.handles[3]];
            RenderUtil.drawSpriteColored(g, 550, 63, 48, 0, sprite929Data, null, 0, null, 0, SlotManager.indices);
            frameSprite.paint(g, 550, 63);

            frameSprite.fetchTransform(0, SlotManager.indices, 0);
            // The addition binds before the shifts, so this is (left + right) >> 8 >> 1; for
            // example, left 0 and right 25600 give 100 and then a centre of 50.
            int centerX = SlotManager.indices[0] + SlotManager.indices[2] >> 8 >> 1;
            int centerY = SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1;

            int glyphHeight = TextRenderer.glyphSpacing(12);
            int width12 = TextRenderer.glyphHeight(12);
            // A call with a null renderer is used only for its returned width, which centres the
            // real draw on the next line.
            int textWidth = TextRenderer.drawNumber(null, GameLoop.getMoney(), 0, centerY, 0, 12);
            TextRenderer.drawNumber(g, GameLoop.getMoney(), centerX + 550 - textWidth / 2, centerY + 63 - (glyphHeight + width12 >> 1), 0, 12);

            labelSprite.paint(g, 725, 40);

            labelSprite.fetchTransform(0, SlotManager.indices, 0);
            int labelCenterX = (SlotManager.indices[0] + SlotManager.indices[2] >> 1 >> 8) + 725;
            int labelCenterY = (SlotManager.indices[1] + SlotManager.indices[3] >> 1 >> 8) + 40;

            // Modes 0 and 3 show two counts beside the label plus a wave line; mode 1 shows only
            // killedCount, right-aligned against the label's right edge.
            if (GameLoop.mode == 0 || GameLoop.mode == 3) {
                TextRenderer.drawText(g, 879, 35, labelCenterX + 3, labelCenterY - 2 - 2, 15, 0, 0, 1, 6);
                int aiWidth = TextRenderer.drawNumber(null, LevelBoard.killedCount, 0, 0, 0, 6);
                TextRenderer.drawNumber(g, LevelBoard.remainingSpawns, labelCenterX + 7, labelCenterY - (TextRenderer.glyphSpacing(6) + TextRenderer.glyphHeight(6)) / 2, 0, 6);
                TextRenderer.drawNumber(g, LevelBoard.killedCount, labelCenterX - 7 - aiWidth - 5, labelCenterY - (TextRenderer.glyphSpacing(6) + TextRenderer.glyphHeight(6)) / 2, 0, 6);
                labelSprite.fetchTransform(1, SlotManager.indices, 0);
                int waveTextX = (SlotManager.indices[0] >> 8) + 725;
                int waveTextY = (SlotManager.indices[1] + SlotManager.indices[3] >> 1 >> 8) + 40;
                TextRenderer.selectLines(878);
                // The shown wave is one past waveNumber but capped at waveCount; waveNumber 10
                // with waveCount 10 shows 10, not 11.
                int waveNumber = LevelBoard.waveNumber + 1;
                if (waveNumber > LevelBoard.waveCount) {
                    waveNumber = LevelBoard.waveCount;
                }
                TextRenderer.findLine(22, "~1", waveNumber, null, 0, 878);
                TextRenderer.findLine(22, "~2", LevelBoard.waveCount, null, 0, 878);
                TextRenderer.drawText(g, 878, 22, waveTextX, waveTextY, 13, 0, 0, 1, 6);
            } else if (GameLoop.mode == 1) {
                int width6 = TextRenderer.drawNumber(null, LevelBoard.killedCount, 0, 0, 0, 6);
                int labelRight = (SlotManager.indices[2] >> 8) + 725;
                TextRenderer.drawNumber(g, LevelBoard.killedCount, labelRight - width6 - 7, labelCenterY - (TextRenderer.glyphSpacing(6) + TextRenderer.glyphHeight(6)) / 2, 0, 6);

                labelSprite.fetchTransform(1, SlotManager.indices, 0);
                int waveTextX = (SlotManager.indices[0] >> 8) + 725;
                int waveTextY = (SlotManager.indices[1] + SlotManager.indices[3] >> 1 >> 8) + 40;
                TextRenderer.selectLines(878);
                TextRenderer.findLine(23, "~2", LevelBoard.waveNumber + 1, null, 0, 878);
                TextRenderer.drawText(g, 878, 23, waveTextX, waveTextY, 13, 0, 0, 1, 6);
            }

            // A bestLane of -1 skips this; otherwise bestLane picks the frame of sprite 757 drawn
            // at the label's origin.
            if (LevelBoard.bestLane != -1) {
                int patchNumber = SlotManager.handles[3];
                RenderUtil.drawSpriteFrames(g, 725, 40, 757, LevelBoard.bestLane, 0, (byte[]) ResourceCache.entries[patchNumber]);
            }

            int hp = HeroController.hero.maxHealth;
            int hpdef = HeroController.hero.health;
            // A maximum of zero or less would divide by zero below, so both values become 1 and
            // the bar is drawn full.
            if (hp <= 0) {
                hpdef = 1;
                hp = 1;
            }
            labelSprite.fetchTransform(2, SlotManager.indices, 0);
            // The bar width is health times the span of label part 2 divided by maximum health;
            // health 30 of 120 over an 80-pixel span gives 20 pixels.
            ShapeRenderer.fillRectVertexColors(g, (SlotManager.indices[0] >> 8) + 725, (SlotManager.indices[1] >> 8) + 40, (hpdef) * (SlotManager.indices[2] - SlotManager.indices[0] >> 8) / (hp), -(SlotManager.indices[1] - SlotManager.indices[3] >> 8), -256, -13312, -256, -13312);

            backgroundSprite.paint(null, 0, 0);

            TextRenderer.glyphSpacing(6);
            TextRenderer.glyphHeight(6);


            // Slot targets start 100 pixels left of originX and step 100 per drawn slot: with
            // originX 191 that is 91, 191, 291 and 391 at height originY + 48.
            int worldX = originX - 100;
            int worldY = originY + 48;

            // Slots appear only for pool kinds 2 and 3; any other model leaves the row empty.
            if (currentModel.poolKind != 2 && currentModel.poolKind != 3) {
            } else {
                for (int index = 0; index < slots.length; index++) {
                    // For pool kind 2 the condition holds only for index 2, so that slot is
                    // skipped and worldX is not advanced, which puts slot 3 at the third position.
                    if (currentModel.poolKind == 2 && index < 3 && index >= 2) {

                    } else {
                        if (slotHighlighted[index]) {
                            // Flagged slots get tint 0x555555 and the others 0xFFFFFF; the
                            // decoration sprite below uses the same pair.
                            slots[index].tintColor = 5592405;
                        } else {
                            slots[index].tintColor = 16777215;
                        }
                        // ease each slot halfway toward its target position
                        slots[index].posX = (slots[index].posX + worldX) >> 1;
                        // Each frame halves the distance to the target, so from 0 toward 91 posX
                        // goes 45, 68, 79, and so on, settling over several frames rather than
                        // jumping.
                        slots[index].posY = (slots[index].posY + worldY) >> 1;
                        slots[index].drawFrame(g, 24576, slots[index].posX, slots[index].posY, SpriteRegistry.bufferPool);

                        if ((slotFlags[index] & 1) != 0) {
                            if (slotHighlighted[index]) {
                                slotSprites[index].fillCells(5592405);
                            } else {
                                slotSprites[index].fillCells(16777215);
                            }
                            slotSprites[index].paint(g, slots[index].posX, slots[index].posY);
                        }


                        if (currentModel.poolKind == 2) {
                            // Slots 0 to 2 are unlocked only when SaveManager.canUse accepts masks
                            // 16, 32 and 64 respectively; slot 3 always counts as unlocked.
                            boolean unlocked = true;
                            if (index < 3) {
                                if (!SaveManager.canUse(Enemies.currentWorld, currentModel.typeId, 16 << index)) {
                                    unlocked = false;
                                }
                            }

                            if (unlocked) {
                                RenderUtil.drawSpriteFrames(g, slots[index].posX + 32, slots[index].posY + 32, 69, 0, 0, (byte[]) ResourceCache.entries[SlotManager.handles[3]]);

                                // The cost is measured and then drawn right-aligned so that it
                                // ends 16 pixels right of the slot position.
                                int costWidth = TextRenderer.drawNumber(null, UnitBehavior.getEffectiveCost(currentModel, index), 0, 0, 0, 6);
                                TextRenderer.drawNumber(g, UnitBehavior.getEffectiveCost(currentModel, index), slots[index].posX - costWidth + 16, slots[index].posY + 16, 0, 6);
                            } else {
                                RenderUtil.drawSpriteFrames(g, slots[index].posX, slots[index].posY, 1003, 0, 0, (byte[]) ResourceCache.entries[SlotManager.handles[0]]);
                            }
                        } else if (currentModel.poolKind == 3) {
                            RenderUtil.drawSpriteFrames(g, slots[index].posX + 32, slots[index].posY + 32, 69, 0, 0, (byte[]) ResourceCache.entries[SlotManager.handles[3]]);
                            int costWidth = TextRenderer.drawNumber(null, HeroController.getCost(index), 0, slots[index].posY + 32, 0, 6);
                            TextRenderer.drawNumber(g, HeroController.getCost(index), slots[index].posX - costWidth + 16, slots[index].posY + 16, 0, 6);
                        }
                        worldX += 100;
                    }
                }
            }
        }
    }

    /**
     * Only the current model closes the panel; a different object is ignored. Any pending model is
     * dropped, and when the panel is idle or already closing nothing else changes.
     */
    public static void onModelClosed(GameObject deadHero) {
        if (deadHero != currentModel) {
            return;
        }
        pendingModel = null;
        if (phase == 0 || phase == 1) {
            return;
        }
        backgroundSprite.paint(null, 0, 0);
        transitionFrom = 15;
        transitionTo = -100;
        if (phase == 0x00000002) {
            // An opening in progress is turned into a closing by rescaling the remaining steps
            // from 8 to 13; at animStep 2 this gives ((6 << 8) / 8 * 13) >> 8 = 9.
            animStep = (0x00000008 - animStep << 8) / 8 * 13 >> 8;
        } else {
            // When the panel is fully open, the closing starts at the open position from step 0.
            originY = transitionFrom;
            animStep = 0x00000000;
        }
        phase = 1;
    }

    /**
     * Returns true whenever the id matches a slot, even if tryInteract refuses; the scatter effect
     * spawns only when the interaction succeeds, at mid-screen width and the slot's height, both
     * shifted left by 8.
     */
    public static boolean isSlotAt(int clickImgId) {
        int slot = 0;
        while (true) {
            if (slot < slots.length) {
                if (clickImgId == slots[slot].imageId) {
                    if (GameLoop.tryInteract(currentModel, slot)) {
                        EffectManager.spawnScatter(RenderUtil.screenWidth >> 1 << 8, slots[slot].posY << 8, 10, -32768);
                    }
                    return true;
                }
                slot++;
            } else {
                break;
            }
        }
        return false;
    }

    /**
     * Never reports a hit while phase is 0. The frame box includes its left and top edges but
     * excludes its right and bottom edges, while the panel box includes all four edges.
     */
    public static boolean hitTest(int screenX, int screenY) {
        if (phase == 0) {
            return false;
        }
        frameSprite.fetchTransform(1, SlotManager.indices, 0);
        int frameLeft = (SlotManager.indices[0] >> 8) + 550;
        int frameTop = (SlotManager.indices[1] >> 8) + 63;
        int frameRight = (SlotManager.indices[2] >> 8) + 550;
        int frameBottom = (SlotManager.indices[3] >> 8) + 63;
        if (screenX >= frameLeft && screenX < frameRight && screenY >= frameTop && screenY < frameBottom) {
            return true;
        }
        backgroundSprite.fetchTransform(0, SlotManager.indices, 0);
        int panelLeft = originX + (SlotManager.indices[0] >> 8);
        int panelTop = originY + (SlotManager.indices[1] >> 8);
        int panelRight = originX + (SlotManager.indices[2] >> 8);
        int panelBottom = originY + (SlotManager.indices[3] >> 8);
        if (screenX >= panelLeft && screenX <= panelRight && screenY >= panelTop && screenY <= panelBottom) {
            // Only a touch on the panel itself is remembered, for consumeTouched; a touch on the
            // frame is reported without setting it.
            touchPending = true;
            return true;
        }
        return false;
    }

    /**
     * Clears sprite data before releasing the sprites and nulls every array, so draw and tick need
     * a new init afterward.
     */
    static void release() {
        if (backgroundSprite != null)
            backgroundSprite.data = null;
        if (frameSprite != null)
            frameSprite.data = null;

        if (slots != null) {
            for (int i = 0; i < slots.length; i++)
                slots[i] = null;
            slots = null;
        }

        if (frameSprite != null) {
            frameSprite.release();
            frameSprite = null;
        }
        if (backgroundSprite != null) {
            backgroundSprite.release();
            backgroundSprite = null;
        }
        if (titleSprite != null) {
            titleSprite.release();
            titleSprite = null;
        }
        if (overlaySprite != null) {
            overlaySprite.release();
            overlaySprite = null;
        }
        if (slots != null) {
            for (int k = 0; k < slots.length; k++) {
                if (slotSprites[k] != null) {
                    slotSprites[k].release();
                    slotSprites[k] = null;
                }
            }
        }
        slots = null;
        dirty = false;
        slotHighlighted = null;
        slotSprites = null;
        slotFlags = null;
        labelSprite = null;
        currentModel = null;
        titleSprite = null;
        activeSlot = null;
    }

    /**
     * Clearing a slot's bit in hiddenSlotMask lets tick enable that slot again, subject to the
     * pool kind's other conditions, once dirty is processed.
     */
    public static void clearSlotFlag(int slotIndex) {
        hiddenSlotMask &= ~(1 << slotIndex);
        dirty = true;
    }

    /**
     * Ignored in mode 2. The model is applied at once, and dirty makes the next tick recompute
     * which slots are enabled.
     */
    public static void setModel(GameObject hero) {
        if (GameLoop.mode != 2) {
            dirty = true;
            pendingModel = hero;
            applyPendingModel();
        }
    }

    /**
     * Reports a panel touch recorded by hitTest once, then clears it, so a second call returns
     * false until the next touch.
     */
    public static boolean consumeTouched() {
        boolean consumed = false;
        if (touchPending) {
            touchPending = false;
            consumed = true;
            touchPending = false;
        }
        return consumed;
    }

    /**
     * Sets one bit per slot, giving 0b1111 for four slots; tick treats each set bit as a disabled
     * slot.
     */
    public static void selectAllSlots() {
        hiddenSlotMask = 0;
        for (int i = 0; i < slots.length; i++) {
            hiddenSlotMask |= 1 << i;
        }
        dirty = true;
    }

    /**
     * 0x18000 is 98304; tick removes 9362 per call, so the value passes 70218 after three calls
     * and is clamped to 65536 on the fourth.
     */
    public static void zoomOut() {
        zoomScale = 0x18000;
    }

    /**
     * Same as setModel, but takes the model from HeroController.hero.
     */
    public static void refreshFromCurrent() {
        GameObject hero = HeroController.hero;
        if (GameLoop.mode != 2) {
            dirty = true;
            pendingModel = hero;
            applyPendingModel();
        }
    }

    static void tick() {
        // The zoom decays even in mode 2, which returns right after this.
        zoomScale -= 9362;
        if (zoomScale < 65536) {
            zoomScale = 65536;
        }
        if (GameLoop.mode == 2) {
            return;
        }
        switch (phase) {
            case 0:
                if (pendingModel != null) {
                    applyPendingModel();
                }
                break;
            case 1:
                // Closing lasts until the counter passes 13, after which a waiting model is
                // applied, which starts a new opening.
                if (++animStep > 13) {
                    phase = 0;
                    if (pendingModel != null) {
                        applyPendingModel();
                    }
                } else {
                    originY = transitionFrom + ((RenderUtil.easeCurve((animStep << 8) / 8) * (transitionTo - transitionFrom)) >> 8);
                }
                break;
            case 2:
                // Opening ends after step 8 by snapping originY to its target and entering phase
                // 3, which this switch leaves untouched.
                if (++animStep > 8) {
                    phase = 3;
                    originY = transitionTo;
                    animStep = 176;
                } else {
                    originY = transitionFrom + ((RenderUtil.easeCurve((animStep << 8) / 8) * (transitionTo - transitionFrom)) >> 8);
                }
                break;

        }
        // Enablement is recomputed only after a change has set dirty, and always before dirty is
        // cleared, so changes made during this pass are also covered.
        if (dirty) {
            if (currentModel != null) {
                switch (currentModel.poolKind) {
                    case 2:
                        for (int index = 0; index < slotSprites.length; index++) {
                            // For pool kind 2 a slot is enabled only when UnitBehavior.canUseSkill
                            // allows it and its hidden bit is clear.
                            if (UnitBehavior.canUseSkill(currentModel, index) && (hiddenSlotMask & (1 << index)) == 0) {
                                slotHighlighted[index] = false;
                                slots[index].setEnabled(true);
                            } else {
                                slotHighlighted[index] = true;
                                slots[index].setEnabled(false);
                            }
                        }
                        break;
                    case 3:
                        for (int index = 0; index < slotSprites.length; index++) {
                            slots[index].setHighlighted(true);
                            if ((hiddenSlotMask & (1 << index)) != 0) {
                                slotHighlighted[index] = true;
                                slots[index].setEnabled(false);
                            } else {
                                int cost = HeroController.getCost(index);
                                // A negative cost counts as always affordable; otherwise the cost
                                // is compared with the value from getMoney, which draw also
                                // shows as the count.
                                boolean canAfford = cost < 0 || cost <= GameLoop.getMoney();
                                // A slot the hero can afford still stays disabled while
                                // LevelBoard.freeCells is zero or less.
                                if (!canAfford || LevelBoard.freeCells <= 0) {
                                    slotHighlighted[index] = true;
                                    slots[index].setEnabled(false);
                                } else {
                                    slotHighlighted[index] = false;
                                    slots[index].setEnabled(true);
                                }
                            }
                        }
                        break;
                    default:
                        for (int index = 0; index < slotSprites.length; index++) {
                            slotFlags[index] &= ~1;
                        }
                        break;
                }
                // Reapplying the same model starts no slide, because the model is unchanged, but
                // it rebuilds the slot sprites.
                pendingModel = currentModel;
                applyPendingModel();
            }
            dirty = false;
        }
    }

    /**
     * A model different from the current one starts the opening slide from -100 to 15. Pool kinds
     * 2 and 3 then rebuild all four slot sprites, and pendingModel is always cleared at the end.
     */
    public static void applyPendingModel() {
        if (pendingModel != currentModel) {
            transitionFrom = -100;
            transitionTo = 15;
            if (phase == 0x00000001) {
                // A closing in progress is turned into an opening by rescaling from 13 steps to 8;
                // at animStep 5 this gives ((8 << 8) / 13 * 8) >> 8 = 4.
                animStep = (0x0000000D - animStep << 8) / 13 * 8 >> 8;
            } else {
                originY = transitionFrom;
                animStep = 0x00000000;
            }
            phase = 2;
        }
        int col = 0;
        GameObject model = pendingModel;
        if (model != null)
            switch (model.poolKind) {
                // Pool kind 2 gives every slot the same decoration frame 232 from handles[1], with
                // the sequence taken from UnitBehavior.getRangeOf.
                case 2:
                    currentModel = model;
                    backgroundSprite.seekFrame(7);
                    backgroundSprite.paint(null, 0, 0);
                    for (int index = 0; index < slots.length; index++) {
                        backgroundSprite.setSequence(index + col);
                        slotFlags[index] = 3;
                        slotSprites[index].data = (byte[]) ResourceCache.entries[SlotManager.handles[1]];
                        slotSprites[index].seekFrame(232);
                        slotSprites[index].setSequence(UnitBehavior.getRangeOf(model.typeId, index));
                        pendingSlotMask &= ~(1 << index);
                        UnitBehavior.getEffectiveCost(model, index);
                    }
                    break;
                case 3:
                    currentModel = model;
                    backgroundSprite.seekFrame(7);
                    backgroundSprite.paint(null, 0, 0);
                    for (int index = 0; index < slots.length; index++) {
                        backgroundSprite.setSequence(index + col);
                        slotFlags[index] = 0;
                        // In pool kind 3 every slot but the last shows its skill's sprite: skill
                        // type 1, for example, reads handles[22] and seeks to the frame in
                        // dataTable[1342], since col is 0.
                        if (index < slots.length - 1) {
                            slotFlags[index] = 1;
                            int skillType = HeroController.skillTypes[index];
                            slotSprites[index].data = (byte[]) ResourceCache.entries[SlotManager.handles[skillType + 21]];
                            slotSprites[index].seekFrame(SpriteRegistry.dataTable[(skillType + 133) * 10 + col + 2]);
                        } else {
                            slotFlags[index] = 3;
                            slotSprites[index].data = (byte[]) ResourceCache.entries[SlotManager.handles[1]];
                            slotSprites[index].seekFrame(232);
                            slotSprites[index].setSequence(12);
                        }
                        pendingSlotMask &= ~(1 << index);
                    }
                    break;
                default:
                    // Any other pool kind becomes current but sets phase 1, which replaces the
                    // opening phase set above.
                    phase = 0x00000001;
                    currentModel = model;
                    break;
            }
        pendingModel = null;
    }
}
