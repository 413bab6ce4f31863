/*
 * Declares item entries as public static final fields and registers each one through a single
 * shared WorklingRegistrate. All of them are assigned in the static initializer, which runs the
 * first time the class is initialized, for example by calling the empty register method. Private
 * helpers build recurring shapes (plain or tagged ingredients, armor pieces, backpacks, jetpack
 * engines, crushed ores), so most statements read as one entry per item. Loops fill the enum-keyed
 * maps for belt trims and fairings and register one package item per style. Block and entity
 * lookups sit inside item factory lambdas, so they run when the item object is built rather than
 * while this initializer executes.
 */
package mod.workling;

import com.tterrag.registrate.builders.ItemBuilder;
import com.tterrag.registrate.providers.ProviderType;
import com.tterrag.registrate.util.entry.ItemEntry;
import com.tterrag.registrate.util.nullness.NonNullBiConsumer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import mod.workling.api.data.datamaps.BlazeBurnerFuel;
import mod.workling.api.registry.WorklingDataMaps;
import mod.workling.content.contraptions.glue.SuperGlueItem;
import mod.workling.content.contraptions.minecart.MinecartCouplingItem;
import mod.workling.content.contraptions.mounted.MinecartContraptionItem;
import mod.workling.content.electricity.item.CapacitorItem;
import mod.workling.content.electricity.item.WireSpool;
import mod.workling.content.equipment.BuildersTeaItem;
import mod.workling.content.equipment.TreeFertilizerItem;
import mod.workling.content.equipment.andesiteGolem.PackedAndesiteGolemChestItem;
import mod.workling.content.equipment.archerGolem.PackedBrassArcherGolemChestItem;
import mod.workling.content.equipment.backpack.PlayerBackpackItem;
import mod.workling.content.equipment.blueprint.BlueprintItem;
import mod.workling.content.equipment.goggles.GogglesItem;
import mod.workling.content.equipment.golemTorch.LinkedAsurineTorchItem;
import mod.workling.content.equipment.jetpack.FuelTankItem;
import mod.workling.content.equipment.jetpack.JetpackEngine;
import mod.workling.content.equipment.jetpack.JetpackEngineItem;
import mod.workling.content.equipment.jumpspeeder.FairingItem;
import mod.workling.content.equipment.jumpspeeder.FairingMetal;
import mod.workling.content.equipment.jumpspeeder.FairingPart;
import mod.workling.content.equipment.jumpspeeder.JumpspeederChassisItem;
import mod.workling.content.equipment.netheriteGolem.PackedNetheriteGolemChestItem;
import mod.workling.content.equipment.obsidianGolem.PackedObsidianGolemChestItem;
import mod.workling.content.equipment.redstoneGolem.PackedRedstoneGolemChestItem;
import mod.workling.content.equipment.redstoneGolem.StockerPackageItem;
import mod.workling.content.equipment.sandPaper.DiamondGritSandpaperItem;
import mod.workling.content.equipment.sandPaper.SandPaperItem;
import mod.workling.content.equipment.slimeBoots.SlimeBoots;
import mod.workling.content.equipment.symmetryWand.SymmetryWandItem;
import mod.workling.content.equipment.tool.AllArmorMaterials;
import mod.workling.content.equipment.tool.AllToolMaterials;
import mod.workling.content.equipment.tool.CardboardSwordItem;
import mod.workling.content.equipment.wrench.WrenchItem;
import mod.workling.content.kinetics.belt.BeltTrim;
import mod.workling.content.kinetics.belt.item.BeltConnectorItem;
import mod.workling.content.kinetics.gearbox.VerticalGearboxItem;
import mod.workling.content.legacy.RefinedRadianceItem;
import mod.workling.content.legacy.ShadowSteelItem;
import mod.workling.content.logistics.box.PackageItem;
import mod.workling.content.logistics.box.PackageStyles;
import mod.workling.content.logistics.filter.AttributeFilterItem;
import mod.workling.content.logistics.filter.FilterItem;
import mod.workling.content.logistics.filter.ListFilterItem;
import mod.workling.content.logistics.filter.PackageFilterItem;
import mod.workling.content.logistics.tableCloth.ShoppingListItem;
import mod.workling.content.materials.ExperienceNuggetItem;
import mod.workling.content.processing.burner.BlazeBurnerBlockItem;
import mod.workling.content.processing.sequenced.SequencedAssemblyItem;
import mod.workling.content.redstone.link.controller.LinkedControllerItem;
import mod.workling.content.schematics.SchematicAndQuillItem;
import mod.workling.content.schematics.SchematicItem;
import mod.workling.foundation.data.AllItemModels;
import mod.workling.foundation.data.AssetLookup;
import mod.workling.foundation.data.BuilderTransformers;
import mod.workling.foundation.data.WorklingRegistrate;
import mod.workling.foundation.data.recipe.CommonMetal;
import mod.workling.foundation.item.ItemDescription;
import mod.workling.foundation.item.TagDependentIngredientItem;

import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.neoforged.neoforge.common.Tags;

/**
 * Has no instances; its only state is the set of static fields. Because they are final, each must
 * be assigned exactly once in the static block, and the compiler rejects a field that is left
 * unassigned or assigned twice.
 */
@SuppressWarnings("unused")
public class AllItems {

	/**
	 * The COPPER_SHEARS registration reads this as its maximum damage. Being a compile-time
	 * constant, it is inlined into any class that references it, so those classes must be
	 * recompiled if the value changes.
	 */
	public static final int COPPER_SHEARS_DURABILITY = 59;

	/**
	 * Field initializers and static blocks run in textual order, so this is assigned before the
	 * static block starts and is non-null for every builder call below.
	 */
	private static final WorklingRegistrate REGISTRATE = Workling.registrate();

	/**
	 * Blank finals, all definitely assigned in the static block. Adding a name to any of these
	 * declarations without a matching assignment there fails to compile.
	 */
	public static final ItemEntry<Item> WHEAT_FLOUR, DOUGH, CINDER_FLOUR, ROSE_QUARTZ, POLISHED_ROSE_QUARTZ,
		POWDERED_OBSIDIAN, PROPELLER, WHISK, BRASS_HAND, CRAFTER_SLOT_COVER;

	public static final ItemEntry<Item> ELECTRON_TUBE, TRANSMITTER;

	public static final ItemEntry<Item> PULP;

	public static final ItemEntry<Item> ANDESITE_AXE, ANDESITE_HOE, ANDESITE_PICKAXE, ANDESITE_SHOVEL,
		ANDESITE_ROD;
	/**
	 * The entry's type parameter follows from the factory given to item, so ShearsItem::new yields
	 * ItemEntry<ShearsItem> rather than ItemEntry<Item>.
	 */
	public static final ItemEntry<ShearsItem> ANDESITE_COATED_SHEARS, COPPER_SHEARS;

	public static final ItemEntry<Item> CARDBOARD;

	public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_PRECISION_MECHANISM,
		INCOMPLETE_ANDESIUM_ALLOY, INCOMPLETE_ANDESIUM_SHEET;
	public static final ItemEntry<Item> ANDESIUM_ALLOY, ANDESIUM_SHEET, ANDESIUM_PICKAXE, ANDESIUM_AXE,
		ANDESIUM_SHOVEL, ANDESIUM_HOE, ANDESIUM_SWORD, ANDESIUM_SPEAR;
	public static final ItemEntry<Item> PRECISION_MECHANISM;

	public static final ItemEntry<Item> BLAZE_CAKE_BASE, BLAZE_CAKE, CREATIVE_BLAZE_CAKE;

	public static final ItemEntry<Item> BAR_OF_CHOCOLATE, SWEET_ROLL, CHOCOLATE_BERRIES, HONEYED_APPLE;

	public static final ItemEntry<BuildersTeaItem> BUILDERS_TEA;
	public static final ItemEntry<CardboardSwordItem> CARDBOARD_SWORD;

	// Ingredients
	public static final ItemEntry<Item> RAW_ZINC, RAW_RADIANCE, RAW_SHADOW, ANDESITE_ALLOY,
		ZINC_INGOT, BRASS_INGOT, BRONZE_INGOT;

	/**
	 * These eight share PackedAndesiteGolemChestItem and differ only in the chest block their
	 * factory wraps, their name and their model; the ice worker chest declared below uses the same
	 * class.
	 */
	public static final ItemEntry<PackedAndesiteGolemChestItem> PACKED_ANDESITE_GOLEM_CHEST,
		PACKED_FARMER_GOLEM_CHEST, PACKED_LUMBERJACK_GOLEM_CHEST, PACKED_MINER_GOLEM_CHEST,
		PACKED_RANCHER_GOLEM_CHEST, PACKED_BUILDER_GOLEM_CHEST, PACKED_NAUTILUS_ABYSSAL_GOLEM_CHEST,
		PACKED_DELIVERY_GOLEM_CHEST;
	public static final ItemEntry<PackedNetheriteGolemChestItem> PACKED_NETHERITE_GOLEM_CHEST;
	public static final ItemEntry<PackedObsidianGolemChestItem> PACKED_OBSIDIAN_GOLEM_CHEST;
	public static final ItemEntry<PackedRedstoneGolemChestItem> PACKED_REDSTONE_GOLEM_CHEST;
	/**
	 * The brass archer and ice warrior chests share PackedBrassArcherGolemChestItem, each wrapping
	 * a different chest block.
	 */
	public static final ItemEntry<PackedBrassArcherGolemChestItem> PACKED_BRASS_ARCHER_GOLEM_CHEST,
		PACKED_ICE_WARRIOR_GOLEM_CHEST;
	public static final ItemEntry<PackedAndesiteGolemChestItem> PACKED_ICE_WORKER_GOLEM_CHEST;
	public static final ItemEntry<LinkedAsurineTorchItem> ASURINE_TORCH;
	/**
	 * Unlike the asurine torch, which uses LinkedAsurineTorchItem, this one is the vanilla
	 * StandingAndWallBlockItem.
	 */
	public static final ItemEntry<StandingAndWallBlockItem> CRIMSITE_TORCH;
	public static final ItemEntry<ShadowSteelItem> SHADOW_STEEL;
	public static final ItemEntry<RefinedRadianceItem> REFINED_RADIANCE;
	public static final ItemEntry<Item> PRISMATIC_ALLOY, PRISMATIC_SHEET;

