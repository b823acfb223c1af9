package com.Game._Android.actors;

import com.VelmeTec.sound.SoundManager;
import com.VelmeTec.math.FastMath;
import com.Game._Android.Enemies;
import com.Game._Android.GameLoop;
import com.Game._Android.GameObject;
import com.Game._Android.EffectManager;
import com.Game._Android.SaveManager;
import com.Game._Android.SlotPanel;
import com.Game._Android.data.AnimationTables;
import com.Game._Android.gameplay.Interpolation;
import com.Game._Android.gameplay.LevelBoard;
import com.Game._Android.gameplay.ScriptRunner;
import com.Game._Android.gameplay.SlotManager;
import com.Game.common.GameCallbacks;
import com.vallenor.RenderUtil;
import com.vallenor.TouchState;
import com.zaldarel.engine.ResourceCache;
import com.zaldarel.engine.SpriteAnimator;

/**
 * Unit behavior controller: combat logic, state machine, skill system.
 * Manages unit spawning, stat queries, skill application, enemy interaction,
 * state transitions, and per-frame unit updates.
 */
public final class UnitBehavior implements AnimationTables, GameCallbacks {
	/** Flattened unit stat table (46 ints per unit). */
	public static int[] unitStats;
	/** Skill table (36 ints per skill). */
	public static int[] unitData2;
	/** Effect slot references indexed by unit slot. */
	public static GameObject[] effectSlots;
	/** Per-state animation index lookup (-1 = none). */
	private static int[] stateAnimIndex;
	/** When set, no unit can target anything with a skill. */
	public static boolean paused;
	/** When set, skills unlocked in the save skip the usual checks. */
	public static boolean autoSpawn;
	/** When set, skills cost nothing. */
	public static boolean noCombat;

	/**
	 * Get stat upgrade gain for given unit type and stat index.
	 * 
	 * @param stat Unit type
	 * @param type Stat index
	 * @return Stat delta between next and current level
	 */
	public static int getUpgradeGain(int stat, int type) {
		// The shift by zero has no effect; the difference is the stat gain from one more level.
		return (computeStat(stat, type, 1) - computeStat(stat, type, 0)) >> 0;
	}

	/**
	 * Compute stat value for given unit type, stat index, and level offset.
	 * 
	 * @param unit  Unit type
	 * @param stat  Stat index
	 * @param bonus Level offset
	 * @return Computed stat value
	 */
	public static int computeStat(int unit, int stat, int bonus) {
		int result = 0;
		// A negative unit type yields 0 rather than indexing the table.
		if (unit < 0)
			return result;
		// The level comes from the save count for this unit type; bonus 1 previews the next level.
		final int iStat = SaveManager.getCount(Enemies.currentWorld, unit) + bonus;
		result = unitStats[(unit * 46) + stat];
		// Fixed point scaling: result*206>>8 is about 80% of the base, scaled linearly by level
		// capped at 99, plus result*50>>8 (about 20%) as a floor. Example: base 100 at level 0
		// gives 0 + 19 = 19; at level 99 gives 80 + 19 = 99.
		return ((result * 206 >> 8) * ((iStat <= 99 ? iStat : 99) >> 0)) / 99 + (result * 50 >> 8);
	}

	/**
	 * Get base stat value with optional level scaling.
	 * 
	 * @param unit  Unit type, or -1 for no scaling
	 * @param stat  Skill index
	 * @param scale Selects the alternative base column
	 * @return Base stat value with bonuses
	 */
	public static int getBaseStat(int unit, int stat, boolean scale) {
		int result = 0;
		// Column 8 or column 4 of the 36-int skill row holds the base.
		final int index = scale ? 8 : 4;
		result = unitData2[index + (stat * 36)];

		if (unit != -1) {
			final int bests = SaveManager.getCount(Enemies.currentWorld, unit);
			// Half the base always applies, the other half scales with level over 99. Example:
			// base 200 at level 0 gives 100; at level 99 gives 200. The level is not capped here,
			// unlike computeStat.
			result = ((result * 128 >> 8) * bests >> 0) / 99 + (result * 128 >> 8);
		}
		return result;
	}

	/**
	 * Get skill ID for the unit's current skill level.
	 * 
	 * @param unit Unit instance
	 * @return Skill ID, or -1 if no skill
	 */
	public static int getSkillId(GameObject unit) {
		// A skill level of 0 means no skill; levels 1 to 3 map to columns 20 to 22 of the unit
		// row.
		if (unit.skillLevel == 0)
			return -1;
		final int skillOffset = (unit.typeId * 46) + 20 + unit.skillLevel - 1;
		return unitStats[skillOffset];
	}

	/**
	 * Find a tile to the right of the unit with matching value and set it to a new
	 * value.
	 * 
	 * @param unit   Unit instance
	 * @param from   Source tile value to match
	 * @param to     Target tile value to set
	 * @param strict Require tile to be empty
	 * @return Column index of matched tile, or -1
	 */
	private static int findTargetTile(GameObject unit, int from, int to, boolean strict) {
		LevelBoard.locateTile(unit);
		int x0 = LevelBoard.selection[0];
		final int y0 = LevelBoard.selection[1];
		final int width = GameLoop.mapData[LevelBoard.levelOffset + 3];
		// Scans only columns strictly to the right of the unit in its own row, stopping at the
		// first match.
		for (int x = x0 + 1; x < width; x++)
			if (from == LevelBoard.getCellLayer(x, y0, 1)) {
				// In strict mode an occupied tile is skipped and the scan continues past it.
				if (strict && LevelBoard.getTile(x, y0) != null)
					continue;
				LevelBoard.setCellLayer(x, y0, 1, to);
				return x;
			}
		return -1;
	}

