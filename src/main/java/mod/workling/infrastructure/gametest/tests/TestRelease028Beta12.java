/*
 * Game tests for the Delivery Golem and the speeder dock recipes. Most tests build a chest and a
 * linked golem with the helpers below, start a trip, then call DeliveryTransits.departFrom to turn
 * the golem into a virtual leg. They move that leg forward by calling process with its recorded
 * arrival tick, then check the map, a chest, the ground or a player's inventory. DeliveryTransits
 * and DeliveryDirectory are fetched per server with get, so entries from one test stay visible to
 * others; unique names keep them apart. The last test scans every loaded recipe and reads the dock
 * recipe JSON from the classpath.
 */
package mod.workling.infrastructure.gametest.tests;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlock;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.deliveryGolem.DeliveryDirectory;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolem;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolemRules;
import mod.workling.content.equipment.deliveryGolem.DeliveryPackages;
import mod.workling.content.equipment.deliveryGolem.DeliveryTransits;
import mod.workling.content.equipment.deliveryGolem.DeliveryTrip;
import mod.workling.content.equipment.deliveryGolem.map.DeliveryMap;
import mod.workling.content.equipment.jumpspeeder.dock.SpeederDockRecipe;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlock;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlockEntity;
import mod.workling.content.logistics.box.PackageEntity;
import mod.workling.content.logistics.box.PackageItem;
import mod.workling.infrastructure.config.AllConfigs;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Regression tests for the Delivery Golem: its map, off-screen travel as virtual
 * legs, and stockers whose chunk is not loaded; plus the speeder dock recipes. */
@GameTestGroup(path = "regressions")
public class TestRelease028Beta12 {

    /**
     * Fails the test with the given message, stamped with the current game time cast to int; does
     * nothing when ok is true.
     */
    private static void check(WorklingGameTestHelper h, boolean ok, String msg) {
        if (!ok)
            throw new GameTestAssertException(Component.literal(msg), (int) h.getLevel()
                .getGameTime());
    }

    /**
     * Appends the absolute x of the test origin and the game time, so tests placed side by side or
     * run at different ticks get distinct names. For example, base "Mapa" with origin x 1024 at
     * tick 500 gives "Mapa1024_500".
     */
    private static String unique(WorklingGameTestHelper h, String base) {
        return base + h.absolutePos(BlockPos.ZERO)
            .getX() + "_" + h.getLevel()
                .getGameTime();
    }

    private static ItemStack box(String address) {
        // A package holding one stack of 3 dirt, addressed with PackageItem.addAddress to the
        // given address.
        ItemStack box = PackageItem.containing(java.util.List.of(new ItemStack(Items.DIRT, 3)));
        PackageItem.addAddress(box, address);
        return box;
    }

    private static DeliveryGolem golem(WorklingGameTestHelper h, BlockPos home) {
        // The chest block must be placed first: the block entity fetched next, and the chest link,
        // depend on it.
        h.setBlock(home, AllBlocks.DELIVERY_GOLEM_CHEST.getDefaultState()
            .setValue(AndesiteGolemChestBlock.ACTIVE, true));
        // The cast assumes the active delivery golem chest carries an
        // AndesiteGolemChestBlockEntity; any other type would throw ClassCastException here.
        AndesiteGolemChestBlockEntity chest = (AndesiteGolemChestBlockEntity) h.getBlockEntity(home,
            BlockEntity.class);
        DeliveryGolem g = (DeliveryGolem) h.spawn(AllEntityTypes.DELIVERY_GOLEM.get(), home.above(),
            EntitySpawnReason.TRIGGERED);
        // Links both ways: the golem stores the chest's absolute position, and the chest stores
        // the golem's UUID.
        g.setChest(h.absolutePos(home));
        chest.linkGolem(g.getUUID());
        // Puts the golem on top of the chest: for home (1,1,1) the relative point is (1.5, 1.875,
        // 1.5), which is then converted to world coordinates.
        Vec3 top = h.absoluteVec(Vec3.atBottomCenterOf(home)
            .add(0, .875, 0));
        g.snapTo(top.x, top.y, top.z, 0, 0);
        return g;
    }

    private static AndesiteGolemChestBlockEntity chestOf(WorklingGameTestHelper h, BlockPos home) {
        return (AndesiteGolemChestBlockEntity) h.getBlockEntity(home, BlockEntity.class);
    }

