package mod.workling.content.equipment.goggles;

import io.netty.buffer.ByteBuf;

import java.util.List;

import mod.workling.AllPackets;
import mod.workling.foundation.utility.WorklingLang;

import net.createmod.catnip.api.client.network.ClientNetworkHelper;
import net.createmod.catnip.api.network.NetworkHelper;
import net.createmod.catnip.api.network.SelfHandlingPayload;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The client keeps state for only one hive at a time, the one last looked at.
 */
public final class BeehiveGoggles {
    public static final int MAX_BEES = 3;
    public static final int MAX_HONEY = 5;

    /**
     * Minimum interval, in game ticks, between asks for the bee count.
     */
    private static final int ASK_EVERY = 10;

    // The hive last looked at and the bee count the server reported for it.
    private static BlockPos knownPos;
    /**
     * A value of -1 means no answer yet, and the tooltip shows "?".
     */
    private static int knownBees = -1;
    /**
     * Using a quarter of the minimum keeps now - NEVER from overflowing. At game time 0 the
     * difference is 2^61, which is always at least ASK_EVERY.
     */
    private static final long NEVER = Long.MIN_VALUE / 4;
    private static long askedAt = NEVER;

    private BeehiveGoggles() {
    }

    public static boolean isArtificialHive(BlockState state) {
        return state.is(Blocks.BEEHIVE);
    }

    /**
     * Adds the beehive lines to the goggles tooltip. The honey level is read
     * from the blockstate, which the client already has; the bee count is
     * asked from the server.
     *
     * @param world the world the hive is in (for the ask's timing)
     */
    public static void addLines(Level world, BlockPos pos, BlockState state, List<Component> tooltip) {
        // A new hive clears the old count and the ask time, so it is asked about on the very next
        // call. The position is stored as an immutable copy in case the caller reuses a mutable
        // BlockPos.
        if (!pos.equals(knownPos)) {
            knownPos = pos.immutable();
            knownBees = -1;
            askedAt = NEVER;
        }
        long now = world.getGameTime();
        // This asks at most once every 10 game ticks. A hive asked about at tick 100 is next asked
        // at tick 110.
        if (shouldAsk(now, askedAt)) {
            askedAt = now;
            ClientNetworkHelper.INSTANCE.sendToServer(new Query(pos));
        }
        WorklingLang.translate("gui.goggles.beehive").forGoggles(tooltip);
        WorklingLang.translate("gui.goggles.beehive.bees",
                (knownBees < 0 ? "?" : String.valueOf(knownBees)), MAX_BEES
            )
            .style(ChatFormatting.GRAY)
            .forGoggles(tooltip, 1);
        WorklingLang.translate("gui.goggles.beehive.honey",
                state.getValue(BeehiveBlock.HONEY_LEVEL), MAX_HONEY
            )
            .style(ChatFormatting.GRAY)
            .forGoggles(tooltip, 1);
    }

    /**
     * Is it time to ask again?
     */
    public static boolean shouldAsk(long now, long askedAt) {
        return now - askedAt >= ASK_EVERY;
    }

    /**
     * The value that guarantees the first ask.
     */
    public static long neverAsked() {
        return NEVER;
    }

    /**
     * How many bees this hive has, capped at {@link #MAX_BEES}, or `-1` if
     * the position is not loaded or holds no beehive.
     */
    public static int beesAt(Level level, BlockPos pos) {
        // The loaded check comes first, so a query never reads a block in an unloaded chunk.
        if (!level.isLoaded(pos) || !isArtificialHive(level.getBlockState(pos))) return -1;
        if (!(level.getBlockEntity(pos) instanceof BeehiveBlockEntity hive)) return -1;
        return Math.min(hive.getOccupantCount(), MAX_BEES);
    }

    /**
     * Client asks the server how many bees a hive has.
     *
     * @param pos the hive being looked at
     */
    public record Query(BlockPos pos) implements SelfHandlingPayload {
        public static final StreamCodec<ByteBuf, Query> STREAM_CODEC =
            StreamCodec.composite(
                BlockPos.STREAM_CODEC, Query::pos,
                Query::new
            );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return AllPackets.BEEHIVE_QUERY.getType();
        }

        @Override
        public void handle(ServerPlayer player) {
            // Only answers for hives within 32 blocks of the player.
            if (player.blockPosition().distSqr(pos) > 1024) return;

            int bees = beesAt(player.level(), pos);
            // Without an answer the client keeps showing "?" for that hive.
            if (bees >= 0)
                NetworkHelper.INSTANCE.sendToClient(player, new Info(pos, bees));
        }
    }

    /**
     * Server's answer with the bee count of a hive.
     *
     * @param pos      the hive, so the count of another one is not overwritten
     * @param bees     how many bees it has, capped at three
     */
    public record Info(BlockPos pos, int bees) implements CustomPacketPayload {
        public static final StreamCodec<ByteBuf, Info> STREAM_CODEC =
            StreamCodec.composite(
                BlockPos.STREAM_CODEC, Info::pos,
                ByteBufCodecs.VAR_INT, Info::bees,
                Info::new
            );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return AllPackets.BEEHIVE_INFO.getType();
        }

        public void handle(Player player) {
            // The player may have looked at another hive since asking.
            if (pos.equals(knownPos)) knownBees = bees;
        }
    }
}
