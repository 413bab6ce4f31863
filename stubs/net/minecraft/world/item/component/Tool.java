// Stand-in for Minecraft's net.minecraft.world.item.component.Tool: how an item mines, only what workling calls.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Optional;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public record Tool(List<Rule> rules, float defaultMiningSpeed, int damagePerBlock) {

    /** The speed of the first rule for the block that names one, else the default. */
    public float getMiningSpeed(BlockState state) {
        for (Rule rule : rules)
            if (rule.speed().isPresent() && state.is(rule.blocks()))
                return rule.speed().get();
        return defaultMiningSpeed;
    }

    /** What the first rule for the block that says so says; false where none does. */
    public boolean isCorrectForDrops(BlockState state) {
        for (Rule rule : rules)
            if (rule.correctForDrops().isPresent() && state.is(rule.blocks()))
                return rule.correctForDrops().get();
        return false;
    }

    public record Rule(TagKey<Block> blocks, Optional<Float> speed, Optional<Boolean> correctForDrops) {

        public static Rule deniesDrops(TagKey<Block> blocks) {
            return new Rule(blocks, Optional.empty(), Optional.of(false));
        }

        public static Rule minesAndDrops(TagKey<Block> blocks, float speed) {
            return new Rule(blocks, Optional.of(speed), Optional.of(true));
        }

        public static Rule overrideSpeed(TagKey<Block> blocks, float speed) {
            return new Rule(blocks, Optional.of(speed), Optional.empty());
        }
    }
}
