/*
 * Runs the end-of-level results panel: it slides in from below, tallies three counters into a
 * total, shows best and current score, offers a shop item and, in mode 0, awards up to three stars
 * against a target. init allocates state, start resets it for one showing and picks the offered
 * item, and loadSprites then builds the cursor sprite from that item, so start must precede
 * loadSprites. tick drives a state machine: 0 slides, 1 pauses, 2 tallies, 5 awards stars, 3 waits
 * and applies unlocks, 4 is finished. render reads the same static fields each frame, and progress
 * bits are written into the per-world block of SaveManager.saveData.
 */
package com.Game._Android.gameplay;

import com.VelmeTec.sound.SoundManager;
import com.VelmeTec.shape.ShapeRenderer;
import com.VelmeTec.math.FastMath;
import com.Game._Android.EffectManager;
import com.Game._Android.Enemies;
import com.Game._Android.GameLoop;
import com.Game._Android.SaveManager;
import com.Game._Android.SaveMarker;
import com.Game._Android.data.AnimationTables;
import com.Game._Android.data.Resources;
import com.Game._Android.actors.HeroController;
import com.Game._Android.actors.UnitSpawner;
import com.Game.common.GameCallbacks;
import com.vallenor.RenderUtil;
import com.zaldarel.engine.ResourceCache;
import com.zaldarel.engine.SpriteAnimator;
import com.calnodor.marquee.SequenceSprite;
import com.calnodor.marquee.SpriteRegistry;
import com.game.text.render.TextRenderer;

public final class TutorialScreen implements AnimationTables, Resources, GameCallbacks {

   public static int highScore;
   public static boolean active;
   public static int lastSelection;
   private static SpriteAnimator animator;
   /**
    * Remaining counts still to tally: [0] hero health scaled to 0..20, [1] active units, [2]
    * spawned count.
    */
   private static int[] stepTimers;
   public static int highlightIndex;
   private static int state;
   /**
    * -1 until stars are awarded, then earned stars minus one; reaching 3 ends state 5.
    */
   private static int cooldownTimer;
   private static int scrollOffset;
   /**
    * 65536 at a fresh star, halved each tick in state 5, so it reaches 1 after 16 halvings.
    */
   public static int flashAlpha;
   public static SequenceSprite cursorSprite;
   public static SequenceSprite exitSprite;
   public static int levelIndex;
   public static int selectedIndex;
   public static int stageIndex;
   /**
    * Running tally total with 8 fractional bits; render shows activeSlot >> 8.
    */
   private static int activeSlot;
   /**
    * Doubles as the state-1 pause countdown and, in state 2, the index of the counter being
    * tallied; 3 means the tally is done.
    */
   private static int stepIndex;
   private static int stepSize;
   public static int animTick;


   public static void init() {
      animator = new SpriteAnimator();
      stepTimers = new int[3];
      state = 0;
      cursorSprite = null;
      state = 0;
      highlightIndex = -1;
   }