	public static final ItemEntry<Item> BRONZE_PICKAXE, BRONZE_AXE, BRONZE_SHOVEL, BRONZE_HOE, BRONZE_SWORD, BRONZE_SPEAR,
		BRONZE_HELMET, BRONZE_CHESTPLATE, BRONZE_LEGGINGS, BRONZE_BOOTS,
		PRISMATIC_PICKAXE, PRISMATIC_AXE, PRISMATIC_SHOVEL, PRISMATIC_HOE, PRISMATIC_SWORD, PRISMATIC_SPEAR,
		PRISMATIC_HELMET, PRISMATIC_CHESTPLATE, PRISMATIC_LEGGINGS, PRISMATIC_BOOTS,
		SHADOW_STEEL_HELMET, SHADOW_STEEL_CHESTPLATE, SHADOW_STEEL_LEGGINGS, SHADOW_STEEL_BOOTS,
		REFINED_RADIANCE_HELMET, REFINED_RADIANCE_CHESTPLATE, REFINED_RADIANCE_LEGGINGS, REFINED_RADIANCE_BOOTS,
		SLIME_BOOTS;

	public static final ItemEntry<Item> COPPER_NUGGET, ZINC_NUGGET, BRASS_NUGGET, BRONZE_NUGGET,
		ELECTRUM_INGOT, ELECTRUM_NUGGET, ELECTRUM_SHEET, ANDESITE_ALLOY_SHEET, ZINC_SHEET,
		COPPER_ROD, IRON_ROD, GOLD_ROD, ELECTRUM_ROD, BRASS_ROD, BRONZE_ROD, ANDESITE_ALLOY_ROD,
		ANDESIUM_ROD, ZINC_ROD, NETHERITE_ROD, PRISMATIC_ROD, SHADOW_STEEL_ROD, RADIANCE_ROD, NETHERITE_SHEET,
		COPPER_WIRE, IRON_WIRE, GOLD_WIRE, ELECTRUM_WIRE, BRONZE_WIRE;

	public static final ItemEntry<Item> DIAMOND_GRIT, LAPIS_POWDER;
	public static final ItemEntry<WireSpool> SPOOL, COPPER_SPOOL, GOLD_SPOOL, ELECTRUM_SPOOL;
	public static final ItemEntry<Item> CAKE_BASE, CAKE_BASE_BAKED;
	public static final ItemEntry<Item> BIOMASS, BIOMASS_PELLET;
	public static final ItemEntry<CapacitorItem> CAPACITOR;
	public static final ItemEntry<Item> COPPER_SHEET, BRASS_SHEET, BRONZE_SHEET, IRON_SHEET, GOLDEN_SHEET;

	// Crushed Ores
	public static final ItemEntry<Item> CRUSHED_IRON, CRUSHED_GOLD, CRUSHED_COPPER, CRUSHED_ZINC;
	/**
	 * Built by compatCrushedOre, so each item receives an ore tag, unlike the four crushed ores
	 * above, which are plain tagged items.
	 */
	public static final ItemEntry<TagDependentIngredientItem> CRUSHED_OSMIUM, CRUSHED_PLATINUM,
		CRUSHED_SILVER, CRUSHED_TIN, CRUSHED_LEAD, CRUSHED_QUICKSILVER, CRUSHED_BAUXITE, CRUSHED_URANIUM,
		CRUSHED_NICKEL;

	public static final ItemEntry<ExperienceNuggetItem> EXP_NUGGET;

	public static final ItemEntry<BeltConnectorItem> BELT_CONNECTOR;
	/**
	 * Filled in the static block with one connector per BeltTrim constant. Unlike FAIRING it is
	 * not wrapped as unmodifiable. An EnumMap iterates in the enum's declaration order.
	 */
	public static final Map<BeltTrim, ItemEntry<BeltConnectorItem>> TRIMMED_BELT_CONNECTORS;

	public static final ItemEntry<VerticalGearboxItem> VERTICAL_GEARBOX;

	public static final ItemEntry<BlazeBurnerBlockItem> EMPTY_BLAZE_BURNER;

	public static final ItemEntry<GogglesItem> GOGGLES;
	public static final ItemEntry<SuperGlueItem> SUPER_GLUE;
	public static final ItemEntry<MinecartCouplingItem> MINECART_COUPLING;
	public static final ItemEntry<BlueprintItem> CRAFTING_BLUEPRINT;
	public static final ItemEntry<SandPaperItem> SAND_PAPER, RED_SAND_PAPER;
	public static final ItemEntry<DiamondGritSandpaperItem> DIAMOND_GRIT_SANDPAPER;
	public static final ItemEntry<WrenchItem> WRENCH;

	public static final ItemEntry<MinecartContraptionItem> MINECART_CONTRAPTION,
		FURNACE_MINECART_CONTRAPTION, CHEST_MINECART_CONTRAPTION;
	public static final ItemEntry<LinkedControllerItem> LINKED_CONTROLLER;
	public static final ItemEntry<SymmetryWandItem> WAND_OF_SYMMETRY;

	public static final ItemEntry<TreeFertilizerItem> TREE_FERTILIZER;
	public static final ItemEntry<Item> LEATHER_STRIPS, STOCKER_BACKPACK;
	public static final ItemEntry<BoatItem> ANDESITE_PLATED_BOAT;

	/**
	 * JETPACK and ANDESIUM_BACKPACK_WITH_JETPACK share this class with the plain backpacks, but
	 * they are built through the constructor that takes an extra boolean rather than through the
	 * playerBackpack helper.
	 */
	public static final ItemEntry<PlayerBackpackItem> LEATHER_BACKPACK, REINFORCED_LEATHER_BACKPACK,
		CARDBOARD_BACKPACK, POCKETED_CARDBOARD_BACKPACK, ANDESITE_BACKPACK, ANDESIUM_BACKPACK, JETPACK,
		ANDESIUM_BACKPACK_WITH_JETPACK;
	public static final ItemEntry<JetpackEngineItem> STEAM_JETPACK_ENGINE, GUNPOWDER_JETPACK_ENGINE,
		REDSTONE_JETPACK_ENGINE, BLAZE_JETPACK_ENGINE, SOUL_JETPACK_ENGINE;
	public static final ItemEntry<FuelTankItem> FUEL_TANK, REINFORCED_FUEL_TANK, ADVANCED_FUEL_TANK;
	public static final ItemEntry<Item> JETPACK_TURBINE, JETPACK_CHASSIS;
	public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_JETPACK_CHASSIS;
	public static final ItemEntry<JumpspeederChassisItem> JUMPSPEEDER_CHASSIS;
	public static final ItemEntry<Item> MOTORCYCLE_CHEST;
	/**
	 * Two-level lookup, part first and then metal, read as FAIRING.get(part).get(metal). Both
	 * levels are returned unmodifiable by fairing().
	 */
	public static final Map<FairingPart, Map<FairingMetal, ItemEntry<FairingItem>>> FAIRING;

	public static final ItemEntry<Item> RADIANCE_SHEET, SHADOW_STEEL_SHEET;

	public static final ItemEntry<StockerPackageItem> STOCKER_PACKAGE;
	public static final ItemEntry<ListFilterItem> FILTER;
	public static final ItemEntry<AttributeFilterItem> ATTRIBUTE_FILTER;
	public static final ItemEntry<PackageFilterItem> PACKAGE_FILTER;

	public static final ItemEntry<ShoppingListItem> SHOPPING_LIST;

	public static final ItemEntry<Item> ITEM_SCHEMATIC, RECORDED_ITEM_SCHEMATIC, TAB_ICON;

	public static final ItemEntry<Item> EMPTY_SCHEMATIC;
	public static final ItemEntry<SchematicAndQuillItem> SCHEMATIC_AND_QUILL;
	public static final ItemEntry<SchematicItem> SCHEMATIC;

	/**
	 * Used for bronze only. Unlike materialArmor it sets neither fireResistant nor a rarity, so a
	 * dropped bronze piece is destroyed by fire and lava. The caller passes the slot tag, for
	 * example ItemTags.HEAD_ARMOR for ArmorType.HELMET, and nothing checks that the tag matches
	 * the type.
	 */
	private static ItemEntry<Item> bronzeArmor(String name, ArmorType type, TagKey<Item> slotTag, String lang) {
		return REGISTRATE.item(name, Item::new)
			.properties(p -> p.humanoidArmor(AllArmorMaterials.BRONZE, type))
			.tag(slotTag)
			.lang(lang)
			.register();
	}

	/**
	 * Accepts any ArmorMaterial and adds fireResistant and Rarity.RARE. The shadow steel and
	 * refined radiance sets use it; given PRISMATIC, it would produce the same properties that
	 * prismaticArmor sets.
	 */
	private static ItemEntry<Item> materialArmor(String name, ArmorMaterial material, ArmorType type,
		TagKey<Item> slotTag, String lang) {
		return REGISTRATE.item(name, Item::new)
			.properties(p -> p.humanoidArmor(material, type).fireResistant().rarity(Rarity.RARE))
			.tag(slotTag)
			.lang(lang)
			.register();
	}

	/**
	 * Same builder chain as materialArmor, with the material fixed to AllArmorMaterials.PRISMATIC.
	 */
	private static ItemEntry<Item> prismaticArmor(String name, ArmorType type, TagKey<Item> slotTag, String lang) {
		return REGISTRATE.item(name, Item::new)
			.properties(p -> p.humanoidArmor(AllArmorMaterials.PRISMATIC, type).fireResistant().rarity(Rarity.RARE))
			.tag(slotTag)
			.lang(lang)
			.register();
	}

