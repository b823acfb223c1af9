/*
 * Draws flat rectangles, corner-colored rectangles and a rectangle outline of lines through OpenGL
 * ES 1.0 client arrays. Vertex, index and color data live in static arrays copied into direct
 * buffers; initBuffers allocates them once and every draw refills them, so initBuffers must run
 * first, and after release the draw methods fail until it runs again. An instance only carries the
 * GL10 handle. Each draw turns texturing off, replaces the top of the current matrix stack with
 * the matrix below it, draws indexed elements and turns texturing back on.
 */
package com.VelmeTec.shape;

import com.VelmeTec.ColorUtil;
import com.VelmeTec.gl.GlUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class ShapeRenderer {
    /**
     * Last ARGB color set through setColor or fillRectWithAlpha; initBuffers sets it to -1, which
     * is 0xFFFFFFFF.
     */
    public static int color;
    private static short[] rectVertices;
    private static ShortBuffer rectVertexBuffer;
    private static short[] outlineVertices;
    private static ShortBuffer outlineVertexBuffer;
    private static short[] arcVertices;
    private static ShortBuffer arcVertexBuffer;
    private static short[] circleVertices;
    private static ShortBuffer circleVertexBuffer;
    private static ByteBuffer rectIndexBuffer;
    private static byte[] rectIndices;
    private static ByteBuffer outlineIndexBuffer;
    private static byte[] outlineIndices;
    private static int[] colorArray;
    private static byte[] colorBytes;
    private static ByteBuffer colorByteBuffer;
    private static byte[] circleIndices;
    private static ByteBuffer circleIndexBuffer;
    public GL10 gl;

    private ShapeRenderer(GL10 gl10) {
        this.gl = gl10;
    }

    public static ShapeRenderer create(GL10 gl10) {
        return new ShapeRenderer(gl10);
    }

    public static void initBuffers() {
        color = -1;
        colorArray = new int[4];
        // The six quad indices and eight outline indices are fixed here and never rewritten; each
        // index buffer is a direct native-order byte buffer rewound to 0, built the same way as
        // GlUtil.createShortBuffer.
        rectIndices = new byte[6];
        rectIndices[0] = 0;
        rectIndices[1] = 1;
        rectIndices[2] = 2;
        rectIndices[3] = 2;
        rectIndices[4] = 3;
        rectIndices[5] = 0;
        ByteBuffer rectBuffer = ByteBuffer.allocateDirect(rectIndices.length * 1);
        rectBuffer.order(ByteOrder.nativeOrder());
        rectBuffer.put(rectIndices);
        rectBuffer.position(0);
        rectIndexBuffer = rectBuffer;
        rectVertices = new short[8];
        rectVertexBuffer = GlUtil.createShortBuffer(rectVertices);
        circleVertices = new short[720];
        circleVertexBuffer = GlUtil.createShortBuffer(circleVertices);
        arcVertices = new short[352];
        arcVertexBuffer = GlUtil.createShortBuffer(arcVertices);
        outlineVertices = new short[16];
        outlineVertexBuffer = GlUtil.createShortBuffer(outlineVertices);
        // Sixteen bytes hold four RGBA corner colors for glColorPointer.
        colorBytes = new byte[16];
        ByteBuffer colorBuffer = ByteBuffer.allocateDirect(colorBytes.length * 1);
        colorBuffer.order(ByteOrder.nativeOrder());
        colorBuffer.put(colorBytes);
        colorBuffer.position(0);
        colorByteBuffer = colorBuffer;
        circleIndices = new byte[704];
        ByteBuffer circleBuffer = ByteBuffer.allocateDirect(circleIndices.length * 1);
        circleBuffer.order(ByteOrder.nativeOrder());
        circleBuffer.put(circleIndices);
        circleBuffer.position(0);
        circleIndexBuffer = circleBuffer;
        outlineIndices = new byte[8];
        outlineIndices[0] = 0;
        outlineIndices[1] = 1;
        outlineIndices[2] = 2;
        outlineIndices[3] = 3;
        outlineIndices[4] = 4;
        outlineIndices[5] = 5;
        outlineIndices[6] = 6;
        outlineIndices[7] = 7;
        ByteBuffer outlineBuffer = ByteBuffer.allocateDirect(outlineIndices.length * 1);
        outlineBuffer.order(ByteOrder.nativeOrder());
        outlineBuffer.put(outlineIndices);
        outlineBuffer.position(0);
        outlineIndexBuffer = outlineBuffer;
    }

    // Converts the ARGB color to 16.16 fixed-point components for glColor4x.
    public static void setColor(ShapeRenderer shapeRenderer, int argb) {
        color = argb;
        // E.g. 0x80FF0000 gives red 0xFF00 (about 1.0), alpha 0x8000 (0.5), and green and blue 0.
        shapeRenderer.gl.glColor4x((argb >> 8) & 0xff00, argb & 0xff00, (argb << 8) & 0xff00, (argb >> 16) & 0xff00);
    }

    public static void drawBar(ShapeRenderer shapeRenderer, int x, int y, int width) {
        GL10 gl10 = shapeRenderer.gl;
        // Eight vertices form four GL_LINES pairs that trace a box 10 units tall: for x = 10, y =
        // 20, width = 50 the segments are (10,20)-(10,30), (10,30)-(60,30), (60,30)-(60,20) and
        // (60,20)-(10,20).
        outlineVertices[0] = (short) x;
        outlineVertices[1] = (short) y;
        outlineVertices[2] = (short) x;
        outlineVertices[3] = (short) (y + 10);
        outlineVertices[4] = outlineVertices[2];
        outlineVertices[5] = outlineVertices[3];
        outlineVertices[6] = (short) (x + width);
        outlineVertices[7] = (short) (y + 10);
        outlineVertices[8] = outlineVertices[6];
        outlineVertices[9] = outlineVertices[7];
        outlineVertices[10] = (short) (x + width);
        outlineVertices[11] = (short) y;
        outlineVertices[12] = outlineVertices[10];
        outlineVertices[13] = outlineVertices[11];
        outlineVertices[14] = outlineVertices[0];
        outlineVertices[15] = outlineVertices[1];
        // put writes from position 0 because the previous draw rewound the buffer; rewinding again
        // lets GL read all 16 shorts.
        outlineVertexBuffer.put(outlineVertices);
        outlineVertexBuffer.position(0);
        // Texturing is switched off so the flat color shows, and re-enabled at the end.
        gl10.glDisable(GL10.GL_TEXTURE_2D);
        gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // Popping and then pushing discards any transforms applied since the caller's last push,
        // so the stack needs at least two entries here.
        shapeRenderer.gl.glPopMatrix();
        shapeRenderer.gl.glPushMatrix();
        // Two shorts per vertex; indices are unsigned bytes.
        gl10.glVertexPointer(2, GL10.GL_SHORT, 0, outlineVertexBuffer);
        outlineIndexBuffer.put(outlineIndices);
        outlineIndexBuffer.position(0);
        gl10.glDrawElements(GL10.GL_LINES, outlineIndices.length, GL10.GL_UNSIGNED_BYTE, outlineIndexBuffer);
        gl10.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl10.glEnable(GL10.GL_TEXTURE_2D);
    }

    public static void fillRect(ShapeRenderer shapeRenderer, int x, int y, int width, int height) {
        GL10 gl10 = shapeRenderer.gl;
        // Corners run (x,y), (x,y+height), (x+width,y+height), (x+width,y); the short casts keep
        // only the low 16 bits, so coordinates past 32767 wrap.
        rectVertices[0] = (short) x;
        rectVertices[1] = (short) y;
        rectVertices[2] = (short) x;
        rectVertices[3] = (short) (y + height);
        rectVertices[4] = (short) (x + width);
        rectVertices[5] = (short) (y + height);
        rectVertices[6] = (short) (x + width);
        rectVertices[7] = (short) y;
        rectVertexBuffer.put(rectVertices);
        rectVertexBuffer.position(0);
        gl10.glDisable(GL10.GL_TEXTURE_2D);
        gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        shapeRenderer.gl.glPopMatrix();
        shapeRenderer.gl.glPushMatrix();
        gl10.glVertexPointer(2, GL10.GL_SHORT, 0, rectVertexBuffer);
        rectIndexBuffer.put(rectIndices);
        rectIndexBuffer.position(0);
        // GL_TRIANGLE_FAN draws the same two triangles as the fan from vertex 0.
        gl10.glDrawElements(GL10.GL_TRIANGLE_FAN, rectIndices.length, GL10.GL_UNSIGNED_BYTE, rectIndexBuffer);
        gl10.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl10.glEnable(GL10.GL_TEXTURE_2D);
    }

    /**
     * Draws with color rgb at the given alpha, then restores the previous color both in the field and in
     * the GL state.
     */
    public static void fillRectWithAlpha(ShapeRenderer shapeRenderer, int x, int y, int width, int height, int rgb, int alpha) {
        int previousColor = color;
        // alpha goes to the top byte and rgb's own top byte is masked off: alpha 0x40 with rgb
        // 0xFF123456 gives 0x40123456; only the low 8 bits of alpha survive the shift.
        int alphaColor = (alpha << 24) | (0xffffff & rgb);
        color = alphaColor;
        shapeRenderer.gl.glColor4x((alphaColor >> 8) & 0xff00, alphaColor & 0xff00, (alphaColor << 8) & 0xff00, (alphaColor >> 16) & 0xff00);
        // fillRect sets no color of its own, so it draws with the color just sent.
        fillRect(shapeRenderer, x, y, width, height);
        color = previousColor;
        shapeRenderer.gl.glColor4x((previousColor >> 8) & 0xff00, previousColor & 0xff00, (previousColor << 8) & 0xff00, (previousColor >> 16) & 0xff00);
    }

    public static void fillRectVertexColors(ShapeRenderer shapeRenderer, int x, int y, int width, int height, int topLeftColor, int bottomLeftColor, int bottomRightColor, int topRightColor) {
        GL10 gl10 = shapeRenderer.gl;
        rectVertices[0] = (short) x;
        rectVertices[1] = (short) y;
        rectVertices[2] = (short) x;
        rectVertices[3] = (short) (y + height);
        rectVertices[4] = (short) (x + width);
        rectVertices[5] = (short) (y + height);
        rectVertices[6] = (short) (x + width);
        rectVertices[7] = (short) y;
        // One RGBA color per corner, in the same corner order as the vertices.
        ColorUtil.writeColor(colorBytes, 0, topLeftColor);
        ColorUtil.writeColor(colorBytes, 1, bottomLeftColor);
        ColorUtil.writeColor(colorBytes, 2, bottomRightColor);
        ColorUtil.writeColor(colorBytes, 3, topRightColor);
        rectVertexBuffer.put(rectVertices);
        rectVertexBuffer.position(0);
        colorByteBuffer.put(colorBytes);
        colorByteBuffer.position(0);
        gl10.glDisable(GL10.GL_TEXTURE_2D);
        gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // The color array supplies the corner colors for this draw only; it is turned off again
        // afterwards so later flat draws do not read colorByteBuffer.
        gl10.glEnableClientState(GL10.GL_COLOR_ARRAY);
        shapeRenderer.gl.glPopMatrix();
        shapeRenderer.gl.glPushMatrix();
        gl10.glVertexPointer(2, GL10.GL_SHORT, 0, rectVertexBuffer);
        gl10.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, colorByteBuffer);
        rectIndexBuffer.put(rectIndices);
        rectIndexBuffer.position(0);
        gl10.glDrawElements(GL10.GL_TRIANGLE_FAN, rectIndices.length, GL10.GL_UNSIGNED_BYTE, rectIndexBuffer);
        gl10.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl10.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl10.glEnable(GL10.GL_TEXTURE_2D);
    }

    public static void release() {
        // Nulls every static buffer and array, so a draw called afterwards throws
        // NullPointerException until initBuffers runs again; color and each instance's gl are left
        // as they are.
        colorArray = null;
        outlineVertices = null;
        rectVertices = null;
        circleVertices = null;
        arcVertices = null;
        circleVertexBuffer = null;
        outlineVertexBuffer = null;
        rectVertexBuffer = null;
        rectIndices = null;
        rectIndexBuffer = null;
        outlineIndices = null;
        outlineIndexBuffer = null;
        colorBytes = null;
        colorByteBuffer = null;
        arcVertexBuffer = null;
        circleIndices = null;
        circleIndexBuffer = null;
    }
}