   public static void render(ShapeRenderer renderer) {
      if((GameLoop.flags & 64) != 0 || (GameLoop.flags & 128) != 0) {
         int centerX = RenderUtil.gameWidth >> 1;
         int centerY = RenderUtil.gameHeight >> 1;
         int panelY = scrollOffset + centerY;
         RenderUtil.drawSpriteFrames(renderer, centerX, panelY, 1964, 19, 0, (byte[])ResourceCache.entries[SlotManager.handles[0]]);
         EffectManager.drawType(renderer, 10);
         if(GameLoop.mode != 3 && highScore > 0) {
            animator.fetchTransform(0, SlotManager.indices, 0);
            // The x offset is the midpoint of the transform's two x values, dropping 8 fractional
            // bits; values 0x1000 and 0x3000 give (0x4000 >> 8) >> 1 = 32.
            int bestX = centerX + (SlotManager.indices[0] + SlotManager.indices[2] >> 8 >> 1);
            RenderUtil.drawSpriteFrames(renderer, bestX, 202, 1042, 0, 0, (byte[])ResourceCache.entries[SlotManager.handles[0]]);
            if(GameLoop.score >= highScore) {
               // A new best is adopted while drawing, and the bobbing label is shown for as long
               // as score matches or exceeds it.
               highScore = GameLoop.score;
               TextRenderer.drawText(renderer, 878, 25, bestX, 150 - FastMath.mulSin(4L, RenderUtil.ticks << 3), 9, 0, 0, 1, 15);
            }

            TextRenderer.drawTextRight(renderer, 878, 17, bestX + 48, 188, 9, 15);
            // A null renderer only measures, so the number is right-aligned to end at bestX + 180.
            int bestWidth = TextRenderer.drawNumber(null, highScore, 0, 0, 0, 7);
            TextRenderer.drawNumber(renderer, highScore, bestX + 180 - bestWidth, 178, 0, 7);
         }

         animator.fetchTransform(7, SlotManager.indices, 0);
         int scoreX = centerX + (SlotManager.indices[0] + SlotManager.indices[2] >> 8 >> 1);
         RenderUtil.drawSpriteFrames(renderer, scoreX, 256, 1042, 0, 0, (byte[])ResourceCache.entries[SlotManager.handles[0]]);
         TextRenderer.drawTextRight(renderer, 879, 93, scoreX + 48, 242, 9, 15);
         int scoreWidth = TextRenderer.drawNumber(null, GameLoop.score, 0, 0, 0, 7);
         TextRenderer.drawNumber(renderer, GameLoop.score, scoreX + 180 - scoreWidth, 232, 0, 7);
         if(GameLoop.mode != 3) {
            int flagIndex = SaveManager.levelX[selectedIndex * 16 + 14];
            // offer the item only while it is not owned yet
            if(flagIndex == -1 || SaveManager.saveData[flagIndex] == 0) {
               animator.fetchTransform(11, SlotManager.indices, 0);
               int itemX = centerX + (SlotManager.indices[0] + SlotManager.indices[2] >> 8 >> 1);
               int itemY = panelY + (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1);
               Enemies.drawItemSprite(renderer, itemX, itemY, selectedIndex, cursorSprite);
               Enemies.drawItemIcon(renderer, itemX, itemY, selectedIndex, 0, true);
               cursorSprite.drawFrame(renderer, 24576, itemX, itemY, SpriteRegistry.bufferPool);
               animator.fetchTransform(10, SlotManager.indices, 0);
               int labelX = centerX + (SlotManager.indices[0] + SlotManager.indices[2] >> 8 >> 1);
               TextRenderer.drawText(renderer, 879, 95, labelX, (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1) + panelY - 12, 15, 0, 0, 1, 7);
               animator.fetchTransform(13, SlotManager.indices, 0);
               int exitY = RenderUtil.screenHeight - 120;
               exitSprite.drawFrame(renderer, 24576, labelX, exitY, SpriteRegistry.bufferPool);
            }
         }

         EffectManager.drawType(renderer, 2);
         int midX = RenderUtil.screenWidth >> 1;
         int midY = RenderUtil.screenHeight >> 1;
         RenderUtil.drawSpriteFrames(renderer, midX + 172, midY + 48, 977, 0, 0, (byte[])ResourceCache.entries[SlotManager.handles[0]]);
         // Drops the 8 fractional bits of the tally.
         int total = activeSlot >> 8;
         if(GameLoop.mode != 3) {
            if(SaveManager.saveData[45664] != 0) {
               TextRenderer.drawText(renderer, 881, 19, midX, midY - 10, 15, 0, 0, 1, 15);
            } else {
               TextRenderer.drawText(renderer, 881, 18, midX, midY - 10, 15, 0, 0, 1, 15);
            }
         }

         int totalWidth = TextRenderer.drawNumber(null, total, 0, midY, 0, 13);
         TextRenderer.drawNumber(renderer, total, midX + 100 - totalWidth, midY, 0, 13);
         if(SaveManager.saveData[45664] != 0) {
            TextRenderer.drawTextRight(renderer, 879, 113, midX + 142 - totalWidth, midY + 57, 15, 8);
         }

         if(GameLoop.mode == 0 && (GameLoop.flags & 64) != 0) {
            int starX = (RenderUtil.screenWidth >> 1) - 64;
            int starY = (RenderUtil.screenHeight >> 1) + 150;
            int rowY = scrollOffset + starY;

            for(int star = 0; star < 3; ++star) {
               // All three star slots are first drawn with this color array, and earned stars are
               // drawn on top of them below.
               SlotManager.indices[0] = -16777216;
               SlotManager.indices[1] = -16777216;
               SlotManager.indices[2] = -16777216;
               SlotManager.indices[3] = -16777216;
               RenderUtil.drawSpriteColored(renderer, starX, rowY, 1922, 0, (byte[])ResourceCache.entries[SlotManager.handles[0]], SlotManager.indices, 0, null, 0, null);
               starX += 64;
            }

            if(cooldownTimer >= 0) {
               // cooldownTimer 0 means one star, up to 3 at cooldownTimer 2.
               int earned = cooldownTimer + 1;
               int earnedX = (RenderUtil.screenWidth >> 1) - 64;
               int earnedBaseY = (RenderUtil.screenHeight >> 1) + 150;
               int earnedY = scrollOffset + earnedBaseY;

               for(int star = 0; star < earned && star < 3; ++star) {
                  if(star == earned - 1) {
                     // Only the newest star gets 65536 + flashAlpha, so it stands out until
                     // flashAlpha decays to about 1.
                     SlotManager.indices[0] = 65536 + flashAlpha;
                     SlotManager.indices[1] = 65536 + flashAlpha;
                  } else {
                     SlotManager.indices[0] = 65536;
                     SlotManager.indices[1] = 65536;
                  }

                  RenderUtil.drawSpriteColored(renderer, earnedX, earnedY, 1922, 0, (byte[])ResourceCache.entries[SlotManager.handles[0]], null, 0, null, 0, SlotManager.indices);
                  earnedX += 64;
               }
            }
         }

      }
   }