	/**
	 * Registers one FairingItem for every (part, metal) pair, so the item count is the product of
	 * the two enum sizes; for example, 3 parts and 4 metals would give 12 items. Both the inner
	 * and outer maps are built in enum declaration order.
	 */
	private static Map<FairingPart, Map<FairingMetal, ItemEntry<FairingItem>>> fairing() {
		EnumMap<FairingPart, Map<FairingMetal, ItemEntry<FairingItem>>> parts = new EnumMap<>(FairingPart.class);

		// Enhanced-for variables are effectively final within each iteration, so every factory and
		// properties lambda captures its own part and metal rather than the last values of the
		// loop.
		for (FairingPart part : FairingPart.values()) {
			EnumMap<FairingMetal, ItemEntry<FairingItem>> metals = new EnumMap<>(FairingMetal.class);

			for (FairingMetal metal : FairingMetal.values()) {
				// The registry id comes from part.itemId(metal). It must be distinct for every
				// pair, because each pair registers a separate item under it.
				metals.put(metal, REGISTRATE.item(part.itemId(metal), p -> new FairingItem(p, part, metal))
					.properties(p -> metal == FairingMetal.NETHERITE
						? p.durability(metal.durability).fireResistant()
						: p.durability(metal.durability))
					.register());
			}

			// Each inner map is wrapped before it is stored and the outer map is wrapped on
			// return, so callers of FAIRING cannot change either level.
			parts.put(part, Collections.unmodifiableMap(metals));
		}

		return Collections.unmodifiableMap(parts);
	}

	/**
	 * The item id is engine.id followed by _jetpack_engine, and the display name passed in sets
	 * the lang entry. Every engine stacks to 1 and its item is built with its own JetpackEngine
	 * constant.
	 */
	private static ItemEntry<JetpackEngineItem> jetpackEngine(JetpackEngine engine, String name) {
		return REGISTRATE.item(engine.id + "_jetpack_engine", p -> new JetpackEngineItem(p, engine))
			.properties(p -> p.stacksTo(1))
			.lang(name)
			.register();
	}

	/**
	 * Passes columns, rows and the style string straight to the PlayerBackpackItem constructor;
	 * the leather backpack, for example, passes 2, 4 and simple_a. Every backpack built here
	 * stacks to 1.
	 */
	private static ItemEntry<PlayerBackpackItem> playerBackpack(String id, String name, int columns, int rows,
		String style) {
		return REGISTRATE.item(id, p -> new PlayerBackpackItem(p, columns, rows, style))
			.properties(p -> p.stacksTo(1))
			.lang(name)
			.register();
	}


	/**
	 * Registers a bare Item with no tags, properties or explicit name, so everything else comes
	 * from the builder's defaults.
	 */
	private static ItemEntry<Item> ingredient(String name) {
		return REGISTRATE.item(name, Item::new).register();
	}

	/**
	 * Same as ingredient, except that the item is built with SequencedAssemblyItem::new.
	 */
	private static ItemEntry<SequencedAssemblyItem> sequencedIngredient(String name) {
		return REGISTRATE.item(name, SequencedAssemblyItem::new).register();
	}

	@SafeVarargs
	private static ItemEntry<Item> taggedIngredient(String name, TagKey<Item>... tags) {
		return REGISTRATE.item(name, Item::new)
			.tag(tags)
			.register();
	}

	/**
	 * The id is crushed_raw_ followed by the metal's string form, so the registry name comes from
	 * the CommonMetal constant and not from the field it is assigned to (ALUMINUM feeds
	 * CRUSHED_BAUXITE). The item receives metal.ores.items() and joins the crushed raw materials
	 * tag.
	 */
	private static ItemEntry<TagDependentIngredientItem> compatCrushedOre(CommonMetal metal) {
		return REGISTRATE.item("crushed_raw_" + metal, p -> new TagDependentIngredientItem(p, metal.ores.items()))
			.tag(AllTags.AllItemTags.CRUSHED_RAW_MATERIALS.tag)
			.register();
	}

	/**
	 * Has no body. Calling any static method triggers class initialization, so the first call runs
	 * the field initializers and the static block, which register everything; later calls do
	 * nothing.
	 */
	public static void register() {
	}