    /**
     * Counts slots, not items, holding a package addressed exactly to address. It searches both
     * the chest's main container and the separate package container from DeliveryPackages, so a
     * package counts wherever the golem left it.
     */
    private static int packagesAt(WorklingGameTestHelper h, BlockPos home, String address) {
        AndesiteGolemChestBlockEntity c = chestOf(h, home);
        int n = 0;
        for (SimpleContainer inv : java.util.List.of(c.getContainer(), DeliveryPackages.packages(c)))
            for (int i = 0; i < inv.getContainerSize(); i++)
                if (PackageItem.isPackage(inv.getItem(i)) && PackageItem.getAddress(inv.getItem(i))
                    .equals(address))
                    n++;
        return n;
    }

    /** A point the given number of blocks along x from the test, for a journey out of reach. */
    private static Vec3 far(WorklingGameTestHelper h, int blocks) {
        // The start point is relative (1.5, 2, 1.5) converted to world coordinates; far(h, 4000)
        // is 4000 blocks further along +x.
        Vec3 base = h.absoluteVec(new Vec3(1.5, 2, 1.5));
        return base.add(blocks, 0, 0);
    }

    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void mapShowsTheVirtualGolemMovingWithoutLoadingChunks(WorklingGameTestHelper h) {
        // Guards that the client config still exposes the map overlay option under this exact
        // name.
        check(h, "showDeliveryGolemMapOverlay".equals(
            AllConfigs.client().showDeliveryGolemMapOverlay.getName()), "map option missing");
        ServerLevel level = h.getLevel();
        BlockPos home = new BlockPos(1, 1, 1);
        DeliveryGolem g = golem(h, home);
        String name = unique(h, "Mapa");
        Vec3 target = far(h, 4000);
        g.startTrip(box(name), name, target);
        UUID id = g.getUUID();
        // The start tick comes from the overworld clock, the same clock read later for the
        // expected map position.
        long now = level.getServer().overworld().getGameTime();
        // While the golem is still a real entity, the map must already list it by UUID.
        check(h, DeliveryMap.positions(level).containsKey(id), "golem in the world not on the map");

        Vec3 from = g.position();
        // After this call the check below requires a recorded arrival tick and a removed entity,
        // meaning the golem now exists only as a virtual leg.
        DeliveryTransits.departFrom(g, from, target, false);
        Long arrival = DeliveryTransits.get(level.getServer()).arrivalOf(id);
        check(h, arrival != null && g.isRemoved(), "no virtual leg");
        Map<UUID, Vec3> map = DeliveryMap.positions(level);
        check(h, map.containsKey(id), "virtual golem not on the map");

        // A fixed instant later, not whatever the tick happened to be when the
        // assertion finally got to run.
        h.runAtTickTime(20L, () -> {
            // Reads the map 20 ticks into the test, within the 40 tick timeout.
            Vec3 at = DeliveryMap.positions(level)
                .get(id);
            check(h, at != null, "virtual golem gone from the map");
            // And it is where the line says it is, not merely somewhere between.
            double expected = from.distanceTo(target)
                * (level.getServer()
                    .overworld()
                    .getGameTime() - now)
                / (arrival - now);
            // The expected distance is a linear share of the whole route: total distance × elapsed
            // ticks / (arrival − start). For example, 4000 blocks over 2000 ticks gives 40 blocks
            // after 20 ticks, and the map must agree within 2 blocks.
            check(h, Math.abs(at.distanceTo(from) - expected) < 2,
                "map position " + at.distanceTo(from) + " blocks along, expected " + expected);
            // Nothing loaded the far end of that road.
            BlockPos end = BlockPos.containing(target);
            // Shifting block coordinates right by 4 gives chunk coordinates, since chunks are 16
            // blocks wide; hasChunk reports whether that chunk is loaded.
            check(h, !level.hasChunk(end.getX() >> 4, end.getZ() >> 4),
                "a chunk was loaded on the simulated route");
            // Ends the virtual leg before passing, so the transit does not outlive the test.
            DeliveryTransits.recall(level, id);
            h.succeed();
        });
    }