   public static void renderSlot(ShapeRenderer renderer, int slot, int left, int y, int right) {
      // Measures the label and number with a null renderer first; labelWidth then places the
      // number 2 pixels after the label.
      TextRenderer.drawText(null, 879, 38, 0, 0, 9, 0, 0, 1, 7);
      int labelWidth = TextRenderer.measureLineWidth(7, 38);
      int x = (left + right >> 1) - 8;
      TextRenderer.drawNumber(null, stepTimers[slot], 0, 0, 0, 7);
      TextRenderer.drawText(renderer, 879, 38, x, y, 9, 0, 0, 1, 7);
      TextRenderer.drawNumber(renderer, stepTimers[slot], x + labelWidth + 2, y, 0, 7);
      // tick sets highlightIndex to the slot being tallied every tenth tally tick; the 20
      // particles fly from the label toward transform 2, and state 2 waits for them to finish
      // before moving to the next slot.
      if(highlightIndex == slot) {
         int centerX = RenderUtil.gameWidth >> 1;
         int centerY = RenderUtil.gameHeight >> 1;
         animator.fetchTransform(2, SlotManager.indices, 0);
         int targetX = centerX + (SlotManager.indices[0] + SlotManager.indices[2] >> 8 >> 1);
         int targetY = centerY + (SlotManager.indices[1] + SlotManager.indices[3] >> 8 >> 1);
         highlightIndex = stepIndex;

         for(int particle = 0; particle < 20; ++particle) {
            EffectManager.addEffect(x << 8, y << 8, 1024, 2, targetX << 8, targetY << 8, 0, 1280, 6553, 0, 0, particle * 12, true);
         }
      }

   }

   public static boolean handlePress(int pressedId) {
      boolean handled = false;
      // While topScreen is 28 presses are ignored. Exit sets 28 itself, so it cannot fire twice.
      if(Enemies.renderer.topScreen != 28) {
         if(exitSprite.quadIndex == pressedId) {
            Enemies.nextAction = 4;
            // lastSelection is set to the current screen count, so tick does nothing until
            // openScreenCount changes.
            Enemies.renderer.setOffset(28, 0);
            lastSelection = Enemies.renderer.openScreenCount;
            handled = true;
         } else if(cursorSprite.quadIndex == pressedId) {
            Enemies.selectItem(selectedIndex);
            handled = true;
         }
      }

      return handled;
   }

   public static void dispose() {
      animator = null;
      stepTimers = null;
      cursorSprite = null;
   }

   public static boolean canLeave() {
      return true;
   }

   public static boolean canEnter() {
      return true;
   }

