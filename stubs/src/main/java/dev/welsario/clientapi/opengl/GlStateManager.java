// Stand-in for the game client: the GL state cache; there is no GPU, so every call does nothing.
package dev.welsario.clientapi.opengl;

import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class GlStateManager {

    private static final AtomicInteger TEXTURE_IDS = new AtomicInteger();

    public static int generateTexture() {
        // Names count up from 1 and deleteTexture never gives one back, whereas GL may hand out a
        // deleted texture name again.
        return TEXTURE_IDS.incrementAndGet();
    }

    public static void bindTexture(int texture) {
    }

    public static void deleteTexture(int texture) {
    }

    public static void glTexImage2D(int target, int level, int internalFormat, int width, int height, int border,
                                    int format, int type, IntBuffer pixels) {
    }

    public static void glTexParameteri(int target, int name, int param) {
    }

    public static void blendFunc(int src, int dst) {
    }

    public static void tryBlendFuncSeparate(int srcRgb, int dstRgb, int srcAlpha, int dstAlpha) {
    }

    public static void clear(int mask) {
    }

    public static void clearColor(float red, float green, float blue, float alpha) {
    }

    public static void clearDepth(double depth) {
    }

    public static void clearStencil(int stencil) {
    }

    public static void color(float red, float green, float blue, float alpha) {
    }

    public static void colorMask(boolean red, boolean green, boolean blue, boolean alpha) {
    }

    public static void depthMask(boolean flag) {
    }

    public static void enableAlpha() {
    }

    public static void disableAlpha() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void enableDepth() {
    }

    public static void disableDepth() {
    }

    public static void enableFog() {
    }

    public static void disableFog() {
    }

    public static void enableLighting() {
    }

    public static void disableLighting() {
    }

    public static void enableStencil() {
    }

    public static void disableStencil() {
    }

    public static void enableTexture2D() {
    }

    public static void disableTexture2D() {
    }

    public static void enableColorMaterial() {
    }

    public static void enableRescaleNormal() {
    }

    public static void glLineWidth(float width) {
    }

    public static void loadIdentity() {
    }

    public static void matrixMode(int mode) {
    }

    public static void ortho(double left, double right, double bottom, double top, double zNear, double zFar) {
    }

    public static void pushMatrix() {
    }

    public static void popMatrix() {
    }

    public static void rotate(float angle, float x, float y, float z) {
    }

    public static void scale(double x, double y, double z) {
    }

    public static void translate(double x, double y, double z) {
    }

    public static void stencilFunc(int func, int ref, int mask) {
    }

    public static void stencilMask(int mask) {
    }

    public static void stencilOp(int fail, int zFail, int zPass) {
    }

    public static void viewport(int x, int y, int width, int height) {
    }
}
