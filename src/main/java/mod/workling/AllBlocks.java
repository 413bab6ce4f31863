/*
 * Declares every block as a static registrate entry, each queued in textual order when the class
 * initializes; the empty register() method exists to trigger that. Order matters in two ways.
 * REGISTRATE must be assigned before any entry. setCreativeTab changes the tab for the items of
 * every block registered after it, so moving a field across a static block moves its item between
 * tabs. Blocks built with simpleItem or item also get a block item; the rest, such as multiblock
 * part cells and the belt, exist only as placed blocks.
 */
package mod.workling;

import java.util.EnumMap;
import java.util.Map;

import com.tterrag.registrate.util.entry.BlockEntry;

import mod.workling.content.decoration.copycat.CopycatPanelBlock;
import mod.workling.content.decoration.copycat.CopycatStepBlock;
import mod.workling.content.decoration.seat.SeatBlock;
import mod.workling.content.electricity.connector.large.LargeConnectorBlock;
import mod.workling.content.equipment.andesiteGolem.AndesiteFenceBlock;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlock;
import mod.workling.content.equipment.andesiteGolem.BuilderScaffoldBlock;
import mod.workling.content.equipment.golemRevival.GolemKind;
import mod.workling.content.equipment.golemRevival.RevivalPumpkinBlock;
import mod.workling.content.equipment.jumpspeeder.WorkshopCarpetBlock;
import mod.workling.content.equipment.jumpspeeder.dock.SpeederDockBlock;
import mod.workling.content.equipment.jumpspeeder.dock.SpeederDockBlockItem;
import mod.workling.content.equipment.jumpspeeder.dock.SpeederDockPartBlock;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlock;
import mod.workling.content.experienceReactor.ExperienceReactorBlock;
import mod.workling.content.experienceReactor.ReactorBubbleColumnBlock;
import mod.workling.content.experienceReactor.ReactorLodestoneBlock;
import mod.workling.content.fluids.PipeNozzle;
import mod.workling.content.fluids.pipes.FluidPipeBlock;
import mod.workling.content.fluids.drain.ItemDrainBlock;
import mod.workling.content.fluids.pump.PumpBlock;
import mod.workling.content.fluids.pump.ShaftPumpBlock;
import mod.workling.content.fluids.tank.FluidTankBlock;
import mod.workling.content.kinetics.belt.BeltBlock;
import mod.workling.content.kinetics.chainDrive.ChainDriveBlock;
import mod.workling.content.kinetics.chainDrive.ChainGearshiftBlock;
import mod.workling.content.kinetics.fan.EncasedFanBlock;
import mod.workling.content.kinetics.motor.CreativeMotorBlock;
import mod.workling.content.kinetics.simpleRelays.CogWheelBlock;
import mod.workling.content.kinetics.speedController.SpeedControllerBlock;
import mod.workling.content.kinetics.simpleRelays.ShaftBlock;
import mod.workling.content.logistics.WoodTintedBlock;
import mod.workling.content.logistics.funnel.BeltFunnelBlock;
import mod.workling.content.logistics.packagePort.frogport.FrogportBlock;
import mod.workling.content.logistics.packagerLink.PackagerLinkBlock;
import mod.workling.content.logistics.redstoneRequester.RedstoneRequesterBlock;
import mod.workling.content.logistics.stockTicker.StockTickerBlock;
import mod.workling.content.logistics.tunnel.BeltTunnelBlock;
import mod.workling.content.logistics.tunnel.BrassTunnelBlock;
import mod.workling.content.processing.advancedForge.AdvancedForgeBlock;
import mod.workling.content.processing.advancedForge.AdvancedForgePartBlock;
import mod.workling.foundation.data.WorklingRegistrate;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.WallTorchBlock;

/**
 * The mod's blocks.
 */
public class AllBlocks {

	/**
	 * This must stay the first static field, because golemChest and the other helpers read it
	 * while the fields below initialize; an entry moved above it would find it still null.
	 */
	private static final WorklingRegistrate REGISTRATE = Workling.registrate();

