/*
 * Game tests in the "regressions" group check five things: the item drain takes fluid from every
 * side and trades buckets by hand; a mechanical pump can both fill and empty the drain; bronze
 * gear sits between iron and diamond; bronze recipes, tags, names and assets exist; and value
 * selectors label their setting as expected. Most tests collect each failed check as a text line
 * in a list and pass the list to finish once at the end, so one run reports every failure instead
 * of stopping at the first. Static helpers read bundled JSON, sum fluid handlers, click blocks as
 * a mock player, look up and assemble recipes, and build common item tags. Only the pump test runs
 * as a timeline of delayed steps, and those steps share one captured array.
 */
package mod.workling.infrastructure.gametest.tests;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mod.workling.AllBlocks;
import mod.workling.AllItems;
import mod.workling.CreativeTabOrder;
import mod.workling.Workling;
import mod.workling.content.fluids.pump.PumpBlock;
import mod.workling.content.kinetics.motor.CreativeMotorBlockEntity;
import mod.workling.content.logistics.tunnel.BrassTunnelBlock;
import mod.workling.foundation.blockEntity.SmartBlockEntity;
import mod.workling.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import mod.workling.foundation.blockEntity.behaviour.ValueSettingsFormatter;
import mod.workling.foundation.blockEntity.behaviour.scrollValue.ScrollOptionBehaviour;
import mod.workling.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

@GameTestGroup(path = "regressions")
public class TestRelease028Beta7 {

    /**
     * Ends a test from its collected problem list. An empty list succeeds. Otherwise the failure
     * message gives the full count but joins only the first 15 entries, so 20 problems read "20
     * problems: " followed by 15 items.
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
     * Loads a classpath resource and parses it as a JSON object. Every exception is swallowed, so
     * null covers three cases: an absent file, a parse error, or JSON that is not an object.
     * Callers treat null as "missing" and cannot tell these apart.
     */
    private static JsonObject json(String path) {
        try (InputStream in = TestRelease028Beta7.class.getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                .getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Adds up the fluid in every slot of the handler, reading each as an int. A handler with no
     * slots gives 0.
     */
    private static int amount(ResourceHandler<FluidResource> handler) {
        int total = 0;
        for (int i = 0; i < handler.size(); i++) {
            total += handler.getAmountAsInt(i);
        }
        return total;
    }

    /**
     * Looks up the fluid capability of the block at a template-relative position, as seen from one
     * side. The result is null when the block exposes no handler on that side.
     */
    private static ResourceHandler<FluidResource> drainSide(WorklingGameTestHelper helper, BlockPos rel, Direction side) {
        return helper.getLevel().getCapability(Capabilities.Fluid.BLOCK, helper.absolutePos(rel), side);
    }

    /**
     * Simulates a right click on a block's top face with a stack. The stack goes into the player's
     * main hand, the block state handles the click, and the main-hand item is read back
     * afterwards. It is read back because the interaction may swap it, for example turning an
     * empty bucket into a filled one.
     */
    private static net.minecraft.world.item.ItemStack use(WorklingGameTestHelper helper, Player player, BlockPos rel,
        net.minecraft.world.item.ItemStack stack) {

        BlockPos abs = helper.absolutePos(rel);
        player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, stack);
        net.minecraft.world.level.block.state.BlockState state = helper.getLevel().getBlockState(abs);
        // The hit point is the block centre raised by half a block, which is the centre of its top
        // face and matches the UP face given in the hit result.
        state.useItemOn(stack, helper.getLevel(), player, net.minecraft.world.InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atCenterOf(abs).add(0, 0.5, 0), Direction.UP, abs, false));
        return player.getMainHandItem();
    }

