/*
 * Regression game tests that each gather problem strings into a list and pass them to finish,
 * which fails the test with a count and up to 15 messages, or succeeds when the list is empty.
 * Some tests only read bundled JSON resources (lang files, recipes, item models) through a shared
 * loader that yields null on any failure. Others place blocks through the helper and call game
 * logic directly: stock link network membership, stock ticker address memory, backpack upgrade
 * merging, the armour damage curve and the speeder climb factor. Block positions given to the
 * helper are relative to the test, while positions passed to game logic are converted with
 * absolutePos first.
 */
package mod.workling.infrastructure.gametest.tests;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mod.workling.AllBlockEntityTypes;
import mod.workling.AllBlocks;
import mod.workling.AllItems;
import mod.workling.Workling;
import mod.workling.content.equipment.backpack.BackpackUpgradeRecipe;
import mod.workling.content.equipment.jumpspeeder.Jumpspeeder;
import mod.workling.content.equipment.tool.ArmorAttributeCap;
import mod.workling.content.logistics.packagerLink.LogisticallyLinkedBehaviour;
import mod.workling.content.logistics.packagerLink.PackagerLinkBlockEntity;
import mod.workling.content.logistics.stockTicker.PackageOrderWithCrafts;
import mod.workling.content.logistics.stockTicker.StockKeeperLinks;
import mod.workling.content.logistics.stockTicker.StockTickerBlockEntity;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.Blocks;

@GameTestGroup(path = "regressions")
public class TestRelease028Beta13 {

    /**
     * The reported count covers every problem, but only the first 15 are joined into the message,
     * so 20 problems report "20 problems:" followed by 15 entries.
     */
    private static void finish(WorklingGameTestHelper helper, List<String> problems) {
        if (!problems.isEmpty())
            helper.fail(problems.size() + " problems: " + String.join("; ", problems.subList(0, Math.min(15, problems.size()))));
        else
            helper.succeed();
    }

    /**
     * Index-aligned with SHEETS: entry i here is paired with entry i there when checking a dock
     * recipe's sheet key.
     */
    private static final String[] MATERIALS = {"andesite_alloy", "andesium", "zinc", "netherite", "prismatic", "shadow_steel", "radiance"};
    private static final String[] SHEETS = {"andesite_alloy_sheet", "andesium_sheet", "zinc_sheet", "netherite_sheet", "prismatic_sheet", "shadow_steel_sheet", "radiance_sheet"};

