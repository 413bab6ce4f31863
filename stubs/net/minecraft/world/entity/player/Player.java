// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: only what workling calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final FoodData foodData = new FoodData();
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    /** The chat lines sent to the player, oldest first. */
    public final List<Component> messages = new ArrayList<>();

    public Player(Level level) {
        this(level, new GameProfile(UUID.randomUUID(), "Player"));
    }

    public Player(Level level, GameProfile profile) {
        super(level);
        gameProfile = profile;
        setUUID(profile.id());
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** No game modes here: no player spectates. */
    public boolean isSpectator() {
        return false;
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }
}
