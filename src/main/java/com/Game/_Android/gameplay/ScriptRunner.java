/*
 * Interprets scripts, which are arrays of int opcodes each followed by its operands, driving board
 * highlights, spawns, panel slots and game switches. startScript picks a script and rewinds it. On
 * each call runScript executes opcodes until one sets a wait flag or a timed wait. Later calls
 * then return early until code elsewhere clears every flag through the clearWaitBit methods and
 * the timer reaches zero. draw and drawOverlay render the shade and the overlay text that opcodes
 * toggle.
 */
package com.Game._Android.gameplay;

import com.vallenor.RenderUtil;
import com.VelmeTec.shape.ShapeRenderer;
import com.Game._Android.GameLoop;
import com.Game._Android.GameObject;
import com.Game._Android.SlotPanel;
import com.Game._Android.actors.ActorLogic;
import com.Game._Android.actors.HeroController;
import com.Game._Android.actors.SpriteSpawner;
import com.Game._Android.actors.UnitBehavior;
import com.Game._Android.actors.UnitSpawner;
import com.game.text.render.TextRenderer;

public final class ScriptRunner {
	public static int[][] scripts;
	private static int scriptPc;
	private static int scriptIndex;
	private static boolean waiting;
	/**
	 * waitFlags holds one bit per pending wait; waiting stays true until all bits are clear and
	 * waitFrames has counted down.
	 */
	private static int waitFlags;
	private static int waitFrames;
	private static int overlayImage;
	private static int overlayFrame;
	private static GameObject scriptActor;
	private static boolean showMarker;
	public static void reset() {
		waiting = false;
		waitFlags = 0;
		overlayFrame = -1;
		scriptActor = null;
		showMarker = false;
		waitFrames = 0;
	}

	/**
	 * Only the program counter is rewound; waiting and waitFlags keep their values, so reset or
	 * clearState is needed first for an unblocked start.
	 */
	public static void startScript(int scriptId) {
		scriptPc = 0;
		scriptIndex = scriptId;
	}

	public static void draw(ShapeRenderer ctx) {
		if (showMarker) {
			int bx = LevelBoard.getColumns();
			int bx0 = GameLoop.tileHeight * bx;
			int y0 = GameLoop.originY;
			// bx1 is gameWidth minus bx0, the span from the column edge to gameWidth, and by1
			// covers all rows.
			int bx1 = RenderUtil.gameWidth - LevelBoard.getColumns() * GameLoop.tileHeight;
			int by1 = LevelBoard.getRows() * GameLoop.rowHeight;
			ShapeRenderer.fillRectWithAlpha(
					ctx,
					bx0, y0, bx1, by1,
					0, 127);
		}
	}

	/**
	 * Same as reset except that waitFrames keeps its value.
	 */
	public static void clearState() {
		scriptActor = null;
		waiting = false;
		waitFlags = 0;
		overlayFrame = -1;
		showMarker = false;
	}

	public static void drawOverlay(ShapeRenderer ctx) {
		// overlayFrame -1 means no overlay; opcode 21 sets the image and frame, and opcode 22
		// hides it.
		if (overlayFrame != -1) {
			TextRenderer.drawText(
					ctx, overlayImage, overlayFrame, RenderUtil.gameWidth >> 1, RenderUtil.gameHeight >> 1, 15, 600, 1, 0, 5);
		}
	}

	/**
	 * Wait bits are set by opcodes: 1 by 3, 2 by 7, 4 by 13, 8 by 9, 0x10 by 15, 0x20 by 17, 0x40
	 * by 18, 0x80 by 20, 0x100 by 26, 0x200 by 42.
	 */
	public static void clearWaitBit2() {
		waitFlags &= ~2;
	}

	public static void clearWaitBit80() {
		waitFlags &= ~0x80;
	}

	public static void clearWaitBit1() {
		waitFlags &= ~1;
	}

	public static void clearWaitBit20() {
		waitFlags &= ~0x20;
	}

	public static void clearWaitBit10() {
		waitFlags &= ~0x10;
	}

	public static void clearWaitBit4() {
		waitFlags &= ~4;
	}

	public static void clearWaitBit200() {
		waitFlags &= ~0x200;
	}

	public static void clearWaitBit8() {
		waitFlags &= ~8;
	}

	public static void clearWaitBit100() {
		waitFlags &= ~0x100;
	}

	public static void clearWaitBit40() {
		waitFlags &= ~0x40;
	}

	public static boolean isWaiting() {
		return waiting;
	}

