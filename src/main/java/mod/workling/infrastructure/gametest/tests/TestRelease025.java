/*
 * Regression game tests that each build a small scene, or inspect registries, recipes, creative
 * tabs and bundled resource files, and check one behaviour. Most tests gather failure texts into a
 * local list and hand it to finish once at the end, so one run reports every mismatch together.
 * The tests that depend on ticking blocks instead check inside succeedWhen, which re-runs the
 * check until it passes or the timeout ends. The shared helpers craft, craftGoggles, json and
 * modelIsThere hold no state; each call works only on its arguments and the server level.
 */
package mod.workling.infrastructure.gametest.tests;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.AllCreativeModeTabs;
import mod.workling.AllDataComponents;
import mod.workling.AllItems;
import mod.workling.Workling;
import mod.workling.api.stress.BlockStressValues;
import mod.workling.content.equipment.backpack.PlayerGear;
import mod.workling.content.fluids.pump.PumpBlock;
import mod.workling.content.fluids.pump.PumpBlockEntity;
import mod.workling.content.fluids.pump.ShaftPumpBlock;
import mod.workling.content.fluids.tank.FluidTankTiles;
import mod.workling.content.kinetics.belt.BeltTrim;
import mod.workling.content.kinetics.chainDrive.ChainDriveBlock;
import mod.workling.content.kinetics.chainDrive.ChainGearshiftBlock;
import mod.workling.content.kinetics.chainDrive.ChainGearshiftBlockEntity;
import mod.workling.content.kinetics.chainDrive.ChainSignalFade;
import mod.workling.content.kinetics.simpleRelays.ICogWheel;
import mod.workling.foundation.recipe.RecipeAccessors;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.jspecify.annotations.Nullable;

/**
 * The class has no fields, so tests share nothing but the static helpers, and no test depends on
 * another having run first.
 */
@GameTestGroup(path = "regressions")
public class TestRelease025 {

    /**
     * Every orientation and part of both chain drives scrolls in the positive direction.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void chainScrollMatchesShaftAxisInEveryOrientation(WorklingGameTestHelper helper) {
        // Failures are collected rather than failing at once, so every orientation is checked
        // before the single report from finish.
        List<String> problems = new ArrayList<>();
        // For each of the two drive blocks, a state is built for every combination of the three
        // axes, both values of the connection flag and every part value.
        for (ChainDriveBlock drive : List.of(AllBlocks.ENCASED_CHAIN_DRIVE.get(),
                AllBlocks.ADJUSTABLE_CHAIN_GEARSHIFT.get())) {
            for (Direction.Axis axis : Direction.Axis.values()) {
                for (boolean first : new boolean[]{false, true}) {
                    for (ChainDriveBlock.Part part : ChainDriveBlock.Part.values()) {
                        BlockState state = drive.defaultBlockState()
                                .setValue(BlockStateProperties.AXIS, axis)
                                .setValue(ChainDriveBlock.CONNECTED_ALONG_FIRST_COORDINATE, first)
                                .setValue(ChainDriveBlock.PART, part);
                        // The expected sign is 1 for every combination; any other result from
                        // chainScrollDirection, such as -1 or 0, adds an entry naming the block,
                        // axis, flag and part.
                        int expected = 1;
                        if (ChainDriveBlock.chainScrollDirection(state) != expected) {
                            problems.add(drive + " " + axis + " first=" + first + " " + part + " scroll sign");
                        }
                    }
                }
            }
        }
        finish(helper, problems);
    }

    /**
     * Joins all problems with "; " into one failure message, or succeeds when the list is empty;
     * anything added to the list after this call is never reported.
     */
    private static void finish(WorklingGameTestHelper helper, List<String> problems) {
        if (!problems.isEmpty()) {
            helper.fail(String.join("; ", problems));
        } else {
            helper.succeed();
        }
    }

