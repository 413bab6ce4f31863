/*
 * Orders creative-tab items by matching each item's registry path against an ordered list of
 * regular expressions. rank returns the index of the first pattern that fully matches, otherwise a
 * decoration rank or a shared default rank. sort uses rank as a stable sort key and writes the
 * result back into the caller's list. The decoration test also checks a lazily built, cached set
 * of block items that the mod's registrate places in the palettes tab.
 */
package mod.workling;

import com.tterrag.registrate.util.entry.RegistryEntry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import mod.workling.foundation.data.WorklingRegistrate;

import net.createmod.catnip.api.registry.RegisteredObjectsHelper;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class CreativeTabOrder {

	private CreativeTabOrder() {
	}

	/**
	 * The list order is the sort order, and rank stops at the first full match, so an id that fits
	 * several patterns lands in the earliest one; andesite_alloy hits .*_alloy here, so the
	 * andesite_.* decoration pattern is never tried for it.
	 */
	private static final List<Pattern> RULES = List.of(
		p("creative_.*"),
		p(
			"hand_crank|water_wheel|large_water_wheel|huge_water_wheel|windmill_bearing|steam_engine|steam_whistle|steam_whistle_extension|electric_motor|alternator|servo_motor|modular_accumulator|tesla_coil"),
		p(
			"millstone|crushing_wheel|andesite_crushing_wheel|encased_fan|mechanical_press|mechanical_mixer|basin|empty_blaze_burner|blaze_burner|liquid_blaze_burner|lit_blaze_burner|deployer|mechanical_saw|mechanical_drill|mechanical_harvester|mechanical_plough|mechanical_crafter|rolling_mill|advanced_forge|speeder_dock|spout|item_drain|nozzle"),
		p(
			"fluid_pipe|pipe_nozzle|encased_fluid_pipe|glass_fluid_pipe|smart_fluid_pipe|fluid_valve|mechanical_pump|shaft_pump|electric_pump|fluid_tank|hose_pulley|portable_fluid_interface|.*_valve_handle|valve_handle"),
		p(
			"depot|chute|smart_chute|.*_funnel|.*_belt_funnel|.*_tunnel|item_vault|reinforced_item_vault|item_hatch|packager|repackager|package_frogport|stock_link|stock_ticker|redstone_requester|factory_gauge|elevator_pulley|elevator_contact|portable_storage_interface|portable_energy_interface|content_observer|stockpile_switch"),
		p(
			"mechanical_bearing|clockwork_bearing|mechanical_piston|sticky_mechanical_piston|piston_extension_pole|mechanical_piston_head|gantry_carriage|rope_pulley|pulley_magnet|rope|cart_assembler|minecart_anchor|minecart_coupling|linear_chassis|secondary_linear_chassis|radial_chassis|sticker|super_glue|contraption_controls|sail_frame|.*_sail|turntable|schematic_table"),
		p(
			"speedometer|stressometer|display_link|display_board|nixie_tube|.*_nixie_tube|redstone_link|analog_lever|redstone_contact|redstone_relay|powered_latch|powered_toggle_latch|pulse_repeater|pulse_extender|pulse_timer|linked_controller|lectern_controller|desk_bell|peculiar_bell|haunted_bell"),
		p(".*golem.*|.*_revival_pumpkin"),
		p("shaft|.*_shaft|powered_shaft|gantry_shaft|metal_girder_encased_shaft"),
		p("cogwheel|large_cogwheel|.*_encased_cogwheel|.*_encased_large_cogwheel"),
		p("gearbox|vertical_gearbox|clutch|gearshift|sequenced_gearshift|rotation_speed_controller"),
		p("belt_connector|.*_belt_connector|belt"),
		p("encased_chain_drive|adjustable_chain_gearshift|chain_conveyor"),
		p("connector|large_connector|small_light_connector|.*_spool|spool"),
		p(".*_casing"),
		p(
			"precision_mechanism|electron_tube|propeller|whisk|brass_hand|capacitor|transmitter|crafter_slot_cover|advanced_forge_part|.*_sheet|.*_rod|.*_wire|sand_paper|red_sand_paper|diamond_grit_sandpaper|cardboard|pulp|leather_strips|incomplete_.*"),
		p(".*_ore|raw_.*|crushed_raw_.*"),
		p(
			".*_ingot|.*_nugget|.*_alloy|.*_alloy_block|zinc_block|brass_block|bronze_block|electrum_block|shadow_steel|shadow_steel_block|refined_radiance|refined_radiance_block|rose_quartz|polished_rose_quartz|rose_quartz_block|diamond_grit|diamond_powder_block|lapis_powder|lapis_powder_block|powdered_obsidian|obsidian_dust_block|cinder_flour|wheat_flour|experience_nugget|experience_block|experience_nucleus|biomass|biomass_pellet|biomass_pellet_block|tree_fertilizer"),
		p(".*_bucket|additive|bioethanol|honey|liquid_.*|molten_blaze|seed_oil|soul_essence|void_essence|chocolate"),
		p(".*_sword|.*_spear|.*_axe|.*_pickaxe|.*_shovel|.*_hoe|.*_helmet|.*_chestplate|.*_leggings|.*_boots|.*_shears|shears"),
		p(
			"wrench|goggles|wand_of_symmetry|clipboard|filter|attribute_filter|package_filter|empty_schematic|schematic_and_quill|item_schematic|crafting_blueprint|package|stocker_package|shopping_list"),
		p(".*_backpack"),
		p(
			"jetpack|andesium_backpack_with_jetpack|.*_jetpack_engine|fuel_tank|reinforced_fuel_tank|advanced_fuel_tank|jetpack_turbine|jetpack_chassis"),
		p("jumpspeeder_chassis|motorcycle_chest|.*_speeder_(headlight|tank|side_covers|fenders|seat)"),
		p(
			"bar_of_chocolate|chocolate_glazed_berries|honeyed_apple|sweet_roll|builders_tea|dough|cake_base|cake_base_baked|chocolate_cake|honey_cake|blaze_cake_base|blaze_cake"),
		p(".*")
	);
	/**
	 * Rank for items that no named pattern or decoration test claims; 7 is also the index of the
	 * golem and revival pumpkin pattern, so such items sort into that group.
	 */
	private static final int UNNAMED = 7;
	/**
	 * Index of the trailing .* catch-all; rank never tests that pattern, and it only fixes this
	 * value so that decoration sorts after every named group.
	 */
	private static final int DECORATION = RULES.size() - 1;

	private static final Pattern DECOR = p(
		".*_window|.*_window_pane|.*glass.*|.*_bars|.*_door|.*_trapdoor|.*_ladder|.*_scaffolding"
			+ "|.*_table_cloth|workshop_carpet|.*_seat|placard|.*_bracket|metal_girder|rose_quartz_lamp|.*rose_quartz_tiles"
			+ "|.*copper_shingle.*|.*copper_tile.*|.*_iron_block|.*_iron_road.*|.*_fence|.*_corral_gate|workling_bed|.*cardboard_block"
			+ "|.*_pillar|.*_torch|.*_wall_torch|andesite_.*"
			+ "|copycat_.*|asurine|crimsite|limestone|ochrum|scorchia|scoria|veridium|layered_.*|cut_.*|polished_cut_.*"
			+ "|small_.*_brick.*|.*_iron_window.*|tiled_glass.*"
	);

	/**
	 * Filled on first use by buildingBlocks; volatile so a fully built set published by one thread
	 * is seen by others.
	 */
	private static volatile Set<Item> buildingBlocks;

	private static Pattern p(String regex) {
		return Pattern.compile(regex);
	}

	/**
	 * Only the path part of the registry key is matched, and matches requires a pattern to cover
	 * the whole path; getKeyOrThrow fails for an item with no key. Example: shaft fails the first
	 * eight rules and returns 8.
	 */
	public static int rank(Item item) {
		String id = RegisteredObjectsHelper.getKeyOrThrow(item)
			.getPath();
		for (int i = 0; i < DECORATION; i++) {
			if (RULES.get(i)
				.matcher(id)
				.matches()) {
				return i;
			}
		}
		// Because || short-circuits, the palette set is first built by an item that reaches this
		// line without matching DECOR.
		return DECOR.matcher(id)
			.matches() || buildingBlocks().contains(item) ? DECORATION : UNNAMED;
	}

	/**
	 * The field is read once into a local so the null check and the return use the same reference;
	 * two threads arriving together may each build an identical set, and the last write wins.
	 */
	private static Set<Item> buildingBlocks() {
		Set<Item> set = buildingBlocks;
		if (set == null) {
			set = new HashSet<>();
			for (RegistryEntry<Block, Block> entry : Workling.registrate()
				.getAll(Registries.BLOCK)) {
				// Each palettes-tab block is stored as its item form so it can be compared with
				// the Item passed to rank.
				if (WorklingRegistrate.isInCreativeTab(entry, AllCreativeModeTabs.PALETTES_CREATIVE_TAB)) {
					set.add(entry.get()
						.asItem());
				}
			}
			buildingBlocks = set;
		}
		return set;
	}

	/**
	 * List.sort is stable, so items of equal rank keep their incoming order; the caller's list is
	 * cleared and refilled, so it must support clear and addAll.
	 */
	public static void sort(List<Item> items) {
		List<Item> sorted = new ArrayList<>(items);
		sorted.sort(Comparator.comparingInt(CreativeTabOrder::rank));
		items.clear();
		items.addAll(sorted);
	}
}