    /**
     * Same loader as elsewhere: null for a missing resource, a read error or JSON that is not an
     * object.
     */
    private static JsonObject json(String path) {
        try (InputStream in = TestRelease028Beta13.class.getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    // Every material has a rod, netherite has a sheet, and each material has
    // the four speeder dock recipes built from its rods and sheets.
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void rodsSheetsAndDockRecipes(WorklingGameTestHelper helper) {
        // Both lang files are loaded once and reused for every id; a missing file makes every id
        // report "no name".
        List<String> problems = new ArrayList<>();
        JsonObject pt = json("/assets/workling/lang/pt_br.json");
        JsonObject en = json("/assets/workling/lang/en_us.json");

        // Seven rods plus the netherite sheet give eight ids, each checked for a registered item,
        // names in both lang files, a texture and a recipe.
        List<String> items = new ArrayList<>();
        for (String m : MATERIALS) {
            items.add(m + "_rod");
        }
        items.add("netherite_sheet");
        for (String id : items) {
            if (!BuiltInRegistries.ITEM.containsKey(Workling.asResource(id)))
                problems.add("no item " + id);
            if (pt == null || !pt.has("item.workling." + id) || en == null || !en.has("item.workling." + id))
                problems.add("no name " + id);
            if (TestRelease028Beta13.class.getResource("/assets/workling/textures/item/" + id + ".png") == null)
                problems.add("no texture " + id);
            // The folder follows the suffix: "netherite_sheet" maps to
            // pressing/netherite_sheet.json, while "zinc_rod" maps to rolling/zinc_rod.json.
            String recipe = id.endsWith("_sheet")
                ? "/data/workling/recipe/pressing/" + id + ".json"
                : "/data/workling/recipe/rolling/" + id + ".json";
            if (json(recipe) == null)
                problems.add("no recipe " + recipe);
        }
        // Only runs when the pt_br file loaded; three sample entries are compared against exact
        // expected strings.
        if (pt != null && (!"Haste de Liga de Andesito".equals(pt.get("item.workling.andesite_alloy_rod").getAsString())
            || !"Haste de Radiância".equals(pt.get("item.workling.radiance_rod").getAsString())
            || !"Chapa de Netherita".equals(pt.get("item.workling.netherite_sheet").getAsString())))
            problems.add("pt_br names");

        // expected dock pattern per part, in the order of parts
        String[][] patterns = {
            {" HBH ", "HCTCH", " HFH "},
            {" HCH ", "CH HC"},
            {"HH HH", "CC CC", " C C "},
            {" L   ", "HSLL ", " HSS "}
        };
        // Order must match the rows of patterns, since patterns[p] is the expected shape for
        // parts[p].
        String[] parts = {"tank", "side_covers", "fenders", "seat"};
        // Seven materials times four parts gives 28 dock recipes, each checked by file name built
        // as material + "_speeder_" + part.
        for (int i = 0; i < MATERIALS.length; i++) {
            for (int p = 0; p < parts.length; p++) {
                String id = MATERIALS[i] + "_speeder_" + parts[p];
                JsonObject r = json("/data/workling/recipe/speeder_dock/" + id + ".json");
                if (r == null) {
                    problems.add("no " + id);
                    continue;
                }
                List<String> rows = new ArrayList<>();
                // Comparing against List.of keeps row order and every space significant, so a
                // shifted or trimmed row counts as a problem.
                r.getAsJsonArray("pattern").forEach(e -> rows.add(e.getAsString()));
                if (!rows.equals(List.of(patterns[p])))
                    problems.add(id + " pattern " + rows);
                JsonObject key = r.getAsJsonObject("key");
                // Every expected pattern contains H, so the rod tag is always read; it must be the
                // c:rods tag for the same material.
                if (!key.get("H").getAsString().equals("#c:rods/" + MATERIALS[i]))
                    problems.add(id + " rod " + key.get("H"));
                // The sheet check is skipped when there is no C key, which is the case for the
                // seat pattern.
                if (key.has("C") && !key.get("C").getAsString().equals("workling:" + SHEETS[i]))
                    problems.add(id + " sheet " + key.get("C"));
            }
        }
        finish(helper, problems);
    }

    // Backpack upgrade recipes carry the old contents over, and whatever does
    // not fit is returned as overflow.
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void backpackUpgradeKeepsItems(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();

        for (String id : List.of("andesium_backpack", "pocketed_cardboard_backpack", "reinforced_leather_backpack")) {
            // Each of the three recipe files must exist and declare the backpack upgrade type; a
            // null file is reported the same way as a wrong type.
            JsonObject r = json("/data/workling/recipe/crafting/equipment/" + id + ".json");
            if (r == null || !"workling:backpack_upgrade".equals(r.get("type").getAsString()))
                problems.add(id + " type");
        }
        boolean registered = false;
        // Scans every loaded recipe; one BackpackUpgradeRecipe instance anywhere is enough to set
        // the flag.
        for (RecipeHolder<?> holder : helper.getLevel().getServer().getRecipeManager().getRecipes())
            registered |= holder.value() instanceof BackpackUpgradeRecipe;
        if (!registered)
            problems.add("no backpack upgrade recipe loaded");

        // Slot count used for every backpack built below, and the number of stacks the andesium
        // result is expected to keep.
        int size = 24;

        // leather -> reinforced keeps contents in the same slots
        NonNullList<ItemStack> leather = NonNullList.withSize(size, ItemStack.EMPTY);
        leather.set(0, new ItemStack(Items.DIAMOND, 5));
        leather.set(7, new ItemStack(Items.BREAD, 3));
        ItemStack pack = AllItems.LEATHER_BACKPACK.asStack();
        pack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(leather));
        // A 1x1 grid holding only the leather pack; the merge must return no overflow and leave
        // slots 0 and 7 where they were.
        BackpackUpgradeRecipe.Merge merge = BackpackUpgradeRecipe.merge(
            CraftingInput.of(1, 1, List.of(pack)),
            AllItems.REINFORCED_LEATHER_BACKPACK.asStack());
        if (merge == null || !merge.overflow().isEmpty()
            || merge.contents().get(0).getCount() != 5 || !merge.contents().get(7).is(Items.BREAD))
            problems.add("leather -> reinforced: " + (merge == null ? null : merge.contents()));

        // two full andesite backpacks into one andesium: 24 stacks are kept,
        // the other 24 must come back as overflow
        Item[] kinds = {Items.STONE, Items.DIRT};
        List<ItemStack> inputs = new ArrayList<>();
        for (Item kind : kinds) {
            // Fills all 24 slots with full stacks of 64, so each andesite pack contributes 24
            // stacks that must all go somewhere.
            NonNullList<ItemStack> full = NonNullList.withSize(size, ItemStack.EMPTY);
            for (int k = 0; k < size; k++) {
                full.set(k, new ItemStack(kind, 64));
            }
            ItemStack andesite = AllItems.ANDESITE_BACKPACK.asStack();
            andesite.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(full));
            inputs.add(andesite);
        }
        // A 1-wide, 2-tall grid of the two full packs: 48 stacks in total against the result's
        // capacity.
        merge = BackpackUpgradeRecipe.merge(
            CraftingInput.of(1, 2, inputs), AllItems.ANDESIUM_BACKPACK.asStack());
        // Kept counts non-empty result slots; a null merge yields 0 for both counts, which fails
        // the check.
        int kept = merge == null ? 0 : (int) merge.contents().stream().filter(s -> !s.isEmpty()).count();
        int over = merge == null ? 0 : merge.overflow().size();
        // 2 * 24 - 24 = 24 stacks must come back as overflow alongside the 24 kept.
        if (kept != size || over != 2 * size - size)
            problems.add("andesite x2 -> andesium kept " + kept + " overflow " + over);

        finish(helper, problems);
    }

