// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the vanilla blocks that workling names.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", Block::new);
    public static final Block STONE = register("stone", Block::new);
    public static final Block LIGHT = register("light", LightBlock::new);
    public static final Block WATER = register("water", p -> new LiquidBlock(Fluids.WATER, p));
    public static final Block CRIMSON_NYLIUM = register("crimson_nylium", p -> new NyliumBlock(() -> Blocks.CRIMSON_FUNGUS, p));
    public static final Block WARPED_NYLIUM = register("warped_nylium", p -> new NyliumBlock(() -> Blocks.WARPED_FUNGUS, p));
    public static final Block CRIMSON_FUNGUS = register("crimson_fungus",
            p -> new NetherFungusBlock(() -> Blocks.CRIMSON_NYLIUM, p.noCollision()));
    public static final Block WARPED_FUNGUS = register("warped_fungus",
            p -> new NetherFungusBlock(() -> Blocks.WARPED_NYLIUM, p.noCollision()));
    public static final Block MANGROVE_PROPAGULE = register("mangrove_propagule", p -> new Block(p.noCollision()));

    private Blocks() {}

    private static Block register(String id, Function<BlockBehaviour.Properties, Block> factory) {
        return Registry.register(BuiltInRegistries.BLOCK, id, factory.apply(BlockBehaviour.Properties.of()));
    }
}
