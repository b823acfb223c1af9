/*
 * Runs a fixed pool of 133 short-lived visual effects (sprites, text, numbers and coloured
 * shapes), whose per-type behaviour comes from a shared table read in rows of 15 ints. init must
 * run first because the other methods read the static arrays it allocates, and release nulls them
 * again. The spawn helpers pick random offsets and velocities and pass them to addEffect, which
 * enforces a per-group limit in typeCounts and claims a slot inside the type's own slot range.
 * update advances each live slot once per call and frees it when its flags say it has finished.
 * drawAll, drawRange and drawType render live slots through drawEffect, which converts the 8.8
 * fixed-point positions to pixels.
 */
package com.Game._Android;

import com.VelmeTec.math.FastMath;
import com.VelmeTec.shape.ShapeRenderer;
import com.VelmeTec.sound.SoundManager;
import com.Game._Android.data.AnimationTables;
import com.Game._Android.data.PaletteTables;
import com.Game._Android.gameplay.SlotManager;
import com.Game.common.GameCallbacks;
import com.vallenor.RenderUtil;
import com.zaldarel.engine.ResourceCache;
import com.game.text.render.TextRenderer;

public final class EffectManager implements AnimationTables, PaletteTables, GameCallbacks {
    // Per slot: type, x, y, layer, dx, dy, dz, width, scale, color, ttl, angle (-1 type = free)
    static int[][] effects;
    /**
     * Palette indexed by the colour entries of a type's row.
     */
    static int[] frameTable;
    /**
     * Rows of 15 ints per type: entry 0 is the first slot, 1 the group, 2 the pool size, 4 the
     * colour count, 6 the first colour or sprite frame, 7 the sprite handle index or text id, 8
     * the font, 10 a rate, 11 the draw kind, 13 the sound and 14 the flag bits.
     */
    static int[] typeData;
    /**
     * Live count per group, indexed by typeData[base + 1], so group values must lie in 0..6.
     */
    public static byte[] typeCounts;
    protected static int[] extraBuf;
    /**
     * Scratch arrays overwritten on every sprite draw: positionBuf holds angle, x and y, and
     * scaleBuf holds the two axis scales.
     */
    protected static int[] positionBuf;
    protected static int[] scaleBuf;

    /**
     * Points the views at the shared tables, allocates every pool and sets every field of every
     * slot to -1, so each slot starts free and each group count starts at zero.
     */
    public static void init() {
        typeData = sequenceTable;
        frameTable = colorPalette;
        effects = new int[133][12];
        typeCounts = new byte[7];
        extraBuf = new int[4];
        positionBuf = new int[3];
        scaleBuf = new int[3];
        if (effects != null) {
            for (int i = 0; i < 133; i++) {
                for (int j = 0; j < 12; j++) {
                    effects[i][j] = -1;
                }
            }
        }
        if (effects != null) {
            for (int i = 0; i < typeCounts.length; i++) {
                typeCounts[i] = 0;
            }
        }
    }

    /**
     * Frees every slot holding type i, not just one, and decrements the group count once per freed
     * slot; the row offset is read before the type id it comes from is overwritten.
     */
    public static void removeEffect(int i) {
        for (int i2 = 0; i2 < 133; i2++) {
            if (effects[i2][0] == i) {
                int i3 = effects[i2][0] * 15;
                effects[i2][0] = -1;
                typeCounts[typeData[i3 + 1]]--;
            }
        }
    }

    /**
     * Spawns eight type-10 effects at (x, y), which are expected in 8.8 fixed point, each with
     * random velocity components and a random layer; spawns stop silently once the group is full.
     */
    public static void spawnBurst(int x, int y) {
        for (int i = 0; i < 8; i++) {
            // abs(r) % 10240 gives 0..10239 and subtracting 5120 centres it, so 300 becomes -4820.
            int velX = Math.abs(FastMath.nextRandom()) % 10240 + 0 - 5120;
            int velY = Math.abs(FastMath.nextRandom()) % 10240 + 0 - 5120;
            int velZ = Math.abs(FastMath.nextRandom()) % 10240 + 0 - 5120;
            addEffect(x, y, Math.abs(FastMath.nextRandom()) % 1024 + 0 - 512, 10, velX, velY, velZ, 384, 0, 44, 0, 0, true);
        }
    }