    /** A stocker whose chest is not entity-ticking: resolved through the directory,
     * the package put into its chest by the virtual leg, and the golem already on
     * its way back. */
    @GameTest(template = "empty_platform", timeoutTicks = 200)
    public static void deliversIntoAnUnloadedChestAtOnce(WorklingGameTestHelper h) {
        ServerLevel level = h.getLevel();
        BlockPos home = new BlockPos(1, 1, 1);
        DeliveryGolem g = golem(h, home);
        String stocker = unique(h, "Longe");
        // The delivery address for a stocker is derived from its name by DeliveryGolemRules, not
        // used raw.
        String address = DeliveryGolemRules.golemAddress(stocker);

        Vec3 farPoint = far(h, 3000);
        BlockPos chestPos = BlockPos.containing(farPoint);
        // Put a real chest where the directory says; the chunk is loaded only to place it.
        h.getLevel()
            .getChunk(chestPos.getX() >> 4, chestPos.getZ() >> 4);
        // Flag 3 means notify neighbours and send the change to clients.
        h.getLevel()
            .setBlock(chestPos, AllBlocks.REDSTONE_GOLEM_CHEST.getDefaultState()
                .setValue(RedstoneGolemChestBlock.ACTIVE, true), 3);
        UUID stockerId = UUID.randomUUID();
        // Links the stocker's UUID only if a redstone golem chest block entity is really there.
        if (h.getLevel()
            .getBlockEntity(chestPos) instanceof RedstoneGolemChestBlockEntity rc)
            rc.linkGolem(stockerId);
        // Registers the stocker's id, name, dimension and chest position, so resolve can find it
        // without the chunk being entity-ticking.
        mod.workling.content.equipment.deliveryGolem.DeliveryDirectory.get(level.getServer())
            .registerStocker(stockerId, stocker, net.minecraft.world.level.Level.OVERWORLD, chestPos);
        // The precondition this test depends on: the far chest must not be entity-ticking.
        check(h, !h.getLevel()
            .isPositionEntityTicking(chestPos), "far chest is entity-ticking");

        // Resolves the address from the home chest's absolute position; destination().point() is
        // the target the trip and the leg use.
        DeliveryDirectory.Resolution res = DeliveryDirectory.resolve(h.getLevel(), h.absolutePos(home), address);
        check(h, res.available(), "far stocker not resolved: " + res);
        g.startTrip(box(address), address, res.destination().point());
        UUID id = g.getUUID();

        // Far enough that it is simulated, not walked.
        DeliveryTransits.departFrom(g, g.position(), res.destination().point(), false);
        DeliveryTransits transits = DeliveryTransits.get(level.getServer());
        Long arrival = transits.arrivalOf(id);
        check(h, arrival != null, "no virtual leg");

        // Advances this leg to its arrival tick in a single call, without waiting through the
        // travel ticks.
        transits.process(level.getServer(), arrival, id); // step up to the chest
        // Load the chunk only to look inside the chest.
        h.getLevel()
            .getChunk(chestPos.getX() >> 4, chestPos.getZ() >> 4);
        // Counts package slots in the far chest after loading its chunk; -1 means no redstone
        // golem chest block entity was found there.
        int in = h.getLevel()
            .getBlockEntity(chestPos) instanceof RedstoneGolemChestBlockEntity rc
                ? (int) java.util.stream.IntStream.range(0, rc.getContainer()
                    .getContainerSize())
                    .filter(i -> PackageItem.isPackage(rc.getContainer()
                        .getItem(i)))
                    .count()
                : -1;
        check(h, in == 1, "package not in the unloaded chest: " + in);
        // After delivery the golem must already have a return leg in transit.
        check(h, transits.inTransit(id), "not on its way back");

        Long back = transits.arrivalOf(id);
        // Runs the return leg to its arrival; succeedWhen then polls until the golem is a live
        // entity again with no trip, no package and result "delivered".
        transits.process(level.getServer(), back, id);
        h.succeedWhen(() -> {
            Entity e = h.getLevel()
                .getEntity(id);
            check(h, e instanceof DeliveryGolem gg && gg.getTrip() == null && gg.carriedPackage() == null
                && "delivered".equals(gg.lastResult()), "golem not back home empty");
        });
    }

    /** An offline player with no stocker: the package is left on the ground where the
     * player was last seen, marked delivered, and the golem goes home without it. */
    @GameTest(template = "empty_platform", timeoutTicks = 400)
    public static void offlinePlayerGetsThePackageWhereLastSeen(WorklingGameTestHelper h) {
        ServerLevel level = h.getLevel();
        BlockPos home = new BlockPos(1, 1, 1);
        DeliveryGolem g = golem(h, home);
        String name = unique(h, "Off");
        Vec3 seen = h.absoluteVec(new Vec3(6.5, 2, 6.5));
        // A random UUID stands for a player who is never online; the last seen point is 5 blocks
        // from the chest on each horizontal axis, close enough to walk.
        DeliveryDirectory.noteLastSeen(level.getServer(), UUID.randomUUID(), name, level
            .dimension(), seen);

        // The package goes into chest slot 0 and no trip is started here; the golem has to take it
        // up by itself.
        chestOf(h, home).getContainer()
            .setItem(0, box(name));
        h.succeedWhen(() -> {
            List<ItemStack> drops = new ArrayList<>();
            // Inflating the point by 4 gives an 8-block cube centred on the last seen position.
            AABB around = new AABB(seen, seen).inflate(4);
            // The package may lie there as a dropped item or as a PackageEntity; both kinds are
            // collected, and exactly one must be found.
            level.getEntitiesOfClass(ItemEntity.class, around, e -> PackageItem.isPackage(e.getItem()))
                .forEach(e -> drops.add(e.getItem()));
            level.getEntitiesOfClass(PackageEntity.class, around)
                .forEach(e -> drops.add(e.getBox()));
            check(h, drops.size() == 1, "package not on the ground where the player was: " + drops.size() + " (trip "
                + g.getTrip() + ", last " + g.lastResult() + ")");
            // Delivery is judged by the dropped package's address.
            check(h, DeliveryPackages.isDelivered(PackageItem.getAddress(drops.get(0))),
                "package on the ground not marked delivered");
            check(h, g.getTrip() == null && "left_offline".equals(g.lastResult()),
                "golem not back home (" + g.lastResult() + ")");
            // Also requires that no copy of the package remains in the home chest.
            check(h, packagesAt(h, home, name) == 0, "package back in the chest");
        });
    }

