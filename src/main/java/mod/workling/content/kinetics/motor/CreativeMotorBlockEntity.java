/*
 * Makes a kinetic source whose generated speed is the value of a scroll setting, limited to -256
 * to 256 and starting at 16.
 */
package mod.workling.content.kinetics.motor;

import java.util.List;

import mod.workling.content.kinetics.base.KineticBlockEntity;
import mod.workling.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import mod.workling.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;
import mod.workling.foundation.utility.WorklingLang;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The creative motor: a source of rotation at the speed set on it, from -256 to 256 RPM; it starts at 16.
 */
public class CreativeMotorBlockEntity extends KineticBlockEntity {

    public static final int MAX_SPEED = 256, DEFAULT_SPEED = 16;

    /**
     * Set only in addBehaviours, so getGeneratedSpeed relies on that method having run.
     */
    public ScrollValueBehaviour generatedSpeed;

    public CreativeMotorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        generatedSpeed = new ScrollValueBehaviour(WorklingLang.translateDirect("creative_motor.rotation_speed"), this, null)
            .between(-MAX_SPEED, MAX_SPEED);
        // Set before the behaviour is added, as its starting value.
        generatedSpeed.setValue(DEFAULT_SPEED);
        behaviours.add(generatedSpeed);
    }

    @Override
    public float getGeneratedSpeed() {
        // The integer setting is returned as a float, so a negative setting gives a negative
        // speed.
        return generatedSpeed.getValue();
    }
}
