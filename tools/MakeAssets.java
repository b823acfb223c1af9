import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Writes the plain placeholder assets into src/main/assets in the formats AssetStore, ResourceCache,
 * SpriteAnimator, LayoutEngine and TextRenderer read. Resource ids are the indices of
 * AssetNames.resourceFiles. Run from the project folder: java tools/MakeAssets.java
 */
public class MakeAssets {

	static final String OUT = "src/main/assets/";
	static List<String> names = new ArrayList<>();
	/** Sequences 0..1964: 1964 is the highest index the code asks for (TutorialScreen, TurnScene). */
	static final int SEQUENCES = 1965;
	static final int CELLS = 16;
	/**
	 * The popup sequence 1964 has 35 frames of 8 parts: TurnScene places control k on box k, and
	 * the boxes stand in a row.
	 */
	static final int MENU_FRAMES = 35;
	static final int MENU_PARTS = 8;
	static final int[][] MENU_BOXES = new int[MENU_PARTS][];

	static {
		for (int p = 0; p < MENU_PARTS; p++) MENU_BOXES[p] = new int[] {-448 + p * 112, -64, 112, 64};
	}
	static final int FRAME_TICKS = 4;

	/**
	 * The sequence of the board's fighters and paparazzi (ActorTables, AnimationTables): it holds
	 * the boxes the level's hit tests read (SpriteAnimator.transform), so it runs on over the five
	 * headers after it, which nothing asks for, and its frame has a box (fetchTransform).
	 */
	static final int BODY = 1950;

	/** Frames of the sequences the code steps through: SlotPanel's board (7, frames 0-3) and slots (232, 0-12). */
	static int framesOf(int sequence) {
		return sequence == 7 ? 4 : sequence == 232 ? 16 : sequence == PANELS ? PANEL_BOXES.length : 1;
	}

	/**
	 * Team selection (UnitMenu) lays out on the boxes of sequence 1659: frame 0 the unit panel
	 * (drawn at 165,380), frame 1 the team slots (512,90), frame 2 the unit's panel (525,350);
	 * frames 3 and 4 are backgrounds. A box is x, y, width, height from the panel's origin; the
	 * index is the one UnitMenu fetches, and the buttons' boxes keep apart.
	 */
	static final int PANELS = 1659;
	static final int[][][] PANEL_BOXES = new int[5][20][4];

	static {
		int[][] units = PANEL_BOXES[0];
		units[0] = new int[] {-160, -330, 320, 480};
		units[1] = new int[] {-150, -330, 300, 30};
		units[2] = new int[] {-150, -290, 300, 30};
		for (int i = 0; i < 12; i++) units[i + 5] = new int[] {-128 + i % 4 * 64, -250 + i / 4 * 72, 64, 64};
		units[17] = new int[] {-150, 20, 64, 64};
		units[18] = new int[] {-32, 40, 64, 64};
		units[19] = new int[] {40, 40, 100, 30};
		int[][] team = PANEL_BOXES[1];
		team[0] = new int[] {-160, -32, 320, 64};
		for (int i = 0; i < 3; i++) team[i + 1] = new int[] {-128 + i * 96, -16, 64, 64};
		int[][] unit = PANEL_BOXES[2];
		unit[0] = new int[] {0, -250, 460, 350};
		unit[1] = new int[] {0, -250, 460, 30};
		unit[5] = new int[] {20, -190, 64, 64};
		for (int i = 0; i < 3; i++) {
			unit[i + 6] = new int[] {120, -200 + i * 30, 100, 24};
			unit[i + 9] = new int[] {230, -196 + i * 30, 128, 16};
		}
		unit[12] = new int[] {380, -120, 60, 24};
		unit[13] = new int[] {360, -40, 64, 64};
		unit[14] = new int[] {20, -20, 300, 24};
		unit[15] = new int[] {20, 10, 300, 60};
		unit[16] = new int[] {20, 80, 300, 24};
	}

