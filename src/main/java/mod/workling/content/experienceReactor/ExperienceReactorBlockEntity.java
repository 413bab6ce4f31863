/*
 * The server-side core of a reactor ticks to keep heat, power output, water cooling, sounds and
 * the blast countdown in step. Each tick it syncs the plate flag, produces energy into a storage
 * exposed through the lodestone below, and advances the siren. Every UPDATE_TICKS ticks, update
 * tracks the reactor in ReactorRegistry, raises or lowers heat by whether all eight ring cells
 * hold water sources, and writes stage and dim into the block state, which generate and alarm read
 * on later ticks. Reaching the blow-up threshold removes the block, marks the registry and starts
 * ReactorBlast. Heat, alarm ticks, energy, water debt and owner are saved but never sent in client
 * packets.
 */
package mod.workling.content.experienceReactor;

import java.util.List;
import java.util.UUID;

import mod.workling.AllBlocks;
import mod.workling.AllSoundEvents;
import mod.workling.api.equipment.goggles.IHaveGoggleInformation;
import mod.workling.content.electricity.connector.base.AbstractConnectorBlock;
import mod.workling.content.electricity.energy.InternalEnergyStorage;
import mod.workling.foundation.blockEntity.SmartBlockEntity;
import mod.workling.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import mod.workling.foundation.blockEntity.behaviour.ValueBoxTransform;
import mod.workling.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;
import mod.workling.foundation.utility.WorklingLang;

import net.createmod.catnip.api.math.VecHelper;
import net.createmod.catnip.api.network.NetworkHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jetbrains.annotations.Nullable;

public class ExperienceReactorBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {
    // Heat thresholds, in ticks.
    public static final int HOUR = 1000;
    /**
     * Outside the Nether the stage is GREEN below 24000 heat, ORANGE below 36000 and RED after
     * that.
     */
    public static final int GREEN_TICKS = 24 * HOUR;
    public static final int ORANGE_TICKS = 12 * HOUR;
    public static final int RED_TICKS = 6 * HOUR;
    /**
     * A normal reactor blows up at 42000, which is 6000 ticks after RED begins; it dims from
     * 41000.
     */
    public static final int BLOW_UP = 42 * HOUR;
    // Shorter thresholds for reactors in the Nether.
    public static final int NETHER_ORANGE_TICKS = 6 * HOUR;
    public static final int NETHER_RED_TICKS = 3 * HOUR;
    /**
     * In the Nether the stage starts at ORANGE, turns RED at 6000, dims at 8000 and blows up at
     * 9000.
     */
    public static final int NETHER_BLOW_UP = 9 * HOUR;
    // Interval between full updates of heat and stage.
    public static final int UPDATE_TICKS = 20;

    /**
     * Only timed updates raise or lower this. Cooling and setHeat both keep it at 0 or above.
     */
    private int heat;
    // The player who placed the reactor; taken from the registry entry when missing.
    @Nullable
    private UUID owner;

    // Ticks since the last full update.
    private int timer;

    /**
     * The setting ranges from 0 to 5, in thousands of FE per tick. It stays null until
     * addBehaviours runs, which powerLevel guards against.
     */
    public ScrollValueBehaviour power;