	public static void runScript() {
		// The timer counts down before the check, so a 44-frame wait clears on the 44th later call
		// and the script continues in that same call.
		if (waitFrames > 0) {
			waitFrames--;
		}
		if (waiting && waitFlags == 0 && waitFrames == 0) {
			waiting = false;
		}
		if (waiting) {
			return;
		}
		// each opcode is followed by its operands in the same script array
		while (scriptPc < scripts[scriptIndex].length) {
			int op = scripts[scriptIndex][scriptPc];
			scriptPc++;
			switch (op) {
			case 0:
				SlotPanel.selectAllSlots();
				break;
			case 1:
				SlotPanel.clearSlotFlag(scripts[scriptIndex][scriptPc]);
				scriptPc++;
				break;
			// Unknown opcodes take no operands and are skipped.
			default:
				break;
			case 3:
				waitFlags |= 1;
				break;
			case 4:
				LevelBoard.highlightRoad();
				break;
			case 5:
				LevelBoard.unmarkRoad(
						scripts[scriptIndex][scriptPc],
						scripts[scriptIndex][scriptPc + 1]);
				scriptPc += 2;
				break;
			case 6:
				LevelBoard.clearAllHighlights();
				break;
			case 7:
				waitFlags |= 2;
				break;
			case 8:
				HeroController.reset();
				break;
			case 9:
				waitFlags |= 8;
				break;
			case 10:
				LevelBoard.highlightEmpty();
				break;
			case 11:
				LevelBoard.unmarkHighlighted(scripts[scriptIndex][scriptPc],
						scripts[scriptIndex][scriptPc + 1]);
				scriptPc += 2;
				break;
			case 12:
				LevelBoard.clearAllMarks();
				break;
			case 13:
				waitFlags |= 4;
				break;
			case 14:
				ActorLogic.clearSlotFlag(scripts[scriptIndex][scriptPc]);
				scriptPc++;
				break;
			case 15:
				waitFlags |= 16;
				break;
			case 16:
				UnitSpawner.activateUnit(scripts[scriptIndex][scriptPc]);
				scriptPc++;
				break;
			case 17:
				waitFlags |= 32;
				break;
			case 18:
				waitFlags |= 64;
				break;
			case 19:
				UnitBehavior.setDeadState(scripts[scriptIndex][scriptPc]);
				scriptPc++;
				break;
			case 20:
				waitFlags |= 128;
				break;
			case 21:
				overlayImage = scripts[scriptIndex][scriptPc];
				scriptPc++;
				overlayFrame = scripts[scriptIndex][scriptPc];
				scriptPc++;
				break;
			case 22:
				overlayFrame = -1;
				break;
			case 23:
				LevelBoard.markHighlighted(
						scripts[scriptIndex][scriptPc],
						scripts[scriptIndex][scriptPc + 1]);
				scriptPc += 2;
				break;
			case 24:
				LevelBoard.highlightGoal();
				break;
			case 25:
				LevelBoard.unhighlightGoal();
				break;
			case 26:
				waitFlags |= 256;
				break;
			case 27:
				// Reads three operands and passes the third first; the spawned actor is kept so
				// that opcode 28 can release it.
				scriptActor = SpriteSpawner.spawn(
						scripts[scriptIndex][scriptPc + 2],
						scripts[scriptIndex][scriptPc],
						scripts[scriptIndex][scriptPc + 1],
						0, true);
				scriptPc += 3;
				break;
			case 28:
				if (scriptActor != null) {
					SpriteSpawner.releaseTarget(scriptActor);
					scriptActor = null;
				}
				break;
			case 29:
				HeroController.noCost = true;
				SlotPanel.applyPendingModel();
				break;
			case 30:
				UnitBehavior.noCombat = true;
				UnitBehavior.autoSpawn = true;
				SlotPanel.applyPendingModel();
				break;
			case 31:
				// 1000 gives 44 frames and 500 gives 22; integer division drops the remainder.
				waiting = true;
				// operand is in milliseconds, converted to frames
				waitFrames = scripts[scriptIndex][scriptPc] * 44 / 1000;
				scriptPc++;
				break;
			case 32:
				showMarker = true;
				break;
			case 33:
				showMarker = false;
				break;
			case 34:
				HeroController.canRetreat = false;
				break;
			case 35:
				UnitSpawner.enabled = false;
				break;
			case 36:
				HeroController.canRetreat = true;
				break;
			case 37:
				UnitSpawner.enabled = true;
				break;
			case 38:
				UnitBehavior.paused = true;
				break;
			case 39:
				UnitBehavior.paused = false;
				break;
			case 40:
				ActorLogic.frozen = true;
				break;
			case 41:
				ActorLogic.frozen = false;
				break;
			case 42:
				waitFlags |= 512;
				break;
			}
			// Any wait-setting opcode stops the loop, so the next opcode runs only after the wait
			// is released.
			if (waiting || waitFlags != 0) {
				break;
			}
		}
		// Flag-only waits set waiting here; at the end of a script the loop does nothing until
		// startScript picks another.
		if (!waiting && waitFlags != 0) {
			waiting = true;
		}
	}
}
