/*
 * Turns each frame's touch flags into board selection, unit dragging and hero actions. handleInput
 * reads TouchState once and handles bit 1, then bits 2 and 8 unless a drag is active, then bit 4.
 * Bits 2 and 8 select what lies in the touched cell, bit 4 drags a selectable unit, and bit 1
 * during a drag drops it through UnitSpawner.placeUnit. Cell lookups pass through
 * GameLoop.toTileCoords into GameLoop.cellCoords, and the selection lives in static fields shared
 * with SlotPanel.
 */
package com.Game._Android.gameplay;

import com.vallenor.RenderUtil;
import com.VelmeTec.sound.SoundManager;
import com.Game._Android.GameLoop;
import com.Game._Android.GameObject;
import com.Game._Android.SlotPanel;
import com.Game._Android.data.ByteData;
import com.Game._Android.tables.DeviceTables;
import com.Game._Android.actors.HeroController;
import com.Game._Android.actors.SpriteSpawner;
import com.Game._Android.actors.UnitBehavior;
import com.Game._Android.actors.UnitSpawner;
import com.vallenor.TouchState;

public final class InputHandler implements ByteData, DeviceTables {
	public static int lastTouchX;
	public static int lastTouchY;
	public static GameObject currentEntity;
	public static GameObject previousSelected;
	public static GameObject selected;
	/**
	 * tapCount counts consecutive frames with no touch flags; a bits-2/8 touch resets it to 0, or
	 * pushes it below zero when no idle frame came since the last reset.
	 */
	public static int tapCount;
	public static int dragTargetX;
	public static int dragTargetY;
	public static boolean dragging;
	public static boolean hasMoved;
	public static void reset() {
		selected = null;
		currentEntity = null;
		previousSelected = null;
		hasMoved = false;
		dragging = false;
	}

	public static void clearSelection() {
		selected = null;
		currentEntity = null;
		previousSelected = null;
		hasMoved = false;
		dragging = false;
	}

