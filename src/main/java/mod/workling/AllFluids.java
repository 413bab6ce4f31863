/*
 * Queues the fluids on the registrate when the class initializes; the empty register() exists only
 * to trigger that.
 */
package mod.workling;

import com.tterrag.registrate.util.entry.RegistryEntry;

import mod.workling.foundation.data.WorklingRegistrate;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.material.Fluid;

/**
 * The mod's fluids.
 */
public class AllFluids {

	/**
	 * This registrate handle is assigned before the fluid entry that uses it.
	 */
	private static final WorklingRegistrate REGISTRATE = Workling.registrate();

	/** The soul engine's fuel. */
	public static final RegistryEntry<Fluid, Fluid> SOUL_ESSENCE = REGISTRATE.simple("soul_essence", Registries.FLUID, Fluid::new);

	/**
	 * Forces class initialization, which queues every fluid above.
	 */
	public static void register() {
	}
}
