/*
 * Declares each block entity type as a static entry that is queued on the registrate when this
 * class initializes, and the empty register() method exists only to trigger that. The registrate
 * creates the real types later, at registration time. Most entries go through the block-entity
 * builder, which ties a constructor to the AllBlocks entries it may sit on and, for some, to a
 * renderer; the two golem-chest types are built by hand instead. Because validBlocks reads
 * AllBlocks fields, initializing this class also initializes AllBlocks if that has not run yet.
 */
package mod.workling;

import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.entry.RegistryEntry;

import mod.workling.content.decoration.copycat.CopycatBlockEntity;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.jumpspeeder.dock.SpeederDockBlockEntity;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlockEntity;
import mod.workling.content.experienceReactor.ExperienceReactorBlockEntity;
import mod.workling.content.experienceReactor.ExperienceReactorRenderer;
import mod.workling.content.fluids.drain.ItemDrainBlockEntity;
import mod.workling.content.fluids.pipes.FluidPipeBlockEntity;
import mod.workling.content.fluids.pump.PumpBlockEntity;
import mod.workling.content.fluids.tank.FluidTankBlockEntity;
import mod.workling.content.kinetics.base.KineticBlockEntity;
import mod.workling.content.kinetics.belt.BeltBlockEntity;
import mod.workling.content.kinetics.chainDrive.ChainDriveRenderer;
import mod.workling.content.logistics.packagePort.frogport.FrogportBlockEntity;
import mod.workling.content.logistics.packagerLink.PackagerLinkBlockEntity;
import mod.workling.content.kinetics.chainDrive.ChainGearshiftBlockEntity;
import mod.workling.content.kinetics.fan.EncasedFanBlockEntity;
import mod.workling.content.kinetics.motor.CreativeMotorBlockEntity;
import mod.workling.content.kinetics.speedController.SpeedControllerBlockEntity;
import mod.workling.content.logistics.stockTicker.StockTickerBlockEntity;
import mod.workling.content.logistics.tunnel.BrassTunnelBlockEntity;
import mod.workling.content.processing.advancedForge.AdvancedForgeBlockEntity;
import mod.workling.foundation.data.WorklingRegistrate;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * The mod's block entity types.
 */
public class AllBlockEntityTypes {

	/**
	 * Every entry below is queued on this registrate, so it must be assigned before them; its
	 * place above the entries guarantees that, since static fields initialize from top to bottom.
	 */
	private static final WorklingRegistrate REGISTRATE = Workling.registrate();

	/**
	 * Built directly through simple() rather than the block-entity builder, so the type is
	 * constructed with only a factory and no validBlocks call. The factory reads
	 * ANDESITE_GOLEM_CHEST.get() from inside its own lambda. That works because the lambda runs
	 * only when a chest block entity is created, long after this field is assigned and the type is
	 * registered.
	 */
	public static final RegistryEntry<BlockEntityType<?>, BlockEntityType<AndesiteGolemChestBlockEntity>> ANDESITE_GOLEM_CHEST =
		REGISTRATE.simple("andesite_golem_chest", Registries.BLOCK_ENTITY_TYPE, () -> new BlockEntityType<>(
			(pos, state) -> new AndesiteGolemChestBlockEntity(AllBlockEntityTypes.ANDESITE_GOLEM_CHEST.get(), pos, state)));

	/**
	 * Follows the same hand-built pattern as the andesite chest, and its factory reads its own
	 * entry only when a redstone chest block entity is made.
	 */
	public static final RegistryEntry<BlockEntityType<?>, BlockEntityType<RedstoneGolemChestBlockEntity>> REDSTONE_GOLEM_CHEST =
		REGISTRATE.simple("redstone_golem_chest", Registries.BLOCK_ENTITY_TYPE, () -> new BlockEntityType<>(
			(pos, state) -> new RedstoneGolemChestBlockEntity(AllBlockEntityTypes.REDSTONE_GOLEM_CHEST.get(), pos, state)));

	/**
	 * The renderer is given as a supplier of a constructor reference, so the renderer factory is
	 * asked for only when renderers are bound, not when this entry is declared.
	 */
	public static final BlockEntityEntry<ExperienceReactorBlockEntity> EXPERIENCE_REACTOR = REGISTRATE
		.blockEntity("experience_reactor", ExperienceReactorBlockEntity::new)
		.validBlocks(AllBlocks.EXPERIENCE_REACTOR)
		.renderer(() -> ExperienceReactorRenderer::new)
		.register();

	public static final BlockEntityEntry<FluidPipeBlockEntity> FLUID_PIPE = REGISTRATE
		.blockEntity("fluid_pipe", FluidPipeBlockEntity::new)
		.validBlocks(AllBlocks.FLUID_PIPE)
		.register();

	public static final BlockEntityEntry<BeltBlockEntity> BELT = REGISTRATE
		.blockEntity("belt", BeltBlockEntity::new)
		.validBlocks(AllBlocks.BELT)
		.register();

	public static final BlockEntityEntry<FluidTankBlockEntity> FLUID_TANK = REGISTRATE
		.blockEntity("fluid_tank", FluidTankBlockEntity::new)
		.validBlocks(AllBlocks.FLUID_TANK)
		.register();

