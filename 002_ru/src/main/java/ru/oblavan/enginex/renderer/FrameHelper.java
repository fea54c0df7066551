/*
 * Renders UI drawing into an offscreen framebuffer split into numbered layers, each backed by its
 * own color texture, with one renderbuffer shared by all layers, then composites the layers onto
 * the game's framebuffer. A frame runs startDrawFrame, any number of setLayer calls, then
 * endDrawFrame, and the isDrawing flag enforces that order so setLayer outside a frame does
 * nothing. Layer textures persist across frames in the layers map and are flagged needClear at
 * frame end, so a layer is wiped only when next selected and skipped in compositing if nothing
 * selected it. Scale and window events set needResize, and the next frame start reallocates
 * everything at the new display size.
 */
package ru.oblavan.enginex.renderer;

import dev.welsario.clientapi.event.render.ScaleChange;
import dev.welsario.clientapi.event.window.WindowResize;
import dev.welsario.clientapi.opengl.GlStateManager;
import dev.welsario.clientapi.opengl.OpenGlHelper;
import dev.welsario.clientapi.render.BufferBuilder;
import dev.welsario.clientapi.render.DefaultVertexFormats;
import dev.welsario.clientapi.render.Tessellator;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.lwjgl.opengl.GL11;

import ru.oblavan.enginex.Enginex;

public class FrameHelper {

    /**
     * -1 means no GL object exists; deleteFrameBuffer resets to it, and startDrawFrame treats a -1
     * framebuffer as disabled.
     */
    private int frameBufferObject = -1;
    private int depthBufferObject = -1;
    private int width;
    private int height;
    /**
     * Reset to -1 before each setLayer(0) so the equality shortcut in setLayer cannot skip binding
     * layer 0.
     */
    private long layer = -1;
    private boolean isDrawing;
    private boolean needResize;
    /**
     * Keyed by layer number; endDrawFrame re-sorts it by key, so iteration order is compositing
     * order.
     */
    private LinkedHashMap<Long, LayerData> layers = new LinkedHashMap<>();

    public FrameHelper() {
        this.width = Enginex.getMinecraft().getDisplayWidth();
        this.height = Enginex.getMinecraft().getDisplayHeight();
        createFrameBuffer();
        try {
            checkFramebufferComplete();
            // Resize listeners are registered only when the completeness check passed.
            Enginex.registerEvent(ScaleChange.class, e -> needResize = true);
            Enginex.registerEvent(WindowResize.class, e -> needResize = true);
        } catch (Exception e) {
            Enginex.log("Disable UI Frame Buffer with error: " + e.getMessage());
            // Unbinds and deletes it, so startDrawFrame skips it and the UI draws straight on.
            unload();
        }
    }

    private void updateResolution() {
        needResize = false;
        width = Enginex.getMinecraft().getDisplayWidth();
        height = Enginex.getMinecraft().getDisplayHeight();
        // Existing texture ids are kept and reallocated at the new size, which discards their
        // contents.
        for (LayerData layerData : layers.values()) {
            GlStateManager.bindTexture(layerData.textureId);
            GlStateManager.glTexImage2D(3553, 0, 32856, width, height, 0, 6408, 5121, null);
        }
        // Its deleteFrameBuffer marks every layer needClear, so the garbage in the reallocated
        // textures is wiped before reuse.
        createFrameBuffer();
        // createFrameBuffer leaves this framebuffer bound, so the game's target is restored until
        // the next frame binds it again.
        unbindFrameBuffer();
    }

    public void unload() {
        deleteFrameBuffer();
        deleteTextures();
    }

    private void createFrameBuffer() {
        GlStateManager.enableDepth();
        deleteFrameBuffer();
        frameBufferObject = OpenGlHelper.glGenFramebuffers();
        depthBufferObject = OpenGlHelper.glGenRenderbuffers();

        OpenGlHelper.glBindFramebuffer(OpenGlHelper.GL_FRAMEBUFFER, frameBufferObject);
        OpenGlHelper.glBindRenderbuffer(OpenGlHelper.GL_RENDERBUFFER, depthBufferObject);
        OpenGlHelper.glRenderbufferStorage(OpenGlHelper.GL_RENDERBUFFER, 35056, width, height);
        OpenGlHelper.glFramebufferRenderbuffer(OpenGlHelper.GL_FRAMEBUFFER, 36096, OpenGlHelper.GL_RENDERBUFFER, depthBufferObject);
        OpenGlHelper.glFramebufferRenderbuffer(OpenGlHelper.GL_FRAMEBUFFER, 36128, OpenGlHelper.GL_RENDERBUFFER, depthBufferObject);

        // isDrawing is raised briefly so setLayer(0) actually runs and attaches layer 0's texture,
        // creating it the first time, which gives the framebuffer a color attachment before
        // checkFramebufferComplete; it is then lowered so setLayer stays inert outside a frame.
        isDrawing = true;
        this.layer = -1;
        setLayer(0);
        isDrawing = false;
    }

