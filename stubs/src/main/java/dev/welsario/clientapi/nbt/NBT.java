// Stand-in for the game client: the binary NBT format (uncompressed, tag types 1-12).
package dev.welsario.clientapi.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Tag values are held as Byte, Short, Integer, Long, Float, Double, byte[], String, NBTTagList,
 * NBTTagCompound, int[] and long[], the tag types 1 to 12 in that order.
 */
final class NBT {

    private NBT() {
    }

    static byte typeOf(Object value) {
        if (value instanceof Byte) return 1;
        if (value instanceof Short) return 2;
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof Float) return 5;
        if (value instanceof Double) return 6;
        if (value instanceof byte[]) return 7;
        if (value instanceof String) return 8;
        if (value instanceof NBTTagList) return 9;
        if (value instanceof NBTTagCompound) return 10;
        if (value instanceof int[]) return 11;
        if (value instanceof long[]) return 12;
        throw new IllegalArgumentException("Not an NBT value: " + value);
    }

    static Object read(byte type, DataInput in) throws IOException {
        return switch (type) {
            case 1 -> in.readByte();
            case 2 -> in.readShort();
            case 3 -> in.readInt();
            case 4 -> in.readLong();
            case 5 -> in.readFloat();
            case 6 -> in.readDouble();
            case 7 -> {
                byte[] array = new byte[in.readInt()];
                in.readFully(array);
                yield array;
            }
            case 8 -> in.readUTF();
            case 9 -> NBTTagList.read(in);
            case 10 -> NBTTagCompound.read(in);
            case 11 -> {
                int[] array = new int[in.readInt()];
                for (int i = 0; i < array.length; i++) array[i] = in.readInt();
                yield array;
            }
            case 12 -> {
                long[] array = new long[in.readInt()];
                for (int i = 0; i < array.length; i++) array[i] = in.readLong();
                yield array;
            }
            // Tag type 0, which the NBT format uses as the end tag with no payload, also lands
            // here and throws, so a caller must stop on 0 before asking for a value, as
            // NBTTagCompound.read does.
            default -> throw new IOException("Unknown NBT tag type " + type);
        };
    }

    static void write(Object value, DataOutput out) throws IOException {
        switch (typeOf(value)) {
            case 1 -> out.writeByte((Byte) value);
            case 2 -> out.writeShort((Short) value);
            case 3 -> out.writeInt((Integer) value);
            case 4 -> out.writeLong((Long) value);
            case 5 -> out.writeFloat((Float) value);
            case 6 -> out.writeDouble((Double) value);
            case 7 -> {
                out.writeInt(((byte[]) value).length);
                out.write((byte[]) value);
            }
            case 8 -> out.writeUTF((String) value);
            case 9 -> ((NBTTagList) value).write(out);
            case 10 -> ((NBTTagCompound) value).write(out);
            case 11 -> {
                out.writeInt(((int[]) value).length);
                for (int i : (int[]) value) out.writeInt(i);
            }
            default -> {
                out.writeInt(((long[]) value).length);
                for (long l : (long[]) value) out.writeLong(l);
            }
        }
    }

    static Object copy(Object value) {
        if (value instanceof NBTTagList list) return list.copy();
        if (value instanceof NBTTagCompound compound) return compound.copy();
        if (value instanceof byte[] array) return array.clone();
        if (value instanceof int[] array) return array.clone();
        if (value instanceof long[] array) return array.clone();
        return value;
    }
}
