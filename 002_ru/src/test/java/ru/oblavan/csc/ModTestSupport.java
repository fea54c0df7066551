/*
 * Drives GameMod through ClientHost as a server and a player would. start loads a fresh client,
 * Out builds server payloads and delivers them, frame and after render frames, and click turns an
 * element's drawn area into a mouse click. holdClock uses reflection to swap Animation's private
 * static clock for a value kept in NOW and points the client's timer at the same value, so after
 * can step time; held remembers the hold so that clients started later get the same timer. Tree
 * queries skip disabled elements and their subtrees, and lastSent and sentChannels report what the
 * mod has sent.
 */
package ru.oblavan.csc;

import com.mojang.authlib.GameProfile;

import dev.welsario.clientapi.host.ClientHost;
import dev.welsario.clientapi.host.Payload;
import dev.welsario.clientapi.item.ItemStack;
import dev.welsario.clientapi.render.FontRenderer;
import dev.welsario.feder.NetUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.DoubleSupplier;
import java.util.function.Predicate;

import org.lwjgl.input.Mouse;

import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Text;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Loads GameMod on the host stand-in as the client does, and plays the server's and the player's
 * part: payloads in the server's wire format, frames, clicks at an element's place.
 */
public final class ModTestSupport {

    /**
     * One shared cell read by both the animation clock and the timer clock; holdClock sets it to
     * 1000 and after advances it.
     */
    private static final double[] NOW = new double[1];
    /**
     * The clock Animation had before the first hold, which restoreClock puts back.
     */
    private static DoubleSupplier systemClock;
    /**
     * True between holdClock and restoreClock; start reads it to attach the held timer to the new
     * client.
     */
    private static boolean held;

    private ModTestSupport() {
    }

    /**
     * A fresh client with GameMod loaded through JavaMod.
     */
    public static GameMod start() {
        ClientHost.reset();
        // Attached again after reset, so a held clock also governs the newly started client.
        if (held) holdTimer();
        GameMod mod = new GameMod();
        ClientHost.load(mod);
        return mod;
    }

    public static Out out() {
        return new Out();
    }

    /**
     * A payload in the server's wire format: big-endian numbers, VarInt-prefixed UTF-8 strings.
     */
    public static final class Out {
        private final ByteBuf buf = Unpooled.buffer();

        public Out str(String value) {
            NetUtil.writeUtf8(buf, value);
            return this;
        }

        public Out i(int value) {
            buf.writeInt(value);
            return this;
        }

        public Out l(long value) {
            buf.writeLong(value);
            return this;
        }

        public Out d(double value) {
            buf.writeDouble(value);
            return this;
        }

        public Out f(float value) {
            buf.writeFloat(value);
            return this;
        }

        public Out bool(boolean value) {
            buf.writeBoolean(value);
            return this;
        }

        public Out uuid(UUID value) {
            // Most significant half first, matching ModTransfer.readUUID.
            return l(value.getMostSignificantBits()).l(value.getLeastSignificantBits());
        }

        public Out item(ItemStack value) {
            value.write(buf);
            return this;
        }

        public Out profile(GameProfile value) {
            // Same order as ModTransfer.readGameProfile: the UUID, then the name.
            return uuid(value.getId()).str(value.getName());
        }

        /**
         * Delivers the payload from the server on the channel.
         */
        public void to(String channel) {
            // getBytes copies the readable bytes without moving the reader index.
            ClientHost.recv(channel, ByteBufUtil.getBytes(buf));
        }
    }

    /**
     * Runs one frame.
     *
     * @return the strings drawn in it
     */
    public static List<String> frame() {
        List<String> texts = new ArrayList<>();
        for (FontRenderer.DrawnString drawn : ClientHost.frame()) texts.add(drawn.text());
        return texts;
    }

    /**
     * Puts the animation clock and the client's timer, also of a client started later, under the
     * test's control, at 1000 s, until {@link #restoreClock()}.
     */
    public static void holdClock() throws ReflectiveOperationException {
        java.lang.reflect.Field clock = Animation.class.getDeclaredField("clock");
        clock.setAccessible(true);
        // Only the first hold saves the clock, so holding twice before a restore still keeps the
        // original clock rather than the held lambda.
        if (systemClock == null) systemClock = (DoubleSupplier) clock.get(null);
        NOW[0] = 1000;
        // The cast gives the lambda the field's type before Field.set stores it.
        clock.set(null, (DoubleSupplier) () -> NOW[0]);
        held = true;
        holdTimer();
    }

    private static void holdTimer() {
        ClientHost.minecraft().getTimer().setClock(() -> NOW[0]);
    }

    public static void restoreClock() throws ReflectiveOperationException {
        // Only Animation's clock is put back; the client's timer keeps reading NOW until the next
        // reset.
        if (!held) return;
        java.lang.reflect.Field clock = Animation.class.getDeclaredField("clock");
        clock.setAccessible(true);
        clock.set(null, systemClock);
        held = false;
    }