    /**
     * Throws a RuntimeException named after the incomplete status; only on success is the
     * framebuffer unbound again, and the constructor's unload covers the failure path.
     */
    public void checkFramebufferComplete()
    {
        bindFrameBuffer();
        int status = OpenGlHelper.glCheckFramebufferStatus(OpenGlHelper.GL_FRAMEBUFFER);

        if (status != OpenGlHelper.GL_FRAMEBUFFER_COMPLETE) {
            if (status == OpenGlHelper.GL_FB_INCOMPLETE_ATTACHMENT) {
                throw new RuntimeException("GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT");
            }

            if (status == OpenGlHelper.GL_FB_INCOMPLETE_MISS_ATTACH) {
                throw new RuntimeException("GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT");
            }

            if (status == OpenGlHelper.GL_FB_INCOMPLETE_DRAW_BUFFER) {
                throw new RuntimeException("GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER");
            }

            if (status == OpenGlHelper.GL_FB_INCOMPLETE_READ_BUFFER) {
                throw new RuntimeException("GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER");
            }

            throw new RuntimeException("glCheckFramebufferStatus returned unknown status:" + status);
        }
        unbindFrameBuffer();
    }

    private void deleteFrameBuffer() {
        // Flagging first means textures that outlive the framebuffer get wiped on their next use.
        clearFrameBuffer();
        // The guard lets this run again after a delete without deleting the same id twice.
        if (this.frameBufferObject > -1) {
            OpenGlHelper.glDeleteFramebuffers(this.frameBufferObject);
            this.frameBufferObject = -1;
        }
        if (this.depthBufferObject > -1) {
            OpenGlHelper.glDeleteRenderbuffers(this.depthBufferObject);
            this.depthBufferObject = -1;
        }
        unbindFrameBuffer();
    }

    private void deleteTextures() {
        for (LayerData layerData : layers.values()) {
            GlStateManager.deleteTexture(layerData.textureId);
        }
        // With the map empty, the next setLayer for any layer creates a fresh texture.
        layers.clear();
    }

    public void bindFrameBuffer() {
        OpenGlHelper.glBindFramebuffer(OpenGlHelper.GL_FRAMEBUFFER, frameBufferObject);
        // The viewport is reset on every bind because drawing between binds may have changed it.
        GlStateManager.viewport(0, 0, width, height);
    }

    private void unbindFrameBuffer() {
        // With framebuffers enabled, the client's own main framebuffer is rebound instead of the
        // default one.
        if (OpenGlHelper.isFramebufferEnabled()) {
            Enginex.getClientApi().framebuffer().bindFramebuffer(true);
        } else {
            OpenGlHelper.glBindFramebuffer(OpenGlHelper.GL_FRAMEBUFFER, 0);
        }
    }

    private void clearFrameBuffer() {
        for (LayerData layerData : layers.values()) {
            layerData.needClear = true;
        }
    }

    /**
     * All layers share one framebuffer and renderbuffer; switching layer only swaps which texture
     * receives color output.
     */
    private void bindTextureToFrameBuffer(int textureId) {
        OpenGlHelper.glFramebufferTexture2D(OpenGlHelper.GL_FRAMEBUFFER, OpenGlHelper.GL_COLOR_ATTACHMENT0, 3553, textureId, 0);
    }

    private void clearBuffer() {
        // Transparent black, so untouched pixels add nothing when composited over the game.
        GlStateManager.clearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GlStateManager.clearDepth(1.0D);
        GlStateManager.clear(17664);
    }

    /**
     * Leaves the framebuffer bound with the new texture attached and already cleared, so setLayer
     * needs no extra clear for a new layer.
     */
    private int createBindLayerTexture() {
        int textureId = GlStateManager.generateTexture();
        GlStateManager.bindTexture(textureId);
        GlStateManager.glTexParameteri(3553, 10241, 9728);
        GlStateManager.glTexParameteri(3553, 10240, 9728);
        GlStateManager.glTexParameteri(3553, 10242, 10496);
        GlStateManager.glTexParameteri(3553, 10243, 10496);
        GlStateManager.glTexImage2D(3553, 0, 32856, width, height, 0, 6408, 5121, null);

        bindFrameBuffer();
        bindTextureToFrameBuffer(textureId);
        clearBuffer();
        GlStateManager.bindTexture(0);
        return textureId;
    }

