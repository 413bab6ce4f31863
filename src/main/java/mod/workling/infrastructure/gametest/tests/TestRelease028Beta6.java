/*
 * Regression game tests that each build a few blocks on an empty platform, check the result, and
 * report once at the end. Every test collects failure messages in a list instead of stopping at
 * the first one, then passes the list to finish, which succeeds only when it is empty. The shared
 * helpers set the scene: json reads mod resources from the classpath, contains probes a shape at
 * one point, buildBelt and placeOnBelt lay a belt and put blocks on it the way a player would, and
 * dropped counts item entities. corners and floats serve only the chain texture check at the end.
 */
package mod.workling.infrastructure.gametest.tests;

import com.google.common.collect.UnmodifiableIterator;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mod.workling.AllBlocks;
import mod.workling.content.equipment.andesiteGolem.AndesiteFenceBlock;
import mod.workling.content.experienceReactor.ExperienceReactorBlockEntity;
import mod.workling.content.experienceReactor.ReactorRegistry;
import mod.workling.content.fluids.PipeNozzle;
import mod.workling.content.fluids.pipes.FluidPipeBlock;
import mod.workling.content.fluids.pipes.FluidPipeBlockEntity;
import mod.workling.content.kinetics.belt.BeltBlock;
import mod.workling.content.kinetics.belt.BeltBlockEntity;
import mod.workling.content.kinetics.belt.item.BeltConnectorItem;
import mod.workling.content.kinetics.chainDrive.ChainDriveBlock;
import mod.workling.content.kinetics.chainDrive.ChainDriveChain;
import mod.workling.content.logistics.WoodTint;
import mod.workling.content.logistics.funnel.BeltFunnelBlock;
import mod.workling.content.logistics.packagePort.frogport.FrogportBlockEntity;
import mod.workling.content.logistics.packagerLink.LogisticallyLinkedBehaviour;
import mod.workling.content.logistics.stockTicker.PackageOrderWithCrafts;
import mod.workling.content.logistics.stockTicker.StockTickerBlockEntity;
import mod.workling.content.logistics.tunnel.BrassTunnelBlockEntity;
import mod.workling.content.logistics.tunnel.BrassTunnelModeSlot;
import mod.workling.foundation.blockEntity.behaviour.ValueSettingsBehaviour;
import mod.workling.foundation.blockEntity.behaviour.ValueSettingsBoard;
import mod.workling.foundation.blockEntity.behaviour.ValueSettingsFormatter;
import mod.workling.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Each test is a static method that takes only the helper and builds everything it needs itself,
 * so no test depends on another having run first.
 */
@GameTestGroup(path = "regressions")
public class TestRelease028Beta6 {

    /**
     * Fails once with every problem joined into one message, e.g. the list ["a", "b"] becomes "2
     * problems: a; b". Each test must call this exactly once, including on an early return, as the
     * brass tunnel test does.
     */
    private static void finish(WorklingGameTestHelper helper, List<String> problems) {
        if (problems.isEmpty()) helper.succeed();
        else helper.fail(problems.size() + " problems: " + String.join("; ", problems));
    }