    /** An offline player far away: the golem travels as a virtual leg, leaves the
     * package where the player was last seen, and comes home empty. */
    @GameTest(template = "empty_platform", timeoutTicks = 200)
    public static void offlinePlayerFarAwayVirtualLeg(WorklingGameTestHelper h) {
        ServerLevel level = h.getLevel();
        BlockPos home = new BlockPos(1, 1, 1);
        DeliveryGolem g = golem(h, home);
        String name = unique(h, "OffLonge");
        Vec3 seen = far(h, 2500);
        mod.workling.content.equipment.deliveryGolem.DeliveryDirectory
            .noteLastSeen(level.getServer(), UUID.randomUUID(), name, level.dimension(), seen);
        DeliveryDirectory.Resolution res = DeliveryDirectory.resolve(h.getLevel(), h.absolutePos(home), name);
        // Requires the offline player to resolve to exactly the noted last seen point.
        check(h, res.available() && res.destination()
            .point()
            .equals(seen), "offline player not resolved to last seen: " + res);

        g.startTrip(box(name), name, seen);
        UUID id = g.getUUID();
        DeliveryTransits.departFrom(g, g.position(), seen, false);
        DeliveryTransits transits = DeliveryTransits.get(level.getServer());

        // The first process call runs the outbound leg, where the package is left; the second runs
        // the return leg.
        transits.process(level.getServer(), transits.arrivalOf(id), id); // step to the player
        check(h, transits.inTransit(id), "not on its way back after leaving the package");

        transits.process(level.getServer(), transits.arrivalOf(id), id);
        h.succeedWhen(() -> {
            Entity e = h.getLevel()
                .getEntity(id);
            check(h, e instanceof DeliveryGolem gg && gg.getTrip() == null && gg.carriedPackage() == null && "left_offline"
                .equals(gg.lastResult()), "golem not back home empty");
            // The home chest must not hold the package again after the return.
            check(h, packagesAt(h, home, name) == 0, "package came back");
        });
    }

    /** A player who comes back online near the test takes the package from the
     * virtual golem before it comes home. */
    @GameTest(template = "empty_platform", timeoutTicks = 400)
    public static void playerBackOnlineIsFollowed(WorklingGameTestHelper h) {
        ServerLevel level = h.getLevel();
        BlockPos home = new BlockPos(1, 1, 1);
        DeliveryGolem g = golem(h, home);
        // A mock survival player whose profile name becomes the address.
        ServerPlayer player = (ServerPlayer) h.makeMockServerPlayer(GameType.SURVIVAL);
        String name = player.getGameProfile()
            .name();
        Vec3 seen = far(h, 2500);
        DeliveryDirectory.noteLastSeen(level.getServer(), player.getUUID(), name, level.dimension(), seen);

        g.startTrip(box(name), name, seen);
        UUID id = g.getUUID();
        // Same departure as the other virtual-leg tests, except the last argument is true.
        DeliveryTransits.departFrom(g, g.position(), seen, true);
        DeliveryTransits transits = DeliveryTransits.get(level.getServer());

        // The player is back online, right by the test.
        Vec3 at = h.absoluteVec(new Vec3(5.5, 1, 5.5));
        player.snapTo(at.x, at.y, at.z, 0, 0);
        player.getInventory()
            .clearContent();
        // Registers the mock player in the directory's TEST_ONLINE collection; it is removed again
        // only after both checks below pass.
        DeliveryDirectory.TEST_ONLINE.add(player);

        // Runs the current leg and, if the golem is still in transit afterwards, the next one too.
        transits.process(level.getServer(), transits.arrivalOf(id), id);
        if (transits.inTransit(id)) {
            Long next = transits.arrivalOf(id);
            transits.process(level.getServer(), next, id);
        }
        h.succeedWhen(() -> {
            boolean got = player.getInventory()
                .getNonEquipmentItems()
                .stream()
                .anyMatch(s -> PackageItem.isPackage(s) && PackageItem.getAddress(s)
                    .equals(name));
            Entity e = h.getLevel()
                .getEntity(id);
            // A null golem here means it is still virtual, with no entity in the level.
            DeliveryGolem gg = e instanceof DeliveryGolem d ? d : null;
            check(h, got, "package not handed to the player back online (golem "
                + (gg == null ? "virtual" : gg.getTrip() + " " + gg.lastResult()) + ")");
            // Passes if the golem is still virtual, has no trip, or is on a trip already in the
            // RETURNING stage.
            check(h, gg == null || gg.getTrip() == null || gg.getTrip()
                .stage == DeliveryTrip.Stage.RETURNING, "still outbound");
            DeliveryDirectory.TEST_ONLINE.remove(player);
        });
    }

