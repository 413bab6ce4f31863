// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: only what workling calls. There are no game
// modes here: every player plays in survival, and every one is right-handed.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class Player extends Avatar {
    private final FoodData foodData = new FoodData();
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    /** The chat lines sent to the player, oldest first. */
    public final List<Component> messages = new ArrayList<>();
    /** The open menu, or null. */
    public AbstractContainerMenu containerMenu;
    private int containerCounter;

    public Player(Level level) {
        this(level, new GameProfile(UUID.randomUUID(), "Player"));
    }

    public Player(Level level, GameProfile profile) {
        super(level);
        gameProfile = profile;
        setUUID(profile.id());
        // The game's player hits for 1 with an empty hand.
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1);
    }

    /** The inventory's slots, in order. */
    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Only the inventory is saved, one entry per slot including empty ones; the game's player
        // also saves its food, abilities, selected slot and more.
        output.store("Inventory", ItemStack.OPTIONAL_CODEC.listOf(),
                IntStream.range(0, inventory.getContainerSize()).mapToObj(inventory::getItem).toList());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        input.read("Inventory", ItemStack.OPTIONAL_CODEC.listOf()).ifPresent(items -> {
            for (int slot = 0; slot < items.size(); slot++)
                inventory.setItem(slot, items.get(slot));
        });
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

    /** Whether the player may eat: food that is always edible, or when hungry. */
    public boolean canEat(boolean canAlwaysEat) {
        return canAlwaysEat || foodData.needsFood();
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /**
     * NeoForge fires the player tick events around the tick; the server sends the open menu's changes, and closes a
     * menu out of reach.
     */
    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        // containerMenu is null when no menu is open, unlike the game, where it falls back to the
        // inventory menu; the food data never ticks here either.
        if (containerMenu != null && !level().isClientSide()) {
            containerMenu.broadcastChanges();
            if (!containerMenu.stillValid(this))
                closeContainer();
        }
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    /** On the server, a rider who sneaks gets off. */
    @Override
    public void rideTick() {
        super.rideTick();
        if (!level().isClientSide() && isShiftKeyDown() && isPassenger()) {
            stopRiding();
            setShiftKeyDown(false);
        }
    }

    /** No game modes here: no player spectates. */
    @Override
    public boolean isSpectator() {
        return false;
    }

    /** Every player here is right-handed. */
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    /** Only the client's own player. */
    public boolean isLocalPlayer() {
        return false;
    }

    /** A player runs its own motion on its own client only. */
    @Override
    public boolean isLocalInstanceAuthoritative() {
        return isLocalPlayer();
    }

    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    @Override
    public boolean hasInfiniteMaterials() {
        return abilities.instabuild;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return inventory.getItem(hand == InteractionHand.MAIN_HAND ? inventory.getSelectedSlot() : Inventory.SLOT_OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.getSelectedSlot() : Inventory.SLOT_OFFHAND, stack);
    }

    /**
     * NeoForge: opens the provider's menu as this player's; a server's player sends extraData on to its client with
     * it.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        // extraData is never called, and an open menu is replaced without being closed; the game's
        // server player closes the old menu and sends the data to its client.
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null)
            return OptionalInt.empty();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    /** Closes the open menu. */
    public void closeContainer() {
        // The menu's removed hook is not called, so a stack on the cursor is not handed back as in
        // the game.
        containerMenu = null;
    }

    /** Drops the stack at the player's feet, on the server. */
    public ItemEntity drop(ItemStack stack, boolean thrownFromHand, Prediction prediction) {
        // thrownFromHand and prediction are ignored, and the item lies at the feet with no motion
        // or pickup delay; an empty stack is dropped too, where the game returns null.
        ItemEntity entity = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }

    /**
     * Hits the entity, on the server, for the player's attack damage with the modifiers of what the main hand holds; a
     * hit that lands on a living entity wears the weapon held.
     */
    public void attack(Entity target) {
        if (!(level() instanceof ServerLevel level))
            return;
        ItemStack held = getMainHandItem();
        // No cooldown, critical hit, sweep or knockback applies here, unlike the game.
        double damage = held.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY)
                .compute(Attributes.ATTACK_DAMAGE, getAttribute(Attributes.ATTACK_DAMAGE).getValue(), EquipmentSlot.MAINHAND);
        boolean landed = target.hurtServer(level, level.damageSources().playerAttack(this), (float) damage);
        Weapon weapon = held.get(DataComponents.WEAPON);
        if (landed && target instanceof LivingEntity && weapon != null)
            held.hurtAndBreak(weapon.itemDamagePerAttack(), this, EquipmentSlot.MAINHAND);
    }

    /** Uses the hand on the entity: the entity's own use first; where that passes, the held item's on a living one. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand, Vec3 location) {
        InteractionResult result = entity.interact(this, hand, location);
        if (result != InteractionResult.PASS || !(entity instanceof LivingEntity living))
            return result;
        ItemStack stack = getItemInHand(hand);
        return stack.getItem().interactLivingEntity(stack, this, living, hand);
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    /** A message above the hotbar, kept with the chat lines. */
    public void sendOverlayMessage(Component message) {
        messages.add(message);
    }

    /** No game modes here: every player plays in survival. */
    public boolean isCreative() {
        return false;
    }

    @Override
    public float getEyeHeight() {
        return 1.62f;
    }
}