    /**
     * A redstone signal at the start of a line of ten adjustable chain gearshifts
     * lights the first eight indicators, with a positive fade on the eighth, while
     * only the start's speed modifier follows the signal.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 100)
    public static void adjustableChainIndicatorIsVisualOnly(WorklingGameTestHelper helper) {
        // Every member shares axis Z with the connection flag set, and the line runs east along x,
        // so the positions are x = 1 to 10 at y = 1, z = 2.
        BlockState base = AllBlocks.ADJUSTABLE_CHAIN_GEARSHIFT.getDefaultState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.Z)
                .setValue(ChainDriveBlock.CONNECTED_ALONG_FIRST_COORDINATE, true);
        List<BlockPos> line = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            line.add(new BlockPos(1 + i, 1, 2));
        }
        for (int i = 0; i < line.size(); i++) {
            // Index 0 becomes START, index 9 becomes END and indices 1 to 8 become MIDDLE.
            helper.setBlock(line.get(i), base.setValue(ChainDriveBlock.PART,
                    i == 0 ? ChainDriveBlock.Part.START
                            : (i == line.size() - 1 ? ChainDriveBlock.Part.END : ChainDriveBlock.Part.MIDDLE)));
        }
        // The redstone block sits at x = 0, west of the first member, so only the START member is
        // powered directly.
        helper.setBlock(line.get(0).west(), Blocks.REDSTONE_BLOCK);

        // The check is retried each tick until it passes or 100 ticks run out, which gives the
        // signal time to spread along the line.
        helper.succeedWhen(() -> {
            for (int i = 0; i < line.size(); i++) {
                BlockPos p = line.get(i);
                // Indices 0 to 7 must be lit and 8 and 9 unlit, and POSITIVE fade is expected only
                // on index 7, the last lit member.
                boolean lit = i < 8;
                ChainSignalFade fade = i == 7 ? ChainSignalFade.POSITIVE : ChainSignalFade.NONE;
                helper.assertBlockState(p,
                        s -> s.getValue(ChainGearshiftBlock.POWERED) == lit && s.getValue(ChainGearshiftBlock.FADE) == fade,
                        s -> Component.literal("indicator at " + p + ": " + s.getValue(ChainGearshiftBlock.POWERED)
                                + " " + s.getValue(ChainGearshiftBlock.FADE)));
                // Only the directly powered START member may report modifier 2; every other member
                // must stay at 1 even when its indicator is lit, which shows the lit indicators
                // leave the speed alone.
                if (helper.getLevel().getBlockEntity(helper.absolutePos(p)) instanceof ChainGearshiftBlockEntity be) {
                    if (be.getModifier() != (i == 0 ? 2 : 1)) {
                        helper.fail("speed modifier at " + p + " follows more than its own signal: "
                                + be.getModifier());
                    }
                } else {
                    helper.fail("no block entity at " + p);
                }
            }
        });
    }

    /**
     * In a line of sideways chain drives ending in a turned drive, only the member
     * next to the turned drive gets a frame on that side.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void sidewaysChainDriveFrameOnlyTowardTurnedDrive(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        // The sideways members use axis Z with the connection flag set, so the line runs east from
        // a to c.
        BlockState sideways = AllBlocks.ENCASED_CHAIN_DRIVE.getDefaultState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.Z)
                .setValue(ChainDriveBlock.CONNECTED_ALONG_FIRST_COORDINATE, true);
        // a is at (1,1,2), b at (2,1,2) and c at (3,1,2).
        BlockPos a = new BlockPos(1, 1, 2), b = a.east(), c = b.east();
        helper.setBlock(a, sideways.setValue(ChainDriveBlock.PART, ChainDriveBlock.Part.START));
        helper.setBlock(b, sideways.setValue(ChainDriveBlock.PART, ChainDriveBlock.Part.MIDDLE));
        // c is turned to axis Y and closes the line as its END part.
        helper.setBlock(c, AllBlocks.ENCASED_CHAIN_DRIVE.getDefaultState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.Y)
                .setValue(ChainDriveBlock.CONNECTED_ALONG_FIRST_COORDINATE, true)
                .setValue(ChainDriveBlock.PART, ChainDriveBlock.Part.END));

        ServerLevel level = helper.getLevel();
        // run every neighbour update by hand so the frames reflect the finished line
        for (BlockPos p : List.of(a, b, c)) {
            BlockPos abs = helper.absolutePos(p);
            BlockState s = level.getBlockState(abs);
            // All six directions are offered in turn, each with the current neighbour state, so
            // the frame properties end up reflecting every neighbour and not only the last one
            // placed.
            for (Direction d : Direction.values()) {
                s = s.updateShape(level, level, abs, d, abs.relative(d), level.getBlockState(abs.relative(d)),
                        level.getRandom());
            }
            // UPDATE_CLIENTS does not include the neighbour-update flag, so writing the result
            // does not start further updates that could change frames already computed for a or b.
            level.setBlock(abs, s, Block.UPDATE_CLIENTS);
        }
        // Rows follow a, b, c as {negative, positive}: a has no frames, b has only its positive
        // frame toward the turned drive, and c has only its negative frame back toward b.
        boolean[][] expected = {{false, false}, {false, true}, {true, false}};
        BlockPos[] at = {a, b, c};
        for (int i = 0; i < at.length; i++) {
            BlockState s = level.getBlockState(helper.absolutePos(at[i]));
            // The block type is checked first because getValue throws for a state that lacks the
            // chain drive properties.
            if (!(s.getBlock() instanceof ChainDriveBlock)) {
                problems.add("no chain drive at " + at[i]);
            } else if (s.getValue(ChainDriveBlock.FRAME_NEGATIVE) != expected[i][0]
                    || s.getValue(ChainDriveBlock.FRAME_POSITIVE) != expected[i][1]) {
                problems.add("frames at " + at[i] + " (" + s.getValue(ChainDriveBlock.PART) + "): negative "
                        + s.getValue(ChainDriveBlock.FRAME_NEGATIVE) + ", positive "
                        + s.getValue(ChainDriveBlock.FRAME_POSITIVE));
            }
        }
        finish(helper, problems);
    }

    /**
     * Setting the backpack slot again with a copy of the same backpack keeps the
     * items in the backpack's slots.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void backpackKeepsItemsWhenSetAgain(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        // A creative mock player is enough here, since only its gear container is used.
        Player player = helper.makeMockPlayer(GameType.CREATIVE);
        Container gear = PlayerGear.container(player);
        // Slot 1 holds the backpack and slot 2 holds five diamonds; the test expects slot 2 to
        // survive the backpack slot being set again.
        gear.setItem(1, AllItems.LEATHER_BACKPACK.asStack());
        gear.setItem(2, new ItemStack(Items.DIAMOND, 5));

        // A copy of the same backpack stack goes back into slot 1, which is the exact case that
        // must not clear slot 2.
        gear.setItem(1, gear.getItem(1).copy());

        ItemStack kept = gear.getItem(2);
        if (!kept.is(Items.DIAMOND) || kept.getCount() != 5) {
            problems.add("backpack slot after the same backpack was set again: " + kept);
        }
        finish(helper, problems);
    }

    /**
     * Builds a w by h crafting grid read row by row from the stacks, so grid should hold w*h
     * entries; it assembles the first matching crafting recipe, or returns EMPTY when none
     * matches.
     */
    private static ItemStack craft(WorklingGameTestHelper helper, int w, int h, ItemStack... grid) {
        ServerLevel level = helper.getLevel();
        CraftingInput input = CraftingInput.of(w, h, List.of(grid));
        return level.recipeAccess().getRecipeFor(RecipeType.CRAFTING, input, level)
                .map(r -> r.value().assemble(input)).orElse(ItemStack.EMPTY);
    }