    /**
     * The leading "/" makes the path absolute from the classpath root. A missing resource gives
     * null from getResourceAsStream, which try-with-resources accepts without closing. Any read or
     * parse error, or a top level that is not a JSON object (getAsJsonObject throws), also ends in
     * null, so callers must handle null.
     */
    private static JsonObject json(String path) {
        try (InputStream in = TestRelease028Beta6.class.getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shapes are in block-local units, 0 to 1 on each axis, so callers pass fractions of a block
     * such as 0.5 for the middle. A point counts as inside if any one of the shape's boxes holds
     * it.
     */
    private static boolean contains(VoxelShape shape, double x, double y, double z) {
        for (AABB box : shape.toAabbs()) if (box.contains(x, y, z)) return true;
        return false;
    }

    // A straight belt along X at y=2, between two Z-axis shafts at its ends.
    private static void buildBelt(WorklingGameTestHelper helper) {
        // The shafts are turned to the Z axis, across the belt's X run. The belt therefore spans
        // relative x=1 to x=5 at y=2, z=2, and later tests treat x=2, 3 and 4 as plain belt
        // segments.
        BlockState shaft = AllBlocks.SHAFT.getDefaultState().setValue(BlockStateProperties.AXIS, Direction.Axis.Z);
        helper.setBlock(new BlockPos(1, 2, 2), shaft);
        helper.setBlock(new BlockPos(5, 2, 2), shaft);
        // createBelts works in level coordinates, so both ends are converted from test-relative
        // positions first.
        BeltConnectorItem.createBelts(helper.getLevel(), helper.absolutePos(new BlockPos(1, 2, 2)),
                helper.absolutePos(new BlockPos(5, 2, 2)));
    }

    // Places the way a player does: through the item, clicking the belt's top face.
    private static void placeOnBelt(WorklingGameTestHelper helper, Player player, BlockPos rel, ItemStack stack) {
        // The stack also goes into the player's hand because the place context is built from the
        // player and hand as well as the stack.
        BlockPos abs = helper.absolutePos(rel);
        // The hit point is the centre of the belt block raised by half a block, which is the
        // middle of its top face, with the UP face clicked. The placed block therefore lands one
        // above rel, e.g. rel (2, 2, 2) yields a block at (2, 3, 2).
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        ((BlockItem) stack.getItem()).place(new BlockPlaceContext(player, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(Vec3.atCenterOf(abs).add(0.0, 0.5, 0.0), Direction.UP, abs, false)));
    }

    /**
     * Sums stack sizes rather than entities, so one entity holding two items counts as 2. The
     * search box is the unit box at the test origin grown by 8 on every side, i.e. relative -8 to
     * 9 on each axis, which covers every block these tests break.
     */
    private static int dropped(WorklingGameTestHelper helper, Item what) {
        int count = 0;
        for (ItemEntity item : helper.getLevel().getEntitiesOfClass(ItemEntity.class,
                new AABB(helper.absolutePos(BlockPos.ZERO)).inflate(8))) {
            if (item.getItem().is(what)) count += item.getItem().getCount();
        }
        return count;
    }

    // Orders placed from two frogports and a stock keeper seat on one ticker keep their
    // own return addresses, and a named frogport's name wins over a typed address.
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void stockAdminsKeepTheirOwnAddress(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        BlockPos ticker = new BlockPos(2, 2, 2);
        BlockPos frog = new BlockPos(4, 2, 2);
        BlockPos seat = new BlockPos(2, 2, 4);
        helper.setBlock(ticker, AllBlocks.STOCK_TICKER.getDefaultState());
        helper.setBlock(frog, AllBlocks.PACKAGE_FROGPORT.getDefaultState());

        StockTickerBlockEntity be = (StockTickerBlockEntity) helper.getBlockEntity(ticker, StockTickerBlockEntity.class);
        FrogportBlockEntity port = (FrogportBlockEntity) helper.getBlockEntity(frog, FrogportBlockEntity.class);
        BlockPos frogAbs = helper.absolutePos(frog);
        BlockPos seatAbs = helper.absolutePos(seat);
        // The frogport is linked to the ticker by absolute position, the same key the ticker uses
        // for its keeper links below.
        port.stockTicker = helper.absolutePos(ticker);
        // Both the frogport and the seat must be registered as keeper links before the requests,
        // since each request names its source by that position.
        be.addKeeperLink(frogAbs);
        be.addKeeperLink(seatAbs);

        // Three orders with three sources: the frogport, the seat, and a null source. The checks
        // below expect each one to keep its own address, so null acts as a third, separate key.
        be.requestFrom(frogAbs, LogisticallyLinkedBehaviour.RequestType.PLAYER, PackageOrderWithCrafts.empty(), "Forja");
        be.requestFrom(seatAbs, LogisticallyLinkedBehaviour.RequestType.PLAYER, PackageOrderWithCrafts.empty(), "Horta");
        be.requestFrom(null, LogisticallyLinkedBehaviour.RequestType.PLAYER, PackageOrderWithCrafts.empty(), "Balcao");

        if (!"Forja".equals(be.addressFor(frogAbs)) || !"Horta".equals(be.addressFor(seatAbs))
                || !"Balcao".equals(be.addressFor(null)))
            problems.add("addresses not kept apart: " + be.addressFor(frogAbs) + " / " + be.addressFor(seatAbs)
                    + " / " + be.addressFor(null));

        // An unnamed frogport has no fixed address; the typed one holds.
        if (be.fixedAddress(frogAbs) != null) problems.add("an unnamed frogport has a fixed address");

        // Naming the frogport fixes its address to that name.
        port.setAdminName("Armazem");
        // After naming, the name must show both as the fixed address and as the address an order
        // would use.
        if (!"Armazem".equals(be.fixedAddress(frogAbs)) || !"Armazem".equals(be.addressFor(frogAbs)))
            problems.add("the named frogport does not order to its name: " + be.addressFor(frogAbs));
        // A fresh typed address sent after naming must not displace the name.
        be.requestFrom(frogAbs, LogisticallyLinkedBehaviour.RequestType.PLAYER, PackageOrderWithCrafts.empty(), "Outro");
        if (!"Armazem".equals(be.addressFor(frogAbs))) problems.add("a typed address replaced the frogport's name");

        // Only the frogport owns its address: a seat keeps the typed one.
        if (be.fixedAddress(seatAbs) != null || !"Horta".equals(be.addressFor(seatAbs)))
            problems.add("the seat got a fixed address");

        // And the fixed address goes with the name.
        port.setAdminName(null);
        // Passing null clears the name, and the fixed address must go with it. The typed address
        // is not checked at this point.
        if (be.fixedAddress(frogAbs) != null) problems.add("the frogport keeps a fixed address without a name");

        finish(helper, problems);
    }

    // Using a named name tag on the frogport names it and uses the tag up.
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void nameTagNamesTheFrogport(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        BlockPos frog = new BlockPos(2, 2, 2);
        helper.setBlock(frog, AllBlocks.PACKAGE_FROGPORT.getDefaultState());
        FrogportBlockEntity port = (FrogportBlockEntity) helper.getBlockEntity(frog, FrogportBlockEntity.class);

        // A survival-mode player is used, and the test expects the name tag to be gone from the
        // main hand after use.
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        ItemStack tag = new ItemStack(Items.NAME_TAG);
        tag.set(DataComponents.CUSTOM_NAME, Component.literal("Cozinha"));
        player.setItemInHand(InteractionHand.MAIN_HAND, tag);

        port.use(player);
        if (!"Cozinha".equals(port.adminName())) problems.add("not named: " + port.adminName());
        if (!player.getMainHandItem().isEmpty()) problems.add("the name tag was not used up");

        finish(helper, problems);
    }

    // The reactor's power selector is compact with its number drawn by the block, other
    // selectors are unchanged, and the tooltip names the fill numbers.
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void reactorSelectorPlateAndTooltip(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        BlockPos at = new BlockPos(3, 3, 3);
        UUID owner = UUID.randomUUID();
        // The random owner is marked online before placedBy and removed again once the reactor
        // checks are done, so no later test sees it.
        ReactorRegistry.TEST_ONLINE.add(owner);
        helper.setBlock(at.below(), Blocks.LODESTONE);
        helper.setBlock(at, AllBlocks.EXPERIENCE_REACTOR.getDefaultState());
        ExperienceReactorBlockEntity be = (ExperienceReactorBlockEntity) helper.getBlockEntity(at,
                ExperienceReactorBlockEntity.class);
        be.placedBy(helper.getLevel(), owner);

        // The board is built with null arguments; only its formatter and row labels are read.
        ValueSettingsBoard board = be.power.createBoard(null, null);
        if (!(board.formatter() instanceof ValueSettingsFormatter.CompactSettingsFormatter))
            problems.add("the reactor's selector is not compact");
        // Each cursor value on row 0 must print as that value followed by "K FE/t", e.g. cursor 3
        // gives "3K FE/t".
        for (int v : new int[]{0, 3, 5})
            if (!((v + "K FE/t")).equals(board.formatter().format(new ValueSettingsBehaviour.ValueSettings(0, v)).getString()))
                problems.add("cursor at " + v + ": " + board.formatter().format(new ValueSettingsBehaviour.ValueSettings(0, v)).getString());
        // The compact board must leave row 0 without a label.
        if (!board.rows().get(0).getString().isEmpty()) problems.add("row label left: " + board.rows().get(0).getString());
        // The plate's number is drawn by the block.
        if (!be.power.isDrawnByBlock() || !("0k").equals(be.power.formatValue()))
            problems.add("plate number: drawn by block " + be.power.isDrawnByBlock() + ", " + be.power.formatValue());
        ReactorRegistry.TEST_ONLINE.remove(owner);
        // The reactor is removed before the control case, so the rest of the test runs without it.
        helper.setBlock(at, Blocks.AIR);

        // Nothing else that uses the screen changed.
        ScrollValueBehaviour other = new ScrollValueBehaviour(Component.literal("x"), null, null).between(0, 16);
        if (other.createBoard(null, null).formatter() instanceof ValueSettingsFormatter.CompactSettingsFormatter
                || other.isDrawnByBlock())
            problems.add("the other selectors changed");

        // The tooltip: the 8/8 number, never controller dimensions or 'water'.
        String key = "block.workling.experience_reactor.tooltip.summary";
        // getOrDefault returns the key itself when no translation exists, and the key text holds
        // no "8/8", so a missing English entry fails the check below.
        String en = Language.getInstance().getOrDefault(key);
        JsonObject pt = json("/assets/workling/lang/pt_br.json");
        // The pt_br text is read straight from the resource file. A missing file or key gives an
        // empty string, which also fails the "8/8" check.
        String ptText = pt != null && pt.has(key) ? pt.get(key).getAsString() : "";
        // The text is lowercased before the word check, so "Water" and "WATER" are caught as well
        // as "water".
        if (!en.contains("8/8") || en.contains("3x3x3") || en.toLowerCase().contains("water"))
            problems.add("en tooltip: " + en);
        if (!ptText.contains("8/8") || ptText.contains("3x3x3") || ptText.toLowerCase().contains("água"))
            problems.add("pt tooltip: " + ptText);

        finish(helper, problems);
    }

    // Every wood-tinted item's name carries its wood, from a shared translation.
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void woodTintedNamesEndWithTheirWood(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        Language en = Language.getInstance();
        int items = 0;
        // Walks the whole item registry and keeps only block items in the "workling" namespace
        // whose block's default state carries the WOOD property.
        for (Item item : BuiltInRegistries.ITEM) {
            if (!(item instanceof BlockItem blockItem)) continue;
            if (!"workling".equals(BuiltInRegistries.ITEM.getKey(item).getNamespace())) continue;
            if (!blockItem.getBlock().defaultBlockState().hasProperty(WoodTint.WOOD)) continue;
            items++;
            // The untinted name is taken from the item's own translation key, so the expected
            // tinted name is built from the same text the item would show without a wood.
            String base = Component.translatable(item.getDescriptionId()).getString();
            for (AndesiteFenceBlock.Wood wood : AndesiteFenceBlock.Wood.values()) {
                // Each wood is checked, and the name must be the wood's translation, a space, then
                // the base name, e.g. "Oak" and "Brass Tunnel" give "Oak Brass Tunnel". Any "(" in
                // the name also fails.
                String name = WoodTint.stack(item, wood, 1).getHoverName().getString();
                String expected = en.getOrDefault("workling.wood." + wood.getSerializedName()) + " " + base;
                if (!name.equals(expected) || name.contains("("))
                    problems.add(name + " (expected " + expected + ")");
            }
        }
        // If fewer than six items pass the filter, the test fails, so a scan that matches nothing
        // cannot pass with an empty problem list.
        if (items < 6) problems.add("only " + items + " wood-tinted items found");

        // A two-word name gets the wood in front as well.
        String tunnel = WoodTint.stack(AllBlocks.BRASS_TUNNEL.asItem(), AndesiteFenceBlock.Wood.OAK, 1).getHoverName().getString();
        if (!"Oak Brass Tunnel".equals(tunnel)) problems.add("brass tunnel: " + tunnel);

        // A vanilla item keeps its plain name.
        if (!Items.STICK.getName(new ItemStack(Items.STICK)).getString()
                .equals(Component.translatable(Items.STICK.getDescriptionId()).getString()))
            problems.add("a vanilla item got a wood");

        JsonObject pt = json("/assets/workling/lang/pt_br.json");
        // In pt_br the format keeps the same argument order as English, and the wood word carries
        // its own "de", so oak reads "de Carvalho".
        if (pt == null || !"%1$s %2$s".equals(pt.get("workling.wood_tinted").getAsString())
                || !"de Carvalho".equals(pt.get("workling.wood.oak").getAsString()))
            problems.add("pt_br wood name format");
        // Every wood needs a translation in both languages; en.has checks the loaded English
        // table, and pt is the file read above.
        for (AndesiteFenceBlock.Wood wood : AndesiteFenceBlock.Wood.values()) {
            if (pt == null || !pt.has("workling.wood." + wood.getSerializedName())
                    || !en.has("workling.wood." + wood.getSerializedName()))
                problems.add("text missing (en_us/pt_br): workling.wood." + wood.getSerializedName());
        }

        finish(helper, problems);
    }

    // A tunnel placed on a belt leaves the belt bare, and breaking it gives back only
    // the tunnel, no casing.
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void tunnelLeavesTheBeltBare(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        buildBelt(helper);
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);

        // The andesite tunnel goes on segment x=2 and the brass one on x=4, so each lands at y=3
        // above its own segment.
        placeOnBelt(helper, player, new BlockPos(2, 2, 2), new ItemStack(AllBlocks.ANDESITE_TUNNEL.asItem()));
        placeOnBelt(helper, player, new BlockPos(4, 2, 2), new ItemStack(AllBlocks.BRASS_TUNNEL.asItem()));

        ServerLevel level = helper.getLevel();
        BlockPos andesite = helper.absolutePos(new BlockPos(2, 3, 2));
        BlockPos brass = helper.absolutePos(new BlockPos(4, 3, 2));
        if (!AllBlocks.ANDESITE_TUNNEL.has(level.getBlockState(andesite))
                || !AllBlocks.BRASS_TUNNEL.has(level.getBlockState(brass)))
            problems.add("tunnels not placed on the bare belt");

        // Two sources can show a casing: the block entity's casing field and the block state's
        // CASING flag. Either one fails the check for that segment.
        for (int x : new int[]{2, 4}) {
            BlockPos abs = helper.absolutePos(new BlockPos(x, 2, 2));
            if ((level.getBlockEntity(abs) instanceof BeltBlockEntity belt
                    && belt.casing != BeltBlockEntity.CasingType.NONE)
                    || level.getBlockState(abs).getValue(BeltBlock.CASING))
                problems.add("the belt under the tunnel at x=" + x + " got a casing");
        }

        // Break both tunnels and a piece of the belt the way a player would.
        level.destroyBlock(andesite, true);
        level.destroyBlock(brass, true);
        level.destroyBlock(helper.absolutePos(new BlockPos(3, 2, 2)), true);

        // Counted again inside the message so it shows which casing dropped and how many; belt
        // items are not counted at all.
        if (dropped(helper, AllBlocks.ANDESITE_CASING.asItem()) != 0
                || dropped(helper, AllBlocks.BRASS_CASING.asItem()) != 0)
            problems.add("a casing dropped: andesite " + dropped(helper, AllBlocks.ANDESITE_CASING.asItem())
                    + ", brass " + dropped(helper, AllBlocks.BRASS_CASING.asItem()));
        // Exactly one of each is required, so neither a missing drop nor a doubled drop passes.
        if (dropped(helper, AllBlocks.ANDESITE_TUNNEL.asItem()) != 1
                || dropped(helper, AllBlocks.BRASS_TUNNEL.asItem()) != 1)
            problems.add("the tunnels did not drop once each");

        finish(helper, problems);
    }

    // The brass tunnel's mode selector sits flush on the top and is clickable there,
    // not in empty air above it.
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void brassTunnelTopTakesTheClick(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        buildBelt(helper);
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        placeOnBelt(helper, player, new BlockPos(3, 2, 2), new ItemStack(AllBlocks.BRASS_TUNNEL.asItem()));

        BlockPos rel = new BlockPos(3, 3, 2);
        ServerLevel level = helper.getLevel();
        BlockPos abs = helper.absolutePos(rel);
        BlockState state = level.getBlockState(abs);
        // Without a tunnel the shape checks have nothing to test, so the test reports and returns
        // at once, calling finish first.
        if (!AllBlocks.BRASS_TUNNEL.has(state)) { problems.add("no brass tunnel"); finish(helper, problems); return; }
        VoxelShape shape = state.getShape(level, abs);
        // The top's middle is part of the outline.
        if (!contains(shape, 0.5, 29.0 / 32.0, 0.5)) problems.add("the top's middle is not in the outline");

        // And a click right above it lands on the lid's top.
        BlockHitResult hit = shape.clip(Vec3.atLowerCornerOf(abs).add(0.5, 2.0, 0.5),
                Vec3.atLowerCornerOf(abs).add(0.5, -0.5, 0.5), abs);
        if (hit == null || hit.getDirection() != Direction.UP
                || Math.abs(hit.getLocation().y - abs.getY() - 31.0 / 32.0) > 0.001)
            problems.add("a click from above does not land on the lid: " + (hit == null ? null : hit.getLocation()));

        BrassTunnelBlockEntity be = (BrassTunnelBlockEntity) helper.getBlockEntity(rel, BrassTunnelBlockEntity.class);
        // The mode selector must exist and be active even on a single tunnel with no neighbours.
        ScrollValueBehaviour mode = be.getBehaviour(ScrollValueBehaviour.TYPE);
        if (mode == null || !mode.isActive()) problems.add("the mode selector is off on a lone tunnel");

        BrassTunnelModeSlot slot = new BrassTunnelModeSlot();
        // The first two entries of the outline rectangle must both be 8, the plate's 8 by 8 size.
        float[] rect = slot.getOutlineRect();
        if (rect == null || rect[0] != 8 || rect[1] != 8) problems.add("the box does not frame the 8 x 8 plate");
        // The hit test uses a block-local point: the centre of the plate's top at 31/32 height.
        if (!slot.testHit(level, abs, state, new Vec3(0.5, 31.0 / 32.0, 0.5)))
            problems.add("the plate's middle misses the selector");

        // The model puts the plate up there.
        JsonObject model = json("/assets/workling/models/block/logistics/brass_tunnel_straight/template.json");
        boolean plate = false;
        // Elements without a "name" are compared as "", so they never match. If several elements
        // are named mode_plate, the last one decides.
        if (model != null) for (JsonElement e : model.getAsJsonArray("elements")) {
            JsonObject o = e.getAsJsonObject();
            if ("mode_plate".equals(o.has("name") ? o.get("name").getAsString() : ""))
                plate = o.getAsJsonArray("from").get(1).getAsFloat() == 14.5f
                        && o.getAsJsonArray("to").get(1).getAsFloat() == 15.5f;
        }
        if (!plate) problems.add("no flush mode plate in the model");

        finish(helper, problems);
    }

    // A pushing belt funnel's front is open only to a belt that runs up to it.
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void beltFunnelFrontOpensToABelt(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();
        // This test uses absolute positions and sets blocks on the level directly, so it can pass
        // its own update flags.
        BlockPos funnel = helper.absolutePos(new BlockPos(3, 3, 3));
        BlockState state = AllBlocks.ANDESITE_BELT_FUNNEL.getDefaultState()
                .setValue(BeltFunnelBlock.HORIZONTAL_FACING, Direction.NORTH)
                .setValue(BeltFunnelBlock.SHAPE, BeltFunnelBlock.Shape.PUSHING);
        // beltX faces east and runs along X; beltZ faces south and runs along Z, towards the
        // funnel's north side when placed north of it.
        BlockState beltX = AllBlocks.BELT.getDefaultState().setValue(BeltBlock.HORIZONTAL_FACING, Direction.EAST);
        BlockState beltZ = AllBlocks.BELT.getDefaultState().setValue(BeltBlock.HORIZONTAL_FACING, Direction.SOUTH);
        // Value 2 sends the change to clients and 16 skips neighbour shape updates. Bit 1 is
        // absent, so neighbours are not notified and each block keeps exactly the state set here.
        int flags = 18; // update clients, skip neighbour shape updates

        level.setBlock(funnel, state, flags);
        // The funnel sits on a belt running along X, its front facing north.
        level.setBlock(funnel.below(), beltX, flags);
        // Open ground to the north: nothing to push to.
        if (BeltFunnelBlock.frontOpen(level, funnel, state)) problems.add("open with no belt in front");

        // A belt running past the funnel's front does not count.
        level.setBlock(funnel.below().north(), beltX, flags);
        if (BeltFunnelBlock.frontOpen(level, funnel, state)) problems.add("open to a belt running past its front");

        // A belt coming up to it is the thing it pushes to.
        level.setBlock(funnel.below().north(), beltZ, flags);
        if (!BeltFunnelBlock.frontOpen(level, funnel, state)) problems.add("closed to a belt coming up to its front");

        // A retracted funnel does not count.
        if (BeltFunnelBlock.frontOpen(level, funnel, state.setValue(BeltFunnelBlock.SHAPE, BeltFunnelBlock.Shape.RETRACTED)))
            problems.add("a retracted funnel counted");

        // The three blocks are cleared with the same flags, so clearing them does not update
        // neighbouring blocks either.
        for (BlockPos p : new BlockPos[]{funnel, funnel.below(), funnel.below().north()})
            level.setBlock(p, Blocks.AIR.defaultBlockState(), flags);
        finish(helper, problems);
    }

    // A pane coated on a pipe stands along the pipe, for all three pipe axes.
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void pipePaneLiesAlongThePipe(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();

        // X and Z pipes are placed at x=2 and x=4 so they do not touch.
        for (Direction.Axis axis : new Direction.Axis[]{Direction.Axis.X, Direction.Axis.Z}) {
            BlockPos at = new BlockPos(axis == Direction.Axis.X ? 2 : 4, 2, 3);
            helper.setBlock(at, ((FluidPipeBlock) AllBlocks.FLUID_PIPE.get()).getAxisState(axis));
            FluidPipeBlockEntity pipe = (FluidPipeBlockEntity) helper.getBlockEntity(at, FluidPipeBlockEntity.class);
            // The pane is always coated with axis X, so on the Z pipe the shape must turn to
            // follow the pipe rather than the axis given here.
            pipe.coat(Blocks.GLASS_PANE.defaultBlockState(), Direction.Axis.X);
            BlockPos abs = helper.absolutePos(at);
            VoxelShape shape = level.getBlockState(abs).getShape(level, abs);
            // For an X pipe the probes are (0.02, 0.9, 0.5), which must be inside, and (0.5, 0.9,
            // 0.02), which must be outside; for a Z pipe the two swap. The corner probe (0.02,
            // 0.5, 0.02) must be empty for both.
            boolean alongX = axis == Direction.Axis.X;
            // Reaches the block's edge along the pipe, not across it, and not the bottom corner.
            if (!contains(shape, alongX ? 0.02 : 0.5, 0.9, alongX ? 0.5 : 0.02)
                    || contains(shape, alongX ? 0.5 : 0.02, 0.9, alongX ? 0.02 : 0.5)
                    || contains(shape, 0.02, 0.5, 0.02))
                problems.add(axis + ": the outline is not the standing pane along the pipe");
        }

        // An upright pipe's pane must still stand up.
        BlockPos up = new BlockPos(6, 2, 3);
        // An upright pipe at x=6 is the third axis; its pane is checked only at (0.02, 0.9, 0.5).
        helper.setBlock(up, ((FluidPipeBlock) AllBlocks.FLUID_PIPE.get()).getAxisState(Direction.Axis.Y));
        FluidPipeBlockEntity upright = (FluidPipeBlockEntity) helper.getBlockEntity(up, FluidPipeBlockEntity.class);
        upright.coat(Blocks.GLASS_PANE.defaultBlockState(), Direction.Axis.X);
        BlockPos upAbs = helper.absolutePos(up);
        if (!contains(level.getBlockState(upAbs).getShape(level, upAbs), 0.02, 0.9, 0.5))
            problems.add("an upright pipe's pane does not stand");

        finish(helper, problems);
    }

    // The upward nozzle's outline follows the v3 model: a thin floor, a hole that
    // descends with it, and no lip above the opening.
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void pipeNozzleV3Outline(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        BlockPos at = new BlockPos(2, 2, 2);
        helper.setBlock(at, AllBlocks.PIPE_NOZZLE.getDefaultState().setValue(PipeNozzle.FACING, Direction.UP));
        ServerLevel level = helper.getLevel();
        BlockPos abs = helper.absolutePos(at);
        VoxelShape shape = level.getBlockState(abs).getShape(level, abs);
        // Probes are written in model pixels and scaled by 1/16. At 4.2 px the floor must reach
        // 0.5 px but not 1.5 px. At 4.7 px it must reach 2 px but not 3. At 5.2 px it must reach
        // 8.9 px, while the centre at 9.1 px must be empty.
        double px = 1.0 / 16.0;
        if (!contains(shape, 4.2 * px, 0.5 * px, 4.2 * px) || contains(shape, 4.2 * px, 1.5 * px, 4.2 * px)
                || !contains(shape, 4.7 * px, 2.0 * px, 4.7 * px) || contains(shape, 4.7 * px, 3.0 * px, 4.7 * px)
                || !contains(shape, 5.2 * px, 8.9 * px, 5.2 * px) || contains(shape, 8.0 * px, 9.1 * px, 8.0 * px)) {
            // The shape's overall bounds are added to the message to show what the outline became.
            problems.add("outline " + shape.bounds()); }

        // The block model carries the v3 credit.
        JsonObject model = json("/assets/workling/models/block/pipe_nozzle/block.json");
        // The block model's "credit" text must mention v3.
        if (model == null || !model.get("credit").getAsString().contains("v3"))
            problems.add("the block model is not the v3");
        finish(helper, problems);
    }

    // The four corners of an element's face, in the order its UV coordinates run.
    private static float[][] corners(String face, float[] f, float[] t) {
        return switch (face) {
            case "down" -> new float[][]{{f[0],f[1],t[2]}, {f[0],f[1],f[2]}, {t[0],f[1],f[2]}, {t[0],f[1],t[2]}};
            case "up" -> new float[][]{{f[0],t[1],f[2]}, {f[0],t[1],t[2]}, {t[0],t[1],t[2]}, {t[0],t[1],f[2]}};
            case "north" -> new float[][]{{t[0],t[1],f[2]}, {t[0],f[1],f[2]}, {f[0],f[1],f[2]}, {f[0],t[1],f[2]}};
            case "south" -> new float[][]{{f[0],t[1],t[2]}, {f[0],f[1],t[2]}, {t[0],f[1],t[2]}, {t[0],t[1],t[2]}};
            case "west" -> new float[][]{{f[0],t[1],f[2]}, {f[0],f[1],f[2]}, {f[0],f[1],t[2]}, {f[0],t[1],t[2]}};
            default -> new float[][]{{t[0],t[1],t[2]}, {t[0],f[1],t[2]}, {t[0],f[1],f[2]}, {t[0],t[1],f[2]}};
        };
    }

    /**
     * Copies a JSON number array into a float array of the same length.
     */
    private static float[] floats(JsonArray a) {
        float[] out = new float[a.size()];
        for (int i = 0; i < out.length; i++) out[i] = a.get(i).getAsFloat();
        return out;
    }

    // Every chain face's texture scrolls around the shaft in its positive sense, for
    // every state of both chain drive blocks.
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void chainRunsWithTheShaft(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        int checked = 0;
        // Both chain drive blocks are checked, across every state their state definitions allow.
        for (ChainDriveBlock block : List.of((ChainDriveBlock) AllBlocks.ENCASED_CHAIN_DRIVE.get(),
                (ChainDriveBlock) AllBlocks.ADJUSTABLE_CHAIN_GEARSHIFT.get())) {
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                // The scroll direction must be 1 in every state, so the texture check below only
                // has to prove one sense.
                if (ChainDriveBlock.chainScrollDirection(state) != 1) problems.add("scroll sign " + state);
                String name = ChainDriveChain.partialName(state);
                // The chain model is looked up by the partial name for the state. A missing model
                // is recorded and that state's faces are skipped.
                JsonObject model = json("/assets/workling/models/block/encased_chain_drive/chain/" + name + ".json");
                if (model == null) { problems.add("no chain model " + name); continue; }
                Direction.Axis axis = state.getValue(ChainDriveBlock.AXIS);
                // Unit vector along the positive direction of the state's shaft axis.
                Vector3f axisVec = new Vector3f(Direction.get(Direction.AxisDirection.POSITIVE, axis).step());
                Quaternionf turn = ChainDriveChain.rotation(state);

                for (JsonElement e : model.getAsJsonArray("elements")) {
                    JsonObject el = e.getAsJsonObject();
                    float[] from = floats(el.getAsJsonArray("from"));
                    float[] to = floats(el.getAsJsonArray("to"));
                    for (var face : el.getAsJsonObject("faces").entrySet()) {
                        JsonObject f = face.getValue().getAsJsonObject();
                        float[] uv = floats(f.getAsJsonArray("uv"));
                        // The face rotation in degrees becomes a quarter-turn count, e.g. 270
                        // gives 3. It shifts which corner receives which U value.
                        int shift = (f.has("rotation") ? f.get("rotation").getAsInt() : 0) / 90;
                        float[][] c = corners(face.getKey(), from, to);
                        // The face centre in block units is the average of its four corners, each
                        // divided by 16.
                        Vector3f centre = new Vector3f();
                        for (float[] p : c) centre.add(p[0] / 16f, p[1] / 16f, p[2] / 16f);
                        centre.div(4);

                        // Direction in which U grows across the face.
                        Vector3f grad = new Vector3f();
                        // The four corner offsets from the centre add up to zero, so the weighted
                        // sum equals (uv[2] - uv[0]) times the offsets of the two corners taking
                        // uv[2]. It points to the side where U is larger. If uv[0] equals uv[2]
                        // the result is zero, and the face fails below.
                        for (int i = 0; i < 4; i++) {
                            int j = (i + shift) % 4;
                            float u = (j == 0 || j == 1) ? uv[0] : uv[2];
                            grad.add(new Vector3f(c[i][0] / 16f, c[i][1] / 16f, c[i][2] / 16f).sub(centre).mul(u));
                        }
                        // Gradient and radial are both turned by the state's rotation, so the
                        // comparison uses the chain as placed in the world rather than as
                        // modelled.
                        grad = turn.transform(new Vector3f(grad));

                        // Positive when U grows counter-clockwise around the shaft's positive axis.
                        Vector3f radial = turn.transform(new Vector3f(centre).sub(0.5f, 0.5f, 0.5f));
                        // The axis crossed with the radial gives the counter-clockwise tangent.
                        // E.g. axis Y (0,1,0) with radial (1,0,0) gives (0,0,-1), so a face east
                        // of the shaft must have U grow towards -Z.
                        float ccw = new Vector3f(axisVec).cross(radial).dot(grad);
                        checked++;
                        // Any result at or below 0.0001 fails, so faces whose U barely changes
                        // along the tangent count as wrong, the same as reversed ones.
                        if (ccw <= 0.0001)
                            problems.add(name + " " + face.getKey() + " in " + state);
                    }
                }
            }
        }
        // If no face was checked, the test fails rather than passing with an empty problem list.
        if (checked == 0) problems.add("no chain face checked");
        // Only the first 12 problems are passed on, so the reported count tops out at 12 however
        // many there were.
        finish(helper, problems.size() > 12 ? problems.subList(0, 12) : problems);
    }
}
