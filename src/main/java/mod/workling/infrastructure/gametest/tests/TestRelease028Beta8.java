package mod.workling.infrastructure.gametest.tests;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.AllFluids;
import mod.workling.AllItems;
import mod.workling.AllRecipeTypes;
import mod.workling.CreativeTabOrder;
import mod.workling.content.equipment.jetpack.FuelTankItem;
import mod.workling.content.equipment.jetpack.JetpackEngine;
import mod.workling.content.equipment.jumpspeeder.FairingItem;
import mod.workling.content.equipment.jumpspeeder.FairingMetal;
import mod.workling.content.equipment.jumpspeeder.FairingPart;
import mod.workling.content.equipment.jumpspeeder.Jumpspeeder;
import mod.workling.content.equipment.jumpspeeder.JumpspeederMenu;
import mod.workling.content.equipment.jumpspeeder.WorkshopCarpetBlock;
import mod.workling.content.equipment.jumpspeeder.dock.SpeederDockBlock;
import mod.workling.content.equipment.jumpspeeder.dock.SpeederDockBlockEntity;
import mod.workling.content.equipment.jumpspeeder.dock.SpeederDockBlockItem;
import mod.workling.content.equipment.jumpspeeder.dock.SpeederDockPartBlock;
import mod.workling.content.kinetics.crafter.MechanicalCraftingRecipe;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Regression tests of this release.
 */
@GameTestGroup(path = "regressions")
public class TestRelease028Beta8 {

    /**
     * Fails with the full count but lists only the first 15 problems, so the message stays
     * readable; an empty list passes the test.
     */
    private static void finish(WorklingGameTestHelper helper, List<String> problems) {
        if (!problems.isEmpty())
            helper.fail(problems.size() + " problems: " + String.join("; ", problems.subList(0, Math.min(15, problems.size()))));
        else
            helper.succeed();
    }

    /**
     * Returns null when the resource is absent or cannot be read as a JSON object, and callers
     * take null as "every key missing". A null stream in try-with-resources is simply not closed.
     */
    private static JsonObject json(String path) {
        try (var in = TestRelease028Beta8.class.getResourceAsStream(path)) {
            return in == null ? null :
                JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            // Any failure, including a root that is not an object, ends up as null rather than
            // failing the test here.
            return null;
        }
    }

    /**
     * Looks the item up by part first, then by metal.
     */
    private static ItemStack part(FairingPart part, FairingMetal metal) {
        return new ItemStack(AllItems.FAIRING.get(part).get(metal).get());
    }

    /**
     * Fills a fuel tank with water; tank(0) is how the tests model dry tanks.
     */
    private static ItemStack tank(int mb) {
        var tank = AllItems.FUEL_TANK.asStack();
        FuelTankItem.setFuel(tank, new FluidStack(Fluids.WATER, mb));
        return tank;
    }