    /**
     * Spawns count flat type-16 effects with no dz; param becomes the field 8 speed, and ttl 200
     * lands in field 10, which update adds to dy on each call until dy reaches 25600.
     */
    public static void spawnScatter(int x, int y, int count, int param) {
        for (int i = 0; i < count; i++) {
            int vx = Math.abs(FastMath.nextRandom()) % 10240 + 0 - 5120;
            int vy = Math.abs(FastMath.nextRandom()) % 10240 + 0 - 5120;
            int speed = Math.abs(FastMath.nextRandom()) % 1024 + 0 - 512;
            addEffect(x, y, speed, 16, vx, vy, 0, 384, param, 0, 200, 0, true);
        }
    }

    /**
     * Places one type-12 effect at a random point from (x, y) up to but not including (x +
     * spreadX, y + spreadY), with its layer set one past the box's far y edge; the flags argument
     * ends up in field 8.
     */
    public static void spawnAt(int x, int y, int spreadX, int spreadY, int flags) {
        int locX, locY;
        for (int i = 0; i <= 0; i++) {
            if (spreadX == 0) {
                locX = 0;
            } else {
                // The modulo is taken only for a nonzero spread, since % 0 throws
                // ArithmeticException.
                locX = Math.abs(FastMath.nextRandom()) % (spreadX + 0) + 0;
            }
            int vx = locX + x;
            if (spreadY == 0) {
                locY = 0;
            } else {
                locY = Math.abs(FastMath.nextRandom()) % (spreadY + 0) + 0;
            }
            int vy = locY + y;
            addEffect(vx, vy, vy + spreadY + 1, 12, 0, 0, 0, 384, flags, 0, 0, 0, true);
        }
    }

    /**
     * Spawns count effects whose type is the flags argument; subtracting half the width centres
     * each offset, so a width of 10 gives -5..4.
     */
    public static void spawnSpread(int x, int y, int width, int height, int count, int flags) {
        for (int i = 0; i < count; i++) {
            int locX;
            int locY;
            if (width == 0) {
                locX = 0;
            } else {
                locX = Math.abs(FastMath.nextRandom()) % (width + 0) + 0;
            }
            x = (locX + x) - (width >> 1);
            if (height == 0) {
                locY = 0;
            } else {
                locY = Math.abs(FastMath.nextRandom()) % (height + 0) + 0;
            }
            y = (locY - (height >> 1)) + y;
            int velX = Math.abs(FastMath.nextRandom()) % 10240 + 0 - 5120;
            int velY = Math.abs(FastMath.nextRandom()) % 10240 + 0 - 5120;
            int velZ = Math.abs(FastMath.nextRandom()) % 10240 + 0 - 5120;
            addEffect(x, y, Math.abs(FastMath.nextRandom()) % 1024 + 0 - 512, flags, velX, velY, velZ, 384, 0, 0, 0, 0, true);
        }
    }

    /**
     * Draws only types with flag 4096; drawRange draws only types without it, so no slot is drawn
     * by both. It returns without drawing after release.
     */
    public static void drawAll(ShapeRenderer sr) {
        if (effects != null) {
            for (int i = 0; i < effects.length; i++) {
                if (effects[i][0] != -1 && (typeData[(effects[i][0] * 15) + 14] & 4096) != 0) {
                    drawEffect(sr, i);
                }
            }
        }
    }

    /**
     * Draws every slot of one type whatever its 4096 flag, so those slots can also be drawn by
     * drawAll or drawRange.
     */
    public static void drawType(ShapeRenderer sr, int type) {
        for (int i = 0; i < effects.length; i++) {
            if (effects[i][0] == type) {
                drawEffect(sr, i);
            }
        }
    }

    /**
     * Draws slots without flag 4096 whose layer lies in (minLayer, maxLayer]; a maxLayer at or
     * below -1024 drops the lower test, and one at or above 1024 drops the upper test. With (0,
     * 100), layer 50 is drawn and layer 0 is not.
     */
    public static void drawRange(ShapeRenderer sr, int minLayer, int maxLayer) {
        for (int i = 0; i < effects.length; i++) {
            if (effects[i][0] != -1 && (typeData[(effects[i][0] * 15) + 14] & 4096) == 0
                    && (effects[i][3] > minLayer || maxLayer <= -1024)
                    && (effects[i][3] <= maxLayer || maxLayer >= 1024)) {
                drawEffect(sr, i);
            }
        }
    }

