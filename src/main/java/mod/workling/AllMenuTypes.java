/*
 * Declares menu types through IMenuTypeExtension.create, whose factory also receives the extra
 * buffer written when the menu is opened, so the client-side constructor can rebuild a matching
 * menu. Entries queue on the registrate at class initialization, which the empty register()
 * triggers. Each factory calls its own entry's get() inside the lambda; that works because the
 * lambda runs only when a menu opens, after registration. Whatever opens a menu must write exactly
 * what its constructor reads, in the same order, while PLAYER_GEAR's factory ignores the buffer
 * entirely.
 */
package mod.workling;

import com.tterrag.registrate.util.entry.RegistryEntry;

import mod.workling.content.equipment.andesiteGolem.GolemChestMenu;
import mod.workling.content.equipment.backpack.PlayerGearMenu;
import mod.workling.content.equipment.jumpspeeder.JumpspeederChestMenu;
import mod.workling.content.equipment.jumpspeeder.JumpspeederMenu;
import mod.workling.content.equipment.jumpspeeder.dock.SpeederDockMenu;
import mod.workling.foundation.data.WorklingRegistrate;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;

/**
 * The mod's menu types. A client builds its copy of a menu from the data the server sends with it.
 */
public class AllMenuTypes {

	/**
	 * This registrate handle is assigned first so that every entry below can use it.
	 */
	private static final WorklingRegistrate REGISTRATE = Workling.registrate();

	/** A jumpspeeder's gear; the client reads the speeder's entity id. */
	public static final RegistryEntry<MenuType<?>, MenuType<JumpspeederMenu>> JUMPSPEEDER =
		REGISTRATE.simple("jumpspeeder", Registries.MENU, () -> IMenuTypeExtension.create(
			(id, inventory, data) -> new JumpspeederMenu(AllMenuTypes.JUMPSPEEDER.get(), id, inventory, data)));

	/** A jumpspeeder's chest; the client reads the speeder's entity id. */
	public static final RegistryEntry<MenuType<?>, MenuType<JumpspeederChestMenu>> JUMPSPEEDER_CHEST =
		REGISTRATE.simple("jumpspeeder_chest", Registries.MENU, () -> IMenuTypeExtension.create(
			(id, inventory, data) -> new JumpspeederChestMenu(AllMenuTypes.JUMPSPEEDER_CHEST.get(), id, inventory, data)));

	/** The speeder dock's crafting grid; the client reads the master's position. */
	public static final RegistryEntry<MenuType<?>, MenuType<SpeederDockMenu>> SPEEDER_DOCK =
		REGISTRATE.simple("speeder_dock", Registries.MENU, () -> IMenuTypeExtension.create(
			(id, inventory, data) -> new SpeederDockMenu(AllMenuTypes.SPEEDER_DOCK.get(), id, inventory, data)));

	/** A golem chest's stores and build; the client reads the chest's position and whether it builds. */
	public static final RegistryEntry<MenuType<?>, MenuType<GolemChestMenu>> GOLEM_CHEST =
		REGISTRATE.simple("golem_chest", Registries.MENU, () -> IMenuTypeExtension.create(
			(id, inventory, data) -> new GolemChestMenu(AllMenuTypes.GOLEM_CHEST.get(), id, inventory, data)));

	/** The player's own gear; the client shows its copy of the gear. */
	public static final RegistryEntry<MenuType<?>, MenuType<PlayerGearMenu>> PLAYER_GEAR =
		REGISTRATE.simple("player_gear", Registries.MENU, () -> IMenuTypeExtension.create(
			(id, inventory, data) -> new PlayerGearMenu(AllMenuTypes.PLAYER_GEAR.get(), id, inventory)));

	/**
	 * Forces class initialization, which queues every menu type above.
	 */
	public static void register() {
	}
}
