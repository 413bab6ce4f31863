// Stand-in for Minecraft's client, net.minecraft.client.Minecraft: no window; it holds the client's level and
// player, only what workling calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Gui gui = new Gui();
    private final Window window = new Window(1920, 1080, 2);
    public final GameRenderer gameRenderer = new GameRenderer(window.getWidth(), window.getHeight());
    public final LevelExtractor levelExtractor = new LevelExtractor();
    public final Options options = new Options();
    public ClientLevel level;
    public LocalPlayer player;
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    /** What the crosshair is on, or null; there is no mouse here, so whoever aims sets it. */
    public HitResult hitResult;
    private final EntityModelSet entityModels = new EntityModelSet();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final SoundManager soundManager = new SoundManager();
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();
    public final Font font = new Font();
    private final ModelManager modelManager = new ModelManager();
    private final BlockColors blockColors = new BlockColors();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public ItemModelResolver getItemModelResolver() {
        return itemModelResolver;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public Window getWindow() {
        return window;
    }

    public Entity getCameraEntity() {
        // This is always the player here; Minecraft keeps its own camera entity, which differs
        // while spectating another entity.
        return player;
    }

    /** There is no pause menu here. */
    public boolean isPaused() {
        return false;
    }
}
