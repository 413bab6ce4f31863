/*
 * Checks the mod's items on a booted client host. It covers registry entries and data components,
 * data-map fuels, tags and names, repair materials and the creative tab's order. It also drives
 * play through the client and server players: boarding a boat, drinking tea, wearing out tools and
 * placing torches. All tests share one host level and player, so a test that changes blocks,
 * entities, the hand or effects puts them back after its assertions.
 */
package mod.workling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mod.workling.api.registry.WorklingDataMaps;
import mod.workling.content.equipment.jumpspeeder.FairingMetal;
import mod.workling.content.equipment.jumpspeeder.FairingPart;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.DamageResistant;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ModLauncher;
import net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps;

import org.junit.jupiter.api.Test;

class AllItemsTest {

    /**
     * The host is obtained once for the class; tests reach its server level and player through it.
     */
    private static final ModLauncher HOST = WorklingHost.get();

    /**
     * Reads the item's entry in the data map through the registry entry found under the item's own
     * key.
     */
    private static <A> A data(Item item, net.neoforged.neoforge.registries.datamaps.DataMapType<Item, A> map) {
        return BuiltInRegistries.ITEM.get(BuiltInRegistries.ITEM.getKey(item)).orElseThrow().getData(map);
    }

    @Test
    void itemsAreRegisteredWithTheirProperties() {
        // The wrench must be the registry's value under the name wrench.
        assertEquals(AllItems.WRENCH.get(), BuiltInRegistries.ITEM.getValue(Workling.asResource("wrench")));
        ItemStack pickaxe = AllItems.ANDESITE_PICKAXE.asStack();
        assertEquals(220, pickaxe.getMaxDamage());
        assertEquals(Workling.asResource("andesite_tool_materials"), pickaxe.get(DataComponents.REPAIRABLE).items().location());
        // Sword damage 3 + bronze's bonus 2.5.
        assertEquals(5.5, AllItems.BRONZE_SWORD.asStack().get(DataComponents.ATTRIBUTE_MODIFIERS).total(Attributes.ATTACK_DAMAGE, EquipmentSlot.MAINHAND), 1e-6);
        ItemStack chestplate = AllItems.BRONZE_CHESTPLATE.asStack();
        assertEquals(7, chestplate.get(DataComponents.ATTRIBUTE_MODIFIERS).total(Attributes.ARMOR, EquipmentSlot.CHEST), 1e-6);
        assertEquals(16 * 24, chestplate.getMaxDamage());
        ItemStack prismatic = AllItems.PRISMATIC_HELMET.asStack();
        assertEquals(Rarity.RARE, prismatic.getRarity());
        assertEquals(DamageResistant.FIRE, prismatic.get(DataComponents.DAMAGE_RESISTANT));
        assertEquals(6, AllItems.BAR_OF_CHOCOLATE.asStack().get(DataComponents.FOOD).nutrition());
        ItemStack netherite = AllItems.FAIRING.get(FairingPart.TANK).get(FairingMetal.NETHERITE).asStack();
        // The netherite tank fairing takes its durability from its metal, and the iron one has no
        // damage resistance, so resistance depends on the metal.
        assertEquals(FairingMetal.NETHERITE.durability, netherite.getMaxDamage());
        assertTrue(netherite.has(DataComponents.DAMAGE_RESISTANT));
        assertFalse(AllItems.FAIRING.get(FairingPart.TANK).get(FairingMetal.IRON).asStack().has(DataComponents.DAMAGE_RESISTANT));
    }

    @Test
    void fuelsTagsAndNamesComeWithTheItems() {
        // Burn times are in ticks: cardboard burns as an ordinary furnace fuel, and blaze cake is
        // found in the mod's superheated burner map.
        assertEquals(1000, data(AllItems.CARDBOARD.get(), NeoForgeDataMaps.FURNACE_FUELS).burnTime());
        assertEquals(3200, data(AllItems.BLAZE_CAKE.get(), WorklingDataMaps.SUPERHEATED_BLAZE_BURNER_FUELS).burnTime());
        assertTrue(AllItems.ZINC_INGOT.asStack().is(AllTags.commonItemTag("ingots/zinc")));
        assertTrue(AllItems.CRUSHED_OSMIUM.asStack().is(AllTags.AllItemTags.CRUSHED_RAW_MATERIALS.tag));
        assertEquals("Maintenance Wrench", AllItems.WRENCH.asStack().getHoverName().getString());
    }