	/**
	 * All thirteen chests share AndesiteGolemChestBlock and differ only in their registry name.
	 * golemChest registers none of them with an item, and they all run before any setCreativeTab
	 * call in this class.
	 */
	public static final BlockEntry<AndesiteGolemChestBlock> ANDESITE_GOLEM_CHEST = golemChest("andesite_golem_chest"),
		FARMER_GOLEM_CHEST = golemChest("farmer_golem_chest"),
		LUMBERJACK_GOLEM_CHEST = golemChest("lumberjack_golem_chest"),
		MINER_GOLEM_CHEST = golemChest("miner_golem_chest"),
		RANCHER_GOLEM_CHEST = golemChest("rancher_golem_chest"),
		BUILDER_GOLEM_CHEST = golemChest("builder_golem_chest"),
		NAUTILUS_ABYSSAL_GOLEM_CHEST = golemChest("nautilus_abyssal_golem_chest"),
		DELIVERY_GOLEM_CHEST = golemChest("delivery_golem_chest"),
		NETHERITE_GOLEM_CHEST = golemChest("netherite_golem_chest"),
		OBSIDIAN_GOLEM_CHEST = golemChest("obsidian_golem_chest"),
		BRASS_ARCHER_GOLEM_CHEST = golemChest("brass_archer_golem_chest"),
		ICE_WORKER_GOLEM_CHEST = golemChest("ice_worker_golem_chest"),
		ICE_WARRIOR_GOLEM_CHEST = golemChest("ice_warrior_golem_chest");

	/**
	 * This is a block class separate from the other golem chests, and it is matched by its own
	 * REDSTONE_GOLEM_CHEST block entity type; it has no item.
	 */
	public static final BlockEntry<RedstoneGolemChestBlock> REDSTONE_GOLEM_CHEST =
		REGISTRATE.block("redstone_golem_chest", RedstoneGolemChestBlock::new).register();

	/**
	 * noCollision lets entities pass through the torch; the floor and wall forms are separate
	 * blocks, and neither gets an item here.
	 */
	public static final BlockEntry<TorchBlock> ASURINE_TORCH = REGISTRATE.block("asurine_torch", TorchBlock::new).properties(p -> p.noCollision()).register(),
		CRIMSITE_TORCH = REGISTRATE.block("crimsite_torch", TorchBlock::new).properties(p -> p.noCollision()).register();
	public static final BlockEntry<WallTorchBlock> ASURINE_WALL_TORCH = REGISTRATE.block("asurine_wall_torch", WallTorchBlock::new).properties(p -> p.noCollision()).register(),
		CRIMSITE_WALL_TORCH = REGISTRATE.block("crimsite_wall_torch", WallTorchBlock::new).properties(p -> p.noCollision()).register();

	/**
	 * These run before the static block below, so revivalPumpkin sets the base tab itself before
	 * it registers each pumpkin and its item.
	 */
	public static final BlockEntry<RevivalPumpkinBlock> LUMBERJACK_REVIVAL_PUMPKIN = revivalPumpkin("lumberjack_revival_pumpkin", GolemKind.LUMBERJACK),
		DELIVERY_REVIVAL_PUMPKIN = revivalPumpkin("delivery_revival_pumpkin", GolemKind.DELIVERY);

	static {
		// The block items below are listed in this tab.
		REGISTRATE.setCreativeTab(AllCreativeModeTabs.BASE_CREATIVE_TAB);
	}

	/**
	 * This is the first block after the tab is set, and simpleItem gives it a plain block item,
	 * which therefore lands in the base tab.
	 */
	public static final BlockEntry<Block> CLIPBOARD = REGISTRATE.block("clipboard", Block::new).simpleItem().register();

	/** The scaffolding builder golems put up; its item is the builder's scaffolding tool. */
	public static final BlockEntry<BuilderScaffoldBlock> BUILDER_SCAFFOLD =
		REGISTRATE.block("andesite_scaffolding", BuilderScaffoldBlock::new).simpleItem().register();

