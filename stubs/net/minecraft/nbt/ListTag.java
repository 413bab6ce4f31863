// Stand-in for Minecraft's net.minecraft.nbt.ListTag: only what workling calls.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {

    public ListTag getListOrEmpty(int index) {
        return index < size() && get(index) instanceof ListTag list ? list : new ListTag();
    }

    public CompoundTag getCompoundOrEmpty(int index) {
        return index < size() && get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : this)
            copy.add(tag.copy());
        return copy;
    }
}
