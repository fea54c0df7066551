// Stand-in for the game client: framebuffer calls; there is no GPU, so a framebuffer always reads complete.
package dev.welsario.clientapi.opengl;

import java.util.concurrent.atomic.AtomicInteger;

public class OpenGlHelper {

    public static final int GL_FRAMEBUFFER = 36160;
    public static final int GL_RENDERBUFFER = 36161;
    public static final int GL_COLOR_ATTACHMENT0 = 36064;
    public static final int GL_FRAMEBUFFER_COMPLETE = 36053;
    public static final int GL_FB_INCOMPLETE_ATTACHMENT = 36054;
    public static final int GL_FB_INCOMPLETE_MISS_ATTACH = 36055;
    public static final int GL_FB_INCOMPLETE_DRAW_BUFFER = 36059;
    public static final int GL_FB_INCOMPLETE_READ_BUFFER = 36060;

    private static final AtomicInteger OBJECT_IDS = new AtomicInteger();
    private static boolean framebufferEnabled;

    public static int glGenFramebuffers() {
        // Framebuffers and renderbuffers draw from one counter here, so their ids never coincide,
        // while GL keeps separate name spaces for the two.
        return OBJECT_IDS.incrementAndGet();
    }

    public static int glGenRenderbuffers() {
        return OBJECT_IDS.incrementAndGet();
    }

    public static void glBindFramebuffer(int target, int framebuffer) {
    }

    public static void glBindRenderbuffer(int target, int renderbuffer) {
    }

    public static void glRenderbufferStorage(int target, int internalFormat, int width, int height) {
    }

    public static void glFramebufferRenderbuffer(int target, int attachment, int renderbufferTarget, int renderbuffer) {
    }

    public static void glFramebufferTexture2D(int target, int attachment, int textureTarget, int texture, int level) {
    }

    public static int glCheckFramebufferStatus(int target) {
        return GL_FRAMEBUFFER_COMPLETE;
    }

    public static void glDeleteFramebuffers(int framebuffer) {
    }

    public static void glDeleteRenderbuffers(int renderbuffer) {
    }

    /**
     * @return whether the client draws through its main framebuffer; false unless set
     */
    public static boolean isFramebufferEnabled() {
        return framebufferEnabled;
    }

    public static void setFramebufferEnabled(boolean enabled) {
        framebufferEnabled = enabled;
    }
}
