// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: only what workling calls.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final FoodData foodData = new FoodData();

    public Player(Level level) {
        super(level);
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public boolean isCreative() {
        return false;
    }

    /** A message above the hotbar; the server's player sends it to its client. */
    public void sendOverlayMessage(Component message) {
    }

    @Override
    protected float getEyeHeight() {
        return 1.62f;
    }
}
