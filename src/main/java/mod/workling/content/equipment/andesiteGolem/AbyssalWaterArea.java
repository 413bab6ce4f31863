/*
 * Checks an aquatic golem's home for a water source directly above its chest, and reports a
 * translated message through the given callback when there is none.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.function.Consumer;

import mod.workling.foundation.utility.WorklingLang;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.material.Fluids;

/**
 * The water an aquatic golem needs: it lives in the water source on top of its chest.
 */
public final class AbyssalWaterArea {

    private AbyssalWaterArea() {}

    /** Tells what is missing, for a golem spawning there or living there; says nothing when the rules are met. */
    public static void warnUnmetRules(ServerLevel level, BlockPos chest, boolean spawning, Consumer<Component> tell) {
        // Flowing water or an empty block above the chest fails the check; only a water source
        // passes.
        if (!level.getFluidState(chest.above()).isSourceOfType(Fluids.WATER))
            tell.accept(WorklingLang.translate("abyssal_golem.no_water").component());
    }
}
