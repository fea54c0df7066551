// Stand-in for the game client: an NBT list tag, all elements of one tag type.
package dev.welsario.clientapi.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NBTTagList {

    private final List<Object> values = new ArrayList<>();
    private byte tagType;

    public int size() {
        return values.size();
    }

    /**
     * @return the string at the index, or "" when it is out of range or not a string
     */
    public String getString(int index) {
        return index >= 0 && index < values.size() && values.get(index) instanceof String value ? value : "";
    }

    /**
     * @return the tag type of the elements, 0 while empty
     */
    public int getTagType() {
        return tagType;
    }

    /**
     * @param value a value of the same tag type as the elements already held
     */
    public NBTTagList add(Object value) {
        byte type = NBT.typeOf(value);
        // A value of another type throws here, whereas the game's list logs a warning and drops
        // the value, leaving the list as it was.
        if (!values.isEmpty() && type != tagType) throw new IllegalArgumentException("Mixed NBT list types");
        tagType = type;
        values.add(value);
        return this;
    }

    public NBTTagList copy() {
        NBTTagList copy = new NBTTagList();
        copy.tagType = tagType;
        for (Object value : values) copy.values.add(NBT.copy(value));
        return copy;
    }

    static NBTTagList read(DataInput in) throws IOException {
        NBTTagList list = new NBTTagList();
        list.tagType = in.readByte();
        int size = in.readInt();
        for (int i = 0; i < size; i++) list.values.add(NBT.read(list.tagType, in));
        return list;
    }

    void write(DataOutput out) throws IOException {
        out.writeByte(tagType);
        out.writeInt(values.size());
        for (Object value : values) NBT.write(value, out);
    }
}