	public static void main(String[] args) throws Exception {
		String src = new String(Files.readAllBytes(Paths.get("src/main/java/com/Game/_Android/tables/AssetNames.java")), StandardCharsets.UTF_8);
		int at = src.indexOf("resourceFiles = new String[]");
		String list = src.substring(at, src.indexOf("};", at));
		Matcher m = Pattern.compile("\"([^\"]+)\"").matcher(list);
		while (m.find()) {
			names.add(m.group(1));
		}
		new File(OUT + "high").mkdirs();
		new File(OUT + "low").mkdirs();

		// The index: one record (first id, type) per block of ids that share a container, then a
		// record past the last id so findEntry never runs off the records.
		ByteArrayOutputStream index = new ByteArrayOutputStream();
		int count = 0;
		char last = 0;
		List<List<byte[]>> blocks = new ArrayList<>();
		List<Character> types = new ArrayList<>();
		List<byte[]> low = new ArrayList<>();
		for (int id = 0; id < names.size(); id++) {
			char type = typeOf(names.get(id));
			if (type != last) {
				index.write(id & 0xff);
				index.write(id >> 8);
				index.write(type);
				count++;
				last = type;
				blocks.add(new ArrayList<byte[]>());
				types.add(type);
			}
			blocks.get(blocks.size() - 1).add(entry(id, false));
			if (type == 'i') {
				low.add(entry(id, true));
			}
		}
		index.write(names.size() & 0xff);
		index.write(names.size() >> 8);
		index.write('x');
		// findEntry reads as many records as the container has offsets (count + 1).
		List<byte[]> records = new ArrayList<>();
		byte[] all = index.toByteArray();
		for (int i = 0; i < count; i++) {
			records.add(new byte[] {all[i * 3], all[i * 3 + 1], all[i * 3 + 2]});
		}
		records.set(count - 1, concat(records.get(count - 1), new byte[] {all[count * 3], all[count * 3 + 1], all[count * 3 + 2]}));
		write("h", container(records));
		for (int b = 0; b < blocks.size(); b++) {
			char type = types.get(b);
			if (type == 'i') {
				write("high/i.png", container(blocks.get(b)));
				write("low/i.png", container(low));
			} else if (type != 't') {
				write("" + type, container(blocks.get(b)));
			}
		}
		write("t", texts());
	}

	static char typeOf(String name) {
		if (name.endsWith(".png")) return 'i';
		if (name.endsWith(".str")) return 't';
		return Character.toLowerCase(name.charAt(0));
	}

	static byte[] entry(int id, boolean lowRes) throws IOException {
		String name = names.get(id);
		if (name.endsWith(".png")) return imageEntry(name, lowRes);
		if (name.endsWith(".anl")) return animation(name);
		if (name.endsWith(".lay")) return tileMap();
		if (name.endsWith(".lm")) return layout(name);
		if (name.startsWith("D_Font_")) return concat(new byte[4], fontData(fontIndex(name)));
		if (name.endsWith(".bin")) return rectTable();
		return new byte[64];
	}