	/**
	 * Spawn a unit at the specified world position with given lane and target.
	 * 
	 * @param unit  Unit type index
	 * @param owner Object moved to the target tile, or null
	 * @param x     X tile position
	 * @param y     Y level position
	 * @param tx    Target X tile
	 * @param ty    Target Y level
	 * @return The spawned GameObject, or null
	 */
	public static GameObject spawnUnit(int unit, GameObject owner, int x, int y, int tx, int ty) {
		GameObject result = null;
		if ((result = SpritePool.allocate(2, 166, 40)) != null) {
			// Unit objects occupy global slots 166 onward, so slotIndex runs from 0 for the first
			// of the 40 unit slots.
			result.slotIndex = result.globalIndex - 166;
			result.stepCount = 0;
			result.typeId = unit;
			LevelBoard.placeTile(result, tx, ty);
			result.comboCount = ty;

			result.stunTimer = 0;
			// Clears any effect left in this slot by a unit that used it before.
			effectSlots[result.slotIndex] = null;

			result.gold = 0;
			result.skillLevel = 0;
			result.stamina = 0;
			result.nextState = 0;
			result.recoverTimer = 0;
			result.experience = 0;
			result.knockbackY = 0;

			// Animation handles for units start at handle 57 plus the unit type.
			result.animator.data = (byte[]) ResourceCache.entries[SlotManager.handles[(result.typeId + 57)]];
			result.animator.seekFrame(0); // seek to start of animator
			result.setOffset(unitStats[(result.typeId * 46) + 17], unitStats[(result.typeId * 46) + 18]);

			// Positions are only set up when mapColumns is 1; any other value leaves the unit at
			// its allocated defaults.
			switch (GameLoop.direction) {
			case 1:
				result.startX = result.posX = ((GameLoop.originX
						+ (GameLoop.tileHeight * x) + (GameLoop.tileHeight / 2)) << 8);
				// Ground line of the row is the row bottom minus 30 pixels, in 8.8 fixed point; a
				// change queues the unit once for re-sorting.
				result.worldX = ((GameLoop.originY + ((y + 1) * GameLoop.rowHeight) - 30) << 8);
				if (result.worldX != result.yOffset) {
					result.yOffset = result.worldX;
					if (!result.queued) {
						result.queued = true;
						SpritePool.addPending(result);
					}
				}
				result.posY = 0;
				result.velocityY = 0;

				// recoverTimer temporarily holds the target tile's centre x in 8.8; it is later
				// overwritten with the travel time when an owner is given.
				result.recoverTimer = ((GameLoop.originX
						+ (GameLoop.tileHeight * tx) + (GameLoop.tileHeight / 2)) << 8);
				break;
			default:
				break;
			}

			final int stats = (result.typeId * 46);
			result.health = result.maxHealth = computeStat(result.typeId, 0, 0);
			result.prevX = unitStats[stats + 44];
			result.prevY = -unitStats[stats + 45];
			result.scale = unitStats[stats + 19];

			// With no owner the unit goes straight to state 15; otherwise it travels to the target
			// tile first, in state 2.
			if (owner == null) {
				result.nextState = 15;
			} else {
				owner.posX = result.recoverTimer;
				owner.posY = ((GameLoop.originY + ((ty + 1) * GameLoop.rowHeight) - 30) << 8);
				if (owner.yOffset != 0) {
					owner.yOffset = 0;
					if (!owner.queued) {
						owner.queued = true;
						SpritePool.addPending(owner);
					}
				}
				final int angle = FastMath.angle(owner.posX - result.posX, owner.posY - result.posY);

				result.nextState = 2;
				result.stepCount = 1;
				// Horizontal speed comes from stat column 14, scaled by mapColumns and by the sine
				// of the travel angle.
				result.velocityX = (unitStats[(result.typeId * 46) + 14] * GameLoop.direction);
				result.velocityX = FastMath.mulSin((long) result.velocityX, angle);

				int step = (result.recoverTimer - result.posX);
				// Frames to reach the target x in 8.8; zero speed gives zero to avoid dividing by
				// zero.
				step = (result.velocityX == 0 ? 0 : (step << 8) / result.velocityX);
				final int rise = ((GameLoop.originY + ((ty + 1) * GameLoop.rowHeight) - 30) << 8) - result.yOffset;
				// Vertical rise per frame over the same number of frames; zero steps gives zero
				// rise.
				result.spawnX = step != 0 ? (rise << 8) / step : 0;
				// experience and recoverTimer both become the whole frame count of the trip, which
				// states 1 and 2 use as the easing length and end time.
				result.experience = step >> 8;
				result.recoverTimer = result.experience;
			}
			ScriptRunner.clearWaitBit2();
		}
		return result;
	}

	/**
	 * Initialize unit tables and state-animation lookup.
	 */
	public static void initTables() {
		unitStats = unitStatsTable;

		effectSlots = new GameObject[40];
		stateAnimIndex = new int[28];

		// Entries left at -1 mean the state does not change the animation.
		for (int i = 0; i < stateAnimIndex.length; i++)
			stateAnimIndex[i] = -1;

		stateAnimIndex[1] = 28;
		stateAnimIndex[2] = 28;
		stateAnimIndex[3] = 31;

		stateAnimIndex[15] = 34;
		stateAnimIndex[16] = 35;
		stateAnimIndex[17] = 38;
		stateAnimIndex[18] = 41;

		stateAnimIndex[4] = 32;
		stateAnimIndex[5] = 32;
		stateAnimIndex[6] = 33;
		stateAnimIndex[7] = 33;
		stateAnimIndex[8] = 31;
		stateAnimIndex[9] = 32;

		stateAnimIndex[11] = 30;
		stateAnimIndex[12] = 36;
		stateAnimIndex[13] = 39;
		stateAnimIndex[14] = 42;

		// Entries 19 to 27 are reached as the state plus skillLevel - 1, so each skill level picks
		// its own animation column; state 10 uses skillLevel + 14 so it indexes 25 to 27.
		stateAnimIndex[19] = 35;
		stateAnimIndex[20] = 38;
		stateAnimIndex[21] = 41;
		stateAnimIndex[22] = 36;
		stateAnimIndex[23] = 39;
		stateAnimIndex[24] = 42;
		stateAnimIndex[25] = 37;
		stateAnimIndex[26] = 40;
		stateAnimIndex[27] = 43;
	}

	/**
	 * Request state 19 for the unit in the given slot.
	 * 
	 * @param slot Unit slot index
	 */
	public static final void setDeadState(int slot) {
		// The slot is relative to the unit range that starts at global index 166.
		final GameObject obj = SlotManager.entities[slot + 166];
		obj.nextState = 19;
	}

	/**
	 * Apply a skill level to a unit, adjusting HP and upkeep.
	 * 
	 * @param unit  Unit instance
	 * @param index Skill level index (1-based)
	 */
	public static final void applySkill(GameObject unit, int index) {
		unit.stamina = 0;
		// Undo the HP scaling of the old skill before applying the new one; the remainder rounds
		// HP up so a live unit never drops to 0.
		if (unit.skillLevel != 0) {
			final int scale = getSkillSlots(unit);
			unit.maxHealth /= scale;
			final int remainder = unit.health % scale;
			unit.health /= scale;
			if (remainder != 0) {
				unit.health++;
			}
		}
		ScriptRunner.clearWaitBit40();
		unit.skillLevel = index;
		// Units that are idle or in a skill state restart at state 15 so the new skill's animation
		// takes over.
		if (unit.state == 15 || unit.state == 19 || unit.state == 22 || unit.state == 25) {
			unit.nextState = 15;
		}
		if (effectSlots[unit.slotIndex] != null)
			SpriteSpawner.releaseTarget(effectSlots[unit.slotIndex]);
		// Upkeep counter: 46 minus a share of stat 1. Example: stat 1 of 100 gives 46 - 22 = 24.
		unit.gold = 45 - computeStat(unit.typeId, 1, 0) * 45 / 200 + 1;
		// Max HP is multiplied by the slot count of the new skill, and current HP rises by the
		// same amount it gained.
		final int iMaxHP2 = (getSkillSlots(unit) * unit.maxHealth);
		unit.health += (iMaxHP2 - unit.maxHealth);
		unit.maxHealth = iMaxHP2;

		final int iSID = (unit.typeId * 46) + 20 + unit.skillLevel - 1;
		final int iskill = unitStats[iSID];
		Enemies.notifyEvent(21, 1, iskill);
		Enemies.notifyEvent(22, 1, GameLoop.stage);
		// Index 0 means no skill, so no sound is played for it.
		if (index != 0)
			SoundManager.acquireSlot(unitData2[(iskill * 36) + 34], 5);
	}

	/**
	 * Clear effect on a unit's effect slot.
	 * 
	 * @param unit   Unit holding the effect
	 * @param target Target of the effect to clear
	 */
	public static final void clearEffect(GameObject unit, GameObject target) {
		switch (unit.typeId) {
		case 12:
			effectSlots[target.slotIndex] = null;
			break;
		}
	}

