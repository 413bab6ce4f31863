/*
 * Game tests for a twelve-cell forge multiblock and for the prismatic tool and armour data. Most
 * tests call build to place one or two forges at fixed relative positions and seed the master
 * block entity's inventory, tank or fluid capabilities. They then check the outcome, often inside
 * a runAfterDelay callback, adding a message to a problem list for each failed check. Every test
 * ends by passing that list to finish, which fails with all the messages or succeeds. The only
 * state the tests share is the constant FACING, so each face and cell used below assumes a
 * north-facing forge.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mod.workling.AllBlocks;
import mod.workling.AllItems;
import mod.workling.Workling;
import mod.workling.content.equipment.tool.AllArmorMaterials;
import mod.workling.content.equipment.tool.AllToolMaterials;
import mod.workling.content.kinetics.fan.EncasedFanBlock;
import mod.workling.content.kinetics.fan.EncasedFanBlockEntity;
import mod.workling.content.kinetics.motor.CreativeMotorBlock;
import mod.workling.content.kinetics.motor.CreativeMotorBlockEntity;
import mod.workling.content.processing.advancedForge.AdvancedForgeAutomation;
import mod.workling.content.processing.advancedForge.AdvancedForgeBlock;
import mod.workling.content.processing.advancedForge.AdvancedForgeBlockEntity;
import mod.workling.content.processing.advancedForge.AdvancedForgePartBlock;
import mod.workling.content.processing.advancedForge.AdvancedForgeRecipes;
import mod.workling.content.processing.advancedForge.AdvancedForgeStructure;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

@GameTestGroup(path = "regressions")
public class TestRelease0223Forge {
    /**
     * Every forge here faces north, so the tests treat NORTH as the front face and SOUTH as the
     * space behind the back cells; changing this breaks the fixed cell and face choices below.
     */
    private static final Direction FACING = Direction.NORTH;

    /**
     * Lets a test record every failing check and report them all in one message; an empty list
     * means success.
     */
    private static void finish(WorklingGameTestHelper helper, List<String> problems) {
        if (!problems.isEmpty()) {
            helper.fail(String.join("; ", problems));
        } else {
            helper.succeed();
        }
    }

    /**
     * Places a forge at the default spot and returns its master position.
     */
    private static BlockPos build(WorklingGameTestHelper helper) {
        // Overload for tests that need only one forge, always placed at relative (2,1,2).
        return build(helper,new BlockPos(2,1,2));
    }

    /**
     * Places the whole structure at a position relative to the test area and returns the absolute
     * position of the master block, which holds the AdvancedForgeBlockEntity that the tests cast
     * and inspect.
     */
    private static BlockPos build(WorklingGameTestHelper helper, BlockPos rel) {
        ServerLevel level = helper.getLevel();

        // Converts from test-relative to world coordinates once, so cellPos works in world space
        // for every cell.
        BlockPos origin = helper.absolutePos(rel);
        // Twelve cells; cell 4 is the master, all others are parts.
        for (int cell = 0; cell < 12; cell++) {
            if (cell == 4)
                continue;
            // Each part is told its facing and its own cell index, and flag 3 makes the change
            // notify neighbours and clients as a normal placement would.
            level.setBlock(AdvancedForgeStructure.cellPos(origin,FACING,cell),
                AllBlocks.ADVANCED_FORGE_PART.getDefaultState()
                    .setValue(AdvancedForgePartBlock.FACING,FACING)
                    .setValue(AdvancedForgePartBlock.CELL,cell),
                3);
        }
        // The master sits at the cell-4 position of the same origin and facing, which is why the
        // tests can later call originFromCell(master, FACING, 4) to get the origin back.
        BlockPos master = AdvancedForgeStructure.cellPos(origin,FACING,4);
        level.setBlock(master,
            AllBlocks.ADVANCED_FORGE.getDefaultState()
                .setValue(AdvancedForgeBlock.FACING,FACING),
            3);
        // Callers get the absolute master position and pass it straight to level.getBlockEntity.
        return master;
    }

    /**
     * The forge runs furnace recipes on lava from a bucket in its fuel slot.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 600)
    public static void advancedForgeSmeltsFurnaceRecipesOnLava(WorklingGameTestHelper helper) {
        // Uses the default single-forge position.
        BlockPos masterPos = build(helper);
        // The cast assumes the master's block entity is the forge type; a null result fails the
        // test before any slot is touched.
        AdvancedForgeBlockEntity forge = (AdvancedForgeBlockEntity) helper.getLevel().getBlockEntity(masterPos);
        if (forge == null) {
            helper.fail("no forge block entity");
            return;
        }

        // Slot 0 receives the lava bucket; the later check expects an empty bucket left there and
        // the lava moved into the tank.
        forge.inventory.setStack(0, new ItemStack(Items.LAVA_BUCKET));
        // inputSlot takes a chamber index and a slot within it: two raw iron go to chamber 0 slot
        // 0 and two sand to chamber 1 slot 2, so two chambers smelt at once.
        forge.inventory.setStack(AdvancedForgeBlockEntity.inputSlot(0, 0), new ItemStack(Items.RAW_IRON, 2));
        forge.inventory.setStack(AdvancedForgeBlockEntity.inputSlot(1, 2), new ItemStack(Items.SAND, 2));

        // Checks after 500 ticks, leaving room inside the 600-tick timeout for all four items to
        // finish.
        helper.runAfterDelay(500, () -> {
            List<String> problems = new ArrayList<>();
            ItemStack iron = forge.inventory.getStack(AdvancedForgeBlockEntity.outputSlot(0));
            ItemStack glass = forge.inventory.getStack(AdvancedForgeBlockEntity.outputSlot(1));
            if (!iron.is(Items.IRON_INGOT) || iron.getCount() != 2)
                problems.add("forge I -> " + iron);
            if (!glass.is(Items.GLASS) || glass.getCount() != 2)
                problems.add("forge II -> " + glass);

            // The bucket must have been emptied into the tank, not left full or consumed.
            if (!forge.inventory.getStack(0).is(Items.BUCKET))
                problems.add("bucket slot -> " + forge.inventory.getStack(0));

            // One bucket in, four items smelted.
            int lava = forge.tank.getFluidAmount();
            // Worked numbers: one bucket gives 1000 mB, and 1000 - 960 = 40 mB for four smelted
            // items, so this expects 10 mB of lava per item.
            if (lava != 960)
                problems.add("lava left " + lava);

            // LIT is read from the master's block state, not from the block entity, and must be
            // true while lava remains.
            if (!helper.getLevel().getBlockState(masterPos).getValue(AdvancedForgeBlock.LIT))
                problems.add("not lit with lava in the tank");
            finish(helper, problems);
        });
    }

    /**
     * Three different inputs with the same result all end up in one output stack.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 400)
    public static void advancedForgeBatchesSameResult(WorklingGameTestHelper helper) {
        // Fresh forge at the default position.
        BlockPos masterPos = build(helper);
        AdvancedForgeBlockEntity forge = (AdvancedForgeBlockEntity) helper.getLevel().getBlockEntity(masterPos);
        if (forge == null) {
            helper.fail("no forge block entity");
            return;
        }
        // One bucket of fuel, then three different iron sources fill all three slots of chamber 0.
        forge.inventory.setStack(0, new ItemStack(Items.LAVA_BUCKET));
        forge.inventory.setStack(AdvancedForgeBlockEntity.inputSlot(0, 0), new ItemStack(Items.IRON_ORE));
        forge.inventory.setStack(AdvancedForgeBlockEntity.inputSlot(0, 1), new ItemStack(Items.RAW_IRON));
        forge.inventory.setStack(AdvancedForgeBlockEntity.inputSlot(0, 2), new ItemStack(Items.DEEPSLATE_IRON_ORE));

        // After 300 ticks all three items must be done inside the 400-tick timeout.
        helper.runAfterDelay(300, () -> {
            List<String> problems = new ArrayList<>();
            ItemStack iron = forge.inventory.getStack(AdvancedForgeBlockEntity.outputSlot(0));
            // All three inputs give iron ingots, so the only passing state is a single stack of 3
            // in chamber 0's output slot.
            if (!iron.is(Items.IRON_INGOT) || iron.getCount() != 3)
                problems.add("forge I -> " + iron);
            for (int i = 0; i < 3; i++)
                if (!forge.inventory.getStack(AdvancedForgeBlockEntity.inputSlot(0, i)).isEmpty())
                    problems.add("slot " + i + " left " + forge.inventory.getStack(AdvancedForgeBlockEntity.inputSlot(0, i)));
            int lava = forge.tank.getFluidAmount();
            // Same rate as the lava test: 1000 - 970 = 30 mB for three items, 10 mB each.
            if (lava != 970)
                problems.add("lava left " + lava);
            finish(helper, problems);
        });
    }

    /**
     * All ten Prismatic gear recipes exist, the tool durability matches netherite and the armour defense values
     * are as expected.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void prismaticGearRecipesAndStats(WorklingGameTestHelper helper) {
        // Runs at once without delays, so the short 20-tick timeout is enough.
        List<String> problems = new ArrayList<>();
        RecipeManager recipes = helper.getLevel().getServer().getRecipeManager();

        for (String n : new String[] { "pickaxe", "axe", "shovel", "hoe", "sword", "spear", "helmet", "chestplate",
                    "leggings", "boots" }) {
            // Recipe ids follow the pattern crafting/tools/prismatic_<name> under the mod's
            // namespace; each missing one is reported by name.
            ResourceKey<Recipe<?>> key = ResourceKey.create(Registries.RECIPE, Workling.asResource("crafting/tools/prismatic_" + n));
            if (recipes.byKey(key)
                    .isEmpty())
                problems.add("no recipe for prismatic_" + n);
        }
        // Prismatic tool durability must equal the vanilla netherite material's value exactly.
        if (AllToolMaterials.PRISMATIC.durability() != ToolMaterial.NETHERITE.durability())
            problems.add("tool durability differs from netherite");
        Map<ArmorType, Integer> defense = AllArmorMaterials.PRISMATIC
            .defense();
        // Expected defense per armour piece is 6, 16, 12 and 6, and any mismatch reports the whole
        // map.
        if (defense.get(ArmorType.HELMET) != 6
            || defense.get(ArmorType.CHESTPLATE) != 16
            || defense.get(ArmorType.LEGGINGS) != 12
            || defense.get(ArmorType.BOOTS) != 6)
            problems.add("prismatic armor defense " + defense);

        finish(helper, problems);
    }

    /**
     * Without lava nothing is smelted, the forge stays unlit, and the status says why.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 300)
    public static void advancedForgeNeedsLava(WorklingGameTestHelper helper) {
        // The block entity is used without a null check here, unlike the first two tests.
        BlockPos masterPos = build(helper);
        AdvancedForgeBlockEntity forge = (AdvancedForgeBlockEntity) helper.getLevel().getBlockEntity(masterPos);

        // Chamber 2 gets an input while the tank stays empty.
        forge.inventory.setStack(AdvancedForgeBlockEntity.inputSlot(2, 0), new ItemStack(Items.RAW_GOLD, 1));

        // Waits 250 ticks inside a 300-tick timeout, long enough that a lava-powered forge would
        // have smelted the gold.
        helper.runAfterDelay(250, () -> {
            List<String> problems = new ArrayList<>();
            if (!forge.inventory.getStack(AdvancedForgeBlockEntity.outputSlot(2)).isEmpty())
                problems.add("smelted without lava");
            // getStatus takes a chamber index; this test requires status 2 for chamber 2, which
            // has input and no lava.
            if (forge.getStatus(2) != 2)
                problems.add("status " + forge.getStatus(2));
            if (helper.getLevel().getBlockState(masterPos).getValue(AdvancedForgeBlock.LIT))
                problems.add("lit without lava");
            finish(helper, problems);
        });
    }

    /**
     * Lava enters only through the top of the back cells 10 and 11 and from below the back cells 2 and 3; water,
     * side faces and the front are refused.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void advancedForgeLavaInlet(WorklingGameTestHelper helper) {
        // The whole test runs in one tick, and every check adds to the same list.
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();
        BlockPos masterPos = build(helper);
        // Recovers the structure origin from the master so cellPos can address any of the twelve
        // cells.
        BlockPos origin = AdvancedForgeStructure.originFromCell(masterPos,FACING,4);

        // Top: only the back cells 10 and 11.
        for (int cell : new int[] { 10, 11 }) {
            BlockPos inlet = AdvancedForgeStructure.cellPos(origin,FACING,cell);
            ResourceHandler<FluidResource> top = level.getCapability(Capabilities.Fluid.BLOCK,inlet,Direction.UP);
            if (top == null) {
                problems.add("no inlet on cell " + cell);
                continue;
            }
            // Each transaction is committed, so the accepted lava really reaches the forge's tank
            // and counts toward the total checked at the end.
            try (Transaction t = Transaction.openRoot()) {
                // Water is offered first in the same transaction and must be refused entirely, so
                // only lava changes the tank.
                if (top.insert(FluidResource.of(Fluids.WATER),1000,t) != 0)
                    problems.add("cell " + cell + " took water");
                if (top.insert(FluidResource.of(Fluids.LAVA),1000,t) != 1000)
                    problems.add("cell " + cell + " refused lava");
                t.commit();
            }
            // With FACING north, NORTH is the front face of these back cells, where no fluid
            // handler may be exposed.
            if (level.getCapability(Capabilities.Fluid.BLOCK,inlet,Direction.NORTH) != null)
                problems.add("cell " + cell + " takes fluid from the side");
        }

        // Bottom: only the back cells 2 and 3 take a pipe, the front bottom stays closed.
        for (int cell = 0; cell < 4; cell++) {
            ResourceHandler<FluidResource> bottom =
                level.getCapability(Capabilities.Fluid.BLOCK,AdvancedForgeStructure.cellPos(origin,FACING,cell),Direction.DOWN);
            // Cells 0 to 3 form the bottom row; only 2 and 3 must expose a handler from below, and
            // 0 and 1 must return null.
            boolean back = cell == 2 || cell == 3;
            if (!back) {
                if (bottom != null)
                    problems.add("front cell " + cell + " takes a pipe from below");
            } else if (bottom == null) {
                problems.add("no pipe from below on cell " + cell);
            } else {
                // 100 mB from each of the two bottom inlets, committed.
                try (Transaction t = Transaction.openRoot()) {
                    if (bottom.insert(FluidResource.of(Fluids.LAVA),100,t) != 100)
                        problems.add("cell " + cell + " refused lava from below");
                    t.commit();
                }
            }
        }

        // The top of the front cell takes nothing.
        BlockPos front = AdvancedForgeStructure.cellPos(origin,FACING,8);
        // Cell 8's top face must expose no handler at all.
        if (level.getCapability(Capabilities.Fluid.BLOCK,front,Direction.UP) != null)
            problems.add("front top cell takes fluid");

        // All of it into one tank.
        AdvancedForgeBlockEntity forge = (AdvancedForgeBlockEntity) level.getBlockEntity(masterPos);
        // Worked total: 2 top inlets x 1000 mB + 2 bottom inlets x 100 mB = 2200 mB, all in the
        // master's single tank.
        if (forge.tank.getFluidAmount() != 2200)
            problems.add("tank " + forge.tank.getFluidAmount());
        FluidStack tank = forge.tank.getFluid();
        if (!tank.is(Fluids.LAVA))
            problems.add("tank holds " + tank);

        finish(helper, problems);
    }

    /**
     * Destroying one cell takes the whole machine down and drops what was in it.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void advancedForgeBreaksWhole(WorklingGameTestHelper helper) {
        // Single forge; its origin is needed to list every cell after the break.
        ServerLevel level = helper.getLevel();
        BlockPos masterPos = build(helper);
        BlockPos origin = AdvancedForgeStructure.originFromCell(masterPos,FACING,4);
        AdvancedForgeBlockEntity forge = (AdvancedForgeBlockEntity) level.getBlockEntity(masterPos);
        // Five cobblestone in chamber 1 slot 1 are the contents that must drop when the machine
        // goes.
        forge.inventory.setStack(AdvancedForgeBlockEntity.inputSlot(1, 1), new ItemStack(Items.COBBLESTONE, 5));

        // Breaks only back cell 11 with drops on; the test expects all twelve cells to turn to
        // air, not just this one.
        level.destroyBlock(AdvancedForgeStructure.cellPos(origin,FACING,11),true);

        // Five ticks allow the break to spread and the item entities to spawn before checking.
        helper.runAfterDelay(5, () -> {
            List<String> problems = new ArrayList<>();
            for (BlockPos cell : AdvancedForgeStructure.allCells(origin,FACING))
                if (!level.getBlockState(cell).isAir())
                    problems.add(helper.relativePos(cell) + " -> " + level.getBlockState(cell));
            // Searches a box four blocks out from the origin, covering the twelve cells and nearby
            // drops.
            List<ItemEntity> items =
                level.getEntitiesOfClass(ItemEntity.class,new AABB(origin).inflate(4));
            // Passes if any dropped stack is the forge's block item, one item for the whole
            // machine.
            boolean forgeItem = items.stream()
                .anyMatch(e -> e.getItem().is(AllBlocks.ADVANCED_FORGE.asItem()));
            boolean cobble = items.stream()
                .anyMatch(e -> e.getItem().is(Items.COBBLESTONE));
            if (!forgeItem)
                problems.add("no forge item dropped");
            if (!cobble)
                problems.add("contents not dropped");
            finish(helper, problems);
        });
    }

    /**
     * Two Advanced Forges side by side share their lava: a pipe into one fills both, and pulling from it drains
     * the west one first.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 60)
    public static void advancedForgesSideBySideShareLava(WorklingGameTestHelper helper) {
        // The two forges are placed two blocks apart along x at the same y and z.
        BlockPos west = build(helper,new BlockPos(2,1,2));
        BlockPos east = build(helper,new BlockPos(4,1,2));

        // Waits 25 ticks before touching the inlet, and all checks run inside this callback.
        helper.runAfterDelay(25, () -> {
            List<String> problems = new ArrayList<>();
            ServerLevel level = helper.getLevel();

            // Top inlet on the west forge's back cell 10.
            BlockPos origin = AdvancedForgeStructure.originFromCell(west,FACING,4);
            ResourceHandler<FluidResource> inlet = level.getCapability(
                Capabilities.Fluid.BLOCK,AdvancedForgeStructure.cellPos(origin,FACING,10),Direction.UP);
            if (inlet == null) {
                problems.add("no inlet");
                finish(helper, problems);
                return;
            }
            try (Transaction t = Transaction.openRoot()) {
                // Pushes 101 mB into the west forge's top inlet, and all 101 must be accepted.
                int in = inlet.insert(FluidResource.of(Fluids.LAVA),101,t);
                if (in != 101)
                    problems.add("took " + in);
                t.commit();
            }
            // 101 mB: the odd millibucket stays with the west forge.
            int a = ((AdvancedForgeBlockEntity) level.getBlockEntity(west)).tank.getFluidAmount();
            int b = ((AdvancedForgeBlockEntity) level.getBlockEntity(east)).tank.getFluidAmount();
            // Worked split: 101 / 2 = 50 with 1 left over, so the west forge must hold 51 and the
            // east forge 50.
            if (a != 51 || b != 50)
                problems.add("west " + a + " east " + b);

            // Pulling empties the west forge first, then takes the rest from the east one.
            try (Transaction t = Transaction.openRoot()) {
                // Pulls 80 mB through the same west inlet, from handler index 0.
                int out = inlet.extract(0,FluidResource.of(Fluids.LAVA),80,t);
                if (out != 80)
                    problems.add("pulled " + out);
                t.commit();
            }
            a = ((AdvancedForgeBlockEntity) level.getBlockEntity(west)).tank.getFluidAmount();
            b = ((AdvancedForgeBlockEntity) level.getBlockEntity(east)).tank.getFluidAmount();
            // Worked drain: the west forge gives all 51, the remaining 80 - 51 = 29 come from the
            // east forge, leaving 50 - 29 = 21 there and 0 in the west.
            if (a != 0 || b != 21)
                problems.add("after pulling: west " + a + " east " + b);
            // The inlet then reports what is left in the east forge.
            if (inlet.getAmountAsLong(0) != 21L)
                problems.add("inlet shows " + inlet.getAmountAsLong(0) + " after the west one emptied");

            finish(helper, problems);
        });
    }

    /**
     * Two fans blowing into a pair of linked forges are both counted before the wind is divided, so each forge
     * gets 256 RPM.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 120)
    public static void groupedForgeCountsBothFansBeforeDividingWind(WorklingGameTestHelper helper) {
        // Same two-forge layout as the lava sharing test; the fans are attached to the west forge
        // only.
        BlockPos west = build(helper,new BlockPos(2,1,2));
        BlockPos east = build(helper,new BlockPos(4,1,2));
        ServerLevel level = helper.getLevel();
        BlockPos origin = AdvancedForgeStructure.originFromCell(west,FACING,4);

        // A fan with a creative motor behind each of the west forge's back cells 2 and 3.
        BlockPos[] fans = new BlockPos[2];
        for (int i = 0; i < 2; i++) {
            int cell = i == 0 ? 2 : 3;
            // Each fan goes one block south of back cell 2 or 3, facing north toward the forge,
            // with its creative motor one block further south, also facing north.
            fans[i] = AdvancedForgeStructure.cellPos(origin,FACING,cell).relative(Direction.SOUTH);
            level.setBlock(fans[i],
                AllBlocks.ENCASED_FAN.getDefaultState().setValue(EncasedFanBlock.FACING,Direction.NORTH),3);
            level.setBlock(fans[i].relative(Direction.SOUTH),
                AllBlocks.CREATIVE_MOTOR.getDefaultState().setValue(CreativeMotorBlock.FACING,Direction.NORTH),3);
        }

        // Turn each motor so that its fan blows north into the forge.
        helper.runAfterDelay(10, () -> {
            for (BlockPos fanPos : fans) {
                EncasedFanBlockEntity fan = (EncasedFanBlockEntity) level.getBlockEntity(fanPos);
                CreativeMotorBlockEntity motor = (CreativeMotorBlockEntity) level.getBlockEntity(fanPos.south());
                if (fan == null || motor == null) {
                    helper.fail("fan or motor missing");
                    return;
                }
                // The motor's sign is picked from the fan's current airflow: 256 if it already
                // blows north, otherwise -256, so that the fan ends up blowing north either way.
                motor.generatedSpeed.setValue(fan.getAirFlowDirection() == Direction.NORTH ? 256 : -256);
            }
        });
        // The final check runs 45 ticks after the motors were set, inside the 120-tick timeout.
        helper.runAfterDelay(55, () -> {
            List<String> problems = new ArrayList<>();
            for (BlockPos fanPos : fans) {
                EncasedFanBlockEntity fan = (EncasedFanBlockEntity) level.getBlockEntity(fanPos);
                // Each fan must blow north at 256 RPM in either rotation direction, since only the
                // absolute speed is compared.
                if (fan == null || fan.getAirFlowDirection() != Direction.NORTH || Math.abs(fan.getSpeed()) != 256f)
                    problems.add("fan not blowing into west forge at 256 RPM: " + fanPos);
            }
            AdvancedForgeBlockEntity a = (AdvancedForgeBlockEntity) level.getBlockEntity(west);
            AdvancedForgeBlockEntity b = (AdvancedForgeBlockEntity) level.getBlockEntity(east);
            // Worked numbers: two fans at 256 RPM give 512 in total, and divided over the two
            // linked forges each must report getWind() == 256, including the east forge, which has
            // no fan of its own.
            if (a == null || b == null || a.getWind() != 256 || b.getWind() != 256)
                problems.add(
                    "two fans / two forges should give 256 RPM each: " + (a == null ? "missing" : a.getWind()) + ", " + (b == null ? "missing" : b.getWind()));
            finish(helper, problems);
        });
    }

    /**
     * Raw radiance and raw shadow are smelted into their refined forms at Tier II.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void advancedForgeRawEndMaterialsNeedTierII(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        BlockPos master = build(helper);
        AdvancedForgeBlockEntity forge = (AdvancedForgeBlockEntity) helper.getLevel().getBlockEntity(master);
        // Each pair lists a raw input and the result it must give.
        for (List<Item> pair : List.of(
            List.of(AllItems.RAW_RADIANCE.get(), AllItems.REFINED_RADIANCE.get()),
            List.of(AllItems.RAW_SHADOW.get(), AllItems.SHADOW_STEEL.get()))) {
            forge.inventory.setStack(AdvancedForgeBlockEntity.inputSlot(0, 1), new ItemStack(pair.get(0)));
            // Recipe lookup is called directly for chamber 0 without ticking the forge, so no lava
            // or delay is needed.
            AdvancedForgeRecipes.Match match = AdvancedForgeRecipes.find(helper.getLevel(), forge.inventory, 0, ItemStack.EMPTY);
            // tier() is compared with 1 here for what the test's description calls Tier II, and
            // with 2 for Tier III in the next test.
            if (match == null || !match.result().is(pair.get(1)) || match.tier() != 1)
                problems.add(pair.get(0) +
                    " -> " +
                    (match == null ? "nothing" : match.result() + " tier " + match.tier()));
        }
        // Empties the shared input slot so the loop's last item does not stay in the forge.
        forge.inventory.setStack(AdvancedForgeBlockEntity.inputSlot(0, 1), ItemStack.EMPTY);
        finish(helper, problems);
    }

    /**
     * The prismatic alloy needs all three inputs in one chamber and is made at Tier III.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void advancedForgePrismaticAlloyNeedsTierIII(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        BlockPos master = build(helper);
        AdvancedForgeBlockEntity forge = (AdvancedForgeBlockEntity) helper.getLevel().getBlockEntity(master);
        // Two of the three alloy inputs go into chamber 1; the lookup must find nothing until the
        // third is added.
        forge.inventory.setStack(AdvancedForgeBlockEntity.inputSlot(1, 0), new ItemStack(Items.IRON_INGOT));
        forge.inventory.setStack(AdvancedForgeBlockEntity.inputSlot(1, 1), AllItems.REFINED_RADIANCE.asStack());

        ServerLevel level = helper.getLevel();

        // Two of three — no recipe.
        var none = AdvancedForgeRecipes.find(level, forge.inventory, 1, ItemStack.EMPTY);
        // Any match at this point means a recipe accepted a partial set of inputs.
        if (none != null)
            problems.add("two of three inputs made " + none.result());

        // The third input completes the set in slot 2 of the same chamber.
        forge.inventory.setStack(AdvancedForgeBlockEntity.inputSlot(1, 2), AllItems.SHADOW_STEEL.asStack());
        var match = AdvancedForgeRecipes.find(level, forge.inventory, 1, ItemStack.EMPTY);
        // The match must use exactly three slots and report tier 2.
        if (match == null || !match.result().is(AllItems.PRISMATIC_ALLOY.get()) || match.slots().length != 3 || match.tier() != 2)
            problems.add("prismatic -> " + (match == null ? "nothing" : match.result() + " tier " + match.tier()));
        finish(helper, problems);
    }

    /**
     * Two forges side by side link towards each other, the back corner takes lava from the west and the south but
     * not from the front, and no side pipe is shown where no pipe is attached.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 80)
    public static void advancedForgeReservoirLinkAndSidePipes(WorklingGameTestHelper helper) {
        // Two linked forges, as in the sharing tests; only the west one's back cell 10 receives
        // lava.
        BlockPos west = build(helper,new BlockPos(2,1,2));
        BlockPos east = build(helper,new BlockPos(4,1,2));
        ServerLevel level = helper.getLevel();
        BlockPos origin = AdvancedForgeStructure.originFromCell(west,FACING,4);
        // Back cell 10 of the west forge.
        BlockPos inlet = AdvancedForgeStructure.cellPos(origin,FACING,10);

        // The problem list is created outside both callbacks so checks from tick 25 and tick 35
        // end up in one report.
        List<String> problems = new ArrayList<>();
        helper.runAfterDelay(25, () -> {
            // Offers lava through the west and the south faces of cell 10, 1500 mB each; the
            // accepted amounts are not checked, only that a handler exists.
            for (Direction side : new Direction[] { Direction.WEST, Direction.SOUTH }) {
                var h = level.getCapability(Capabilities.Fluid.BLOCK,inlet,side);
                if (h == null) {
                    problems.add("west inlet takes no pipe from " + side);
                    continue;
                }
                try (Transaction t = Transaction.openRoot()) {
                    h.insert(FluidResource.of(Fluids.LAVA),1500,t);
                    t.commit();
                }
            }
            // The front face stays closed.
            if (level.getCapability(Capabilities.Fluid.BLOCK,inlet,Direction.NORTH) !=
                null)
                problems.add("west inlet takes a pipe from the front");
        });
        // Ten ticks after the inserts, the block state properties are read from both masters.
        helper.runAfterDelay(35, () -> {
            BlockState ws = level.getBlockState(west);
            BlockState es = level.getBlockState(east);
            // Each forge links only towards the other one.
            if (!ws.getValue(AdvancedForgeBlock.LINK_WEST) && ws.getValue(AdvancedForgeBlock.LINK_EAST)) {
                /* correct */ } else problems.add("west forge links " + ws);
            // The east forge must link west and must not link east.
            if (!es.getValue(AdvancedForgeBlock.LINK_WEST) || es.getValue(AdvancedForgeBlock.LINK_EAST))
                problems.add("east forge links " + es);
            int a = ((AdvancedForgeBlockEntity) level.getBlockEntity(west)).tank.getFluidAmount();
            // Requires exactly 1500 mB in the west tank and the reservoir level property at 4.
            if (a != 1500 || ws.getValue(AdvancedForgeBlock.LAVA_LEVEL) != 4)
                problems.add("tank " + a + " reservoir " + ws.getValue(AdvancedForgeBlock.LAVA_LEVEL));
            // No pipe on the west side, so no side pipe is shown.
            if (ws.getValue(AdvancedForgeBlock.PIPE_WEST) != AdvancedForgeBlock.SidePipe.NONE)
                problems.add("side pipe without a pipe: " + ws.getValue(AdvancedForgeBlock.PIPE_WEST));
            // This is the only finish call, so the test waits for this second callback.
            finish(helper, problems);
        });
    }

    /**
     * The automation handler: which faces are exposed, inputs go to a fitting chamber, inputs cannot be pulled,
     * and an output stack of 512 survives a save and load and can be extracted.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void advancedForgeAutomation(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        BlockPos masterPos = build(helper);
        AdvancedForgeBlockEntity forge = (AdvancedForgeBlockEntity) helper.getLevel().getBlockEntity(masterPos);
        // The automation handler is read from the forge's field and used directly, without the
        // level capability lookup.
        AdvancedForgeAutomation handler = forge.automation;
        // One raw iron resource is reused for the insert and the failed extract below.
        ItemResource iron = ItemResource.of(new ItemStack(Items.RAW_IRON));

        // Only the intended faces are exposed.
        if (!AdvancedForgeAutomation.exposes(FACING,4,FACING.getCounterClockWise()) ||
            AdvancedForgeAutomation.exposes(FACING,4,FACING) ||
            AdvancedForgeAutomation.exposes(FACING,2,
                AdvancedForgeStructure.fanSide(FACING,2)))
            problems.add("faces exposed wrongly");

        // With gold in chamber 1, pushed raw iron has to go elsewhere.
        forge.inventory.setStack(AdvancedForgeBlockEntity.inputSlot(1, 0), new ItemStack(Items.RAW_GOLD, 1));
        // Inserts 70 raw iron through handler slot 3, and the transaction is committed before the
        // accepted amount is checked.
        try (Transaction tx = Transaction.openRoot()) {
            int in = handler.insert(3,iron,70,tx);
            tx.commit();
            if (in != 70)
                problems.add("inserted " + in);
        }
        // Worked numbers: 64 must land in chamber 0 slot 0, so the other 70 - 64 = 6 must go
        // somewhere other than the gold chamber's three input slots.
        ItemStack c0 = forge.inventory.getStack(AdvancedForgeBlockEntity.inputSlot(0, 0));
        if (!c0.is(Items.RAW_IRON) || c0.getCount() != 64)
            problems.add("chamber 0 slot 0 " + c0);
        // The gold chamber got no iron.
        for (int i = 0; i < 3; i++)
            if (forge.inventory.getStack(AdvancedForgeBlockEntity.inputSlot(1, i)).is(Items.RAW_IRON))
                problems.add("iron went to the gold chamber");

        // Inputs cannot be pulled.
        try (Transaction tx = Transaction.openRoot()) {
            // Extracting raw iron must return 0 even though chamber 0 now holds it.
            if (handler.extract(iron,64,tx) != 0)
                problems.add("took an input");
        }

        // An output stack of 512 survives a save and load and can be extracted.
        forge.inventory.setStack(AdvancedForgeBlockEntity.outputSlot(2), new ItemStack(Items.IRON_INGOT, 512));
        // Saves the full block entity, including the 512-ingot output, and then clears the slot so
        // only the load can bring it back.
        CompoundTag tag = forge.saveWithFullMetadata(helper.getLevel().registryAccess());
        forge.inventory.setStack(AdvancedForgeBlockEntity.outputSlot(2), ItemStack.EMPTY);
        // Loading from the saved tag must restore the count of 512, more than a normal 64-item
        // stack.
        forge.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING,helper.getLevel().registryAccess(),
            tag));
        ItemStack out = forge.inventory.getStack(AdvancedForgeBlockEntity.outputSlot(2));
        if (!out.is(Items.IRON_INGOT) ||
            out.getCount() != 512)
            problems.add("512 output after save " + out);
        // After the load, extracting ingots must give 64 from the 512-item output slot.
        try (Transaction tx = Transaction.openRoot()) {
            int took = handler.extract(ItemResource.of(new ItemStack(Items.IRON_INGOT)),64,tx);
            if (took != 64)
                problems.add("took " + took + " forged items");
        }

        // Reports all automation, face and save/load problems together.
        finish(helper, problems);
    }
}
