/*
 * Holds the controller's target speed as a scroll value. Its range is bounded on both sides by the
 * creative motor's top speed, so negative values stand for turning the other way.
 */
package mod.workling.content.kinetics.speedController;

import java.util.List;

import mod.workling.content.kinetics.motor.CreativeMotorBlockEntity;
import mod.workling.foundation.blockEntity.SmartBlockEntity;
import mod.workling.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import mod.workling.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;
import mod.workling.foundation.utility.WorklingLang;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The speed the controller is set to, in RPM either way, as far as a creative motor turns.
 */
public class SpeedControllerBlockEntity extends SmartBlockEntity {

    /**
     * Null until addBehaviours assigns it.
     */
    public ScrollValueBehaviour targetSpeed;

    public SpeedControllerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        // The range is symmetric about zero: with a top speed of 100, the value runs from -100 to
        // 100.
        targetSpeed = new ScrollValueBehaviour(WorklingLang.translateDirect("rotation_speed_controller.rotation_speed"), this, null)
            .between(-CreativeMotorBlockEntity.MAX_SPEED, CreativeMotorBlockEntity.MAX_SPEED);
        // The field and the list hold the same instance, so a value set through either one is the
        // same value.
        behaviours.add(targetSpeed);
    }
}
