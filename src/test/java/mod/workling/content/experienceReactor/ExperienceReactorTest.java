/*
 * Runs the experience reactor through the shared host. Placed on a lodestone, a reactor claims
 * chunks in ReactorRegistry and gains heat every tick, moving through its stages. A ring of water
 * cools it, a connector below takes energy from it, and it breaches once heat reaches BLOW_UP.
 * place() records every position so that removeReactors can clear it, and removeReactors also
 * resets the player's position, sent packets, messages and the registry's test simulation
 * distance. Tests sit thousands of blocks apart along x so their chunk claims never meet, and many
 * set heat back to 0 at the end.
 */
package mod.workling.content.experienceReactor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

import mod.workling.AllBlockEntityTypes;
import mod.workling.AllBlocks;
import mod.workling.AllItems;
import mod.workling.AllPartialModels;
import mod.workling.AllSoundEvents;
import mod.workling.WorklingHost;
import mod.workling.content.electricity.connector.base.AbstractConnectorBlock;
import mod.workling.foundation.blockEntity.behaviour.ValueSettingsBehaviour;
import mod.workling.foundation.blockEntity.behaviour.ValueSettingsBoard;
import mod.workling.foundation.blockEntity.behaviour.ValueSettingsPacket;
import mod.workling.foundation.blockEntity.behaviour.ValueSettingsScreen;
import mod.workling.foundation.render.SuperByteBufferRenderState;