	/**
	 * Check for enemies overlapping a unit and apply its attack or skill to them.
	 * 
	 * @param unit    Attacking unit
	 * @param lanePos Lane position to check
	 * @param radius  Number of lanes covered
	 * @return True if any enemy was in range
	 */
	private static final boolean attackNearby(GameObject unit, int lanePos, int radius) {
		boolean result = false;
		final int iRadius = radius / 2;
		// Flag bit 4 disables attacking entirely.
		if ((unit.flags & 4) != 0)
			return false;
		// The attack box is taken from the unit's transform, in the same 8.8 units as posX.
		unit.animator.fetchTransform(0, SlotManager.indices, 0);
		final int iX0 = unit.posX + SlotManager.indices[0];
		final int iX2 = unit.posX + SlotManager.indices[2];
		// Enemy objects occupy global slots 2 to 151.
		for (int i = 2; i < 152; ++i)
			if (SlotManager.entities[i].active != 0 && ActorLogic.canAct(SlotManager.entities[i])) {
				final int iSpanSize = ActorLogic.typeStats[SlotManager.entities[i].typeId * 57 + 10];
				// Targets whose type column 2 equals 1 use mask bit 2, all others bit 1; skill
				// target masks are matched against this.
				final int iTargetMask = ActorLogic.typeStats[SlotManager.entities[i].typeId * 57 + 2] == 1 ? 2
						: 1;

				for (int iSpan = 0; iSpan < iSpanSize; iSpan++) {
					// An enemy spans several lanes downward from its lane; it is in range
					// when any spanned lane is within half of radius.
					final int iDeltaS = SlotManager.entities[i].lane - iSpan - lanePos;
					if ((iDeltaS > iRadius) || (iDeltaS < -iRadius)) {
						continue;
					}

					final int iTX0 = SlotManager.entities[i].posX + SlotManager.entities[i].animator.transform[0];
					final int iTX1 = SlotManager.entities[i].posX + SlotManager.entities[i].animator.transform[2];

					// Horizontal overlap test between the unit's box and the enemy's box.
					if (iX2 >= iTX0 && iX0 <= iTX1) {
						final int offset = unit.animator.getCellOffset(0);
						final int x = (short) (offset >> 16);
						final int y = (short) (offset);

						if (unit.state == 3 || unit.state == 8) {
							RenderUtil.shakeStrengthX = 5;
							// Basic attack damage is four times stat 2 plus 150.
							final int hD = (computeStat(unit.typeId, 2, 0) << 2) + 150;
							SlotManager.entities[i].shakeX = 5;
							final GameObject hit = SlotManager.entities[i];
							ActorLogic.applyDamage(hit, unit, hD, -1, false, -1);
							// Dying targets take damage but are not stunned or retargeted.
							if (!hit.dying) {
								hit.lastAction = -1;
								hit.attackerType = unit.typeId;
								hit.nextState = 19;
								hit.stunTimer = 12;
							}
							unit.stunTimer = 12;
							RenderUtil.shakeStrengthY = 5;
							// some enemy types destroy the attacker on contact
							if (ActorLogic.typeStats[SlotManager.entities[i].typeId * 57 + 55] != 0
									&& !SlotManager.entities[i].dying) {
								startDying(unit, SlotManager.entities[i]);
							}
							SpriteSpawner.spawn(2, (unit.posX >> 8) + x, (unit.posY >> 8) + y, unit.yOffset >> 8,
									false);
							if ((SlotManager.entities[i].typeId == 0)
									|| (SlotManager.entities[i].typeId == 2)
									|| (SlotManager.entities[i].typeId == 3)
									|| (SlotManager.entities[i].typeId == 4)
									|| (SlotManager.entities[i].typeId == 7)
									|| (SlotManager.entities[i].typeId == 13)
									|| (SlotManager.entities[i].typeId == 8)
									|| (SlotManager.entities[i].typeId == 9)
									|| (SlotManager.entities[i].typeId == 14)) {
								EffectManager.addEffect((((unit.posX >> 8) + x) << 8),
										unit.yOffset + (((unit.posY >> 8) + y) << 8), unit.yOffset, 27, 0, 0, 0, 0, 0,
										0, 0, 0, true);
							}

							SoundManager.acquireSlot(20, 5);
							result = true;
							// A basic attack hits only one span of this enemy and then moves on to
							// the next enemy.
							break;
						}
						// skill hits
						if ((unit.state == 22) || (unit.state == 25)) {
							final int index = (unit.typeId * 46) + 20 + unit.skillLevel - 1;
							final int skill = unitStats[index];
							final int targets = (unit.state == 22
									? unitData2[(skill * 36) + 5]
									: unitData2[(skill * 36) + 9]);
							// The skill hits only target kinds allowed by its mask column, 5 for
							// state 22 and 9 for state 25.
							if ((targets & iTargetMask) != 0) {
								ActorLogic.onHit(SlotManager.entities[i], unit, skill, (unit.state == 25), false,
										unit.typeId, -1);
								if (skill != 6) {
									SlotManager.entities[i].shakeX = 5;
									RenderUtil.shakeStrengthX = 5;
									unit.stunTimer = 12;
									RenderUtil.shakeStrengthY = 5;
								}
								if (skill == 3) {
									RenderUtil.shakeStrengthY *= 2;
									final GameObject hit = SlotManager.entities[i];
									unit.stunTimer = 18;
									hit.stunTimer = 18;
								}
								ActorLogic.performAction(SlotManager.entities[i], skill, false,
										(unit.posX >> 8) + x, (unit.posY >> 8) + y, unit.yOffset >> 8, unit.typeId);
							}
						}
						result = true;
					}
				}
			}
		return result;
	}

	/**
	 * Apply damage to a unit, potentially killing it or playing hit animation.
	 * 
	 * @param unit    Target unit
	 * @param source  Damage source object
	 * @param damage  Damage amount
	 * @param stagger Whether to play hit animation
	 * @return True if damage was applied
	 */
	public static boolean takeDamage(GameObject unit, GameObject source, int damage, boolean stagger) {
		boolean result = false;
		// A dying unit (state 4) and a unit attacking (state 3) or about to die take no damage.
		if (unit.state != 4) {
			if ((unit.nextState != 4) && (unit.state != 3)) {
				unit.health -= damage;
				unit.moveSpeed = 22 << 2;
				if (unit.health <= 0) {
					// HP at or below 0 starts the death at once; the stagger only applies to
					// survivors.
					startDying(unit, source);
				} else if (stagger) {
					unit.nextState = 9;
				}
				result = true;
			}
		}
		return result;
	}

	/**
	 * Look up skill ID from unit type and skill level index.
	 * 
	 * @param unit  Unit type
	 * @param level Skill level index
	 * @return Skill ID
	 */
	public static int lookupSkill(int unit, int level) {
		return (unitStats[(unit * 46) + 20 + level]);
	}

	/**
	 * Release all resources and null out arrays.
	 */
	public static void dispose() {
		unitStats = null;
		if (effectSlots != null) {
			// Slots are cleared one by one before the array is dropped.
			for (int i = 0, size = effectSlots.length; i < size; i++)
				effectSlots[i] = null;
			effectSlots = null;
		}
		stateAnimIndex = null;
	}

