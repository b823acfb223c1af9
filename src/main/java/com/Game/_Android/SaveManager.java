/*
 * Keeps the game's progress in one byte array, saveData, and a file image, fileBuffer, kept in the
 * private file "savRSVP". loadSave must run first: it sizes the buffers, binds the level and
 * animation tables, reads the file and accepts it only when the version bytes and a byte-sum
 * checksum match, otherwise it builds a fresh save. saveGame packs the 650-row score table and
 * saveData into fileBuffer, adds header and checksum, then writes the file. The other methods read
 * and update fixed offsets in saveData: a cell grid, stage flags, a stage history and 1258-byte
 * slot records, while applyAction and selectStage drive each other through actionTable.
 */
package com.Game._Android;

import com.VelmeTec.BitBuffer;
import com.VelmeTec.DeviceInfo;
import com.VelmeTec.GameView;
import com.Game._Android.actors.UnitBehavior;
import com.Game._Android.data.ActorHost;
import com.Game._Android.data.AnimationTables;
import com.Game._Android.tables.LevelTable;
import com.Game._Android.data.Resources;
import com.vallenor.RenderUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class SaveManager implements AnimationTables, Resources, ActorHost {
	public static int intTableA[];

	/**
	 * Eight shorts per slot: entry 0 is the stage code, entries 1 to 3 name codes flagged on
	 * reset, entry 6 is the stage limit.
	 */
	public static short slotData[];

	public static short slotIndex[];

	public static int levelX[];

	public static int levelV[];

	public static String levelNames[];

	public static String starNames[];

	public static String fanNames[];

	public static String weaponNames[];

	public static String areaNames[];

	public static String questActionNames[];

	public static String priceNames[];

	public static String playModeNames[];

	public static String itemPackNames[];

	static byte reserveBuffer[];

	/**
	 * Live save image of saveSize bytes; every accessor indexes it directly, so it is null before
	 * loadSave and after clearAll.
	 */
	public static byte saveData[];

	/**
	 * File image: a 9-byte header, the score table from byte 9 (650 rows of 24 bytes, ending at
	 * byte 15608), and saveData copied in from byte 15644.
	 */
	public static byte fileBuffer[];

	public static byte scratchBuffer[];

	/**
	 * With all four counts zero, each rounded term (0 + 7) >> 3 is 0, so this stays 45698.
	 */
	static int saveSize;

	/**
	 * Equal to saveSize; checksum sums checksumOffset + 15635 bytes from byte 9, which ends
	 * exactly at the end of fileBuffer (9 + 45698 + 15635 = 61342).
	 */
	static int checksumOffset;

	static int saveSlot;

	static int offsetSeedA;

	public static int offsetB;

	static int offsetC;

	static int offsetD;

	static int countA;

	static int countB;

	static int countC;

	static int countD;

	/**
	 * Header flag byte; saveGame sets bit 1 before writing, and a failed load sets bits 32 and 64.
	 */
	public static int saveFlags;

	public static int languageCode;

	public static int scoreTable[][];

	public static String scoreNames[];

	public static int levelData5[];

	/**
	 * Four shorts per action: the type, then its argument.
	 */
	public static short actionTable[];

	public static short actionFlags[];

	public static short actionArgs[];

	public static int itemCosts[];

	// each slot record is 1258 bytes long and starts at offset 339
	public static int getCount(int idx, int type) {
		// Per-code entries are 10 bytes each from offset 826 of the record; byte 1 is the count
		// that bumpCount caps at 99.
		int off = idx * 1258 + 339 + 826;
		return saveData[off + type * 10 + 1];
	}

	/**
	 * Clears a slot record's flags, rank and two ints and its 12 x 16 int grid at +58, then gives
	 * flags 19 (bits 1, 2 and 16) to each code below levelData5[14] listed in the slot's slotData
	 * entries 1 to 3. reset adds bit 4, used for slots added when the tables grew past the saved
	 * count.
	 */
	private static void resetSlot(int slot, boolean reset) {
		int off = slot * 1258 + 339;
		saveData[off + 0] = 0;
		if (reset)
			saveData[off + 0] |= 4;
		saveData[off + 1] = 0;
		RenderUtil.writeInt(saveData, off + 2, 0);
		RenderUtil.writeInt(saveData, off + 10, 0);
		for (int i = 0; i < 12; i++) {
			for (int j = 0; j < 16; j++) {
				RenderUtil.writeInt(saveData, slot * 1258 + 339
						+ ((i * 16 + j) * 4 + 58), 0);
			}
		}
		for (int i = 0; i < levelData5[14]; i++) {
			for (int j = 0; j < 3; j++) {
				if (i == slotData[slot * 8 + 1 + j]) {
					addFlags(slot, i, 19);
				}
			}
		}
	}

	/**
	 * Builds a fresh save: zeroes saveData, keeps its leading save counter unless firstTime,
	 * resets the score table, copies table sizes into bytes 9 to 12, resets grid, stage flags and
	 * every slot, then writes the file through saveGame.
	 */
	static void resetSave(boolean firstTime) {
		long checksumBackup = 0;
		if (!firstTime)
			checksumBackup = RenderUtil.readLong(saveData);

		for (int i = 0; i < saveData.length; i++) {
			saveData[i] = 0;
		}
		if (!firstTime)
			RenderUtil.writeLong(saveData, checksumBackup);

		saveData[0] = 1;
		for (int i = 0; i < 650; i++) {
			scoreTable[i][0] = -1;
			scoreTable[i][1] = 0;
			scoreTable[i][2] = 0;
			scoreNames[i] = "NoScore";
		}
		// Every tenth row (0, 10, ..., 640) is marked -2, so the 650 rows form 65 groups of ten.
		for (int i = 0; i < 650; i += 10)
			scoreTable[i][0] = -2;

		RenderUtil.writeInt(saveData, 68, 32);
		saveData[72] = (byte) levelData5[0];
		saveData[9] = (byte) levelData5[5];
		saveData[9] = (byte) levelData5[9];
		saveData[10] = (byte) levelData5[1];
		saveData[11] = (byte) levelData5[14];
		saveData[12] = (byte) levelData5[18];

		RenderUtil.writeInt(saveData, 78, 0);
		RenderUtil.writeInt(saveData, 82, 0);

		RenderUtil.writeInt(saveData, 94, 0xffffffff);

		// Clears a square of the grid whose side is the width in byte 9; rows start at byte 98 and
		// are 16 bytes apart.
		for (int i = 0; i < saveData[9]; i++) {
			for (int j = 0; j < saveData[9]; j++) {
				saveData[98 + j + i * 16] = 0;
			}
		}

		// Stage flag bytes start at 290; only the first gets value 2, the bit that action 6 sets.
		for (int i = 0; i < saveData[12]; i++) {
			saveData[290 + i] = 0;
			if (i == 0)
				saveData[290 + i] = 2;
		}

		for (int i = 0; i < saveData[10]; i++) {
			resetSlot(i, false);
			// 0xff marks an empty history entry; selectStage appends at the first one.
			saveData[303 + i] = (byte) 0xff;
		}

		for (int i = 14; i <= 67; i++)
			SaveManager.saveData[i] = -1;

		RenderUtil.writeInt(saveData, 298, levelData5[29]);

		saveGame();
	}

	/**
	 * Returns true only when the header holds version bytes 6, 16, 1 and the stored checksum
	 * equals the byte sum; otherwise it builds a new save through initLocale and returns false.
	 */
	public static boolean loadSave() {
		countA = 0;
		countB = 0;
		countC = 0;
		countD = 0;
		scoreTable = new int[650][3];
		scoreNames = new String[650];
		offsetSeedA = saveSize = 45698 + (countC * 1 + 7 >> 3);
		offsetB = saveSize += countA * 2 + 7 >> 3;
		offsetC = saveSize += countB * 1 + 7 >> 3;
		offsetD = saveSize += (countC * 1) + 7 >> 3;
		saveSize += (countD * 1) + 7 >> 3;

		checksumOffset = saveSize * 1;
		saveSlot = 0;

		// 15644 bytes of header and score table precede saveData, giving 61342 bytes in all.
		int sLen = checksumOffset + 15644;
		fileBuffer = new byte[sLen];
		scratchBuffer = new byte[fileBuffer.length];
		saveData = new byte[saveSize];

		byte buf[] = SaveManager.fileBuffer;
		try {

			// A missing file leaves fileBuffer all zero, so the version check fails and a new save
			// is built.
			FileInputStream fis = GameView.activity.openFileInput("savRSVP");
			fis.read(buf, 0, buf.length);
			fis.close();
		} catch (Exception e) {
		}

		slotData = LevelTable.kinds;
		levelV = LevelTable.stats;
		levelData5 = LevelTable.levelFlags2;
		levelX = LevelTable.levelData3;
		itemCosts = LevelTable.scores;
		levelNames = LevelTable.appId;
		actionTable = AnimationTables.transitionTable;
		actionFlags = AnimationTables.stateTable;
		actionArgs = AnimationTables.argTable;
		intTableA = AnimationTables.scoreThresholds;
		slotIndex = AnimationTables.indexTable;
		priceNames = DeviceInfo
				.getStringArrayResource(com.facebook.android.R.array.priceList);
		playModeNames = DeviceInfo
				.getStringArrayResource(com.facebook.android.R.array.PlayModeList);
		starNames = DeviceInfo
				.getStringArrayResource(com.facebook.android.R.array.StarList);
		fanNames = DeviceInfo
				.getStringArrayResource(com.facebook.android.R.array.FanList);
		weaponNames = DeviceInfo
				.getStringArrayResource(com.facebook.android.R.array.WeaponList);
		areaNames = DeviceInfo
				.getStringArrayResource(com.facebook.android.R.array.AreaList);
		questActionNames = DeviceInfo
				.getStringArrayResource(com.facebook.android.R.array.ActionOnQuestList);
		itemPackNames = DeviceInfo
				.getStringArrayResource(com.facebook.android.R.array.ItemPack);

		// header: three version bytes (6, 16, 1), flags, language, checksum
		BitBuffer.setBuffer(SaveManager.fileBuffer);
		BitBuffer.setBitPosition(0);
		byte raLen = (byte) BitBuffer.readBits(8);
		byte rwLen = (byte) BitBuffer.readBits(8);
		byte saLen = (byte) BitBuffer.readBits(8);
		saveFlags = (byte) BitBuffer.readBits(8);
		languageCode = (byte) BitBuffer.readBits(8);
		// Stored as two 16-bit halves, high first, so the header ends at byte 8.
		int checksum = (BitBuffer.readBits(16) << 16) + BitBuffer.readBits(16);
		boolean usable = false;
		if ((raLen == 6 && rwLen == 16) && (saLen == 1))
			if (checksum(checksumOffset + 15635) == checksum)
				usable = true;
		if (usable) {
			buf = SaveManager.fileBuffer;
			try {

				FileInputStream fis = GameView.activity.openFileInput("savRSVP");
				fis.read(buf, 0, buf.length);
				fis.close();
			} catch (Exception e) {
			}

			transferData(saveSlot, 0);
			// Score rows are 24 bytes apart from byte 9, in the layout saveGame writes: signed
			// byte, unsigned byte, int, then a name length byte and the name.
			for (int i = 0, e = 9; i < 650; i++) {
				scoreTable[i][0] = SaveManager.fileBuffer[e++];
				scoreTable[i][2] = SaveManager.fileBuffer[e++] & 255;
				scoreTable[i][1] = RenderUtil.readInt(SaveManager.fileBuffer, e);
				e += 4;
				scoreNames[i] = new String(SaveManager.fileBuffer, e + 1, SaveManager.fileBuffer[e] & 255);
				e += 18;
			}

			// Adds slots when the tables list more than the file holds: with 3 saved and 5 listed,
			// slots 3 and 4 are reset with bit 4 and the count becomes 5.
			if (saveData[10] < levelData5[1]) {
				int missing = levelData5[1] - saveData[10];
				for (int i = 0; i < missing; i++)
					resetSlot(saveData[10] + i, true);
				saveData[10] = (byte) levelData5[1];
			}
		} else {
			initLocale();
		}

		// initLocale has already saved by now, so these bits reach the file only on the next
		// saveGame.
		if (!usable)
			saveFlags |= 64 + 32;
		return usable;
	}

	/**
	 * Adds one to the slot's progress int at +6; once it reaches 15 times (rank + 1) that amount
	 * is subtracted and the rank rises, so rank 2 needs 45. Returns true when the rank rose; at
	 * rank 99 nothing changes.
	 */
	public static boolean addProgress(int s) {
		int off = s * 1258 + 339;
		byte amt = SaveManager.saveData[off + 1];
		boolean success = false;
		if (amt < 99) {
			int v = RenderUtil.readInt(SaveManager.saveData, off + 6) + 1;
			if (v >= (amt + 1) * 15) {
				v -= (amt + 1) * 15;
				success = true;
				bumpRank(s);
			}
			RenderUtil.writeInt(SaveManager.saveData, off + 6, v);
		}
		return success;
	}

	/**
	 * True at once when the code's byte at 45639 is set and So has bit 1 or 2. So values 16, 32
	 * and 64 map the code through unitStats column 20, 21 or 22 to a model, accepted when unlocked
	 * at 45627; otherwise the slot's per-code flag byte must share a bit with So.
	 */
	public static boolean canUse(int s, int code, int So) {
		int Imodel = -1;
		if (saveData[45639 + code] != 0)
			if ((So & 1) != 0 || (So & 2) != 0)
				return true;

		if (So == 16) {
			Imodel = UnitBehavior.unitStats[code * 46 + 20 + 0];
			Imodel = UnitBehavior.unitData2[Imodel * 36 + 2];
		} else if (So == 2 * 16) {
			Imodel = UnitBehavior.unitStats[code * 46 + 20 + 1];
			Imodel = UnitBehavior.unitData2[Imodel * 36 + 2];
		} else if (So == 4 * 16) {
			Imodel = UnitBehavior.unitStats[code * 46 + 20 + 2];
			Imodel = UnitBehavior.unitData2[Imodel * 36 + 2];
		}

		if (Imodel == -1 || saveData[45627 + Imodel] == 0) {
			int off = s * 1258 + 339 + code * 10;
			if ((saveData[off + 826 + 0] & So) == 0)
				return false;
		}
		return true;
	}

	public static boolean hasSlotFlag(int c, int y, int f, int slot) {
		int off = c * 1258 + 339;
		return (saveData[off + (slot * 16 + y + 1066)] & f) != 0;
	}

	/**
	 * Walks scoreNames without a null check, so it must follow loadSave, and loadSave must run
	 * again before any other method.
	 */
	public static void clearAll() {
		reserveBuffer = null;
		saveData = null;
		fileBuffer = null;
		scratchBuffer = null;
		levelX = null;
		levelData5 = null;
		levelV = null;
		intTableA = null;
		itemCosts = null;
		actionTable = null;
		actionFlags = null;
		actionArgs = null;
		slotData = null;
		slotIndex = null;
		scoreTable = null;
		for (int i = 0; i < 650; ++i)
			scoreNames[i] = null;
		scoreNames = null;
		if (priceNames != null) {
			for (int i = 0; i < priceNames.length; ++i)
				priceNames[i] = null;
			priceNames = null;
		}
		if (playModeNames != null) {
			for (int i = 0; i < playModeNames.length; ++i)
				playModeNames[i] = null;
			playModeNames = null;
		}
		if (starNames != null) {
			for (int i = 0; i < starNames.length; ++i)
				starNames[i] = null;
			starNames = null;
		}
		if (fanNames != null) {
			for (int i = 0; i < fanNames.length; ++i)
				fanNames[i] = null;
			fanNames = null;
		}
		if (weaponNames != null) {
			for (int i = 0; i < weaponNames.length; ++i)
				weaponNames[i] = null;
			weaponNames = null;
		}
		if (areaNames != null) {
			for (int i = 0; i < areaNames.length; ++i)
				areaNames[i] = null;
			areaNames = null;
		}
		if (questActionNames != null) {
			for (int i = 0; i < questActionNames.length; ++i)
				questActionNames[i] = null;
			questActionNames = null;
		}
		if (itemPackNames != null) {
			for (int i = 0; i < itemPackNames.length; ++i)
				itemPackNames[i] = null;
			itemPackNames = null;
		}
	}

	/**
	 * Raises a code's count by one, capped at 99 so the byte cannot overflow.
	 */
	public static void bumpCount(int s, int code) {
		int off = s * 1258 + 339 + 826 + code * 10;
		SaveManager.saveData[off + 1]++;
		if (SaveManager.saveData[off + 1] >= 99)
			SaveManager.saveData[off + 1] = 99;
	}

	/**
	 * Row y, column c of the slot's int grid lies at +58 + (y * 16 + c) * 4; y = 2, c = 1 gives
	 * +190.
	 */
	public static void setSlotValue(int s, int c, int y, int val) {
		int off = s * 1258 + 339;
		RenderUtil.writeInt(saveData, off + ((y * 16 + c) * 4 + 58), val);
	}

	/**
	 * Bit 1 of the record's flag byte, set by selectStage.
	 */
	public static boolean isUnlocked(int s) {
		int off = s * 1258 + 339;
		return (saveData[off + 0] & 1) != 0;
	}

	/**
	 * Adds to the pool at +6 of the code's entry; off - 5 is its count at +1. At count 0 the pool
	 * must reach 25: with 30 points the count becomes 1 and 5 remain. At most one level per call;
	 * at count 99 the pool is left unchanged.
	 */
	public static boolean addPoints(int s, int code, int points) {
		int off = code * 10 + (s * 1258 + 339 + 826);
		off += 6;

		int v = RenderUtil.readInt(saveData, off) + points;
		byte rank = SaveManager.saveData[off - 5];
		boolean success = false;
		if (rank < 99) {
			if (v >= 25 * (rank + 1)) {
				success = true;
				v -= 25 * (rank + 1);
				bumpCount(s, code);
			}
			RenderUtil.writeInt(saveData, off, v);
		}
		return success;
	}

	/**
	 * The order matters: score table and saveData go into fileBuffer first, because the checksum
	 * written into the header sums every byte after it. Names longer than 18 bytes are cut, and
	 * write errors are ignored.
	 */
	public static void saveGame() {
		int e = 9;
		for (int i = 0; i < 650; i++) {
			SaveManager.fileBuffer[e++] = (byte) scoreTable[i][0];
			SaveManager.fileBuffer[e++] = (byte) scoreTable[i][2];
			RenderUtil.writeInt(SaveManager.fileBuffer, e, scoreTable[i][1]);
			e += 4;
			byte v[] = scoreNames[i].getBytes();
			int len = (v.length > 18) ? 18 : v.length;
			SaveManager.fileBuffer[e] = (byte) len;
			for (int b = 0; b < len; b++) {
				SaveManager.fileBuffer[e + 1 + b] = v[b];
			}
			e += 18;
		}

		transferData(saveSlot, 1);
		BitBuffer.setBuffer(fileBuffer);
		BitBuffer.setBitPosition(0);

		// Version bytes 6, 16, 1, the values loadSave requires.
		BitBuffer.writeBits(6, 8);
		BitBuffer.writeBits(16, 8);
		BitBuffer.writeBits(1, 8);

		// the leading long of the save data counts the saves
		long checksum = RenderUtil.readLong(saveData) + 1;
		RenderUtil.writeLong(saveData, checksum);
		saveFlags |= 1;
		BitBuffer.writeBits(saveFlags, 8);
		BitBuffer.writeBits(languageCode, 8);
		checksum = checksum(checksumOffset + 15635);
		int ch = (int) checksum;

		BitBuffer.writeBits(ch >> 16, 16);
		BitBuffer.writeBits(ch & 65535, 16);
		byte buf[] = SaveManager.fileBuffer;
		try {

			// Mode 0 is private mode, which replaces the existing file.
			FileOutputStream fos = GameView.activity.openFileOutput("savRSVP", 0);
			fos.write(buf);
			fos.close();
		} catch (Exception e2) {
		}

	}

	public static void bumpRank(int s) {
		int off = s * 1258 + 339;
		SaveManager.saveData[off + 1]++;
		if (SaveManager.saveData[off + 1] >= 99)
			SaveManager.saveData[off + 1] = 99;
	}

	public static void markVisited(int stage, int typeID) {
		saveData[290 + stage] |= 1 << 3;
	}

	public static void addFlags(int s, int code, int f) {
		int off = s * 1258 + 339 + 826 + code * 10;
		saveData[off + 0] |= f;
	}

	public static int getRank(int s) {
		int off = s * 1258 + 339;
		return saveData[off + 1];
	}

	/**
	 * Ints from +10 in 4-byte steps; codes 0 to 11 fill the space before the grid at +58.
	 */
	public static int getValue(int p, int code) {
		int off = p * 1258 + 339;
		off += 10 + (code * 4);
		return RenderUtil.readInt(saveData, off);
	}

	public static int getSlotValue(int s, int c, int y) {
		int off = s * 1258 + 339;
		return RenderUtil.readInt(saveData, off + ((y * 16 + c) * 4 + 58));
	}

	/**
	 * Clears fileBuffer, maps the device language to a code (fr 1, de 2, es 3, it 4, pt 5, Chinese
	 * 6, otherwise 0), clears the flags and builds a new save.
	 */
	private static void initLocale() {
		for (int i = 0; i < fileBuffer.length; ++i)
			fileBuffer[i] = 0;

		String lang = DeviceInfo.getLanguage();

		if (lang.equals("fr") || lang.equals("fr_FR") || lang.equals("fr_CA")) {
			languageCode = 1;
		} else if (lang.equals("de") || lang.equals("de_DE")) {
			languageCode = 2;
		} else if (lang.equals("it") || lang.equals("it_IT")) {
			languageCode = 4;
		} else if (lang.equals("es") || lang.equals("es_ES")) {
			languageCode = 3;
		} else if (lang.equals("pt") || lang.equals("pt_BR")
				|| lang.equals("pt_PT")) {
			languageCode = 5;
		} else if (lang.equals("zh-CN") || lang.equals("zh-HK")
				|| lang.equals("zh-TW")) {
			languageCode = 6;
		} else {
			languageCode = 0;
		}
		saveFlags = 0;
		resetSave(true);
	}

	/**
	 * Marks the slot unlocked, appends it to the history, makes its stage code current (also
	 * stored at byte 45697), applies the first type 1 action for that code and marks the slot at
	 * 45651.
	 */
	public static void selectStage(int stage) {
		saveData[stage * 1258 + 339 + 0] |= 3 - 2;
		// append the stage to the first free entry of the history list
		int count = 0;
		while (SaveManager.saveData[303 + count] != (byte) 0xff) {
			count++;
		}
		// 36 entries fill bytes 303 to 338, just before the first slot record at 339; once full,
		// new stages are not recorded.
		if (count < 9 * 4) {
			SaveManager.saveData[303 + count] = (byte) stage;
		}
		short stageID;
		if (stage < 0) {
			stageID = 0;
		} else {
			stageID = slotData[0 + (stage) * 8];
		}

		Enemies.currentStage = stageID;
		SaveManager.saveData[45697] = (byte) stageID;
		int i = 0;
		// Finds the first action of type 1 for this stage. If none matches, i ends at
		// the entry count and no action is applied.
		while (i < actionTable.length / 4) {
			if (actionTable[(i) * 4 + 0] == 1 && actionTable[(i) * 4 + 1] == stageID) {
				break;
			}
			i++;
		}
		applyAction(i < actionTable.length / 4 ? i : -1);
		SaveManager.saveData[45651 + stage] = 1;
	}

	/**
	 * Op 0 copies fileBuffer into saveData, any other op copies back; the position is in bits, so
	 * byte 15644 is bit 125152.
	 */
	private static void transferData(int savId, int op) {

		BitBuffer.setBuffer(fileBuffer);
		BitBuffer.setBitPosition((15644 + savId * saveSize) << 3);
		if (op == 0) {
			for (int i = 0; i < saveSize; i++) {
				SaveManager.saveData[i] = (byte) BitBuffer.readBits(8);
			}
		} else {
			for (int i = 0; i < saveSize; i++) {
				// The mask passes the byte as 0 to 255 instead of a negative value.
				BitBuffer.writeBits(saveData[i] & 255, 8);
			}
		}

	}

	/**
	 * Grid byte at 98 + y * 16 + x; y = 2, x = 3 is byte 133.
	 */
	public static boolean hasCellFlag(int y, int x, int v) {
		return (saveData[x + 98 + y * 16] & v) != 0;
	}

	public static int getStageCode(int stage) {
		if (stage < 0) {
			return 0;
		}
		return slotData[0 + (stage) * 8];
	}

	public static boolean testCellFlag(int y, int x, int f) {
		int offset = 98;
		offset += y * 16;
		return (saveData[offset + x] & f) != 0;
	}

	public static int getStageLimit(int stage) {
		if (stage < 0) {
			return -1;
		}
		return slotData[0 + (stage) * 8 + 6];
	}

	/**
	 * Sets bits 1 and 2, as applyAction does for types 1 and 2.
	 */
	public static void markCellRevealed(int y, int x, int f) {
		int offset = y * 16 + 98;
		saveData[offset + x] |= 1 | 2;
	}

	static void setValue(int p, int value, int code) {
		int off = p * 1258 + 339;
		off += 10 + (code * 4);
		RenderUtil.writeInt(saveData, off, value);
	}

	public static boolean isVisited(int code) {
		return (saveData[290 + code] & 1 << 3) != 0;
	}

	/**
	 * Signed byte, so an empty history entry returns -1.
	 */
	public static int getSlotStage(int p) {
		return SaveManager.saveData[303 + p];
	}

	/**
	 * Walks the history up to the first empty entry, counting each change of stage code. With
	 * codes A, A, B, C, index 0 gives A, 1 gives B, 2 gives C and 3 gives 0; an empty history
	 * gives 0.
	 */
	public static int getDistinctStage(int index) {
		int stage = SaveManager.saveData[303];
		int stageID;
		if (stage < 0) {
			stageID = 0;
		} else {
			stageID = slotData[0 + (stage) * 8];
		}

		int count = 0;
		int counter = 0;
		while (SaveManager.saveData[303 + counter] != (byte) 0xff) {
			stage = SaveManager.saveData[303 + counter];
			int id;
			if (stage < 0) {
				id = 0;
			} else {
				id = slotData[0 + (stage) * 8];
			}
			if (stageID != id) {
				stageID = id;
				count++;
			}
			if (count == index) {
				return stageID;
			}
			counter++;
		}
		return 0;
	}

	/**
	 * A negative index does nothing. After every case except a type 1 whose cell is already
	 * revealed, the index goes to the renderer.
	 */
	public static void applyAction(int index) {
		if (index >= 0) {
			short action = actionTable[0 + (index) * 4];
			short argument = actionTable[0 + (index) * 4 + 1];
			switch (action) {
				case 1:
					if ((saveData[argument * 16 + 98] & 2) == 0) {
						saveData[argument * 16 + 98] |= 3;
					} else return;
					break;
				case 2:
					// The argument is a flat cell index split by the width: width 5, argument 12
					// gives row 2, column 2, byte 132.
					int k = argument / levelData5[9] * 16;
					k += argument % levelData5[9] + 98;
					saveData[k] |= 3;
					break;
				case 3:
					// Calls back into selectStage, which may apply a further action.
					selectStage(argument);
					break;
				case 6:
					saveData[argument + 0 + 290] |= 2;
					break;
				case 7:
					addFlags(Enemies.currentWorld, argument, 3);
					break;
				case 4:
					int value = RenderUtil.readInt(saveData, 68);
					value |= argument;
					RenderUtil.writeInt(saveData, 68, value);
					break;
				case 0:
				case 5:
					Enemies.spendCurrency(-argument, 3);
					break;
			}
			Enemies.renderer.setOffset(17, index);
		}
	}

	/**
	 * Row is index / width. In the current world's row, except its last column, a tile whose
	 * action is type 7 reports 17; width 5, index 7 is row 1, column 2.
	 */
	public static int getTileType(int index) {
		short type = slotIndex[0 + (index) * 2 + 1];
		int stage = index / levelData5[9];
		int stageID;
		if (Enemies.currentWorld < 0) {
			stageID = 0;
		} else {
			stageID = slotData[0 + (Enemies.currentWorld) * 8];
		}
		if (stage == stageID && index % levelData5[9] < levelData5[9] - 1) {
			int action = actionTable[(type) * 4 + 0];
			if (action == 7)
				return 17;
		}
		return type;
	}

	public static int getActionArg(int index) {
		return actionTable[0 + (index) * 4 + 1];
	}

	/**
	 * Types 3 and 6 need arguments below the slot count and the stage flag count, the ranges
	 * resetSave sets up; a negative index is invalid.
	 */
	public static boolean isActionValid(int index) {
		if (index >= 0) {
			short action = SaveManager.actionTable[0 + (index) * 4 + 0];
			short arg = SaveManager.actionTable[0 + (index) * 4 + 1];
			switch (action) {
				case 3:
					return (arg < SaveManager.levelData5[1]);
				case 6:
					return (arg < SaveManager.levelData5[18]);
				default:
					return true;
			}
		}
		return false;
	}

	/**
	 * Bytes are summed unsigned, so 0xff adds 255; the largest sum, 61333 * 255, fits in an int.
	 */
	private static int checksum(int length) {
		int sum = 0;
		for (int i = 9; i < 9 + length; i++)
			sum += SaveManager.fileBuffer[i] & 0xff;
		return sum;
	}
}
