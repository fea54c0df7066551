// Stand-in for the game client: LWJGL 2's OpenGL 1.1 binding; there is no GPU, so calls do nothing.
package org.lwjgl.opengl;

import java.nio.FloatBuffer;

public final class GL11 {

    public static final int GL_LINE_STRIP = 3;
    public static final int GL_TRIANGLE_STRIP = 5;
    public static final int GL_QUADS = 7;
    public static final int GL_DEPTH_TEST = 2929;
    public static final int GL_MODELVIEW_MATRIX = 2982;
    public static final int GL_SCISSOR_TEST = 3089;

    private GL11() {
    }

    /**
     * Every matrix reads as the identity.
     */
    public static void glGetFloat(int name, FloatBuffer params) {
        // The query name is ignored, whereas OpenGL writes the value for that name.
        for (int i = 0; i < 16; i++) params.put(params.position() + i, i % 5 == 0 ? 1 : 0);
    }

    public static boolean glGetBoolean(int name) {
        // Always false for any name, whereas OpenGL returns the current state.
        return false;
    }

    public static void glEnable(int cap) {
    }

    public static void glDisable(int cap) {
    }

    public static void glScissor(int x, int y, int width, int height) {
    }

    public static void glLineWidth(float width) {
    }

    public static void glBegin(int mode) {
    }

    public static void glEnd() {
    }

    public static void glTexCoord2d(double s, double t) {
    }

    public static void glVertex3d(double x, double y, double z) {
    }
}