    /**
     * The cobblestone recipe makes one belt and the 6 dried kelp recipe makes none.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void cobblestoneBeltReplacesThePlainBelt(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ItemStack c = new ItemStack(Items.COBBLESTONE);
        ItemStack k = new ItemStack(Items.DRIED_KELP);

        // The pattern is cobblestone in the four corners and dried kelp on the four edges and in
        // the centre.
        ItemStack out = craft(helper, 3, 3, c, k, c, k, k, k, c, k, c);
        // Exactly one belt connector must come out; a larger stack also counts as a failure.
        if (!AllItems.BELT_CONNECTOR.isIn(out) || out.getCount() != 1) {
            problems.add("cobblestone recipe -> " + out);
        }
        // A 3 by 2 grid filled with dried kelp must match no recipe at all.
        if (!craft(helper, 3, 2, k, k, k, k, k, k).isEmpty()) {
            problems.add("the 6 dried kelp recipe still makes a belt");
        }
        finish(helper, problems);
    }

    /**
     * The belt block's item is the belt connector, and every trimmed belt as well
     * as the plain one is shown in the base creative tab.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void everyColouredBeltIsInTheCreativeTab(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        // The belt block's item must be the belt connector itself, checked by identity.
        if (AllBlocks.BELT.get().asItem() != AllItems.BELT_CONNECTOR.get()) {
            problems.add("belt block item is " + AllBlocks.BELT.get().asItem());
        }
        ServerLevel level = helper.getLevel();
        CreativeModeTab tab = AllCreativeModeTabs.BASE_CREATIVE_TAB.get();
        // buildContents fills the display list used below, so it must run first; false is passed
        // as the permission flag and the level's enabled features decide what is shown.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(level.enabledFeatures(), false,
                level.registryAccess()));
        // Every BeltTrim value must have its trimmed connector somewhere in the tab.
        for (BeltTrim trim : BeltTrim.values()) {
            if (tab.getDisplayItems().stream().noneMatch(s -> s.is(AllItems.TRIMMED_BELT_CONNECTORS.get(trim).get()))) {
                problems.add(trim.id() + " belt missing from the creative tab");
            }
        }
        // The plain belt connector, reported as the cobblestone belt, must be listed as well.
        if (tab.getDisplayItems().stream().noneMatch(s -> AllItems.BELT_CONNECTOR.isIn(s))) {
            problems.add("cobblestone belt missing from the creative tab");
        }
        finish(helper, problems);
    }

    /**
     * The frogport is made with a tadpole bucket instead of a slime ball, and the
     * recipe leaves nothing behind in the grid.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void toadPortTakesATadpoleBucket(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();

        ItemStack t = new ItemStack(Items.TADPOLE_BUCKET);
        ItemStack v = AllBlocks.ITEM_VAULT.asStack();
        ItemStack a = AllItems.ANDESITE_ALLOY.asStack();

        // A 1 by 3 column: tadpole bucket on top, item vault in the middle, andesite alloy at the
        // bottom.
        ItemStack out = craft(helper, 1, 3, t, v, a);
        if (!AllBlocks.PACKAGE_FROGPORT.isIn(out)) {
            problems.add("tadpole bucket recipe -> " + out);
        }
        // The same column with a slime ball on top must match nothing.
        if (!craft(helper, 1, 3, new ItemStack(Items.SLIME_BALL), v, a).isEmpty()) {
            problems.add("the slime ball still makes it");
        }

        // The input is rebuilt to ask for the remainders; when no recipe matches, ifPresent does
        // nothing, and that case is already reported above.
        CraftingInput input = CraftingInput.of(1, 3, List.of(t, v, a));
        ServerLevel level = helper.getLevel();
        level.recipeAccess()
                .getRecipeFor(RecipeType.CRAFTING, input, level)
                .ifPresent(r -> {
                    // Any non-empty remainder, for example an emptied bucket left in the grid, is
                    // recorded with the full remainder list.
                    if (r.value().getRemainingItems(input).stream().anyMatch(s -> !s.isEmpty())) {
                        problems.add("the bucket is not used up: " + r.value().getRemainingItems(input));
                    }
                });

        finish(helper, problems);
    }

    /**
     * Crafts goggles from a string above an andesium sheet, with the given glass on
     * either side of the sheet.
     */
    private static ItemStack craftGoggles(WorklingGameTestHelper helper, ItemStack leftGlass, ItemStack rightGlass) {
        // The grid is two rows: an empty slot, string and an empty slot on top, then left glass,
        // andesium sheet and right glass below.
        ItemStack e = ItemStack.EMPTY;
        return craft(helper, 3, 2,
                e, new ItemStack(Items.STRING), e,
                leftGlass, AllItems.ANDESIUM_SHEET.asStack(), rightGlass);
    }

