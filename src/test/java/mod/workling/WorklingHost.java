/*
 * Gives the tests one way to reach the client-side mod host, plus small helpers that act on a
 * level and a player without going through the client. get asks ModLauncher.boot for the
 * client-side host on every call and wraps any failure in IllegalStateException. tick advances
 * that host; useOn, fill and sounds act on or read the server side directly.
 */
package mod.workling;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ModLauncher;

/**
 * The tests' fixture: the host boots the mod once, as the start command does, on the client; and what the tests share
 * to act on it.
 */
public final class WorklingHost {

    /**
     * This class holds only static helpers and is never instantiated.
     */
    private WorklingHost() {}

    public static ModLauncher get() {
        try {
            return ModLauncher.boot(Dist.CLIENT);
        } catch (Exception e) {
            throw new IllegalStateException("The host could not load the mod", e);
        }
    }

    /** Runs the host for the given ticks. */
    public static void tick(int ticks) {
        ModLauncher host = get();
        for (int i = 0; i < ticks; i++)
            host.tick();
    }

    /** The player holds the stack in the main hand and uses it on the face of the block at pos. */
    public static void useOn(Player player, ItemStack stack, BlockPos pos, Direction face) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The hit point is the origin, so only the block and face describe the click; anything
        // reading the exact point sees (0, 0, 0).
        stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.ZERO, face, pos, false)));
    }

    /** Sets every block in the box between the two corners, both included, to the state. */
    public static void fill(Level level, BlockPos from, BlockPos to, BlockState state) {
        // betweenClosed includes both corners, so a single-block box sets one block.
        for (BlockPos pos : BlockPos.betweenClosed(from, to))
            level.setBlock(pos, state, Block.UPDATE_ALL);
    }

    /** The sounds sent to the player, in the order they were sent. */
    public static List<Object> sounds(ServerPlayer player) {
        // Only sound packets are kept, in send order, each mapped to its sound's value.
        return player.connection.sent.stream().filter(ClientboundSoundPacket.class::isInstance)
                .map(p -> (Object) ((ClientboundSoundPacket) p).sound().value()).toList();
    }
}
