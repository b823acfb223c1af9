/*
 * Runs the GL frame loop for the game. onSurfaceCreated builds the ShapeRenderer, maps a logical
 * 1024×600 space (or the display's pixel size) onto the viewport, and queues deferred setup by
 * setting bit 0x20000000 in GameView.flags. Each onDrawFrame calls GameView.runFrame; its
 * updateFrame step does that setup once, after which frames clear the screen, ask the game view to
 * draw, and are paced to about 45 ms. The static fields are shared with GameView: touch handling
 * there divides by scaleX/scaleY to get logical coordinates.
 */
package com.VelmeTec;

import android.opengl.GLSurfaceView;
import android.view.Display;

import com.VelmeTec._social.twitter.TwitterAuthTask;
import com.VelmeTec.dialogs.ProgressDialogManager;
import com.VelmeTec.dialogs.RateDialog;
import com.VelmeTec.gl.GlUtil;
import com.VelmeTec.shape.ShapeRenderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer {

    /**
     * Logical drawing size: 1024×600 when useFixedScreen is set, otherwise the display's pixel
     * size.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float offsetX;
    public static float offsetY;
    public static float realWidth;
    public static float realHeight;
    /**
     * Display pixels per logical unit. Example: a 1280×800 display gives scaleX 1.25 and scaleY
     * about 1.333.
     */
    public static float scaleX;
    public static float scaleY;
    /**
     * lastFrameTime holds the end of the previous frame and stays 0 until the first frame after
     * onSurfaceCreated; frameStartTime holds the start of the current frame.
     */
    protected static long lastFrameTime;
    protected static long frameStartTime;
    public static ShapeRenderer glContext;
    private static int frameCounter;
    protected static boolean useFixedScreen = true;

    public static void releaseGl() {
        // Does nothing when there is no context, or while the setup queued by onSurfaceCreated
        // (bit 0x20000000) is still pending; updateFrame clears that bit before it calls here.
        if (glContext != null && (GameView.flags & 0x20000000) == 0) {
            GameView.pauseGame();

            ColorUtil.releaseTextures();
            GlUtil.release();
            TwitterAuthTask.dismissAuthDialog();
            RateDialog.cancelRateDialog();

            if (glContext != null) {
                glContext.gl = null;
            }
            glContext = null;
        }
    }

    /**
     * The scales come from the default display's size, not from the arguments, and the offsets are
     * always reset to 0.
     */
    public static void computeScale(int screenWidth, int screenHeight) {
        Display display = GameView.getActivity().getWindowManager().getDefaultDisplay();
        offsetX = 0.0f;
        offsetY = 0.0f;
        realWidth = display.getWidth();
        realHeight = display.getHeight();

        // Example: a 2048×1200 display gives scaleX and scaleY of 2.0.
        if (useFixedScreen) {
            scaleX = realWidth / 1024.0f;
            scaleY = realHeight / 600.0f;
        } else {
            scaleX = scaleY = 1.0f;
        }

        if (useFixedScreen) {
            GameRenderer.screenWidth = 1024;
            GameRenderer.screenHeight = 600;
        } else {
            GameRenderer.screenWidth = (int) realWidth;
            GameRenderer.screenHeight = (int) realHeight;
        }
    }

    /**
     * Runs the deferred work that onSurfaceCreated queues via 0x20000000 on the first frame after
     * it. Returns 1 to stop early, 4 once the activity has paused (stage 5 on), and 0 otherwise.
     */
    public static int updateFrame() {
        int result = 0;
        if ((GameView.flags & 0x20000000) != 0) {
            if ((GameView.flags & 0x8000000) != 0) {
                ProgressDialogManager.show();
            }

            // onSurfaceCreated sets 0x800000 on a fresh start but not when 0x10000000 marked a
            // reload. If onResumeTick sets 0x2000000, the method returns 1 while 0x20000000 is
            // still set.
            if ((GameView.flags & 0x800000) != 0) {
                GameView.instance.onResumeTick();
                if ((GameView.flags & 0x2000000) != 0) {
                    return 1;
                }
            }

            GameView.instance.onFrameDraw(GameView.drawMode);
            // Hides the progress dialog shown above once the first draw is done, and clears the
            // bit so this happens only once.
            if ((GameView.flags & 0x8000000) != 0) {
                GameView.flags &= ~0x8000000;
                ProgressDialogManager.hide();
            }

            DeviceInfo.collectGarbage();
            // After setup, bit 0x800000 is replaced by 0x8000.
            if ((GameView.flags & 0x800000) != 0) {
                GameView.flags = (GameView.flags | 0x8000) & ~0x800000;
            }

            GameView.flags &= ~0x20000000;
            if (GameView.lifecycleStage >= 5) {
                releaseGl();
                result = 4;
            }
        }

        return result;
    }

    public static boolean isFixedScreen() {
        return useFixedScreen;
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        // Marks a frame in progress; every exit path below clears this bit again.
        GameView.flags |= 0x4000000;
        long pauseStart = DeviceInfo.elapsedRealtime();
        GameView.tickCount++;

        // Once suspendGame has set 0x1000, frames only count ticks.
        if ((GameView.flags & 0x1000) != 0) {
            GameView.flags &= ~0x24000000;
            return;
        }

        gl.glLoadIdentity();
        frameStartTime = pauseStart;

        // true from runFrame means the game has stopped, so the activity is finished.
        if (GameView.runFrame()) {
            GameView.flags &= ~0x24000000;
            GameView.clearRunning();
            GameView.getActivity().finish();
            return;
        }

        // Drawing waits until updateFrame has run the deferred setup.
        if ((GameView.flags & 0x20000000) == 0) {
            ShapeRenderer shapeRenderer = glContext;
            if (glContext != null) {
                GL10 g = shapeRenderer.gl;
                g.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                g.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
                GlUtil.resetZOffset();
                // drawTexture runs only when loadTexture returns 0; otherwise this frame stays
                // cleared to black.
                if (GameView.instance.loadTexture(shapeRenderer) == 0) {
                    GameView.instance.drawTexture(shapeRenderer);
                    GameView.flags &= ~0x40;
                }
            }
        }

        // Time between the end of the previous frame and the start of this one; 0 on the first
        // frame.
        long loopTime = 0L;
        if (lastFrameTime > 0L && frameStartTime > lastFrameTime) {
            loopTime = frameStartTime - lastFrameTime;
        }

        lastFrameTime = DeviceInfo.elapsedRealtime();

        // Example: 30 ms of draw work plus a 10 ms gap gives frameTime 40, so the thread sleeps 5
        // ms. Over 45 ms it sets 0x100, which runFrame clears next frame, and yields instead.
        long frameTime = loopTime + (lastFrameTime - pauseStart);
        if (frameTime < 45L) {
            try {
                GameView.flags &= ~0x4000000;
                Thread.sleep(45 - frameTime);
            } catch (InterruptedException e) {}
        } else if (frameTime > 45L) {
            GameView.flags |= 0x100;
            Thread.yield();
        }
        // Read again after sleeping so that the next frame's gap does not count this sleep.
        lastFrameTime = DeviceInfo.elapsedRealtime();
        GameView.flags &= ~0x4000000;
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        // The viewport is left unchanged while bit 0x1000 or 0x4 is set.
        if ((GameView.flags & 0x1004) == 0) {
            gl.glViewport(0, 0, width, height);
        }
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Set to 0 so the first frame's loopTime is 0.
        lastFrameTime = 0;
        frameCounter = 0;
        glContext = ShapeRenderer.create(gl);
        GlUtil.setContext(glContext);
        computeScale(1024, 600);

        gl.glMatrixMode(GL10.GL_PROJECTION);
        // Maps x and y in 0..1 with y pointing down. The modelview scale below shrinks logical
        // units into that range, so the origin is the top-left corner.
        gl.glOrthof(0.0f, 1.0f, 1.0f, 0.0f, 5.0f, -5.0f);
        gl.glViewport(0, 0, (int) realWidth, (int) realHeight);
        gl.glMatrixMode(GL10.GL_MODELVIEW);

        if (useFixedScreen) {
            gl.glScalef(1.0f / 1024, 1.0f / 600, 1.0f);
        } else {
            gl.glScalef(1.0f / realWidth, 1.0f / realHeight, 1.0f);
        }

        gl.glPushMatrix();
        gl.glDisable(GL10.GL_CULL_FACE);
        gl.glDisable(GL10.GL_LIGHTING);
        gl.glDisable(GL10.GL_LINE_SMOOTH);
        gl.glDisable(GL10.GL_POINT_SMOOTH);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        // Blends with premultiplied alpha, so texture colours are expected to be multiplied by
        // their alpha already.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // With 0x10000000 set, only pending images are reloaded and the pause and state bits that
        // make runFrame return early are cleared. Otherwise the full setup in updateFrame is
        // queued and bits 0x2000000 and 0x8000 are cleared.
        if ((GameView.flags & 0x10000000) != 0) {
            ColorUtil.loadPendingImages();
            GameView.flags &= ~0x10000000;
            GameView.pauseFlags &= ~0x444;
            GameView.stateFlags &= ~0xc;
        } else {
            GameView.flags = (GameView.flags | 0x28800000) & ~0x2008000;
        }
    }
}
