/*
 * Hands out entity slots under per-kind quotas and keeps the draw list ordered by screen Y.
 * allocate pushes each new object onto the draw list. Objects given to addPending are later
 * re-placed by sortPending. release undoes allocate: it returns the quota, clears the active flag
 * and unlinks the object from both lists. tick drives a payout: on an animation's last frame it
 * spawns a marker through SpriteSpawner, may send units into state 5, and then turns cooldown into
 * money and effect bursts across later calls.
 */
package com.Game._Android.actors;

import com.VelmeTec.sound.SoundManager;
import com.VelmeTec.math.FastMath;
import com.Game.common.GameCallbacks;
import com.Game._Android.EffectManager;
import com.Game._Android.GameLoop;
import com.Game._Android.GameObject;
import com.Game._Android.data.AnimationTables;
import com.Game._Android.gameplay.ScriptRunner;
import com.Game._Android.gameplay.SlotManager;
import com.zaldarel.engine.SpriteAnimator;

/**
 * Pool of entity slots with per-kind quotas. Active objects form a doubly linked draw list headed
 * by activeHead through nextLink, and objects waiting to be re-sorted form a singly linked list
 * through nextSibling.
 */
public final class SpritePool implements AnimationTables, GameCallbacks {
    public static GameObject deferredHead;
    public static GameObject activeHead;
    /**
     * Indexed by poolKind. allocate raises an entry and release lowers it, never below 0.
     */
    public static int[] countByKind;
    public static int[] limitByKind;

    /**
     * Returns null when the kind's quota is reached or no inactive slot exists in [from, from +
     * count). The count is raised before the scan and is undone when the scan finds nothing.
     */
    public static GameObject allocate(int kind, int from, int count) {
        if (countByKind[kind] >= limitByKind[kind]) {
            return null;
        }
        GameObject obj = null;
        countByKind[kind] = countByKind[kind] + 1;
        for (int slot = from; slot < from + count; slot++) {
            if (SlotManager.entities[slot].active == 0) {
                obj = SlotManager.entities[slot];
                obj.resetState();
                obj.active = 1;
                // globalIndex lets release find the slot again and lets callers derive relative
                // indices, such as EffectFactory subtracting 612.
                SlotManager.entities[slot].globalIndex = slot;
                obj = SlotManager.entities[slot];
                break;
            }
        }
        if (obj == null) {
            countByKind[kind] = countByKind[kind] - 1;
            return obj;
        }
        // The new object becomes the head (activeHead), and the old head becomes its nextLink.
        if (activeHead != null) {
            activeHead.prevLink = obj;
        }
        obj.nextLink = activeHead;
        obj.prevLink = null;
        activeHead = obj;
        // Stored so release returns the quota to the same kind it was taken from.
        obj.poolKind = kind;
        obj.nextSibling = null;
        obj.selectAnimation();
        return obj;
    }

    /**
     * Walks SlotManager.entities in array order, not draw-list order, and ticks only active
     * entries.
     */
    public static void updateAll() {
        for (GameObject obj : SlotManager.entities) {
            if (obj.active != 0) {
                obj.tickAndDraw();
            }
        }
    }

    /**
     * Scans two slot ranges, 152 to 165 and 166 to 205, for active objects of the given typeId.
     * For each match it starts a flash, zeroes its rewards and adds an effect 70 pixels above its
     * ground line (17920 / 256).
     */
    static void despawnKind(int kind) {
        for (int i = 152; i < 166; i++) {
            if (SlotManager.entities[i].active != 0 && SlotManager.entities[i].typeId == kind) {
                SlotManager.entities[i].flashTimer = 88;
                SlotManager.entities[i].waitTimer = 0;
                SlotManager.entities[i].experience = 0;
                EffectManager.addEffect(SlotManager.entities[i].posX,
                        SlotManager.entities[i].yOffset - 17920, 0, 26, 0,
                        -8192, 0, 384, 0, 44, 0, 0, true);
            }
        }
        for (int i = 166; i < 206; i++) {
            if (SlotManager.entities[i].active != 0 && SlotManager.entities[i].typeId == kind) {
                SlotManager.entities[i].flashTimer = 88;
                SlotManager.entities[i].gold = 0;
                EffectManager.addEffect(SlotManager.entities[i].posX,
                        SlotManager.entities[i].yOffset - 17920, 0, 26, 0,
                        -8192, 0, 384, 0, 44, 0, 0, true);
            }
        }
    }

