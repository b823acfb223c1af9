package com.zaldarel.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;

import com.VelmeTec.ColorUtil;
import com.VelmeTec.GameView;
import com.VelmeTec.resource.AssetStore;
import com.VelmeTec.shape.ShapeRenderer;
import com.game.text.render.TextRenderer;
import com.stubs.gl.NullGL;
import com.vallenor.Constants;
import com.vallenor.RenderUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Loads an animation and a text line through AssetStore, ResourceCache and TextRenderer from an
 * asset pack made here in the formats AssetStore reads, and draws them on the GL stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetDrawTest implements Constants {

	/** Serves the test's own asset pack in place of the application's assets. */
	public static class PackActivity extends Activity {
		static AssetManager pack;

		@Override
		public AssetManager getAssets() {
			return pack != null ? pack : super.getAssets();
		}
	}

	private static final int ANIM_ID = 700;
	private static final int TEXT_ID = 869;

	private int imageFirst;
	private int dataFirst;
	private int rectId;
	private ShapeRenderer g;

	@Before
	public void setUp() throws Exception {
		imageFirst = codeTable[0];
		dataFirst = kerningTable[0];
		rectId = kerningTable[kerningTable.length - 2] + 1;
		GameView.activity = Robolectric.buildActivity(PackActivity.class).setup().get();
		File apk = File.createTempFile("pack", ".apk");
		apk.deleteOnExit();
		writePack(apk);
		AssetManager pack = AssetManager.class.getConstructor().newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(pack, apk.getAbsolutePath());
		PackActivity.pack = pack;

		ColorUtil.init();
		AssetStore.init();
		AssetStore.selectFolder(false);
		RenderUtil.offsetX = 0;
		RenderUtil.offsetY = 0;
		RenderUtil.screenWidth = 1024;
		RenderUtil.screenHeight = 600;
		g = ShapeRenderer.create(new NullGL());
		NullGL.drawCalls = 0;
	}

	@Test
	public void animationIsLoadedWithItsImageAndDrawn() {
		int handle = ResourceCache.load(ANIM_ID, -1, 3, null);
		byte[] anim = (byte[]) ResourceCache.entries[handle];
		// Both references now carry the handles of the loaded image and rectangle table.
		int imageHandle = RenderUtil.readShort(anim, 4);
		int rectHandle = RenderUtil.readShort(anim, 8);
		assertTrue(ResourceCache.entries[imageHandle] instanceof ColorUtil);
		assertEquals(6, ((byte[]) ResourceCache.entries[rectHandle])[3 + 2] & 0xFF);
		// A second user gets the same handle.
		assertEquals(handle, ResourceCache.load(ANIM_ID, -1, 3, null));

		RenderUtil.drawSpriteFrames(g, 100, 50, 0, 0, 0, anim);
		assertEquals(1, NullGL.drawCalls);
		assertEquals(100 + 4, RenderUtil.minX);
		assertEquals(12, RenderUtil.boundsWidth);

		ResourceCache.release(handle, 3);
		assertTrue(ResourceCache.isValid(handle));
		ResourceCache.release(handle, 3);
		// The last release frees the animation and the image it referenced.
		assertTrue(!ResourceCache.isValid(handle));
		assertTrue(!ResourceCache.isValid(imageHandle));
	}

	@Test
	public void textLineIsLoadedAndDrawn() {
		TextRenderer.init();
		TextRenderer.loadResources();
		// lastKeyCode still holds its start value here.
		GameView.lastKeyCode = -1;
		TextRenderer.loadLines();
		assertTrue(TextRenderer.selectLines(TEXT_ID));
		assertEquals("Hello world", TextRenderer.getLine(1));

		TextRenderer.reset();
		int rows = TextRenderer.drawLines(null, 1, 0, 0, 0, 1 << 24, 0);
		assertEquals(1, rows);
		int endY = TextRenderer.drawLines(g, 1, 10, 20, 0, 1 << 24, 0);
		// Ten visible glyphs; the space only advances.
		assertEquals(10, NullGL.drawCalls);
		assertNotEquals(20, endY);
	}

	// ---- the asset pack ----

	private void writePack(File apk) throws Exception {
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		// Header records: first id and block type, sorted, closed by a sentinel.
		ByteArrayOutputStream h = new ByteArrayOutputStream();
		int[][] records = { { imageFirst, 'i' }, { dataFirst, 'd' }, { ANIM_ID, 'a' }, { TEXT_ID, 't' }, { 0xFFFF, 'z' } };
		for (int[] r : records) {
			h.write(r[0] & 0xFF);
			h.write(r[0] >> 8);
			h.write(r[1]);
		}
		// count + 1 offsets span the records, and the lookup walks count + 1 of them
		ByteArrayOutputStream index = new ByteArrayOutputStream();
		writeInt(index, records.length - 1);
		for (int i = 0; i < records.length; i++) {
			writeInt(index, 16 + i * 3);
		}
		index.write(h.toByteArray(), 0, h.size());
		put(zip, "assets/h", index.toByteArray());

		byte[] png = png();
		byte[][] images = new byte[codeTable.length / 2][];
		for (int i = 0; i < images.length; i++) {
			images[i] = imageEntry(png);
		}
		put(zip, "assets/high/i.png", container(images, images.length));

		byte[] font = font();
		byte[][] data = new byte[kerningTable.length / 2 + 1][];
		for (int i = 0; i < data.length - 1; i++) {
			data[i] = font;
		}
		// Rectangle table: 4-byte entries of half-size u8 values from offset 3; entry 0 is 6x4 at (2,0).
		data[data.length - 1] = new byte[] { 0, 0, 0, 2, 0, 6, 4 };
		put(zip, "assets/d", container(data, data.length));

		put(zip, "assets/a", container(new byte[][] { animation() }, 1));

		StringBuilder text = new StringBuilder("name;EN\r\n");
		for (int i = 0; i < fontTableA.length / 5; i++) {
			text.append("T").append(i).append(";Title\u00B6Hello world\r\n");
		}
		byte[] utf16 = text.toString().getBytes(Charset.forName("UTF-16LE"));
		put(zip, "assets/t", container(new byte[][] { utf16 }, 1));
		zip.close();
	}

	/** A container: u32 count, count + 1 u32 offsets, then the entries back to back. */
	private static byte[] container(byte[][] entries, int count) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeInt(out, count);
		int offset = 16;
		writeInt(out, offset);
		for (int i = 0; i < count; i++) {
			offset += entries[i].length;
			writeInt(out, offset);
		}
		for (int i = 0; i < entries.length; i++) {
			out.write(entries[i], 0, entries[i].length);
		}
		return out.toByteArray();
	}

	/** An image entry: one chunk in slot 0. */
	private static byte[] imageEntry(byte[] png) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeInt(out, 1);
		writeInt(out, 1);
		writeInt(out, 0);
		writeInt(out, png.length);
		out.write(png, 0, png.length);
		return out.toByteArray();
	}

	/** Font data with a 4-byte prefix: every char from 0 uses one 4x6 glyph advancing 5. */
	private static byte[] font() {
		byte[] f = new byte[4 + 16393 + 24];
		int base = 4;
		f[base + 4] = 8;
		f[base + 5] = 1;
		f[base + 6] = 2;
		f[base + 8] = 8;
		int rec = base + 16393;
		f[rec + 2] = 4;
		f[rec + 4] = 6;
		f[rec + 14] = 5;
		return f;
	}

	/**
	 * Two references (the font image and the rectangle table), one sequence of one frame with one
	 * part at (4, 0) on layer 0.
	 */
	private byte[] animation() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeShort(out, 2);
		writeShort(out, imageFirst);
		writeShort(out, 0);
		writeShort(out, rectId);
		writeShort(out, 0);
		// sequence header at 10: no loop, one frame at +6
		out.write(0);
		out.write(1);
		writeShort(out, 6);
		writeShort(out, 0);
		// frame at 16: one part, no rectangles or anchors
		out.write(0);
		out.write(1);
		out.write(0);
		out.write(0);
		writeShort(out, 2);
		writeShort(out, 6);
		out.write(0);
		writeShort(out, 4);
		writeShort(out, 0);
		out.write(0);
		out.write(0);
		return out.toByteArray();
	}

	private static byte[] png() throws Exception {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void put(ZipOutputStream zip, String name, byte[] data) throws Exception {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(data);
		zip.closeEntry();
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		writeShort(out, v & 0xFFFF);
		writeShort(out, v >>> 16);
	}

	private static void writeShort(ByteArrayOutputStream out, int v) {
		out.write(v & 0xFF);
		out.write((v >> 8) & 0xFF);
	}
}