   // a tap outside both buttons finishes the tally at once
   public static boolean checkAdvance() {
      int hit = SpriteRegistry.hitIndex;
      if(exitSprite.quadIndex != hit && cursorSprite.quadIndex != hit) {
         skip();
      }

      // Always returns true, so the tally is skipped and the screen still advances.
      return true;
   }

   public static void loadSprites() {
      // The panel animator is placed on frame 1964, sequence 19, which render also draws.
      animator.data = (byte[])ResourceCache.entries[SlotManager.handles[0]];
      animator.seekFrame(1964);
      animator.setSequence(19);
      animator.updateTransform(true);
      // Column 6 of the offered item's row names the cursor animation, so selectedIndex must
      // already be chosen by start.
      cursorSprite = (SequenceSprite)SpriteRegistry.createAnimation(SaveManager.levelX[selectedIndex * 16 + 6], SlotManager.handles);
      // Taken right after createAnimation, the top registry entry is set to loop without end.
      SpriteRegistry.sprites[SpriteRegistry.topIndex].loopCount = -1;
      SpriteRegistry.sprites[SpriteRegistry.topIndex].looping = true;
      exitSprite = (SequenceSprite)SpriteRegistry.createAnimation(164, SlotManager.handles);
   }

   public static boolean isAtTarget() {
      // True from start until state 0 first moves the panel.
      return scrollOffset == RenderUtil.gameHeight;
   }

   public static boolean updateIfSelected() {
      boolean done = false;
      // A call during the tally skips it and clears the last key; otherwise it reports done once
      // openScreenCount is 2. While lastSelection still equals the count, it requests save action
      // 5.
      if(lastSelection != Enemies.renderer.openScreenCount) {
         if(state == 2) {
            skip();
            RenderUtil.lastKey = 0;
         } else if(Enemies.renderer.openScreenCount == 2) {
            done = true;
         }
      } else {
         SaveMarker.action = 5;
         SaveMarker.pending = 1;
      }

      return done;
   }

   public static void start() {
      int pick = 1;
      cooldownTimer = -1;
      if((GameLoop.flags & 64) != 0) {
         flashAlpha = 65536;
         // Bit 64 and bit 128 of GameLoop.flags choose sound 77 or 78; bit 64 also primes the
         // flash.
         SoundManager.acquireSlot(77, 6);
      } else if((GameLoop.flags & 128) != 0) {
         SoundManager.acquireSlot(78, 6);
      }

      highlightIndex = -1;
      lastSelection = -1;
      active = true;
      stepTimers[2] = LevelBoard.spawnedCount;
      stepTimers[1] = UnitSpawner.countActiveUnits();
      // For example, 30 of 60 health gives 10.
      stepTimers[0] = HeroController.hero.health * 20 / HeroController.hero.maxHealth;
      activeSlot = 0;
      stepIndex = 0;
      animTick = 0;
      // Runs while stepIndex is still 0, so it sizes the step for counter 0; stepIndex is reused
      // as the pause counter below.
      resetTimer();
      if(GameLoop.mode == 1) {
         // Mode 1 reads an int at offset 10 + levelIndex * 4 of the world's 1258-byte block; other
         // modes read at 58 + (stageIndex + levelIndex * 16) * 4.
         highScore = RenderUtil.readInt(SaveManager.saveData, Enemies.currentWorld * 1258 + 339 + 10 + levelIndex * 4);
      } else {
         highScore = RenderUtil.readInt(SaveManager.saveData, Enemies.currentWorld * 1258 + 339 + ((stageIndex + levelIndex * 16) * 4 + 58));
      }

      selectedIndex = 0;
      int itemCount = SaveManager.levelX.length / 16;
      int offset = 0;

      // The offered item is the first row of type 10, or row 0 when none exists.
      for(int item = 0; item < itemCount; ++item) {
         if(SaveManager.levelX[offset + 5] == 10) {
            selectedIndex = item;
            break;
         }

         offset += 16;
      }

      int flagIndex = SaveManager.levelX[selectedIndex * 16 + 14];
      // already owned: offer a random item from the first category instead
      if(flagIndex == -1 || SaveManager.saveData[flagIndex] != 0) {
         int firstItem = Enemies.getCategoryStart(0);
         int count = Enemies.getCategoryCount(0);
         if(count != 1) {
            // pick falls in 1..count-1, so the category's first row is never picked; for count 4
            // the result is 1, 2 or 3.
            int random = Math.abs(FastMath.nextRandom());
            pick = random % (count - 1) + 1;
         }

         selectedIndex = pick + firstItem;
      }

      // Gives a 15-tick pause in state 1 once the panel has arrived.
      stepIndex = 15;
      // The panel starts one full screen below and state 0 raises it 50 pixels per tick.
      scrollOffset = RenderUtil.gameHeight;
   }