    /**
     * Returns false without spawning when the group is full, except group 5, which has no limit;
     * on success it fills all 12 fields and may play the type's spawn sound.
     */
    public static boolean addEffect(int x, int y, int layer, int type, int dx, int dy, int dz, int width, int speed, int color, int ttl, int angle, boolean playSound) {
        int max;
        int base = type * 15;
        int group = typeData[base + 1];
        int poolSize = typeData[base + 2];
        int flags = typeData[base + 14];
        if (group != 5 && typeCounts[group] >= poolSize) {
            return false;
        }
        // The count rises before the scan, so group 5's tenth add already takes the no-scan path.
        typeCounts[group] = (byte) (typeCounts[group] + 1);
        // Search for a free slot starting at the type's first slot
        int i = typeData[base];
        // Group 5 at 10 or more skips the scan and overwrites the type's first slot.
        if (group != 5 || typeCounts[group] < 10) {
            max = poolSize - 1;
            // Checks at most poolSize - 1 slots; if they are all busy the last slot of the range
            // is taken anyway. With first slot 20 and poolSize 4, slots 20 to 22 are checked and
            // the search lands on 23 at worst.
            for (int j = 0; j < max && effects[i][0] != -1; j++) {
                i++;
            }
        }
        effects[i][0] = type;
        effects[i][1] = x;
        effects[i][2] = y;
        effects[i][3] = layer;
        effects[i][4] = dx;
        effects[i][5] = dy;
        effects[i][6] = dz;
        effects[i][7] = width;
        effects[i][8] = 65536 + speed;
        effects[i][9] = color * 1;
        effects[i][10] = ttl;
        effects[i][11] = angle;
        // Types with flag 0x8000 stay silent here and play their sound when update frees them.
        if (playSound && (0x8000 & flags) == 0) {
            SoundManager.acquireSlot(typeData[(type * 15) + 13], 5);
        }
        return true;
    }

    /**
     * Afterwards update and drawAll return at once, while addEffect, drawType, drawRange,
     * removeEffect and countActive throw NullPointerException until init runs again.
     */
    public static void release() {
        typeData = null;
        frameTable = null;
        effects = null;
        typeCounts = null;
        extraBuf = null;
        positionBuf = null;
        scaleBuf = null;
    }

    /**
     * Spawns one type-13 effect at a random x in [x, x + spread) with dy from 0 down to -(count /
     * 44 - 1); count 200 gives intensity 4 and dy -3..0, and counts under 44 give 0.
     */
    public static void spawnSparks(int x, int y, int spread, int count) {
        int dx;
        for (int i = 0; i <= 0; i++) {
            int locY;
            int intensity = count / 44;
            if (intensity == 0) {
                locY = 0;
            } else {
                locY = Math.abs(FastMath.nextRandom()) % (intensity + 0) + 0;
            }
            int vy = -locY;
            if (spread == 0) {
                dx = 0;
            } else {
                dx = Math.abs(FastMath.nextRandom()) % (spread + 0) + 0;
            }
            int vx = dx + x;
            addEffect(vx, y, y + 1, 13, 0, vy, 0, 0, 0, 0, 0, 0, true);
        }
    }