	/**
	 * Neither has simpleItem, so the belt and the shaft have no block item and appear in no tab,
	 * even though they follow the tab setting.
	 */
	public static final BlockEntry<BeltBlock> BELT = REGISTRATE.block("belt", BeltBlock::new).register();
	public static final BlockEntry<ShaftBlock> SHAFT = REGISTRATE.block("shaft", ShaftBlock::new).register();
	/**
	 * These casings are plain Blocks with items; like every simpleItem block after the static
	 * block, their items go into the base tab, where CreativeTabOrder puts them in order.
	 */
	public static final BlockEntry<Block> ANDESITE_CASING = REGISTRATE.block("andesite_casing", Block::new).simpleItem().register(),
		BRASS_CASING = REGISTRATE.block("brass_casing", Block::new).simpleItem().register();
	public static final BlockEntry<BeltTunnelBlock> ANDESITE_TUNNEL =
		REGISTRATE.block("andesite_tunnel", BeltTunnelBlock::new).simpleItem().register();
	public static final BlockEntry<LargeConnectorBlock> LARGE_CONNECTOR =
		REGISTRATE.block("large_connector", LargeConnectorBlock::new).simpleItem().register();
	public static final BlockEntry<BrassTunnelBlock> BRASS_TUNNEL = REGISTRATE.block("brass_tunnel", BrassTunnelBlock::new).simpleItem().register();
	public static final BlockEntry<SpeedControllerBlock> ROTATION_SPEED_CONTROLLER =
		REGISTRATE.block("rotation_speed_controller", SpeedControllerBlock::new).simpleItem().register();
	public static final BlockEntry<WoodTintedBlock> ITEM_VAULT = REGISTRATE.block("item_vault", WoodTintedBlock::new).simpleItem().register();
	public static final BlockEntry<Block> BRASS_BLOCK = REGISTRATE.block("brass_block", Block::new).simpleItem().register(),
		BRONZE_BLOCK = REGISTRATE.block("bronze_block", Block::new).simpleItem().register();
	public static final BlockEntry<FluidTankBlock> FLUID_TANK = REGISTRATE.block("fluid_tank", FluidTankBlock::new).simpleItem().register();
	public static final BlockEntry<ItemDrainBlock> ITEM_DRAIN = REGISTRATE.block("item_drain", ItemDrainBlock::new).simpleItem().register();
	/**
	 * Both pump blocks share the single MECHANICAL_PUMP block entity type.
	 */
	public static final BlockEntry<PumpBlock> MECHANICAL_PUMP = REGISTRATE.block("mechanical_pump", PumpBlock::new).simpleItem().register();
	public static final BlockEntry<ShaftPumpBlock> SHAFT_PUMP = REGISTRATE.block("shaft_pump", ShaftPumpBlock::new).simpleItem().register();
	/**
	 * Its block entity type is a plain KineticBlockEntity registered under the cogwheel name.
	 */
	public static final BlockEntry<CogWheelBlock> COGWHEEL = REGISTRATE.block("cogwheel", CogWheelBlock::new).simpleItem().register();

	public static final BlockEntry<Block> INDUSTRIAL_IRON_ROAD = REGISTRATE.block("industrial_iron_road", Block::new).register(),
		WEATHERED_IRON_ROAD = REGISTRATE.block("weathered_iron_road", Block::new).register(),
		INDUSTRIAL_IRON_ROAD_STAIRS = REGISTRATE.block("industrial_iron_road_stairs", Block::new).register(),
		WEATHERED_IRON_ROAD_STAIRS = REGISTRATE.block("weathered_iron_road_stairs", Block::new).register();
	/**
	 * SlabBlock gives these the vanilla bottom, top and double slab states.
	 */
	public static final BlockEntry<SlabBlock> INDUSTRIAL_IRON_ROAD_SLAB = REGISTRATE.block("industrial_iron_road_slab", SlabBlock::new).register(),
		WEATHERED_IRON_ROAD_SLAB = REGISTRATE.block("weathered_iron_road_slab", SlabBlock::new).register();

	/**
	 * lightLevel takes a function from block state to light level, so the reactor's glow follows
	 * ExperienceReactorBlock.light for whatever state the reactor is in.
	 */
	public static final BlockEntry<ExperienceReactorBlock> EXPERIENCE_REACTOR = REGISTRATE.block("experience_reactor", ExperienceReactorBlock::new)
		.properties(p -> p.lightLevel(ExperienceReactorBlock::light))
		.simpleItem()
		.register();
	/** Has no item: a vanilla lodestone under a reactor turns into it. */
	public static final BlockEntry<ReactorLodestoneBlock> REACTOR_LODESTONE = REGISTRATE.block("reactor_lodestone", ReactorLodestoneBlock::new).register();
	public static final BlockEntry<ReactorBubbleColumnBlock> REACTOR_BUBBLE_COLUMN = REGISTRATE.block("reactor_bubble_column", ReactorBubbleColumnBlock::new).register();