   public static boolean tick() {
      if(lastSelection != Enemies.renderer.openScreenCount) {
         lastSelection = -1;
         if((GameLoop.flags & 64) != 0 || (GameLoop.flags & 128) != 0) {
            if(state == 3 && (GameLoop.flags & 64) != 0 && RenderUtil.ticks % 10 == 0) {
               int width = RenderUtil.gameWidth;
               int burstX;
               // Guards against a modulo by zero when the game area has no size.
               if(width == 0) {
                  burstX = 0;
               } else {
                  burstX = Math.abs(FastMath.nextRandom()) % width;
               }

               int height = RenderUtil.gameHeight;
               int burstY;
               if(height == 0) {
                  burstY = 0;
               } else {
                  burstY = Math.abs(FastMath.nextRandom()) % height;
               }

               EffectManager.spawnBurst(burstX << 8, burstY << 8);
            }

            // Star thresholds: with 20 spawns the target is 100, the second star needs 75 and the
            // third needs 100.
            int target = LevelBoard.totalSpawns * 5;
            switch(state) {
            case 0:
               scrollOffset -= 50;
               if(scrollOffset <= 0) {
                  scrollOffset = 0;
                  // Screens 25 and 29 are opened only once the panel lands at 0.
                  Enemies.renderer.setOffset(25, 0);
                  Enemies.renderer.setOffset(29, 0);
                  state = 1;
               }
               break;
            case 1:
               --stepIndex;
               if(stepIndex <= 0) {
                  stepIndex = 0;
                  state = 2;
               }
               break;
            case 2:
               highlightIndex = -1;
               if(stepIndex < 3 && stepTimers[stepIndex] != 0) {
                  if(stepTimers[stepIndex] > 0 && animTick % 10 == 0) {
                     highlightIndex = stepIndex;
                  }

                  ++animTick;
                  int amount = stepSize;
                  // The step may overshoot: 3 left with step 5 gives -2, and amount becomes 5 - 2
                  // = 3, so only what remained is added.
                  stepTimers[stepIndex] -= stepSize;
                  int slot = stepIndex;
                  if(stepTimers[stepIndex] <= 0) {
                     amount += stepTimers[stepIndex];
                     stepTimers[stepIndex] = 0;
                  }

                  switch(slot) {
                  case 0:
                     activeSlot += amount * 1 << 8;
                     break;
                  case 1:
                     activeSlot += amount * 1 << 8;
                     break;
                  case 2:
                     // Spawned count is worth 5 per unit, the others 1; the multiply binds before
                     // the shift.
                     activeSlot += amount * 5 << 8;
                     break;
                  default:
                     break;
                  }
               }

               // The tally moves on only after all effects have ended, so particles from
               // renderSlot finish first.
               if(EffectManager.countActive() == 0 && (stepIndex >= 3 || stepTimers[stepIndex] == 0)) {
                  SoundManager.acquireSlot(14, 5);
                  if(stepIndex >= 3) {
                     if((GameLoop.flags & 64) != 0) {
                        if(GameLoop.mode == 0) {
                           // In mode 0, the first star is recorded as bit 0x10 in the stage's byte
                           // at offset 1066 of the world block, and the star sequence begins.
                           SaveManager.saveData[Enemies.currentWorld * 1258 + 339 + (stageIndex + levelIndex * 16 + 1066)] |= 0x10;
                           cooldownTimer = 0;
                           flashAlpha = 65536;
                           state = 5;
                        } else {
                           state = 3;
                        }

                        SaveMarker.pending = 1;
                        break;
                     }

                     // Without bit 64 there are no stars: the level is finished, or in mode 3 the
                     // game returns to the map.
                     state = 4;
                     SaveMarker.pending = 1;
                     if(GameLoop.mode != 3) {
                        Enemies.finishLevel();
                        Enemies.renderer.setOffset(26, 0);
                        break;
                     }

                     GameLoop.requestedPhase = 3;
                     Enemies.state[0] = GameLoop.MAP_SCREEN;
                     Enemies.state[53] |= 2;
                     break;
                  }

                  ++stepIndex;
                  animTick = 0;
                  if(stepIndex < 3) {
                     resetTimer();
                  }
               }
               break;
            case 3:
               // Only one unlock is applied per pass; each sets finished to false, so later ticks
               // check again until bit 8 is set in both bytes.
               if(Enemies.renderer.openScreenCount <= 1) {
                  boolean finished;
                  if(GameLoop.mode == 0 && !SaveManager.hasSlotFlag(Enemies.currentWorld, stageIndex, 8, levelIndex)) {
                     SaveManager.saveData[Enemies.currentWorld * 1258 + 339 + (stageIndex + levelIndex * 16 + 1066)] |= 8;
                     SaveManager.applyAction(SaveManager.getTileType(GameLoop.stage));
                     finished = false;
                  } else {
                     finished = true;
                  }

                  if(finished && GameLoop.mode == 0) {
                     int seenIndex = levelIndex * 16 + (stageIndex + 98);
                     if((SaveManager.saveData[seenIndex] & 8) == 0) {
                        SaveManager.saveData[seenIndex] |= 8;
                        SaveManager.applyAction(SaveManager.slotIndex[GameLoop.stage * 2 + 0]);
                        finished = false;
                     }
                  }

                  if(finished) {
                     state = 4;
                     if(GameLoop.mode != 3) {
                        Enemies.finishLevel();
                        Enemies.renderer.setOffset(26, 0);
                        break;
                     }

                     GameLoop.requestedPhase = 3;
                     Enemies.state[0] = GameLoop.MAP_SCREEN;
                     Enemies.state[53] |= 2;
                     EventLogger.logEvent(1, "TUTORIAL_END");
                  }
               }
               break;
            case 5:
               activeSlot = GameLoop.score << 8;
               flashAlpha >>= 1;
               if(flashAlpha <= 1) {
                  if(cooldownTimer == 0) {
                     // Second star is recorded as 0x30 and third as 0x70, each adding to the
                     // earlier bits; a missed threshold stops at state 3.
                     if(GameLoop.score < target * 75 / 100) {
                        state = 3;
                     } else {
                        SaveManager.saveData[Enemies.currentWorld * 1258 + 339 + (stageIndex + levelIndex * 16 + 1066)] |= 0x30;
                        ++cooldownTimer;
                        flashAlpha = 65536;
                     }
                  } else if(cooldownTimer == 1) {
                     if(GameLoop.score < target) {
                        state = 3;
                     } else {
                        SaveManager.saveData[Enemies.currentWorld * 1258 + 339 + (stageIndex + levelIndex * 16 + 1066)] |= 0x70;
                        ++cooldownTimer;
                        flashAlpha = 65536;
                     }
                  } else {
                     // After the third star this counts up to 3, which ends the state below.
                     ++cooldownTimer;
                     flashAlpha = 65536;
                  }
               }

               if(cooldownTimer >= 3) {
                  state = 3;
               }
               break;
            default:
               break;
            }

            EffectManager.update();
         }
      }

      return true;
   }

   private static void resetTimer() {
      stepSize = 1;
      // Caps the tally at about 60 steps: 300 remaining gives a step of 5, while 60 or fewer use
      // step 1.
      if(stepTimers[stepIndex] / stepSize > 60) {
         stepSize = stepTimers[stepIndex] / 60;
      }

   }

   private static void skip() {
      // Adds all remaining counters with the same weights as the tally, zeroes them and leaves
      // stepIndex at 3, so state 2 ends on its next pass; it does nothing once the tally is past
      // the end.
      if(stepIndex < stepTimers.length) {
         for(int slot = 0; slot < stepTimers.length; ++slot) {
            switch(slot) {
            case 0:
               activeSlot += stepTimers[slot] * 1 << 8;
               break;
            case 1:
               activeSlot += stepTimers[slot] * 1 << 8;
               break;
            case 2:
               activeSlot += stepTimers[slot] * 5 << 8;
               break;
            default:
               break;
            }

            stepTimers[slot] = 0;
            stepIndex = stepTimers.length;
         }

         SoundManager.acquireSlot(14, 5);
      }

   }
}
