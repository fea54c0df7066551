/*
 * Checks ModTransfer against payloads laid out byte by byte with Netty and NetUtil. One test feeds
 * a server-shaped buffer through ClientHost.recv to a registered handler. Another compares what
 * send hands to the client with a hand-built buffer. The third covers a replaced handler and a
 * handler that throws. Every test runs on a freshly reset ClientHost with an empty JavaMod loaded.
 */
package ru.oblavan.enginex.util;

import dev.welsario.clientapi.host.ClientHost;
import dev.welsario.clientapi.host.Payload;
import dev.welsario.clientapi.item.Item;
import dev.welsario.clientapi.item.ItemStack;
import dev.welsario.feder.NetUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.oblavan.clientapi.JavaMod;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class ModTransferTest {

    @BeforeEach
    void load() {
        ClientHost.reset();
        ClientHost.load(new JavaMod() {
        });
    }

    @AfterEach
    void unload() {
        ClientHost.unload();
    }

    @Test
    void everyTypeReadsBackFromTheServersWireFormat() {
        UUID uuid = UUID.fromString("0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0");
        ByteBuf server = Unpooled.buffer();
        // -7 checks the sign, and 1L << 40 (1099511627776) needs more than 32 bits; 2.5 and 0.75f
        // are exact in binary, so plain equality holds after the round trip.
        server.writeInt(-7).writeLong(1L << 40).writeDouble(2.5).writeFloat(0.75f).writeBoolean(true);
        server.writeLong(uuid.getMostSignificantBits()).writeLong(uuid.getLeastSignificantBits());
        // Cyrillic letters and the private-use character each take more than one UTF-8 byte, so
        // the character count and the byte count differ.
        NetUtil.writeUtf8(server, "i18n.csc.ключ \uE0F7");
        // Item 276, count 3, meta 5, which the handler below turns into "276x3:5".
        ItemStack.of(Item.of(276), 3, 5).write(server);
        server.writeLong(uuid.getMostSignificantBits()).writeLong(uuid.getLeastSignificantBits());
        NetUtil.writeUtf8(server, "Player");

        List<Object> read = new ArrayList<>();
        // Reads in the order the values were written; isReadable must then be false, which shows
        // every byte was consumed.
        ModTransfer.registerChannel("test:all", t -> {
            read.add(t.readInt());
            read.add(t.readLong());
            read.add(t.readDouble());
            read.add(t.readFloat());
            read.add(t.readBoolean());
            read.add(t.readUUID());
            read.add(t.readString());
            ItemStack item = t.readItem();
            read.add(item.getItem().getId() + "x" + item.getCount() + ":" + item.getMeta());
            var profile = t.readGameProfile();
            read.add(profile.getId() + " " + profile.getName());
            read.add(t.isReadable());
        });
        ClientHost.recv("test:all", ByteBufUtil.getBytes(server));

        // List.equals compares the boxed objects, so each reader must return exactly its own type,
        // for example a Long for 1L << 40, not an Integer.
        assertEquals(List.of(-7, 1L << 40, 2.5, 0.75f, true, uuid, "i18n.csc.ключ \uE0F7", "276x3:5",
                uuid + " Player", false), read);
    }

    @Test
    void sentPayloadHasTheServersWireFormat() {
        new ModTransfer().writeInt(2).writeInt(0).writeString("меч \uE0F7").send("test:buy");

        ByteBuf expected = Unpooled.buffer().writeInt(2).writeInt(0);
        NetUtil.writeUtf8(expected, "меч \uE0F7");
        Payload sent = ClientHost.sent().get(ClientHost.sent().size() - 1);
        assertEquals("test:buy", sent.channel());
        assertArrayEquals(ByteBufUtil.getBytes(expected), sent.data());
    }

    @Test
    void laterRegistrationWinsAndAFailingHandlerLeavesTheNextPayload() {
        List<String> calls = new ArrayList<>();
        ModTransfer.registerChannel("test:x", t -> calls.add("first"));
        ModTransfer.registerChannel("test:x", t -> calls.add("second " + t.readInt()));
        // Reading past the end of an empty payload throws.
        ModTransfer.registerChannel("test:short", ModTransfer::readInt);

        // The empty payload makes readInt throw; that the next two payloads still arrive shows the
        // failure does not leave recv.
        ClientHost.recv("test:short");
        // The big-endian bytes 0,0,0,4 read as 4; the replaced first handler never runs, so only
        // "second" entries appear.
        ClientHost.recv("test:x", (byte) 0, (byte) 0, (byte) 0, (byte) 4);
        ClientHost.recv("test:x", (byte) 0, (byte) 0, (byte) 0, (byte) 5);

        assertEquals(List.of("second 4", "second 5"), calls);
    }

}
