/*
 * Wraps a Netty buffer for plugin-message traffic. To send, a caller chains writeInt and
 * writeString and then calls send. To receive, registerChannel stores a handler in a static map
 * and hooks PluginMessage events once for each Enginex listener; receive looks up the handler by
 * channel, wraps the message data in a new transfer and queues the handler on the client thread.
 * The handler then reads fields in the order the server wrote them. Reads and writes share one
 * buffer and its indices, so reading a transfer built for sending returns its own written bytes.
 */
package ru.oblavan.enginex.util;

import com.mojang.authlib.GameProfile;

import dev.welsario.clientapi.event.Listener;
import dev.welsario.clientapi.event.network.PluginMessage;
import dev.welsario.clientapi.item.ItemStack;
import dev.welsario.feder.NetUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import ru.oblavan.enginex.Enginex;

/**
 * A plugin-message payload on one buffer that is both written and read. Numbers are big-endian;
 * a string is its UTF-8 byte length as a VarInt followed by the bytes, as
 * {@link NetUtil#writeUtf8} writes it.
 */
public class ModTransfer {

    /**
     * One handler per channel; registering a channel again replaces its handler.
     */
    private static final Map<String, Consumer<ModTransfer>> handlers = new ConcurrentHashMap<>();
    /**
     * The owner the inbound hook is registered under; a new Enginex instance registers it again.
     */
    private static Listener hookOwner;

    /**
     * Every read advances the reader index, so the read methods must be called in exactly the
     * order and with the types the payload was written in.
     */
    private final ByteBuf buf;

    public ModTransfer() {
        this(Unpooled.buffer());
    }

    private ModTransfer(ByteBuf buf) {
        this.buf = buf;
    }

    /**
     * Runs the handler for every payload the server sends on the channel, each time on a fresh
     * transfer over its bytes.
     */
    public static synchronized void registerChannel(String channel, Consumer<ModTransfer> handler) {
        handlers.put(channel, handler);
        Listener owner = Enginex.getListener();
        // Identity check under synchronized, so two concurrent calls cannot both see a stale owner
        // and register the hook twice; the static handler map carries over to the new owner.
        if (hookOwner != owner) {
            hookOwner = owner;
            Enginex.registerEvent(PluginMessage.class, ModTransfer::receive);
        }
    }

    /**
     * Handlers build UI, so they run on the client thread. A handler that throws is logged, and
     * the payloads after it are still handled.
     */
    private static void receive(PluginMessage message) {
        Consumer<ModTransfer> handler = handlers.get(message.getChannel());
        // Payloads on channels with no handler are dropped without a log entry.
        if (handler == null) return;
        // Wrapped here, before queuing, so the queued task captures a single transfer for the
        // handler.
        ModTransfer transfer = new ModTransfer(message.getData());
        Enginex.getMinecraft().execute(() -> {
            try {
                handler.accept(transfer);
            } catch (Exception e) {
                Enginex.log("Error handling " + message.getChannel() + ": " + e);
                e.printStackTrace();
            }
        });
    }

    public boolean isReadable() {
        return buf.isReadable();
    }

    public int readInt() {
        return buf.readInt();
    }

    public long readLong() {
        return buf.readLong();
    }

    public double readDouble() {
        return buf.readDouble();
    }

    public float readFloat() {
        return buf.readFloat();
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }

    /**
     * Two longs: the most significant bits, then the least.
     */
    public UUID readUUID() {
        // Java evaluates arguments left to right, so the first readLong is the most significant
        // half.
        return new UUID(buf.readLong(), buf.readLong());
    }

    public String readString() {
        int length = readVarInt();
        // toString does not move the reader index, so skipBytes moves past the string afterwards;
        // skipBytes throws IndexOutOfBoundsException when fewer bytes remain than the length
        // claims.
        String value = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
        buf.skipBytes(length);
        return value;
    }

    public ItemStack readItem() {
        return ItemStack.read(buf);
    }

    /**
     * The UUID, then the name.
     */
    public GameProfile readGameProfile() {
        return new GameProfile(readUUID(), readString());
    }

    public ModTransfer writeInt(int value) {
        buf.writeInt(value);
        return this;
    }

    public ModTransfer writeString(String value) {
        NetUtil.writeUtf8(buf, value);
        return this;
    }

    public void send(String channel) {
        // Every write must come before this call, because the buffer is handed over here.
        Enginex.getClientConnection().sendPayload(channel, buf);
    }

    /**
     * Seven bits a byte, the lowest first; a set high bit means another byte follows.
     */
    private int readVarInt() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = buf.readByte();
            // Example: bytes 0xAC 0x02 give 0x2C | (0x02 << 7) = 44 + 256 = 300; a single byte
            // below 0x80 is the value itself.
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

}
