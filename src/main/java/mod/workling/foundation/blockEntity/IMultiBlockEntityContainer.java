/*
 * The calls through which a multiblock part reports its last known position and whether it is the
 * controller, and reads or sets its controller's position.
 */
package mod.workling.foundation.blockEntity;

import net.minecraft.core.BlockPos;

import org.jspecify.annotations.Nullable;

/**
 * A block entity that is one part of a multiblock, whose parts follow the one that is its controller.
 */
public interface IMultiBlockEntityContainer {

    /** Where the part was when it last knew its place; null before it knows one. */
    @Nullable BlockPos getLastKnownPos();

    boolean isController();

    /** Where the multiblock's controller stands. */
    BlockPos getController();

    void setController(BlockPos controller);
}
