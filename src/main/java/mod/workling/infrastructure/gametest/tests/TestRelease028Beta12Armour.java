/*
 * Game tests that check the armour numbers of three materials, the armor attribute range, and how
 * an enderman reacts when shadow ore is broken. Each test gathers failure messages in a list and
 * hands it to finish at the end, so one run reports every mismatch rather than only the first. The
 * first test reads per-piece defense in the shared PIECES order and then applies a 40-point
 * modifier to a mock player. The second spawns an enderman and posts the same block-break event
 * twice, before and after prismatic boots are equipped, checking the enderman's target and anger
 * each time.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.AllItems;
import mod.workling.Workling;
import mod.workling.content.equipment.tool.AllArmorMaterials;
import mod.workling.content.equipment.tool.ShadowOreEndermen;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

/**
 * Regression checks for the armour values of prismatic, shadow steel and refined radiance, the armor
 * attribute cap, and endermen guarding shadow ore unless the player wears prismatic boots.
 */
@GameTestGroup(path = "regressions")
public class TestRelease028Beta12Armour {

    /**
     * Fixed piece order; the expected-value arrays in armourPointsBeta12 are indexed in this same
     * order.
     */
    private static final ArmorType[] PIECES = {
        ArmorType.HELMET,
        ArmorType.CHESTPLATE,
        ArmorType.LEGGINGS,
        ArmorType.BOOTS
    };

    /**
     * The count covers every problem but only the first fifteen are joined; e.g. 20 problems gives
     * "20 problems: " followed by 15 messages separated by "; ". An empty list means success.
     */
    private static void finish(WorklingGameTestHelper helper, List<String> problems) {
        if (!problems.isEmpty()) {
            helper.fail(problems.size() + " problems: "
                    + String.join("; ", problems.subList(0, Math.min(15, problems.size()))));
        } else {
            helper.succeed();
        }
    }

    /**
     * Sums defense over all four pieces; for prismatic the expected 6 + 16 + 12 + 6 gives 40.
     */
    private static int total(ArmorMaterial material) {
        int sum = 0;
        for (ArmorType type : PIECES) sum += material.defense().get(type);
        return sum;
    }

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void armourPointsBeta12(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();

        // Totals are checked alongside the per-piece values: 40 for prismatic and 4 + 12 + 10 + 4
        // = 30 for the other two.
        if (total(AllArmorMaterials.PRISMATIC) != 40) problems.add("prismatic " + total(AllArmorMaterials.PRISMATIC));
        if (total(AllArmorMaterials.SHADOW_STEEL) != 30) problems.add("shadow steel " + total(AllArmorMaterials.SHADOW_STEEL));
        if (total(AllArmorMaterials.REFINED_RADIANCE) != 30) problems.add("refined radiance " + total(AllArmorMaterials.REFINED_RADIANCE));
        int[] prismatic = {6, 16, 12, 6};
        int[] between = {4, 12, 10, 4};
        // Shadow steel and refined radiance share one expected array, so a wrong value in either
        // produces the same message for that piece.
        for (int i = 0; i < 4; i++) {
            if (AllArmorMaterials.PRISMATIC.defense().get(PIECES[i]) != prismatic[i]) problems.add("prismatic " + PIECES[i]);
            if (AllArmorMaterials.SHADOW_STEEL.defense().get(PIECES[i]) != between[i]
                    || AllArmorMaterials.REFINED_RADIANCE.defense().get(PIECES[i]) != between[i])
                problems.add("shadow / radiance " + PIECES[i]);
        }
        // Exact float equality works here because 6.0 and 4.5 are exactly representable.
        if (AllArmorMaterials.PRISMATIC.toughness() != 6.0f
                || AllArmorMaterials.SHADOW_STEEL.toughness() != 4.5f
                || AllArmorMaterials.REFINED_RADIANCE.toughness() != 4.5f)
            problems.add("toughness");

        // a cap below 40 would silently clip a full prismatic set
        if (!(Attributes.ARMOR.value() instanceof RangedAttribute ranged) || ranged.getMaxValue() < 40)
            problems.add("armor attribute cap " + (Attributes.ARMOR.value() instanceof RangedAttribute r ? r.getMaxValue() : "?"));
        // A real player's attribute map shows the value after the range is applied, not just the
        // declared maximum.
        ServerPlayer player = (ServerPlayer) helper.makeMockServerPlayer(GameType.SURVIVAL);
        AttributeInstance armor = player.getAttribute(Attributes.ARMOR);
        // Adds 40 to the base armor; the attribute clamps to its range, so a lower cap would show
        // up as a smaller value. getArmorValue is the integer form of that value.
        AttributeModifier set = new AttributeModifier(Workling.asResource("test_prismatic_set"), 40.0, AttributeModifier.Operation.ADD_VALUE);
        armor.addTransientModifier(set);
        if (armor.getValue() != 40.0 || player.getArmorValue() != 40)
            problems.add("armor attribute " + armor.getValue() + " / " + player.getArmorValue() + " (want 40)");
        // Transient modifier removed so the player's armor goes back to its base.
        armor.removeModifier(set);

        finish(helper, problems);
    }

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void endermenGuardRawShadow(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();

        // Position is relative to the template; absolutePos gives the world position that the
        // event needs.
        BlockPos ore = new BlockPos(1, 1, 1);
        helper.setBlock(ore, AllBlocks.SHADOW_END_ORE.get());
        BlockPos oreAbs = helper.absolutePos(ore);

        // The raw shadow block must count as guarded too, although only the ore is broken below.
        if (!ShadowOreEndermen.guarded(AllBlocks.RAW_SHADOW_BLOCK.getDefaultState()))
            problems.add("block of raw shadow not guarded");

        ServerPlayer player = (ServerPlayer) helper.makeMockServerPlayer(GameType.SURVIVAL);
        // The player stands between the ore and the enderman at (4, 1, 4).
        player.setPos(helper.absoluteVec(new Vec3(2.5, 1, 2.5)));
        Enderman enderman = helper.spawn(EntityTypes.ENDERMAN, new BlockPos(4, 1, 4), EntitySpawnReason.TRIGGERED);

        // without prismatic the enderman turns on the player
        NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, oreAbs, AllBlocks.SHADOW_END_ORE.getDefaultState(), player));
        // Hostility needs both a target set to this player and anger toward them.
        if (enderman.getTarget() != player || !enderman.isAngryAt(player, level))
            problems.add("enderman not hostile without prismatic: target " + enderman.getTarget());
        // Clears the first phase's anger, otherwise the stale target would fail the boots check.
        enderman.stopBeingAngry();

        // with prismatic boots the enderman stays calm
        player.setItemSlot(EquipmentSlot.FEET, AllItems.PRISMATIC_BOOTS.asStack());
        // Same event as before, now with boots in the feet slot.
        NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, oreAbs, AllBlocks.SHADOW_END_ORE.getDefaultState(), player));
        if (enderman.getTarget() != null || enderman.isAngryAt(player, level))
            problems.add("enderman hostile with prismatic boots");
        // Calls the anger routine directly and expects zero with boots on, alongside the event
        // path.
        if (ShadowOreEndermen.angerNearbyEndermen(level, player) != 0)
            problems.add("angered with prismatic boots");

        // The spawned enderman is removed before the result is reported.
        enderman.discard();
        finish(helper, problems);
    }
}
