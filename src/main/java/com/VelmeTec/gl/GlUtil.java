/*
 * Holds the current GL10 handle and its lowercased renderer name as static state, and builds
 * direct short buffers for vertex data. initialize prepares ShapeRenderer's shared buffers and
 * ColorUtil, and setContext must run with a live GL handle before rendererMatches is used.
 */
package com.VelmeTec.gl;

import com.VelmeTec.ColorUtil;
import com.VelmeTec.shape.ShapeRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class GlUtil {
    public static GL10 gl;
    protected static float zOffset;
    private static String renderer;

    public static ShortBuffer createShortBuffer(short[] data) {
        // Two bytes per short in native byte order, since GL reads the buffer directly; the
        // position is rewound so reads start at element 0.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(data.length * 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
        shortBuffer.put(data);
        shortBuffer.position(0);
        return shortBuffer;
    }

    public static void initialize() {
        ShapeRenderer.initBuffers();
        zOffset = -5.0f;
        ColorUtil.init();
    }

    public static void setContext(ShapeRenderer shapeRenderer) {
        if (shapeRenderer != null) {
            gl = shapeRenderer.gl;
        } else {
            gl = null;
        }
        if (gl == null) {
            renderer = null;
        } else {
            // Lowercased once here so that rendererMatches compares without regard to case.
            renderer = gl.glGetString(GL10.GL_RENDERER).toLowerCase();
        }
    }

    public static boolean rendererMatches(String str) {
        return renderer.startsWith(str.toLowerCase());
    }

    public static void release() {
        gl = null;
        renderer = null;
    }

    public static void resetZOffset() {
        zOffset = -5.0f;
    }

    public static String getRenderer() {
        return renderer;
    }
}
