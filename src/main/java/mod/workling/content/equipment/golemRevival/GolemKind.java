/*
 * Links each revivable golem kind to its chest block and its entity type. ofChest maps a block
 * state back to a kind by testing each chest entry in declaration order. golem() resolves the
 * entity type through the supplier on every call.
 */
package mod.workling.content.equipment.golemRevival;

import java.util.function.Supplier;

import com.tterrag.registrate.util.entry.BlockEntry;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlock;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jetbrains.annotations.Nullable;

/**
 * The golems a revival pumpkin can bring back, each with its chest.
 */
public enum GolemKind {
    /**
     * Both kinds are land golems, and both share the chest's ACTIVE property through the active
     * field.
     */
    LUMBERJACK(false, AllBlocks.LUMBERJACK_GOLEM_CHEST, AllEntityTypes.LUMBERJACK_GOLEM::get),
    DELIVERY(false, AllBlocks.DELIVERY_GOLEM_CHEST, AllEntityTypes.DELIVERY_GOLEM::get);

    /** Lives in water. */
    public final boolean aquatic;
    /** The chest's property that is on while its golem lives. */
    public final BooleanProperty active = AndesiteGolemChestBlock.ACTIVE;
    /**
     * Used only by ofChest, to test whether a block state belongs to this kind's chest.
     */
    private final BlockEntry<? extends AndesiteGolemChestBlock> chest;
    private final Supplier<? extends EntityType<? extends AndesiteGolem>> golem;

    GolemKind(boolean aquatic, BlockEntry<? extends AndesiteGolemChestBlock> chest,
              Supplier<? extends EntityType<? extends AndesiteGolem>> golem) {
        this.aquatic = aquatic;
        this.chest = chest;
        this.golem = golem;
    }

    public EntityType<? extends AndesiteGolem> golem() {
        return golem.get();
    }

    /** The kind whose chest this is, or null. */
    public static @Nullable GolemKind ofChest(BlockState state) {
        // The first kind whose chest entry holds the state wins; a block that is no golem chest
        // gives null.
        for (GolemKind kind : values())
            if (kind.chest.has(state))
                return kind;
        return null;
    }
}