	/**
	 * Fire projectiles from a unit in its lane with optional lane spread.
	 * 
	 * @param obj   Firing unit
	 * @param skill Skill ID for projectile
	 * @param range Number of lanes to spread across
	 */
	private static final void fireProjectiles(GameObject obj, int skill, int range) {
		// Fires only on the last animation frame and only when the unit is not stunned.
		if (obj.stunTimer != 0 || !SpriteAnimator.isLastFrame(obj.animator))
			return;

		final int iProjID = unitData2[(skill * 36) + 12];
		final int offset = (obj.animator.getCellOffset(0));

		if (range > 1) {
			// height of the unit above its own lane's ground line
			final int dotY = obj.yOffset - ((GameLoop.originY
					+ ((obj.comboCount + 1) * GameLoop.rowHeight) - 30) << 8);
			int t0 = 0;
			// Lanes are clamped to 0 and to the lane count minus one at map column 4. Example:
			// comboCount 0 with range 3 fires into lanes 0 and 1.
			final int first = obj.comboCount - (range / 2);
			int t1 = (obj.comboCount + (range / 2));
			if (first >= 0)
				t0 = first;
			if (t1 >= GameLoop.mapData[LevelBoard.levelOffset + 4])
				t1 = GameLoop.mapData[LevelBoard.levelOffset + 4] - 1;
			for (int v = t0; v <= t1; v++) {
				final GameObject spawn = SpawnManager.spawn(iProjID, (obj.posX >> 8) + (short) (offset >> 16),
						(obj.posY >> 8) + (short) offset,
						(((GameLoop.originY + ((v + 1) * GameLoop.rowHeight) - 30) << 8) + dotY) >> 8, v, skill,
						obj.globalIndex, true);
				spawn.velocityX = (unitData2[(skill * 36) + 13]);
				spawn.ownerIndex = (obj.typeId);
			}
		} else {
			final GameObject spawn = SpawnManager.spawn(iProjID, (obj.posX >> 8) + (short) (offset >> 16),
					(obj.posY >> 8) + (short) offset, obj.yOffset >> 8, (obj.comboCount), skill, obj.globalIndex,
					true);
			spawn.velocityX = (unitData2[(skill * 36) + 13]);
			spawn.ownerIndex = (obj.typeId);
		}
	}

	/**
	 * Check whether the unit's current skill has its charge flag set.
	 * 
	 * @param unit Unit instance
	 * @return True if the unit has no skill or the skill flag equals 1
	 */
	public static final boolean isChargeReady(GameObject unit) {
		boolean result = true;
		if (unit.skillLevel != 0) {
			final int s = (unit.typeId * 46) + 20 + unit.skillLevel - 1;
			final int skill = unitStats[s];
			// The charge flag lives in column 15 of the skill row.
			result = (1) == unitData2[(skill * 36) + 15];
		}
		return result;
	}