	/** A container: LE count, count+1 LE offsets, then the entries back to back. */
	static byte[] container(List<byte[]> entries) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int n = entries.size();
		le32(out, n);
		int off = 0;
		le32(out, off);
		for (byte[] e : entries) {
			off += e.length;
			le32(out, off);
		}
		for (byte[] e : entries) out.write(e, 0, e.length);
		return out.toByteArray();
	}

	/** Image pack entry: chunk count 1, flag word (slot 0), chunk bounds, then the PNG. */
	static byte[] imageEntry(String name, boolean lowRes) throws IOException {
		byte[] png = name.startsWith("S_Font_") ? fontImage(fontIndex(name), lowRes) : solidCells(name, lowRes);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		le32(out, 1);
		le32(out, 1);
		le32(out, 0);
		le32(out, png.length);
		out.write(png, 0, png.length);
		return out.toByteArray();
	}

	/** A 4x4 grid of 64x64 cells, each a solid shade of the hue the name picks; a rect-table entry k is cell k % 16. */
	static byte[] solidCells(String name, boolean lowRes) throws IOException {
		int size = name.startsWith("B_") ? 256 : 64;
		int cell = lowRes ? size / 2 : size;
		BufferedImage img = new BufferedImage(cell * 4, cell * 4, BufferedImage.TYPE_INT_ARGB);
		float hue = (name.hashCode() & 0xffff) / 65536f;
		Graphics2D g = img.createGraphics();
		for (int k = 0; k < CELLS; k++) {
			g.setColor(Color.getHSBColor(hue, 0.75f, 0.35f + 0.04f * k));
			g.fillRect((k % 4) * cell, (k / 4) * cell, cell, cell);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** Rectangle table: 3 header bytes (byte 1 bit 4 clear: u8 entries), then 256 entries of x, y, w, h stored halved. */
	static byte[] rectTable() {
		byte[] t = new byte[3 + 256 * 4];
		for (int k = 0; k < 256; k++) {
			int c = k % CELLS;
			t[3 + k * 4] = (byte) ((c % 4) * 32);
			t[3 + k * 4 + 1] = (byte) ((c / 4) * 32);
			t[3 + k * 4 + 2] = 32;
			t[3 + k * 4 + 3] = 32;
		}
		return t;
	}

	static int idOf(String name) {
		return names.indexOf(name);
	}

	/** The image an animation draws: S_<stem>_Stand, else the first S_<stem>..., else S_Square. */
	static String imageFor(String anim) {
		String stem = anim.substring(2, anim.indexOf('.'));
		if (names.contains("S_" + stem + "_Stand.png")) return "S_" + stem + "_Stand.png";
		for (String n : names) {
			if (n.startsWith("S_" + stem) && n.endsWith(".png") && names.contains("D_" + n.substring(2, n.length() - 4) + ".bin")) return n;
		}
		return "S_Square.png";
	}

	/**
	 * Animation: two references (the image, its rectangle table; ResourceCache writes their handles
	 * at +2), SEQUENCES 4-byte sequence headers (one-frame ones hold, the popup one loops), then
	 * CELLS frames of one part, one rectangle and one anchor; sequence s shows cell s % CELLS, so
	 * states look apart. A sequence's frame offsets run on over the headers after it, so only a few
	 * have more than one frame (framesOf); the last one, the popup sequence, holds a row of parts,
	 * and the panels' sequence (PANELS) their boxes.
	 */
	static byte[] animation(String name) {
		String image = imageFor(name);
		String table = "D_" + image.substring(2, image.length() - 4) + ".bin";
		if (!names.contains(table)) table = "D_Square.bin";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		le16(out, 2);
		le16(out, idOf(image));
		le16(out, 0);
		le16(out, idOf(table));
		le16(out, 0);
		int headers = out.size();
		int frames = headers + SEQUENCES * 4 + (MENU_FRAMES - 1) * 2;
		int frameSize = 4 + 11 + 9 + 5 + 4;
		int menuFrames = frames + CELLS * frameSize;
		int menuSize = 4 + MENU_PARTS * 11 + MENU_PARTS * 9 + 5 + 4;
		int panelFrames = menuFrames + MENU_FRAMES * menuSize;
		int panelSize = 4 + 11 + PANEL_BOXES[0].length * 9 + 5 + 4;
		int bodyFrame = panelFrames + PANEL_BOXES.length * panelSize;
		int covered = 0;
		for (int s = 0; s < SEQUENCES; s++) {
			int pos = headers + s * 4;
			// the frame offsets of a longer sequence run on over the headers after it
			if (pos < covered) continue;
			int count = s < SEQUENCES - 1 ? framesOf(s) : MENU_FRAMES;
			// a one-frame sequence holds its frame (flag 0), so states that wait for their
			// animation to end (SpriteAnimator.isSteady: a paparazzo's entry, ...) go on
			out.write(s == BODY ? 6 : count == 1 ? 0 : 1);
			out.write(count);
			for (int f = 0; f < count; f++) {
				le16(out, s == PANELS ? panelFrames + f * panelSize - pos : s == BODY ? bodyFrame - pos
						: s < SEQUENCES - 1 ? frames + ((s + f) % CELLS) * frameSize - pos : menuFrames + f * menuSize - pos);
			}
			if (s == BODY) {
				// no skip, then the body box (flag 2) and the reach box (flag 4): flags, x, y, half
				// width, half height
				le16(out, 0);
				for (int half : new int[] {32, 24}) {
					out.write(0);
					le16(out, -half);
					le16(out, -64);
					le16(out, half);
					le16(out, 32);
				}
			}
			covered = Math.max(pos + 2 + count * 2, out.size());
			// pads the last header a table leaves half written
			while (out.size() < ((covered - headers + 3) & ~3) + headers && s < SEQUENCES - 1) out.write(0);
			covered = out.size();
		}
		for (int f = 0; f < CELLS; f++) frame(out, 1, f, null);
		for (int f = 0; f < MENU_FRAMES; f++) frame(out, MENU_PARTS, f, MENU_BOXES);
		for (int f = 0; f < PANEL_BOXES.length; f++) frame(out, 1, f, PANEL_BOXES[f]);
		frame(out, 1, BODY % CELLS, new int[][] {{-32, -64, 64, 64}});
		return out.toByteArray();
	}

	/**
	 * A frame of parts side by side (part p shows cell first + p), one rectangle (or the boxes
	 * given, which flag 4 lets fetchTransform read), one anchor and a duration word of FRAME_TICKS,
	 * so a sequence that holds its frame ends after that many ticks (a press shows for them, then
	 * SequenceSprite lets it go).
	 */
	static void frame(ByteArrayOutputStream out, int parts, int first, int[][] boxes) {
		out.write(boxes == null ? 2 : 6);
		out.write(parts);
		out.write(boxes == null ? 1 : boxes.length);
		out.write(1);
		for (int p = 0; p < parts; p++) {
			// part: image ref, rect-table ref, flags, x, y, cell, layer
			le16(out, 2);
			le16(out, 6);
			out.write(0);
			le16(out, -32 * parts + p * 64);
			le16(out, -64);
			out.write((first + p) % CELLS);
			out.write(0);
		}
		// rectangle: flags, x, y, half width, half height
		for (int[] box : boxes == null ? new int[][] {{-32 * parts, -64, 64 * parts, 64}} : boxes) {
			out.write(0);
			le16(out, box[0]);
			le16(out, box[1]);
			le16(out, box[2] / 2);
			le16(out, box[3] / 2);
		}
		// anchor: flags, x, y
		out.write(0);
		le16(out, 0);
		le16(out, -32);
		// duration: ticks, the tick isLastFrame reports (the frame's event: a hit, a shot, a
		// beam; the count starts at 1), x and y steps
		out.write(FRAME_TICKS);
		out.write(2);
		out.write(0);
		out.write(0);
	}

	/** PLAY tile map: 16 x 10 tiles of 64 pixels, no extra bits. */
	static byte[] tileMap() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		le32(out, 1347174745);
		le32(out, 0);
		out.write(16);
		out.write(10);
		out.write(0);
		out.write(0);
		le16(out, 64);
		le16(out, 64);
		out.write(0);
		for (int i = 0; i < 16 * 10; i++) out.write(0);
		return out.toByteArray();
	}

	/** Layout map: header, one LAYR block over the zone's tile map and background, END. */
	static byte[] layout(String name) {
		String zone = name.substring(0, 6).replace('Z', 'W');
		String map = null;
		for (String n : names) {
			if (n.startsWith(zone) && n.endsWith(".lay") && map == null) map = n;
		}
		if (map == null) map = "W_0_0_Menu_Title.lay";
		String stem = name.substring(6, name.indexOf('.'));
		String background = "B_Menu_Title.png";
		for (String n : names) {
			if (n.startsWith("B_") && stem.toLowerCase().startsWith(n.substring(2, n.indexOf('_', 2) > 0 ? n.indexOf('_', 2) : n.length() - 4).toLowerCase())) {
				background = n;
				break;
			}
			if (n.startsWith("B_") && n.substring(2, n.length() - 4).equalsIgnoreCase(stem)) {
				background = n;
				break;
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		le32(out, 1280920903);
		le32(out, 0);
		out.write(0);
		out.write(1);
		out.write(0);
		le32(out, 1279351122);
		le32(out, 8 + 1 + 2 + 1 + 2 + 2 + 1);
		out.write(0);
		le16(out, idOf(map));
		out.write(idOf(background));
		le16(out, 0);
		le16(out, 0);
		out.write(0);
		le32(out, 1162757152);
		le32(out, 8);
		return out.toByteArray();
	}

	static int fontIndex(String name) {
		int k = 0;
		String stem = name.substring(2, name.lastIndexOf('.'));
		for (String n : names) {
			if (n.startsWith("S_Font_")) {
				if (n.substring(2, n.lastIndexOf('.')).equals(stem)) return k;
				k++;
			}
		}
		return 0;
	}

	static int fontSize(int font) {
		return 18 + (font % 6) * 4;
	}

	static final int FIRST = 32;
	static final int LAST = 255;

	/** The glyph sheet of a font: chars 32..255 of the machine's DejaVu Sans, in rows of 16. */
	static BufferedImage glyphSheet(int font, int[][] boxes) {
		int px = fontSize(font);
		int cell = px * 3 / 2;
		BufferedImage img = new BufferedImage(cell * 16, cell * 14, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(new Font("DejaVu Sans", Font.PLAIN, px));
		g.setColor(Color.WHITE);
		FontMetrics fm = g.getFontMetrics();
		for (int ch = FIRST; ch <= LAST; ch++) {
			int k = ch - FIRST;
			int x = (k % 16) * cell;
			int y = (k / 16) * cell;
			g.drawString(String.valueOf((char) ch), x, y + fm.getAscent());
			boxes[ch] = new int[] {x, y, cell, fm.getHeight(), fm.charWidth(ch)};
		}
		g.dispose();
		return img;
	}

	static byte[] fontImage(int font, boolean lowRes) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(glyphSheet(font, new int[256][]), "png", out);
		return out.toByteArray();
	}

	/**
	 * Glyph data: u16 first char, header bytes 4 height, 5 spacing, 6 full width, 7 descent, 8
	 * line height; 4096 u32 record offsets from byte 9; records from 16393: w, h, u, v, x, y,
	 * advance at +2..+14, kerning count 0 at +20.
	 */
	static byte[] fontData(int font) {
		int[][] boxes = new int[256][];
		glyphSheet(font, boxes);
		int px = fontSize(font);
		int records = LAST - FIRST + 1;
		byte[] d = new byte[16393 + (records + 1) * 24];
		d[0] = 0;
		d[1] = 0;
		d[4] = (byte) boxes['A'][3];
		d[5] = 0;
		d[6] = (byte) boxes['W'][4];
		d[7] = (byte) (px / 4);
		d[8] = (byte) (boxes['A'][3] + 2);
		// chars without a glyph share the empty record at the end
		int empty = records * 24;
		for (int ch = 0; ch < 4096; ch++) {
			int rec = (ch >= FIRST && ch <= LAST) ? (ch - FIRST) * 24 : empty;
			put32(d, 9 + ch * 4, rec);
		}
		for (int ch = FIRST; ch <= LAST; ch++) {
			int r = 16393 + (ch - FIRST) * 24;
			int[] b = boxes[ch];
			put16(d, r + 2, b[4]);
			put16(d, r + 4, b[3]);
			put16(d, r + 6, b[0]);
			put16(d, r + 8, b[1]);
			put16(d, r + 10, 0);
			put16(d, r + 12, 0);
			put16(d, r + 14, b[4]);
		}
		return d;
	}

	/**
	 * Texts: a container whose data is UTF-16LE CRLF lines, a header line, then one line per text id
	 * (its entry): name;text per language, the strings of a text split by the pilcrow.
	 */
	static byte[] texts() {
		List<byte[]> lines = new ArrayList<>();
		StringBuilder sb = new StringBuilder("name;EN;FR;DE;ES;IT\r\n");
		for (String n : names) {
			if (!n.endsWith(".str")) continue;
			String topic = n.substring(n.indexOf("_D") + 1, n.lastIndexOf('.'));
			topic = topic.substring(topic.indexOf('_') + 1).replace('_', ' ');
			StringBuilder text = new StringBuilder();
			for (int k = 0; k < 128; k++) {
				if (k > 0) text.append('\u00b6');
				text.append(topic).append(' ').append(k);
			}
			sb.append(n.substring(0, n.lastIndexOf('.')));
			for (int lang = 0; lang < 5; lang++) sb.append(';').append(text);
			sb.append("\r\n");
			lines.add(sb.toString().getBytes(StandardCharsets.UTF_16LE));
			sb.setLength(0);
		}
		return container(lines);
	}

	static void put16(byte[] d, int at, int v) {
		d[at] = (byte) v;
		d[at + 1] = (byte) (v >> 8);
	}

	static void put32(byte[] d, int at, int v) {
		put16(d, at, v);
		put16(d, at + 2, v >> 16);
	}

	static void le16(ByteArrayOutputStream out, int v) {
		out.write(v & 0xff);
		out.write((v >> 8) & 0xff);
	}

	static void le32(ByteArrayOutputStream out, int v) {
		le16(out, v);
		le16(out, v >> 16);
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	static void write(String name, byte[] data) throws IOException {
		try (FileOutputStream out = new FileOutputStream(OUT + name)) {
			out.write(data);
		}
	}
}