	public static final BlockEntityEntry<ItemDrainBlockEntity> ITEM_DRAIN = REGISTRATE
		.blockEntity("item_drain", ItemDrainBlockEntity::new)
		.validBlocks(AllBlocks.ITEM_DRAIN)
		.register();

	/**
	 * One type serves both pump blocks, so a mechanical pump and a shaft pump share
	 * PumpBlockEntity and everything it saves.
	 */
	public static final BlockEntityEntry<PumpBlockEntity> MECHANICAL_PUMP = REGISTRATE
		.blockEntity("mechanical_pump", PumpBlockEntity::new)
		.validBlocks(AllBlocks.MECHANICAL_PUMP, AllBlocks.SHAFT_PUMP)
		.register();

	/**
	 * Uses the plain KineticBlockEntity, as the encased chain drive does; the two are still
	 * separate types because they are registered under different names.
	 */
	public static final BlockEntityEntry<KineticBlockEntity> COGWHEEL = REGISTRATE
		.blockEntity("cogwheel", KineticBlockEntity::new)
		.validBlocks(AllBlocks.COGWHEEL)
		.register();

	public static final BlockEntityEntry<BrassTunnelBlockEntity> BRASS_TUNNEL = REGISTRATE
		.blockEntity("brass_tunnel", BrassTunnelBlockEntity::new)
		.validBlocks(AllBlocks.BRASS_TUNNEL)
		.register();

	public static final BlockEntityEntry<SpeedControllerBlockEntity> ROTATION_SPEED_CONTROLLER = REGISTRATE
		.blockEntity("rotation_speed_controller", SpeedControllerBlockEntity::new)
		.validBlocks(AllBlocks.ROTATION_SPEED_CONTROLLER)
		.register();

	public static final BlockEntityEntry<KineticBlockEntity> ENCASED_CHAIN_DRIVE = REGISTRATE
		.blockEntity("encased_chain_drive", KineticBlockEntity::new)
		.validBlocks(AllBlocks.ENCASED_CHAIN_DRIVE)
		.renderer(() -> ChainDriveRenderer::new)
		.register();

	/**
	 * Reuses ChainDriveRenderer from the encased chain drive, so any change to that renderer
	 * affects both blocks.
	 */
	public static final BlockEntityEntry<ChainGearshiftBlockEntity> ADJUSTABLE_CHAIN_GEARSHIFT = REGISTRATE
		.blockEntity("adjustable_chain_gearshift", ChainGearshiftBlockEntity::new)
		.validBlocks(AllBlocks.ADJUSTABLE_CHAIN_GEARSHIFT)
		.renderer(() -> ChainDriveRenderer::new)
		.register();

	public static final BlockEntityEntry<SpeederDockBlockEntity> SPEEDER_DOCK = REGISTRATE
		.blockEntity("speeder_dock", SpeederDockBlockEntity::new)
		.validBlocks(AllBlocks.SPEEDER_DOCK)
		.register();

	public static final BlockEntityEntry<StockTickerBlockEntity> STOCK_TICKER = REGISTRATE
		.blockEntity("stock_ticker", StockTickerBlockEntity::new)
		.validBlocks(AllBlocks.STOCK_TICKER)
		.register();

	/**
	 * A single copycat type covers both the panel block and the step block.
	 */
	public static final BlockEntityEntry<CopycatBlockEntity> COPYCAT = REGISTRATE
		.blockEntity("copycat", CopycatBlockEntity::new)
		.validBlocks(AllBlocks.COPYCAT_PANEL, AllBlocks.COPYCAT_STEP)
		.register();

	public static final BlockEntityEntry<FrogportBlockEntity> PACKAGE_FROGPORT = REGISTRATE
		.blockEntity("package_frogport", FrogportBlockEntity::new)
		.validBlocks(AllBlocks.PACKAGE_FROGPORT)
		.register();

	/**
	 * Registered under the packager_link name but attached to the AllBlocks.STOCK_LINK block,
	 * whose block class is PackagerLinkBlock.
	 */
	public static final BlockEntityEntry<PackagerLinkBlockEntity> PACKAGER_LINK = REGISTRATE
		.blockEntity("packager_link", PackagerLinkBlockEntity::new)
		.validBlocks(AllBlocks.STOCK_LINK)
		.register();

	public static final BlockEntityEntry<CreativeMotorBlockEntity> CREATIVE_MOTOR = REGISTRATE
		.blockEntity("creative_motor", CreativeMotorBlockEntity::new)
		.validBlocks(AllBlocks.CREATIVE_MOTOR)
		.register();

	public static final BlockEntityEntry<EncasedFanBlockEntity> ENCASED_FAN = REGISTRATE
		.blockEntity("encased_fan", EncasedFanBlockEntity::new)
		.validBlocks(AllBlocks.ENCASED_FAN)
		.register();

	public static final BlockEntityEntry<AdvancedForgeBlockEntity> ADVANCED_FORGE = REGISTRATE
		.blockEntity("advanced_forge", AdvancedForgeBlockEntity::new)
		.validBlocks(AllBlocks.ADVANCED_FORGE)
		.register();

	/**
	 * Forces class initialization, which queues every block entity type above.
	 */
	public static void register() {
	}
}