    // A removed stock link must leave its logistics network and stop being valid.
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void stockLinkLeavesTheNetwork(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        BlockPos pos = new BlockPos(2, 1, 2);
        helper.setBlock(pos, AllBlocks.STOCK_LINK.getDefaultState());
        // The stock link block is expected to carry a packager link block entity; the cast fails
        // the test with an exception otherwise.
        PackagerLinkBlockEntity be = (PackagerLinkBlockEntity) helper.getBlockEntity(AllBlockEntityTypes.PACKAGER_LINK.get(), pos);
        LogisticallyLinkedBehaviour link = be.behaviour;
        // Marks the link alive before the first lookup, so the presence check is made against a
        // link the network has registered.
        LogisticallyLinkedBehaviour.keepAlive(link);
        if (!LogisticallyLinkedBehaviour.getAllPresent(link.freqId, false).contains(link))
            problems.add("link not in its network");

        // Replacing the block with air removes its block entity; both checks below then query with
        // the frequency id still held by the old behaviour.
        helper.setBlock(pos, Blocks.AIR.defaultBlockState());
        if (LogisticallyLinkedBehaviour.getAllPresent(link.freqId, false).contains(link))
            problems.add("link still in the network after taken out");
        if (LogisticallyLinkedBehaviour.isValidLink(link))
            problems.add("a removed link still valid");
        finish(helper, problems);
    }

    // The address remembered for a linked seat is forgotten once the seat is
    // removed, and a newly linked seat starts without one.
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void keeperAddressForgotten(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();
        BlockPos ticker = new BlockPos(2, 1, 2);
        BlockPos seat = new BlockPos(4, 1, 2);
        helper.setBlock(ticker, AllBlocks.STOCK_TICKER.getDefaultState());
        helper.setBlock(seat, AllBlocks.SEATS.get(DyeColor.RED).getDefaultState());
        // Fetched before linking so the same block entity is queried throughout, including after
        // the seat is removed and placed again.
        StockTickerBlockEntity stbe = (StockTickerBlockEntity) helper
            .getBlockEntity(AllBlockEntityTypes.STOCK_TICKER.get(), ticker);
        BlockPos seatAbs = helper.absolutePos(seat);
        // The link call takes absolute positions and returns a translation key; anything other
        // than the done key is reported verbatim.
        String result = StockKeeperLinks.link(level, helper.absolutePos(ticker), seatAbs);
        if (!result.equals("stock_keeper.link_done"))
            problems.add("link: " + result);

        // An empty order sent from the seat with address "Oficina"; this request is what gets the
        // address stored against the seat's position.
        stbe.requestFrom(seatAbs, LogisticallyLinkedBehaviour.RequestType.PLAYER,
            PackageOrderWithCrafts.empty(), "Oficina");
        if (!"Oficina".equals(stbe.addressFor(seatAbs)))
            problems.add("address not remembered: " + stbe.addressFor(seatAbs));

        // removing the seat clears the address on the next lazy tick
        helper.setBlock(seat, Blocks.AIR.defaultBlockState());
        // Calls the lazy tick directly instead of waiting for it, so the clearing happens within
        // this test's tick budget.
        stbe.lazyTick();
        if (!stbe.addressFor(seatAbs).isEmpty())
            problems.add("still remembered after the seat was taken out: " + stbe.addressFor(seatAbs));

        // and after being linked again it opens empty
        helper.setBlock(seat, AllBlocks.SEATS.get(DyeColor.RED).getDefaultState());
        // The result of relinking is not checked; only that the address for the seat starts empty
        // again.
        StockKeeperLinks.link(level, helper.absolutePos(ticker), seatAbs);
        if (!stbe.addressFor(seatAbs).isEmpty())
            problems.add("a new seat opens with " + stbe.addressFor(seatAbs));
        finish(helper, problems);
    }