    /**
     * Every step runs inside the test method itself, so the 20-tick timeout is enough. Each check
     * adds a line to the list rather than failing at once.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void drainKeepsWhatComesIn(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();

        BlockPos drain = new BlockPos(2, 2, 2);
        helper.setBlock(drain, AllBlocks.ITEM_DRAIN.getDefaultState());

        // Each of the six sides gets its own root transaction that commits 250 mB of lava. A side
        // with no handler, or one that takes less, is named in the list while the remaining sides
        // still run.
        for (Direction side : Direction.values()) {
            ResourceHandler<FluidResource> handler = drainSide(helper, drain, side);
            if (handler == null) {
                problems.add("no fluid handler on the " + side);
                continue;
            }
            try (Transaction t = Transaction.openRoot()) {
                int in = handler.insert(FluidResource.of(Fluids.LAVA), 250, t);
                t.commit();
                if (in != 250) {
                    problems.add("lava from the " + side + ": took " + in);
                }
            }
        }

        // The amount is read through the north handler only. Six accepted inserts of 250 should
        // total 1500 if all sides feed one store. With no north handler, the amount checks below
        // are skipped; the loop has already reported that side.
        ResourceHandler<FluidResource> any = drainSide(helper, drain, Direction.NORTH);
        if (any != null && amount(any) != 1500) {
            problems.add("after 6 x 250 lava the drain holds " + amount(any) + " (capacity 1500)");
        }

        // An empty bucket takes the lava out; a full bucket goes in.
        net.minecraft.world.entity.player.Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        net.minecraft.world.item.ItemStack out = use(helper, player, drain,
            new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.BUCKET));
        // This passes if the filled bucket is either still in hand or elsewhere in the inventory.
        // Taking one bucket out should leave 1500 - 1000 = 500.
        if (!out.is(net.minecraft.world.item.Items.LAVA_BUCKET)
            && !player.getInventory().contains(new net.minecraft.world.item.ItemStack(
                net.minecraft.world.item.Items.LAVA_BUCKET))) {
            problems.add("an empty bucket did not take the lava out: " + out);
        }
        if (any != null && amount(any) != 500) {
            problems.add("after one bucket the drain holds " + amount(any));
        }

        // Less than a bucket in the drain is less than a bucket anywhere else.
        use(helper, player, drain, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.BUCKET));
        // With only 500 in the drain, the second empty bucket must take nothing, so the amount
        // stays at 500.
        if (any != null && amount(any) != 500) {
            problems.add("500 mB is no bucket, still " + amount(any));
        }

        // The leftover 500 of lava is extracted directly, so the water bucket that follows should
        // leave exactly 1000.
        try (Transaction t = Transaction.openRoot()) {
            if (any != null) {
                any.extract(FluidResource.of(Fluids.LAVA), 500, t);
            }
            t.commit();
        }
        use(helper, player, drain, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.WATER_BUCKET));
        if (any != null && amount(any) != 1000) {
            problems.add("a water bucket poured in by hand: " + amount(any));
        }

        // The pipe socket is gone from the model, and every texture it names exists.
        JsonObject model = json("/assets/workling/models/block/item_drain.json");
        if (model == null) {
            problems.add("no drain model");
        } else {
            // Each model element's optional name is checked for the marker substring. An element
            // with no name is read as an empty string and never matches.
            for (JsonElement e : model.getAsJsonArray("elements")) {
                String name = e.getAsJsonObject().has("name") ? e.getAsJsonObject().get("name").getAsString() : "";
                if (name.contains("bocal")) {
                    problems.add("pipe socket still on the model: " + name);
                }
            }
            // Each texture value has the namespace prefix stripped and is resolved to a PNG under
            // the mod's textures folder. For example, "workling:block/x" becomes
            // "/assets/workling/textures/block/x.png". Only the file's presence is tested.
            for (Map.Entry<String, JsonElement> t : model.getAsJsonObject("textures").entrySet()) {
                if (TestRelease028Beta7.class.getResourceAsStream("/assets/workling/textures/"
                    + t.getValue().getAsString().replace("workling:", "") + ".png") == null) {
                    problems.add("missing texture " + t.getValue());
                }
            }
        }

        finish(helper, problems);
    }

    @GameTest(template = "empty_platform", timeoutTicks = 260)
    public static void pumpFillsAndEmptiesTheDrain(WorklingGameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        net.minecraft.world.entity.player.Player player = helper.makeMockPlayer(GameType.SURVIVAL);

        // The layout runs along x: tank at 1, pump at 2 facing east, drain at 3. This places the
        // pump between the tank and the drain.
        BlockPos tank = new BlockPos(1, 1, 2);
        BlockPos pump = new BlockPos(2, 1, 2);
        BlockPos drain = new BlockPos(3, 1, 2);
        helper.setBlock(tank, AllBlocks.FLUID_TANK.getDefaultState());
        helper.setBlock(drain, AllBlocks.ITEM_DRAIN.getDefaultState());
        helper.setBlock(pump, AllBlocks.MECHANICAL_PUMP.get().defaultBlockState()
            .setValue(PumpBlock.FACING, Direction.EAST).setValue(PumpBlock.TURNED, true));

        // A creative motor at (1,1,3) faces east into a cogwheel on the X axis at (2,1,3), which
        // sits beside the pump on its south side.
        BlockPos motor = new BlockPos(1, 1, 3);
        helper.setBlock(new BlockPos(2, 1, 3), AllBlocks.COGWHEEL.getDefaultState()
            .setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.AXIS, Direction.Axis.X));
        helper.setBlock(motor, AllBlocks.CREATIVE_MOTOR.getDefaultState()
            .setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.FACING, Direction.EAST));
        BlockPos motorAbs = helper.absolutePos(motor);

        // A one-element array lets the tick-100 step store the measured amount and the tick-240
        // step read it. A plain local captured by the lambdas would have to be effectively final.
        int[] filled = new int[1];

        // Lava in the tank, the pump pushing east into the drain.
        helper.runAfterDelay(2, () -> {
            // At tick 2 the motor's generated speed is set to 256. The tank then receives 4000 mB
            // of lava in one committed transaction.
            var blockEntity = level.getBlockEntity(motorAbs);
            if (blockEntity instanceof CreativeMotorBlockEntity m) {
                m.generatedSpeed.setValue(256);
            }
            try (Transaction t = Transaction.openRoot()) {
                helper.fluidStorageAt(tank).insert(FluidResource.of(Fluids.LAVA), 4000, t);
                t.commit();
            }
        });
        // At tick 10 the pump is wrenched on its east face, using the helper shared with the pump
        // tests. The fill then has until tick 100.
        helper.runAfterDelay(10, () -> TestRelease0262Pumps.wrench(helper, player, pump, Direction.EAST));
        // At tick 100 the amount in the drain, read from its west side facing the pump, is
        // recorded; zero fails the test. The two wrench clicks on the top face that follow are the
        // steps that make the pump pull back west.
        helper.runAfterDelay(100, () -> {
            ResourceHandler<FluidResource> handler = drainSide(helper, drain, Direction.WEST);
            filled[0] = handler == null ? 0 : amount(handler);
            if (filled[0] <= 0) {
                helper.fail("the pump pushing east put nothing into the drain");
            }
            // Now pull it back out.
            TestRelease0262Pumps.wrench(helper, player, pump, Direction.UP);
            TestRelease0262Pumps.wrench(helper, player, pump, Direction.UP);
        });
        // At tick 240 the drain must hold strictly less than the tick-100 amount. For example,
        // 1000 then 600 passes, while 1000 then 1000 fails. The 260-tick timeout leaves room for
        // this last check.
        helper.runAfterDelay(240, () -> {
            ResourceHandler<FluidResource> handler = drainSide(helper, drain, Direction.WEST);
            int now = handler == null ? -1 : amount(handler);
            if (now >= filled[0]) {
                helper.fail("the pump pulling west took nothing from the drain: " + filled[0] + " -> " + now);
            } else {
                helper.succeed();
            }
        });
    }

    // --- The tier ---

    private static double attribute(net.minecraft.world.item.ItemStack stack,
        net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attribute,
        net.minecraft.world.entity.EquipmentSlot slot) {

        // Reads the stack's attribute-modifier component, falling back to an empty set when there
        // is none. The modifiers for the given slot are then applied to a base of 0, so an item
        // without modifiers reports 0.
        net.minecraft.world.item.component.ItemAttributeModifiers mods =
            stack.getOrDefault(net.minecraft.core.component.DataComponents.ATTRIBUTE_MODIFIERS,
                net.minecraft.world.item.component.ItemAttributeModifiers.EMPTY);
        return mods.compute(attribute, 0, slot);
    }

    /**
     * Bronze strictly between iron and diamond; with tieAllowed it may equal one of them,
     * and where iron and diamond are the same it must equal both.
     */
    private static void between(List<String> problems, String what, double iron, double bronze, double diamond,
        boolean tieAllowed) {

        // Worked cases: iron 6, bronze 7, diamond 8 passes either way. Iron 6, bronze 6, diamond 8
        // passes only with tieAllowed. If iron and diamond are both 3, bronze must be exactly 3
        // regardless of tieAllowed.
        boolean ok = iron == diamond ? bronze == iron
            : tieAllowed ? bronze >= iron && bronze <= diamond && (bronze > iron || bronze < diamond)
            : bronze > iron && bronze < diamond;
        if (!ok) {
            problems.add(what + ": iron " + iron + ", bronze " + bronze + ", diamond " + diamond);
        }
    }

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void bronzeBetweenIronAndDiamond(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();

        // Each row holds iron, bronze and diamond for one tool kind. The loop reads them by
        // position 0, 1 and 2.
        net.minecraft.world.item.Item[][] tools = {
            {Items.IRON_PICKAXE, AllItems.BRONZE_PICKAXE.get(), Items.DIAMOND_PICKAXE},
            {Items.IRON_AXE, AllItems.BRONZE_AXE.get(), Items.DIAMOND_AXE},
            {Items.IRON_SHOVEL, AllItems.BRONZE_SHOVEL.get(), Items.DIAMOND_SHOVEL},
            {Items.IRON_HOE, AllItems.BRONZE_HOE.get(), Items.DIAMOND_HOE},
            {Items.IRON_SWORD, AllItems.BRONZE_SWORD.get(), Items.DIAMOND_SWORD}
        };

        BlockState stone = Blocks.STONE.defaultBlockState();
        for (net.minecraft.world.item.Item[] t : tools) {
            ItemStack i = new ItemStack(t[0]);
            ItemStack b = new ItemStack(t[1]);
            ItemStack d = new ItemStack(t[2]);
            // The bronze item's string form is used only to label problem lines.
            String n = b.getItem().toString();

            between(problems, n + " durability", i.getMaxDamage(), b.getMaxDamage(), d.getMaxDamage(), false);

            // Damage may tie one end only for the axe and hoe. Attack speed may tie only for the
            // sword, pickaxe and shovel. Durability must always be strictly between.
            boolean tie = t[1] == AllItems.BRONZE_AXE.get() || t[1] == AllItems.BRONZE_HOE.get();
            between(problems, n + " damage", attribute(i, Attributes.ATTACK_DAMAGE, EquipmentSlot.MAINHAND),
                attribute(b, Attributes.ATTACK_DAMAGE, EquipmentSlot.MAINHAND),
                attribute(d, Attributes.ATTACK_DAMAGE, EquipmentSlot.MAINHAND), tie);
            between(problems, n + " attack speed", attribute(i, Attributes.ATTACK_SPEED, EquipmentSlot.MAINHAND),
                attribute(b, Attributes.ATTACK_SPEED, EquipmentSlot.MAINHAND),
                attribute(d, Attributes.ATTACK_SPEED, EquipmentSlot.MAINHAND),
                t[1] == AllItems.BRONZE_SWORD.get() || t[1] == AllItems.BRONZE_PICKAXE.get()
                    || t[1] == AllItems.BRONZE_SHOVEL.get());

            // Mining speed is compared on stone, and only for the pickaxe.
            if (t[1] == AllItems.BRONZE_PICKAXE.get()) {
                between(problems, n + " mining speed", i.getDestroySpeed(stone), b.getDestroySpeed(stone),
                    d.getDestroySpeed(stone), false);
            }
        }

        // The harvest level: one step over iron (obsidian), short of diamond's (ancient debris).
        ItemStack ironPick = new ItemStack(Items.IRON_PICKAXE);
        ItemStack bronzePick = AllItems.BRONZE_PICKAXE.asStack();
        ItemStack diamondPick = new ItemStack(Items.DIAMOND_PICKAXE);
        BlockState obsidian = Blocks.OBSIDIAN.defaultBlockState();
        BlockState debris = Blocks.ANCIENT_DEBRIS.defaultBlockState();

        // Three harvest checks follow. Bronze must mine diamond ore. Obsidian must separate iron
        // (cannot) from bronze (can). Ancient debris must separate bronze (cannot) from diamond
        // (can).
        if (!bronzePick.isCorrectToolForDrops(Blocks.DIAMOND_ORE.defaultBlockState())) {
            problems.add("bronze pickaxe cannot mine diamond ore");
        }
        if (ironPick.isCorrectToolForDrops(obsidian) || !bronzePick.isCorrectToolForDrops(obsidian)) {
            problems.add("harvest level: obsidian should be bronze's step over iron");
        }
        if (bronzePick.isCorrectToolForDrops(debris) || !diamondPick.isCorrectToolForDrops(debris)) {
            problems.add("harvest level: ancient debris should stay diamond's");
        }

        // Armour: between iron and diamond.
        net.minecraft.world.item.Item[][] armour = {
            {Items.IRON_HELMET, AllItems.BRONZE_HELMET.get(), Items.DIAMOND_HELMET},
            {Items.IRON_CHESTPLATE, AllItems.BRONZE_CHESTPLATE.get(), Items.DIAMOND_CHESTPLATE},
            {Items.IRON_LEGGINGS, AllItems.BRONZE_LEGGINGS.get(), Items.DIAMOND_LEGGINGS},
            {Items.IRON_BOOTS, AllItems.BRONZE_BOOTS.get(), Items.DIAMOND_BOOTS}
        };

        for (net.minecraft.world.item.Item[] a : armour) {
            ItemStack i = new ItemStack(a[0]);
            ItemStack b = new ItemStack(a[1]);
            ItemStack d = new ItemStack(a[2]);
            String n = b.getItem().toString();

            // The slot comes from the bronze piece's equippable component and is used for all
            // three pieces in the row. A bronze piece without that component is measured as chest
            // armour.
            net.minecraft.world.entity.EquipmentSlot slot = b.get(net.minecraft.core.component.DataComponents.EQUIPPABLE) == null
                ? net.minecraft.world.entity.EquipmentSlot.CHEST
                : b.get(net.minecraft.core.component.DataComponents.EQUIPPABLE).slot();

            between(problems, n + " durability", i.getMaxDamage(), b.getMaxDamage(), d.getMaxDamage(), false);
            // Armour points may tie one end; toughness may not.
            between(problems, n + " armour", attribute(i, Attributes.ARMOR, slot),
                attribute(b, Attributes.ARMOR, slot), attribute(d, Attributes.ARMOR, slot), true);
            between(problems, n + " toughness", attribute(i, Attributes.ARMOR_TOUGHNESS, slot),
                attribute(b, Attributes.ARMOR_TOUGHNESS, slot), attribute(d, Attributes.ARMOR_TOUGHNESS, slot), false);

            // Repaired with the bronze ingot.
            if (!b.isValidRepairItem(AllItems.BRONZE_INGOT.asStack())) {
                problems.add(n + " not repaired with the bronze ingot");
            }
        }

        // The full set: strictly between.
        double ironSet = 0;
        double bronzeSet = 0;
        double diamondSet = 0;
        // Each piece's armour is added in its own slot. The bronze set total must be strictly
        // between the other two even where single pieces tied. For example, iron 15, bronze 15,
        // diamond 20 fails here.
        for (net.minecraft.world.item.Item[] a : armour) {
            net.minecraft.world.entity.EquipmentSlot slot =
                new ItemStack(a[1]).get(net.minecraft.core.component.DataComponents.EQUIPPABLE).slot();
            ironSet += attribute(new ItemStack(a[0]), Attributes.ARMOR, slot);
            bronzeSet += attribute(new ItemStack(a[1]), Attributes.ARMOR, slot);
            diamondSet += attribute(new ItemStack(a[2]), Attributes.ARMOR, slot);
        }
        between(problems, "full set armour", ironSet, bronzeSet, diamondSet, false);

        // The sword is checked separately because the armour loop covers only the four armour
        // pieces.
        if (!new ItemStack(AllItems.BRONZE_SWORD.get()).isValidRepairItem(AllItems.BRONZE_INGOT.asStack())) {
            problems.add("bronze sword not repaired with the bronze ingot");
        }

        finish(helper, problems);
    }