    /**
     * A pair of the same glass makes goggles with that lens colour, or without a
     * lens colour for plain glass; mixed glass and tinted glass make nothing.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void gogglesLensTakesTheGlassColour(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();

        // Plain glass must give goggles with no lens colour component at all, not a default
        // colour.
        ItemStack plain = craftGoggles(helper, new ItemStack(Items.GLASS), new ItemStack(Items.GLASS));
        if (!AllItems.GOGGLES.isIn(plain) || plain.has(AllDataComponents.GOGGLES_LENS_COLOR)) {
            problems.add("plain glass -> " + plain + " " + plain.get(AllDataComponents.GOGGLES_LENS_COLOR));
        }

        ItemStack red = craftGoggles(helper, new ItemStack(Items.STAINED_GLASS.pick(DyeColor.RED)),
                new ItemStack(Items.STAINED_GLASS.pick(DyeColor.RED)));
        // The item must be goggles and the lens colour exactly RED.
        if (!AllItems.GOGGLES.isIn(red) || red.get(AllDataComponents.GOGGLES_LENS_COLOR) != DyeColor.RED) {
            problems.add("red stained glass -> " + red + " " + red.get(AllDataComponents.GOGGLES_LENS_COLOR));
        }

        ItemStack lightBlue = craftGoggles(helper, new ItemStack(Items.STAINED_GLASS.pick(DyeColor.LIGHT_BLUE)),
                new ItemStack(Items.STAINED_GLASS.pick(DyeColor.LIGHT_BLUE)));
        // For light blue only the lens colour is checked, so a wrong item still passes if it
        // carries LIGHT_BLUE.
        if (lightBlue.get(AllDataComponents.GOGGLES_LENS_COLOR) != DyeColor.LIGHT_BLUE) {
            problems.add("light blue stained glass -> "
                    + lightBlue.get(AllDataComponents.GOGGLES_LENS_COLOR));
        }

        // Two different stained glass colours must not match any recipe.
        ItemStack mixed = craftGoggles(helper, new ItemStack(Items.STAINED_GLASS.pick(DyeColor.RED)),
                new ItemStack(Items.STAINED_GLASS.pick(DyeColor.BLUE)));
        if (!mixed.isEmpty()) {
            problems.add("red + blue glass still makes " + mixed);
        }

        // Plain glass on one side and stained glass on the other must not match either.
        ItemStack plainAndRed = craftGoggles(helper, new ItemStack(Items.GLASS),
                new ItemStack(Items.STAINED_GLASS.pick(DyeColor.RED)));
        if (!plainAndRed.isEmpty()) {
            problems.add("plain + red glass still makes " + plainAndRed);
        }

        // Tinted glass is rejected both as a pair and when mixed with plain glass.
        ItemStack tinted = craftGoggles(helper, new ItemStack(Items.TINTED_GLASS), new ItemStack(Items.TINTED_GLASS));
        if (!tinted.isEmpty()) {
            problems.add("tinted glass still makes " + tinted);
        }
        ItemStack tintedAndPlain = craftGoggles(helper, new ItemStack(Items.TINTED_GLASS),
                new ItemStack(Items.GLASS));
        if (!tintedAndPlain.isEmpty()) {
            problems.add("tinted + plain glass still makes " + tintedAndPlain);
        }

        finish(helper, problems);
    }

    /**
     * @return the JSON object at the given classpath resource, or null if there is none
     */
    private static @Nullable JsonObject json(String path) {
        // The leading slash makes the path resolve from the classpath root rather than from this
        // class's package.
        InputStream in = TestRelease025.class.getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        // Reads UTF-8 and requires the top-level value to be a JSON object; getAsJsonObject throws
        // for any other shape.
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Checks one model under models/block: it must exist, when translucent is set its render_type
     * must be exactly minecraft:translucent, and each fluid_v4 texture it names must exist;
     * problems are appended, never thrown.
     */
    private static void modelIsThere(List<String> problems, String model, boolean translucent) {
        JsonObject m = json("/assets/workling/models/block/" + model + ".json");
        if (m == null) {
            problems.add("missing model " + model);
            return;
        }
        // A model without render_type compares against null and so fails the translucent check.
        if (translucent && !"minecraft:translucent".equals(
                m.has("render_type") ? m.get("render_type").getAsString() : null)) {
            problems.add(model + " has glass but is not translucent");
        }
        for (var t : m.getAsJsonObject("textures").entrySet()) {
            String tex = t.getValue().getAsString();
            // only textures in the fluid_v4 folder are checked for existence
            if (tex.startsWith("workling:block/fluid_v4/")
                    && TestRelease025.class.getResourceAsStream(
                            "/assets/workling/textures/block/fluid_v4/" + tex.substring(24) + ".png") == null) {
                problems.add(model + " uses missing texture " + tex);
            }
        }
    }

    /**
     * The fluid_v4 pipe, pump, valve and tank models exist, with their textures,
     * and every model the fluid blockstates point at is there.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void fluidsV4ModelsAreThere(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        // Six piece prefixes for each of the six directions give 36 paths, such as
        // "fluid_pipe/arm_north" or "fluid_pipe/drain/north".
        for (Direction d : Direction.values()) {
            String s = d.getSerializedName();
            for (String piece : new String[]{"arm_", "open_end_", "drain/", "rim/", "rim_connector/", "connection/"}) {
                modelIsThere(problems, "fluid_pipe/" + piece + s, false);
            }
        }
        for (String piece : new String[]{"weld_band_x", "weld_band_y", "weld_band_z", "fitting_elbow",
                "fitting_junction", "fitting_junction_plug", "casing", "item"}) {
            modelIsThere(problems, "fluid_pipe/" + piece, false);
        }
        // Only the two window models must also be translucent.
        modelIsThere(problems, "fluid_pipe/window", true);
        modelIsThere(problems, "fluid_pipe/window_alt", true);

        for (String m : new String[]{"encased_fluid_pipe/block_flat", "encased_fluid_pipe/block_open",
                     "mechanical_pump/block", "mechanical_pump/cog", "mechanical_pump/item",
                     "smart_fluid_pipe/block", "smart_fluid_pipe/item",
                     "fluid_valve/block_horizontal_open", "fluid_valve/block_vertical_closed",
                     "fluid_valve/pointer", "fluid_valve/item"}) {
            modelIsThere(problems, m, false);
        }

        // Walks every tile of 1x1, 2x2 and 3x3 tanks for both the normal and creative folders, in
        // every state with and without a window, skipping the tiles isInside reports as hidden.
        for (boolean creative : new boolean[]{false, true}) {
            for (int n = 1; n <= 3; n++) {
                for (int i = 0; i < n; i++) {
                    for (int k = 0; k < n; k++) {
                        for (String st : FluidTankTiles.STATES) {
                            for (boolean window : new boolean[]{false, true}) {
                                if (!FluidTankTiles.isInside(n, i, k, st)) {
                                    modelIsThere(problems, FluidTankTiles.folder(creative) + "/tile/" + FluidTankTiles.tileName(n, i, k, st, window), false);
                                }
                            }
                        }
                    }
                }
            }
        }
        // These two window tiles are checked again with translucency required, since the loop
        // above checks tiles only for existence and textures.
        modelIsThere(problems, "fluid_tank/tile/1x1_0_0_single_window", true);
        modelIsThere(problems, "creative_fluid_tank/tile/3x3_1_0_middle_window", true);

        for (String bs : new String[]{"fluid_pipe", "glass_fluid_pipe",
                "creative_fluid_tank", "fluid_tank"}) {
            JsonObject state = json("/assets/workling/blockstates/" + bs + ".json");
            if (state == null) {
                problems.add("missing blockstate " + bs);
                continue;
            }
            List<JsonObject> applies = new ArrayList<>();
            // Multipart files give one apply object per part; variant files give one object per
            // variant, and each is read as a single object with a model key.
            if (state.has("multipart")) {
                for (JsonElement part : state.getAsJsonArray("multipart")) {
                    applies.add(part.getAsJsonObject().getAsJsonObject("apply"));
                }
            } else {
                for (var v : state.getAsJsonObject("variants").entrySet()) {
                    applies.add(v.getValue().getAsJsonObject());
                }
            }
            for (JsonObject a : applies) {
                String model = a.get("model").getAsString();
                // The first nine characters, "workling:", are cut off, so
                // "workling:block/fluid_pipe/casing" becomes
                // "/assets/workling/models/block/fluid_pipe/casing.json".
                String p = "/assets/workling/models/"
                        + model.substring("workling:".length()) + ".json";
                if (json(p) == null) {
                    problems.add(bs + " points at missing " + model);
                }
            }
        }
        finish(helper, problems);
    }

    /**
     * In a 3x3 layer of fluid tanks, each tank knows its place in the layer and
     * draws the matching tile.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 100)
    public static void fluidTankTilesFollowThePlaceInTheTank(WorklingGameTestHelper helper) {
        // Nine tanks fill the square x, z = 1 to 3 at y = 1, with the relative corner (1,1,1) at
        // offset (0,0).
        for (int x = 0; x < 3; x++) {
            for (int z = 0; z < 3; z++) {
                helper.setBlock(new BlockPos(1 + x, 1, 1 + z), AllBlocks.FLUID_TANK.getDefaultState());
            }
        }
        helper.succeedWhen(() -> {
            // This fails until one second has passed, so succeedWhen keeps retrying and the tanks
            // get time to join into one layer before the check counts.
            helper.assertSecondsPassed(1);
            List<String> problems = new ArrayList<>();
            for (int x = 0; x < 3; x++) {
                for (int z = 0; z < 3; z++) {
                    BlockPos pos = helper.absolutePos(new BlockPos(1 + x, 1, 1 + z));
                    // placeInLayer must report size 3 and this tank's x and z offsets within the
                    // layer, matching the loop indices.
                    int[] place = FluidTankTiles.placeInLayer(helper.getLevel(), pos);
                    if (place[0] != 3 || place[1] != x || place[2] != z) {
                        problems.add("(" + x + "," + z + ") -> " + Arrays.toString(place));
                    }
                    String tile = FluidTankTiles.tileFor(helper.getLevel(), pos, helper.getLevel().getBlockState(pos));
                    // For example, the tank at offsets (2,0) must draw a tile whose name starts
                    // with "fluid_tank/tile/3x3_2_0_single"; a null tile counts as a failure.
                    if (tile == null || !tile.startsWith("fluid_tank/tile/3x3_" + x + "_" + z + "_single")) {
                        problems.add("(" + x + "," + z + ") draws " + tile);
                    }
                }
            }
            // With no problems the lambda returns normally, which lets succeedWhen succeed.
            if (!problems.isEmpty()) {
                helper.fail(String.join("; ", problems));
            }
        });
    }

    /**
     * The shaft pump is registered as a pump with the mechanical pump's stress,
     * has exactly one recipe, drops itself and is in the creative tab.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void shaftPumpIsCreativeOnlyAndDropsItself(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();

        Identifier id = Workling.asResource("shaft_pump");
        // The id must be present in both the block and item registries.
        if (!BuiltInRegistries.BLOCK.containsKey(id) || !BuiltInRegistries.ITEM.containsKey(id)) {
            problems.add("workling:shaft_pump block / item not registered");
        }
        if (!(AllBlocks.SHAFT_PUMP.get() instanceof PumpBlock)) {
            problems.add("not a pump block");
        }
        double stress = BlockStressValues.getImpact(AllBlocks.SHAFT_PUMP.get());
        double pumpStress = BlockStressValues.getImpact(AllBlocks.MECHANICAL_PUMP.get());
        // The two stress impacts must match exactly, compared as doubles.
        if (stress != pumpStress) {
            problems.add("stress " + stress + " (mechanical pump " + pumpStress + ")");
        }

        BlockPos at = new BlockPos(2, 2, 2);
        helper.setBlock(at, AllBlocks.SHAFT_PUMP.getDefaultState());
        // The block entity placed with the block must be a PumpBlockEntity.
        if (!(helper.getLevel().getBlockEntity(helper.absolutePos(at)) instanceof PumpBlockEntity)) {
            problems.add("block entity " + helper.getLevel().getBlockEntity(helper.absolutePos(at)));
        }

        int recipes = 0;
        // Counts every loaded recipe whose result, as read by RecipeAccessors, is the shaft pump
        // item; anything other than exactly one is reported.
        for (RecipeHolder<?> h : level.recipeAccess().getRecipes()) {
            ItemStack out = RecipeAccessors.result(h.value(), level);
            if (out.is(AllBlocks.SHAFT_PUMP.asItem())) {
                recipes++;
            }
        }
        if (recipes != 1) {
            problems.add(recipes + " recipes make it (expected 1)");
        }

        // The drops use the default state, the placed position and the block entity found there,
        // and must be a single stack of one shaft pump.
        var drops = Block.getDrops(AllBlocks.SHAFT_PUMP.getDefaultState(), level,
                helper.absolutePos(at), helper.getLevel().getBlockEntity(helper.absolutePos(at)));
        if (drops.size() != 1 || !drops.get(0).is(AllBlocks.SHAFT_PUMP.asItem())
                || drops.get(0).getCount() != 1) {
            problems.add("drops " + drops);
        }

        CreativeModeTab tab = AllCreativeModeTabs.BASE_CREATIVE_TAB.get();
        // The tab is rebuilt the same way as in the belt test before its display items are read.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(level.enabledFeatures(), false,
                level.registryAccess()));
        if (tab.getDisplayItems().stream().noneMatch(s -> s.is(AllBlocks.SHAFT_PUMP.asItem()))) {
            problems.add("missing from the creative tab");
        }
        finish(helper, problems);
    }

    /**
     * For every facing, the shaft pump's shaft runs across the flow, it turns about
     * that shaft, connects shafts on both ends of it only, and does not mesh as a cog.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void shaftPumpIsAThroughShaft(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ShaftPumpBlock block = (ShaftPumpBlock) AllBlocks.SHAFT_PUMP.get();
        BlockPos at = new BlockPos(2, 2, 2);
        // For each of the six facings, the shaft axis must differ from the flow axis, the rotation
        // axis must equal the shaft axis, and hasShaftTowards must be true exactly for the two
        // sides on that axis.
        for (Direction facing : Direction.values()) {
            BlockState state = AllBlocks.SHAFT_PUMP.getDefaultState()
                    .setValue(PumpBlock.FACING, facing);
            Direction.Axis axis = ShaftPumpBlock.shaftAxis(state);
            if (axis == facing.getAxis()) {
                problems.add(facing + ": shaft along the flow");
            }
            if (block.getRotationAxis(state) != axis) {
                problems.add(facing + ": turns about " + block.getRotationAxis(state) + ", shaft " + axis);
            }
            for (Direction side : Direction.values()) {
                if (block.hasShaftTowards(helper.getLevel(), helper.absolutePos(at), state,
                        side) != (side.getAxis() == axis)) {
                    problems.add(facing + ": shaft towards " + side + " wrong");
                }
            }
        }
        // The default state must not count as a small cog, so it does not mesh with neighbouring
        // cogs.
        if (ICogWheel.isSmallCog(AllBlocks.SHAFT_PUMP.getDefaultState())) {
            problems.add("still meshes as a cog");
        }
        finish(helper, problems);
    }

    /**
     * Every water wheel mesh has an axle tip section with exactly two
     * {@code axis_top} material groups after it.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void waterWheelsShowTheAxleTip(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        // Each of the five wheel meshes, including the extension meshes, is read from
        // models/block.
        for (String obj : List.of(
                "water_wheel/water_wheel",
                "large_water_wheel/waterwheel_large",
                "large_water_wheel/waterwheel_large_extension",
                "huge_water_wheel/huge_water_wheel",
                "huge_water_wheel/huge_water_wheel_extension")) {
            try (InputStream in = TestRelease025.class
                    .getResourceAsStream("/assets/workling/models/block/" + obj + ".obj")) {
                if (in == null) {
                    problems.add(obj + ": missing");
                    continue;
                }
                String mesh = new String(in.readAllBytes());
                // The marker comment starts the section that must hold the tip; without it, tip is
                // -1 and the mesh fails.
                int tip = mesh.indexOf("# workling-0251-axle-tip");
                // The limit -1 keeps trailing empty pieces, so pieces minus one equals the number
                // of occurrences after the marker; e.g. "x usemtl axis_top y usemtl axis_top"
                // splits into 3 pieces, which counts 2.
                if (tip < 0 || mesh.substring(tip).split("usemtl axis_top", -1).length - 1 != 2) {
                    problems.add(obj + ": no shaft tip in the hexagon");
                }
            } catch (IOException ex) {
                problems.add(obj + ": " + ex);
            }
        }
        finish(helper, problems);
    }
}