	public static void handleInput() {
		int flags = TouchState.getFlags();
		if (flags == 0) {
			if (tapCount < 0) {
				tapCount = 0;
			}
			tapCount++;
		}
		// Cleared on every call, so EntityMover's double-tap speed-up lasts only until the next
		// handleInput call.
		HeroController.doubleTapped = false;
		if ((flags & 1) != 0) {
			int tx = TouchState.getFirstX();
			int ty = TouchState.getFirstY();
			tapCount = 0;
			if (dragging) {
				if (selected != null) {
					currentEntity = selected;
					// Dropping a dragged unit zeroes its Y offset and sets its position from the
					// touch shifted left 8 bits before placeUnit tries that cell. A returned
					// object becomes the selection, and dragging ends either way.
					selected.setYOffset(0);
					selected.posX = tx << 8;
					selected.posY = ty << 8;
					GameLoop.toTileCoords(tx, ty);
					GameObject entity = UnitSpawner.placeUnit(selected, GameLoop.cellCoords[0], GameLoop.cellCoords[1]);
					if (entity != null) {
						hasMoved = false;
						selected = entity;
						currentEntity = entity;
						SlotPanel.setModel(selected);
					}
					currentEntity = selected;
					SlotPanel.dirty = true;
					dragging = false;
				}
			} else if ((GameLoop.flags & 0x20) != 0) {
				TutorialScreen.checkAdvance();
			} else if (!SlotPanel.consumeTouched() && selected != null) {
				GameLoop.toTileCoords(tx, ty);
				LevelBoard.getTile(GameLoop.cellCoords[0], GameLoop.cellCoords[1]);
				currentEntity = selected;
				if (selected.poolKind == 3) {
					ScriptRunner.clearWaitBit100();
				}
				GameObject prev = selected;
			}
		}
		if (!dragging) {
			if ((flags & 2) != 0) {
				hasMoved = false;
			}
			if ((flags & 10) != 0) {
				int z = TouchState.getSecondX();
				int z2 = TouchState.getSecondY();
				if ((GameLoop.flags & 0x20) != 0) {
					TutorialScreen.canLeave();
				} else if (!SlotPanel.hitTest(z, z2)) {
					if (z2 >= RenderUtil.screenHeight) {
						z2 = RenderUtil.screenHeight - 1;
					}
					lastTouchX = z;
					lastTouchY = z2;
					// touchCount keeps the idle-frame count; case 2 treats 500 or fewer on the
					// same object as a double tap.
					int touchCount = tapCount;
					if (tapCount > 0) {
						tapCount = 0;
					} else {
						tapCount--;
					}
					GameLoop.toTileCoords(z, z2);
					int kind = LevelBoard.getCellKind(GameLoop.cellCoords[0], GameLoop.cellCoords[1], true);
					if (kind == -1) {
						selected = null;
						hasMoved = false;
					} else {
						GameObject prev = selected;
						previousSelected = selected;
						switch (kind) {
						case 1:
							selected = LevelBoard.getTile(GameLoop.cellCoords[0], GameLoop.cellCoords[1]);
							if (previousSelected == selected && selected != null) {
								UnitBehavior.checkStateTransition(selected);
							}
							break;
						case 0:
							GameObject entity = LevelBoard.getTile(GameLoop.cellCoords[0], GameLoop.cellCoords[1]);
							if (entity == null) {
								selected = null;
								hasMoved = false;
							} else {
								boolean canInteract = true;
								// Entities in state 0, 1 or 5 cannot be picked, and the old
								// selection then stays; a pickable one also sets hasMoved, which
								// lets bit 4 drag it.
								if (entity.state == 0 || entity.state == 1 || entity.state == 5) {
									canInteract = false;
								}
								if (canInteract) {
									selected = entity;
									hasMoved = true;
								}
							}
							break;
						case 2:
							selected = LevelBoard.getTile(GameLoop.cellCoords[0], GameLoop.cellCoords[1]);
							if (touchCount <= 500 && previousSelected == selected) {
								HeroController.doubleTapped = true;
								// The hero acts only outside state 5 and once the shared cooldown
								// has run out; states 3 and 4 get a charged action that uses entry
								// 27 of the type's 28-entry heroStats row.
								if (HeroController.hero.state != 5 && HeroController.cooldown <= 0) {
									int w;
									if (HeroController.hero.state == 3 || HeroController.hero.state == 4) {
										w = HeroController.hero.typeId;
										HeroController.hero.cooldown = HeroController
												.computeStat(w, 1, 0);
										HeroController.chargedAction = true;
										SoundManager.acquireSlot(
												HeroController.heroStats[w * 28 + 27],
												21);
									} else {
										HeroController.hero.cooldown = 1;
										HeroController.chargedAction = false;
									}
									// A type stat 2 of 40 gives a shared cooldown of 60 - 40 * 50
									// / 200 = 50.
									HeroController.cooldown = 60
											- HeroController.computeStat(HeroController.hero.typeId, 2, 0) * 50 / 200;
									HeroController.pendingState = 5;
									ScriptRunner.clearWaitBit8();
								}
								break;
							}
							// tapCount is negative here only when no idle frame separated this
							// touch from the last reset, and then the hero is sent to state 5
							// unless it is already there.
							if (tapCount < 0) {
								tapCount = 0;
								if (HeroController.hero.state != 5) {
									HeroController.pendingState = 5;
									ScriptRunner.clearWaitBit8();
									int w = HeroController.hero.typeId;
									SoundManager.acquireSlot(
											HeroController.heroStats[w * 28 + 27],
											5);
								}
							}
							break;
						}
						if (selected != prev) {
							currentEntity = selected;
						}
						if (selected != null) {
							switch (selected.poolKind) {
							case 1:
							case 2:
							case 3:
								SlotPanel.setModel(selected);
								break;
							}
						}
					}
				}
			}
		}
		if ((flags & 4) != 0) {
			int z = TouchState.getThirdX();
			int z2 = TouchState.getThirdY();
			if ((GameLoop.flags & 0x20) != 0) {
				TutorialScreen.canEnter();
			} else if (hasMoved && selected != null) {
				int dx;
				int dy;
				if (!dragging) {
					dx = Math.abs(lastTouchX - z);
					dy = Math.abs(lastTouchY - z2);
					int minDrag = 25;
					// small movements do not start a drag
					if (dx < minDrag && dy < minDrag) {
						return;
					}
					// Starting a drag marks the unit airborne, switches it to walking, calls
					// releaseTarget on its slot's UnitSpawner.units entry and raises its Y offset
					// by the board height: rowHeight 40 with 5 rows adds 240 << 8 = 61440.
					dragging = true;
					GameObject unit = selected;
					unit.airborne = true;
					UnitSpawner.setWalkAnimation(unit, true);
					if (UnitSpawner.units[unit.slotIndex] != null) {
						SpriteSpawner.releaseTarget(UnitSpawner.units[unit.slotIndex]);
					}
					int h = GameLoop.rowHeight * (LevelBoard.getRows() + 1) << 8;
					unit.setYOffset(h + unit.getYOffset());
					SlotPanel.refreshFromCurrent();
					currentEntity = selected;
				}
				// With dx and dy zeroed, the unit tracks the touch point exactly, and
				// dragTargetX/Y record the cell beneath it.
				dx = 0;
				dy = 0;
				selected.lastPosX = selected.posX;
				selected.lastPosY = selected.posY;
				z += dx;
				z2 += dy;
				selected.posX = z << 8;
				selected.posY = (z2 << 8) - selected.getYOffset();
				GameLoop.toTileCoords(z, z2);
				dragTargetX = GameLoop.cellCoords[0];
				dragTargetY = GameLoop.cellCoords[1];
			}
		}
	}

	/**
	 * Routes the frame's flags to UnitMenu in the order bit 2, bit 4, bit 1.
	 */
	public static void refreshState() {
		int flags = TouchState.getFlags();
		if ((flags & 2) != 0) {
			TouchState.getSecondX();
			TouchState.getSecondY();
			UnitMenu.canLeave();
		}
		if ((flags & 4) != 0) {
			TouchState.getThirdX();
			TouchState.getThirdY();
			UnitMenu.canStart();
		}
		if ((flags & 1) != 0) {
			UnitMenu.handleTouch(TouchState.getFirstX(), TouchState.getFirstY());
		}
	}
}