	/**
	 * Check if a skill level can be used by a unit.
	 * 
	 * @param unit  Unit instance
	 * @param level Skill level index
	 * @return True if the skill can be used
	 */
	public static final boolean canUseSkill(GameObject unit, int level) {
		boolean result = true;
		// With autoSpawn, any skill unlocked in the save is usable without the cost, level or
		// effect checks.
		if (autoSpawn && SaveManager.canUse(Enemies.currentWorld, unit.typeId, 16 << level))
			return result;

		// Levels 0 to 2 need their unlock bit in the save, bit 16 shifted by the level.
		if (level <= 2 && !SaveManager.canUse(Enemies.currentWorld, unit.typeId, 16 << level))
			result = false;
		else if ((unit.skillLevel == (level + 1)) || ((getEffectiveCost(unit, level) >= 0)
				&& (getEffectiveCost(unit, level) > GameLoop.getMoney()))) {
			result = false;
		} else {
			final int mask = unit.effectMask;
			if (mask != 0) {
				// effectMask is a bitmask of active effects, each with a 14-int row in
				// typeTable.
				for (int shift = 0; shift < 32; ++shift)
					if ((mask & (1 << shift)) != 0) {
						final int iEff = (shift * 14) + 1;
						// an active effect of kind 6 blocks skills
						if (UnitBehavior2.unitStats[iEff] == 6)
							return false;
					}
			}

			switch (unitStats[(unit.typeId * 46) + 20 + level]) {
			case 12:
				// Skill 12 is refused while the unit is at full health.
				if (unit.health == unit.maxHealth)
					result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Determine if a unit can target another unit for an attack skill.
	 * 
	 * @param unit   Attacking unit
	 * @param target Potential target, or null for none
	 * @return True if the unit can attack the target
	 */
	public static final boolean canTarget(GameObject unit, GameObject target) {
		boolean result = true;
		if (paused) {
			result = false;
		} else if ((unit.skillLevel <= 0) || (unit.skillLevel > 3)) {
			result = false;
		} else {
			if (target == null) {
				// With no target the unit enters the skill state unconditionally once the pause
				// and level checks pass.
				unit.nextState = 22;
			} else {
				final int iTargetMask = ActorLogic.typeStats[target.typeId * 57 + 2] == 1 ? 2 : 1;
				final int iSID = (unit.typeId * 46) + 20 + unit.skillLevel - 1;
				// Every table index is bounds-checked so bad data gives false instead of an
				// exception.
				if ((iSID < 0) || (iSID >= unitStats.length)) {
					result = false;
				} else {
					final int iskill = unitStats[iSID];
					if ((iskill * 36) + 5 < 0 || (iskill * 36) + 5 >= unitData2.length) {
						result = false;
					} else {
						final int iRushMask = unitData2[(iskill * 36) + 5];
						if ((iskill * 36) + 3 < 0 || (iskill * 36) + 3 >= unitData2.length) {
							result = false;
						} else {
							// Kind 4 skills in column 3 never target an enemy directly.
							if (unitData2[(iskill * 36) + 3] == 4) {
								result = false;
							} else if ((iTargetMask & iRushMask) != 0) {
								unit.nextState = 22;
							} else {
								result = false;
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Get the attack range of a unit's skill by index.
	 * 
	 * @param unit  Unit type
	 * @param index Skill level index
	 * @return Range of the skill
	 */
	public static final int getRangeOf(int unit, int index) {
		return (unitData2[(unitStats[((unit * 46) + 20 + index)] * 36) + 2]);
	}

	/**
	 * Calculate effective skill cost after applying active effect discounts.
	 * 
	 * @param unit  Unit instance
	 * @param level Skill level index
	 * @return Effective cost
	 */
	public static final int getEffectiveCost(GameObject unit, int level) {
		int value;
		if (noCombat) {
			value = 0;
		} else {
			final int iSID = (unit.typeId * 46) + 20 + level;
			final int iskill = unitStats[iSID];
			value = (unitData2[(iskill * 36) + 0]);
			// A cost of -1 is kept as is and never divided.
			if ((unit.effectMask != 0) && (value != -1)) {
				for (int shift = 0; shift < 32; ++shift) {
					// the first active effect of kind 4 divides the cost
					if ((unit.effectMask & (1 << shift)) != 0 && UnitBehavior2.unitStats[(shift * 14) + 1] == 4) {
						final int iRange = UnitBehavior2.unitStats[(shift * 14) + 2];
						// Only the first kind-4 effect applies; a divisor of 0 is treated as 1.
						return value / ((iRange != 0) ? iRange : 1);
					}
				}
			}
		}
		return value;
	}

	/**
	 * Main per-frame update for all active units: state machine logic, movement,
	 * attacks.
	 */
	public static final void updateUnits() {
		// Unit objects occupy global slots 166 to 205.
		for (int i = 166; i < 206; ++i) {
			if (SlotManager.entities[i].active == 0)
				continue;
			final GameObject unit = SlotManager.entities[i];
			// The old state is cleaned up before setState switches to the requested one.
			if (unit.nextState != 0 && (unit.state != unit.nextState))
				onStateEnter(unit);

			// Requested states wait until the stun timer runs out.
			if ((unit.stunTimer == 0) && (unit.nextState != 0)) {
				setState(unit, unit.nextState);
			}
			if ((GameLoop.mode == 2) && (unit.autoUpdate))
				unit.gold = 0;

			switch (unit.state) {
			case 1: {
				final int iT = LevelBoard.boardWidthPx;
				final int tx0 = unit.startX >> 8;
				final int x00 = (unit.posX >> 8);
				final int f00 = (iT - tx0);
				// This holds only when the start x equals the board width, and then the movement
				// is skipped.
				if (f00 * (iT - x00) <= 0 && f00 == 0) {
					break;
				}
				final int offs = (unit.typeId * 46);
				unit.phaseTimer++;
				unit.posY = Interpolation.easeValue(-unitStats[offs + 16], unit.experience, unit.phaseTimer);
				// Height is clamped so the unit never goes below its ground line.
				unit.posY = unit.posY > 0 ? 0 : unit.posY;
				if (unit.recoverTimer <= unit.phaseTimer) {
					SpriteSpawner.spawn(1, x00, unit.posY >> 8, unit.yOffset >> 8, false);
					unit.nextState = 15;
				}
				break;
			}
			case 2: {
				final int it = LevelBoard.boardWidthPx;
				final int tx = unit.startX >> 8;
				final int x0 = (unit.posX >> 8);
				final int f0 = (it - tx);
				if (f0 * (it - x0) <= 0 && f0 == 0) {
					break;
				}
				final int offs = (unit.typeId * 46);
				unit.phaseTimer++;
				unit.posY = Interpolation.easeValue(-unitStats[offs + 16], unit.experience, unit.phaseTimer);
				unit.posY = unit.posY > 0 ? 0 : unit.posY;
				if (unit.recoverTimer <= unit.phaseTimer) {
					SpriteSpawner.spawn(1, x0, unit.posY >> 8, unit.yOffset >> 8, false);
					unit.nextState = 3;
				}
				break;
			}
			case 3: {
				if ((unit.stunTimer == 0) && (SpriteAnimator.isLastFrame(unit.animator))) {
					attackNearby(unit, unit.comboCount, 1);
				}
				if (SpriteAnimator.isSteady(unit.animator)) {
					unit.nextState = 15;
				}
				break;
			}
			case 4: {
				// The death timer counts down; at 0 the step mode changes to 3.
				if (unit.phaseTimer >= 0) {
					unit.phaseTimer--;
					if (unit.phaseTimer <= 0) {
						unit.stepCount = 3;
					}
				}
				unit.animator.paint(null, 0, 0);

				// remove once the dying unit has left the screen
				if (unit.animator.minX + unit.animator.width + (unit.posX >> 8) >= 0
						&& unit.animator.minY + unit.animator.height + ((unit.posY + unit.yOffset) >> 8) >= 0) {
					break;
				}
				SpriteSpawner.clampToBounds(unit);
				removeUnit(unit);
				break;
			}
			case 7: {
				final int offs = (unit.typeId * 46);
				unit.phaseTimer++;
				// Durations in milliseconds are turned into frames by *44/1000, about 44 frames
				// per second. Example: 500 ms gives 22 frames.
				unit.posY = Interpolation.easeValue(-unitStats[offs + 24], unitStats[offs + 25] * 44 / 1000,
						unit.phaseTimer);
				if (unit.phaseTimer >= (unitStats[offs + 26] * 44 / 1000)) {
					unit.nextState = 8;
				}
				break;
			}
			case 8: {
				if ((unit.stunTimer == 0) && (SpriteAnimator.isLastFrame(unit.animator))) {
					attackNearby(unit, unit.comboCount, 1);
				}
				final int offs = (unit.typeId * 46);
				unit.phaseTimer++;
				final int iHeight = unitStats[offs + 24];
				final int iTime = (unitStats[offs + 25] * 44 / 1000);
				unit.posY = Interpolation.easeValue(-iHeight, iTime, unit.phaseTimer);
				if (unit.phaseTimer >= iTime) {
					unit.nextState = 15;
				}
				break;
			}
			case 9:
				unit.shakeX = 5;
				if (SpriteAnimator.isSteady(unit.animator)) {
					unit.nextState = 15;
				}
				break;
			case 10: {
				if (unit.stunTimer > 0) {
					unit.stepCount = 0;
					break;
				} else if (unit.stunTimer == 0) {
					unit.stepCount = 1;
				}
				// effect timer
				unit.phaseTimer--;
				// Every 5 frames a trail effect is spawned.
				if (unit.phaseTimer == 0) {
					unit.phaseTimer = 5;
					SpriteSpawner.spawn(5, unit.posX >> 8, unit.posY >> 8, unit.yOffset >> 8, false);
				}
				final int index = (unit.typeId * 46) + 20 + unit.skillLevel - 1;
				final int skill = unitStats[index];
				final int iChargeF = unitData2[(skill * 36) + 21];
				if (unit.animator.minX > iChargeF * RenderUtil.gameWidth / 100) {
					unit.stepCount = 1;
					unit.velocityX = unitData2[(skill * 36) + 20];
				}
				// The unit is removed once it has moved 8 pixels past frameCount.
				if (unit.animator.minX - 8 > RenderUtil.gameWidth) {
					removeUnit(unit);
				}
				break;
			}
			case 11: {
				boolean bLast = (SpriteAnimator.isLastFrame(unit.animator));
				if (bLast) {
					int rangeA = computeStat(unit.typeId, 2, 0);
					if (unit.skillLevel != 0) {
						final int s = (unit.typeId * 46) + 20 + unit.skillLevel - 1;
						final int dmgE = (unitStats[s]);
						rangeA += unitData2[(dmgE * 36) + 16];
					}

					// Damage is about 80% of stat 2 plus the skill bonus, plus 1. Example: 100
					// gives 80 + 1 = 81.
					rangeA = (rangeA * 204 >> 8) + 1;
					int iRet = 0;
					for (int k = 2; k < 152; k++) {
						if (SlotManager.entities[k].active == 0)
							continue;
						for (int l = 0; l < 2; l++) {
							// Each enemy has two engagement slots that may refer to this unit.
							if (ActorLogic.engagedTargets[SlotManager.entities[k].slotIndex * 2 + l] == unit) {
								iRet |= 4;

								// An unskilled unit that could kill its target switches to
								// attacking (state 3) instead of dealing the damage here.
								if ((SlotManager.entities[k].health <= rangeA) && (unit.skillLevel == 0)) {
									iRet |= 1;
									unit.nextState = 3;
								} else {
									final int idS = unit.skillLevel == 0 ? -1
											: unitStats[(unit.typeId * 46) + 20 + unit.skillLevel - 1];
									if (ActorLogic.applyDamage(SlotManager.entities[k], unit, rangeA, idS, false, -1)
											&& SlotManager.entities[k].health <= 0) {
										iRet |= 2;
									}
								}
							}
						}
					}
					if ((iRet & 2) != 0 && unit.skillLevel != 0) {
						unit.stunTimer = 12;
						final int offset = (unit.animator.getCellOffset(0));
						SpriteSpawner.spawn(2, (short) (offset >> 16) + (unit.posX >> 8),
								(short) offset + (unit.posY >> 8), unit.yOffset >> 8, false);
					}
					// The state ends after a kill, or when no enemy is engaged with this unit.
					bLast = (iRet & 2) != 0 || (iRet & 4) == 0;
				}
				if (bLast && (unit.nextState != 3)) {
					unit.nextState = 15;
				}
				break;
			}
			case 15:
				unit.stamina--;
				if (unit.skillLevel != 0) {
					// When the upkeep counter runs out the unit moves to state 19.
					if (unit.gold <= 0) {
						unit.nextState = 19;
					}
					tryAutoRetaliate(unit);
				}
				break;
			case 19:
				unit.stamina--;
				if (unit.skillLevel != 0) {
					tryAutoRetaliate(unit);
				}
				break;
			case 22: {
				if (SpriteAnimator.isLastFrame(unit.animator)) {
					final int index = (unit.typeId * 46) + 20 + unit.skillLevel - 1;
					final int skill = unitStats[index];
					final int iSfx = unitData2[(skill * 36) + 31];
					if (iSfx != -1) {
						SoundManager.acquireSlot(iSfx, 5);
					}
				}
				final int index = (unit.typeId * 46) + 20 + unit.skillLevel - 1;
				final int skill = unitStats[index];
				switch (unitData2[(skill * 36) + 3]) {
				case 0:
					if ((unit.stunTimer == 0) && (SpriteAnimator.isLastFrame(unit.animator))) {
						attackNearby(unit, unit.comboCount, 1);
					}
					break;
				case 2:
					if (unit.score < 5) {
						spawnProjectile(unit, skill);
					}
					break;
				case 3:
					if (unit.score < 5) {
						switch (skill) {
						case 11:
							if (unit.stunTimer == 0) {
								final int iProjID = unitData2[(skill * 36) + 10];
								final int offset = (unit.animator.getCellOffset(0));
								final int avgSpeed = unitData2[(skill * 36) + 11];
								unit.phaseTimer++;
								// angle swings back and forth over a 20-frame cycle
								int tm = unit.phaseTimer % 20 - 5;
								if (tm > 5) {
									tm = 10 - tm;
								}
								final int tm2 = tm * 8;

								final GameObject obj = SpawnManager.spawn(iProjID,
										(unit.posX >> 8) + (short) (offset >> 16), (short) offset + (unit.posY >> 8),
										unit.yOffset >> 8, unit.comboCount, skill, unit.globalIndex, false);
								if (obj != null) {
									obj.ownerIndex = unit.typeId;
									// Speed and lane drift split avgSpeed by the sine and cosine
									// of the angle; FastMath returns 16.16 values.
									obj.velocityX = FastMath.sin(tm2) * avgSpeed >> 16;
									SpawnManager.moveToLane(obj, FastMath.cos(tm2) * avgSpeed >> 16);
								}
							}
							break;
						default:
							break;
						}
					}
					break;
				case 4:
					if ((unit.stunTimer == 0) && (SpriteAnimator.isLastFrame(unit.animator))) {
						// Claims a tile already marked with this unit's own marker, -slotIndex -
						// 2, and leaves the marker unchanged.
						final int column = findTargetTile(unit, -unit.slotIndex - 2, -unit.slotIndex - 2, false);
						final int row = LevelBoard.selection[1];
						final GameObject obj = UnitBehavior2.createTrap(unitData2[(skill * 36) + 22], column, row,
								1);
						obj.ownerIndex = unit.typeId;
						obj.targetActor = unit;
						final int offset = (unit.animator.getCellOffset(0));
						final int startX = (unit.posX >> 8) + (short) (offset >> 16);
						obj.posY = ((short) offset + (unit.posY >> 8)) << 8;
						// The spawned unit reaches its target x in 15 frames.
						obj.velocityX = (obj.posX - (startX << 8)) / 15;
						obj.worldY = 0;
						obj.worldZ = 768;
						obj.velocityY = (GameLoop.rowHeight * (256 - UnitBehavior2.unitStats[obj.typeId * 14 + 4])
								- obj.posY) / 15 - 5760;
						obj.targetX = obj.posX;
						obj.stepCount = 2;
						obj.state = 1;
						obj.posX = startX << 8;
						UnitBehavior2.applyAnimation(obj, obj.state);
						obj.attackPower = skill;
					}
					break;
				case 7:
					if (unit.stunTimer == 0) {
						attackNearby(unit, unit.comboCount, 1);
					}
					if (unit.score < 5) {
						spawnProjectile(unit, skill);
					}
					break;
				default:
					break;
				}
				// The skill repeats until the count in column 23 is reached; after that the unit
				// rests or goes to state 19 if upkeep is spent.
				if (SpriteAnimator.isSteady(unit.animator)) {
					unit.knockbackY = unit.knockbackY + 1;
					if (unit.knockbackY < unitData2[(skill * 36) + 23]) {
						unit.nextState = 22;
						break;
					}
					if (unit.gold <= 0) {
						unit.nextState = 19;
						break;
					}
					unit.nextState = 15;
				}
				break;
			}
			case 25: {
				if (SpriteAnimator.isLastFrame(unit.animator)) {
					final int index = (unit.typeId * 46) + 20 + unit.skillLevel - 1;
					final int skill = unitStats[index];
					final int iSfx = unitData2[(skill * 36) + 33];
					if (iSfx != -1) {
						SoundManager.acquireSlot(iSfx, 5);
					}
				}
				final int index = (unit.typeId * 46) + 20 + unit.skillLevel - 1;
				final int skill = unitStats[index];
				switch (unitData2[(skill * 36) + 7]) {
				case 0:
					if ((unit.stunTimer == 0) && (SpriteAnimator.isLastFrame(unit.animator))) {
						attackNearby(unit, unit.comboCount, 1);
					}
					break;
				case 2:
					if (unit.score < 5) {
						fireProjectiles(unit, skill, 1);
					}
					break;
				case 5:
					if (SpriteAnimator.isLastFrame(unit.animator)) {
						LevelBoard.locateTile(unit);
						final int ix = LevelBoard.selection[0];
						final int iy = LevelBoard.selection[1];
						final int iSpeed = unitData2[(skill * 36) + 13] >> 8;
						int iCount = 0;
						// stagger the delay of every occupied tile to the right
						for (int x = ix + 1; x < GameLoop.mapData[LevelBoard.levelOffset + 3]; x++) {
							final int fx = LevelBoard.getCellLayer(x, iy, 1);
							// Tile values of 0 or more are entity indices; negatives are markers.
							if (fx >= 0) {
								SlotManager.entities[fx].phaseTimer = iCount;
								iCount = iCount + iSpeed;
							}
						}
					}
					break;
				case 6:
					if (SpriteAnimator.isLastFrame(unit.animator)) {
						int iTargetS = -1;
						final int iLane = unit.comboCount;
						// nearest enemy at least one tile ahead in the adjacent lanes
						for (int k = 2; k < 152; k++) {
							if (SlotManager.entities[k].active != 0
									&& SlotManager.entities[k].posX >= unit.posX + (GameLoop.tileHeight << 8)) {
								final int column = SlotManager.entities[k].lane;
								if (column >= iLane - 1) {
									final int iSpan = SlotManager.entities[k].typeId * 57 + 10;
									if (column - ActorLogic.typeStats[iSpan] < iLane + 1) {
										if (iTargetS == -1) {
											iTargetS = k;
										} else if (SlotManager.entities[k].posX < SlotManager.entities[iTargetS].posX) {
											iTargetS = k;
										}
									}
								}
							}
						}
						final int iProjID = unitData2[(skill * 36) + 12];
						final int offset = (unit.animator.getCellOffset(0));
						final GameObject obj = SpawnManager.spawn(iProjID, (unit.posX >> 8) + (short) (offset >> 16),
								(short) offset + (unit.posY >> 8), unit.yOffset >> 8, unit.comboCount, skill,
								unit.globalIndex, true);
						obj.ownerIndex = unit.typeId;
						obj.velocityX = unitData2[(skill * 36) + 13];
						if (iTargetS != -1) {
							final int iD0 = (SlotManager.entities[iTargetS].yOffset - unit.yOffset) * obj.velocityX >> 8;
							final int iD1 = SlotManager.entities[iTargetS].posX - unit.posX;
							// Lane drift per frame matches the vertical gap over the horizontal
							// distance; a zero distance gives no drift.
							SpawnManager.moveToLane(obj, iD1 == 0 ? 0 : (iD0 << 8) / iD1);
						}
					}
					break;
				case 8:
					if (unit.stunTimer == 0) {
						attackNearby(unit, unit.comboCount, 3);
					}
					if (unit.score < 5) {
						fireProjectiles(unit, skill, 3);
					}
					break;
				default:
					break;
				}
				if (SpriteAnimator.isSteady(unit.animator)) {
					unit.knockbackY = unit.knockbackY + 1;
					if (unit.knockbackY < unitData2[(skill * 36) + 24]) {
						unit.nextState = 25;
						break;
					}
					unit.nextState = 15;
				}
				break;
			}
			default:
				break;
			}
			// States 11 and 2 never take this second transition path; others switch once the stun
			// is at most 1.
			if (unit.state != 11 && unit.state != 2 && unit.nextState != 0 && unit.stunTimer <= 1) {
				onStateEnter(unit);
				unit.state = unit.nextState;
			}
		}
	}

	/**
	 * Kill a unit and start its death animation.
	 * 
	 * @param unit   Unit that dies
	 * @param killer Unit that caused the death, or null
	 */
	private static final void startDying(GameObject unit, GameObject killer) {
		unit.health = 0;
		unit.phaseTimer = 12;
		unit.frozen = true;
		unit.skillLevel = 0;

		// Team 0 killers whose type column 3 equals 1 knock the unit along worldZ, others along
		// worldY; a null killer always uses worldZ.
		if (killer != null && killer.poolKind == 0) {
			if (ActorLogic.typeStats[killer.typeId * 57 + 3] == 1 && unit.state != 10) {
				unit.worldZ = -170;
				unit.worldY = 0;
			} else {
				unit.worldY = -170;
				unit.worldZ = 0;
			}
		} else
			unit.worldZ = -170;

		setState(unit, 4);
	}

	/**
	 * Whether a unit is in an active state (not moving in, dying, etc.).
	 * 
	 * @param unit Unit instance
	 * @return True if the unit is active
	 */
	public static final boolean isActive(GameObject unit) {
		return unit.state != 3 && unit.state != 1 && unit.state != 2 && !unit.frozen && unit.state != 10;
	}

	/**
	 * Whether a unit holds its cell against walking enemies: its blocking flag is set.
	 * 
	 * @param unit Unit instance
	 * @return True if the unit blocks
	 */
	public static final boolean isBlocker(GameObject unit) {
		return unit.blocking;
	}

	/**
	 * Check unit state transitions based on input and game state.
	 * 
	 * @param unit Unit instance
	 */
	public static final void checkStateTransition(GameObject unit) {
		if (unit.state != 19) {
			// Only an unskilled live unit that is resting, engaged or staggered is sent to attack.
			if ((unit.state == 11 || unit.state == 15 || unit.state == 9) && unit.health > 0 && unit.skillLevel == 0
					&& unit.state != 3 && unit.state != 7 && unit.nextState != 7)
				unit.nextState = 3;
		} else {
			final int s = (unit.typeId * 46) + 20 + unit.skillLevel - 1;
			final int skill = unitStats[s];
			// Flag bit 2 of the engine state triggers the unit's special: state 10 for skills with
			// column 17 equal to 1, state 25 otherwise.
			if ((TouchState.getFlags() & 2) != 0) {
				if ((1) == unitData2[(skill * 36) + 17]) {
					unit.nextState = 10;
				} else {
					unit.nextState = 25;
					SoundManager.acquireSlot(unitData2[(skill * 36) + 35], 5);
				}
			}
		}
	}

	/**
	 * Upgrade a unit's skill to the next level or use a special skill.
	 * 
	 * @param unit  Unit instance
	 * @param index Skill level index
	 * @return True if the upgrade was applied and paid for
	 */
	public static boolean upgradeSkill(GameObject unit, int index) {
		boolean result = true;
		final int s = (unit.typeId * 46) + 20 + index;
		final int skill = unitStats[s];
		final int rem = getEffectiveCost(unit, index);
		boolean res = false;
		// Indices 0 to 2 apply skill levels 1 to 3; index 3 and above only handles skill 12.
		if (index < 3) {
			applySkill(unit, index + 1);
			res = true;
		} else {
			switch (skill) {
			case 12:
				Enemies.notifyEvent(20, 1, -1);
				unit.flashTimer = 88;
				SoundManager.acquireSlot(70, 5);
				res = true;
				break;
			default:
				break;
			}
		}
		// A negative cost counts as a failure and charges nothing.
		if (!res || (rem < 0)) {
			result = false;
		} else {
			// The cost is paid by subtracting from the elapsed time.
			GameLoop.setMoney(GameLoop.getMoney() - rem);
		}
		return result;
	}

	/**
	 * Remove a unit from the scene: release targets, clear neighbor flags, remove
	 * from board.
	 * 
	 * @param unit Unit to remove
	 */
	private static final void removeUnit(GameObject unit) {
		if (effectSlots[unit.slotIndex] != null)
			SpriteSpawner.releaseTarget(effectSlots[unit.slotIndex]);
		if (unit.score > 0) {
			// Projectile objects in global slots 312 to 511 drop their link to this unit.
			for (int i = 200 + 112; i < 200 + 312; ++i) {
				if ((SlotManager.entities[i].active != 0) && (SlotManager.entities[i].actionIndex == unit.globalIndex)) {
					SlotManager.entities[i].actionIndex = -1;
				}
			}
		}
		SpritePool.release(unit);
		UnitBehavior2.clearNeighborFlags(unit);
		LevelBoard.removeTile(unit);
		SlotPanel.onModelClosed(unit);
	}

	/**
	 * Set a unit's state and apply the corresponding animation.
	 * 
	 * @param unit     Unit instance
	 * @param newState New state
	 */
	private static final void setState(GameObject unit, int newState) {
		// An attack already under way is not restarted by another request for state 3.
		if ((unit.state == 3) && (unit.nextState == 3)) {
			return;
		}
		// A dying unit ignores every request and keeps state 4.
		if (unit.state == 4) {
			unit.nextState = 0;
			return;
		}

		// Index offsets: states 15 and 11 use skillLevel, skill states use skillLevel - 1, and
		// state 10 is mapped to entries 25 to 27.
		int index = (newState == 15 || newState == 11) ? unit.skillLevel : 0;
		index = (newState == 19 || newState == 22 || newState == 25) ? unit.skillLevel - 1 : index;
		index = (newState == 10) ? unit.skillLevel + 25 - 1 - 10 : index;
		final int iSIndex = stateAnimIndex[index + newState];
		if (iSIndex != -1) {
			final int iSID = iSIndex + (unit.typeId * 46);
			unit.animator.seekFrame(unitStats[iSID]);
		}
		boolean bUpkeep = false;
		switch (newState) {
		case 1:
			unit.phaseTimer = 0;
			unit.stepCount = 1;
			SoundManager.acquireSlot(28, 5);
			break;
		case 2:
			unit.phaseTimer = 0;
			unit.stepCount = 1;
			SoundManager.acquireSlot(28, 5);
			break;
		case 4: {
			unit.velocityX = -(32 << 6);
			unit.velocityY = 0;
			SoundManager.acquireSlot(22, 5);
			// free every tile this unit still occupies
			while (-1 != findTargetTile(unit, -unit.slotIndex - 2, -1, false))
				;
			unit.stepCount = 0;
			break;
		}
		case 7:
			SoundManager.acquireSlot(28, 5);
			break;
		case 8:
			unit.phaseTimer = 0;
			break;
		case 10: {
			Enemies.notifyEvent(25, 1, -1);
			if (effectSlots[unit.slotIndex] != null)
				SpriteSpawner.releaseTarget(effectSlots[unit.slotIndex]);

			RenderUtil.shakeStrengthX = 5;
			unit.phaseTimer = 5;
			unit.stepCount = 1;
			final int iSID = (unit.typeId * 46) + 20 + unit.skillLevel - 1;
			final int iskill = unitStats[iSID];

			Enemies.notifyEvent(26, 1, iskill);
			unit.velocityX = unitData2[(iskill * 36) + 19];
			unit.worldY = unitData2[(iskill * 36) + 20];
			break;
		}
		case 11:
			bUpkeep = true;
			break;
		case 15: {
			unit.velocityX = 0;
			unit.velocityY = 0;
			unit.autoUpdate = false;
			final int mask = unit.effectMask;
			// Any active effect of kind 3 sets autoUpdate, which doubles upkeep.
			if (mask != 0) {
				for (int shift = 0; shift < 32; ++shift)
					if ((mask & (1 << shift)) != 0 && UnitBehavior2.unitStats[(shift * 14) + 1] == 3) {
						unit.autoUpdate = true;
						break;
					}
			}
			break;
		}
		case 19:
			unit.wobbleTimer = 8;
			// Only one effect is kept per unit slot.
			if (effectSlots[unit.slotIndex] == null) {
				effectSlots[unit.slotIndex] = SpriteSpawner.spawn(12, unit.posX >> 8, unit.posY >> 8,
						unit.yOffset >> 8, false);
				SpriteSpawner.setTarget(effectSlots[unit.slotIndex], unit, 3);
			}
			break;
		case 22: {
			final int index2 = (unit.typeId * 46) + 20 + unit.skillLevel - 1;
			final int skill = unitStats[index2];
			final int iSfx = unitData2[(skill * 36) + 30];
			if (iSfx != -1) {
				SoundManager.acquireSlot(iSfx, 5);
			}
			// The repeat count resets only when the skill state is entered fresh, not when it
			// repeats.
			if (unit.state != 22) {
				unit.knockbackY = 0;
			}
			unit.recoverTimer = unit.state;
			bUpkeep = true;
			break;
		}
		case 25: {
			unit.wobbleTimer = 8;
			final int i5index = (unit.typeId * 46) + 20 + unit.skillLevel - 1;
			final int skill = unitStats[i5index];
			Enemies.notifyEvent(25, 1, -1);
			Enemies.notifyEvent(26, 1, skill);
			final int iSfx = unitData2[(skill * 36) + 32];
			if (iSfx != -1) {
				SoundManager.acquireSlot(iSfx, 5);
			}
			if (unit.state != 25) {
				unit.knockbackY = 0;
			}
			if (effectSlots[unit.slotIndex] != null)
				SpriteSpawner.releaseTarget(effectSlots[unit.slotIndex]);
			break;
		}
		default:
			break;
		}
		// Engaging and skill use cost one upkeep, two with autoUpdate; unskilled units pay
		// nothing.
		if (bUpkeep && unit.skillLevel != 0) {
			unit.gold--;
			if (unit.autoUpdate) {
				unit.gold--;
			}
		}
		// Clearing the request last marks the transition done.
		unit.state = newState;
		unit.nextState = 0;
	}

	/**
	 * Clean up the unit's current state before it changes.
	 * 
	 * @param unit Unit instance
	 */
	private static final void onStateEnter(GameObject unit) {
		// Mirrors setState: an ongoing attack is left untouched.
		if (unit.state == 3 && (unit.nextState == 3)) {
			return;
		}
		switch (unit.state) {
		case 1:
			unit.velocityX = 0;
			unit.velocityY = 0;
			unit.spawnX = 0;
			unit.stepCount = 1;
			placeAtSlot(unit);
			SlotPanel.dirty = true;
			UnitBehavior2.triggerAdjacent(unit);
			break;
		case 2:
			unit.velocityX = 0;
			unit.velocityY = 0;
			unit.spawnX = 0;
			unit.stepCount = 1;
			placeAtSlot(unit);
			SlotPanel.dirty = true;
			UnitBehavior2.triggerAdjacent(unit);
			break;
		case 3:
			UnitBehavior2.triggerAdjacent(unit);
			break;
		case 8:
			unit.phaseTimer = 0;
			break;
		case 22: {
			final int i5index = (unit.typeId * 46) + 20 + unit.skillLevel - 1;
			final int skill = unitStats[i5index];
			// Stamina is the skill duration from column 6, converted to frames.
			unit.stamina = (unitData2[(skill * 36) + 6] * 44 / 1000);
			break;
		}
		case 25:
			// Leaving state 25 refills the upkeep counter with the same formula as applySkill.
			unit.gold = 45 - computeStat(unit.typeId, 1, 0) * 45 / 200 + 1;
			if (unit.nextState != 25) {
				ScriptRunner.clearWaitBit80();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Spawn a projectile from a unit in its lane.
	 * 
	 * @param unit  Firing unit
	 * @param skill Skill ID for projectile
	 */
	private static final void spawnProjectile(GameObject unit, int skill) {
		if ((unit.stunTimer != 0) || !SpriteAnimator.isLastFrame(unit.animator))
			return;
		final int iProjID = unitData2[(skill * 36) + 10];
		int offset = (unit.animator.getCellOffset(0));
		GameObject obj = SpawnManager.spawn(iProjID, (unit.posX >> 8) + (short) (offset >> 16),
				(short) offset + (unit.posY >> 8), unit.yOffset >> 8, (unit.comboCount), skill, unit.globalIndex,
				false);
		obj.velocityX = unitData2[(skill * 36) + 11];
		obj.ownerIndex = (unit.typeId);
	}

	/**
	 * Get the number of skill slots for a unit's current skill.
	 * 
	 * @param unit Unit instance
	 * @return Number of slots
	 */
	private static final int getSkillSlots(GameObject unit) {
		final int i5index = (unit.typeId * 46) + 20 + unit.skillLevel - 1;
		final int skill = unitStats[i5index];
		// Column 14 is both the slot count and the HP multiplier used by applySkill.
		int i = unitData2[(skill * 36) + 14];
		return i;
	}

	/**
	 * Place a unit at its tile slot on the board.
	 * 
	 * @param unit Unit instance
	 */
	private static final void placeAtSlot(GameObject unit) {
		LevelBoard.locateTile(unit);

		unit.posX = ((GameLoop.originX
				+ (LevelBoard.selection[0] * GameLoop.tileHeight)
				+ (GameLoop.tileHeight / 2)) << 8);

		final int groundY = ((GameLoop.originY
				+ ((LevelBoard.selection[1] + 1) * GameLoop.rowHeight) - 30) << 8);

		if (groundY != unit.yOffset) {
			unit.yOffset = groundY;
			if (!unit.queued) {
				unit.queued = true;
				SpritePool.addPending(unit);
			}
		}
		unit.posY = 0;
	}

	/**
	 * For support skills with depleted stamina, claim a free tile ahead and
	 * retarget.
	 *
	 * @param unit Unit instance
	 */
	private static void tryAutoRetaliate(final GameObject unit) {
		final int iSID = (unit.typeId * 46) + 20 + unit.skillLevel - 1;
		final int iSkill = unitStats[iSID];
		// Only kind-4 skills with stamina spent retarget, and only after claiming a free tile to
		// the right with this unit's marker.
		if (unitData2[(iSkill * 36) + 3] == 4 && unit.stamina <= 0
				&& -1 != findTargetTile(unit, -1, -unit.slotIndex - 2, true)) {
			canTarget(unit, null);
		}
	}
}
