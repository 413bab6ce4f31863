// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: only what workling calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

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

    /** No game modes here: every player plays in survival. */
    public boolean isCreative() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    /** Drops the stack at the player's feet, on the server. */
    public ItemEntity drop(ItemStack stack, boolean thrownFromHand, Prediction prediction) {
        ItemEntity entity = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    /** A message above the hotbar, kept with the chat lines. */
    public void sendOverlayMessage(Component message) {
        messages.add(message);
    }

    @Override
    protected float getEyeHeight() {
        return 1.62f;
    }

    /** NeoForge posts the player's tick event after the tick. */
    @Override
    public void tick() {
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