    public void startDrawFrame() {
        // Once the Enginex instance is gone, GL objects are released and nothing is drawn
        // offscreen.
        if (Enginex.getInstance() == null) {
            unload();
            return;
        }
        GlStateManager.disableDepth();
        if (!OpenGlHelper.isFramebufferEnabled()) return;
        // A second start inside an open frame is ignored so the current layer binding survives.
        if (isDrawing) return;
        if (frameBufferObject == -1) return;
        if (needResize) updateResolution();

        isDrawing = true;
        bindFrameBuffer();
        this.layer = -1;
        setLayer(0);
    }

    /**
     * For example, setLayer(5) in the first frame creates layer 5 already cleared; in a later
     * frame it reattaches that texture and clears it because endDrawFrame flagged it; calling
     * setLayer(5) twice in a row does nothing the second time.
     */
    public void setLayer(long layer) {
        if (!isDrawing) return;
        if (this.layer == layer) return;
        this.layer = layer;
        bindFrameBuffer();

        LayerData layerData = layers.getOrDefault(layer, null);
        if (layerData == null) {
            int textureId = createBindLayerTexture();
            layers.put(layer, new LayerData(layer, textureId));
        } else {
            bindTextureToFrameBuffer(layerData.textureId);
            if (layerData.needClear) {
                clearBuffer();
                layerData.needClear = false;
            }
        }
    }

    public void endDrawFrame() {
        if (!isDrawing) return;
        if (Enginex.getInstance() == null) {
            unload();
            return;
        }

        unbindFrameBuffer();
        // Sorting by key ascending turns insertion order 3, 0, 1 into 0, 1, 3, so lower layers are
        // composited first and end up underneath; the merge function never fires because keys are
        // unique.
        layers = layers
            .entrySet()
            .stream()
            .sorted(Map.Entry.comparingByKey())
            .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue,
                (e1, e2) -> e1, LinkedHashMap::new));

        GlStateManager.disableDepth();
        GlStateManager.depthMask(false);
        GlStateManager.matrixMode(5889);
        GlStateManager.pushMatrix();
        GlStateManager.loadIdentity();
        // Maps pixel coordinates with y = 0 at the top; after the -2000 translate the quad's z of
        // 0 falls inside the 1000 to 3000 depth range.
        GlStateManager.ortho(0.0, width, height, 0.0, 1000.0, 3000.0);
        GlStateManager.matrixMode(5888);
        GlStateManager.pushMatrix();
        GlStateManager.loadIdentity();
        GlStateManager.translate(0.0F, 0.0F, -2000.0F);

        GlStateManager.viewport(0, 0, width, height);
        GlStateManager.enableTexture2D();
        GlStateManager.disableLighting();
        GlStateManager.enableColorMaterial();
        GlStateManager.enableBlend();
        GlStateManager.tryBlendFuncSeparate(770, 771, 1, 771);
        GlStateManager.color(1.0f, 1.0f, 1.0f, 1.0f);

        Tessellator tessellator = Enginex.getClientApi().tessellator();
        BufferBuilder bufferBuilder = tessellator.getBufferBuilder();

        for (LayerData layerData : layers.values()) {
            // A flag still set here means the layer was not selected this frame, so its stale
            // content is skipped.
            if (layerData.needClear) continue;

            GlStateManager.bindTexture(layerData.textureId);
            bufferBuilder.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_TEX_COLOR);
            // Texture row v = 0 goes at the screen bottom because framebuffer textures store rows
            // bottom-up, which keeps the layer upright.
            bufferBuilder.pos(0.0, height, 0.0).tex(0.0, 0.0).color(255, 255, 255, 255).endVertex();
            bufferBuilder.pos(width, height, 0.0).tex(1.0, 0.0).color(255, 255, 255, 255).endVertex();
            bufferBuilder.pos(width, 0.0, 0.0).tex(1.0, 1.0).color(255, 255, 255, 255).endVertex();
            bufferBuilder.pos(0.0, 0.0, 0.0).tex(0.0, 1.0).color(255, 255, 255, 255).endVertex();
            tessellator.draw();
        }

        // Undoes the depth and matrix changes above so later game rendering sees its previous
        // state.
        GlStateManager.depthMask(true);
        GlStateManager.enableDepth();
        GlStateManager.popMatrix();
        GlStateManager.matrixMode(5889);
        GlStateManager.popMatrix();
        GlStateManager.matrixMode(5888);

        // Flags every layer so next frame wipes those it reuses and skips those it leaves out.
        clearFrameBuffer();
        GlStateManager.bindTexture(0);
        isDrawing = false;
    }

    /**
     * Per-layer record; needClear starts false because createBindLayerTexture already cleared the
     * new texture.
     */
    private static class LayerData {
        public final long layer;
        public final int textureId;
        public boolean needClear = false;

        public LayerData(long layer, int textureId) {
            this.textureId = textureId;
            this.layer = layer;
        }
    }

}
