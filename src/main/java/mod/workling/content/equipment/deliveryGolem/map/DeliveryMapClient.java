package mod.workling.content.equipment.deliveryGolem.map;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import mod.workling.Workling;
import mod.workling.compat.Mods;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolem;
import mod.workling.infrastructure.config.AllConfigs;

import net.createmod.catnip.api.client.network.ClientNetworkHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.joml.Matrix3x2fStack;

/**
 * Client side of the world map overlay: a timer that asks where the golems
 * are, and the golem's face drawn where each one was reported to be.
 */
@EventBusSubscriber(Dist.CLIENT)
public final class DeliveryMapClient {
    private static final Identifier TEXTURE = Workling.asResource("textures/entity/delivery_golem/delivery_golem.png");
    private static final Identifier EYES = Workling.asResource("textures/entity/delivery_golem/delivery_golem_eyes.png");

    /**
     * The face is the 8x6 texel region at (8, 8) of the golem texture. TEX_W and TEX_H must match
     * the size of both images or the UVs land in the wrong place.
     */
    private static final int FACE_U = 8;
    private static final int FACE_V = 8;
    private static final int FACE_W = 8;
    private static final int FACE_H = 6;
    private static final int TEX_W = 256;
    private static final int TEX_H = 320;
    // In screen pixels, whatever the zoom.
    private static final float FACE_SCALE = 1.5f;
    // Ticks between requests while the map is open.
    private static final int ASK_EVERY = 10;

    /**
     * This list is only ever replaced as a whole, never changed in place, so render can walk it
     * directly.
     */
    private static List<DeliveryMap.Entry> entries = List.of();
    private static int ticks;

    private DeliveryMapClient() {}

    public static boolean enabled() {
        return AllConfigs.client().showDeliveryGolemMapOverlay.get();
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        // Asks only while the overlay has something to show: it renders only
        // inside the fullscreen map.
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || !enabled() || !mapOpen(mc)) {
            // With the map closed, drop the old positions so they are not
            // drawn again the next time it opens.
            ticks = 0;
            entries = List.of();
            return;
        }
        // The first open tick has ticks at 0, so the first ask goes out at once and the next ones
        // follow at 10, 20 and so on. After that first ask ticks is above 0, which receive relies
        // on.
        if (ticks++ % ASK_EVERY == 0) {
            ClientNetworkHelper.INSTANCE.sendToServer(DeliveryMap.Request.INSTANCE);
        }
    }

    private static boolean mapOpen(Minecraft mc) {
        // JourneyMap may be missing or incompatible; any failure means "not open".
        try {
            return Mods.JOURNEYMAP.isLoaded() && JourneyDeliveryMap.isMapOpen(mc.gui.screen());
        } catch (Throwable ignored) {
            return false;
        }
    }

    static void receive(List<DeliveryMap.Entry> received) {
        // Answers arriving after the map was closed are ignored.
        if (ticks > 0)
            entries = List.copyOf(received);
    }

    /**
     * The caller must already have set the pose so that one unit is one block and the origin is
     * world (0, 0).
     */
    public static void render(GuiGraphicsExtractor graphics, double scale) {
        Minecraft mc = Minecraft.getInstance();
        // scale = real pixels per block; 0 before the map comes up.
        if (entries.isEmpty() || mc.level == null || scale <= 0) return;
        // Golems the client already renders as entities are skipped, so
        // they are not drawn twice.
        Set<UUID> tracked = new HashSet<>();
        // Each frame collects the UUIDs of every golem the client currently renders.
        for (Entity entity : mc.level.entitiesForRendering())
            if (entity instanceof DeliveryGolem)
                tracked.add(entity.getUUID());
        Matrix3x2fStack pose = graphics.pose();
        for (DeliveryMap.Entry entry : entries) {
            if (tracked.contains(entry.id())) continue;
            pose.pushMatrix();
            // The order matters: move to the golem, undo the block scale, then center the face on
            // it. At scale 4, the factor is 1.5 / 4 = 0.375 blocks per texel, so the 8-texel face
            // spans 3 blocks, or 12 pixels.
            pose.translate(entry.x(), entry.z());
            pose.scale((float) (FACE_SCALE / scale), (float) (FACE_SCALE / scale));
            pose.translate(-FACE_W * 0.5f, -FACE_H * 0.5f);
            // Dark outline, one pixel around the face.
            graphics.fill(-1, -1, FACE_W + 1, FACE_H + 1, 0xFF1E1E1E);
            graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
                0, 0, FACE_U, FACE_V, FACE_W, FACE_H, TEX_W, TEX_H);
            // The eyes use the same UVs and are drawn after the body so they sit on top of it.
            graphics.blit(RenderPipelines.GUI_TEXTURED, EYES,
                0, 0, FACE_U, FACE_V, FACE_W, FACE_H, TEX_W, TEX_H);
            pose.popMatrix();
        }
    }
}