    /**
     * Lays stone at relative y 1 over x 1..20, z 6..14 and clears y 2..7 above it, so the speeders
     * start on a flat, empty floor whatever the template holds there.
     */
    private static void floor(WorklingGameTestHelper helper) {
        for (int x = 1; x <= 20; x++) for (int z = 6; z <= 14; z++) {
            helper.setBlock(new BlockPos(x, 1, z), Blocks.STONE.defaultBlockState());
            for (int y = 2; y <= 7; y++)
                helper.setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState());
        }
    }

    /** Steam speeder with a tank, parked on the platform, optionally with a pilot. */
    private static Jumpspeeder ready(WorklingGameTestHelper helper, int x, Player pilot) {
        // The +0.5 offsets centre the speeder on the block; y 2 is the top of the stone floor.
        var at = helper.absoluteVec(new Vec3(x + 0.5, 2, 10.5));
        var speeder = Jumpspeeder.create(helper.getLevel(), at, -90);
        helper.getLevel().addFreshEntity(speeder);
        // The engine and a 10,000 mB water tank give a steam engine enough fuel for every loop in
        // these tests.
        speeder.gear.setItem(Jumpspeeder.ENGINE_SLOT, AllItems.STEAM_JETPACK_ENGINE.asStack());
        speeder.gear.setItem(Jumpspeeder.TANK_FIRST, tank(10_000));
        if (pilot != null) {
            // Moves the pilot onto the speeder before mounting, so the mount starts from the
            // speeder's spot.
            pilot.snapTo(at.x, at.y, at.z, -90, 0);
            speeder.mount(pilot, false);
        }
        return speeder;
    }

    /**
     * Parked, the speeder rests on the ground; W drives it no faster than
     * the thruster allows for its performance and takes a 1-block step,
     * S slows it down, SPACE + W climbs past the old height cap, and dry
     * tanks bring it back down.
     */
    @GameTest(template = "vault_platform", timeoutTicks = 40)
    public static void hoversStepsAndClimbs(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        floor(helper);
        // Raises the floor by one block from x 12 on; this is the 1-block step W has to climb.
        for (int z = 6; z <= 14; z++) for (int x = 12; x <= 20; x++)
            helper.setBlock(new BlockPos(x, 2, z), Blocks.STONE.defaultBlockState());

        var pilot = helper.makeMockPlayer(GameType.SURVIVAL);
        var speeder = ready(helper, 3, pilot);
        if (speeder.getControllingPassenger() != pilot)
            problems.add("the pilot does not drive it");
        // The feet-on-ground height is the top face of the floor at y 1, that is, the absolute y
        // of relative y 2.
        double ground = helper.absolutePos(new BlockPos(0, 2, 0)).getY();

        // Parked: the feet stay on the ground.
        for (int i = 0; i < 5; i++)
            speeder.simulate(Jumpspeeder.Controls.NONE);
        if (Math.abs(speeder.getY() - ground) > 0.01 || !speeder.onGround())
            problems.add("parked: feet at " + (speeder.getY() - ground)
                    + " over the ground, onGround " + speeder.onGround());

        // W straight: no faster than the thruster allows.
        var forward = new Jumpspeeder.Controls(true, false, false, false, false, false);
        // ready() fits no fairing, so performance is the bare-frame 0.5 checked in
        // fairingPerformanceWearAndBreak, which puts this bound at STEAM.speed × 2.5.
        double max = JetpackEngine.STEAM.speed * 5.0 * speeder.performance();
        // Stops once it passes relative x 16, or after 300 ticks if it stalls; every simulate call
        // runs at once, so the 40-tick timeout does not limit these loops.
        for (int i = 0; i < 300 && speeder.getX() < helper.absoluteVec(new Vec3(16, 0, 0)).x; i++)
            speeder.simulate(forward);
        // The 1e-6 margin absorbs floating-point rounding in the speed.
        if (speeder.speed > max + 1e-6)
            problems.add("faster than the thruster + 10% x performance: "
                    + speeder.speed + " > " + max);
        // Climbed the 1-block step, and is on top of it now.
        if (speeder.getX() < helper.absoluteVec(new Vec3(14, 0, 0)).x)
            problems.add("stuck before / on the 1-block step at x "
                    + helper.relativeVec(speeder.position()).x);
        else if (Math.abs(speeder.getY() - (ground + 1)) > 0.01)
            problems.add("after the step its feet are "
                    + (speeder.getY() - ground) + " over the lower ground");

        // S slows it down.
        double before = speeder.speed;
        // A single tick of S is enough; all it has to do is drop the speed below the value read
        // just before.
        speeder.simulate(new Jumpspeeder.Controls(false, true, false, false, false, false));
        if (!(speeder.speed < before))
            problems.add("S did not slow down");

        // SPACE + W climbs past the old cap of 10% over the engine's ceiling.
        var climb = new Jumpspeeder.Controls(true, false, false, false, true, false);
        // Eighty ticks of SPACE + W; the target height must end up more than one block above the
        // old cap.
        for (int i = 0; i < 80; i++)
            speeder.simulate(climb);
        double over = speeder.getY() - (ground + 1);
        // The old cap: 10% over the steam engine's maximum height.
        double top = JetpackEngine.STEAM.maxHeight * 1.1;
        if (!(speeder.targetHeight > top + 1))
            problems.add("SPACE + W height still capped at " + speeder.targetHeight
                    + " (old cap " + top + ")");
        // The climb is measured from the upper ground, since by now it stands on the step.
        if (over < 2)
            problems.add("SPACE + W climbed only to " + over);

        // Dry tanks: it comes back down.
        speeder.gear.setItem(Jumpspeeder.TANK_FIRST, tank(0));
        // Forty idle ticks on a dry tank must bring the feet back to within 0.05 of the upper
        // ground.
        for (int i = 0; i < 40; i++)
            speeder.simulate(Jumpspeeder.Controls.NONE);
        if (speeder.getY() - (ground + 1) > 0.05)
            problems.add("without fuel it stays up at " + (speeder.getY() - ground - 1));

        finish(helper, problems);
    }

    /**
     * With three 10 B tanks, the first one is emptied before the next one
     * is drawn from, only the fuel the engine burns is used, and the total
     * the HUD shows is the sum of everything loaded.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void tanksBurnOneAtATime(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        var speeder = Jumpspeeder.create(helper.getLevel(),
            helper.absoluteVec(new Vec3(3.5, 2, 3.5)), 0);
        helper.getLevel().addFreshEntity(speeder);

        speeder.gear.setItem(Jumpspeeder.ENGINE_SLOT, AllItems.STEAM_JETPACK_ENGINE.asStack());
        var lava = AllItems.FUEL_TANK.asStack();
        FuelTankItem.setFuel(lava, new FluidStack(Fluids.LAVA, 500));
        speeder.gear.setItem(Jumpspeeder.TANK_FIRST, tank(100));         // tank 1: 100 mB
        speeder.gear.setItem(Jumpspeeder.TANK_FIRST + 1, lava);
        speeder.gear.setItem(Jumpspeeder.TANK_FIRST + 2, tank(300));     // tank 3: 300 mB
        // The HUD totals below are read only after this sync, since the tanks were put straight
        // into the gear.
        speeder.syncFuel();

        // 100 water + 500 lava + 300 water = 900 mB loaded; three 10 B tanks hold 30,000 mB.
        if (speeder.fuel() != 900 || speeder.fuelCapacity() != 30_000)
            problems.add("HUD total " + speeder.fuel() + " / " + speeder.fuelCapacity());
        // Only the two water tanks count for steam: 100 + 300 = 400.
        if (speeder.burnable() != 400)
            problems.add("burnable for steam " + speeder.burnable() + " (water only: " + 400 + ")");

        // Burning about 150 mB empties tank 1 first, the rest comes out of tank 3.
        int ticks = (int) Math.ceil(150.0 / JetpackEngine.STEAM.fuelPerTick());
        int burnt = speeder.burn(ticks);
        int t1 = FuelTankItem.fuel(speeder.gear.getItem(Jumpspeeder.TANK_FIRST)).getAmount();
        int t3 = FuelTankItem.fuel(speeder.gear.getItem(Jumpspeeder.TANK_FIRST + 2)).getAmount();
        // The check uses what burn() reports rather than 150, and assumes more than 100 mB was
        // burnt: with 150 burnt, tank 1 holds 0 and tank 3 holds 300 - 50 = 250.
        if (t1 != 0 || t3 != 300 - (burnt - 100))
            problems.add("after " + burnt + " mB: tank 1 " + t1 + ", tank 3 " + t3
                    + " (first emptied, then the next)");

        // The steam engine burns only water: the lava tank stays full.
        if (FuelTankItem.fuel(speeder.gear.getItem(Jumpspeeder.TANK_FIRST + 1)).getAmount() != 500)
            problems.add("the steam thruster burnt the lava tank");

        // Burns far more than the 400 mB of water; steam must then be unpowered even though the
        // 500 mB of lava is left.
        speeder.burn(100_000);
        if (speeder.burnable() != 0 || speeder.powered())
            problems.add("all water burnt, still " + speeder.burnable()
                    + " / powered " + speeder.powered());

        finish(helper, problems);
    }

    /**
     * What a fairing is worth, and how it wears: a bare frame performs at
     * 50% and a full fairing at 100%, worn parts count less; attacks,
     * cactus and falls wear it, a part at zero breaks off, netherite wears
     * at half the rate, and a crash into a wall wears it too.
     */
    @GameTest(template = "vault_platform", timeoutTicks = 30)
    public static void fairingPerformanceWearAndBreak(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        floor(helper);
        var level = helper.getLevel();
        var speeder = Jumpspeeder.create(level, helper.absoluteVec(new Vec3(4.5, 2, 10.5)), -90);
        level.addFreshEntity(speeder);

        // Bare frame: half performance.
        if (Math.abs(speeder.performance() - 0.5f) > 1e-4)
            problems.add("bare speeder performance " + speeder.performance());
        // Fairing parts go into the gear slot whose index is the part's ordinal.
        for (var part : FairingPart.values())
            speeder.gear.setItem(part.ordinal(), part(part, FairingMetal.GOLD));
        if (Math.abs(speeder.performance() - 1) > 1e-4)
            problems.add("full fairing performance " + speeder.performance());
        // One part at half durability lowers it to 0.95.
        var half = speeder.gear.getItem(FairingPart.TANK.ordinal()).copy();
        // Integer division rounds down (gold: 462 / 2 = 231), which is why the 0.002 tolerance is
        // wider than the one used elsewhere.
        half.setDamageValue(half.getMaxDamage() / 2);
        speeder.gear.setItem(FairingPart.TANK.ordinal(), half);
        if (Math.abs(speeder.performance() - 0.95f) > 0.002)
            problems.add("one part at half durability: " + speeder.performance() + " (0.95)");

        // Each metal gives its parts its own durability.
        for (var metal : FairingMetal.values()) {
            var stack = part(FairingPart.SEAT, metal);
            if (stack.getMaxDamage() != metal.durability)
                problems.add(metal + " durability " + stack.getMaxDamage());
        }
        // The durabilities are pinned to these exact values, so changing any of them fails here.
        if (FairingMetal.GOLD.durability != 462
            || FairingMetal.IRON.durability != 990 || FairingMetal.NETHERITE.durability != 2442)
            problems.add("durability table");

        // A player's attack wears gold by 80% of the damage it deals here.
        int before = speeder.gear.getItem(FairingPart.HEADLIGHT.ordinal()).getDamageValue();
        var attacker = helper.makeMockPlayer(GameType.SURVIVAL);
        speeder.hurtServer(level, level.damageSources().playerAttack(attacker), 10);
        int after = speeder.gear.getItem(FairingPart.HEADLIGHT.ordinal()).getDamageValue();
        // Gold wears at 80% of the damage: a hit of 10 costs 8 points.
        if (after - before != 8)
            problems.add("an attack of 10 wore gold by " + (after - before) + " (8)");
        // A cactus wears it just the same.
        speeder.clearHurtCooldown();
        // The cooldown is cleared first so a second hit in the same tick still counts.
        speeder.hurtServer(level, level.damageSources().cactus(), 10);
        int afterCactus = speeder.gear.getItem(FairingPart.HEADLIGHT.ordinal()).getDamageValue();
        if (afterCactus - after != 8)
            problems.add("a cactus of 10 wore gold by " + (afterCactus - after) + " (8)");
        after = afterCactus;
        // A fall of 8 wears it by 4.
        speeder.clearHurtCooldown();
        // A fall of 8 costs 4 points, and the fall of 3 after it must cost none.
        speeder.causeFallDamage(8, 1, level.damageSources().fall());
        if (speeder.gear.getItem(FairingPart.HEADLIGHT.ordinal()).getDamageValue() != after + 4)
            problems.add("a fall of 8 wore "
                + (speeder.gear.getItem(FairingPart.HEADLIGHT.ordinal()).getDamageValue() - after));
        // A fall of 3 does not wear it.
        speeder.causeFallDamage(3, 1, level.damageSources().fall());
        if (speeder.gear.getItem(FairingPart.HEADLIGHT.ordinal()).getDamageValue() != after + 4)
            problems.add("a fall of 3 wore it");

        // A part at zero breaks off.
        var worn = speeder.gear.getItem(FairingPart.FENDERS.ordinal()).copy();
        // One point left, so wear(1) takes the part to zero and it must leave the slot empty.
        worn.setDamageValue(worn.getMaxDamage() - 1);
        speeder.gear.setItem(FairingPart.FENDERS.ordinal(), worn);
        speeder.wear(1);
        if (!speeder.gear.getItem(FairingPart.FENDERS.ordinal()).isEmpty())
            problems.add("a part at 0 durability did not break");

        // Netherite wears at half the rate: 5 from a wear of 10.
        var strong = Jumpspeeder.create(level, helper.absoluteVec(new Vec3(14.5, 2, 10.5)), -90);
        level.addFreshEntity(strong);
        // A lone netherite headlight in slot 0; a wear of 10 must cost it 5 points.
        strong.gear.setItem(0, part(FairingPart.HEADLIGHT, FairingMetal.NETHERITE));
        strong.wear(10);
        if (strong.gear.getItem(0).getDamageValue() != 5)
            problems.add("netherite wore " + strong.gear.getItem(0).getDamageValue() + " from 10 (5)");

        // And on the move: one run against a wall wears the iron headlight.
        for (int z = 6; z <= 14; z++) for (int y = 2; y <= 5; y++)
            helper.setBlock(new BlockPos(10, y, z), Blocks.STONE.defaultBlockState());
        var pilot = helper.makeMockPlayer(GameType.SURVIVAL);
        var crash = ready(helper, 3, pilot);
        crash.gear.setItem(Jumpspeeder.ENGINE_SLOT, AllItems.SOUL_JETPACK_ENGINE.asStack());
        var soul = AllItems.FUEL_TANK.asStack();
        FuelTankItem.setFuel(soul, new FluidStack(AllFluids.SOUL_ESSENCE.get(), 10_000));
        crash.gear.setItem(Jumpspeeder.TANK_FIRST, soul);
        crash.gear.setItem(0, part(FairingPart.HEADLIGHT, FairingMetal.IRON));
        var throttle = new Jumpspeeder.Controls(true, false, false, false, false, false);
        // Stops at the first sign of wear; 60 ticks is the budget to reach the wall at x 10 from x
        // 3.
        for (int i = 0; i < 60 && crash.gear.getItem(0).getDamageValue() == 0; i++)
            crash.simulate(throttle);
        if (crash.gear.getItem(0).getDamageValue() == 0)
            problems.add("crashing into a wall did not wear the fairing");
        finish(helper, problems);
    }

    /**
     * The Motorcycle Chest: both seats ride, fitting it takes the rear one
     * away, the menu refuses the chest while the pillion is seated, and it
     * drops its contents when taken off. A sneaking wrench click does not
     * take the speeder apart.
     */
    @GameTest(template = "vault_platform", timeoutTicks = 30)
    public static void chestSeatsAndWrench(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        floor(helper);
        var level = helper.getLevel();
        var speeder = Jumpspeeder.create(level, helper.absoluteVec(new Vec3(8.5, 2, 10.5)), 0);
        level.addFreshEntity(speeder);
        var a = helper.makeMockPlayer(GameType.SURVIVAL);
        var b = helper.makeMockPlayer(GameType.SURVIVAL);

        // The click picks the seat by where it is aimed: the front half is
        // the driving position, the rear half the pillion's.
        var front = new Vec3(0, 1.4, 0).add(speeder.seat(false).multiply(1, 0, 1));
        // The rear point lies 1.25 blocks behind the centre, rotated by (180 - yaw), the same
        // rotation lookAtChest uses.
        var rear = new Vec3(0, 1.4, 0).add(new Vec3(0, 0, 1.25)
            .yRot((180f - speeder.getYRot()) * Mth.DEG_TO_RAD));
        // The pillion clicks first, so the pilot's seat is shown to come from the aim and not from
        // who boarded first.
        speeder.interact(b, InteractionHand.MAIN_HAND, rear);
        speeder.interact(a, InteractionHand.MAIN_HAND, front);
        if (speeder.getControllingPassenger() != a)
            problems.add("front click: pilot is " + speeder.getControllingPassenger());
        if (!speeder.isPillion(b) || b.getVehicle() != speeder)
            problems.add("rear click did not seat the pillion");
        if (speeder.getPassengers().size() == 2
            && speeder.seat(true).distanceTo(speeder.seat(false)) < 0.5)
            problems.add("pilot and pillion on the same spot");

        // The chest slot takes only the motorcycle chest, and only with no
        // pillion; each fairing slot takes its own part.
        if (JumpspeederMenu.accepts(speeder, Jumpspeeder.CHEST_SLOT, AllItems.MOTORCYCLE_CHEST.asStack()))
            problems.add("chest accepted with the pillion seated");
        // Both riders get off so the chest-slot checks below see no pillion.
        a.stopRiding();
        b.stopRiding();
        if (!JumpspeederMenu.accepts(speeder, Jumpspeeder.CHEST_SLOT, AllItems.MOTORCYCLE_CHEST.asStack())
            || JumpspeederMenu.accepts(speeder, Jumpspeeder.CHEST_SLOT, new ItemStack(Items.CHEST)))
            problems.add("chest slot takes the wrong things");
        if (JumpspeederMenu.accepts(speeder, FairingPart.TANK.ordinal(), part(FairingPart.SEAT, FairingMetal.IRON))
            || !JumpspeederMenu.accepts(speeder, FairingPart.SEAT.ordinal(), part(FairingPart.SEAT, FairingMetal.IRON)))
            problems.add("fairing slots take the wrong part");

        // Fitting it takes the rear seat away.
        speeder.gear.setItem(Jumpspeeder.CHEST_SLOT, AllItems.MOTORCYCLE_CHEST.asStack());
        if (!speeder.hasChest())
            problems.add("no chest after fitting it");
        // Diamonds go into storage slot 4 so that taking the chest off has something to drop.
        speeder.storage.setItem(4, new ItemStack(Items.DIAMOND, 5));
        // Aim at the chest so the click lands on it.
        lookAtChest(speeder, b);
        // The player is aimed at the chest, so this click must not seat him.
        speeder.interact(b, InteractionHand.MAIN_HAND, rear);
        if (b.getVehicle() == speeder)
            problems.add("rear click rode the pillion seat with a chest on");
        // Taken off, the contents are dropped.
        speeder.gear.setItem(Jumpspeeder.CHEST_SLOT, ItemStack.EMPTY);
        // A 3-block margin around the box catches the dropped items wherever they land.
        var around = speeder.getBoundingBox().inflate(3);
        var drops = level.getEntitiesOfClass(ItemEntity.class, around);
        if (drops.stream().noneMatch(e -> e.getItem().is(Items.DIAMOND) && e.getItem().getCount() == 5))
            problems.add("taking the chest off did not drop its items: " + drops);
        // The drops are removed so they do not stay in the level.
        drops.forEach(Entity::discard);

        // Sneak + wrench neither takes the speeder apart nor gives the chassis back.
        speeder.gear.setItem(FairingPart.SEAT.ordinal(), part(FairingPart.SEAT, FairingMetal.COPPER));
        var mechanic = helper.makeMockPlayer(GameType.SURVIVAL);
        mechanic.setItemInHand(InteractionHand.MAIN_HAND, AllItems.WRENCH.asStack());
        mechanic.setShiftKeyDown(true);
        speeder.interact(mechanic, InteractionHand.MAIN_HAND, front);
        if (speeder.isRemoved())
            problems.add("sneak + wrench took it apart");
        if (mechanic.getInventory().contains(AllItems.JUMPSPEEDER_CHASSIS.asStack()))
            problems.add("the chassis came back");
        if (!AllItems.JUMPSPEEDER_CHASSIS.isIn(speeder.getPickResult()))
            problems.add("pick result " + speeder.getPickResult());
        finish(helper, problems);
    }

    /** Aims the player's eyes at the chest from behind and above the speeder. */
    static void lookAtChest(Jumpspeeder speeder, Player player) {
        // The same rotation as the rear seat, so these offsets follow the speeder's yaw.
        float r = (180f - speeder.getYRot()) * Mth.DEG_TO_RAD;
        var chest = speeder.position().add(new Vec3(0, 1.625, 1.234375).yRot(r));
        var eye = speeder.position().add(new Vec3(0, 3, 3.5).yRot(r));
        // Subtracts the eye height so the eyes, not the feet, end up at the eye point.
        player.snapTo(eye.x, eye.y - player.getEyeHeight(), eye.z, 0, 0);
        player.lookAt(EntityAnchorArgument.Anchor.EYES, chest);
    }

    /**
     * The 3x2 dock goes up around a clicked block: five cells point at
     * the anchor, the shape is 3 wide, 1 deep and 2 tall around it, the
     * grid reads the fairing recipes, and breaking any cell breaks the rest.
     */
    @GameTest(template = "vault_platform", timeoutTicks = 20)
    public static void dockMultiblock(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        floor(helper);
        var level = helper.getLevel();
        var master = helper.absolutePos(new BlockPos(8, 2, 10));
        SpeederDockBlockItem.place(level, master, Direction.NORTH);

        // The anchor is the clicked block, in the middle of the bottom.
        if (!level.getBlockState(master).is(AllBlocks.SPEEDER_DOCK.get()))
            problems.add("no master at the clicked (bottom middle) block");
        int parts = 0;
        // Cells run 0..5, and cell 1 is the master at the clicked block, so only five part cells
        // are counted.
        for (int cell = 0; cell < 6; cell++) {
            var pos = SpeederDockBlock.cellPos(master, Direction.NORTH, cell);
            if (cell == 1) continue;
            var state = level.getBlockState(pos);
            if (state.is(AllBlocks.SPEEDER_DOCK_PART.get())
                && state.getValue(SpeederDockPartBlock.CELL) == cell
                && SpeederDockPartBlock.getMaster(state, pos).equals(master))
                parts++;
        }
        // A part counts only if it is a dock part, carries its own cell index and resolves back to
        // the master.
        if (parts != 5)
            problems.add(parts + " part cells pointing at the master (5)");
        // 3 wide, 1 deep, 2 tall around the clicked block.
        if (!level.getBlockState(master.west()).is(AllBlocks.SPEEDER_DOCK_PART.get())
            || !level.getBlockState(master.east().above()).is(AllBlocks.SPEEDER_DOCK_PART.get())
            || !level.getBlockState(master.north()).isAir())
            problems.add("not 3 wide x 1 deep x 2 tall around the master");
        if (!SpeederDockBlock.isComplete(level, master, level.getBlockState(master)))
            problems.add("not complete");

        // Five iron sheets, a lantern and two iron ingots, two of each per slot.
        if (level.getBlockEntity(master) instanceof SpeederDockBlockEntity dock) {
            Item s = AllItems.IRON_SHEET.get(), i = Items.IRON_INGOT,
                 l = Items.LANTERN;
            // Fifteen slots, three to a row; each stack holds 2, so one craft must leave 1 in
            // each.
            Item[] grid = {s, s, s,
                           null, null, s,
                           l, s, null,
                           null, i, null,
                           i, null, null};
            for (int k = 0; k < grid.length; k++)
                dock.grid.setItem(k, grid[k] == null ? ItemStack.EMPTY
                    : new ItemStack(grid[k], 2));
            var out = dock.result();
            if (!out.is(AllItems.FAIRING.get(FairingPart.HEADLIGHT).get(FairingMetal.IRON).get()))
                problems.add("the grid made " + out);
            // Crafting once takes one item from every filled slot, so slot 0 drops from 2 to 1.
            dock.consume(null);
            if (dock.grid.getItem(0).getCount() != 1)
                problems.add("making it did not take one of each");
        } else
            problems.add("no block entity on the master");

        // Breaking a cell breaks the whole dock.
        level.destroyBlock(master.west().above(), false);
        if (!level.getBlockState(master).isAir() || !level.getBlockState(master.east()).isAir())
            problems.add("breaking a cell left " + level.getBlockState(master)
                + " / " + level.getBlockState(master.east()));
        finish(helper, problems);
    }

    /**
     * No crafting recipe builds the chassis, the dock makes every fairing
     * part, and the carpet is crafted out of slime and kelp.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void recipes(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        var level = helper.getLevel();
        var recipes = level.recipeAccess();

        // The whole of the fairing, in every metal, at the dock.
        int dockRecipes = 0;
        for (var p : FairingPart.values()) for (var m : FairingMetal.values()) {
            var key = ResourceKey.create(
                Registries.RECIPE,
                Identifier.fromNamespaceAndPath("workling", "speeder_dock/" + p.itemId(m)));
            var holder = recipes.byKey(key);
            if (holder.isEmpty() || holder.get().value().getType() != AllRecipeTypes.SPEEDER_DOCK.getType())
                problems.add("no dock recipe " + p.itemId(m));
            else dockRecipes++;
        }
        for (var id : List.of("speeder_dock/jumpspeeder_chassis",
                              "speeder_dock/motorcycle_chest",
                              "mechanical_crafting/speeder_dock",
                              "crafting/workshop_carpet",
                              "pressing/radiance_sheet",
                              "pressing/shadow_steel_sheet")) {
            var key = ResourceKey.create(
                Registries.RECIPE,
                Identifier.fromNamespaceAndPath("workling", id));
            if (recipes.byKey(key).isEmpty())
                problems.add("missing recipe " + id);
        }
        // No crafting recipe assembles the chassis, and no sequenced
        // assembly for the jumpspeeder is offered: a speeder comes out of
        // the dock, nowhere else.
        recipes.getRecipes().forEach(holder -> {
            ItemStack result;
            try {
                var recipe = holder.value();
                // Mechanical crafting is left out. For recipes whose output is fixed, assembling
                // on an empty input gives that output; recipes that throw are treated as making
                // nothing.
                result = recipe instanceof CraftingRecipe c
                    && !(c instanceof MechanicalCraftingRecipe)
                    ? c.assemble(CraftingInput.EMPTY)
                    : ItemStack.EMPTY;
            } catch (RuntimeException e) {
                result = ItemStack.EMPTY;
            }
            if (AllItems.JUMPSPEEDER_CHASSIS.isIn(result))
                problems.add("chassis made by " + holder.id());
            // Any sequenced assembly whose path contains "jumpspeeder" fails the test.
            if (holder.value().getType() == AllRecipeTypes.SEQUENCED_ASSEMBLY.getType()
                && holder.id().identifier().getPath().contains("jumpspeeder"))
                problems.add("sequenced assembly " + holder.id());
        });

        // Two kelp blocks over a slime ball: three carpets.
        var kelp = new ItemStack(Items.DRIED_KELP_BLOCK);
        var slime = new ItemStack(Items.SLIME_BALL);
        // Three wide by two tall: kelp in both top corners and slime in the middle of the bottom
        // row.
        var input = CraftingInput.of(3, 2, List.of(
            kelp.copy(), ItemStack.EMPTY, kelp.copy(),
            ItemStack.EMPTY, slime, ItemStack.EMPTY));
        var carpet = recipes.getRecipeFor(RecipeType.CRAFTING, input, level)
            .map(h -> h.value().assemble(input)).orElse(ItemStack.EMPTY);
        if (!AllBlocks.WORKSHOP_CARPET.isIn(carpet) || carpet.getCount() != 3)
            problems.add("carpet recipe made " + carpet);
        if (dockRecipes != 65)
            problems.add(dockRecipes + " dock fairing recipes (65)");
        finish(helper, problems);
    }

    /**
     * The carpet's block, sound and height; the translations in Portuguese
     * and English, with no mention of Create; the creative tab order; the
     * assets; the speeder's box and the fairing item class.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void carpetNamesAndTab(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        var carpet = (WorkshopCarpetBlock) AllBlocks.WORKSHOP_CARPET.get();
        if (!(carpet instanceof WorkshopCarpetBlock))
            problems.add("not the workshop carpet block");
        if (carpet.defaultBlockState().getSoundType() != SoundType.RESIN)
            problems.add("sound " + carpet.defaultBlockState().getSoundType());
        var shape = carpet.defaultBlockState().getShape(helper.getLevel(),
            helper.absolutePos(BlockPos.ZERO));
        // The carpet must be exactly 1/16 of a block tall.
        if (Math.abs(shape.max(Direction.Axis.Y) - 1.0 / 16) > 1e-6)
            problems.add("carpet height " + shape.max(Direction.Axis.Y));

        var pt = json("/assets/workling/lang/pt_br.json");
        var en = json("/assets/workling/lang/en_us.json");
        List<String> keys = new ArrayList<>(List.of(
            "entity.workling.jumpspeeder",
            "block.workling.speeder_dock",
            "block.workling.workshop_carpet",
            "item.workling.jumpspeeder_chassis",
            "item.workling.motorcycle_chest",
            "item.workling.radiance_sheet",
            "item.workling.shadow_steel_sheet",
            "workling.jumpspeeder.menu.fairing",
            "workling.speeder_dock.menu.fluid"));
        for (var p : FairingPart.values()) for (var m : FairingMetal.values())
            keys.add("item.workling." + p.itemId(m));
        for (var key : keys) {
            // A file that could not be read reports every key as missing.
            if (pt == null || !pt.has(key)) problems.add("pt_br misses " + key);
            if (en == null || !en.has(key)) problems.add("en_us misses " + key);
            // A Portuguese translation may not mention Create.
            if (pt != null && pt.has(key) && pt.get(key).getAsString()
                .toLowerCase().contains("create"))
                problems.add(key + " mentions Create");
        }
        if (pt != null && !"Doca de Speeder".equals(pt.get("block.workling.speeder_dock").getAsString()))
            problems.add("pt name of the dock");
        if (pt != null && !"Carpete de Oficina".equals(pt.get("block.workling.workshop_carpet").getAsString()))
            problems.add("pt name of the carpet");

        // These come right after the jetpacks' fuel tank in the tab.
        for (var item : List.of(
                AllItems.JUMPSPEEDER_CHASSIS.get(),
                AllItems.MOTORCYCLE_CHEST.get(),
                AllItems.FAIRING.get(FairingPart.SEAT).get(FairingMetal.NETHERITE).get()
        )) {
            // All three must share the rank right after the fuel tank; the rank is a group index,
            // not a single position.
            if (CreativeTabOrder.rank(item) != CreativeTabOrder.rank(AllItems.FUEL_TANK.get()) + 1)
                problems.add(item + " not in the group after the jetpacks");
        }
        // The dock shares the Advanced Forge's rank.
        if (CreativeTabOrder.rank(AllBlocks.SPEEDER_DOCK.asItem())
            != CreativeTabOrder.rank(AllBlocks.ADVANCED_FORGE.asItem()))
            problems.add("dock not with the Advanced Forge");

        // The textures and models the renderers use.
        for (var tex : List.of(
                "/assets/workling/textures/entity/jumpspeeder/netherite.png",
                "/assets/workling/textures/entity/jumpspeeder/flame.png",
                "/assets/workling/textures/entity/jumpspeeder/glow.png",
                "/assets/workling/textures/entity/backpack/jetpack_flame.png",
                "/assets/workling/textures/block/workshop_carpet.png",
                "/assets/workling/models/block/speeder_dock.json"
        ))
            if (TestRelease028Beta8.class.getResourceAsStream(tex) == null)
                problems.add("missing " + tex);

        // The bounding box is at least 2 blocks wide.
        var jump = AllEntityTypes.JUMPSPEEDER.get();
        // Width is in blocks; the box must be at least 2 wide.
        if (jump.getWidth() < 2)
            problems.add("speeder box too small");
        if (!(AllItems.FAIRING.get(FairingPart.TANK).get(FairingMetal.ZINC).get() instanceof FairingItem))
            problems.add("fairing item class");
        finish(helper, problems);
    }
}
