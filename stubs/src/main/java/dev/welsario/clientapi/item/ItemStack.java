// Stand-in for the game client: a stack of items with its NBT data, and its network form.
package dev.welsario.clientapi.item;

import dev.welsario.clientapi.entity.EntityPlayer;
import dev.welsario.clientapi.nbt.NBTTagCompound;
import dev.welsario.clientapi.nbt.NBTTagList;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An empty stack has no item (null).
 */
public class ItemStack {

    private final Item item;
    private final int count;
    private final int meta;
    private NBTTagCompound tagCompound;

    private ItemStack(Item item, int count, int meta) {
        this.item = item;
        this.count = count;
        this.meta = meta;
    }

    public static ItemStack of(Item item, int count, int meta) {
        return new ItemStack(item, count, meta);
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public int getMeta() {
        return meta;
    }

    /**
     * @return the tag, or null when the stack has none
     */
    public NBTTagCompound getTagCompound() {
        return tagCompound;
    }

    public ItemStack setTagCompound(NBTTagCompound tagCompound) {
        this.tagCompound = tagCompound;
        return this;
    }

    public ItemStack copy() {
        return new ItemStack(item, count, meta).setTagCompound(tagCompound == null ? null : tagCompound.copy());
    }

    /**
     * @return the custom name (display.Name), else the item's name
     */
    public String getDisplayName() {
        if (tagCompound != null && tagCompound.getCompoundTag("display").hasKey("Name")) {
            return tagCompound.getCompoundTag("display").getString("Name");
        }
        return item == null ? "air" : item.getName();
    }

    /**
     * @return the display name, then the lore lines (display.Lore)
     */
    public List<String> getTooltip(EntityPlayer player, TooltipFlag flag) {
        // The player and the flag go unused here, so the lines are only the name and the lore; the
        // game's own tooltip also adds lines such as enchantments, and the item id under the
        // advanced flag.
        List<String> lines = new ArrayList<>();
        lines.add(getDisplayName());
        if (tagCompound != null) {
            NBTTagList lore = tagCompound.getCompoundTag("display").getList("Lore", 8);
            for (int i = 0; i < lore.size(); i++) lines.add(lore.getString(i));
        }
        return lines;
    }

    /**
     * Reads a stack in the game's network form: short id (-1 for an empty stack), byte count,
     * short damage, then the NBT compound (a 0 byte for none).
     */
    public static ItemStack read(ByteBuf buf) {
        short id = buf.readShort();
        if (id < 0) return new ItemStack(null, 0, 0);
        ItemStack stack = new ItemStack(Item.of(id), buf.readByte(), buf.readShort());
        if (buf.readByte() != 0) {
            try {
                DataInputStream in = new DataInputStream(new ByteBufInputStream(buf));
                in.readUTF();
                stack.tagCompound = NBTTagCompound.read(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return stack;
    }

    /**
     * Writes the stack in the form {@link #read} reads.
     */
    public void write(ByteBuf buf) {
        if (item == null) {
            buf.writeShort(-1);
            return;
        }
        buf.writeShort(item.getId()).writeByte(count).writeShort(meta);
        if (tagCompound == null) {
            buf.writeByte(0);
            return;
        }
        buf.writeByte(10);
        try {
            DataOutputStream out = new DataOutputStream(new ByteBufOutputStream(buf));
            out.writeUTF("");
            tagCompound.write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