    public static boolean tick(GameObject obj) {
        short offsetY = 0;
        short offsetX;
        // Cell 0 packs X in the high 16 bits and Y in the low 16, and both are sign-extended by
        // the short casts: 0xFFFE0003 gives offsetX -2 and offsetY 3.
        if (SpriteAnimator.isLastFrame(obj.animator)) {
            int packedXY = obj.animator.getCellOffset(0);
            offsetX = (short) (packedXY >> 16);
            offsetY = (short) packedXY;
            // With flag bit 4 clear, the payout is armed (stunTimer 8, waitTimer 0) and a type-0
            // marker at the cell offset is attached to obj in mode 1.
            if ((obj.flags & 4) == 0) {
                obj.wobbleTimer = 12;
                obj.stunTimer = 8;
                obj.waitTimer = 0;
                GameObject marker = SpriteSpawner.spawn(0, offsetX, offsetY, 0, false);
                if (marker != null) {
                    SpriteSpawner.setTarget(marker, obj, 1);
                }
                // A kind-3 object wakes the units in slots 152 to 165 whose state is not 0, 1 or
                // 5. Units in state 3 or 4 always switch, with cooldown from their stat and
                // blocking set.
                if (obj.poolKind == 3) {
                    for (int i = 152; i < 166; i++) {
                        if (SlotManager.entities[i].active != 0) {
                            GameObject unit = SlotManager.entities[i];
                            if (unit.state != 5 && unit.state != 1 && unit.state != 0) {
                                if (unit.state != 3 && unit.state != 4) {
                                    unit.blocking = false;
                                    // Other units only react on a random roll against their stat
                                    if (Math.abs(FastMath.nextRandom()) % 200 + 0 > UnitBehavior.computeStat(unit.typeId, 1, 0)) {
                                        continue;
                                    }
                                    unit.cooldown = 1;
                                } else {
                                    unit.cooldown = UnitBehavior.computeStat(unit.typeId, 1, 0);
                                    unit.blocking = true;
                                }
                                // Both branches end here: the unit is sent to state 5 and a sound
                                // slot is taken.
                                ScriptRunner.clearWaitBit20();
                                unit.nextState = 5;
                                SoundManager.acquireSlot(72, 21);
                            }
                        }
                    }
                }
            }
        } else {
            offsetX = 0;
        }
        // While the payout is armed, each call pays one step unless waitTimer is still counting
        // down.
        if (obj.stunTimer != 0) {
            obj.stunTimer = 4;
            if (obj.waitTimer > 0) {
                obj.waitTimer--;
            } else {
                int effectX = obj.posX + (offsetX << 8);
                int effectY = obj.posY + obj.yOffset + (offsetY << 8);
                // Tiers by remaining cooldown. At 100 or more, each effect pays 10; from 50 to 99,
                // 5. A burst adds up to 10 effects, stops when addEffect fails, and is skipped
                // while more than 90 type-1 effects exist. Example: cooldown 130 pays 100 in one
                // full burst, leaving 30, and after 8 ticks the low tier takes over.
                if (obj.cooldown >= 100) {
                    if (EffectManager.typeCounts[1] <= 90) {
                        obj.waitTimer = 8;
                        int burst = 0;
                        while (true) {
                            if (burst >= 10) {
                                break;
                            } else if (!EffectManager.addEffect(effectX, effectY, 1024, 1, 144896, 20224, 0, 1280, 65536, 0, 0, burst * 26, true)) {
                                break;
                            } else {
                                GameLoop.addMoney(10);
                                obj.cooldown -= 10;
                                burst++;
                            }
                        }
                    }
                } else if (obj.cooldown >= 50) {
                    if (EffectManager.typeCounts[1] <= 90) {
                        obj.waitTimer = 8;
                        int burst = 0;
                        while (true) {
                            if (burst >= 10) {
                                break;
                            } else if (!EffectManager.addEffect(effectX, effectY, 1024, 1, 144896, 20224, 0, 1280, 13107, 0, 0, burst * 26, true)) {
                                break;
                            } else {
                                GameLoop.addMoney(5);
                                obj.cooldown -= 5;
                                burst++;
                            }
                        }
                    }
                } else if (obj.cooldown > 0) {
                    // Low tier: a single effect; only when it is added does the call pay up to 5
                    // units, stopping at 0. From 30, this takes six calls one tick apart.
                    obj.waitTimer = 1;
                    if (EffectManager.addEffect(effectX, effectY, 1024, 1, 144896, 20224, 0, 0, -32768, 0, 0, 192, true)) {
                        int step = 0;
                        while (true) {
                            if (step >= 5) {
                                break;
                            }
                            GameLoop.addMoney(1);
                            obj.cooldown--;
                            if (obj.cooldown <= 0) {
                                break;
                            }
                            step++;
                        }
                    }
                }
            }
            // Cooldown at or below 0 disarms the payout.
            if (obj.cooldown <= 0) {
                obj.stunTimer = 0;
            }
        }
        return SpriteAnimator.isSteady(obj.animator);
    }

    /**
     * Pays 1 and adds the same effect as the low payout tier, 66 pixels (16896 / 256) above the
     * ground line.
     */
    public static void fireShot(GameObject obj) {
        GameLoop.addMoney(1);
        EffectManager.addEffect(obj.posX + 0, obj.posY + obj.yOffset - 16896, 1024, 1, 144896, 20224, 0, 0, -32768, 0, 0, 192, true);
    }

