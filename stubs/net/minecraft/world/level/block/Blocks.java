// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the vanilla blocks that workling names.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", Block::new, BlockBehaviour.Properties.of().noCollision());
    public static final Block STONE = register("stone", Block::new, BlockBehaviour.Properties.of());
    public static final Block LIGHT = register("light", LightBlock::new, BlockBehaviour.Properties.of().noCollision());

    private Blocks() {}

    private static Block register(String id, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, id, factory.apply(properties));
    }
}
