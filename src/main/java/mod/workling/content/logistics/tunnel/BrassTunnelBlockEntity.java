/*
 * Gives the brass tunnel a single behaviour: a scroll option over SelectionMode, whose value box
 * sits on the top plate that BrassTunnelModeSlot defines. The field is assigned only in
 * addBehaviours, so it stays null until the SmartBlockEntity base has called that method.
 */
package mod.workling.content.logistics.tunnel;

import java.util.List;

import mod.workling.foundation.blockEntity.SmartBlockEntity;
import mod.workling.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import mod.workling.foundation.blockEntity.behaviour.scrollValue.ScrollOptionBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The brass tunnel's mode, picked on the plate on its top (see {@link BrassTunnelModeSlot}).
 */
public class BrassTunnelBlockEntity extends SmartBlockEntity {

    /** How the tunnel hands on what passes it: shared out evenly, or to each side in turn. */
    public enum SelectionMode {
        SPLIT, ROUND_ROBIN
    }

    public ScrollOptionBehaviour<SelectionMode> selectionMode;

    public BrassTunnelBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        // A new slot object is made for each block entity; it decides where the option's box is
        // placed and hit.
        selectionMode = new ScrollOptionBehaviour<>(SelectionMode.class, "brass_tunnel.selection_mode", this, new BrassTunnelModeSlot());
        behaviours.add(selectionMode);
    }
}