    private static void drawEffect(ShapeRenderer sr, int index) {
        int typeBase = effects[index][0] * 15;
        int typeId = typeData[typeBase + 11];
        int flags = typeData[typeBase + 14];
        // The shift drops the 8 fraction bits and the offset adds the screen scroll.
        int x = RenderUtil.offsetX + (effects[index][1] >> 8);
        int y = RenderUtil.offsetY + (effects[index][2] >> 8);
        int k = 0;
        int colorCount = typeData[typeBase + 4];
        int colorOffset = typeBase + 6;
        // Flag 16 makes the effect blink on odd ticks
        if (((RenderUtil.ticks & 1) == 0) || ((flags & 16) == 0)) {
            switch (typeId) {
                // Sprite kind: field 11 shifted into the high 16 bits gives the rotation and field
                // 8 the scale.
                case 0: {
                    int frame = typeData[colorOffset];
                    int handleIdx = typeData[typeBase + 7];
                    int bufLength = positionBuf.length;
                    // positionBuf has length 3, so this runs once.
                    for (int s = 0; s < bufLength; s += 3) {
                        positionBuf[s + 1] = x;
                        positionBuf[s + 2] = y;
                        positionBuf[s + 0] = effects[index][11] << 16;
                    }
                    int opaque;
                    // Flag 65536 scales only the first axis and draws with 0 instead of field 9,
                    // which update uses as a countdown for these types.
                    if ((flags & 65536) != 0) {
                        scaleBuf[0] = effects[index][8];
                        scaleBuf[1] = 65536;
                        opaque = 0;
                    } else {
                        scaleBuf[0] = effects[index][8];
                        scaleBuf[1] = effects[index][8];
                        opaque = effects[index][9];
                    }
                    int handle = SlotManager.handles[handleIdx];
                    byte[] sprite = (byte[]) ResourceCache.entries[handle];
                    RenderUtil.drawSpriteColored(sr, x, y, frame, opaque, sprite, null, 0, positionBuf, 0, scaleBuf);
                    return;
                }
                case 7: {
                    int textValue = typeData[colorOffset];
                    int font = typeData[typeBase + 8];
                    // Subtracting the offsets again hands TextRenderer the slot's pixel position
                    // without the scroll offset.
                    TextRenderer.drawText(sr, typeData[typeBase + 7], textValue, x - RenderUtil.offsetX, y - RenderUtil.offsetY, 15, 0, 1, 1, font);
                    return;
                }
                case 8: {
                    // A field 11 value of 6 spawns a burst at a random on-screen point on every
                    // draw, for as long as the slot lives and the group has room.
                    if (effects[index][11] == 6) {
                        int boundX = RenderUtil.gameWidth;
                        int randX;
                        if (boundX == 0) {
                            randX = 0;
                        } else {
                            randX = Math.abs(FastMath.nextRandom()) % (boundX + 0) + 0;
                        }
                        int burstX = randX << 8;
                        int boundY = RenderUtil.gameHeight;
                        int randY;
                        if (boundY == 0) {
                            randY = 0;
                        } else {
                            randY = Math.abs(FastMath.nextRandom()) % (boundY + 0) + 0;
                        }
                        spawnBurst(burstX, randY << 8);
                    }
                    int textId = typeData[typeBase + 7];
                    int angle = effects[index][11];
                    int value = effects[index][8] - 65536;
                    int font = typeData[typeBase + 8];
                    // The null-renderer call only measures and returns the line count; with glyph
                    // height 10 and 3 lines the text is drawn 15 pixels higher, centring it.
                    int lines = TextRenderer.drawText(null, textId, angle, x, y, 15, value, 1, 0, font);
                    int height = TextRenderer.glyphHeight(typeData[typeBase + 8]) * lines;
                    TextRenderer.drawText(sr, typeData[typeBase + 7], effects[index][11], x - RenderUtil.offsetX, y - RenderUtil.offsetY - (height >> 1), 11, effects[index][8] - 65536, 1, 0, typeData[typeBase + 8]);
                    return;
                }
                default:
                    // do-while runs the body once even when colorCount is 0.
                    do {
                        int color = frameTable[typeData[colorOffset + k]];
                        // Flag 256 blends towards the next palette entry, weighted by field 9
                        // times 32.
                        if ((flags & 256) != 0) {
                            color = RenderUtil.blendColor(frameTable[typeData[colorOffset + k + 1]], color, effects[index][9] * 32);
                        }
                        switch (typeId) {
                            case 2:
                            case 4:
                            case 5:
                                ShapeRenderer.setColor(sr, color);
                                break;
                            case 3:
                                ShapeRenderer.setColor(sr, color);
                                break;
                            case 6: {
                                // Measures the number's width with a null renderer, then draws a
                                // fixed sprite at (x + 16, y + 20) and the number shifted left by
                                // that width.
                                k = TextRenderer.drawNumber(null, Math.abs(effects[index][8]) - 65536, 0, 0, 0, 7);
                                int px = x + 16;
                                int py = y + 20;
                                int sprIndex = SlotManager.handles[43];
                                byte[] data = (byte[]) ResourceCache.entries[sprIndex];
                                RenderUtil.drawSpriteFrames(sr, px, py, 273, 2, 0, data);
                                TextRenderer.drawNumber(sr, Math.abs(effects[index][8]) - 65536, x - RenderUtil.offsetX - k, y - RenderUtil.offsetY, 0, 7);
                                break;
                            }
                            default:
                                break;
                        }
                    } while (++k < colorCount);
                    return;
            }
        }
    }

