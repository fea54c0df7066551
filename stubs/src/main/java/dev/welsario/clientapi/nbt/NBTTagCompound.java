// Stand-in for the game client: an NBT compound tag with real data.
package dev.welsario.clientapi.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The typed getters return a default (0, "", false, an empty tag) when the key is absent or holds
 * another type.
 */
public class NBTTagCompound {

    private final Map<String, Object> tags = new LinkedHashMap<>();

    public boolean hasKey(String key) {
        return tags.containsKey(key);
    }

    public String getString(String key) {
        return tags.get(key) instanceof String value ? value : "";
    }

    /**
     * Any numeric tag reads as int.
     */
    public int getInteger(String key) {
        return tags.get(key) instanceof Number value ? value.intValue() : 0;
    }

    public boolean getBoolean(String key) {
        return tags.get(key) instanceof Number value && value.byteValue() != 0;
    }

    /**
     * @return the list under the key if its elements are of the tag type, else an empty list
     */
    public NBTTagList getList(String key, int tagType) {
        return tags.get(key) instanceof NBTTagList list && (list.getTagType() == tagType || list.size() == 0)
                ? list : new NBTTagList();
    }

    public NBTTagCompound getCompoundTag(String key) {
        return tags.get(key) instanceof NBTTagCompound value ? value : new NBTTagCompound();
    }

    /**
     * @param value a Byte (also for booleans), Short, Integer, Long, Float, Double, byte[], String,
     *              NBTTagList, NBTTagCompound, int[] or long[]
     */
    public NBTTagCompound setTag(String key, Object value) {
        NBT.typeOf(value);
        tags.put(key, value);
        return this;
    }

    public NBTTagCompound copy() {
        NBTTagCompound copy = new NBTTagCompound();
        tags.forEach((key, value) -> copy.tags.put(key, NBT.copy(value)));
        return copy;
    }

    /**
     * Reads the payload of a compound: named tags up to the end tag (type 0).
     */
    public static NBTTagCompound read(DataInput in) throws IOException {
        NBTTagCompound compound = new NBTTagCompound();
        byte type;
        while ((type = in.readByte()) != 0) {
            String key = in.readUTF();
            compound.tags.put(key, NBT.read(type, in));
        }
        return compound;
    }

    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> entry : tags.entrySet()) {
            out.writeByte(NBT.typeOf(entry.getValue()));
            out.writeUTF(entry.getKey());
            NBT.write(entry.getValue(), out);
        }
        out.writeByte(0);
    }
}
