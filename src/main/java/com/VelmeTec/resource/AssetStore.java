/*
 * Loads game resources from Android assets and raw resources, mostly out of indexed container
 * files. A header index read by init maps each resource id to a block whose type character chooses
 * the container: 'i' for images under a resolution folder, 't' for texts, and any other letter for
 * a data file named by that letter. ensureLoaded loads the container index for an id on demand,
 * either into the shared offsets/indexData fields or into the separate image and text fields, and
 * readEntry then copies one entry out by id. Until init has run, ensureLoaded reports failure.
 * Entries become ColorUtil images, text strings or AssetStore readers that keep a moving
 * little-endian read position.
 */
package com.VelmeTec.resource;

import android.content.res.AssetFileDescriptor;

import com.VelmeTec.ColorUtil;
import com.VelmeTec.DeviceInfo;
import com.VelmeTec.GameView;
import com.VelmeTec.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetStore {

	private static int[] offsets;
	private static int[] offsetsPng;
	private static byte[] dataPng;
	private static int[] offsetsText;
	private static byte[] dataText;
	private static byte[] indexData;
	/**
	 * First id of the block whose container currently sits in offsets/indexData; -1 forces the
	 * next ensureLoaded to reload.
	 */
	private static int lastKey;
	private static int[] headerOffsets;
	private static byte[] headerData;
	/**
	 * Set by readChunks from bit 0x8 of an image's flag word, then copied into the ColorUtil and
	 * reset by loadImage.
	 */
	private static boolean compressedFlag;
	private static int[] crcTable;

	public static String folder;

	protected int resourceId;

	public static boolean useLowRes;

	public static Object loadResource(final int aIntId, final int aIntType) {
		byte[] byt1 = readRawResource(aIntId);
		// Type 4 turns the bytes into a ColorUtil with the data as tile 0; any other type returns
		// the raw bytes, or null if reading failed.
		if (byt1 != null && aIntType == 4) {
			ColorUtil util1 = new ColorUtil();
			ColorUtil.init(util1);
			ColorUtil.loadTile(util1, 0, byt1);
			return util1;
		} else
			return byt1;
	}

	public static Object loadAsset(String aStrAssetName, final int aIntType) {
		InputStream inputStream1 = GameView.activity.getClass()
				.getResourceAsStream("/res/raw/" + aStrAssetName);
		Object obj1 = null;

		if (inputStream1 != null) {
			try {
				ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream();
				int intOneByte;
				// Reads the classpath stream one byte at a time; an IOException leaves obj1 null,
				// so the caller gets null.
				while ((intOneByte = inputStream1.read()) != -1) {
					byteArrayOutputStream1.write(intOneByte);
				}
				inputStream1.close();
				byteArrayOutputStream1.close();

				obj1 = byteArrayOutputStream1.toByteArray();
				if (aIntType == 4) {
					ColorUtil colorUtil1 = new ColorUtil();
					ColorUtil.init(colorUtil1);
					ColorUtil.loadTile(colorUtil1, 0, (byte[]) obj1);
					return colorUtil1;
				}
			} catch (IOException iOException1) {

			}
		}
		return obj1;
	}

	public static void resetCache(final int aIntType) {

		offsets = null;
		indexData = null;
		lastKey = -1;

		// Bit 4 of aIntType keeps the image index and bit 64 keeps the text index; the current
		// data block is always dropped.
		if ((aIntType & 4) == 0) {
			offsetsPng = null;
			dataPng = null;
		}

		if ((aIntType & 64) == 0) {
			offsetsText = null;
			dataText = null;
		}

		GameView.flags |= 16;
	}

	public static void clearData(final AssetStore aAssetStore) {
		aAssetStore.data = null;
	}

	public static void selectFolder(final boolean aIsLowRes) {
		// The prefix chosen here is put in front of the image container name in ensureLoaded, so
		// it must be set before the first image loads.
		folder = null;
		if (aIsLowRes) {
			folder = "low/";
			useLowRes = true;
		} else {
			folder = "high/";
			useLowRes = false;
		}

		ColorUtil.setDoubleScale(useLowRes);
	}

	public static boolean init() {
		useLowRes = false;
		// Text state is reset so getText reparses the 't' container on its next call.
		textIndex = 0;
		textLines = null;

		// CRC-32 lookup table (reversed polynomial 0xEDB88320)
		crcTable = new int[256];
		for (int i = 0; i < 256; i++) {
			int j = i;
			for (int k = 8; k > 0; k--) {
				if ((j & 1) == 1) {
					j = j >>> 1 ^ 0xedb88320;
				} else {
					j >>>= 1;
				}
			}
			crcTable[i] = j;
		}

		loadIndex("h");

		// The header index is kept in its own fields because later loadIndex calls reuse offsets
		// and indexData.
		headerOffsets = offsets;
		headerData = indexData;

		// lastKey is reset because the header load above went through offsets/indexData, which
		// hold no data block now.
		lastKey = -1;

		return true;
	}

	private static boolean loadIndex(final String aStrFilename) {

		boolean indexLoaded = false;

		// Drops the current block index before the new one is allocated, unless that array is also
		// held as the image, text or header index.
		if (offsets != offsetsPng && offsets != offsetsText
				&& offsets != headerOffsets) {
			offsets = null;
			indexData = null;
		}

		try {
			DataInputStream dataInputStream1 = new DataInputStream(
					GameView.activity.getAssets().open(aStrFilename));
			// Container layout: a little-endian count n, then n+1 little-endian offsets, then the
			// data, whose length is the last offset minus the first.
			offsets = new int[((dataInputStream1.readByte() & 255)
					| ((dataInputStream1.readByte() & 255) << 8)
					| ((dataInputStream1.readByte() & 255) << 16)
					| ((dataInputStream1.readByte() & 255) << 24)) + 1];

			for (int i = 0; i < offsets.length; i++) {
				offsets[i] = (dataInputStream1.readByte() & 255)
						| ((dataInputStream1.readByte() & 255) << 8)
						| ((dataInputStream1.readByte() & 255) << 16)
						| ((dataInputStream1.readByte() & 255) << 24);
			}

			indexData = new byte[offsets[offsets.length - 1] - offsets[0]];
			int offset = 0;
			int bytesRead;
			// read may return fewer bytes than asked for, so the loop continues until the buffer
			// is full or the stream ends.
			do {
				bytesRead = dataInputStream1.read(indexData, offset,
						indexData.length - offset);
				offset += bytesRead;
			} while (-1 != bytesRead && offset < indexData.length);
			indexLoaded = true;
		} catch (IOException iException1) {
			indexLoaded = false;
		}

		// On failure the shared fields are nulled so no half-read index stays in use.
		if (!indexLoaded) {
			offsets = null;
			indexData = null;
		}

		DeviceInfo.collectGarbage();
		return indexLoaded;
	}

	private static byte[] readEntry(final int aIntEntryId,
			final int[] aIntDataOffset, final byte[] aByteData1) {

		int entrySize = entrySize(aIntEntryId);

		byte entryData[] = new byte[entrySize];

		// The id minus its block's first id indexes the block's offsets; subtracting offsets[0]
		// converts the absolute offset into a position in the data array.
		int entryOffset = (aIntDataOffset[(aIntEntryId - (findEntry(aIntEntryId) & 0xffff))]
				- aIntDataOffset[0]);

		DeviceInfo.copyArray(aByteData1, entryOffset, entryData,
				entryData.length);

		return entryData;
	}

	public static byte[] readBytes(AssetStore aAssetStore, final int aInt) {
		byte[] byt1 = new byte[aInt];
		DeviceInfo.copyArray(aAssetStore.data, aAssetStore.readPosition, byt1,
				byt1.length);
		// Moves the read position past the copied bytes so the next read continues after them.
		aAssetStore.readPosition += aInt;

		return byt1;
	}

	public static int getSize(AssetStore aAssetStore) {
		return entrySize(aAssetStore.resourceId);
	}

	public static ColorUtil loadImage(final int aIntId) {

		compressedFlag = false;
		Object[] objs1 = readChunks(aIntId);

		if (objs1 == null) {
			return null;
		}

		ColorUtil colorUtil1 = new ColorUtil();
		ColorUtil.init(colorUtil1);
		ColorUtil.setCompressed(colorUtil1, compressedFlag);
		compressedFlag = false;

		// The message string is built but not used; only the tiles below affect the result.
		if (objs1.length > 1) {
			String str1 = "more than 1 pnd data for image of _id=" + aIntId;
		}
		colorUtil1.resourceId = aIntId;

		// Each non-null chunk is loaded as the tile whose number equals its slot, and the
		// reference is dropped afterwards to free memory.
		for (int i = 0; i < objs1.length; i++) {
			if (objs1[i] != null) {
				ColorUtil.loadTile(colorUtil1, i, (byte[]) objs1[i]);
				objs1[i] = null;
			}
		}

		return colorUtil1;
	}

	public static void release() {
		headerOffsets = null;
		headerData = null;
		// Passes -1, which has every bit set, so the bit tests in resetCache decide which indexes
		// are kept.
		resetCache(-1);
		crcTable = null;
		folder = null;

		if (textLines != null) {
			for (int i = 0; i < textLines.length; i++) {
				textLines[i] = null;
			}
			textLines = null;
		}
	}

	private static byte[] readAsset(String aStrFileName2) {

		byte[] byteBuff = null;
		DataInputStream dataInputStream1 = null;
		try {
			dataInputStream1 = new DataInputStream(
					GameView.activity.getAssets().open(aStrFileName2));
			ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream();
			int nextByte;
			// Copies the whole asset into memory; any IOException gives null instead of a partial
			// buffer.
			while ((nextByte = dataInputStream1.read()) != -1) {
				byteArrayOutputStream1.write(nextByte);
			}
			dataInputStream1.close();
			byteArrayOutputStream1.close();

			byteBuff = byteArrayOutputStream1.toByteArray();
		} catch (IOException iException1) {
			byteBuff = null;
		}

		return byteBuff;
	}

	protected int readPosition;
	
	protected byte[] data;

	private AssetStore(final byte[] aByteData1, final int aIntResId) {
		data = aByteData1;
		resourceId = aIntResId;
		readPosition = 0;
	}

	public static int readInt(AssetStore aAssetStore) {
		// Little-endian 32-bit read that moves the read position forward by 4.
		return (aAssetStore.data[aAssetStore.readPosition++] & 0xff)
				| ((aAssetStore.data[aAssetStore.readPosition++] & 0xff) << 8)
				| ((aAssetStore.data[aAssetStore.readPosition++] & 0xff) << 16)
				| ((aAssetStore.data[aAssetStore.readPosition++] & 0xff) << 24);
	}

	public static Object[] readChunks(final int aIntId) {

		if (!ensureLoaded(aIntId)) {
			return null;
		} else {
			byte[] byt1 = readEntry(aIntId, offsetsPng, dataPng);
			// An image entry starts with a chunk count n, then n+2 ints: a flag word followed by
			// n+1 chunk boundaries. The chunk bytes follow at 4 + 4*(n+2).
			int intNumOffsets = (byt1[0] & 0xff) | ((byt1[1] & 0xff) << 8)
					| ((byt1[2] & 0xff) << 16) | ((byt1[3] & 0xff) << 24);
			int[] offsets = new int[intNumOffsets + 2];
			int intOffset = 4;

			for (int i = 0; i < offsets.length; i++) {
				offsets[i] = byt1[(intOffset++)] & 0xff;
				offsets[i] += ((byt1[(intOffset++)] & 0xff) << 8);
				offsets[i] += ((byt1[(intOffset++)] & 0xff) << 16);
				offsets[i] += ((byt1[(intOffset++)] & 0xff) << 24);
			}
			int intFlag = offsets[0];
			// Bit 0x8 marks compression and is cleared, so the remaining bits only place chunks.
			compressedFlag = (intFlag & 0x8) != 0;
			intFlag &= -9;
			Object[] arrByte = new Object[intNumOffsets <= 1 ? 1 : 4];
			// each set bit of the flag marks the slot the next chunk goes into
			for (int i = 0, j = 0; i < intNumOffsets; i++) {
				byte[] arrCurrent = new byte[offsets[i + 2] - offsets[i + 1]];
				DeviceInfo.copyArray(byt1, intOffset, arrCurrent,
						arrCurrent.length);
				intOffset += arrCurrent.length;
				// Example with n=2 and flag 0x5: chunk 0 has a set low bit and goes to slot 0,
				// then j=1 and flag=2. Chunk 1 skips one clear bit to j=2, so it goes to slot 2.
				while ((intFlag & 0x1) == 0) {
					j++;
					intFlag >>= 1;
				}

				arrByte[j] = arrCurrent;

				j++;
				intFlag >>= 1;
			}

			return arrByte;

		}

	}

	public static AssetStore open(final int aIntId) {
		// Loads the container for this id's block so offsets/indexData hold the block that
		// readEntry reads from.
		ensureLoaded(aIntId);
		byte[] byt1 = readEntry(aIntId, offsets, indexData);
		return new AssetStore(byt1, aIntId);
	}

	private static String[] textLines;

	private static int textIndex;

	public static String getText(int textId) {
		String str = null;
		if (textLines == null) {
			// The texts are the data of the 't' container, one CRLF line per text id.
			byte[] buff = ensureLoaded(textId) ? dataText : null;
			if (buff != null) {
				try {
					String lines = new String(buff, "UTF-16LE");
					// Parsed once and cached; setTextIndex then only changes which field is
					// returned, without reparsing.
					textLines = StringUtils.split(lines, "\r\n");
				} catch (Exception e1) {
					textLines = null;
				}
			}
		}

		if (textLines != null) {
			int intLine = textId - 869 + 1;
			String tempLine = textLines[intLine];
			String[] textData = StringUtils.split(tempLine, ";");
			str = textData[textIndex + 1];
		}
		return str;
	}

	public static void setTextIndex(final int aLanguageIndex) {
		textIndex = aLanguageIndex;
	}

	private static boolean ensureLoaded(final int aIntKey) {
		if (headerOffsets == null) {
			GameView.flags |= 33554432;
			DeviceInfo.showDeviceInfo();
			return false;
		} else {
			boolean blLoaded;
			int intIndex = findEntry(aIntKey);
			int intType = (intIndex >> 16) & 0xff;
			// Image and text indexes are cached in their own fields once loaded, so only the first
			// request for each reaches loadIndex.
			if (intType == 'i') {
				if (offsetsPng != null) {
					return true;
				}

				// loadIndex overwrites the shared offsets and indexData, so they are saved and put
				// back after the image index has been moved into its own fields.
				int[] intsSavedOffsets = offsets;
				byte[] bytesSavedData = indexData;
				blLoaded = loadIndex(folder + ((char) intType) + ".png");

				if (!blLoaded) {
					// If the high-resolution image container is missing, the code switches to the
					// low folder once and retries.
					if (!useLowRes) {
						selectFolder(true);
						blLoaded = loadIndex(folder + ((char) intType)
								+ ".png");
					}

					if (!blLoaded) {
						GameView.flags |= 33554432;
						DeviceInfo.showDeviceInfo();
					}
				}

				offsetsPng = offsets;
				dataPng = indexData;
				offsets = intsSavedOffsets;
				indexData = bytesSavedData;
			} else if (intType == 't') {
				if (offsetsText != null) {
					return true;
				}

				int[] intsSavedOffsets = offsets;
				byte[] bytesSavedData = indexData;
				blLoaded = loadIndex("" + ((char) intType));

				offsetsText = offsets;
				dataText = indexData;
				offsets = intsSavedOffsets;
				indexData = bytesSavedData;
			} else {
				int intKey = intIndex & 65535;
				// Other blocks share offsets/indexData, so only a change of block (a different
				// first id) reloads them.
				if (lastKey == intKey) {
					return true;
				}

				lastKey = intKey;
				blLoaded = loadIndex("" + ((char) intType));
			}

			return blLoaded;
		}

	}

	/**
	 * The block type character of a resource id: 'i' for images, 't' for texts, another letter
	 * for a data block.
	 */
	public static int getType(final int aIntId) {
		return (findEntry(aIntId) >> 16) & 255;
	}

	// Returns the block type character in bits 16-23 and the first id of the
	// block in the low 16 bits.
	private static int findEntry(int a_id) {

		int intCurrentIndex = a_id;
		int intIndexStart = 0;
		int intItemId = 0;
		int intFirstId = 0;
		int intNumResourceItems = headerOffsets.length;

		// Header records are 3 bytes each: a little-endian 16-bit first id, then the type byte.
		// Example with records of ids 0, 100 and 500: id 120 hits 500, steps back to the record
		// for 100, and returns that record's type with first id 100.
		for (; intIndexStart < intNumResourceItems; intIndexStart++) {
			intItemId = (headerData[(intIndexStart * 3 + 0)] & 255)
					| ((headerData[(intIndexStart * 3 + 0 + 1)] & 255) << 8);

			if (intCurrentIndex > intItemId) {
				intFirstId = intItemId;
			} else {
				if (intCurrentIndex < intItemId) {
					intIndexStart--;
				} else {
					intFirstId = intItemId;
				}

				return (((headerData[(intIndexStart * 3 + 2)] & 255) << 16) | (intFirstId & 65535));
			}

		}

		// If no record's id reaches a_id, only the last first id is returned, with the type bits
		// left as 0.
		return intFirstId & 65535;
	}

	private static int entrySize(final int aIntResId) {

		int intPtr1 = findEntry(aIntResId);
		int intId2 = aIntResId - (intPtr1 & 65535);
		int intResType = (intPtr1 >> 16) & 255;
		int[] intArr;
		if (intResType == 'i') {
			intArr = offsetsPng;
		} else if (intResType == 't') {
			intArr = offsetsText;
		} else {
			intArr = offsets;
		}

		// A zero next offset is skipped and the one after it is used. Example: offsets
		// [100,150,0,200] at index 1 gives 200-150=50.
		return (intArr[(intId2 + 1)] != 0 ? intArr[(intId2 + 1)]
				: intArr[(intId2 + 2)]) - intArr[intId2];
	}

	private static byte[] readRawResource(int aIntId) {
		byte[] buff = null;

		DataInputStream dataInputStream1 = null;
		try {
			AssetFileDescriptor assetFileDescriptor1 = GameView.activity
					.getResources().openRawResourceFd(aIntId);

			if (assetFileDescriptor1 != null) {
				// The length comes from the file descriptor, which is closed, and the resource is
				// then opened again as a stream to read exactly that many bytes.
				long intLenght = assetFileDescriptor1.getLength();
				assetFileDescriptor1.close();
				dataInputStream1 = new DataInputStream(GameView.activity
						.getResources().openRawResource(aIntId));
				buff = new byte[(int) intLenght];
				int intBytesRead = 0;
				int count;
				do {
					count = dataInputStream1.read(buff, intBytesRead,
							buff.length - intBytesRead);
					intBytesRead += count;
				} while (-1 != count && intBytesRead < buff.length);

				dataInputStream1.close();
			}
		} catch (IOException iException1) {
			buff = null;
		}

		return buff;
	}
}