    /** No recipe outside the speeder dock may make a speeder part, and the dock
     * recipes have the expected patterns. */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void speederPartsOnlyInTheDock(WorklingGameTestHelper h) {
        List<String> problems = new ArrayList<>();
        // Scans every recipe the server has loaded; dock recipes are skipped, and any other that
        // makes a part is reported.
        for (RecipeHolder<?> holder : h.getLevel()
            .getServer()
            .getRecipeManager()
            .getRecipes()) {
            Recipe<?> recipe = holder.value();
            String path = holder.id()
                .identifier()
                .getPath();
            boolean dock = recipe instanceof SpeederDockRecipe;
            if (dock)
                continue;
            // && binds tighter than ||, so speederPart alone is enough. Otherwise a workling
            // recipe counts as a part if its path names a speeder, jumpspeeder or motorcycle,
            // unless the path ends in "/speeder_dock". For example, "crafting/jumpspeeder_chassis"
            // is flagged, while "crafting/speeder_dock" is not.
            boolean part = SpeederDockRecipe.speederPart(recipe) || holder.id()
                .identifier()
                .getNamespace()
                .equals("workling") && (path.contains("speeder_") || path.contains("jumpspeeder")
                    || path.contains("motorcycle")) && !path.endsWith("/speeder_dock");
            if (part)
                problems.add("a speeder part outside the dock: " + holder.id());
        }

        // The dock recipes have the expected patterns and type.
        Map<String, List<String>> expected = Map.of("speeder_dock/jumpspeeder_chassis",
            List.of("RRP  ", "TXMXT", "TTKTT"), "speeder_dock/motorcycle_chest", List.of(" LLL ", "TLBLT", " LLL "),
            "speeder_dock/copper_speeder_tank", List.of(" HBH ", "HCTCH", " HFH "),
            "speeder_dock/iron_speeder_side_covers", List.of(" HCH ", "CH HC"),
            "speeder_dock/brass_speeder_fenders", List.of("HH HH", "CC CC", " C C "),
            "speeder_dock/gold_speeder_seat", List.of(" L   ", "HSLL ", " HSS "));
        expected.forEach((id, rows) -> {
            List<String> found = null;
            // Reads the recipe JSON from the classpath under /data/workling/recipe/;
            // try-with-resources closes the stream.
            try (java.io.InputStream in = TestRelease028Beta12.class.getResourceAsStream(
                "/data/workling/recipe/" + id + ".json")) {
                // If the file is missing, found stays null, and the comparison below reports the
                // id with null.
                if (in != null) {
                    JsonObject json = JsonParser
                        .parseReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8))
                        .getAsJsonObject();
                    found = new ArrayList<>();
                    for (JsonElement row : json.getAsJsonArray("pattern"))
                        found.add(row.getAsString());
                    // Besides the pattern, the recipe type must be workling:speeder_dock.
                    if (!json.get("type")
                        .getAsString()
                        .equals("workling:speeder_dock"))
                        problems.add(id + " is " + json.get("type"));
                }
            } catch (Exception e) {
                // A parse failure or missing field is recorded as a problem instead of stopping
                // the loop.
                problems.add(id + ": " + e);
            }
            if (!rows.equals(found))
                problems.add(id + ": " + found);
        });
        // All problems are joined with "; " into one failure message, so a single run reports
        // every mismatch.
        check(h, problems.isEmpty(), String.join("; ", problems));
        h.succeed();
    }
}
