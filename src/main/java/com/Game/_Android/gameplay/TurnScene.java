/*
 * Runs a stack of up to 35 overlay screens, each laid out from 30 shorts of script data and
 * tracked in 20 ints of slots. applyIndices must run first: it marks every slot free and builds
 * fixed sprite pools for the five control types. setOffset opens a screen, hands each of its
 * controls the next sprite of its pool and works out start, shown and exit positions from anchor
 * bits. Each frame getCount moves screens through entering, shown and leaving, reacts to their
 * buttons, runs close effects, sorts the open screens by depth and returns the open count.
 * drawSprite then paints them in that order and records the top screen that the next getCount may
 * close.
 */
package com.Game._Android.gameplay;

import com.VelmeTec.DeviceInfo;
import com.VelmeTec.FeatureFlags;
import com.VelmeTec.GameView;
import com.VelmeTec.sound.SoundManager;
import com.VelmeTec.resource.AssetStore;
import com.VelmeTec.shape.ShapeRenderer;
import com.Game._Android.Enemies;
import com.Game._Android.GameLoop;
import com.Game._Android.SaveManager;
import com.Game._Android.data.AnimationTables;
import com.Game._Android.data.Resources;
import com.Game._Android.data.ScriptTable;
import com.Game._Android.actors.HeroController;
import com.Game._Android.data.AllTablesIndex;
import com.Game._Android.tables.TableIds;
import com.vallenor.RenderUtil;
import com.vallenor.Renderer;
import com.vallenor.TouchState;
import com.zaldarel.engine.ResourceCache;
import com.zaldarel.engine.SpriteAnimator;
import com.vallenor.text.TokenStack;
import com.game.text.render.TextRenderer;
import com.calnodor.marquee.MarqueeText;
import com.calnodor.marquee.SequenceSprite;
import com.calnodor.marquee.SpriteRegistry;
import com.calnodor.marquee.TextRun;