    // --- Making the tools ---

    private static net.minecraft.world.item.ItemStack craft(WorklingGameTestHelper helper, int w, int h,
        net.minecraft.world.item.ItemStack... grid) {

        // Builds a w by h crafting input from the stacks, read row by row, and asks the level's
        // recipe access for a matching crafting recipe, then assembles its result. With no match
        // it returns the empty stack, which fails every is() check in the callers.
        ServerLevel level = helper.getLevel();
        net.minecraft.world.item.crafting.CraftingInput input = net.minecraft.world.item.crafting.CraftingInput.of(
            w, h, java.util.List.of(grid));
        return level.recipeAccess().getRecipeFor(net.minecraft.world.item.crafting.RecipeType.CRAFTING, input, level)
            .map(r -> ((net.minecraft.world.item.crafting.CraftingRecipe) r.value()).assemble(input))
            .orElse(net.minecraft.world.item.ItemStack.EMPTY);
    }

    /**
     * Returns true when the server's recipe manager holds a recipe keyed under the mod namespace
     * with the given path.
     */
    private static boolean recipe(WorklingGameTestHelper helper, String id) {
        return helper.getLevel().getServer().getRecipeManager().byKey(
            net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.RECIPE,
                Workling.asResource(id))).isPresent();
    }

    /**
     * Builds an item tag key in the shared "c" namespace; for example, c("ingots/bronze") names
     * #c:ingots/bronze.
     */
    private static TagKey<net.minecraft.world.item.Item> c(String path) {
        return TagKey.create(net.minecraft.core.registries.Registries.ITEM,
            net.minecraft.resources.Identifier.fromNamespaceAndPath("c", path));
    }

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void bronzeMaterialsRecipesAndTags(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();

        // The ingot is mixed, pressed and rolled, and compacts into nuggets and the block.
        for (String id : java.util.List.of(
            "mixing/bronze_ingot",
            "pressing/bronze_ingot",
            "rolling/bronze_ingot",
            "rolling/bronze_rod_wire",
            "rolling/bronze_plate",
            "crafting/materials/bronze_ingot_from_compacting",
            "crafting/materials/bronze_block_from_compacting",
            "crafting/materials/bronze_ingot_from_decompacting",
            "crafting/materials/bronze_nugget_from_decompacting")) {

            // Each id is looked up by exact key, so a recipe stored under a different path counts
            // as missing.
            if (!recipe(helper, id)) {
                problems.add("no recipe " + id);
            }
        }

        // Mixed from copper and electrum, and needing the heat.
        JsonObject mixing = json("/data/workling/recipe/mixing/bronze_ingot.json");
        // Both ingredient tags are searched for in the recipe's raw text, and the heat requirement
        // is read as a field. A file that is missing or unreadable shows as "null" in the message.
        if (mixing == null || !mixing.toString().contains("#c:ingots/copper")
            || !mixing.toString().contains("#c:ingots/electrum")
            || !"heated".equals(mixing.get("heat_requirement").getAsString())) {
            problems.add("bronze is not copper + electrum, heated: " + mixing);
        }

        // Crafting the tools, the armour and the block from the ingot.
        java.util.Map<net.minecraft.world.item.Item, net.minecraft.world.item.ItemStack[]> shapes = java.util.Map.of(
            AllItems.BRONZE_PICKAXE.get(), new net.minecraft.world.item.ItemStack[] {
                AllItems.BRONZE_INGOT.asStack(), AllItems.BRONZE_INGOT.asStack(), AllItems.BRONZE_INGOT.asStack(),
                net.minecraft.world.item.ItemStack.EMPTY, new net.minecraft.world.item.ItemStack(Items.STICK),
                net.minecraft.world.item.ItemStack.EMPTY,
                net.minecraft.world.item.ItemStack.EMPTY, new net.minecraft.world.item.ItemStack(Items.STICK),
                net.minecraft.world.item.ItemStack.EMPTY},
            AllItems.BRONZE_SWORD.get(), new net.minecraft.world.item.ItemStack[] {
                net.minecraft.world.item.ItemStack.EMPTY, AllItems.BRONZE_INGOT.asStack(), net.minecraft.world.item.ItemStack.EMPTY,
                net.minecraft.world.item.ItemStack.EMPTY, AllItems.BRONZE_INGOT.asStack(), net.minecraft.world.item.ItemStack.EMPTY,
                net.minecraft.world.item.ItemStack.EMPTY, new net.minecraft.world.item.ItemStack(Items.STICK),
                net.minecraft.world.item.ItemStack.EMPTY},
            AllItems.BRONZE_CHESTPLATE.get(), new net.minecraft.world.item.ItemStack[] {
                AllItems.BRONZE_INGOT.asStack(), net.minecraft.world.item.ItemStack.EMPTY, AllItems.BRONZE_INGOT.asStack(),
                AllItems.BRONZE_INGOT.asStack(), AllItems.BRONZE_INGOT.asStack(), AllItems.BRONZE_INGOT.asStack(),
                AllItems.BRONZE_INGOT.asStack(), AllItems.BRONZE_INGOT.asStack(), AllItems.BRONZE_INGOT.asStack()},
            AllItems.BRONZE_LEGGINGS.get(), new net.minecraft.world.item.ItemStack[] {
                AllItems.BRONZE_INGOT.asStack(), AllItems.BRONZE_INGOT.asStack(), AllItems.BRONZE_INGOT.asStack(),
                AllItems.BRONZE_INGOT.asStack(), net.minecraft.world.item.ItemStack.EMPTY, AllItems.BRONZE_INGOT.asStack(),
                AllItems.BRONZE_INGOT.asStack(), net.minecraft.world.item.ItemStack.EMPTY, AllItems.BRONZE_INGOT.asStack()},
            AllBlocks.BRONZE_BLOCK.asItem(), new net.minecraft.world.item.ItemStack[] {
                AllItems.BRONZE_INGOT.asStack(), AllItems.BRONZE_INGOT.asStack(), AllItems.BRONZE_INGOT.asStack(),
                AllItems.BRONZE_INGOT.asStack(), AllItems.BRONZE_INGOT.asStack(), AllItems.BRONZE_INGOT.asStack(),
                AllItems.BRONZE_INGOT.asStack(), AllItems.BRONZE_INGOT.asStack(), AllItems.BRONZE_INGOT.asStack()});

        // Each grid is nine stacks read row by row. For the pickaxe, the three ingots form the top
        // row and the two sticks fall in the middle column. The crafted result must be the map's
        // key item. Map.of keeps no order, so problems from this loop can appear in any order.
        for (java.util.Map.Entry<net.minecraft.world.item.Item, net.minecraft.world.item.ItemStack[]> s : shapes.entrySet()) {
            if (!craft(helper, 3, 3, s.getValue()).is(s.getKey())) {
                problems.add("no crafting for " + s.getKey());
            }
        }
        // A single bronze block in a 1 by 1 grid must craft back to the ingot; the count is not
        // checked.
        if (!craft(helper, 1, 1, AllBlocks.BRONZE_BLOCK.asStack()).is(AllItems.BRONZE_INGOT.get())) {
            problems.add("the block does not give ingots back");
        }

        // The common and vanilla tags.
        Object[][] tags = {
            {AllItems.BRONZE_INGOT, c("ingots/bronze")},
            {AllItems.BRONZE_INGOT, net.neoforged.neoforge.common.Tags.Items.INGOTS},
            {AllItems.BRONZE_NUGGET, c("nuggets/bronze")},
            {AllItems.BRONZE_NUGGET, net.neoforged.neoforge.common.Tags.Items.NUGGETS},
            {AllItems.BRONZE_SHEET, c("plates/bronze")},
            {AllItems.BRONZE_SHEET, c("plates")},
            {AllItems.BRONZE_ROD, c("rods/bronze")},
            {AllItems.BRONZE_ROD, c("rods/all_metal")},
            {AllItems.BRONZE_WIRE, c("wires/bronze")},
            {AllItems.BRONZE_WIRE, c("wires/all_metal")},
            {AllItems.BRONZE_PICKAXE, net.minecraft.tags.ItemTags.PICKAXES},
            {AllItems.BRONZE_AXE, net.minecraft.tags.ItemTags.AXES},
            {AllItems.BRONZE_SHOVEL, net.minecraft.tags.ItemTags.SHOVELS},
            {AllItems.BRONZE_HOE, net.minecraft.tags.ItemTags.HOES},
            {AllItems.BRONZE_SWORD, net.minecraft.tags.ItemTags.SWORDS},
            {AllItems.BRONZE_HELMET, net.minecraft.tags.ItemTags.HEAD_ARMOR},
            {AllItems.BRONZE_CHESTPLATE, net.minecraft.tags.ItemTags.CHEST_ARMOR},
            {AllItems.BRONZE_LEGGINGS, net.minecraft.tags.ItemTags.LEG_ARMOR},
            {AllItems.BRONZE_BOOTS, net.minecraft.tags.ItemTags.FOOT_ARMOR},
            {AllItems.BRONZE_SWORD, net.minecraft.tags.ItemTags.SHARP_WEAPON_ENCHANTABLE},
            {AllItems.BRONZE_PICKAXE, net.minecraft.tags.ItemTags.MINING_ENCHANTABLE},
            {AllItems.BRONZE_HELMET, net.minecraft.tags.ItemTags.TRIMMABLE_ARMOR}
        };
        // Each row pairs a registry entry with a tag. The casts rely on column 0 always holding an
        // item entry and column 1 an item TagKey.
        for (Object[] t : tags) {
            net.minecraft.world.item.Item item = ((com.tterrag.registrate.util.entry.ItemEntry<?>) t[0]).get();
            @SuppressWarnings("unchecked")
            TagKey<net.minecraft.world.item.Item> tag = (TagKey<net.minecraft.world.item.Item>) t[1];
            if (!new ItemStack(item).is(tag)) {
                problems.add(item + " not in #" + tag.location());
            }
        }
        // Two checks use different tag types: the block's item is tested against an item tag for
        // storage, and the placed state against a block tag for beacon bases.
        if (!AllBlocks.BRONZE_BLOCK.asStack().is(c("storage_blocks/bronze"))) {
            problems.add("block not in #c:storage_blocks/bronze");
        }
        if (!AllBlocks.BRONZE_BLOCK.getDefaultState().is(net.minecraft.tags.BlockTags.BEACON_BASE_BLOCKS)) {
            problems.add("block not a beacon base");
        }

        // The names are ours, and everything has a texture and an item model.
        JsonObject pt = json("/assets/workling/lang/pt_br.json");
        // Both language files are loaded once and shared by the checks below. A missing or
        // unreadable file makes every name check for that language fail.
        JsonObject en = json("/assets/workling/lang/en_us.json");
        for (String id : java.util.List.of("bronze_ingot", "bronze_nugget", "bronze_sheet", "bronze_rod", "bronze_wire",
            "bronze_pickaxe", "bronze_axe", "bronze_shovel", "bronze_hoe", "bronze_sword",
            "bronze_helmet", "bronze_chestplate", "bronze_leggings", "bronze_boots")) {

            // For each id, each language must contain the item key, and its text must not include
            // the excluded word.
            for (JsonObject lang : new JsonObject[] {pt, en}) {
                if (lang == null || !lang.has("item.workling." + id)
                    || lang.get("item.workling." + id).getAsString().contains("Create")) {
                    problems.add("name of " + id);
                }
            }
            // The item texture is only tested for presence. The item model must also exist and
            // parse as a JSON object.
            if (TestRelease028Beta7.class.getResourceAsStream("/assets/workling/textures/item/" + id + ".png") == null) {
                problems.add("no texture " + id);
            }
            if (json("/assets/workling/items/" + id + ".json") == null) {
                problems.add("no item model " + id);
            }
        }
        // The block's name only has to be present in each language; its text is not checked.
        for (JsonObject lang : new JsonObject[] {pt, en}) {
            if (lang == null || !lang.has("block.workling.bronze_block")) {
                problems.add("name of the bronze block");
            }
        }

        // The worn armour asset and its textures.
        if (json("/assets/workling/equipment/bronze.json") == null) {
            problems.add("no worn bronze armour asset");
        }
        // One worn texture per layer folder must exist under the equipment textures, each named
        // after the bronze asset.
        for (String layer : java.util.List.of("humanoid", "humanoid_leggings", "humanoid_baby")) {
            if (TestRelease028Beta7.class.getResourceAsStream(
                "/assets/workling/textures/entity/equipment/" + layer + "/bronze.png") == null) {
                problems.add("no worn texture " + layer);
            }
        }

        // In the creative tab, bronze sits with brass among the metals.
        int brass = CreativeTabOrder.rank(AllItems.BRASS_INGOT.get());
        // Equal rank values place bronze in the same creative-tab group as brass. The ingot is
        // compared with the brass ingot and the block with the brass block.
        if (CreativeTabOrder.rank(AllItems.BRONZE_INGOT.get()) != brass
            || CreativeTabOrder.rank(AllBlocks.BRONZE_BLOCK.asItem()) != CreativeTabOrder.rank(AllBlocks.BRASS_BLOCK.asItem())) {
            problems.add("bronze not in the metals' group with brass");
        }

        finish(helper, problems);
    }

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void selectorsDoNotRepeatTheValue(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();

        // The number under the needle already says the value: the speed
        // controller does not write it again under the bar.
        BlockPos at = new BlockPos(2, 2, 2);
        helper.setBlock(at, AllBlocks.ROTATION_SPEED_CONTROLLER.getDefaultState());
        ScrollValueBehaviour value = BlockEntityBehaviour.get(helper.getLevel(), helper.absolutePos(at),
            ScrollValueBehaviour.TYPE);
        // A board is built with null arguments only to read its formatter. That formatter must
        // report that it does not write the picked value under the bar.
        if (value == null) {
            problems.add("no value selector on the speed controller");
        } else if (ValueSettingsFormatter.writesPickUnderBar(value.createBoard(null, null).formatter())) {
            problems.add("the speed controller still writes its value under the bar");
        }

        // The brass tunnel keeps the option name under the needle, because that
        // IS the value.
        BlockPos tunnel = new BlockPos(4, 2, 2);
        // The tunnel is placed on the X axis. Its block entity's behaviours are then scanned for a
        // scroll-option behaviour.
        helper.setBlock(tunnel, AllBlocks.BRASS_TUNNEL.getDefaultState()
            .setValue(BrassTunnelBlock.HORIZONTAL_AXIS, Direction.Axis.X));
        ScrollOptionBehaviour<?> option = null;
        BlockEntity be = helper.getLevel().getBlockEntity(helper.absolutePos(tunnel));
        if (be instanceof SmartBlockEntity sbe) {
            // The loop does not stop at its first match, so if several option behaviours exist,
            // the last one in the list is kept.
            for (BlockEntityBehaviour b : sbe.getAllBehaviours()) {
                if (b instanceof ScrollOptionBehaviour<?> o) {
                    option = o;
                }
            }
        }
        // The check is reversed here: the option formatter must write the picked name under the
        // bar.
        if (option == null) {
            problems.add("no option selector on the brass tunnel");
        } else if (!ValueSettingsFormatter.writesPickUnderBar(option.createBoard(null, null).formatter())) {
            problems.add("the option selector lost its option name under the bar");
        }

        // The reactor's compact selector does not write its value under the bar.
        if (ValueSettingsFormatter.writesPickUnderBar(new ValueSettingsFormatter.CompactSettingsFormatter(
            v -> net.minecraft.network.chat.Component.literal(v.value() + "K FE/t")))) {
            // This case builds a compact formatter directly, labelling the value with a unit
            // suffix, and no block is placed. The formatter must report nothing written under the
            // bar.
            problems.add("the reactor's compact selector changed");
        }

        finish(helper, problems);
    }
}