    /**
     * Unlinks obj, then links it just before target; if target was the head, obj becomes the new
     * head. obj and target must differ.
     */
    private static void moveBefore(GameObject obj, GameObject target) {
        if (obj == activeHead) {
            activeHead = obj.nextLink;
        }
        if (target == activeHead) {
            activeHead = obj;
        }
        if (obj.prevLink != null) {
            obj.prevLink.nextLink = obj.nextLink;
        }
        if (obj.nextLink != null) {
            obj.nextLink.prevLink = obj.prevLink;
        }
        obj.nextLink = target;
        obj.prevLink = target.prevLink;
        if (target.prevLink != null) {
            target.prevLink.nextLink = obj;
        }
        target.prevLink = obj;
    }

    /**
     * Unlinks obj, then links it just after target. This never makes obj the head, though it can
     * move the head off obj.
     */
    private static void moveAfter(GameObject obj, GameObject target) {
        if (obj == activeHead) {
            activeHead = obj.nextLink;
        }
        if (obj.prevLink != null) {
            obj.prevLink.nextLink = obj.nextLink;
        }
        if (obj.nextLink != null) {
            obj.nextLink.prevLink = obj.prevLink;
        }
        obj.prevLink = target;
        obj.nextLink = target.nextLink;
        if (target.nextLink != null) {
            target.nextLink.prevLink = obj;
        }
        target.nextLink = obj;
    }

    // Moves every queued object to its place in the draw list, ordered by screen Y
    public static void sortPending() {
        while (deferredHead != null) {
            GameObject obj = deferredHead;
            deferredHead = obj.nextSibling;
            GameObject next = obj.nextLink;
            while (next != null && next.queued) {
                next = next.nextLink;
            }
            // When the successor is not above obj and the predecessor is not below it, obj already
            // fits and no move happens.
            if (next == null || next.getScreenY() >= obj.getScreenY()) {
                GameObject prev = obj.prevLink;
                while (prev != null && prev.queued) {
                    prev = prev.prevLink;
                }
                if (prev != null && prev.getScreenY() > obj.getScreenY()) {
                    while (true) {
                        if (prev.prevLink == null) {
                            if (prev.getScreenY() < obj.getScreenY()) {
                                moveAfter(obj, prev);
                            } else {
                                moveBefore(obj, prev);
                            }
                            break;
                        } else if (prev.queued) {
                            prev = prev.prevLink;
                        } else if (prev.getScreenY() < obj.getScreenY()) {
                            moveAfter(obj, prev);
                            break;
                        } else {
                            prev = prev.prevLink;
                        }
                    }
                }
            } else {
                while (true) {
                    if (next.nextLink != null) {
                        if (!next.queued) {
                            if (next.getScreenY() > obj.getScreenY()) {
                                moveBefore(obj, next);
                                break;
                            }
                            next = next.nextLink;
                        } else {
                            next = next.nextLink;
                        }
                    } else {
                        if (next.getScreenY() > obj.getScreenY()) {
                            moveBefore(obj, next);
                        } else {
                            moveAfter(obj, next);
                        }
                        break;
                    }
                }
            }
            // Resetting both fields lets the object be queued again later.
            obj.queued = false;
            obj.nextSibling = null;
        }
    }

    public static void addPending(GameObject obj) {
        // Linear scan so an object is never pushed twice. New entries go to the front, so
        // sortPending handles the latest first.
        for (GameObject pending = deferredHead; pending != null; pending = pending.nextSibling) {
            if (pending == obj) {
                return;
            }
        }
        obj.nextSibling = deferredHead;
        deferredHead = obj;
    }

    public static void release(GameObject obj) {
        countByKind[obj.poolKind] = countByKind[obj.poolKind] - 1;
        // The floor keeps a repeated release from driving the quota negative.
        if (countByKind[obj.poolKind] < 0) {
            countByKind[obj.poolKind] = 0;
        }
        int slot = obj.globalIndex;
        // A zero active flag is what allocate looks for, so the slot can be reused right away.
        SlotManager.entities[slot].active = 0;
        obj.ready = 0;
        // Unlinks obj from the deferred list when it is flagged as queued.
        if (obj.queued) {
            GameObject pending = deferredHead;
            GameObject previous = null;
            while (pending != null) {
                if (pending == obj) {
                    if (previous == null) {
                        deferredHead = pending.nextSibling;
                    } else {
                        previous.nextSibling = pending.nextSibling;
                    }
                }
                GameObject following = pending.nextSibling;
                previous = pending;
                pending = following;
            }
        }
        // Removal from the draw list, head first, so activeHead never points at a released object.
        if (activeHead == obj) {
            activeHead = obj.nextLink;
        }
        if (obj.nextLink != null) {
            obj.nextLink.prevLink = obj.prevLink;
        }
        if (obj.prevLink != null) {
            obj.prevLink.nextLink = obj.nextLink;
        }
        obj.prevLink = null;
        obj.nextLink = null;
        // A second pass over the deferred list catches an object that was pushed by addPending
        // without its queued flag set.
        GameObject head = deferredHead;
        if (head != null) {
            if (obj == head) {
                deferredHead = head.nextSibling;
                return;
            }
            GameObject previous = head;
            for (GameObject current = head.nextSibling; current != null; current = current.nextSibling) {
                if (current == obj) {
                    previous.nextSibling = current.nextSibling;
                    return;
                }
                previous = current;
            }
        }
    }
}