public final class TurnScene extends Renderer
		implements TableIds, AllTablesIndex, AnimationTables, Resources, ScriptTable {
	/**
	 * Script data with 30 shorts per screen: [0] animation sequence, three shorts per control
	 * starting at [1] (type, action or line id, line set), [25..27] anchor bits for the start,
	 * shown and exit positions, [28] flag bits and [29] the screen's line set.
	 */
	static short[] tileData;
	/**
	 * Animator over resource handle 0 that every screen shares; drawSprite switches its sequence
	 * per screen and reads its rectangles as control bounds, and the leaving step of getCount
	 * reads rectangle 8 of whatever sequence it holds at that moment.
	 */
	static SpriteAnimator menu;
	/**
	 * Number of order entries filled by the last getCount; drawSprite paints exactly that many
	 * screens.
	 */
	static int activeCount;
	/**
	 * Stamp copied into a screen's depth slot when it opens and then incremented, so screens
	 * opened later sort above earlier ones; applyIndices sets it back to 0.
	 */
	static int spawnCount;
	// 20 ints per screen: [0] screen id, [1] state (0 entering, 1 shown, 2 leaving),
	// [2..3] position, [4..5] shown position, [6..7] exit position, [8] depth,
	// [9..16] control indices, [18] list offset, [19] argument
	public static int[] slots;
	/**
	 * One [depth, screen] pair per listed screen, rebuilt and sorted by getCount; the sort swaps
	 * the pair arrays themselves rather than their contents.
	 */
	static int[][] order;
	/**
	 * Close request read by getCount: 1 closes the top shown screen and 2 moves every slot to
	 * leaving; each is reset to 0 once acted on.
	 */
	public static int pendingState;
	/**
	 * Compared by getCount with GameLoop.PHASE_LEVEL and with 160 when a screen finishes closing.
	 */
	public static int phase;
	/**
	 * First registry index of each control pool, set by applyIndices; a control's sprite is its
	 * pool base plus the offset it was given when its screen opened.
	 */
	static int towerBase;
	static int iconBase;
	static int cardBase;
	static int itemBase;
	static int unitBase;
	/**
	 * Sprites currently handed out from each pool; the pools hold 8 frames, 8 icons, 16 cards, 8
	 * buttons and 8 scroll areas, and the counters grow across all open screens together.
	 */
	static int towerCount;
	static int iconCount;
	static int cardCount;
	static int itemCount;
	static int unitCount;
	/**
	 * Array given to applyIndices and passed on to every animated, button and scroll-area sprite
	 * when it is created or re-initialised.
	 */
	public static int[] valueBuffer;
	/**
	 * Set by setOffset and by the 98 card in getCount; while false, a screen finishing its close
	 * runs only the screen 23 effect.
	 */
	public static boolean dirty2;
	/**
	 * Manifest values read on first use and cached until release or init clears them.
	 */
	public static String appName;
	public static String appVersion;

	/**
	 * A newly allocated slot holds 0, not -1, so setOffset opens nothing until applyIndices has
	 * marked every slot free.
	 */
	public static void init() {
		slots = new int[700];
		order = new int[35][2];
		activeCount = 0;
		Enemies.renderer.openScreenCount = 0;
		Enemies.renderer.topScreen = -1;
		appName = null;
		appVersion = null;
		Enemies.renderer.dirty = false;
		tileData = ScriptTable.scriptCode;
	}

	private static void setStatusText(int value) {
		TextRenderer.selectLines(878);
		if (GameLoop.mode != 3) {
			String label = TextRenderer.getLine(24);
			TextRenderer.findLine(16, "~1", 0, label, label.length(), 878);
			TextRenderer.findLine(16, "~3", 0, " ", 1, 878);
			TextRenderer.findLine(16, "~2", value, null, 0, 878);
		} else {
			TextRenderer.findLine(16, "~1", 0, "", 0, 878);
			TextRenderer.findLine(16, "~3", 0, "", 0, 878);
			TextRenderer.findLine(16, "~2", 0, "", 0, 878);
		}
	}

	/**
	 * Puts a just-opened control into its live state; only screen 2 buttons with action 55 or 56
	 * (tied to sound groups 2 and 1) and screen 23 cards showing image 130 are affected.
	 */
	private static void applyEffect(int screen, int spriteIndex, int controlType, int action) {
		switch (screen) {
		case 2:
			if ((controlType == 9) || (controlType == 10)) {
				SequenceSprite button = (SequenceSprite) SpriteRegistry.sprites[spriteIndex];
				switch (action) {
				case 55:
					// A muted group makes clearPressed run; otherwise done is set only when both
					// low render flag bits are set, and any other flag value leaves the button as
					// it is.
					if (SoundManager.isMuted(2)) {
						button.clearPressed();
					} else if ((button.renderFlags & 0x3) == 3) {
						button.done = true;
					}
					break;
				case 56:
					if (SoundManager.isMuted(1)) {
						button.clearPressed();
					} else if ((button.renderFlags & 0x3) == 3) {
						button.done = true;
					}
					break;
				default:
					break;
				}
			}
			break;
		case 23:
			if (controlType == 9) {
				SequenceSprite card = (SequenceSprite) SpriteRegistry.sprites[spriteIndex];
				if (SpriteRegistry.sprites[spriteIndex].imageId == 130) {
					ReviveAds.sendAdStatus(card);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The action entry index comes from column 11 of the item's 13-column actionFlags row and is
	 * multiplied by 4 because each actionTable entry holds four shorts; only types 0 and 5 draw
	 * anything.
	 */
	public static void drawIcon(ShapeRenderer graphics, int x, int y, int item) {
		if (item >= 0) {
			int entry = SaveManager.actionFlags[(item * 13 + 11)] * 4;
			short type = SaveManager.actionTable[(entry + 0)];
			short value = SaveManager.actionTable[(entry + 1)];
			// With a null target drawNumber's return value is used as the width, so a width of 18
			// at x 100 starts the number at 94 and ends it at x + 12 = 112.
			int valueWidth = TextRenderer.drawNumber(null, value, 0, 0, 0, 6);
			SlotManager.indices[0] = 32768;
			SlotManager.indices[1] = 32768;
			switch (type) {
			case 0:
			case 5:
				int handle = SlotManager.handles[43];
				RenderUtil.drawSpriteColored(graphics, x + 14, y + 24, 273, 2,
						(byte[]) ResourceCache.entries[handle], null, 0, null, 0, SlotManager.indices);
				TextRenderer.drawNumber(graphics, value, x + 12 - valueWidth, y - 2, 0, 6);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Frame set 0 is used when the item's action has no owner, otherwise owner + 1, where the
	 * owner is first remapped through saveData from offset 303.
	 */
	public static void drawSlot(ShapeRenderer graphics, int item, int x, int y, int frame) {
		int owner = SaveManager.actionArgs[SaveManager.actionFlags[(item * 13 + 0)]];
		if (owner != -1) {
			owner = SaveManager.saveData[(owner + 303)];
		}
		int anim = owner == -1 ? 0 : owner + 1;
		int handle = SlotManager.handles[0];
		RenderUtil.drawSpriteFrames(graphics, x, y, frame, anim, 0, (byte[]) ResourceCache.entries[handle]);
	}

	/**
	 * With fromItem the index is an item whose entry comes from column 11 of its actionFlags row,
	 * as in drawIcon; otherwise it is an actionTable entry number directly; a negative index draws
	 * nothing.
	 */
	public static void drawCell(ShapeRenderer graphics, int x1, int y1, int x2, int y2, int index,
			boolean fromItem, boolean showLabel) {
		if (index >= 0) {
			int entry;
			if (fromItem) {
				entry = SaveManager.actionFlags[(index * 13 + 11)] * 4;
			} else {
				entry = index * 4;
			}
			short type = SaveManager.actionTable[(entry + 0)];
			short value = SaveManager.actionTable[(entry + 1)];
			short frame = SaveManager.actionTable[(entry + 2)];
			short line = SaveManager.actionTable[(entry + 3)];
			int lineSet;
			// The type selects the label's line set: 1 uses 880, 3 uses 885, 4 uses 874, 2 and 7
			// use 872, 6 uses -1 and any other type 0.
			switch (type) {
			case 1:
				lineSet = 880;
				break;
			case 2:
				line = 16;
				setStatusText(value + 1);
				// falls through
			case 7:
				lineSet = 872;
				break;
			case 3:
				lineSet = 885;
				break;
			case 4:
				lineSet = 874;
				break;
			case 6:
				lineSet = -1;
				break;
			default:
				lineSet = 0;
				break;
			}
			int midY = (y1 + y2) >> 1;
			int handle = SlotManager.handles[0];
			RenderUtil.drawSpriteFrames(graphics, x2, midY, 1171, frame, 0, (byte[]) ResourceCache.entries[handle]);
			switch (type) {
			case 0:
			case 5:
				// Numbers are centred on the cell; with x1 100, x2 300 and a measured width of 40
				// the number starts at 200 - 20 = 180.
				TextRenderer.drawNumber(graphics, value,
						((x1 + x2) >> 1) - (TextRenderer.drawNumber(null, value, 0, 0, 0, 7) >> 1),
						((y1 + y2) >> 1) - (TextRenderer.glyphHeight(7) >> 1) - TextRenderer.glyphSpacing(7) + 10,
						0, 7);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 6:
			case 7:
				if (showLabel) {
					TextRenderer.drawTextCentered(graphics, lineSet, line, (x1 + x2) >> 1,
							((y1 + y2) >> 1) - (TextRenderer.glyphHeight(6) >> 1) - TextRenderer.glyphSpacing(6),
							-1, 0, 6);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * After this, init and applyIndices must run again before any screen can open, because slots
	 * and the other arrays are gone.
	 */
	public static void release() {
		Enemies.renderer.flush();
		slots = null;
		order = null;
		valueBuffer = null;
		appName = null;
		appVersion = null;
		tileData = null;
	}

	private static void drawControlExtras(ShapeRenderer graphics, int screen, int spriteIndex, int controlType) {
		switch (controlType) {
		case 9:
		case 10:
			Enemies.handler.drawAt(graphics, spriteIndex, screen);
			break;
		case 27:
			if (screen == 9) {
				int cycles = ((MarqueeText) SpriteRegistry.sprites[spriteIndex]).getCycleCount();
				if (cycles < 17) {
					if (appName == null) {
						appName = DeviceInfo.getManifestMetaData("AppName");
					}
					TextRenderer.findLine(17, "~1", 0, appName, appName.length(), 890);
				}
				if (cycles < 19) {
					TextRenderer.findLine(19, "~2", DeviceInfo.getCurrentYear(), null, 0, 890);
				}
				if (cycles < 32) {
					if (appVersion == null) {
						appVersion = DeviceInfo.getManifestMetaData("AppVersion");
					}
					TextRenderer.findLine(32, "~3", 0, appVersion, appVersion.length(), 890);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Unknown condition codes return false. So does a language mismatch, a muted sound group,
	 * or, for code 3, save bit 0x40 being unset.
	 */
	private static boolean checkCondition(int condition, int value) {
		boolean flag = true;
		switch (condition) {
		case 0:
			if (SaveManager.languageCode != value) {
				flag = false;
			}
			break;
		case 1:
			// Code 1 tests sound group 2 and code 2 tests sound group 1, the same pairing as
			// actions 55 and 56 in applyEffect.
			if (SoundManager.isMuted(2)) {
				flag = false;
			}
			break;
		case 2:
			if (SoundManager.isMuted(1)) {
				flag = false;
			}
			break;
		case 3:
			if ((SaveManager.saveData[0] & 0x40) == 0) {
				flag = false;
			}
			break;
		default:
			flag = false;
			break;
		}
		return flag;
	}

	/**
	 * Opens a screen only when its slot id is -1 and fewer than 35 are open; calling it again for
	 * a screen already open only sets dirty2.
	 */
	@Override
	public final void setOffset(int screen, int argument) {
		// Returns before dirty2 is touched, so a refused open changes nothing.
		if (Enemies.renderer.openScreenCount == 35) {
			return;
		}
		dirty2 = true;
		// Each screen owns 20 slot ints and 30 script shorts, so screen 3 uses slots 60..79 and
		// script shorts 90..119.
		int base = screen * 20;
		int tileIndex = screen * 30;
		if (slots[(base + 0)] == -1) {
			slots[(base + 0)] = screen;
			slots[(base + 18)] = 0;
			slots[(base + 19)] = argument;
			slots[(base + 1)] = 0;
			SoundManager.acquireSlot(67, 5);
			// start, shown and exit positions
			int target = base;
			// Three passes write the start position to [2..3], the shown position to [4..5] and
			// the exit position to [6..7], reading anchor shorts 25, 26 and 27 in turn.
			for (int step = 0; step < 3; step++) {
				short anchor = tileData[(tileIndex + 25)];
				int offsetX;
				int offsetY;
				// The shown position uses no offset; start and exit are pushed one full screen
				// further out.
				if (step == 1) {
					offsetX = 0;
					offsetY = 0;
				} else {
					offsetX = RenderUtil.screenWidth;
					offsetY = RenderUtil.screenHeight;
				}
				// Bits 0x8 and 0x2 together centre horizontally; 0x8 alone places the screen at
				// the left edge, so with width 800 it starts at -800 and is shown at 0; 0x2 alone
				// starts at 1600 and is shown at 800; with neither bit the coordinate keeps its
				// earlier value.
				if ((anchor & 0xA) == 10) {
					slots[(target + 2)] = (RenderUtil.screenWidth >> 1);
				} else if ((anchor & 0x8) != 0) {
					slots[(target + 2)] = (-offsetX);
				} else if ((anchor & 0x2) != 0) {
					slots[(target + 2)] = (offsetX + RenderUtil.screenWidth);
				}
				// The vertical rule matches: 0x5 together centres, 0x4 alone comes from below and
				// 0x1 alone from above.
				if ((anchor & 0x5) == 5) {
					slots[(target + 3)] = (RenderUtil.screenHeight >> 1);
				} else if ((anchor & 0x4) != 0) {
					slots[(target + 3)] = (offsetY + RenderUtil.screenHeight);
				} else if ((anchor & 0x1) != 0) {
					slots[(target + 3)] = (-offsetY);
				}
				target += 2;
				tileIndex++;
			}
			tileIndex = screen * 30;
			// Each of the eight control triplets that has a type takes the next sprite of its
			// pool, and the pool offset stored at [9 + part] is what drawSprite and getCount add
			// back to the pool base.
			for (int part = 0; part < 8; part++) {
				short controlType = tileData[(tileIndex + 1)];
				if (controlType != -1) {
					short action = tileData[(tileIndex + 2)];
					switch (controlType) {
					case 8:
						SpriteRegistry.sprites[(iconBase + iconCount)].setVisible(true);
						applyEffect(screen, iconBase + iconCount, controlType, action);
						slots[(base + 9 + part)] = iconCount;
						iconCount++;
						break;
					case 9: {
						SpriteRegistry.sprites[(cardBase + cardCount)].setVisible(true);
						// Enemies.shortParams holds 7 shorts per action; column 4 is the animation
						// used to start the card.
						short animation = Enemies.shortParams[(action * 7 + 4)];
						((SequenceSprite) SpriteRegistry.sprites[(cardBase + cardCount)]).initAnimated(animation,
								valueBuffer);
						// imageId is set before applyEffect because on screen 23 applyEffect
						// checks it for 130.
						SpriteRegistry.sprites[(cardBase + cardCount)].imageId = action;
						applyEffect(screen, cardBase + cardCount, controlType, action);
						slots[(base + 9 + part)] = cardCount;
						cardCount++;
						break;
					}
					case 10: {
						// Columns 2, 4 and 5 of the action's shortParams row give the condition
						// parameter, the animation and the condition code passed to
						// checkCondition.
						int statRow = action * 7;
						short animation = Enemies.shortParams[(statRow + 4)];
						short mode = Enemies.shortParams[(statRow + 5)];
						short param = Enemies.shortParams[(statRow + 2)];
						SpriteRegistry.sprites[(itemBase + itemCount)].setVisible(true);
						((SequenceSprite) SpriteRegistry.sprites[(itemBase + itemCount)]).initButton(mode, animation,
								valueBuffer);
						SpriteRegistry.sprites[(itemBase + itemCount)].imageId = action;
						// A met condition sets done when both low render flags are set, while an
						// unmet one runs clearPressed, so the button opens in the state its
						// condition implies.
						if (checkCondition(mode, param)) {
							SequenceSprite button = (SequenceSprite) SpriteRegistry.sprites[(itemBase + itemCount)];
							if ((button.renderFlags & 0x3) == 3) {
								button.done = true;
							}
						} else {
							((SequenceSprite) SpriteRegistry.sprites[(itemBase + itemCount)]).clearPressed();
						}
						applyEffect(screen, itemBase + itemCount, controlType, action);
						slots[(base + 9 + part)] = itemCount;
						itemCount++;
						break;
					}
					case 15:
						SpriteRegistry.sprites[(towerBase + towerCount)].setVisible(true);
						applyEffect(screen, towerBase + towerCount, controlType, action);
						slots[(base + 9 + part)] = towerCount;
						towerCount++;
						break;
					case 27:
						SpriteRegistry.sprites[(unitBase + unitCount)].setVisible(true);
						((MarqueeText) SpriteRegistry.sprites[(unitBase + unitCount)]).start(action, valueBuffer);
						// Scroll areas get imageId -1, so a card-style id check never matches
						// them.
						SpriteRegistry.sprites[(unitBase + unitCount)].imageId = -1;
						applyEffect(screen, unitBase + unitCount, controlType, action);
						slots[(base + 9 + part)] = unitCount;
						unitCount++;
						break;
					default:
						break;
					}
				}
				tileIndex += 3;
			}
			// The depth stamp decides draw order: the screen opened last is painted last, on top.
			slots[(base + 8)] = spawnCount;
			spawnCount++;
			Enemies.renderer.openScreenCount++;
		}
	}

	/**
	 * Paints screens in the order getCount sorted; each screen paints its sequence and then up to
	 * eight controls, one per rectangle of that sequence, first resolving a text id and an
	 * optional extra id and then drawing the control with them.
	 */
	@Override
	public final void drawSprite(ShapeRenderer graphics) {
		if (activeCount <= 0) {
			return;
		}
		// Screens earlier in order are painted first, so each later screen, and the dimming fill
		// of the top one, covers them.
		for (int depth = 0; depth < activeCount; depth++) {
			int slotBase = order[depth][1] * 20;
			int focused = 0;
			// Only the topmost screen is recorded in topScreen, which getCount uses for closing. It
			// is dimmed unless tile flag bit 0x1 is set, and focused if it is in the shown state.
			if (depth == activeCount - 1) {
				Enemies.renderer.topScreen = order[depth][1];
				// The dimming fill covers the whole screen at alpha 214 and is painted under the
				// top screen only.
				if ((tileData[(order[depth][1] * 30 + 28)] & 0x1) == 0) {
					ShapeRenderer.fillRectWithAlpha(graphics, RenderUtil.offsetX, RenderUtil.offsetY,
							RenderUtil.screenWidth, RenderUtil.screenHeight, -16777216, 214);
				}
				focused = 1;
			}
			// Only a focused screen passes SpriteRegistry.bufferPool to its controls; every other
			// screen passes null.
			if (slots[(slotBase + 1)] != 1) {
				focused = 0;
			}
			short lineSet = tileData[(order[depth][1] * 30 + 29)];
			if (lineSet != -1) {
				TextRenderer.selectLines(lineSet);
			}
			int screen = order[depth][1];
			int screenSlot = screen * 20;
			int tileIndex = screen * 30;
			int originX = slots[(screenSlot + 2)];
			int originY = slots[(screenSlot + 3)];
			// Screen 28 paints sequence 25 and the HUD before its own sequence, and its overlay
			// after all its controls.
			switch (screen) {
			case 28:
				menu.setSequence(25);
				menu.paint(graphics, originX, originY);
				Enemies.drawHud(graphics, -1);
				break;
			default:
				break;
			}
			menu.setSequence(tileData[(tileIndex + 0)]);
			menu.updateTransform(true);
			menu.paint(graphics, originX, originY);
			int scaled;
			// With flag 0x8, rectangles are 24.8 fixed point in a 1024 by 600 layout scaled to the
			// game size, so a left edge of 512 with gameWidth 2048 becomes 1024; rectangle 9 is
			// then filled at alpha 214 behind the controls.
			if ((tileData[(tileIndex + 28)] & 0x8) != 0) {
				menu.fetchTransform(9, SlotManager.indices, 0);
				int left = SlotManager.indices[0] >> 8;
				int top = SlotManager.indices[1] >> 8;
				int right = SlotManager.indices[2] >> 8;
				int bottom = SlotManager.indices[3] >> 8;
				int scaledLeft = left * RenderUtil.gameWidth / 1024;
				int scaledTop = top * RenderUtil.gameHeight / 600;
				int scaledRight = RenderUtil.gameWidth * right / 1024;
				int scaledBottom = RenderUtil.gameHeight * bottom / 600;
				int rectX = scaledLeft + originX;
				int rectY = scaledTop + originY;
				ShapeRenderer.fillRectWithAlpha(graphics, rectX, rectY, scaledRight + originX - rectX,
						scaledBottom + originY - rectY, -16777216, 214);
				scaled = 1;
			} else {
				scaled = 0;
			}
			int partCount = SpriteAnimator.getRectCount(menu);
			int part = 0;
			// Control rectangles are numbered by part, so a sequence with fewer than eight
			// rectangles leaves its later controls undrawn.
			while ((part < 8) && (part < partCount)) {
				menu.fetchTransform(part, SlotManager.indices, 0);
				int left = SlotManager.indices[0] >> 8;
				int top = SlotManager.indices[1] >> 8;
				int right = SlotManager.indices[2] >> 8;
				int bottom = SlotManager.indices[3] >> 8;
				// Width and height are taken before scaling, so text runs and items are sized in
				// layout units even on scaled screens.
				int width = right - left;
				int height = bottom - top;
				if (scaled != 0) {
					left = left * RenderUtil.gameWidth / 1024;
					top = top * RenderUtil.gameHeight / 600;
					right = right * RenderUtil.gameWidth / 1024;
					bottom = bottom * RenderUtil.gameHeight / 600;
				}
				int centerX = ((left + right) >> 1) + originX;
				int centerY = ((top + bottom) >> 1) + originY;
				int x1 = left + originX;
				int y1 = top + originY;
				int x2 = right + originX;
				int y2 = bottom + originY;
				short controlType = tileData[(tileIndex + 1)];
				short partLines = tileData[(screen * 30 + 29)];
				if (partLines != -1) {
					TextRenderer.selectLines(partLines);
				}
				if (partLines >= 0) {
					TextRenderer.selectLines(partLines);
				}
				TokenStack.rewind();
				short lineId = tileData[(tileIndex + 2)];
				int textId;
				// Inside these blocks, break resolved keeps the textId chosen, break fallback and
				// unlisted screens use the script's lineId, and only screens 28 and 32 go on to
				// the row highlight switch.
				resolved: {
					fallback: {
						switch (screen) {
						case 14:
						case 15:
						case 16: {
							// Hero panels 14, 15 and 16 read save blocks at 14, 32 and 50; byte 0
							// of each block is the hero index and byte 17 its flag byte, at
							// offsets 31, 49 and 67.
							int heroBase = (screen - 14) * 18 + 14;
							byte hero = SaveManager.saveData[(heroBase + 0)];
							int heroRow = hero * 13;
							switch (part) {
							case 0: {
								TextRenderer.selectLines(887);
								textId = SaveManager.actionFlags[(heroRow + 0)];
								// The level comes from column 2 of the hero's row; screen 16 adds
								// saveData[13], and only a positive level fills ~0.
								int level = SaveManager.actionFlags[(heroRow + 2)];
								if (screen == 16) {
									level += SaveManager.saveData[13];
								}
								if (level > 0) {
									TextRenderer.selectLines(887);
									TextRenderer.findLine(textId, "~0", level, null, 0, 887);
								}
								break;
							}
							case 1: {
								drawSlot(graphics, hero, x2 + 72, (y1 + y2) >> 1, 1131);
								short action = SaveManager.actionFlags[(heroRow + 0)];
								int owner = SaveManager.actionArgs[action];
								if (owner != -1) {
									owner = SaveManager.saveData[(owner + 303)];
								}
								// Each action owns two text ids; an owned action adds column 4 of
								// its owner's 8-int slotData row.
								textId = action * 2;
								if (owner != -1) {
									textId += SaveManager.slotData[(owner * 8 + 4)];
								}
								TextRenderer.selectLines(870);
								break;
							}
							case 2:
							case 3: {
								TextRenderer.selectLines(883);
								// Part 2 shows slot 0 and part 3 slot 1; each slot spans four
								// columns starting at column 3 of the hero's row: kind, cost,
								// target and frame, and a kind of -1 means the slot is empty.
								int slotIndex = part == 2 ? 0 : 1;
								int entry = slotIndex * 4 + heroRow;
								if (SaveManager.actionFlags[(entry + 3)] == -1) {
									textId = -1;
									break;
								}
								int midX = (x1 + x2) >> 1;
								int midY = (y1 + y2) >> 1;
								int heroIndex = screen - 14;
								int heroOffset = heroIndex * 18 + 14;
								int actionIndex = SaveManager.saveData[(heroOffset + 0)] * 13 + 3 + slotIndex * 4;
								short kind = SaveManager.actionFlags[actionIndex];
								if (kind != -1) {
									short baseCost = SaveManager.actionFlags[(actionIndex + 1)];
									// The third hero's costs are multiplied by saveData[13] + 1,
									// so a base cost of 5 with saveData[13] at 2 becomes 15.
									int cost = heroIndex == 2 ? baseCost * (SaveManager.saveData[13] + 1)
											: baseCost;
									short frame = SaveManager.actionFlags[(actionIndex + 3)];
									int owned = RenderUtil.readInt(SaveManager.saveData, heroOffset + 1 + slotIndex * 4);
									int handle = SlotManager.handles[0];
									RenderUtil.drawSpriteFrames(graphics, midX, midY, 1552, 0, 0,
											(byte[]) ResourceCache.entries[handle]);
									handle = SlotManager.handles[0];
									RenderUtil.drawSpriteFrames(graphics, midX - 328, midY, 1274, frame, 0,
											(byte[]) ResourceCache.entries[handle]);
									int costOffset = heroIndex * 18 + 14;
									int costIndex = SaveManager.saveData[(costOffset + 0)] * 13 + slotIndex * 4;
									int required = SaveManager.actionFlags[(costIndex + 4)];
									int affordable;
									// The extra sprite appears only when the slot's saved count
									// reaches the scaled cost; the cost is read from the same
									// column as baseCost.
									if (required != -1) {
										int slotOffset = slotIndex * 4;
										if (heroIndex == 2) {
											required *= SaveManager.saveData[13] + 1;
										}
										if (required <= RenderUtil.readInt(SaveManager.saveData,
												costOffset + 1 + slotOffset)) {
											affordable = 1;
										} else {
											affordable = 0;
										}
									} else {
										affordable = 0;
									}
									if (affordable != 0) {
										handle = SlotManager.handles[0];
										RenderUtil.drawSpriteFrames(graphics, midX + 345, midY, 1570, 0, 0,
												(byte[]) ResourceCache.entries[handle]);
									}
									// The owned/cost pair is drawn only for a non-negative count
									// and a kind outside this list; drawNumber's return value
									// places the slash.
									if (owned >= 0 && kind != 2 && kind != 3 && kind != 8 && kind != 9 && kind != 14
											&& kind != 16 && kind != 35 && kind != 0 && kind != 10) {
										int textY = midY + 10;
										int slashX = TextRenderer.drawNumber(graphics, owned, midX - 320, textY, 0, 7);
										TextRenderer.drawChar(graphics, '/', slashX, textY, 7, true);
										TextRenderer.drawNumber(graphics, cost, slashX + 25, textY + 6, 0, 6);
									}
								}
								textId = lineId;
								break;
							}
							case 5:
								drawCell(graphics, x1, y1, x2, y2, hero, true, true);
								textId = lineId;
								break;
							case 6:
								// Part 6 becomes card 98 when bit 0x4 of the hero's flag byte is
								// set and card 97 otherwise, and getCount reacts to those ids when
								// the card is pressed.
								if ((SaveManager.saveData[(heroBase + 17)] & 0x4) != 0) {
									textId = 98;
									break;
								}
								textId = 97;
								break;
							default:
								break fallback;
							}
							break resolved;
						}
						case 17:
							if (part == 2) {
								drawCell(graphics, x1, y1, x2, y2, slots[(screenSlot + 19)], false, true);
								textId = lineId;
								break resolved;
							}
							break fallback;
						case 18:
							if (lineId == 7 && (FeatureFlags.flags & 0x40) != 0) {
								lineId = 9;
							}
							if (lineId == 8 && (FeatureFlags.flags & 0x100) != 0) {
								textId = 10;
								break resolved;
							}
							textId = lineId;
							break resolved;
						case 21:
						case 30:
							switch (part) {
							case 4: {
								int midY = (y1 + y2) >> 1;
								int frame = Enemies.frameId;
								int handle = SlotManager.handles[1];
								RenderUtil.drawSpriteFrames(graphics, (x1 + x2) >> 1, midY, 0, frame, 0,
										(byte[]) ResourceCache.entries[handle]);
								Enemies.drawLabel(graphics, (x1 + x2) >> 1, midY, Enemies.frameId);
								break;
							}
							default:
								break;
							}
							textId = lineId;
							break resolved;
						case 22:
							switch (part) {
							case 3: {
								int midX = (x1 + x2) >> 1;
								int midY = (y1 + y2) >> 1;
								int entry;
								// With argument -1 the picture is the main unit, chosen by last
								// key code 5 between unitA and unitB; otherwise it is subUnit's
								// entry, with 10 dataTable ints per entry holding the sheet at [0]
								// and the frame at [1].
								if (slots[(screenSlot + 19)] == -1) {
									if (GameView.lastKeyCode == 5) {
										entry = (Enemies.unitA + 106) * 10 + 0;
									} else {
										entry = (Enemies.unitB + 106) * 10 + 0;
									}
								} else {
									entry = (Enemies.subUnit + 133) * 10 + 0;
								}
								int sheet = SpriteRegistry.dataTable[(entry + 0)];
								int frame = SpriteRegistry.dataTable[(entry + 1)];
								int handle = SlotManager.handles[sheet];
								RenderUtil.drawSpriteFrames(graphics, midX, midY, frame, 0, 0,
										(byte[]) ResourceCache.entries[handle]);
								break;
							}
							default:
								break;
							}
							textId = lineId;
							break resolved;
						case 23:
							// With no reward available, part 4 gets text id -1 and its control is
							// not drawn.
							if (part == 4 && !ReviveAds.isRewardAvailable()) {
								textId = -1;
								break resolved;
							}
							break fallback;
						case 25:
							switch (part) {
							case 0:
								if ((GameLoop.flags & 0x40) != 0) {
									if (GameLoop.mode != 3) {
										TextRenderer.drawText(graphics, 880,
												GameLoop.stage / SaveManager.levelData5[9], (x1 + x2) >> 1,
												(y1 + y2) >> 1, 15, 0, 0, 1, 8);
									}
								} else {
									TextRenderer.drawText(graphics, 878, 15, (x1 + x2) >> 1, (y1 + y2) >> 1, 15,
											0, 0, 1, 8);
								}
								textId = -1;
								break resolved;
							case 1:
								// Game flag 0x80 hides part 1.
								if ((GameLoop.flags & 0x80) != 0) {
									lineId = -1;
								}
								break;
							default:
								break;
							}
							textId = lineId;
							break resolved;
						case 26:
							textId = lineId;
							break resolved;
						// Screens 28 and 32 leave the switch with a plain break, so they reach the
						// row highlight.
						case 28:
							break;
						case 29:
							switch (part) {
							case 1:
							case 2:
							case 3:
								TutorialScreen.renderSlot(graphics, part - 1, x1, y1, x2);
								textId = lineId;
								break resolved;
							case 4: {
								int[] scale = SlotManager.indices;
								SlotManager.indices[1] = 52428;
								scale[0] = 52428;
								int frame = SpriteRegistry.dataTable[((Enemies.unitB + 106) * 10 + 0 + 2)];
								int handle = SlotManager.handles[Enemies.unitB + 5];
								RenderUtil.drawSpriteColored(graphics, ((x1 + x2) >> 1) + 0, ((y1 + y2) >> 1) + 0,
										frame, 0, (byte[]) ResourceCache.entries[handle], null, 0, null, 0,
										SlotManager.indices);
								textId = lineId;
								break resolved;
							}
							case 5: {
								int skill = HeroController.skillTypes[0];
								int[] scale = SlotManager.indices;
								SlotManager.indices[1] = 52428;
								scale[0] = 52428;
								int frame = SpriteRegistry.dataTable[((skill + 133) * 10 + 0 + 2)];
								int handle = SlotManager.handles[HeroController.skillTypes[0] + 21];
								RenderUtil.drawSpriteColored(graphics, ((x1 + x2) >> 1) + 0, ((y1 + y2) >> 1) + 0,
										frame, 0, (byte[]) ResourceCache.entries[handle], null, 0, null, 0,
										SlotManager.indices);
								break;
							}
							default:
								break;
							}
							textId = lineId;
							break resolved;
						case 31:
							if (part == 0) {
								int midX = (x1 + x2) >> 1;
								int handle = SlotManager.handles[0];
								RenderUtil.drawSpriteFrames(graphics, midX, y2 - 10, 1908, 0, 0,
										(byte[]) ResourceCache.entries[handle]);
								int value = slots[(screenSlot + 19)];
								handle = SlotManager.handles[0];
								RenderUtil.drawSpriteFrames(graphics, midX, y2 + 25, 3049, value, 0,
										(byte[]) ResourceCache.entries[handle]);
								textId = lineId;
								break resolved;
							}
							if (part == 1) {
								TextRenderer.selectLines(869);
								textId = slots[(screenSlot + 19)];
								break resolved;
							}
							break fallback;
						case 32:
							switch (lineId) {
							case 33:
								if ((RenderUtil.readInt(SaveManager.saveData, 68) & 0x20) != 0
										&& (SaveManager.saveData[31] & 0x10) == 0
										&& (SaveManager.saveData[31] & 0x8) == 0) {
									break;
								}
								lineId = -1;
								break;
							case 34:
								if ((RenderUtil.readInt(SaveManager.saveData, 68) & 0x40) != 0
										&& (SaveManager.saveData[49] & 0x10) == 0
										&& (SaveManager.saveData[49] & 0x8) == 0) {
									break;
								}
								lineId = -1;
								break;
							case 35:
								if ((RenderUtil.readInt(SaveManager.saveData, 68) & 0x80) != 0
										&& (SaveManager.saveData[67] & 0x10) == 0
										&& (SaveManager.saveData[67] & 0x8) == 0) {
									break;
								}
								lineId = -1;
								break;
							default:
								break;
							}
							break;
						default:
							break fallback;
						}
						// rows 150..154 highlight the selected row
						switch (lineId) {
						case 150: {
							int color = Enemies.selectedRow != 0 ? -16777216 : -65536;
							ShapeRenderer.fillRectVertexColors(graphics, 0, y1 - 16, 200, 46, 0, 0, color, color);
							textId = lineId;
							break resolved;
						}
						case 151: {
							int color = Enemies.selectedRow != 1 ? -16777216 : -65536;
							ShapeRenderer.fillRectVertexColors(graphics, 0, y1 - 16, 200, 46, 0, 0, color, color);
							textId = lineId;
							break resolved;
						}
						case 152: {
							int color = Enemies.selectedRow != 2 ? -16777216 : -65536;
							ShapeRenderer.fillRectVertexColors(graphics, 0, y1 - 16, 200, 46, 0, 0, color, color);
							textId = lineId;
							break resolved;
						}
						case 153: {
							int color = Enemies.selectedRow != 3 ? -16777216 : -65536;
							ShapeRenderer.fillRectVertexColors(graphics, 0, y1 - 16, 200, 46, 0, 0, color, color);
							textId = lineId;
							break resolved;
						}
						case 154: {
							int color = Enemies.selectedRow != 4 ? -16777216 : -65536;
							ShapeRenderer.fillRectVertexColors(graphics, 0, y1 - 16, 200, 46, 0, 0, color, color);
							break;
						}
						default:
							break;
						}
						textId = lineId;
						break resolved;
					}
					// Reached by break fallback and by unlisted screens: the script's line id is
					// shown unchanged.
					textId = lineId;
				}
				// extraId stays -1 unless a screen supplies a replacement line or icon; when set
				// it overrides textId for text runs and sets the icon on cards.
				int extraId;
				switch (screen) {
				case 2:
					if (part == 2) {
						extraId = 14;
						break;
					}
					extraId = -1;
					break;
				case 14:
				case 15:
				case 16: {
					int heroBase = (screen - 14) * 18 + 14;
					int heroRow = SaveManager.saveData[(heroBase + 0)] * 13;
					switch (part) {
					case 2:
					case 3: {
						TextRenderer.selectLines(883);
						// The extra line is the slot's kind column plus 5 in set 883, and its
						// tokens are filled from that slot's cost and target.
						int entry = heroRow + (part == 2 ? 0 : 1) * 4;
						extraId = SaveManager.actionFlags[(entry + 3)];
						if (extraId == -1) {
							extraId = -1;
							break;
						}
						extraId += 5;
						short baseCost = SaveManager.actionFlags[(entry + 4)];
						int cost;
						if (screen - 14 == 2) {
							cost = baseCost * (SaveManager.saveData[13] + 1);
						} else {
							cost = baseCost;
						}
						short target = SaveManager.actionFlags[(entry + 5)];
						TextRenderer.selectLines(883);
						// levelData5[9] splits a value into group and position; with 10 and a cost
						// of 23, ~2 gets 4 and group 2 names a stage when it is below
						// levelData5[5].
						TextRenderer.findLine(extraId, "~2", cost % SaveManager.levelData5[9] + 1, null, 0, 883);
						TextRenderer.findLine(extraId, "~10", target % SaveManager.levelData5[9] + 1, null, 0, 883);
						if ((cost / SaveManager.levelData5[9] >= 0)
								&& (cost / SaveManager.levelData5[9] < SaveManager.levelData5[5])) {
							int stage = SaveManager.getDistinctStage(cost / SaveManager.levelData5[9]);
							TextRenderer.selectLines(880);
							String text = TextRenderer.getLine(stage);
							TextRenderer.findLine(extraId, "~3", 0, text, text.length(), 883);
						}
						if ((target / SaveManager.levelData5[9] >= 0)
								&& (target / SaveManager.levelData5[9] < SaveManager.levelData5[5])) {
							int stage = SaveManager.getDistinctStage(target / SaveManager.levelData5[9]);
							TextRenderer.selectLines(880);
							String text = TextRenderer.getLine(stage);
							TextRenderer.findLine(extraId, "~11", 0, text, text.length(), 883);
						}
						if ((target >= 0) && (target < SaveManager.levelData5[14])) {
							TextRenderer.selectLines(872);
							String text = TextRenderer.getLine(target);
							TextRenderer.findLine(extraId, "~4", 0, text, text.length(), 883);
						}
						if ((target >= 0) && (target < 12)) {
							TextRenderer.selectLines(888);
							String text = TextRenderer.getLine(target);
							TextRenderer.findLine(extraId, "~5", 0, text, text.length(), 883);
						}
						TextRenderer.findLine(extraId, "~0", cost, null, 0, 883);
						TextRenderer.findLine(extraId, "~9", target, null, 0, 883);
						// ~1 gets the name of the target's owner, remapped through saveData from
						// 303, and only when both target and owner are below saveData[10].
						if ((target >= 0) && (target < SaveManager.saveData[10] + 0)) {
							TextRenderer.selectLines(885);
							byte owner = SaveManager.saveData[(target + 303)];
							if ((owner >= 0) && (owner < SaveManager.saveData[10] + 0)) {
								String text = TextRenderer.getLine(owner);
								TextRenderer.findLine(extraId, "~1", 0, text, text.length(), 883);
							}
						}
						if ((target >= 0) && (target < 14)) {
							TextRenderer.selectLines(882);
							String text = TextRenderer.getLine(target);
							TextRenderer.findLine(extraId, "~6", 0, text, text.length(), 883);
						}
						break;
					}
					default:
						extraId = -1;
						break;
					}
					break;
				}
				case 21:
				case 30:
					if (part == 3) {
						TextRenderer.selectLines(888);
						extraId = slots[(screenSlot + 19)];
						break;
					}
					extraId = -1;
					break;
				case 22:
					if (part == 2) {
						int level;
						// Each unit's save block is 1258 bytes from 339, with sub-units 10 bytes
						// each from 826 into it; the stored level is shown plus one.
						if (slots[(screenSlot + 19)] == -1) {
							if (GameView.lastKeyCode == 5) {
								int offset = Enemies.unitA * 1258 + 339;
								level = SaveManager.saveData[(offset + 1)];
							} else {
								int offset = Enemies.unitB * 1258 + 339;
								level = SaveManager.saveData[(offset + 1)];
							}
						} else {
							int offset = Enemies.unitB * 1258 + 339 + 826 + Enemies.subUnit * 10;
							level = SaveManager.saveData[(offset + 1)];
						}
						TextRenderer.selectLines(879);
						level++;
						// The token is filled in the line already resolved for part 2, whose text
						// comes from set 879.
						TextRenderer.findLine(textId, "~1", level, null, 0, 879);
						extraId = -1;
						break;
					}
					// Part 5 names the main unit from set 885 when the argument is -1, otherwise
					// the argument's line in set 872.
					if (part == 5) {
						if (slots[(screenSlot + 19)] == -1) {
							extraId = GameView.lastKeyCode == 5 ? Enemies.unitA : Enemies.unitB;
							TextRenderer.selectLines(885);
							break;
						}
						TextRenderer.selectLines(872);
						extraId = slots[(screenSlot + 19)];
						break;
					}
					extraId = -1;
					break;
				case 25:
					switch (part) {
					case 1:
						if ((GameLoop.flags & 0x40) != 0) {
							setStatusText(TutorialScreen.stageIndex + 1);
						}
						break;
					default:
						break;
					}
					extraId = -1;
					break;
				case 31:
					if (part == 3) {
						if (appName == null) {
							appName = DeviceInfo.getManifestMetaData("AppName");
						}
						TextRenderer.findLine(109, "~1", 0, appName, appName.length(), 879);
					}
					extraId = -1;
					break;
				default:
					extraId = -1;
					break;
				}
				// A text id of -1 skips the control entirely this frame.
				if (textId != -1) {
					switch (controlType) {
					case 8: {
						short runLines = tileData[(tileIndex + 3)];
						int sprite = iconBase + slots[(screenSlot + 9 + part)];
						SpriteRegistry.sprites[sprite].setVisible(true);
						int shownId = extraId != -1 ? extraId : textId;
						TextRun run = (TextRun) SpriteRegistry.sprites[sprite];
						run.configure(shownId, width, 8192, runLines, TextRenderer.lineHeight(runLines), height, 1);
						((TextRun) SpriteRegistry.sprites[sprite]).draw(graphics, 0, centerX,
								y1 + ((height - run.getHeight()) >> 1), focused != 0 ? SpriteRegistry.bufferPool : null);
						SpriteRegistry.sprites[sprite].posX = centerX;
						// posY repeats the centring used for drawing, y1 + (height - run height) /
						// 2, so a height of 100 and a run height of 40 give y1 + 30.
						SpriteRegistry.sprites[sprite].posY = ((height - run.getHeight()) >> 1) + y1;
						drawControlExtras(graphics, screen, sprite, controlType);
						break;
					}
					case 9: {
						int sprite = cardBase + slots[(screenSlot + 9 + part)];
						SequenceSprite card = (SequenceSprite) SpriteRegistry.sprites[sprite];
						SpriteRegistry.sprites[sprite].setVisible(true);
						SpriteRegistry.sprites[sprite].posX = centerX;
						SpriteRegistry.sprites[sprite].posY = centerY;
						// The animation is restarted only when the resolved id changes, so a card
						// keeps its animation state across frames.
						if (card.imageId != textId) {
							card.initAnimated(Enemies.shortParams[(textId * 7 + 4)], valueBuffer);
							SpriteRegistry.sprites[sprite].imageId = textId;
						}
						switch (controlType) {
						case 9:
							// Cards in the range from levelData5[3] for levelData5[1] ids are
							// shrunk and tinted by hasSlotFlag, using the screen argument split by
							// levelData5[9] into position and group.
							if ((SpriteRegistry.sprites[sprite].imageId >= SaveManager.levelData5[3])
									&& (SpriteRegistry.sprites[sprite].imageId < SaveManager.levelData5[3]
											+ SaveManager.levelData5[1])) {
								SequenceSprite tinted = (SequenceSprite) SpriteRegistry.sprites[sprite];
								tinted.scale[0] = 49152;
								tinted.scale[1] = 49152;
								if (!SaveManager.hasSlotFlag(tinted.imageId - SaveManager.levelData5[3],
										slots[(screenSlot + 19)] % SaveManager.levelData5[9], 8,
										slots[(screenSlot + 19)] / SaveManager.levelData5[9])) {
									tinted.tintColor = -8355712;
									break;
								}
								tinted.tintColor = -1;
								break;
							}
							if (SpriteRegistry.sprites[sprite].imageId == 130) {
								ReviveAds.sendAdStatus((SequenceSprite) SpriteRegistry.sprites[sprite]);
							}
							break;
						default:
							break;
						}
						if (extraId != -1) {
							card.setIcon(extraId, card.getFontSize());
						}
						card.drawFrame(graphics, 0, SpriteRegistry.sprites[sprite].posX,
								SpriteRegistry.sprites[sprite].posY, focused != 0 ? SpriteRegistry.bufferPool : null);
						drawControlExtras(graphics, screen, sprite, controlType);
						break;
					}
					case 10: {
						int sprite = itemBase + slots[(screenSlot + 9 + part)];
						SequenceSprite button = (SequenceSprite) SpriteRegistry.sprites[sprite];
						int statRow = textId * 7;
						short mode = Enemies.shortParams[(statRow + 5)];
						short param = Enemies.shortParams[(statRow + 2)];
						SpriteRegistry.sprites[sprite].setVisible(true);
						if (button.imageId != textId) {
							button.initButton(mode, Enemies.shortParams[(textId * 7 + 4)], valueBuffer);
							SpriteRegistry.sprites[sprite].imageId = textId;
						}
						// Only while GameView flag 0x40 is set is the button's condition checked
						// again every frame; otherwise it keeps the state it was given at open.
						if ((GameView.flags & 0x40) != 0) {
							if (checkCondition(mode, param)) {
								if ((button.renderFlags & 0x3) == 3) {
									button.done = true;
								}
							} else {
								button.clearPressed();
							}
						}
						button.drawFrame(graphics, 0, centerX, centerY, focused != 0 ? SpriteRegistry.bufferPool : null);
						SpriteRegistry.sprites[sprite].posX = centerX;
						SpriteRegistry.sprites[sprite].posY = centerY;
						drawControlExtras(graphics, screen, sprite, controlType);
						break;
					}
					case 15: {
						short itemLines = tileData[(tileIndex + 3)];
						int spacing = TextRenderer.glyphSpacing(itemLines);
						int sprite = towerBase + slots[(screenSlot + 9 + part)];
						SpriteRegistry.sprites[sprite].setVisible(true);
						// The item is drawn one glyph spacing above the centre of its rectangle.
						SpriteRegistry.sprites[sprite].drawItem(graphics, 24576, centerX, centerY - spacing, textId,
								itemLines, width);
						SpriteRegistry.sprites[sprite].posX = centerX;
						SpriteRegistry.sprites[sprite].posY = centerY - spacing;
						drawControlExtras(graphics, screen, sprite, controlType);
						break;
					}
					case 27: {
						// Unlike the other controls, a scroll area has its extras drawn before
						// itself.
						int sprite = slots[(screenSlot + 9 + part)] + unitBase;
						SpriteRegistry.sprites[sprite].setVisible(true);
						drawControlExtras(graphics, screen, sprite, controlType);
						((MarqueeText) SpriteRegistry.sprites[sprite]).draw(graphics, centerX, centerY);
						SpriteRegistry.sprites[sprite].posX = centerX;
						SpriteRegistry.sprites[sprite].posY = centerY;
						break;
					}
					default:
						break;
					}
				}
				switch (screen) {
				case 27:
					switch (part) {
					case 3:
					case 4:
					case 5:
					case 6: {
						int midX = (x1 + x2) >> 1;
						int midY = (y1 + y2) >> 1;
						// Shop rows scroll: the row is part - 3 plus the list offset in [18], and
						// intTableA holds three ints per row (amount, price, icon), so offset 2
						// with part 4 reads row 3 at ints 9..11.
						int row = part - 3 + slots[(screenSlot + 18)];
						int icon = SaveManager.intTableA[(row * 3 + 2)];
						int handle = SlotManager.handles[0];
						RenderUtil.drawSpriteFrames(graphics, midX + 32, midY + 62, 1050, 5, 0,
								(byte[]) ResourceCache.entries[handle]);
						handle = SlotManager.handles[0];
						RenderUtil.drawSpriteFrames(graphics, midX + 96, midY - 16, 1050, icon, 0,
								(byte[]) ResourceCache.entries[handle]);
						int amount = SaveManager.intTableA[(row * 3 + 0)];
						TextRenderer.drawNumber(graphics, amount,
								midX - (TextRenderer.drawNumber(null, amount, 0, 0, 0, 8) >> 1),
								midY - TextRenderer.glyphHeight(8), 0, 8);
						int price = SaveManager.intTableA[(row * 3 + 1)];
						TextRenderer.drawNumber(graphics, price,
								midX - (TextRenderer.drawNumber(null, price, 0, 0, 0, 8) >> 1), midY + 24, 0, 8);
						break;
					}
					default:
						break;
					}
					break;
				// Screen 33 draws one extra sprite from handle 82 in its part 3.
				case 33:
					switch (part) {
					case 3: {
						int handle = SlotManager.handles[82];
						RenderUtil.drawSpriteFrames(graphics, (x1 + x2) >> 1, (y1 + y2) >> 1, 0, 0, 0,
								(byte[]) ResourceCache.entries[handle]);
						break;
					}
					default:
						break;
					}
					break;
				default:
					break;
				}
				part++;
				tileIndex += 3;
			}
			switch (screen) {
			case 28:
				Enemies.drawOverlay(graphics);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Resets all screens, counters and pools; slots and order are filled with -1, menu is
	 * recreated on resource handle 0, and the five pools are built in type order 8, 9, 10, 15, 27.
	 */
	@Override
	public final void applyIndices(int[] values) {
		valueBuffer = values;
		Enemies.renderer.openScreenCount = 0;
		spawnCount = 0;
		towerCount = 0;
		iconCount = 0;
		cardCount = 0;
		itemCount = 0;
		unitCount = 0;
		pendingState = 0;
		if (slots != null) {
			for (int i = 0; i < slots.length; i++) {
				slots[i] = -1;
			}
		}
		for (int i = 0; i < 35; i++) {
			if (order != null) {
				for (int j = 0; j < 2; j++) {
					order[i][j] = -1;
				}
			}
		}
		Enemies.renderer.openScreenCount = 0;
		activeCount = 0;
		menu = new SpriteAnimator();
		int handle = SlotManager.handles[0];
		menu.data = ((byte[]) ResourceCache.entries[handle]);
		menu.seekFrame(1964);
		AssetStore.resetCache(4);
		for (int i = 0; i < 29; i++) {
			switch (i) {
			case 8:
				// Each base is the registry's topIndex + 1 read just before that pool's sprites
				// are created.
				iconBase = SpriteRegistry.topIndex + 1;
				for (int j = 0; j < 8; j++) {
					SpriteRegistry.createIcon();
				}
				break;
			case 9:
				cardBase = SpriteRegistry.topIndex + 1;
				for (int j = 0; j < 16; j++) {
					SpriteRegistry.createAnimation(0, valueBuffer);
				}
				break;
			case 10:
				itemBase = SpriteRegistry.topIndex + 1;
				for (int j = 0; j < 8; j++) {
					SpriteRegistry.createButton(-1, 0, valueBuffer);
				}
				break;
			case 15:
				towerBase = SpriteRegistry.topIndex + 1;
				for (int j = 0; j < 8; j++) {
					SpriteRegistry.createFrame();
				}
				break;
			case 27:
				unitBase = SpriteRegistry.topIndex + 1;
				for (int j = 0; j < 8; j++) {
					SpriteRegistry.createScrollArea(0, valueBuffer);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void flush() {
		if (menu != null) {
			menu.release();
			menu = null;
		}
	}

	/**
	 * Advances every opened screen by one frame and rebuilds order; a screen whose close finished
	 * during this call is left out of order and not drawn.
	 */
	@Override
	public final int getCount() {
		int offscreen = 0;
		int autoClose = 0;
		activeCount = 0;
		Enemies.renderer.dirty = false;
		for (int screen = 0; screen < 35; screen++) {
			int base = screen * 20;
			if (slots[(base + 0)] != -1) {
				switch (slots[(base + 1)]) {
				// Entering: each call halves the distance to the shown position, e.g. -800 toward
				// 0 gives -400, -200 and so on down to -1, which is within 1, so the screen snaps
				// to 0 and is shown on that tenth call.
				case 0: {
					short lineSet = tileData[(screen * 30 + 29)];
					if (lineSet != -1) {
						TextRenderer.selectLines(lineSet);
					}
					slots[(base + 2)] = (slots[(base + 2)] + slots[(base + 4)]) >> 1;
					slots[(base + 3)] = (slots[(base + 3)] + slots[(base + 5)]) >> 1;
					if (Math.abs(slots[(base + 2)] - slots[(base + 4)]) <= 1
							&& Math.abs(slots[(base + 3)] - slots[(base + 5)]) <= 1) {
						slots[(base + 2)] = slots[(base + 4)];
						slots[(base + 3)] = slots[(base + 5)];
						slots[(base + 1)] = 1;
					}
					break;
				}
				// Shown: card, button and scroll-area sprites are updated, then presses are
				// handled, then the top screen may be closed.
				case 1: {
					short lineSet = tileData[(screen * 30 + 29)];
					if (lineSet != -1) {
						TextRenderer.selectLines(lineSet);
					}
					int tileIndex = screen * 30;
					for (int part = 0; part < 8; part++) {
						short controlType = tileData[(tileIndex + 1)];
						if (controlType != -1) {
							int sprite = -1;
							switch (controlType) {
							case 9:
								sprite = cardBase + slots[(base + 9 + part)];
								SpriteRegistry.sprites[sprite].update();
								break;
							case 10:
								sprite = itemBase + slots[(base + 9 + part)];
								SpriteRegistry.sprites[sprite].update();
								break;
							case 27:
								sprite = unitBase + slots[(base + 9 + part)];
								SpriteRegistry.sprites[sprite].update();
								break;
							default:
								break;
							}
							// A card counts as pressed when it is the selected sprite or the last
							// key is 28.
							if (controlType == 9
									&& (sprite == Enemies.selectedSprite || RenderUtil.lastKey == 28)) {
								switch (SpriteRegistry.sprites[sprite].imageId) {
								// Card 97 clears the low three bits of the hero's flag byte and
								// starts the close.
								case 97:
									switch (screen) {
									case 14:
										SaveManager.saveData[31] &= ~7;
										break;
									case 15:
										SaveManager.saveData[49] &= ~7;
										break;
									case 16:
										SaveManager.saveData[67] &= ~7;
										break;
									default:
										break;
									}
									if (sprite != Enemies.selectedSprite && RenderUtil.lastKey != 28) {
										break;
									}
									slots[(base + 1)] = 2;
									RenderUtil.lastKey = 0;
									break;
								// Card 98 sets the hero's flag byte to 8, sets dirty2, runs the
								// hero's action and clears both key states; the screen closes only
								// when the card is the selected sprite.
								case 98: {
									switch (screen) {
									case 14:
										SaveManager.saveData[31] &= ~7;
										SaveManager.saveData[31] = 8;
										break;
									case 15:
										SaveManager.saveData[49] &= ~7;
										SaveManager.saveData[49] = 8;
										break;
									case 16:
										SaveManager.saveData[67] &= ~7;
										SaveManager.saveData[67] = 8;
										break;
									default:
										break;
									}
									int heroBase = (screen - 14) * 18 + 14;
									byte hero = SaveManager.saveData[(heroBase + 0)];
									dirty2 = true;
									if (sprite == Enemies.selectedSprite) {
										slots[(base + 1)] = 2;
									}
									// Column 11 of the hero's actionFlags row is the same action
									// drawCell reads for the hero's cell.
									SaveManager.applyAction(SaveManager.actionFlags[(hero * 13 + 11)]);
									RenderUtil.lastKey = 0;
									pendingState = 0;
									break;
								}
								default:
									break;
								}
							}
							switch (screen) {
							case 14:
							case 15:
							case 16:
								if (sprite == Enemies.selectedSprite) {
									switch (part) {
									case 2:
									case 3:
										TextRenderer.selectLines(883);
										break;
									default:
										break;
									}
								}
								break;
							case 20:
							case 24:
							case 27:
								if (sprite == Enemies.selectedSprite) {
									switch (part) {
									case 1:
										if (screen != 27) {
											// On screens 20 and 24, parts 1 and 2 move the list
											// offset in [18] by one row each press.
											slots[(base + 18)]--;
										}
										break;
									case 2:
										if (screen != 27) {
											slots[(base + 18)]++;
										}
										break;
									case 3:
									case 4:
									case 5:
									case 6: {
										// Only screen 27 buys: a price above the currency int at
										// save offset 78 opens screen 28 and resets selectedRow,
										// otherwise the price is spent and the row's amount is
										// added to the money.
										int row = part - 3 + slots[(base + 18)];
										if (screen != 20 && screen != 24 && screen == 27) {
											int price = SaveManager.intTableA[(row * 3 + 1)];
											if (price > RenderUtil.readInt(SaveManager.saveData, 78)) {
												Enemies.renderer.setOffset(28, 0);
												// The repeated call only sets dirty2 again, because
												// slot 28 is no longer free after the first.
												Enemies.renderer.setOffset(28, 0);
												Enemies.selectedRow = 0;
												break;
											}
											Enemies.spendCurrency(price, 2);
											int points = GameLoop.getMoney();
											GameLoop.setMoney(SaveManager.intTableA[(row * 3 + 0)] + points);
										}
										break;
									}
									default:
										break;
									}
								}
								break;
							default:
								break;
							}
						}
						tileIndex += 3;
					}
					switch (screen) {
					case 28:
						// While shown, screen 28 passes the selection on every call and screen 31
						// switches the game state to the level screen.
						Enemies.handleSelection(Enemies.selectedSprite);
						break;
					case 31:
						Enemies.state[0] = GameLoop.LEVEL_SCREEN;
						Enemies.state[53] |= 2;
						break;
					default:
						break;
					}
					// Flag 0x10 marks the renderer dirty on each shown call; flag 0x4 lets a touch
					// with flag bit 2 that hit no sprite close the screen.
					if ((tileData[(screen * 30 + 28)] & 0x10) != 0) {
						Enemies.renderer.dirty = true;
					}
					if ((TouchState.getFlags() & 2) != 0 && SpriteRegistry.hitIndex == -1
							&& (tileData[(screen * 30 + 28)] & 0x4) != 0) {
						autoClose = 1;
					}
					// Only the top screen, the one recorded in topScreen by the last drawSprite, can
					// be closed by pendingState 1 or auto-close. autoClose is never reset inside
					// the loop, so once set it also applies to later top screens.
					if (pendingState != 1 && autoClose == 0 || Enemies.renderer.topScreen != screen) {
						break;
					}
					slots[(base + 1)] = 2;
					SoundManager.acquireSlot(66, 5);
					pendingState = 0;
					RenderUtil.resetState();
					break;
				}
				// Leaving: the screen slides toward its exit position and finishes once within 2
				// of it on both axes or once its rectangle is off screen.
				case 2: {
					short lineSet = tileData[(screen * 30 + 29)];
					if (lineSet != -1) {
						TextRenderer.selectLines(lineSet);
					}
					// Division by 7 truncates toward zero, so from 0 toward -800 the steps are
					// -114, then -98, and so on; once the gap is under 7 the step is forced to 1
					// in the right direction.
					int stepX = (slots[(base + 6)] - slots[(base + 2)]) / 7;
					if (stepX == 0) {
						if (slots[(base + 2)] > slots[(base + 6)]) {
							stepX = -1;
						} else if (slots[(base + 2)] < slots[(base + 6)]) {
							stepX = 1;
						}
					}
					slots[(base + 2)] += stepX;
					int stepY = (slots[(base + 7)] - slots[(base + 3)]) / 7;
					if (stepY == 0) {
						if (slots[(base + 3)] > slots[(base + 7)]) {
							stepY = -1;
						} else if (slots[(base + 3)] < slots[(base + 7)]) {
							stepY = 1;
						}
					}
					slots[(base + 3)] += stepY;
					menu.fetchTransform(8, SlotManager.indices, 0);
					int left = SlotManager.indices[0] >> 8;
					int top = SlotManager.indices[1] >> 8;
					int right = SlotManager.indices[2] >> 8;
					int bottom = SlotManager.indices[3] >> 8;
					int scaledLeft = left * RenderUtil.gameWidth / 1024;
					int scaledTop = top * RenderUtil.gameHeight / 600;
					int scaledRight = right * RenderUtil.gameWidth / 1024;
					int scaledBottom = bottom * RenderUtil.gameHeight / 600;
					// Rectangle 8, scaled from the 1024 by 600 layout, counts as off screen once
					// it lies wholly past any edge of the screen size.
					if (scaledLeft + slots[(base + 2)] >= RenderUtil.screenWidth
							|| slots[(base + 3)] + scaledTop >= RenderUtil.screenHeight
							|| slots[(base + 2)] + scaledRight < 0 || slots[(base + 3)] + scaledBottom < 0) {
						offscreen = 1;
					}
					if (offscreen == 0 && (Math.abs(slots[(base + 2)] - slots[(base + 6)]) > 2
							|| Math.abs(slots[(base + 3)] - slots[(base + 7)]) > 2)) {
						break;
					}
					// The state is set back to 1 before the slot is cleared. When openScreenCount is
					// already 0 the slot keeps id and state, so it reappears as a shown screen on
					// the next pass.
					slots[(base + 1)] = 1;
					// Sprite counters are rewound in control order, assuming screens close in the
					// reverse order they opened. Each control hides the sprite this screen stored
					// in its control indices.
					if (Enemies.renderer.openScreenCount != 0) {
						int tileIndex = screen * 30;
						for (int part = 0; part < 8; part++) {
							short controlType = tileData[(tileIndex + 1)];
							if (controlType != -1) {
								switch (controlType) {
								case 8:
									// The stored control index selects this screen's own sprite,
									// and the count is then rewound by one.
									SpriteRegistry.sprites[(iconBase + slots[(base + 9 + part)])].setVisible(false);
									iconCount--;
									break;
								case 9:
									SpriteRegistry.sprites[(cardBase + slots[(base + 9 + part)])].setVisible(false);
									cardCount--;
									break;
								case 10:
									SpriteRegistry.sprites[(itemBase + slots[(base + 9 + part)])].setVisible(false);
									itemCount--;
									break;
								case 15:
									SpriteRegistry.sprites[(towerBase + slots[(base + 9 + part)])].setVisible(false);
									towerCount--;
									break;
								case 27:
									SpriteRegistry.sprites[(unitBase + slots[(base + 9 + part)])].setVisible(false);
									unitCount--;
									break;
								default:
									break;
								}
							}
							tileIndex += 3;
						}
						for (int k = 0; k < 20; k++) {
							if (k != 17) {
								slots[(base + k)] = -1;
							}
						}
						Enemies.renderer.openScreenCount--;
					}
					// Closing screen 30 hands the chosen scroll offset and level to GameLoop as
					// stage and mode, requests phase 5 and resets both choices to -1.
					switch (screen) {
					case 30:
						GameLoop.requestedPhase = 5;
						GameLoop.stepIndex = -1;
						GameLoop.stage = GameLoop.scrollOffset;
						GameLoop.mode = GameLoop.selectedLevel;
						GameLoop.scrollOffset = -1;
						GameLoop.selectedLevel = -1;
						break;
					default:
						break;
					}
					// Without dirty2 only screen 23's hero check runs; with it, the level-phase
					// effects and the per-screen effects below run as well.
					if (!dirty2) {
						switch (screen) {
						case 23:
							GameLoop.loseIfHeroDown();
							break;
						default:
							break;
						}
					} else {
						// In the level phase, screen 26 requests phase 3 and switches the game
						// state to the map screen.
						if (phase == GameLoop.PHASE_LEVEL) {
							switch (screen) {
							case 23:
								GameLoop.loseIfHeroDown();
								break;
							case 26:
								GameLoop.requestedPhase = 3;
								Enemies.state[0] = GameLoop.MAP_SCREEN;
								Enemies.state[53] |= 2;
								break;
							default:
								break;
							}
						}
						// Screen 0 starts a turn, screen 6 in phase 160 acts on the last key code
						// (10 requests phase 4, 4 copies state[0] into drawMode), and screens 7
						// and 9 set pendingState 2 so every screen is set to leaving when this
						// call ends.
						switch (screen) {
						case 0:
							Enemies.onTurnStart();
							break;
						case 6:
							if (phase == 160) {
								if (GameView.lastKeyCode == 10) {
									GameLoop.requestedPhase = 4;
								} else if (GameView.lastKeyCode == 4) {
									Enemies.state[53] |= 2;
									GameView.drawMode = Enemies.state[0];
								}
							}
							break;
						case 7:
							Enemies.onPhaseChanged(phase);
							pendingState = 2;
							break;
						case 9:
							pendingState = 2;
							break;
						default:
							break;
						}
					}
					// continue keeps the finished screen out of order; a screen still sliding out
					// reaches the code below and is drawn.
					AssetStore.resetCache(4);
					continue;
				}
				default:
					break;
				}
				// The depth stamp from setOffset is the sort key; the screen id is kept to index
				// slots and script data.
				order[activeCount][0] = slots[(screen * 20 + 8)];
				order[activeCount][1] = screen;
				activeCount++;
			}
		}
		Enemies.renderer.topScreen = -1;
		// Free slots also get state 2, but their state is ignored while their id is -1 and
		// setOffset sets it again on open; open screens start leaving on the next call.
		if (pendingState == 2) {
			for (int screen = 0; screen < 35; screen++) {
				int base = screen * 20;
				if (pendingState == 2) {
					slots[(base + 1)] = 2;
				}
			}
			pendingState = 0;
		}
		// sort the open screens by depth
		int count = activeCount;
		// Exchange sort, ascending by depth, with equal depths putting the larger screen id first;
		// pairs [3,14], [1,2], [3,9] become [1,2], [3,14], [3,9], so screen 9 is painted last.
		for (int i = 0; i < count - 1; i++) {
			for (int j = i + 1; j < count; j++) {
				int swap = 0;
				int[] first = order[i];
				int[] second = order[j];
				if (first[0] == second[0]) {
					if (first[1] <= second[1]) {
						swap = 1;
					}
				} else if (first[0] > second[0]) {
					swap = 1;
				}
				if (swap != 0) {
					order[i] = second;
					order[j] = first;
				}
			}
		}
		// openScreenCount counts open screens. setOffset increments it and a finished close decrements it,
		// and setOffset refuses new screens at 35.
		return Enemies.renderer.openScreenCount;
	}
}