    // Both lang files must name the key category "Workling".
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void keyCategoryTranslated(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        JsonObject pt = json("/assets/workling/lang/pt_br.json");
        JsonObject en = json("/assets/workling/lang/en_us.json");
        // A missing lang file adds one problem, the same as a missing or wrong key, so both files
        // failing gives two.
        for (JsonObject lang : new JsonObject[]{pt, en}) {
            if (lang == null || !lang.has("key.category.workling.main")
                || !"Workling".equals(lang.get("key.category.workling.main").getAsString()))
                problems.add("key.category.workling.main");
        }
        finish(helper, problems);
    }

    // Armour keeps reducing damage past 20 points, up to 40.
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void armourUpTo40(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        // Created only as a target for the damage formula; the two zeros passed below are the
        // second armour-related argument after the armour value.
        Zombie victim = EntityTypes.ZOMBIE.create(helper.getLevel(), EntitySpawnReason.COMMAND);
        DamageSource source = helper.getLevel().damageSources().generic();

        float at20 = CombatRules.getDamageAfterAbsorb(victim, 10f, source, 20f, 0f);
        float at30 = CombatRules.getDamageAfterAbsorb(victim, 10f, source, 30f, 0f);
        float at40 = CombatRules.getDamageAfterAbsorb(victim, 10f, source, 40f, 0f);
        // With 10 incoming damage, 20% off gives 10 * 0.8 = 8, which is what at10 is compared
        // against with a 0.001 tolerance.
        float at10 = CombatRules.getDamageAfterAbsorb(victim, 10f, source, 10f, 0f);
        // 10 points without toughness take 20% off
        if (Math.abs(at10 - 8f) > 0.001)
            problems.add("10 armour " + at10);
        // 30 and 40 points must keep lowering the damage
        if (!(at40 < at30) || !(at30 < at20))
            problems.add("not lower past 20: " + at20 + " / " + at30 + " / " + at40);
        // reduction: 80% at 20, 85% at 30, 90% at 40
        if (Math.abs(ArmorAttributeCap.reduction(40f) - 0.90f) > 0.0001
            || Math.abs(ArmorAttributeCap.reduction(20f) - 0.80f) > 0.0001
            || Math.abs(ArmorAttributeCap.reduction(30f) - 0.85f) > 0.0001)
            problems.add("reduction curve");
        // Creation may return null, so discard is only called on a created zombie.
        if (victim != null) {
            victim.discard();
        }
        finish(helper, problems);
    }

    // The climb factor follows the fraction of top speed reached.
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void speederClimbFollowsSpeed(WorklingGameTestHelper helper) {
        // The expected values lie on 1 + speed / top speed for forward speed, e.g. 0.5 of 1.0
        // gives 1.5, and stay at 1.0 for zero or negative speed.
        List<String> problems = new ArrayList<>();

        // stopped or reversing climbs like a plain jump
        if (Jumpspeeder.climbFactor(0.0, 1.0) != 1.0 || Jumpspeeder.climbFactor(-0.5, 1.0) != 1.0)
            problems.add("stopped / reversing");
        // top speed doubles the climb, half speed adds half
        if (Math.abs(Jumpspeeder.climbFactor(1.0, 1.0) - 2.0) > 1e-9
            || Math.abs(Jumpspeeder.climbFactor(0.5, 1.0) - 1.5) > 1e-9)
            problems.add("top / half speed");
        finish(helper, problems);
    }

    // The Xaero delivery map class is no longer shipped.
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void xaeroDrawingRemoved(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        // Looks up the compiled class file as a classpath resource, so presence is checked without
        // loading the class.
        if (TestRelease028Beta13.class
            .getResource("/mod/workling/content/equipment/deliveryGolem/map/XaeroDeliveryMap.class") != null)
            problems.add("XaeroDeliveryMap still shipped");
        // the Journey map integration must still be there
        if (TestRelease028Beta13.class
            .getResource("/mod/workling/content/equipment/deliveryGolem/map/JourneyDeliveryMap.class") == null)
            problems.add("JourneyDeliveryMap missing");
        finish(helper, problems);
    }
}