    // Exposed to cables through the bottom face of the lodestone below.
    private final InternalEnergyStorage energy = new InternalEnergyStorage(5000, 0, 5000);
    // Water used per ring position, in mB; a source block is removed per 1000 mB.
    private final double[] waterDebt = new double[8];
    public static final double SIDE_MB_AT_FULL = 128;
    // The eight cells around the block below the core that must hold water.
    private static final int[][] RING = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}};

    // Ticks the siren has been running; 0 while quiet.
    private int alarmTicks;

    // Lengths of the siren start and loop sounds, in ticks.
    public static final int SIREN_START_TICKS = 120;
    public static final int SIREN_LOOP_TICKS = 280;

    public ExperienceReactorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        // The box appears only on horizontal faces while PLATE is set, and it responds only while
        // connected.
        power = new ScrollValueBehaviour(WorklingLang.translateDirect("experience_reactor.power"), this, new PlateBox());
        power.between(0, 5)
                .withFormatter(v -> v + "k")
                .withCompactBoard(v -> v + "K FE/t")
                .drawnByBlock()
                .onlyActiveWhen(this::connected);
        behaviours.add(power);
    }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // The capability is attached to the lodestone, not the core. Only the lodestone's bottom
        // face answers, and only while a core sits directly above; any other side gets null.
        event.registerBlock(Capabilities.Energy.BLOCK, (level, pos, state, be, side)
                -> side == Direction.DOWN && level.getBlockEntity(pos.above()) instanceof ExperienceReactorBlockEntity core ? core.energy : null, AllBlocks.REACTOR_LODESTONE.get());
    }

    /**
     * Returns 0 before the behaviour exists, so generate produces nothing.
     */
    public int powerLevel() {
        return power == null ? 0 : power.getValue();
    }

    /**
     * The state is written only when PLATE differs, so ticks where nothing changed cause no block
     * update.
     */
    private void plate(ServerLevel server) {
        BlockState state = getBlockState();
        boolean connected = connected();
        if (state.getValue(ExperienceReactorBlock.PLATE) != connected)
            server.setBlock(worldPosition, state.setValue(ExperienceReactorBlock.PLATE, connected), Block.UPDATE_ALL);
    }

    // True when a connector facing up sits two blocks below the core.
    public boolean connected() {
        if (level == null)
            return false;
        BlockState below = level.getBlockState(worldPosition.below(2));
        // The connector must face UP; a connector facing any other way counts as not connected.
        return below.getBlock() instanceof AbstractConnectorBlock && below.getValue(AbstractConnectorBlock.FACING) == Direction.UP;
    }

    private void generate(ServerLevel server) {
        // Only lit cores generate.
        if (!connected() || powerLevel() == 0 || !getBlockState().getValue(ExperienceReactorBlock.STAGE).lit())
            return;
        // Requests powerLevel times 1000 FE, for example 5000 at setting 5. Only the amount
        // actually produced drives water use, and zero ends the step.
        int produced = this.energy.internalProduceEnergy(powerLevel() * 1000);
        if (produced <= 0) {
            return;
        }
        setChanged();
        // Each ring position accrues water use in proportion to the energy produced.
        double each = 64.0 * produced / 5000.0;
        for (int i = 0; i < RING.length; i++) {
            waterDebt[i] += each;
            if (waterDebt[i] < 1000)
                continue;
            // The 1000 mB is taken off even when the cell has no water, so an empty cell does not
            // bank debt for later.
            waterDebt[i] -= 1000;
            BlockPos water = worldPosition.offset(RING[i][0], -1, RING[i][1]);
            if (server.getFluidState(water).is(FluidTags.WATER))
                server.setBlock(water, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    public double waterDebt(int side) {
        return waterDebt[side];
    }

    public static ReactorStage heatStage(int heat) {
        return heatStage(heat, false);
    }

    /**
     * The Nether path never returns GREEN. On the normal path, for example, heat 30000 falls
     * between 24000 and 36000 and gives ORANGE.
     */
    public static ReactorStage heatStage(int heat, boolean nether) {
        if (nether)
            return heat < NETHER_ORANGE_TICKS ? ReactorStage.ORANGE : ReactorStage.RED;
        return heat < GREEN_TICKS ? ReactorStage.GREEN : heat < GREEN_TICKS + ORANGE_TICKS ? ReactorStage.ORANGE : ReactorStage.RED;
    }

    public static int blowUpAt(boolean nether) {
        return nether ? NETHER_BLOW_UP : BLOW_UP;
    }

    /**
     * Dimming starts one HOUR before blow-up: 41000 normally, 8000 in the Nether.
     */
    public static boolean dim(int heat, boolean nether) {
        return heat >= blowUpAt(nether) - HOUR;
    }

    public boolean nether() {
        return level != null && level.dimension() == Level.NETHER;
    }

    public int heat() {
        return heat;
    }

    @Nullable
    public UUID owner() {
        return owner;
    }

    public void setHeat(int heat) {
        // A negative value is stored as 0.
        this.heat = Math.max(0, heat);
        setChanged();
    }

    /**
     * Placement resets heat to 0. It registers the reactor with its owner, then refresh sets the
     * block's stage without advancing heat.
     */
    public void placedBy(ServerLevel level, UUID player) {
        this.owner = player;
        this.heat = 0;
        setChanged();
        // Register straight away rather than on the next update.
        ReactorRegistry.get(level.getServer()).placed(level, worldPosition, player);
        refresh();
    }

    @Override
    public void tick() {
        super.tick();
        // Clients do none of this; all heat, energy and sound logic runs on the server.
        if (!(level instanceof ServerLevel server))
            return;
        plate(server);
        generate(server);
        alarm(server);
        // The timer counts every tick, so a full update with 20 elapsed ticks runs once every 20
        // ticks.
        if (++timer < UPDATE_TICKS)
            return;
        timer = 0;
        update(server, UPDATE_TICKS);
    }

    // Updates the stage without advancing the heat.
    public void refresh() {
        if (level instanceof ServerLevel server)
            update(server, 0);
    }

    // ticks is zero on a refresh and the elapsed tick count on a timed update.
    public void update(ServerLevel server, int ticks) {
        ReactorRegistry registry = ReactorRegistry.get(server.getServer());
        // Tracking hands back this reactor's registry entry. A missing owner is then filled from
        // the entry's owner, if the entry has one.
        ReactorRegistry.Entry entry = registry.track(server, worldPosition, owner);
        if (owner == null && entry.owner() != null)
            owner = entry.owner();
        boolean nether = nether();
        boolean lodestone = ReactorLodestoneBlock.isLodestone(server.getBlockState(worldPosition.below()));
        // The registry is first told the current lodestone and heat stage, so the works check
        // below sees them.
        registry.update(server, entry, lodestone, heatStage(heat, nether));
        // Heat changes only on timed updates, and only while the registry reports that the reactor
        // works.
        if (registry.works(server.getServer(), entry) && ticks > 0) {
            // Cooling must outrun fuelling: two ticks down for every one up while it holds.
            heat = cooled() && !dim(heat, nether) ? Math.max(0, heat - 2 * ticks) : heat + ticks;
            setChanged();
            // The method returns straight away because the block is gone, so no state or sound
            // work follows.
            if (heat >= blowUpAt(nether)) {
                blowUp(server);
                return;
            }
            // The registry is told again with the stage for the new heat value.
            registry.update(server, entry, lodestone, heatStage(heat, nether));
        }
        // The displayed stage is the one the registry returns. It is not taken directly from
        // heatStage.
        ReactorStage stage = registry.stage(server.getServer(), entry);
        // Dim applies only to a lit stage, so an unlit stage never dims.
        boolean dim = stage.lit() && dim(heat, nether);
        BlockState state = getBlockState();
        // The block is written only when STAGE or DIM actually changes.
        if (state.getValue(ExperienceReactorBlock.STAGE) != stage || state.getValue(ExperienceReactorBlock.DIM) != dim)
            server.setBlock(worldPosition, state.setValue(ExperienceReactorBlock.STAGE, stage).setValue(ExperienceReactorBlock.DIM, dim), Block.UPDATE_ALL);
        if (lodestone)
            ReactorLodestoneBlock.sync(server, worldPosition.below(), stage);
        // Refreshes (ticks == 0) skip the hum and the countdown, so only timed updates make sound
        // or send packets.
        if (ticks > 0) {
            hum(server, stage);
            // For example, at 41500 normal heat, 500 ticks remain until blow-up.
            if (dim)
                countdown(server, blowUpAt(nether) - heat);
        }
    }

    // Sends the remaining ticks to players within blast reach.
    private void countdown(ServerLevel server, int ticksLeft) {
        // Negative remaining time is sent as 0.
        ReactorCountdownPacket packet = new ReactorCountdownPacket(worldPosition, Math.max(0, ticksLeft));
        for (ServerPlayer player : server.players()) {
            if (player.connection != null && inBlastReach(worldPosition, player.position()))
                NetworkHelper.INSTANCE.sendToClient(player, packet);
        }
    }

    public static boolean inBlastReach(BlockPos reactor, Vec3 player) {
        // Distances are compared squared, so no square root is taken.
        double reach = ReactorBlast.REACH * ReactorBlast.scale;
        return player.distanceToSqr(Vec3.atCenterOf(reactor)) <= reach * reach;
    }

    // Periodic beacon hum; faster and higher-pitched in hotter stages.
    private void hum(ServerLevel server, ReactorStage stage) {
        // Any stage not listed gets 0, which keeps it silent.
        int every = switch (stage) {
            case GREEN -> 80;
            case ORANGE, RED -> 40;
            default -> 0;
        };
        // Only the first 20 ticks of each period pass this test. Updates run 20 ticks apart, so
        // exactly one update per period hums: every 80 ticks for GREEN and every 40 for hotter
        // stages.
        if (every == 0 || server.getGameTime() % every >= UPDATE_TICKS)
            return;
        float pitch = stage == ReactorStage.GREEN ? 0.9f : stage == ReactorStage.ORANGE ? 1.2f : 1.6f;
        // GREEN plays as a normal world sound at the block. ORANGE goes through hear to the
        // reactor's own chunk, and RED to the 3×3 chunks around it.
        if (stage == ReactorStage.GREEN) {
            server.playSound(null, worldPosition, SoundEvents.BEACON_AMBIENT, SoundSource.BLOCKS, 1f, pitch);
            return;
        }
        var sound = BuiltInRegistries.SOUND_EVENT.wrapAsHolder(SoundEvents.BEACON_AMBIENT);
        hear(server, sound, stage == ReactorStage.RED ? 1 : 0, pitch);
    }

    // Starts the siren once the reactor dims, then repeats the loop until it cools or blows up.
    private void alarm(ServerLevel server) {
        BlockState state = getBlockState();
        // Resetting to 0 makes the start sound play again if the reactor dims a second time.
        if (!state.getValue(ExperienceReactorBlock.STAGE).lit() || !state.getValue(ExperienceReactorBlock.DIM)) {
            alarmTicks = 0;
            return;
        }
        // The start sound plays on the first dim tick. The loop then plays at ticks 120, 400, 680
        // and so on, every 280 ticks.
        if (alarmTicks == 0)
            siren(server, AllSoundEvents.REACTOR_SIREN_START.getMainEventHolder());
        else if (alarmTicks >= SIREN_START_TICKS && (alarmTicks - SIREN_START_TICKS) % SIREN_LOOP_TICKS == 0)
            siren(server, AllSoundEvents.REACTOR_SIREN_LOOP.getMainEventHolder());
        ++alarmTicks;
    }

    // Plays the sound to players within the given chunk ring, placed close to the listener in the
    // reactor's direction and fading towards the ring's edge.
    private void hear(ServerLevel server, Holder<SoundEvent> sound, int ring, float pitch) {
        ChunkPos centre = ChunkPos.containing(worldPosition);
        Vec3 reactor = Vec3.atCenterOf(worldPosition);
        for (ServerPlayer player : server.players()) {
            if (player.connection == null)
                continue;
            ChunkPos chunk = ChunkPos.containing(player.blockPosition());
            // Players more than ring chunks away on either axis are skipped.
            if (Math.abs(chunk.x() - centre.x()) > ring || Math.abs(chunk.z() - centre.z()) > ring)
                continue;
            double minX = (centre.x() - ring) * 16, maxX = (centre.x() + ring + 1) * 16;
            double minZ = (centre.z() - ring) * 16, maxZ = (centre.z() + ring + 1) * 16;
            // This is the player's distance to the nearest edge of the chunk square. For example,
            // with ring 0 and a player 3 blocks inside the edge, the volume is 3/6 = 0.5.
            double edge = Math.min(Math.min(player.getX() - minX, maxX - player.getX()),
                    Math.min(player.getZ() - minZ, maxZ - player.getZ()));
            float volume = (float) Mth.clamp(edge / 6, 0.3, 1);
            Vec3 ear = player.getEyePosition();
            Vec3 toward = reactor.subtract(ear);
            // Within 2 blocks the sound plays at the reactor. Otherwise it is placed 2 blocks from
            // the listener's eyes, along the direction of the reactor.
            Vec3 at = toward.lengthSqr() < 4 ? reactor : ear.add(toward.normalize().scale(2));
            player.connection.send(new ClientboundSoundPacket(sound, SoundSource.BLOCKS,
                    at.x, at.y, at.z, volume, pitch, server.getRandom().nextLong()));
        }
    }

    public static boolean hearsSiren(BlockPos reactor, Vec3 player) {
        double reach = ReactorBlast.SIREN * ReactorBlast.scale;
        return player.distanceToSqr(Vec3.atCenterOf(reactor)) <= reach * reach;
    }

    // Plays the siren to every player within earshot, fading near the edge of its reach.
    private void siren(ServerLevel server, Holder<SoundEvent> sound) {
        Vec3 reactor = Vec3.atCenterOf(worldPosition);
        double reach = ReactorBlast.SIREN * ReactorBlast.scale;
        for (ServerPlayer player : server.players()) {
            if (player.connection == null || !hearsSiren(worldPosition, player.getEyePosition()))
                continue;
            Vec3 ear = player.getEyePosition();
            // Volume is the distance left before the edge of the siren's reach, divided by 6, kept
            // between 0.3 and 1. Anyone at least 6 blocks inside the reach hears it at full
            // volume.
            float volume = (float) Mth.clamp((reach - ear.distanceTo(reactor)) / 6, 0.3, 1);
            Vec3 toward = reactor.subtract(ear);
            Vec3 at = toward.lengthSqr() < 4 ? reactor : ear.add(toward.normalize().scale(2));
            player.connection.send(new ClientboundSoundPacket(sound, SoundSource.BLOCKS,
                    at.x, at.y, at.z, volume, 1, server.getRandom().nextLong()));
        }
    }

    // Stops the running siren sounds and plays the end sound.
    private void sirenEnd(ServerLevel server) {
        for (ServerPlayer player : server.players()) {
            if (player.connection != null && hearsSiren(worldPosition, player.getEyePosition())) {
                // Both running siren sounds are stopped by id, for players within siren reach.
                player.connection.send(new ClientboundStopSoundPacket(AllSoundEvents.REACTOR_SIREN_LOOP.getId(), SoundSource.BLOCKS));
                player.connection.send(new ClientboundStopSoundPacket(AllSoundEvents.REACTOR_SIREN_START.getId(), SoundSource.BLOCKS));
            }
        }
        siren(server, AllSoundEvents.REACTOR_SIREN_END.getMainEventHolder());
    }

    // How many ring cells currently hold a water source block.
    public int waterCount() {
        if (level == null)
            return 0;
        int count = 0;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int[] offset : RING) {
            FluidState fluid = level.getFluidState(p.setWithOffset(worldPosition, offset[0], -1, offset[1]));
            // Only water source blocks count; flowing water does not.
            if (fluid.is(FluidTags.WATER) && fluid.isSource())
                count++;
        }
        return count;
    }

    public boolean cooled() {
        // Cooling needs all eight ring cells to hold water sources; seven is not enough.
        return waterCount() == RING.length;
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        WorklingLang.builder().add(coolingStatus()).forGoggles(tooltip);
        return true;
    }

    public Component coolingStatus() {
        int count = waterCount();
        // Shows a count such as 7 of 8, in green only when all eight cells hold sources.
        return WorklingLang.translate("experience_reactor.cooling", count, RING.length)
                .style(count == RING.length ? ChatFormatting.GREEN : ChatFormatting.RED)
                .component();
    }

    private void blowUp(ServerLevel server) {
        BlockPos pos = worldPosition;
        // The core is removed first. Then the registry drops it and marks the area, the blast
        // starts, and the siren ends.
        server.removeBlock(pos, false);
        ReactorRegistry registry = ReactorRegistry.get(server.getServer());
        registry.removed(server, pos);
        registry.radioactive(server, pos);
        ReactorBlast.start(server, pos);
        sirenEnd(server);
    }

    @Override
    public void destroy() {
        // When the block entity is destroyed on the server, the reactor leaves the registry and
        // the lodestone below is restored.
        super.destroy();
        if (level instanceof ServerLevel server) {
            ReactorRegistry.get(server.getServer()).removed(server, worldPosition);
            ReactorLodestoneBlock.restore(server, worldPosition.below());
        }
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        // Client sync packets carry none of the fields below.
        if (clientPacket)
            return;
        tag.putInt("Heat", heat);
        tag.putInt("AlarmTicks", alarmTicks);
        this.energy.write(tag);
        for (int i = 0; i < RING.length; i++)
            tag.putDouble("WaterDebt" + i, waterDebt[i]);
        // No owner is written when it is null. On reading, a missing tag gives back null.
        if (owner != null)
            tag.store("Owner", UUIDUtil.CODEC, owner);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        if (clientPacket)
            return;
        // Missing keys read as 0, so a reactor loaded without these fields starts cold and quiet.
        heat = tag.getIntOr("Heat", 0);
        alarmTicks = tag.getIntOr("AlarmTicks", 0);
        this.energy.read(tag);
        for (int i = 0; i < RING.length; i++)
            waterDebt[i] = tag.getDoubleOr("WaterDebt" + i, 0.0);
        owner = tag.read("Owner", UUIDUtil.CODEC).orElse(null);
    }

    /**
     * Places the power value box on the core's horizontal faces while PLATE is set.
     */
    public static class PlateBox extends ValueBoxTransform.Sided {
        @Override
        protected Vec3 getSouthLocation() {
            // The box is centred across the face, 2.5 voxels up, and just outside the south face
            // at depth 16.1.
            return VecHelper.voxelSpace(8, 2.5, 16.1f);
        }

        @Override
        protected boolean isSideActive(BlockState state, Direction direction) {
            return direction.getAxis().isHorizontal() && state.getValue(ExperienceReactorBlock.PLATE);
        }

        @Override
        public float getScale() {
            return .5f;
        }

        @Override
        public float getTextDepth() {
            return 0;
        }

        @Override
        public float[] getOutlineRect() {
            return new float[]{8, 5};
        }
    }
}
