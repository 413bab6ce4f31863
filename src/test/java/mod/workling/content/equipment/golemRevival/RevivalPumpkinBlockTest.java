/*
 * Covers how golems die and come back. Killing a lumberjack golem records it in GolemGraveyard.
 * Placing the matching revival pumpkin on a dead golem's chest consumes the pumpkin and spawns a
 * fresh golem bound to that chest under a new id. The chest turns ACTIVE again and the dead id
 * leaves the graveyard. A third test checks that a placed pumpkin faces the player and that a
 * wrench turns it one step clockwise.
 */
package mod.workling.content.equipment.golemRevival;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.WorklingHost;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlock;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.andesiteGolem.GolemFixtures;
import mod.workling.content.equipment.andesiteGolem.LumberjackGolem;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class RevivalPumpkinBlockTest {

    /**
     * The server level is shared by every test, so each uses its own chest position.
     */
    private static final ServerLevel LEVEL = WorklingHost.get().level;

    @Test
    void aPumpkinOnTheChestOfADeadLumberjackBringsAFreshOneBack() {
        BlockPos chestPos = new BlockPos(20, 0, 20), pumpkin = chestPos.above();
        LumberjackGolem golem = GolemFixtures.golemOnChest(AllEntityTypes.LUMBERJACK_GOLEM.get(), AllBlocks.LUMBERJACK_GOLEM_CHEST, chestPos);
        AndesiteGolemChestBlockEntity chest = golem.getChest();

        // While the golem lives the pumpkin is only placed.
        LEVEL.setBlock(pumpkin, AllBlocks.LUMBERJACK_REVIVAL_PUMPKIN.getDefaultState(), 3);
        assertTrue(AllBlocks.LUMBERJACK_REVIVAL_PUMPKIN.has(LEVEL.getBlockState(pumpkin)));
        // Cleared so the later placement goes onto air and counts as a new placement.
        LEVEL.setBlock(pumpkin, Blocks.AIR.defaultBlockState(), 3);

        UUID dead = golem.getUUID();
        // The golem dies before the pumpkin goes down, because the revival only happens on a dead
        // golem's chest.
        golem.die(LEVEL.damageSources().playerAttack(WorklingHost.get().player));
        LEVEL.setBlock(pumpkin, AllBlocks.LUMBERJACK_REVIVAL_PUMPKIN.getDefaultState(), 3);

        assertTrue(LEVEL.getBlockState(pumpkin).isAir(), "pumpkin not consumed");
        // The chest now stores the new golem's id, not the dead one.
        assertNotEquals(dead, chest.getGolemId());
        assertTrue(LEVEL.getEntity(chest.getGolemId()) instanceof LumberjackGolem revived && revived.isAlive()
            && chestPos.equals(revived.getChestPos()));
        assertTrue(LEVEL.getBlockState(chestPos).getValue(AndesiteGolemChestBlock.ACTIVE));
        // Once revived, the old id no longer counts as dead in the graveyard.
        assertFalse(GolemGraveyard.get(LEVEL.getServer()).isDead(dead));
        LEVEL.getEntity(chest.getGolemId()).discard();
    }

    @Test
    void thePlayersHitsKillAGolemAndTheGraveyardRecordsIt() {
        LumberjackGolem golem = GolemFixtures.golemOnChest(AllEntityTypes.LUMBERJACK_GOLEM.get(), AllBlocks.LUMBERJACK_GOLEM_CHEST,
            new BlockPos(20, 0, 32));
        WorklingHost.get().player.setItemInHand(InteractionHand.MAIN_HAND, AllItems.BRONZE_SWORD.asStack());
        Minecraft client = Minecraft.getInstance();
        // Attacks go through the client's copy of the golem, so each hit takes the
        // client-to-server path.
        Entity copy = client.level.getEntity(golem.getUUID());
        // The hand's 1 and the bronze sword's 5.5 a hit.
        for (int hit = 0; hit < 3; hit++)
            client.gameMode.attack(client.player, copy);
        // Three hits of 1 + 5.5 = 6.5 take 19.5, leaving 0.5, so the golem starts with 20 health.
        assertEquals(0.5f, golem.getHealth());
        // The fourth hit kills it, which removes the entity and records its id as dead.
        client.gameMode.attack(client.player, copy);
        assertTrue(golem.isRemoved());
        assertTrue(GolemGraveyard.get(LEVEL.getServer()).isDead(golem.getUUID()));
        WorklingHost.get().player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    @Test
    void aPumpkinPutDownFacesThePlayerAndTheWrenchTurnsIt() {
        BlockPos floor = new BlockPos(20, 0, 26), pumpkin = floor.above();
        LEVEL.setBlock(floor, Blocks.STONE.defaultBlockState(), 3);
        // Yaw 0 faces the player south, so a pumpkin placed facing them points NORTH.
        WorklingHost.get().player.setYRot(0);
        WorklingHost.useOn(WorklingHost.get().player, AllBlocks.DELIVERY_REVIVAL_PUMPKIN.asStack(), floor, Direction.UP);
        assertEquals(Direction.NORTH, LEVEL.getBlockState(pumpkin).getValue(RevivalPumpkinBlock.FACING));

        // One wrench use on the top face turns the pumpkin from NORTH to EAST, a clockwise quarter
        // turn.
        WorklingHost.useOn(WorklingHost.get().player, AllItems.WRENCH.asStack(), pumpkin, Direction.UP);
        assertEquals(Direction.EAST, LEVEL.getBlockState(pumpkin).getValue(RevivalPumpkinBlock.FACING));
        LEVEL.removeBlock(pumpkin, false);
    }
}