    /**
     * Counts only slots holding type 2, not every live slot.
     */
    public static int countActive() {
        int n = 0;
        for (int i = 0; i < 133; i++) {
            if (effects[i][0] == 2) {
                n++;
            }
        }
        return n;
    }

    /**
     * Moves each live slot by homing or by velocity, then runs its scale, animation and lifetime
     * rules; any rule may set lifeTime, and the slot is freed at the end of that pass.
     */
    public static void update() {
        if (effects != null) {
            for (int i = 0; i < 133; i++) {
                if (effects[i][0] != -1) {
                    int type = effects[i][0];
                    int typeBase = type * 15;
                    int flags = typeData[typeBase + 14];
                    int lifeTime = 0;
                    if ((flags & 2048) != 0) {
                        // Homing: steer towards the target stored in dx/dy
                        int dX = effects[i][1] - effects[i][4];
                        // Target speed is the larger half-distance clamped to 1024..8192; dX 20000
                        // and dY 4000 give 10000, which clamps to 8192.
                        int absX = Math.abs(dX >> 1);
                        int dY = effects[i][2] - effects[i][5];
                        int absY = Math.abs(dY >> 1);
                        if (absY < absX) {
                            absY = absX;
                        }
                        if (absY > 8192) {
                            absY = 8192;
                        }
                        if (absY < 1024) {
                            absY = 1024;
                        }
                        // Field 7 moves towards the target speed by at most 1024 per call, so 2048
                        // becomes 3072 against 8192.
                        if (effects[i][7] - 1024 > absY) {
                            effects[i][7] = effects[i][7] - 1024;
                        } else if (effects[i][7] + 1024 < absY) {
                            effects[i][7] = effects[i][7] + 1024;
                        } else if (effects[i][7] != absY) {
                            effects[i][7] = absY;
                        }
                        // Angles are treated as 256 steps per turn, and field 10 is the turn rate.
                        int angleToTarget = FastMath.angle(effects[i][4] - effects[i][1], effects[i][5] - effects[i][2]);
                        if (effects[i][11] != angleToTarget) {
                            if (Math.abs(effects[i][11] - angleToTarget) <= effects[i][10]) {
                                effects[i][11] = angleToTarget;
                            } else {
                                // Turns the shorter way: from 250 to 10, diff1 is 16 and diff2 is
                                // 240, so the angle increases.
                                int diff1 = angleToTarget - effects[i][11];
                                int diff2 = effects[i][11] - angleToTarget;
                                if (diff1 < 0) {
                                    diff1 += 256;
                                }
                                if (diff2 < 0) {
                                    diff2 += 256;
                                }
                                if (diff1 < diff2) {
                                    effects[i][11] = effects[i][11] + effects[i][10];
                                } else {
                                    effects[i][11] = effects[i][11] - effects[i][10];
                                }
                            }
                        }
                        // The turn rate grows by 2 per call, so a missed target is eventually
                        // caught.
                        effects[i][10] = effects[i][10] + (effects[i][11] < 256 ? 2 : 0);
                        if (effects[i][11] < 0) {
                            effects[i][11] = effects[i][11] + 256;
                        } else if (effects[i][11] >= 256) {
                            effects[i][11] = 0;
                        }
                        effects[i][1] = effects[i][1] + FastMath.mulSin(effects[i][7], effects[i][11]);
                        effects[i][2] = effects[i][2] + FastMath.mulCos(effects[i][7], effects[i][11]);
                        // Distance is compared in whole pixels; 256 is 16 squared, so arrival is
                        // within 16 pixels.
                        int distSq = (((effects[i][1] - effects[i][4]) >> 8) * ((effects[i][1] - effects[i][4]) >> 8)) + (((effects[i][2] - effects[i][5]) >> 8) * ((effects[i][2] - effects[i][5]) >> 8));
                        if (256 >= distSq) {
                            lifeTime = 1;
                        }
                    } else {
                        // Adds velocity fields 4 to 6 to x, y and layer.
                        for (int k = 1; k <= 3; k++) {
                            effects[i][k] = effects[i][k] + effects[i][k + 3];
                            if ((flags & 512) != 0) {
                                int idx = k + 3;
                                // Flag 512 multiplies each velocity by field 7.
                                effects[i][idx] = effects[i][idx] * effects[i][7];
                            } else if ((flags & 1024) != 0 && effects[i][7] != 0) {
                                int idx = k + 3;
                                int[] row = effects[i];
                                int num = effects[i][k + 3];
                                int den = effects[i][7];
                                // Flag 1024 divides each velocity by field 7 read as 8.8; with
                                // 384, a velocity of 3000 becomes 768000 / 384 = 2000.
                                int v = den == 0 ? 0 : (num << 8) / den;
                                row[idx] = v;
                            }
                        }
                        // Field 10 acts as acceleration on dy, capped at 25600.
                        effects[i][5] = effects[i][5] + effects[i][10];
                        if (effects[i][5] >= 25600) {
                            effects[i][5] = 25600;
                        }
                    }
                    if (typeData[typeBase + 11] == 0) {
                        if ((65536 & flags) != 0) {
                            // Flag 65536 derives the scale from field 9 through mulCos around
                            // 32768; field 9 falls by field 7, which itself drops by 1 per call to
                            // 0, so the change slows and stops.
                            effects[i][8] = 32768 + FastMath.mulCos(32768L, effects[i][9] % 256);
                            if (effects[i][9] > 0) {
                                effects[i][9] = effects[i][9] - effects[i][7];
                                if (effects[i][7] > 0) {
                                    effects[i][7] = effects[i][7] - 1;
                                } else {
                                    effects[i][7] = 0;
                                }
                            }
                            if (effects[i][9] < 0) {
                                effects[i][9] = 0;
                            }
                        } else {
                            int frameIdx = typeData[typeBase + 6];
                            int idx2 = effects[i][9];
                            int sprIdx = typeData[typeBase + 7];
                            int handle = SlotManager.handles[sprIdx];
                            byte[] data = (byte[]) ResourceCache.entries[handle];
                            // Skips a 2-byte header and count (little-endian short) 4-byte
                            // entries, then frameIdx entries; byte 1 of that entry is the
                            // animation length.
                            int off = (frameIdx << 2) + ((short) (((data[1] & 0xff) << 8) + (data[0] & 0xff)) * 4 + 2);
                            int maxDur = data[off + 1] & 0xff;
                            // At the last frame, flag 128 frees the slot; otherwise the slot holds
                            // that frame.
                            if (idx2 >= maxDur) {
                                if ((flags & 128) != 0) {
                                    lifeTime = 1;
                                }
                            } else {
                                effects[i][9] = effects[i][9] + 1;
                            }
                        }
                    } else if ((flags & 128) != 0) {
                        effects[i][9] = effects[i][9] - 1;
                        if (effects[i][9] <= 0) {
                            lifeTime = 1;
                        }
                    }
                    // Once field 9 runs out, the scale shrinks by rate << 8 per call and the slot
                    // is freed at zero or below.
                    if ((65536 & flags) != 0) {
                        effects[i][9] = effects[i][9] - 1;
                        if (effects[i][9] <= 0) {
                            effects[i][8] = effects[i][8] - (typeData[typeBase + 10] << 8);
                            if (effects[i][8] <= 0) {
                                lifeTime = 1;
                            }
                        }
                    }
                    int rateOffset = typeBase + 10;
                    // Flag 32 grows the scale; flag 64 shrinks it but frees the slot only once the
                    // scale is already negative, so 65536 at rate 128 goes to 32768, 0 and -32768,
                    // and is freed on the next call.
                    if ((flags & 32) != 0) {
                        effects[i][8] = effects[i][8] + (typeData[rateOffset] << 8);
                    } else if ((flags & 64) != 0) {
                        if (effects[i][8] < 0) {
                            lifeTime = 1;
                        } else {
                            effects[i][8] = effects[i][8] - (typeData[rateOffset] << 8);
                        }
                    }
                    // Spins field 11 by the rate, subtracting 256 once it goes above 256.
                    if ((flags & 16384) != 0) {
                        effects[i][11] = effects[i][11] + typeData[rateOffset];
                        if (effects[i][11] > 256) {
                            effects[i][11] = effects[i][11] - 256;
                        }
                    }
                    if (lifeTime != 0) {
                        // Flag 32768 plays the deferred spawn sound and calls SlotPanel.zoomOut
                        // when the slot dies.
                        if ((flags & 32768) != 0) {
                            SoundManager.acquireSlot(typeData[(effects[i][0] * 15) + 13], 5);
                            SlotPanel.zoomOut();
                        }
                        effects[i][0] = -1;
                        typeCounts[typeData[typeBase + 1]]--;
                    }
                }
            }
        }
    }
}