	/** Nine experience blocks make a nucleus; eight nuclei around glass make the reactor. */
	public static final BlockEntry<Block> EXPERIENCE_BLOCK = REGISTRATE.block("experience_block", Block::new).simpleItem().register(),
		EXPERIENCE_NUCLEUS = REGISTRATE.block("experience_nucleus", Block::new).simpleItem().register();

	/**
	 * This is called from field initializers that run before the first static block, so it sets
	 * the base tab on the registrate itself, and that setting stays in force for whatever
	 * registers next. The kind is captured in the factory lambda, so each pumpkin block carries
	 * its own GolemKind; for example, lumberjack_revival_pumpkin carries LUMBERJACK.
	 */
	private static BlockEntry<RevivalPumpkinBlock> revivalPumpkin(String name, GolemKind kind) {
		return REGISTRATE.setCreativeTab(AllCreativeModeTabs.BASE_CREATIVE_TAB).block(name, p -> new RevivalPumpkinBlock(p, kind))
			.simpleItem().register();
	}

	static {
		// The block items below are listed in the base tab.
		REGISTRATE.setCreativeTab(AllCreativeModeTabs.BASE_CREATIVE_TAB);
	}

	/**
	 * The second static block sets the same tab again, so the carpet and every item after it go to
	 * the base tab, whatever was set before. sound(SoundType.RESIN) gives the carpet resin's step
	 * and break sounds.
	 */
	public static final BlockEntry<WorkshopCarpetBlock> WORKSHOP_CARPET =
		REGISTRATE.block("workshop_carpet", WorkshopCarpetBlock::new).properties(p -> p.sound(SoundType.RESIN)).simpleItem().register();

	/** The speeder dock's master cell; its item places the whole dock. */
	public static final BlockEntry<SpeederDockBlock> SPEEDER_DOCK =
		REGISTRATE.block("speeder_dock", SpeederDockBlock::new).item(SpeederDockBlockItem::new).register();
	/** The dock's other five cells; they have no item. */
	public static final BlockEntry<SpeederDockPartBlock> SPEEDER_DOCK_PART =
		REGISTRATE.block("speeder_dock_part", SpeederDockPartBlock::new).register();

	public static final BlockEntry<PipeNozzle> PIPE_NOZZLE = REGISTRATE.block("pipe_nozzle", PipeNozzle::new).simpleItem().register();

	public static final BlockEntry<AndesiteFenceBlock> ANDESITE_FENCE =
		REGISTRATE.block("andesite_fence", AndesiteFenceBlock::new).simpleItem().register();

	/**
	 * Its block entity type is FLUID_PIPE, whose validBlocks call refers back to this entry.
	 */
	public static final BlockEntry<FluidPipeBlock> FLUID_PIPE = REGISTRATE.block("fluid_pipe", FluidPipeBlock::new).simpleItem().register();

	public static final BlockEntry<ChainDriveBlock> ENCASED_CHAIN_DRIVE =
		REGISTRATE.block("encased_chain_drive", ChainDriveBlock::new).simpleItem().register();
	public static final BlockEntry<ChainGearshiftBlock> ADJUSTABLE_CHAIN_GEARSHIFT =
		REGISTRATE.block("adjustable_chain_gearshift", ChainGearshiftBlock::new).simpleItem().register();

	public static final BlockEntry<StockTickerBlock> STOCK_TICKER =
		REGISTRATE.block("stock_ticker", StockTickerBlock::new).simpleItem().register();
	public static final BlockEntry<RedstoneRequesterBlock> REDSTONE_REQUESTER =
		REGISTRATE.block("redstone_requester", RedstoneRequesterBlock::new).simpleItem().register();

