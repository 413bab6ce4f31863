// Stand-in for Minecraft's net.minecraft.world.ContainerHelper: saving and loading slot lists, only what workling
// calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.Codec;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {

    /** A filled slot as saved: the stack with its index under "Slot". */
    private record SlotStack(int slot, ItemStack stack) {
        static final Codec<SlotStack> CODEC = Codec.of(s -> {
            CompoundTag tag = (CompoundTag) ItemStack.OPTIONAL_CODEC.encode(s.stack());
            // The slot goes in as an int here; Minecraft saves Slot as a byte.
            tag.putInt("Slot", s.slot());
            return tag;
        }, tag -> new SlotStack(((CompoundTag) tag).getIntOr("Slot", -1), ItemStack.OPTIONAL_CODEC.decode(tag)));
    }

    private ContainerHelper() {}

    /** Writes each filled slot under "Items". */
    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
        List<SlotStack> filled = new ArrayList<>();
        for (int i = 0; i < items.size(); i++)
            if (!items.get(i).isEmpty())
                filled.add(new SlotStack(i, items.get(i)));
        output.store("Items", SlotStack.CODEC.listOf(), filled);
    }

    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        input.read("Items", SlotStack.CODEC.listOf()).ifPresent(filled -> {
            for (SlotStack s : filled)
                if (s.slot() >= 0 && s.slot() < items.size())
                    items.set(s.slot(), s.stack());
        });
    }
}
