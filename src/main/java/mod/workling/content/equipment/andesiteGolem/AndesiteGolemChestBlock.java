package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * A golem's home chest; active while its golem works from it.
 */
public class AndesiteGolemChestBlock extends Block {

    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public AndesiteGolemChestBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }
}
