/*
 * An entity that carries one item stack, the box. The box is written under the Box key when the
 * entity is saved and read back from it on load.
 */
package mod.workling.content.logistics.box;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A package lying in the world as an entity of its own, holding the box; the box is saved with it.
 */
public class PackageEntity extends Entity {

    /**
     * Starts as the empty stack, so getBox never returns null, even before any load.
     */
    private ItemStack box = ItemStack.EMPTY;

    public PackageEntity(EntityType<? extends PackageEntity> type, Level level) {
        super(type, level);
    }

    public ItemStack getBox() {
        return box;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.store("Box", ItemStack.OPTIONAL_CODEC, box);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // A missing Box entry leaves the entity holding the empty stack rather than its earlier
        // box.
        box = input.read("Box", ItemStack.OPTIONAL_CODEC).orElse(ItemStack.EMPTY);
    }
}