	/**
	 * Neither has simpleItem; both funnel variants share BeltFunnelBlock and have no block item.
	 */
	public static final BlockEntry<BeltFunnelBlock> ANDESITE_BELT_FUNNEL = REGISTRATE.block("andesite_belt_funnel", BeltFunnelBlock::new).register(),
		BRASS_BELT_FUNNEL = REGISTRATE.block("brass_belt_funnel", BeltFunnelBlock::new).register();

	public static final BlockEntry<Block> SHADOW_END_ORE = REGISTRATE.block("shadow_end_ore", Block::new).simpleItem().register(),
		RAW_SHADOW_BLOCK = REGISTRATE.block("raw_shadow_block", Block::new).simpleItem().register();

	/**
	 * Both copycat blocks share the single COPYCAT block entity type, which lists them as its
	 * valid blocks.
	 */
	public static final BlockEntry<CopycatPanelBlock> COPYCAT_PANEL =
		REGISTRATE.block("copycat_panel", CopycatPanelBlock::new).simpleItem().register();
	public static final BlockEntry<CopycatStepBlock> COPYCAT_STEP =
		REGISTRATE.block("copycat_step", CopycatStepBlock::new).simpleItem().register();

	public static final BlockEntry<FrogportBlock> PACKAGE_FROGPORT =
		REGISTRATE.block("package_frogport", FrogportBlock::new).simpleItem().register();
	/** The stock link joins a logistics network through the packager link's block entity. */
	public static final BlockEntry<PackagerLinkBlock> STOCK_LINK =
		REGISTRATE.block("stock_link", PackagerLinkBlock::new).simpleItem().register();
	/**
	 * This is initialized at this point in textual order, so the sixteen seats register between
	 * STOCK_LINK and NOZZLE, and their items go into the base tab.
	 */
	public static final Map<DyeColor, BlockEntry<SeatBlock>> SEATS = seats();

	/** The encased fan's nozzle, as its recipe makes it. */
	public static final BlockEntry<Block> NOZZLE = REGISTRATE.block("nozzle", Block::new).simpleItem().register();


	/**
	 * Registers one seat per dye colour and names each from the colour's serialized name plus
	 * _seat; for example, DyeColor.LIGHT_BLUE gives light_blue_seat.
	 */
	private static Map<DyeColor, BlockEntry<SeatBlock>> seats() {
		// EnumMap iterates in DyeColor declaration order, which is also the order in which the
		// loop registers the seats.
		Map<DyeColor, BlockEntry<SeatBlock>> seats = new EnumMap<>(DyeColor.class);
		// getSerializedName gives lowercase names with underscores, such as red or light_blue, so
		// every seat id is a valid resource path.
		for (DyeColor colour : DyeColor.values())
			seats.put(colour, REGISTRATE.block(colour.getSerializedName() + "_seat", SeatBlock::new).simpleItem().register());
		return seats;
	}
	/**
	 * Although the seats() method is declared above it, this field initializes in field order, so
	 * it registers after the seats.
	 */
	public static final BlockEntry<CreativeMotorBlock> CREATIVE_MOTOR =
		REGISTRATE.block("creative_motor", CreativeMotorBlock::new).simpleItem().register();
	public static final BlockEntry<EncasedFanBlock> ENCASED_FAN = REGISTRATE.block("encased_fan", EncasedFanBlock::new).simpleItem().register();

	/** The advanced forge's master cell. */
	public static final BlockEntry<AdvancedForgeBlock> ADVANCED_FORGE =
		REGISTRATE.block("advanced_forge", AdvancedForgeBlock::new).simpleItem().register();
	/** The forge's other eleven cells; they have no item. */
	public static final BlockEntry<AdvancedForgePartBlock> ADVANCED_FORGE_PART =
		REGISTRATE.block("advanced_forge_part", AdvancedForgePartBlock::new).register();

	/**
	 * Registers only the block, with no item and no properties override, so the tab that is set at
	 * that moment has no effect.
	 */
	private static BlockEntry<AndesiteGolemChestBlock> golemChest(String name) {
		return REGISTRATE.block(name, AndesiteGolemChestBlock::new).register();
	}

	/**
	 * Forces class initialization, which queues every block above.
	 */
	public static void register() {
	}
}