    /**
     * Runs frames 0.1 s apart on the held clock for the given time, which advances the animations
     * and the client's timer.
     *
     * @return the strings drawn in the last frame
     */
    public static List<String> after(double seconds) {
        // The first frame runs before any time passes, so a duration of 0 still returns one
        // frame's strings.
        List<String> drawn = frame();
        // The 1e-9 margin keeps floating error from adding a step: for 1 s, t reaches
        // 0.9999999999999999 after ten steps, and without the margin an eleventh frame would run.
        for (double t = 0; t < seconds - 1e-9; t += 0.1) {
            // min makes the last step partial: 0.25 s advances 0.1, 0.1 and then about 0.05, so
            // NOW ends 0.25 later up to rounding.
            NOW[0] += Math.min(0.1, seconds - t);
            drawn = frame();
        }
        return drawn;
    }

    /**
     * @return the texts of the enabled Text elements in the tree, in tree order
     */
    public static List<String> texts(AbstractElement<?> root) {
        List<String> texts = new ArrayList<>();
        // The type is AbstractElement, so every enabled element is visited, and the filter then
        // keeps only Text elements.
        collect(root, AbstractElement.class, e -> e instanceof Text, e -> texts.add(((Text) e).getText()));
        return texts;
    }

    /**
     * @return the enabled elements of the type in the tree that match, in tree order
     */
    public static <E> List<E> findAll(AbstractElement<?> root, Class<E> type, Predicate<E> filter) {
        List<E> found = new ArrayList<>();
        collect(root, type, filter, found::add);
        return found;
    }

    public static <E> E find(AbstractElement<?> root, Class<E> type, Predicate<E> filter) {
        List<E> found = findAll(root, type, filter);
        // fail throws, so get(0) only runs on a non-empty list; the traversal is pre-order, so a
        // parent comes before its children.
        if (found.isEmpty()) fail("no " + type.getSimpleName() + " found");
        return found.get(0);
    }

    private static <E> void collect(AbstractElement<?> element, Class<E> type, Predicate<E> filter,
                                    java.util.function.Consumer<E> sink) {
        // A disabled element hides its whole subtree, enabled children included.
        if (!element.isEnabled()) return;
        // Checks and casts through the Class object, since E is erased at run time.
        if (type.isInstance(element) && filter.test(type.cast(element))) sink.accept(type.cast(element));
        for (AbstractElement<?> child : element.getChilds()) collect(child, type, filter, sink);
    }

    /**
     * Left-clicks the element where it was drawn: moves the cursor onto it, runs a frame so the
     * engine sees it hovered, then presses and releases the button through the client's mouse event.
     */
    public static void click(AbstractElement<?> element) {
        // Runs a frame first so the element's drawn place is current before hover is tested.
        frame();
        int width = ClientHost.api().resolution().getScaledWidth();
        int height = ClientHost.api().resolution().getScaledHeight();
        int sumX = 0, sumY = 0, count = 0;
        // Scans every scaled pixel centre, the width and height included, and averages the hits to
        // click near the middle of the element. Example: an element covering x 10..19 and y 5..9
        // gives sumX 725 and sumY 350 over 50 hits, so the click lands at (14, 7).
        for (int x = 0; x <= width; x++) {
            for (int y = 0; y <= height; y++) {
                if (element.getHover2d(x + 0.5, y + 0.5)) {
                    sumX += x;
                    sumY += y;
                    count++;
                }
            }
        }
        if (count == 0) fail("element is not on the screen");
        // Integer division truncates, so 14.5 becomes 14.
        int x = sumX / count, y = sumY / count;
        int factor = ClientHost.api().resolution().getScaleFactor();
        // LWJGL mouse positions are in real pixels with y counted from the bottom, so the scaled y
        // is flipped and both values are multiplied by the scale factor. Example: height 240, y 7
        // and factor 2 give a pixel y of 466.
        Mouse.setCursorPosition(x * factor, (height - y) * factor);
        frame();
        // ClientHost.click takes the scaled position, not the pixel position set on Mouse.
        ClientHost.click(x, y, 0);
    }

    /**
     * @return the channels of the payloads the mod sent, in order
     */
    public static List<String> sentChannels() {
        List<String> channels = new ArrayList<>();
        for (Payload payload : ClientHost.sent()) channels.add(payload.channel());
        return channels;
    }

    /**
     * @return the last payload the mod sent on the channel
     */
    public static ByteBuf lastSent(String channel) {
        List<Payload> sent = ClientHost.sent();
        for (int i = sent.size() - 1; i >= 0; i--) {
            // Searching backwards finds the latest payload on the channel, and wrapping its stored
            // bytes lets the caller read from the start.
            if (sent.get(i).channel().equals(channel)) return Unpooled.wrappedBuffer(sent.get(i).data());
        }
        // fail throws, so the return below never runs; it is there because Java requires a return
        // on every path.
        fail("nothing sent on " + channel);
        return null;
    }
}
