package mod.workling.foundation.blockEntity.behaviour;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A box drawn on a block face that shows a value. Drawing is not rebuilt in this build, so submitting draws nothing.
 */
public class ValueBox {

    protected ValueBox(Component label, AABB bb, BlockPos pos, BlockState state) {
    }

    /** A passive box shows its value and takes no input. */
    public ValueBox passive(boolean passive) {
        return this;
    }

    public ValueBox transform(ValueBoxTransform transform) {
        return this;
    }

    public void submit(PoseStack ms, SubmitNodeCollector collector, Vec3 origin, float partialTicks) {
    }

    /** A box showing a text. */
    public static class TextValueBox extends ValueBox {

        public TextValueBox(Component label, AABB bb, BlockPos pos, BlockState state, Component text) {
            super(label, bb, pos, state);
        }
    }
}
