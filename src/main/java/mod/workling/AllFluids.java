/*
 * Registers the soul essence fluid through the mod's shared registrate: one fluid type, a source
 * fluid and a flowing fluid. The source and the flowing fluid are each built from properties that
 * name the type and both fluid entries, so the two fluids refer to each other. Calling register()
 * loads the class, which queues all three entries.
 */
package mod.workling;

import com.tterrag.registrate.util.entry.RegistryEntry;

import mod.workling.foundation.data.WorklingRegistrate;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * The mod's fluids.
 */
public class AllFluids {

	private static final WorklingRegistrate REGISTRATE = Workling.registrate();

	/** The soul engine's fuel: its kind, its source and its flow. */
	public static final RegistryEntry<FluidType, FluidType> SOUL_ESSENCE_TYPE = REGISTRATE.simple("soul_essence",
		NeoForgeRegistries.Keys.FLUID_TYPES, () -> new FluidType(FluidType.Properties.create()));
	/**
	 * The source shares the id soul_essence with the type, but each goes into its own registry, so
	 * the two entries do not clash.
	 */
	public static final RegistryEntry<Fluid, Fluid> SOUL_ESSENCE = REGISTRATE.simple("soul_essence", Registries.FLUID,
		() -> new BaseFlowingFluid.Source(soulEssence()));
	public static final RegistryEntry<Fluid, Fluid> FLOWING_SOUL_ESSENCE = REGISTRATE.simple("flowing_soul_essence",
		Registries.FLUID, () -> new BaseFlowingFluid.Flowing(soulEssence()));

	/**
	 * Builds fresh properties on each call. It is only called from inside the fluid suppliers, not
	 * while the fields are being assigned.
	 */
	private static BaseFlowingFluid.Properties soulEssence() {
		return new BaseFlowingFluid.Properties(SOUL_ESSENCE_TYPE, SOUL_ESSENCE, FLOWING_SOUL_ESSENCE);
	}

	/**
	 * Forces class initialization, which queues every fluid above.
	 */
	public static void register() {
	}
}
