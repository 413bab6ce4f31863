// Stand-in for Minecraft's net.minecraft.server.Bootstrap: fills the vanilla registries before mods register. Only what
// workling calls.
package net.minecraft.server;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    public static synchronized void bootStrap() {
        if (done)
            return;
        done = true;
        // Only initialises six holder classes, while Minecraft's bootstrap also freezes the
        // registries.
        Blocks.AIR.getClass();
        Fluids.EMPTY.getClass();
        Items.BONE_MEAL.getClass();
        Attributes.ARMOR.getClass();
        MobEffects.HASTE.getClass();
        RecipeSerializer.SHAPED_RECIPE.getClass();
    }
}