	static {
		// Runs before any builder is created in this block, so whatever tab state it sets is
		// already in place for the first item. Reading BASE_CREATIVE_TAB here also initializes
		// AllCreativeModeTabs at this point.
		REGISTRATE.setCreativeTab(AllCreativeModeTabs.BASE_CREATIVE_TAB);

		// Flour joins both the general flours tag and the wheat-specific one; dough likewise joins
		// the common dough tag and the wheat dough tag, so it matches under either.
		WHEAT_FLOUR = taggedIngredient("wheat_flour", AllTags.AllItemTags.FLOURS.tag, AllTags.AllItemTags.WHEAT_FLOURS.tag);
		DOUGH = taggedIngredient("dough", Tags.Items.FOODS_DOUGH, AllTags.AllItemTags.FOODS_DOUGH_WHEAT.tag);
		CINDER_FLOUR = ingredient("cinder_flour");
		ROSE_QUARTZ = ingredient("rose_quartz");
		POLISHED_ROSE_QUARTZ = ingredient("polished_rose_quartz");
		POWDERED_OBSIDIAN = ingredient("powdered_obsidian");
		PROPELLER = ingredient("propeller");
		WHISK = ingredient("whisk");
		BRASS_HAND = ingredient("brass_hand");
		CRAFTER_SLOT_COVER = ingredient("crafter_slot_cover");
		ELECTRON_TUBE = ingredient("electron_tube");
		TRANSMITTER = ingredient("transmitter");

		PULP = ingredient("pulp");

		// axe takes a tool material, an attack damage bonus and an attack speed modifier. Against
		// the player's base attack speed of 4.0, -3.2f leaves 0.8 swings per second.
		ANDESITE_AXE = REGISTRATE.item("andesite_axe", Item::new)
			.properties(p -> p.axe(AllToolMaterials.ANDESITE, 6.5f, -3.2f))
			.tag(ItemTags.AXES)
			.register();
		// 4.0 + (-2f) gives 2.0 swings per second, and the damage bonus is negative (-1.5f).
		ANDESITE_HOE = REGISTRATE.item("andesite_hoe", Item::new)
			.properties(p -> p.hoe(AllToolMaterials.ANDESITE, -1.5f, -2f))
			.tag(ItemTags.HOES)
			.register();
		// 4.0 + (-2.8f) gives 1.2 swings per second; the shovel below, at -3.0f, gives 1.0.
		ANDESITE_PICKAXE = REGISTRATE.item("andesite_pickaxe", Item::new)
			.properties(p -> p.pickaxe(AllToolMaterials.ANDESITE, 1, -2.8f))
			.tag(ItemTags.PICKAXES)
			.register();
		ANDESITE_SHOVEL = REGISTRATE.item("andesite_shovel", Item::new)
			.properties(p -> p.shovel(AllToolMaterials.ANDESITE, 1.5f, -3.0f))
			.tag(ItemTags.SHOVELS)
			.register();
		ANDESITE_ROD = REGISTRATE.item("andesite_rod", Item::new)
			.lang("Andesite-Coated Fishing Rod")
			.register();
		// durability(238) sets the maximum damage. The TOOL component from
		// ShearsItem.createToolProperties supplies the block-breaking rules that vanilla shears
		// use, which a bare ShearsItem would otherwise lack here.
		ANDESITE_COATED_SHEARS =
			REGISTRATE.item("andesite_coated_shears", ShearsItem::new)
				.properties(p -> p.durability(238)
					.component(DataComponents.TOOL, ShearsItem.createToolProperties()))
				.lang("Andesite-Coated Shears")
				.register();
		// Same shape as the andesite-coated shears, but its durability is the shared
		// COPPER_SHEARS_DURABILITY of 59.
		COPPER_SHEARS =
			REGISTRATE.item("copper_shears", ShearsItem::new)
				.properties(p -> p.durability(COPPER_SHEARS_DURABILITY)
					.component(DataComponents.TOOL, ShearsItem.createToolProperties()))
				.lang("Copper Shears")
				.register();


		// 1000 burn ticks are enough for 5 furnace smelts at 200 ticks each. The item is tagged
		// both as a cardboard plate and as a general plate.
		CARDBOARD = REGISTRATE.item("cardboard", Item::new)
			.tag(AllTags.AllItemTags.CARDBOARD_PLATES.tag, AllTags.AllItemTags.PLATES.tag)
			.burnTime(1000)
			.register();

		// Only this incomplete item goes through the helper; the two andesium ones below are built
		// directly so that they can set a display name.
		INCOMPLETE_PRECISION_MECHANISM = sequencedIngredient("incomplete_precision_mechanism");
		INCOMPLETE_ANDESIUM_ALLOY = REGISTRATE.item("incomplete_andesium_alloy", SequencedAssemblyItem::new)
			.lang("Incomplete Andesium Alloy")
			.register();
		INCOMPLETE_ANDESIUM_SHEET = REGISTRATE.item("incomplete_andesium_sheet", SequencedAssemblyItem::new)
			.lang("Incomplete Andesium Sheet")
			.register();
		ANDESIUM_ALLOY = REGISTRATE.item("andesium_alloy", Item::new)
			.lang("Andesium Alloy")
			.register();
		// The plate tag is built from the path plates/andesium, alongside the mod's general plates
		// tag.
		ANDESIUM_SHEET = REGISTRATE.item("andesium_sheet", Item::new)
			.tag(AllTags.commonItemTag("plates/andesium"), AllTags.AllItemTags.PLATES.tag)
			.lang("Andesium Sheet")
			.register();
		ANDESIUM_PICKAXE = REGISTRATE.item("andesium_pickaxe", Item::new)
			.properties(p -> p.pickaxe(AllToolMaterials.ANDESIUM, 1f, -2.8f))
			.tag(ItemTags.PICKAXES)
			.lang("Andesium Pickaxe")
			.register();
		ANDESIUM_AXE = REGISTRATE.item("andesium_axe", Item::new)
			.properties(p -> p.axe(AllToolMaterials.ANDESIUM, 5.0F, -3.0F))
			.tag(ItemTags.AXES)
			.lang("Andesium Axe")
			.register();
		ANDESIUM_SHOVEL = REGISTRATE.item("andesium_shovel", Item::new)
			.properties(p -> p.shovel(AllToolMaterials.ANDESIUM, 1.5f, -3f))
			.tag(ItemTags.SHOVELS)
			.lang("Andesium Shovel")
			.register();
		// A damage bonus of -3.5F and a speed modifier of 0.0F give the full 4.0 swings per
		// second.
		ANDESIUM_HOE = REGISTRATE.item("andesium_hoe", Item::new)
			.properties(p -> p.hoe(AllToolMaterials.ANDESIUM, -3.5F, 0.0F))
			.tag(ItemTags.HOES)
			.lang("Andesium Hoe")
			.register();
		ANDESIUM_SWORD = REGISTRATE.item("andesium_sword", Item::new)
			.properties(p -> p.sword(AllToolMaterials.ANDESIUM, 3, -2.4F))
			.tag(ItemTags.SWORDS)
			.lang("Andesium Sword")
			.register();
		// spear takes the material and nine floats; the bronze and prismatic spears pass their own
		// values in the same argument order. The model argument supplies a generator that ignores
		// both of its inputs, so this builder writes no model for the spear.
		ANDESIUM_SPEAR = REGISTRATE.item("andesium_spear", Item::new)
			.properties(p -> p.spear(AllToolMaterials.ANDESIUM,
				1.1F, 1.1375F, 0.45F, 2.75F, 9.5F, 6.0F, 5.1F, 9.375F, 4.6F))
			.tag(ItemTags.SPEARS)
			.model(() -> ($, $$) -> {
			})
			.lang("Andesium Spear")
			.register();

		PRECISION_MECHANISM = ingredient("precision_mechanism");
		// All three blaze cakes join the upright-on-belt tag.
		BLAZE_CAKE_BASE = REGISTRATE.item("blaze_cake_base", Item::new).tag(AllTags.AllItemTags.UPRIGHT_ON_BELT.tag)
			.register();
		// Two separate fuel values. The data-map entry gives the superheated blaze burner 3200,
		// while burnTime gets 3200 * 2 = 6400 ticks, which is 32 furnace smelts at 200 ticks each.
		BLAZE_CAKE = REGISTRATE.item("blaze_cake", Item::new)
			.tag(AllTags.AllItemTags.UPRIGHT_ON_BELT.tag)
			.dataMap(WorklingDataMaps.SUPERHEATED_BLAZE_BURNER_FUELS, new BlazeBurnerFuel(3200))
			.burnTime(3200 * 2)
			.register();
		// Integer.MAX_VALUE is 2147483647 ticks, the largest value an int holds, so any code that
		// adds to this burn time would overflow to a negative number. Apart from that, its
		// properties only set EPIC rarity.
		CREATIVE_BLAZE_CAKE = REGISTRATE.item("creative_blaze_cake", Item::new)
			.properties(p -> p.rarity(Rarity.EPIC)
				)
			.tag(AllTags.AllItemTags.UPRIGHT_ON_BELT.tag)
			.burnTime(Integer.MAX_VALUE)
			.register();

		// Saturation is computed as nutrition × modifier × 2, so 6 × 0.3 × 2 gives 3.6 here.
		BAR_OF_CHOCOLATE = REGISTRATE.item("bar_of_chocolate", Item::new)
			.tag(Tags.Items.FOODS, AllTags.AllItemTags.FOODS_CHOCOLATE.tag)
			.properties(p -> p.food(new FoodProperties.Builder()
				.nutrition(6)
				.saturationModifier(0.3f)
				.build()))
			.lang("Bar of Chocolate")
			.register();
		// 6 × 0.8 × 2 gives 9.6 saturation, the same nutrition as the chocolate bar but far more
		// saturation.
		SWEET_ROLL = REGISTRATE.item("sweet_roll", Item::new)
			.tag(Tags.Items.FOODS)
			.properties(p -> p.food(new FoodProperties.Builder()
				.nutrition(6)
				.saturationModifier(0.8f)
				.build()))
			.register();
		// 7 × 0.8 × 2 gives 11.2 saturation; the berries also join the common berry food tag.
		CHOCOLATE_BERRIES = REGISTRATE.item("chocolate_glazed_berries", Item::new)
			.tag(Tags.Items.FOODS, Tags.Items.FOODS_BERRY)
			.properties(p -> p.food(new FoodProperties.Builder()
				.nutrition(7)
				.saturationModifier(0.8f)
				.build()))
			.register();
		// 8 × 0.8 × 2 gives 12.8 saturation, the highest among these foods.
		HONEYED_APPLE = REGISTRATE.item("honeyed_apple", Item::new)
			.tag(Tags.Items.FOODS, Tags.Items.FOODS_FRUIT)
			.properties(p -> p.food(new FoodProperties.Builder()
				.nutrition(8)
				.saturationModifier(0.8f)
				.build()))
			.register();

		// Gives 1 nutrition and 1 × 0.6 × 2 = 1.2 saturation, and alwaysEdible lets it be drunk on
		// a full hunger bar. The CONSUMABLE component uses the default drink behaviour and applies
		// Haste I (amplifier 0) for 3600 ticks, which is 180 seconds at 20 ticks per second. The
		// chance is 1.0, and the ambient, particle and icon flags are all false. It stacks to 16.
		BUILDERS_TEA = //TODO Revisit builders tea
			REGISTRATE.item("builders_tea", BuildersTeaItem::new)
				.tag(AllTags.AllItemTags.UPRIGHT_ON_BELT.tag, Tags.Items.FOODS,
					Tags.Items.DRINKS, AllTags.AllItemTags.DRINKS_TEA.tag)
				.properties(p -> p.stacksTo(16)
					.food(new FoodProperties.Builder().nutrition(1)
						.saturationModifier(0.6F)
						.alwaysEdible()
						.build())
					.component(DataComponents.CONSUMABLE,
						Consumables.defaultDrink()
							.onConsume(new ApplyStatusEffectsConsumeEffect(
								new MobEffectInstance(MobEffects.HASTE, 3600, 0,
									false, false, false),
								1.0F))
							.build()))
				.lang("Builder's Tea")
				.register();

		// 200 * 5 = 1000 burn ticks, the same as cardboard. stacksTo(1) limits a stack to a single
		// sword.
		CARDBOARD_SWORD = REGISTRATE.item("cardboard_sword", CardboardSwordItem::new)
			.burnTime(200 * 5)
			.properties(p -> p.stacksTo(1))
			.model(AssetLookup::itemModelWithPartials)
			.register();

		// Raw zinc joins zinc's raw-ore tag from CommonMetal as well as the common raw materials
		// tag; raw radiance and raw shadow join only the latter.
		RAW_ZINC = taggedIngredient("raw_zinc", CommonMetal.ZINC.rawOres, Tags.Items.RAW_MATERIALS);
		RAW_RADIANCE = taggedIngredient("raw_radiance", Tags.Items.RAW_MATERIALS);
		RAW_SHADOW = taggedIngredient("raw_shadow", Tags.Items.RAW_MATERIALS);
		// Every ingot here joins CREATE_INGOTS. Zinc and brass take their ingot tag from
		// CommonMetal, while bronze builds its tag from the path ingots/bronze.
		ANDESITE_ALLOY = taggedIngredient("andesite_alloy", AllTags.AllItemTags.CREATE_INGOTS.tag);
		ZINC_INGOT = taggedIngredient("zinc_ingot", CommonMetal.ZINC.ingots, AllTags.AllItemTags.CREATE_INGOTS.tag);
		BRASS_INGOT = taggedIngredient("brass_ingot", CommonMetal.BRASS.ingots, AllTags.AllItemTags.CREATE_INGOTS.tag);
		BRONZE_INGOT = taggedIngredient("bronze_ingot", AllTags.commonItemTag("ingots/bronze"), AllTags.AllItemTags.CREATE_INGOTS.tag);

		// The chest block is fetched inside the factory, so AllBlocks is only read when the item
		// object is constructed. Each packed chest stacks to 1 and reuses the named chest block's
		// block_active model; every packed chest below follows the same pattern.
		PACKED_ANDESITE_GOLEM_CHEST = REGISTRATE.item("packed_andesite_golem_chest",
				p -> new PackedAndesiteGolemChestItem(AllBlocks.ANDESITE_GOLEM_CHEST.get(), p))
			.properties(p -> p.stacksTo(1))
			.lang("Crafter Golem Chest with Golem")
			.model(
				() -> AssetLookup.customBlockItemModel("andesite_golem_chest", "block_active"))
			.register();
		PACKED_FARMER_GOLEM_CHEST = REGISTRATE.item("packed_farmer_golem_chest",
				p -> new PackedAndesiteGolemChestItem(AllBlocks.FARMER_GOLEM_CHEST.get(), p))
			.properties(p -> p.stacksTo(1))
			.lang("Farmer Golem Chest with Golem")
			.model(() -> AssetLookup.customBlockItemModel("farmer_golem_chest", "block_active"))
			.register();
		PACKED_LUMBERJACK_GOLEM_CHEST = REGISTRATE.item("packed_lumberjack_golem_chest",
				p -> new PackedAndesiteGolemChestItem(AllBlocks.LUMBERJACK_GOLEM_CHEST.get(), p))
			.properties(p -> p.stacksTo(1))
			.lang("Lumberjack Golem Chest with Golem")
			.model(() -> AssetLookup.customBlockItemModel("lumberjack_golem_chest", "block_active"))
			.register();
		PACKED_MINER_GOLEM_CHEST = REGISTRATE.item("packed_miner_golem_chest",
				p -> new PackedAndesiteGolemChestItem(AllBlocks.MINER_GOLEM_CHEST.get(), p))
			.properties(p -> p.stacksTo(1))
			.lang("Miner Golem Chest with Golem")
			.model(() -> AssetLookup.customBlockItemModel("miner_golem_chest", "block_active"))
			.register();
		PACKED_RANCHER_GOLEM_CHEST = REGISTRATE.item("packed_rancher_golem_chest",
				p -> new PackedAndesiteGolemChestItem(AllBlocks.RANCHER_GOLEM_CHEST.get(), p))
			.properties(p -> p.stacksTo(1))
			.lang("Rancher Golem Chest with Golem")
			.model(() -> AssetLookup.customBlockItemModel("rancher_golem_chest", "block_active"))
			.register();
		PACKED_BUILDER_GOLEM_CHEST = REGISTRATE.item("packed_builder_golem_chest",
				p -> new PackedAndesiteGolemChestItem(AllBlocks.BUILDER_GOLEM_CHEST.get(), p))
			.properties(p -> p.stacksTo(1))
			.lang("Builder Golem Chest with Golem")
			.model(() -> AssetLookup.customBlockItemModel("builder_golem_chest", "block_active"))
			.register();
		PACKED_NAUTILUS_ABYSSAL_GOLEM_CHEST = REGISTRATE.item("packed_nautilus_abyssal_golem_chest",
				p -> new PackedAndesiteGolemChestItem(AllBlocks.NAUTILUS_ABYSSAL_GOLEM_CHEST.get(), p))
			.properties(p -> p.stacksTo(1))
			.lang("Nautilus Abyssal Golem Chest with Golem")
			.model(() -> AssetLookup.customBlockItemModel("nautilus_abyssal_golem_chest", "block_active"))
			.register();
		PACKED_DELIVERY_GOLEM_CHEST = REGISTRATE.item("packed_delivery_golem_chest",
				p -> new PackedAndesiteGolemChestItem(AllBlocks.DELIVERY_GOLEM_CHEST.get(), p))
			.properties(p -> p.stacksTo(1))
			.lang("Delivery Golem Chest with Golem")
			.model(() -> AssetLookup.customBlockItemModel("delivery_golem_chest", "block_active"))
			.register();
		PACKED_NETHERITE_GOLEM_CHEST = REGISTRATE.item("packed_netherite_golem_chest",
				p -> new PackedNetheriteGolemChestItem(AllBlocks.NETHERITE_GOLEM_CHEST.get(), p))
			.properties(p -> p.stacksTo(1))
			.lang("Netherite Warrior Golem Chest with Golem")
			.model(
				() -> AssetLookup.customBlockItemModel("netherite_golem_chest", "block_active"))
			.register();
		PACKED_OBSIDIAN_GOLEM_CHEST = REGISTRATE.item("packed_obsidian_golem_chest",
				p -> new PackedObsidianGolemChestItem(AllBlocks.OBSIDIAN_GOLEM_CHEST.get(), p))
			.properties(p -> p.stacksTo(1))
			.lang("Obsidian Warrior Golem Chest with Golem")
			.model(
				() -> AssetLookup.customBlockItemModel("obsidian_golem_chest", "block_active"))
			.register();
		PACKED_REDSTONE_GOLEM_CHEST = REGISTRATE.item("packed_redstone_golem_chest",
				p -> new PackedRedstoneGolemChestItem(AllBlocks.REDSTONE_GOLEM_CHEST.get(), p))
			.properties(p -> p.stacksTo(1))
			.lang("Stocker Golem Chest with Golem")
			.model(
				() -> AssetLookup.customBlockItemModel("redstone_golem_chest", "block_active"))
			.register();
		PACKED_BRASS_ARCHER_GOLEM_CHEST = REGISTRATE.item("packed_brass_archer_golem_chest",
				p -> new PackedBrassArcherGolemChestItem(AllBlocks.BRASS_ARCHER_GOLEM_CHEST.get(), p))
			.properties(p -> p.stacksTo(1))
			.lang("Brass Archer Golem Chest with Golem")
			.model(
				() -> AssetLookup.customBlockItemModel("brass_archer_golem_chest", "block_active"))
			.register();

		// Reuses PackedAndesiteGolemChestItem with the ice worker chest block.
		PACKED_ICE_WORKER_GOLEM_CHEST = REGISTRATE.item("packed_ice_worker_golem_chest",
				p -> new PackedAndesiteGolemChestItem(AllBlocks.ICE_WORKER_GOLEM_CHEST.get(), p))
			.properties(p -> p.stacksTo(1))
			.lang("Ice Worker Golem Chest with Golem")
			.model(
				() -> AssetLookup.customBlockItemModel("ice_worker_golem_chest", "block_active"))
			.register();

		// Reuses PackedBrassArcherGolemChestItem with the ice warrior chest block.
		PACKED_ICE_WARRIOR_GOLEM_CHEST = REGISTRATE.item("packed_ice_warrior_golem_chest",
				p -> new PackedBrassArcherGolemChestItem(AllBlocks.ICE_WARRIOR_GOLEM_CHEST.get(), p))
			.properties(p -> p.stacksTo(1))
			.lang("Ice Warrior Golem Chest with Golem")
			.model(
				() -> AssetLookup.customBlockItemModel("ice_warrior_golem_chest", "block_active"))
			.register();

		// Both the standing and the wall torch blocks are fetched in the factory. Direction.DOWN
		// is the attachment direction passed for the standing form, and the model generator is
		// empty, so no model is written here.
		ASURINE_TORCH = REGISTRATE.item("asurine_torch",
				p -> new LinkedAsurineTorchItem(AllBlocks.ASURINE_TORCH.get(),
					AllBlocks.ASURINE_WALL_TORCH.get(), Direction.DOWN, p))
			.model(() -> ($, $$) -> {
			})
			.register();

		CRIMSITE_TORCH = REGISTRATE.item("crimsite_torch",
				p -> new StandingAndWallBlockItem(AllBlocks.CRIMSITE_TORCH.get(),
					AllBlocks.CRIMSITE_WALL_TORCH.get(), Direction.DOWN, p))
			.model(() -> ($, $$) -> {
			})
			.register();

		SHADOW_STEEL = REGISTRATE.item("shadow_steel", ShadowSteelItem::new)
			.properties(p -> p.rarity(Rarity.UNCOMMON))
			.register();
		REFINED_RADIANCE = REGISTRATE.item("refined_radiance", RefinedRadianceItem::new)
			.properties(p -> p.rarity(Rarity.UNCOMMON))
			.register();
		// Prismatic alloy and prismatic sheet are both RARE, and the sheet joins the prismatic and
		// general plate tags.
		PRISMATIC_ALLOY = REGISTRATE.item("prismatic_alloy", Item::new)
			.properties(p -> p.rarity(Rarity.RARE))
			.lang("Prismatic Alloy")
			.register();
		PRISMATIC_SHEET = REGISTRATE.item("prismatic_sheet", Item::new)
			.properties(p -> p.rarity(Rarity.RARE))
			.tag(AllTags.commonItemTag("plates/prismatic"), AllTags.AllItemTags.PLATES.tag)
			.lang("Prismatic Sheet")
			.register();

		// Bronze tools share the pickaxe, shovel and sword figures with andesium; only the axe,
		// hoe and spear values differ.
		BRONZE_PICKAXE = REGISTRATE.item("bronze_pickaxe", Item::new)
			.properties(p -> p.pickaxe(AllToolMaterials.BRONZE, 1f, -2.8f))
			.tag(ItemTags.PICKAXES)
			.lang("Bronze Pickaxe")
			.register();
		// 4.0 + (-3.05F) gives 0.95 swings per second, slightly slower than the andesium axe's
		// 1.0.
		BRONZE_AXE = REGISTRATE.item("bronze_axe", Item::new)
			.properties(p -> p.axe(AllToolMaterials.BRONZE, 5.5F, -3.05F))
			.tag(ItemTags.AXES)
			.lang("Bronze Axe")
			.register();
		BRONZE_SHOVEL = REGISTRATE.item("bronze_shovel", Item::new)
			.properties(p -> p.shovel(AllToolMaterials.BRONZE, 1.5f, -3f))
			.tag(ItemTags.SHOVELS)
			.lang("Bronze Shovel")
			.register();
		// 4.0 + (-0.5F) gives 3.5 swings per second, with a damage bonus of -2.5F.
		BRONZE_HOE = REGISTRATE.item("bronze_hoe", Item::new)
			.properties(p -> p.hoe(AllToolMaterials.BRONZE, -2.5F, -0.5F))
			.tag(ItemTags.HOES)
			.lang("Bronze Hoe")
			.register();
		BRONZE_SWORD = REGISTRATE.item("bronze_sword", Item::new)
			.properties(p -> p.sword(AllToolMaterials.BRONZE, 3, -2.4F))
			.tag(ItemTags.SWORDS)
			.lang("Bronze Sword")
			.register();
		// Same argument order as the andesium spear with different values, and again no model is
		// written.
		BRONZE_SPEAR = REGISTRATE.item("bronze_spear", Item::new)
			.properties(p -> p.spear(AllToolMaterials.BRONZE,
				1.0F, 1.0125F, 0.55F, 2.75F, 10.5F, 6.625F, 5.1F, 10.625F, 4.6F))
			.tag(ItemTags.SPEARS)
			.model(() -> ($, $$) -> {
			})
			.lang("Bronze Spear")
			.register();
		// Bronze armor goes through bronzeArmor, so none of these pieces are fire resistant.
		BRONZE_HELMET = bronzeArmor("bronze_helmet", ArmorType.HELMET, ItemTags.HEAD_ARMOR, "Bronze Helmet");
		BRONZE_CHESTPLATE = bronzeArmor("bronze_chestplate", ArmorType.CHESTPLATE, ItemTags.CHEST_ARMOR, "Bronze Chestplate");
		BRONZE_LEGGINGS = bronzeArmor("bronze_leggings", ArmorType.LEGGINGS, ItemTags.LEG_ARMOR, "Bronze Leggings");
		BRONZE_BOOTS = bronzeArmor("bronze_boots", ArmorType.BOOTS, ItemTags.FOOT_ARMOR, "Bronze Boots");

		// Every prismatic tool adds fireResistant and RARE on top of its tool properties, matching
		// what prismaticArmor sets on the prismatic armor.
		PRISMATIC_PICKAXE = REGISTRATE.item("prismatic_pickaxe", Item::new)
			.properties(p -> p.pickaxe(AllToolMaterials.PRISMATIC, 1f, -2.8f)
				.fireResistant()
				.rarity(Rarity.RARE))
			.tag(ItemTags.PICKAXES)
			.lang("Prismatic Pickaxe")
			.register();
		PRISMATIC_AXE = REGISTRATE.item("prismatic_axe", Item::new)
			.properties(p -> p.axe(AllToolMaterials.PRISMATIC, 5F, -3F)
				.fireResistant()
				.rarity(Rarity.RARE))
			.tag(ItemTags.AXES)
			.lang("Prismatic Axe")
			.register();
		PRISMATIC_SHOVEL = REGISTRATE.item("prismatic_shovel", Item::new)
			.properties(p -> p.shovel(AllToolMaterials.PRISMATIC, 1.5f, -3f)
				.fireResistant()
				.rarity(Rarity.RARE))
			.tag(ItemTags.SHOVELS)
			.lang("Prismatic Shovel")
			.register();
		// A damage bonus of -4F and a speed modifier of 0.0F give 4.0 swings per second.
		PRISMATIC_HOE = REGISTRATE.item("prismatic_hoe", Item::new)
			.properties(p -> p.hoe(AllToolMaterials.PRISMATIC, -4F, 0.0F)
				.fireResistant()
				.rarity(Rarity.RARE))
			.tag(ItemTags.HOES)
			.lang("Prismatic Hoe")
			.register();
		PRISMATIC_SWORD = REGISTRATE.item("prismatic_sword", Item::new)
			.properties(p -> p.sword(AllToolMaterials.PRISMATIC, 3, -2.4F)
				.fireResistant()
				.rarity(Rarity.RARE))
			.tag(ItemTags.SWORDS)
			.lang("Prismatic Sword")
			.register();
		// The spear's nine values differ again from bronze and andesium, and the item is fire
		// resistant and RARE like the other prismatic tools.
		PRISMATIC_SPEAR = REGISTRATE.item("prismatic_spear", Item::new)
			.properties(p -> p.spear(AllToolMaterials.PRISMATIC,
					1.15F, 1.2F, 0.4F, 2.5F, 9.0F, 5.5F, 5.1F, 8.75F, 4.6F)
				.fireResistant()
				.rarity(Rarity.RARE))
			.tag(ItemTags.SPEARS)
			.model(() -> ($, $$) -> {
			})
			.lang("Prismatic Spear")
			.register();
		PRISMATIC_HELMET = prismaticArmor("prismatic_helmet", ArmorType.HELMET, ItemTags.HEAD_ARMOR, "Prismatic Helmet");
		PRISMATIC_CHESTPLATE = prismaticArmor("prismatic_chestplate", ArmorType.CHESTPLATE, ItemTags.CHEST_ARMOR, "Prismatic Chestplate");
		PRISMATIC_LEGGINGS = prismaticArmor("prismatic_leggings", ArmorType.LEGGINGS, ItemTags.LEG_ARMOR, "Prismatic Leggings");
		PRISMATIC_BOOTS = prismaticArmor("prismatic_boots", ArmorType.BOOTS, ItemTags.FOOT_ARMOR, "Prismatic Boots");

		// Shadow steel and refined radiance armor both go through materialArmor, so each piece is
		// fire resistant and RARE.
		SHADOW_STEEL_HELMET = materialArmor("shadow_steel_helmet", AllArmorMaterials.SHADOW_STEEL, ArmorType.HELMET, ItemTags.HEAD_ARMOR, "Shadow Steel Helmet");
		SHADOW_STEEL_CHESTPLATE = materialArmor("shadow_steel_chestplate", AllArmorMaterials.SHADOW_STEEL, ArmorType.CHESTPLATE, ItemTags.CHEST_ARMOR, "Shadow Steel Chestplate");
		SHADOW_STEEL_LEGGINGS = materialArmor("shadow_steel_leggings", AllArmorMaterials.SHADOW_STEEL, ArmorType.LEGGINGS, ItemTags.LEG_ARMOR, "Shadow Steel Leggings");
		SHADOW_STEEL_BOOTS = materialArmor("shadow_steel_boots", AllArmorMaterials.SHADOW_STEEL, ArmorType.BOOTS, ItemTags.FOOT_ARMOR, "Shadow Steel Boots");

		REFINED_RADIANCE_HELMET = materialArmor("refined_radiance_helmet", AllArmorMaterials.REFINED_RADIANCE, ArmorType.HELMET, ItemTags.HEAD_ARMOR, "Refined Radiance Helmet");
		REFINED_RADIANCE_CHESTPLATE = materialArmor("refined_radiance_chestplate", AllArmorMaterials.REFINED_RADIANCE, ArmorType.CHESTPLATE, ItemTags.CHEST_ARMOR, "Refined Radiance Chestplate");
		REFINED_RADIANCE_LEGGINGS = materialArmor("refined_radiance_leggings", AllArmorMaterials.REFINED_RADIANCE, ArmorType.LEGGINGS, ItemTags.LEG_ARMOR, "Refined Radiance Leggings");
		REFINED_RADIANCE_BOOTS = materialArmor("refined_radiance_boots", AllArmorMaterials.REFINED_RADIANCE, ArmorType.BOOTS, ItemTags.FOOT_ARMOR, "Refined Radiance Boots");

		// SlimeBoots.properties receives the builder's properties and returns them; this call adds
		// only the foot-armor tag on top.
		SLIME_BOOTS = REGISTRATE.item("slime_boots", Item::new)
			.properties(SlimeBoots::properties)
			.tag(ItemTags.FOOT_ARMOR)
			.lang("Slime Boots")
			.register();

		// Each nugget joins its metal's nugget tag and the common nuggets tag; bronze's tag is
		// built from the path nuggets/bronze instead of coming from CommonMetal.
		COPPER_NUGGET = taggedIngredient("copper_nugget", CommonMetal.COPPER.nuggets, Tags.Items.NUGGETS);
		ZINC_NUGGET = taggedIngredient("zinc_nugget", CommonMetal.ZINC.nuggets, Tags.Items.NUGGETS);
		BRASS_NUGGET = taggedIngredient("brass_nugget", CommonMetal.BRASS.nuggets, Tags.Items.NUGGETS);
		BRONZE_NUGGET = taggedIngredient("bronze_nugget", AllTags.commonItemTag("nuggets/bronze"), Tags.Items.NUGGETS);

		// The electrum ingot joins the common Tags.Items.INGOTS rather than the CREATE_INGOTS
		// group used by the ingots above.
		ELECTRUM_INGOT = taggedIngredient("electrum_ingot", AllTags.commonItemTag("ingots/electrum"), Tags.Items.INGOTS);
		ELECTRUM_NUGGET = taggedIngredient("electrum_nugget", AllTags.commonItemTag("nuggets/electrum"), Tags.Items.NUGGETS);
		ELECTRUM_SHEET =
			taggedIngredient("electrum_sheet", AllTags.commonItemTag("plates/electrum"), AllTags.AllItemTags.PLATES.tag);

		ANDESITE_ALLOY_SHEET = taggedIngredient("andesite_alloy_sheet", AllTags.commonItemTag("plates/andesite_alloy"),
			AllTags.AllItemTags.PLATES.tag);
		ZINC_SHEET = taggedIngredient("zinc_sheet", AllTags.commonItemTag("plates/zinc"), AllTags.AllItemTags.PLATES.tag);

		// Copper, iron, gold, electrum, brass and bronze rods also join rods/all_metal. The
		// andesite alloy, andesium, zinc, netherite, prismatic, shadow steel and radiance rods
		// carry only their own tag, so a recipe keyed on rods/all_metal accepts only the first
		// group.
		COPPER_ROD = taggedIngredient("copper_rod", AllTags.commonItemTag("rods/copper"), AllTags.commonItemTag("rods/all_metal"));
		IRON_ROD = taggedIngredient("iron_rod", AllTags.commonItemTag("rods/iron"), AllTags.commonItemTag("rods/all_metal"));
		GOLD_ROD = taggedIngredient("gold_rod", AllTags.commonItemTag("rods/gold"), AllTags.commonItemTag("rods/all_metal"));
		ELECTRUM_ROD = taggedIngredient("electrum_rod", AllTags.commonItemTag("rods/electrum"), AllTags.commonItemTag("rods/all_metal"));
		BRASS_ROD = taggedIngredient("brass_rod", AllTags.commonItemTag("rods/brass"), AllTags.commonItemTag("rods/all_metal"));
		BRONZE_ROD = taggedIngredient("bronze_rod", AllTags.commonItemTag("rods/bronze"), AllTags.commonItemTag("rods/all_metal"));
		ANDESITE_ALLOY_ROD = taggedIngredient("andesite_alloy_rod", AllTags.commonItemTag("rods/andesite_alloy"));
		ANDESIUM_ROD = taggedIngredient("andesium_rod", AllTags.commonItemTag("rods/andesium"));
		ZINC_ROD = taggedIngredient("zinc_rod", AllTags.commonItemTag("rods/zinc"));
		NETHERITE_ROD = taggedIngredient("netherite_rod", AllTags.commonItemTag("rods/netherite"));
		PRISMATIC_ROD = taggedIngredient("prismatic_rod", AllTags.commonItemTag("rods/prismatic"));
		SHADOW_STEEL_ROD = taggedIngredient("shadow_steel_rod", AllTags.commonItemTag("rods/shadow_steel"));
		RADIANCE_ROD = taggedIngredient("radiance_rod", AllTags.commonItemTag("rods/radiance"));
		NETHERITE_SHEET = taggedIngredient("netherite_sheet", AllTags.commonItemTag("plates/netherite"), AllTags.AllItemTags.PLATES.tag);
		// Every wire here joins its own wires tag as well as wires/all_metal.
		COPPER_WIRE = taggedIngredient("copper_wire", AllTags.commonItemTag("wires/copper"), AllTags.commonItemTag("wires/all_metal"));
		IRON_WIRE = taggedIngredient("iron_wire", AllTags.commonItemTag("wires/iron"), AllTags.commonItemTag("wires/all_metal"));
		GOLD_WIRE = taggedIngredient("gold_wire", AllTags.commonItemTag("wires/gold"), AllTags.commonItemTag("wires/all_metal"));
		ELECTRUM_WIRE = taggedIngredient("electrum_wire", AllTags.commonItemTag("wires/electrum"), AllTags.commonItemTag("wires/all_metal"));
		BRONZE_WIRE = taggedIngredient("bronze_wire", AllTags.commonItemTag("wires/bronze"), AllTags.commonItemTag("wires/all_metal"));

		// Tagged as diamond dust; its display name is Diamond Powder.
		DIAMOND_GRIT = REGISTRATE.item("diamond_grit", Item::new)
			.tag(AllTags.commonItemTag("dusts/diamond"))
			.lang("Diamond Powder")
			.register();

		LAPIS_POWDER = REGISTRATE.item("lapis_powder", Item::new)
			.lang("Lapis Lazuli Powder")
			.register();

		SPOOL = REGISTRATE.item("spool", WireSpool::new).lang("Empty Spool")
			.register(); // TODO fix these to not be stackable
		// Each metal spool is built with the same WireSpool constructor as the empty spool, so
		// only the id sets them apart here.
		COPPER_SPOOL = REGISTRATE.item("copper_spool", WireSpool::new).register();
		GOLD_SPOOL = REGISTRATE.item("gold_spool", WireSpool::new).register();
		ELECTRUM_SPOOL = REGISTRATE.item("electrum_spool", WireSpool::new).register();

		CAKE_BASE = REGISTRATE.item("cake_base", Item::new).register();
		CAKE_BASE_BAKED = REGISTRATE.item("cake_base_baked", Item::new).register();
		// Biomass stacks to 16, not the default.
		BIOMASS = REGISTRATE.item("biomass", Item::new)
			.properties(p -> p.stacksTo(16))
			.register();
		// 1600 * 4 = 6400 burn ticks, the same as the blaze cake's standard fuel value.
		BIOMASS_PELLET = REGISTRATE.item("biomass_pellet", Item::new)
			.burnTime(1600 * 4)
			.register();
		CAPACITOR = REGISTRATE.item("capacitor", CapacitorItem::new).register();
		// Tagged under the common nuggets tag with UNCOMMON rarity; its display name is Nugget of
		// Experience.
		EXP_NUGGET = REGISTRATE.item("experience_nugget", ExperienceNuggetItem::new)
			.tag(Tags.Items.NUGGETS)
			.properties(p -> p.rarity(Rarity.UNCOMMON))
			.lang("Nugget of Experience")
			.register();
		COPPER_SHEET = taggedIngredient("copper_sheet", CommonMetal.COPPER.plates, AllTags.AllItemTags.PLATES.tag);
		BRASS_SHEET = taggedIngredient("brass_sheet", CommonMetal.BRASS.plates, AllTags.AllItemTags.PLATES.tag);
		BRONZE_SHEET = taggedIngredient("bronze_sheet", AllTags.commonItemTag("plates/bronze"), AllTags.AllItemTags.PLATES.tag);
		IRON_SHEET = taggedIngredient("iron_sheet", CommonMetal.IRON.plates, AllTags.AllItemTags.PLATES.tag);
		// Besides its plate tags, the golden sheet joins PIGLIN_LOVED, the vanilla tag of items
		// that piglins are drawn to; the crushed gold below joins it too.
		GOLDEN_SHEET = taggedIngredient("golden_sheet", CommonMetal.GOLD.plates, AllTags.AllItemTags.PLATES.tag, ItemTags.PIGLIN_LOVED);

		// The four native crushed ores are plain tagged items; the compatibility metals that
		// follow go through compatCrushedOre.
		CRUSHED_IRON = taggedIngredient("crushed_raw_iron", AllTags.AllItemTags.CRUSHED_RAW_MATERIALS.tag);
		CRUSHED_GOLD = taggedIngredient("crushed_raw_gold", AllTags.AllItemTags.CRUSHED_RAW_MATERIALS.tag, ItemTags.PIGLIN_LOVED);
		CRUSHED_COPPER = taggedIngredient("crushed_raw_copper", AllTags.AllItemTags.CRUSHED_RAW_MATERIALS.tag);
		CRUSHED_ZINC = taggedIngredient("crushed_raw_zinc", AllTags.AllItemTags.CRUSHED_RAW_MATERIALS.tag);

		CRUSHED_OSMIUM = compatCrushedOre(CommonMetal.OSMIUM);
		CRUSHED_PLATINUM = compatCrushedOre(CommonMetal.PLATINUM);
		CRUSHED_SILVER = compatCrushedOre(CommonMetal.SILVER);
		CRUSHED_TIN = compatCrushedOre(CommonMetal.TIN);
		CRUSHED_LEAD = compatCrushedOre(CommonMetal.LEAD);
		CRUSHED_QUICKSILVER = compatCrushedOre(CommonMetal.QUICKSILVER);
		CRUSHED_BAUXITE = compatCrushedOre(CommonMetal.ALUMINUM);
		CRUSHED_URANIUM = compatCrushedOre(CommonMetal.URANIUM);
		CRUSHED_NICKEL = compatCrushedOre(CommonMetal.NICKEL);

		BELT_CONNECTOR = REGISTRATE.item("belt_connector", BeltConnectorItem::new)
			.lang("Mechanical Belt")
			.register();

		// The factory captures the loop's trim, so each connector is built with its own BeltTrim,
		// and its id is trim.id() followed by _belt_connector. The untrimmed connector above is
		// separate and is not in this map.
		TRIMMED_BELT_CONNECTORS = new EnumMap<>(BeltTrim.class);
		for (BeltTrim trim : BeltTrim.values()) {
			TRIMMED_BELT_CONNECTORS.put(trim, REGISTRATE.item(trim.id() + "_belt_connector", p -> new BeltConnectorItem(p, trim))
				.register());
		}

		// The item model comes from the gearbox block's item_vertical model; the empty blaze
		// burner below likewise uses the blaze_burner block model.
		VERTICAL_GEARBOX = REGISTRATE.item("vertical_gearbox", VerticalGearboxItem::new)
			.model(
				() -> AssetLookup.customBlockItemModel("gearbox", "item_vertical"))
			.register();
		EMPTY_BLAZE_BURNER = REGISTRATE.item("empty_blaze_burner", BlazeBurnerBlockItem::empty)
			.model(
				() -> AssetLookup.customBlockItemModel("blaze_burner", "block"))
			.register();

		// equippable(EquipmentSlot.HEAD) lets the goggles be worn in the helmet slot.
		GOGGLES = REGISTRATE.item("goggles", GogglesItem::new)
			.properties(p -> p.stacksTo(1).equippable(EquipmentSlot.HEAD))
			.model(() -> AllItemModels::goggles)
			.lang("Builder's Goggles")
			.register();
		// Maximum damage is 99. The DURABILITY_ENCHANTABLE tag makes it eligible for durability
		// enchantments such as Unbreaking.
		SUPER_GLUE = REGISTRATE.item("super_glue", SuperGlueItem::new)
			.properties(p -> p.stacksTo(1).durability(99))
			.tag(ItemTags.DURABILITY_ENCHANTABLE)
			.register();

		MINECART_COUPLING = REGISTRATE.item("minecart_coupling", MinecartCouplingItem::new)
			.register();
		CRAFTING_BLUEPRINT = REGISTRATE.item("crafting_blueprint", BlueprintItem::new)
			.register();
		SAND_PAPER = REGISTRATE.item("sand_paper", SandPaperItem::new)
			.tag(AllTags.AllItemTags.SANDPAPER.tag)
			.register();
		// onRegister reads SAND_PAPER, so this statement must stay below SAND_PAPER's assignment.
		// Reading a blank final before it is definitely assigned is a compile error, even inside a
		// lambda.
		RED_SAND_PAPER = REGISTRATE.item("red_sand_paper", SandPaperItem::new)
			.tag(AllTags.AllItemTags.SANDPAPER.tag)
			.onRegister(s -> ItemDescription.referKey(s, SAND_PAPER))
			.register();
		DIAMOND_GRIT_SANDPAPER = REGISTRATE.item("diamond_grit_sandpaper", DiamondGritSandpaperItem::new)
			.tag(AllTags.AllItemTags.SANDPAPER.tag)
			.register();
		// The wrench joins the common wrench tool tag, stacks to 1 and uses a model with partials.
		WRENCH = REGISTRATE.item("wrench", WrenchItem::new)
			.lang("Maintenance Wrench")
			.properties(p -> p.stacksTo(1))
			.model(AssetLookup::itemModelWithPartials)
			.tag(Tags.Items.TOOLS_WRENCH)
			.register();
		// All three come from MinecartContraptionItem; the static factory passed (rideable,
		// furnace or chest) chooses the variant.
		MINECART_CONTRAPTION =
			REGISTRATE.item("minecart_contraption", MinecartContraptionItem::rideable)
				.register();
		FURNACE_MINECART_CONTRAPTION =
			REGISTRATE.item("furnace_minecart_contraption", MinecartContraptionItem::furnace)
				.register();
		CHEST_MINECART_CONTRAPTION =
			REGISTRATE.item("chest_minecart_contraption", MinecartContraptionItem::chest)
				.register();
		// The linked controller and the wand of symmetry both stack to 1 and use models with
		// partials; the wand is also UNCOMMON.
		LINKED_CONTROLLER =
			REGISTRATE.item("linked_controller", LinkedControllerItem::new)
				.properties(p -> p.stacksTo(1))
				.model(AssetLookup::itemModelWithPartials)
				.register();
		WAND_OF_SYMMETRY =
			REGISTRATE.item("wand_of_symmetry", SymmetryWandItem::new)
				.properties(p -> p.stacksTo(1)
					.rarity(Rarity.UNCOMMON))
				.model(AssetLookup::itemModelWithPartials)
				.register();

		TREE_FERTILIZER =
			REGISTRATE.item("tree_fertilizer", TreeFertilizerItem::new)
				.register();

		LEATHER_STRIPS = REGISTRATE.item("leather_strips", Item::new).lang("Leather Strips").register();
		STOCKER_BACKPACK = REGISTRATE.item("stocker_backpack", Item::new).properties(p -> p.stacksTo(1)).lang("Stocker Backpack").register(); //TODO: Should make this a block entity so that the arm can put packages inside it

		// The entity type is fetched inside the factory, so AllEntityTypes is read only when the
		// boat item is constructed.
		ANDESITE_PLATED_BOAT = REGISTRATE.item("andesite_plated_boat", p -> new BoatItem(AllEntityTypes.ANDESITE_PLATED_BOAT.get(), p))
			.properties(p -> p.stacksTo(1))
			.lang("Andesite-Plated Boat")
			.register();

		// Backpacks come in pairs: a simple style and a larger advanced style of the same
		// material, for example 2 by 4 and then 3 by 6 for leather.
		LEATHER_BACKPACK = playerBackpack("leather_backpack", "Leather Backpack", 2, 4, "simple_a");
		REINFORCED_LEATHER_BACKPACK = playerBackpack("reinforced_leather_backpack", "Reinforced Leather Backpack", 3, 6, "advanced_a");

		CARDBOARD_BACKPACK = playerBackpack("cardboard_backpack", "Cardboard Backpack", 2, 3, "simple_b");
		POCKETED_CARDBOARD_BACKPACK = playerBackpack("pocketed_cardboard_backpack", "Cardboard Backpack with Pockets", 3, 5, "advanced_b");

		ANDESITE_BACKPACK = playerBackpack("andesite_backpack", "Andesite Backpack", 2, 5, "simple_c");
		ANDESIUM_BACKPACK = playerBackpack("andesium_backpack", "Andesium Backpack", 3, 7, "advanced_c");

		// Passes zero columns and rows with the trailing true flag, through the constructor that
		// the helper does not use.
		JETPACK = REGISTRATE.item("jetpack", p -> new PlayerBackpackItem(p, 0, 0, "jetpack", true))
			.properties(p -> p.stacksTo(1))
			.lang("Jetpack")
			.register();

		// Uses the same 3 by 7 as the andesium backpack but with its own style string and the true
		// flag.
		ANDESIUM_BACKPACK_WITH_JETPACK = REGISTRATE.item("andesium_backpack_with_jetpack", p -> new PlayerBackpackItem(p, 3, 7, "advanced_c_jetpack", true))
			.properties(p -> p.stacksTo(1))
			.lang("Andesium Backpack with Jetpack")
			.register();

		// The display name passed here replaces the default, so each engine reads as a Thruster.
		STEAM_JETPACK_ENGINE = jetpackEngine(JetpackEngine.STEAM, "Steam Thruster");
		GUNPOWDER_JETPACK_ENGINE = jetpackEngine(JetpackEngine.GUNPOWDER, "Gunpowder Thruster");
		REDSTONE_JETPACK_ENGINE =  jetpackEngine(JetpackEngine.REDSTONE, "Redstone Thruster");
		BLAZE_JETPACK_ENGINE = jetpackEngine(JetpackEngine.BLAZE, "Blaze Thruster");
		SOUL_JETPACK_ENGINE = jetpackEngine(JetpackEngine.SOUL, "Soul Thruster");

		// FuelTankItem::new uses the constructor that takes only the properties; the reinforced
		// and advanced tanks pass 20000 and 35000 explicitly.
		FUEL_TANK =
			REGISTRATE.item("fuel_tank", FuelTankItem::new)
				.properties(p -> p.stacksTo(1))
				.lang("Fuel Tank")
				.register();
		REINFORCED_FUEL_TANK = REGISTRATE.item("reinforced_fuel_tank", p -> new FuelTankItem(p, 20000))
			.properties(p -> p.stacksTo(1))
			.lang("Reinforced Fuel Tank")
			.register();
		ADVANCED_FUEL_TANK = REGISTRATE.item("advanced_fuel_tank", p -> new FuelTankItem(p, 35000))
			.properties(p -> p.stacksTo(1).rarity(Rarity.RARE))
			.lang("Advanced Fuel Tank")
			.register();

		JETPACK_TURBINE = REGISTRATE.item("jetpack_turbine",  Item::new)
			.lang("Turbine")
			.register();

		JETPACK_CHASSIS = REGISTRATE.item("jetpack_chassis", Item::new)
			.lang("Jetpack Chassis")
			.register();

		INCOMPLETE_JETPACK_CHASSIS = REGISTRATE.item("incomplete_jetpack_chassis", SequencedAssemblyItem::new)
			.lang("Incomplete Jetpack Chassis")
			.register();
		JUMPSPEEDER_CHASSIS = REGISTRATE.item("jumpspeeder_chassis", JumpspeederChassisItem::new)
			.properties(p -> p.stacksTo(1))
			.lang("Motorcycle Chassis")
			.register();
		MOTORCYCLE_CHEST = REGISTRATE.item("motorcycle_chest", Item::new)
			.properties(p -> p.stacksTo(1))
			.lang("Motorcycle Chest")
			.register();

		// fairing() registers every part and metal item at this point in the sequence and returns
		// the unmodifiable nested map.
		FAIRING = fairing();

		RADIANCE_SHEET = taggedIngredient("radiance_sheet", AllTags.commonItemTag("plates/radiance"), AllTags.AllItemTags.PLATES.tag);
		SHADOW_STEEL_SHEET = taggedIngredient("shadow_steel_sheet", AllTags.commonItemTag("plates/shadow_steel"), AllTags.AllItemTags.PLATES.tag);

		// The stocker package stacks to 1 and joins the packages tag.
		STOCKER_PACKAGE = REGISTRATE.item("stocker_package", StockerPackageItem::new).properties(p -> p.stacksTo(1)).tag(AllTags.AllItemTags.PACKAGES.tag).lang("Stocker Package").register();
		// Only the first package style generates lang entries
		boolean normalCreated = false;
		// normalCreated is set to true only after the check, so the first style skips setData, and
		// every later style has its LANG data replaced with a no-op. An empty STYLES list
		// registers nothing. The entries are not stored in any field here.
		for (PackageStyles.PackageStyle style : PackageStyles.STYLES) {
			ItemBuilder<PackageItem, WorklingRegistrate> packageItem = BuilderTransformers.packageItem(style);
			if (normalCreated)
				packageItem.setData(ProviderType.LANG, NonNullBiConsumer.noop());
			normalCreated = true;
			// register comes after the possible setData call, so the no-op is already in place
			// when the entry is built.
			packageItem.register();
		}
		// The field types show that FilterItem.regular yields a ListFilterItem, attribute yields
		// an AttributeFilterItem and address yields a PackageFilterItem; otherwise these
		// assignments would not compile.
		FILTER = REGISTRATE.item("filter", FilterItem::regular)
			.lang("List Filter")
			.register();
		ATTRIBUTE_FILTER = REGISTRATE.item("attribute_filter", FilterItem::attribute)
			.register();
		PACKAGE_FILTER = REGISTRATE.item("package_filter", FilterItem::address)
			.register();

		SHOPPING_LIST = REGISTRATE.item("shopping_list", ShoppingListItem::new)
			.properties(p -> p.stacksTo(1))
			.register();

		ITEM_SCHEMATIC = REGISTRATE.item("item_schematic", Item::new)
			.lang("Item Schematic")
			.register();
		RECORDED_ITEM_SCHEMATIC = REGISTRATE.item("recorded_item_schematic", Item::new)
			.properties(p -> p.stacksTo(1))
			.lang("Recorded Item Schematic")
			.register();
		// A plain item whose display name is Workling.
		TAB_ICON = REGISTRATE.item("tab_icon", Item::new)
			.lang("Workling")
			.register();

		// The empty schematic, the schematic and quill, and the schematic each stack to 1.
		EMPTY_SCHEMATIC = REGISTRATE.item("empty_schematic", Item::new)
			.properties(p -> p.stacksTo(1))
			.register();
		SCHEMATIC_AND_QUILL = REGISTRATE.item("schematic_and_quill", SchematicAndQuillItem::new)
			.properties(p -> p.stacksTo(1))
			.register();

		SCHEMATIC = REGISTRATE.item("schematic", SchematicItem::new)
			.properties(p -> p.stacksTo(1))
			.register();
	}
}