import net.createmod.catnip.api.client.network.ClientNetworkHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ModLauncher;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ExperienceReactorTest {

    private static final ModLauncher HOST = WorklingHost.get();
    private static final ServerLevel LEVEL = HOST.level;
    private static final ServerPlayer PLAYER = HOST.player;

    /**
     * JUnit makes a new test instance for each test, so this list starts empty every time.
     */
    private final List<BlockPos> placed = new ArrayList<>();

    /** The player (or another) uses a reactor item on the top of a lodestone set at pos.below(). */
    private InteractionResult place(BlockPos pos, ServerPlayer by) {
        // The reactor must go on a lodestone, so one is set first in the block below.
        LEVEL.setBlock(pos.below(), Blocks.LODESTONE.defaultBlockState(), Block.UPDATE_ALL);
        ItemStack stack = AllBlocks.EXPERIENCE_REACTOR.asStack();
        // The position is recorded before the use, so even a refused placement is cleared to air
        // afterwards.
        placed.add(pos);
        // The item is used on the top face of the lodestone by the given player, who becomes the
        // owner.
        return ((BlockItem) stack.getItem()).useOn(new UseOnContext(LEVEL, by, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(Vec3.atCenterOf(pos.below()), Direction.UP, pos.below(), false)));
    }

    private ExperienceReactorBlockEntity reactor(BlockPos pos) {
        place(pos, PLAYER);
        return (ExperienceReactorBlockEntity) LEVEL.getBlockEntity(pos);
    }

    /**
     * Goes through the eight cells around the lodestone in dx then dz order, skipping the centre,
     * and fills the first `waters` of them with water. With 7, the last cell (+1, +1) stays dry.
     * The count is only lowered after the centre is skipped, so the centre never uses one up.
     */
    private static void ring(BlockPos reactor, int waters) {
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                if ((dx != 0 || dz != 0) && waters-- > 0)
                    LEVEL.setBlock(reactor.offset(dx, -1, dz), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
    }

    private static ReactorStage stage(BlockPos pos) {
        return LEVEL.getBlockState(pos).getValue(ExperienceReactorBlock.STAGE);
    }

    private static ReactorRegistry registry() {
        return ReactorRegistry.get(LEVEL.getServer());
    }

    @AfterEach
    void removeReactors() {
        placed.forEach(pos -> LEVEL.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL));
        // The player goes to height 200 at the origin, far from every reactor.
        PLAYER.setPos(0, 200, 0);
        PLAYER.connection.sent.clear();
        PLAYER.messages.clear();
        // null removes the simulation-distance override that one test sets.
        ReactorRegistry.testSimulationDistance = null;
    }

    @Test
    void placingOnALodestoneClaimsTheReactorAndTheAreaAroundIt() {
        BlockPos at = new BlockPos(1000, 64, 0);
        assertEquals(InteractionResult.SUCCESS, place(at, PLAYER));
        ExperienceReactorBlockEntity be = (ExperienceReactorBlockEntity) LEVEL.getBlockEntity(at);
        assertEquals(PLAYER.getUUID(), be.owner());
        assertEquals(PLAYER.getUUID(), registry().entry(LEVEL.dimension(), at).owner());
        assertEquals(ReactorStage.GREEN, stage(at));
        // A green reactor gives off light level 15.
        assertEquals(15, LEVEL.getBlockState(at).getLightEmission());
        // Two chunks away the 3x3 areas share a chunk: refused, with a red message above the hotbar.
        assertEquals(InteractionResult.FAIL, place(at.offset(32, 0, 0), PLAYER));
        assertTrue(LEVEL.getBlockState(at.offset(32, 0, 0)).isAir());
        assertEquals("Too close to another Experience Reactor", PLAYER.messages.getLast().getString());
        assertEquals(InteractionResult.SUCCESS, place(at.offset(48, 0, 0), PLAYER));
    }

    @Test
    void aPlainWrenchLeavesTheReactorAndASneakingOneTakesItOff() {
        BlockPos at = new BlockPos(1000, 64, 160);
        place(at, PLAYER);
        ItemStack wrench = AllItems.WRENCH.asStack();
        UseOnContext use = new UseOnContext(LEVEL, PLAYER, InteractionHand.MAIN_HAND, wrench,
                new BlockHitResult(Vec3.atCenterOf(at), Direction.UP, at, false));
        // Without sneaking, the wrench passes and the reactor stays where it is.
        assertEquals(InteractionResult.PASS, wrench.useOn(use));
        assertTrue(AllBlocks.EXPERIENCE_REACTOR.has(LEVEL.getBlockState(at)));
        // The finally block clears sneaking even if the use throws.
        PLAYER.setShiftKeyDown(true);
        try {
            wrench.useOn(use);
        } finally {
            PLAYER.setShiftKeyDown(false);
        }
        assertTrue(LEVEL.getBlockState(at).isAir());
        List<ItemStack> items = PLAYER.getInventory().getNonEquipmentItems();
        ItemStack taken = items.stream().filter(AllBlocks.EXPERIENCE_REACTOR::isIn).findFirst()
                .orElseThrow();
        // The taken reactor is emptied out, so the inventory can be filled again below.
        taken.setCount(0);

        // With a full inventory the reactor taken off drops at the player's feet.
        place(at, PLAYER);
        // items is the player's live inventory list, and its size sets how many slots get a full
        // stack of stone.
        for (int slot = 0; slot < items.size(); slot++)
            PLAYER.getInventory().setItem(slot, new ItemStack(Items.STONE, 64));
        PLAYER.setShiftKeyDown(true);
        try {
            wrench.useOn(use);
        } finally {
            PLAYER.setShiftKeyDown(false);
            // The stone is cleared in the finally block, so a failure does not leave the inventory
            // full.
            for (int slot = 0; slot < items.size(); slot++)
                PLAYER.getInventory().setItem(slot, ItemStack.EMPTY);
        }
        // The dropped reactor must be within one block of the player's block.
        ItemEntity drop = LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(PLAYER.blockPosition()).inflate(1)).stream()
                .filter(item -> AllBlocks.EXPERIENCE_REACTOR.isIn(item.getItem())).findFirst().orElseThrow();
        drop.discard();
    }

    @Test
    void heatRisesEachSecondThroughTheStagesAndWaterCoolsItUntilTheLastThousand() {
        BlockPos at = new BlockPos(2000, 64, 0);
        ExperienceReactorBlockEntity be = reactor(at);
        WorklingHost.tick(20);
        // One heat for each of the 20 ticks.
        assertEquals(20, be.heat());
        // Ten heat short of leaving green, so the 20 ticks cross into orange.
        be.setHeat(ExperienceReactorBlockEntity.GREEN_TICKS - 10);
        WorklingHost.tick(20);
        assertEquals(ReactorStage.ORANGE, stage(at));
        // The lodestone under the reactor shows the same stage.
        assertEquals(ReactorStage.ORANGE, LEVEL.getBlockState(at.below()).getValue(ReactorLodestoneBlock.STAGE));
        // Seven waters cool nothing; eight take two off for every tick.
        ring(at, 7);
        int before = be.heat();
        WorklingHost.tick(20);
        assertEquals(before + 20, be.heat());
        ring(at, 8);
        WorklingHost.tick(20);
        // The 20 ticks with a full ring end 40 heat lower than they started, two a tick.
        assertEquals(before + 20 - 40, be.heat());
        // The last thousand before the blow-up dims the core and goes on heating despite the water.
        be.setHeat(ExperienceReactorBlockEntity.BLOW_UP - 1000);
        WorklingHost.tick(20);
        // BLOW_UP - 1000 plus 20 ticks gives BLOW_UP - 980, so the full ring no longer cools it.
        assertEquals(ExperienceReactorBlockEntity.BLOW_UP - 980, be.heat());
        assertTrue(LEVEL.getBlockState(at).getValue(ExperienceReactorBlock.DIM));
        // A dim core gives off no light.
        assertEquals(0, LEVEL.getBlockState(at).getLightEmission());
        // Heat goes back to 0 so this reactor never breaches in a later test.
        be.setHeat(0);
    }

    @Test
    void aNetherReactorStartsOrange() {
        ServerLevel nether = LEVEL.getServer().getLevel(net.minecraft.world.level.Level.NETHER);
        BlockPos at = new BlockPos(3000, 64, 0);
        nether.setBlock(at.below(), Blocks.LODESTONE.defaultBlockState(), Block.UPDATE_ALL);
        // The block is set by hand and setPlacedBy is then called by hand, so the placement logic
        // runs in the nether without using an item.
        nether.setBlock(at, AllBlocks.EXPERIENCE_REACTOR.getDefaultState(), Block.UPDATE_ALL);
        AllBlocks.EXPERIENCE_REACTOR.get().setPlacedBy(nether, at, nether.getBlockState(at), PLAYER, ItemStack.EMPTY);
        assertEquals(ReactorStage.ORANGE, nether.getBlockState(at).getValue(ExperienceReactorBlock.STAGE));
        nether.setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Test
    void aConsumerUnderTheLodestoneTakesThePowerThePlayerSetAndTheWaterPaysForIt() {
        BlockPos at = new BlockPos(4000, 64, 0);
        ExperienceReactorBlockEntity be = reactor(at);
        ring(at, 8);
        // Without a connector below the selector takes no input.
        ClientNetworkHelper.INSTANCE.sendToServer(new ValueSettingsPacket(at, 0, 2));
        assertEquals(0, be.power.getValue());
        // An anonymous subclass of the abstract connector block. It faces up from two blocks below
        // the reactor, which is the cell just under the lodestone.
        Block connector = new AbstractConnectorBlock(BlockBehaviour.Properties.of()) {};
        LEVEL.setBlock(at.below(2), connector.defaultBlockState().setValue(AbstractConnectorBlock.FACING, Direction.UP), Block.UPDATE_ALL);
        // The board the player picks on: one untitled row, each value read in full.
        ValueSettingsBoard board = be.power.createBoard(PLAYER, null);
        // The board has a single row, and that row has no title.
        assertEquals("", board.rows().get(0).getString());
        assertEquals("3K FE/t", board.formatter().format(new ValueSettingsBehaviour.ValueSettings(0, 3)).getString());
        // The player picks past the top of the board: the value stays within 0 to 5. Then 2.
        ClientNetworkHelper.INSTANCE.sendToServer(new ValueSettingsPacket(at, 0, 9));
        assertEquals(5, be.power.getValue());
        ClientNetworkHelper.INSTANCE.sendToServer(new ValueSettingsPacket(at, 0, 2));
        // The short form used on the plates shows 2 as "2k".
        assertEquals("2k", be.power.formatValue());
        // The plate appears on the tick once a connector is below.
        WorklingHost.tick(1);
        assertTrue(LEVEL.getBlockState(at).getValue(ExperienceReactorBlock.PLATE));
        // Energy is offered only on the lodestone's down face, toward the connector.
        assertNull(LEVEL.getCapability(Capabilities.Energy.BLOCK, at.below(), Direction.UP));
        EnergyHandler energy = LEVEL.getCapability(Capabilities.Energy.BLOCK, at.below(), Direction.DOWN);
        // The buffer holds up to 5000 FE and takes nothing in.
        assertEquals(5000, energy.getCapacityAsLong());
        assertEquals(0, energy.insert(1000, Transaction.openRoot()));
        // A draw left uncommitted takes nothing; each committed one takes the 2000 FE made that tick, and each ring
        // cell owes 64 mB a 5000 FE.
        try (Transaction simulated = Transaction.openRoot()) {
            // The simulated transaction is closed without a commit, so the 2000 FE stays in the
            // buffer.
            assertEquals(2000, energy.extract(5000, simulated));
        }
        for (int tick = 0; tick < 3; tick++) {
            try (Transaction draw = Transaction.openRoot()) {
                assertEquals(2000, energy.extract(5000, draw));
                draw.commit();
            }
            WorklingHost.tick(1);
        }
        // The expected debt for cell 0 is 64 × 8000 / 5000 = 102.4 mB, which is four times the
        // 2000 FE of one tick.
        assertEquals(64 * 4 * 2000 / 5000.0, be.waterDebt(0), 1e-9);
        // The last tick refilled the buffer to one tick's 2000 FE.
        assertEquals(2000, energy.getAmountAsLong());
        // The connector is removed by hand, because place() only records the reactor's position.
        LEVEL.setBlock(at.below(2), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Test
    void gogglesShowTheCoolingCount() {
        BlockPos at = new BlockPos(5000, 64, 0);
        ExperienceReactorBlockEntity be = reactor(at);
        ring(at, 7);
        List<Component> tooltip = new ArrayList<>();
        assertTrue(be.addToGoggleTooltip(tooltip, false));
        // The tooltip's first line counts the water cells in the ring out of 8.
        assertEquals("Cooling: 7/8", tooltip.get(0).getString());
        // A ring one water short shows in red, and a full ring shows in green.
        assertTrue(((MutableComponent) be.coolingStatus()).style().contains(ChatFormatting.RED));
        ring(at, 8);
        assertTrue(((MutableComponent) be.coolingStatus()).style().contains(ChatFormatting.GREEN));
    }

    @Test
    void theLodestoneShowsTheStageUntilTheReactorGoesAndStopsItsBubbleColumns() {
        BlockPos at = new BlockPos(6000, 64, 0);
        // foot is the cell east of the lodestone. It and the cell above hold the water that the
        // column forms in.
        BlockPos foot = at.below().relative(Direction.EAST);
        LEVEL.setBlock(foot, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        LEVEL.setBlock(foot.above(), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        reactor(at);
        BlockState lodestone = LEVEL.getBlockState(at.below());
        assertTrue(AllBlocks.REACTOR_LODESTONE.has(lodestone));
        // Pick-block on the reactor lodestone gives a plain lodestone.
        assertSame(Items.LODESTONE, lodestone.getCloneItemStack(LEVEL, at.below(), false).getItem());
        // The water above the foot has turned into the reactor's bubble column, at the reactor's
        // stage.
        assertEquals(ReactorStage.GREEN, LEVEL.getBlockState(foot.above()).getValue(ReactorBubbleColumnBlock.STAGE));
        // Green halves the column's pull.
        LivingEntity swimmer = new LivingEntity(LEVEL) {};
        // The swimmer starts 1.2 blocks above foot, inside the upper water cell.
        swimmer.setPos(foot.getX() + .5, foot.getY() + 1.2, foot.getZ() + .5);
        LEVEL.addFreshEntity(swimmer);
        WorklingHost.tick(1);
        // After one tick its vertical speed is exactly -0.05.
        assertEquals(-0.05, swimmer.getDeltaMovement().y, 1e-9);
        swimmer.discard();
        // Replacing the reactor with stone turns the lodestone back into the plain block.
        LEVEL.setBlock(at, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        assertSame(Blocks.LODESTONE, LEVEL.getBlockState(at.below()).getBlock());
        WorklingHost.tick(10);
        // Ten ticks later both column cells are plain water again.
        assertSame(Blocks.WATER, LEVEL.getBlockState(foot).getBlock());
        assertSame(Blocks.WATER, LEVEL.getBlockState(foot.above()).getBlock());
    }

    @Test
    void aCompassKeepsTheReactorLodestoneUntilAnotherBlockTakesItsPlace() {
        BlockPos at = new BlockPos(6000, 64, 160);
        reactor(at);
        // The compass tracker is set to track the reactor's lodestone.
        LodestoneTracker tracker = new LodestoneTracker(Optional.of(GlobalPos.of(LEVEL.dimension(), at.below())), true);
        // While the reactor lodestone stands, tick returns the very same tracker, with its target
        // kept.
        assertSame(tracker, tracker.tick(LEVEL));
        LEVEL.setBlock(at.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // Once stone replaces the lodestone, the tracker loses its target.
        assertTrue(tracker.tick(LEVEL).target().isEmpty());
    }

    @Test
    void theCoreHumsAndTheSirenSoundsWhileDim() {
        BlockPos at = new BlockPos(7000, 64, 0);
        ExperienceReactorBlockEntity be = reactor(at);
        // The player stands ten blocks away, close enough to receive the sounds.
        PLAYER.setPos(at.getX() + 10, at.getY(), at.getZ());
        WorklingHost.tick(80);
        assertTrue(WorklingHost.sounds(PLAYER).contains(SoundEvents.BEACON_AMBIENT));
        be.setHeat(ExperienceReactorBlockEntity.BLOW_UP - 600);
        // The update dims it; the siren starts on the tick after.
        WorklingHost.tick(21);
        assertTrue(WorklingHost.sounds(PLAYER).contains(AllSoundEvents.REACTOR_SIREN_START.getMainEvent()));
        // Heat goes back to 0 so this reactor never breaches in a later test.
        be.setHeat(0);
    }

    @Test
    void thePowerPickedOnThePlatesBoardOnTheClientShowsOnTheClientsPlates() {
        BlockPos at = new BlockPos(4000, 64, 320);
        ExperienceReactorBlockEntity be = reactor(at);
        Block connector = new AbstractConnectorBlock(BlockBehaviour.Properties.of()) {};
        LEVEL.setBlock(at.below(2), connector.defaultBlockState().setValue(AbstractConnectorBlock.FACING, Direction.UP), Block.UPDATE_ALL);
        // The plate goes up on the server's tick, and reaches the client at its end.
        WorklingHost.tick(1);
        Minecraft mc = Minecraft.getInstance();
        Vec3 wasAt = mc.player.position();
        // The client player stands three blocks south, facing north. It then uses the south face
        // just above the block's bottom, 2.5/16 up, where the plate is.
        mc.player.snapTo(at.getX() + .5, at.getY(), at.getZ() + 3, 180, 0);
        // The player uses the plate on the south face: its board opens, and the mouse goes along its bar to 3.
        mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(at.getX() + .5, at.getY() + 2.5 / 16, at.getZ() + 1), Direction.SOUTH, at, false));
        ValueSettingsScreen board = assertInstanceOf(ValueSettingsScreen.class, mc.gui.screen());
        // The value is chosen along the board's middle row.
        int y = board.height / 2;
        // Each x is tried by drawing the board with the mouse there. The first x where the "3K
        // FE/t" label is drawn is where value 3 is hovered.
        int x = IntStream.range(0, board.width).filter(i -> {
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(board.width, board.height);
            board.extractRenderState(graphics, i, y, 0);
            return graphics.texts.stream().anyMatch(text -> text.text().getString().equals("3K FE/t"));
        }).findFirst().orElseThrow();
        // Clicking there sets value 3, and the server's block entity has it by the time the click
        // returns.
        assertTrue(board.mouseClicked(new MouseButtonEvent(x, y, new MouseButtonInfo(0, 0)), false));
        assertEquals(3, be.power.getValue());
        WorklingHost.tick(1);
        // One tick later the client draws the plates' text as "3k".
        assertTrue(mc.gameRenderer.levelSubmits().submits.stream()
                .anyMatch(submit -> submit.model() instanceof Component text && text.getString().equals("3k")));
        mc.player.snapTo(wasAt.x, wasAt.y, wasAt.z, 0, 0);
        LEVEL.setBlock(at.below(2), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Test
    void aFrameDrawsALitReactorsSpinningCoreAtItsPlace() {
        var client = Minecraft.getInstance().level;
        // A block set only in the client's level, four blocks east and two south of the client
        // player.
        BlockPos at = Minecraft.getInstance().player.blockPosition().offset(4, 0, 2);
        client.setBlock(at, AllBlocks.EXPERIENCE_REACTOR.getDefaultState().setValue(ExperienceReactorBlock.STAGE, ReactorStage.GREEN),
                Block.UPDATE_ALL);
        WorklingHost.tick(1);
        // The block is gone again, but the submits kept from the frame on that tick still hold its
        // core.
        client.setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);

        SubmitNodeCollector.Submit core = Minecraft.getInstance().gameRenderer.levelSubmits().submits.stream()
                .filter(s -> s.model() instanceof SuperByteBufferRenderState model
                        && model.model() == AllPartialModels.EXPERIENCE_REACTOR_CORE_GREEN)
                .findFirst().orElseThrow();
        // It turns about its centre, which bobs at most a pixel.
        Vector3f centre = core.pose().transformPosition(0.5f, 0.5f, 0.5f, new Vector3f());
        assertEquals(at.getX() + 0.5, centre.x, 1e-3);
        // The y tolerance is 1/16 of a block, which allows the one-pixel bob.
        assertEquals(at.getY() + 0.5, centre.y, 1 / 16.0 + 1e-3);
        assertEquals(at.getZ() + 0.5, centre.z, 1e-3);
    }

    @Test
    void playersNearADimReactorSeeTheCountdown() {
        BlockPos at = new BlockPos(8000, 64, 0);
        ExperienceReactorBlockEntity be = reactor(at);
        // The player stands 30 blocks away.
        PLAYER.setPos(at.getX() + 30, at.getY(), at.getZ());
        be.setHeat(ExperienceReactorBlockEntity.BLOW_UP - 500);
        WorklingHost.tick(20);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(320, 240);
        // The countdown is the last text the HUD draws.
        Minecraft.getInstance().gui.render(graphics, DeltaTracker.ONE);
        // 480 ticks were left at the update: 24 seconds.
        assertEquals("Reactor breach in 0:24", graphics.texts.getLast().text().getString());
        // Heat goes back to 0 so this reactor never breaches in a later test.
        be.setHeat(0);
    }

    @Test
    void theBreachClearsTheCoreHurtsByDistanceAndLeavesRadioactiveGround() {
        BlockPos at = new BlockPos(9000, 64, 0);
        ExperienceReactorBlockEntity be = reactor(at);
        // Stone five blocks out is cleared at once by the breach, while stone fifteen blocks out
        // is only cleared by finishAll.
        LEVEL.setBlock(at.offset(5, 0, 0), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        LEVEL.setBlock(at.offset(15, 0, 0), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // The mob three blocks out is inside the core and is removed. The one thirty blocks out is
        // only hurt.
        LivingEntity near = mob(at.offset(3, 0, 0)), far = mob(at.offset(30, 0, 0));
        // Ten heat short, so the 20 ticks bring on the breach.
        be.setHeat(ExperienceReactorBlockEntity.BLOW_UP - 10);
        WorklingHost.tick(20);
        assertTrue(LEVEL.getBlockState(at).isAir());
        // The breach removes the reactor's registry entry.
        assertNull(registry().entry(LEVEL.dimension(), at));
        assertTrue(near.isRemoved());
        assertTrue(LEVEL.getBlockState(at.offset(5, 0, 0)).isAir());
        // 30 blocks out a 20-health mob takes 20 - 2 * 10 / 20 and keeps 1, pushed away from the core.
        assertEquals(1, far.getHealth(), 0.01);
        // The push points +x, away from the core.
        assertTrue(far.getDeltaMovement().x > 0);
        // Finishes every blast still in progress, which clears the stone farther out.
        ReactorBlast.finishAll(LEVEL.getServer());
        assertTrue(LEVEL.getBlockState(at.offset(15, 0, 0)).isAir());
        // Deaths by the reactor inside the swept core drop nothing.
        var source = ReactorBlast.damageSource(LEVEL);
        assertTrue(source.is(DamageTypeTags.IS_EXPLOSION));
        LivingEntity inCore = mob(at);
        // Cancelling the drops event is what stops a death in the core from dropping items.
        assertTrue(NeoForge.EVENT_BUS.post(new LivingDropsEvent(inCore, source)).isCanceled());
        inCore.discard();
        // The death message is fully translated, with no raw death.attack key left in it.
        assertFalse(source.getLocalizedDeathMessage(far).getString().contains("death.attack"));
        // Ends the sweeps from this breach before the player walks in.
        ReactorBlast.endSweeps();
        // A player who walks in is poisoned every second and warned once.
        PLAYER.setPos(at.getX() + 20, at.getY(), at.getZ());
        // 40 ticks is two seconds on the radioactive ground, yet the warning comes only once.
        WorklingHost.tick(40);
        assertTrue(PLAYER.hasEffect(MobEffects.POISON));
        assertEquals(1, PLAYER.messages.stream().filter(m -> m.getString().equals("This ground is radioactive")).count());
        // The radioactive ground is cleared so other tests' players are not poisoned.
        registry().clearRadioactive();
        // The lodestone is removed by hand, because place() records only the reactor's position.
        LEVEL.setBlock(at.below(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    private static LivingEntity mob(BlockPos pos) {
        LivingEntity mob = new LivingEntity(LEVEL) {};
        mob.setPos(pos.getX() + .5, pos.getY(), pos.getZ() + .5);
        LEVEL.addFreshEntity(mob);
        return mob;
    }

    @Test
    void anAwayOwnerLosesHisLodestonesAndOnlyTheOldestReactorsWork() {
        // A player with no connection, created only to own a reactor and be marked away.
        ServerPlayer away = new ServerPlayer(LEVEL);
        BlockPos at = new BlockPos(10000, 64, 0);
        place(at, away);
        assertEquals(ReactorStage.GREEN, stage(at));
        // Nine chunks, the 3 by 3 area, hold tickets.
        assertEquals(9, registry().entry(LEVEL.dimension(), at).ticketed().size());
        // Twenty ticks short of the limit, so the next 20 ticks reach it.
        registry().setAwayTicks(away.getUUID(), ReactorRegistry.AWAY_LIMIT_TICKS - 20);
        WorklingHost.tick(20);
        // Once the limit is reached the lodestone is broken.
        assertTrue(LEVEL.getBlockState(at.below()).isAir());
        // Broken, the Reactor Lodestone drops what its loot table names: a plain Lodestone.
        assertTrue(LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(at.below()).inflate(1)).stream()
                .anyMatch(item -> item.getItem().is(Items.LODESTONE)));
        assertEquals(ReactorStage.OFF, stage(at));
        // The reactor is off and holds no tickets.
        assertEquals(0, registry().entry(LEVEL.dimension(), at).ticketed().size());
        // With a simulation distance of 1 an owner runs one reactor: the newer stays off.
        ReactorRegistry.testSimulationDistance = 1;
        BlockPos first = at.offset(100, 0, 0), second = at.offset(200, 0, 0);
        place(first, PLAYER);
        place(second, PLAYER);
        assertEquals(ReactorStage.GREEN, stage(first));
        // The older reactor runs and the newer stays off.
        assertEquals(ReactorStage.OFF, stage(second));
    }

    @Test
    void aRedReactorHoldsOnlyItsOwnChunk() {
        BlockPos at = new BlockPos(11000, 64, 0);
        ExperienceReactorBlockEntity be = reactor(at);
        // Heat at the sum of the green and orange lengths, which is the start of red.
        be.setHeat(ExperienceReactorBlockEntity.GREEN_TICKS + ExperienceReactorBlockEntity.ORANGE_TICKS);
        WorklingHost.tick(20);
        assertEquals(ReactorStage.RED, stage(at));
        // The only ticket left is for the chunk the reactor stands in.
        assertEquals(java.util.Set.of(net.minecraft.world.level.ChunkPos.containing(at).pack()),
                registry().entry(LEVEL.dimension(), at).ticketed());
        be.setHeat(0);
    }

    @Test
    void theReactorAndTheRegistryAreSavedAndLoaded() {
        BlockPos at = new BlockPos(12000, 64, 0);
        ExperienceReactorBlockEntity be = reactor(at);
        be.setHeat(1234);
        be.power.setValue(3);
        // The tag holds the heat, the owner and the power under the block entity's keys.
        CompoundTag saved = be.saveWithoutMetadata(LEVEL.registryAccess());
        // A fresh block entity at the same place reads the saved tag back.
        ExperienceReactorBlockEntity loaded = new ExperienceReactorBlockEntity(AllBlockEntityTypes.EXPERIENCE_REACTOR.get(), at,
                LEVEL.getBlockState(at));
        loaded.loadWithComponents(new ValueInput(saved, LEVEL.registryAccess()));
        assertEquals(1234, loaded.heat());
        assertEquals(PLAYER.getUUID(), loaded.owner());
        assertEquals(3, loaded.power.getValue());
        // A power saved beyond the plates' bounds loads as their highest.
        saved.putInt("ScrollValue", 9);
        loaded.loadWithComponents(new ValueInput(saved, LEVEL.registryAccess()));
        assertEquals(5, loaded.power.getValue());
        var codec = ReactorRegistry.TYPE.codec().apply(LEVEL.getServer());
        // A round trip through the registry's codec keeps each entry's owner.
        ReactorRegistry reread = codec.decode(codec.encode(registry()));
        assertEquals(PLAYER.getUUID(), reread.entry(LEVEL.dimension(), at).owner());
    }

    @Test
    void theClientDrawsTheCoreByStage() {
        BlockPos at = new BlockPos(13000, 64, 0);
        ExperienceReactorBlockEntity be = reactor(at);
        var renderer = assertInstanceOf(ExperienceReactorRenderer.class,
                Minecraft.getInstance().getBlockEntityRenderDispatcher().getRenderer(be));
        // The renderer fills its state from the block entity without drawing anything.
        var state = renderer.createRenderState();
        renderer.extractRenderState(be, state, 0, Vec3.ZERO);
        assertEquals(AllPartialModels.EXPERIENCE_REACTOR_CORE_GREEN, state.core.model());
        // The core is drawn at 0xF000F0, the packed value for full block light and full sky light.
        assertEquals(0xF000F0, state.core.light());
        be.setHeat(ExperienceReactorBlockEntity.BLOW_UP - 900);
        // 900 short of BLOW_UP plus 20 ticks leaves the reactor dim, and its core is then drawn
        // black.
        WorklingHost.tick(20);
        renderer.extractRenderState(be, state, 0, Vec3.ZERO);
        assertEquals(AllPartialModels.EXPERIENCE_REACTOR_CORE_BLACK, state.core.model());
        be.setHeat(0);
    }
}