    @Test
    void aPrismaticChestplateIsRepairedByItsMaterial() {
        ItemStack chestplate = AllItems.PRISMATIC_CHESTPLATE.asStack();
        assertTrue(chestplate.isValidRepairItem(AllItems.PRISMATIC_ALLOY.asStack()));
        assertFalse(chestplate.isValidRepairItem(AllItems.BRONZE_INGOT.asStack()));
    }

    @Test
    void aDamagedCardboardSwordIsRepairedByCardboard() {
        ItemStack sword = AllItems.CARDBOARD_SWORD.asStack();
        // The damage is read back first, to show the value sticks, before the repair check.
        sword.setDamageValue(10);
        assertEquals(10, sword.getDamageValue());
        assertTrue(sword.isValidRepairItem(AllItems.CARDBOARD.asStack()));
    }

    @Test
    void aBoatPutOnWaterReachesTheClientAndAUseBoardsIt() {
        Minecraft client = Minecraft.getInstance();
        // Both players' positions are saved so they can be put back after the boat moves them.
        Vec3 localWasAt = client.player.position(), playerWasAt = HOST.player.position();
        BlockPos water = new BlockPos(-64, 0, -84);
        HOST.level.setBlock(water, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        WorklingHost.useOn(HOST.player, AllItems.ANDESITE_PLATED_BOAT.asStack(), water, Direction.UP);
        // The boat is looked up in the client's level; getFirst throws if no copy reached the
        // client, which fails the test.
        Boat copy = client.level.getEntitiesOfClass(Boat.class, new AABB(water).inflate(1)).getFirst();
        // The interaction comes from the client, and the host tick lets the server handle it
        // before the client's vehicle is checked.
        client.gameMode.interact(client.player, copy, InteractionHand.MAIN_HAND, Vec3.ZERO);
        HOST.tick();
        assertSame(copy, client.player.getVehicle());

        // The host player's vehicle is the server-side boat. Both players stop riding before
        // either boat is discarded.
        Entity boat = HOST.player.getVehicle();
        HOST.player.stopRiding();
        client.player.stopRiding();
        boat.discard();
        copy.discard();
        client.player.snapTo(localWasAt.x, localWasAt.y, localWasAt.z, 0, 0);
        HOST.player.snapTo(playerWasAt.x, playerWasAt.y, playerWasAt.z, 0, 0);
        HOST.level.setBlock(water, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Test
    void buildersTeaDrunkFromTheClientFeedsAndGivesHasteOnceItsTimeIsUp() {
        // A stack of two is used so that one tea left in hand, checked below, shows exactly one
        // was drunk.
        HOST.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(AllItems.BUILDERS_TEA.get(), 2));
        // Starting from food level 10 makes the single point the tea adds visible as 11.
        HOST.player.getFoodData().setFoodLevel(10);
        HOST.player.removeEffect(MobEffects.HASTE);
        Minecraft.getInstance().gameMode.useItem(Minecraft.getInstance().player, InteractionHand.MAIN_HAND);
        // A drink takes 1.6 seconds.
        WorklingHost.tick(31);
        assertEquals(10, HOST.player.getFoodData().getFoodLevel());
        WorklingHost.tick(1);
        assertEquals(11, HOST.player.getFoodData().getFoodLevel());
        MobEffectInstance haste = HOST.player.getEffect(MobEffects.HASTE);
        // 3600 ticks is three minutes, and amplifier 0 is the first level of Haste.
        assertEquals(3600, haste.getDuration());
        assertEquals(0, haste.getAmplifier());
        assertFalse(haste.isVisible() || haste.isAmbient() || haste.showIcon());
        assertEquals(1, HOST.player.getMainHandItem().getCount());
        HOST.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        HOST.player.removeEffect(MobEffects.HASTE);
    }

    @Test
    void landedHitsWearTheSwordHeldAndABlockBrokenWearsThePickaxeTillItBreaks() {
        Minecraft client = Minecraft.getInstance();
        // The host tick sends the zombie to the client, whose copy is found by UUID to be
        // attacked.
        Zombie zombie = EntityTypes.ZOMBIE.create(HOST.level);
        zombie.snapTo(-60.5, 0, -70.5, 0, 0);
        HOST.level.addFreshEntity(zombie);
        HOST.tick();
        HOST.player.setItemInHand(InteractionHand.MAIN_HAND, AllItems.CARDBOARD_SWORD.asStack());
        // There are two landed hits, so a sword that loses a point per hit shows damage 2.
        for (int hit = 0; hit < 2; hit++)
            client.gameMode.attack(client.player, client.level.getEntity(zombie.getUUID()));
        assertEquals(2, HOST.player.getMainHandItem().getDamageValue());
        zombie.discard();

        ItemStack pickaxe = AllItems.ANDESITE_PICKAXE.asStack();
        // One point from breaking: the next block mined must destroy the pickaxe and empty the
        // hand.
        pickaxe.setDamageValue(pickaxe.getMaxDamage() - 1);
        HOST.player.setItemInHand(InteractionHand.MAIN_HAND, pickaxe);
        BlockPos stone = new BlockPos(-60, 0, -74);
        HOST.level.setBlock(stone, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        HOST.player.gameMode.destroyBlock(stone);
        assertTrue(HOST.player.getMainHandItem().isEmpty());
        // Drops from the broken stone are removed so they do not linger in the shared level.
        HOST.level.getEntitiesOfClass(ItemEntity.class, new AABB(stone).inflate(1)).forEach(Entity::discard);
    }

    @Test
    void aTorchUsedOnAWallsSideHangsOnItAndOnTopStands() {
        BlockPos wall = new BlockPos(-60, 1, -80);
        HOST.level.setBlock(wall, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // Using the torch on the wall's east face must hang a wall torch on the east neighbour,
        // facing east.
        WorklingHost.useOn(HOST.player, AllItems.ASURINE_TORCH.asStack(), wall, Direction.EAST);
        assertEquals(Direction.EAST, HOST.level.getBlockState(wall.relative(Direction.EAST)).getValue(WallTorchBlock.FACING));
        assertTrue(AllBlocks.ASURINE_WALL_TORCH.has(HOST.level.getBlockState(wall.relative(Direction.EAST))));
        WorklingHost.useOn(HOST.player, AllItems.CRIMSITE_TORCH.asStack(), wall, Direction.UP);
        assertTrue(AllBlocks.CRIMSITE_TORCH.has(HOST.level.getBlockState(wall.above())));
        // The box from the wall to (1, 1, 0) beyond it covers the wall, the torch east of it and
        // the torch above it.
        WorklingHost.fill(HOST.level, wall, wall.offset(1, 1, 0), Blocks.AIR.defaultBlockState());
    }

    @Test
    void baseTabListsTheItemsInCreativeTabOrder() {
        CreativeModeTab tab = AllCreativeModeTabs.BASE_CREATIVE_TAB.get();
        // The tab's contents must be built before getDisplayItems has anything to return.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(HOST.level.enabledFeatures(), false, HOST.level.registryAccess()));
        List<Item> items = tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
        // Only the size is compared: the tab holds as many items as the registry has keys in the
        // mod's namespace.
        assertEquals(BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(Workling.ID)).count(), items.size());
        // Ranks must never fall along the tab; a failure names the item that broke the order.
        for (int i = 1; i < items.size(); i++)
            assertTrue(CreativeTabOrder.rank(items.get(i - 1)) <= CreativeTabOrder.rank(items.get(i)), items.get(i).toString());
        assertEquals(CreativeTabOrder.rank(AllItems.BRASS_INGOT.get()), CreativeTabOrder.rank(AllItems.BRONZE_INGOT.get()));
        // The fuel tank's rank must sit exactly one below the jumpspeeder chassis.
        assertEquals(CreativeTabOrder.rank(AllItems.FUEL_TANK.get()) + 1, CreativeTabOrder.rank(AllItems.JUMPSPEEDER_CHASSIS.get()));
        assertEquals(AllItems.TAB_ICON.get(), tab.getIconItem().getItem());
    }
}
