// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: only what workling calls.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class Player extends LivingEntity {
    private final FoodData foodData = new FoodData();

    public Player(Level level) {
        super(level);
    }

    public FoodData getFoodData() {
        return foodData;
    }

    /** Game modes are not modelled: every player plays in survival. */
    public boolean isCreative() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    /** NeoForge posts the player's tick event after the tick. */
    @Override
    public void tick() {
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
