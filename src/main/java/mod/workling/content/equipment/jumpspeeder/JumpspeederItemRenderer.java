/*
 * Draws fairing, chest and chassis items from chosen bones of the speeder's entity model instead
 * of a flat item model. register gives each item its own renderer, with its bone names, parent
 * bone and texture. On its first render a renderer measures its bones' bounding box. Each render
 * then tilts the view, scales that box to fit and moves its centre to the origin. The baked model
 * is held in one static field shared by all renderers.
 */
package mod.workling.content.equipment.jumpspeeder;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import mod.workling.AllItems;
import mod.workling.foundation.item.render.CustomRenderedItemModelRenderer;
import mod.workling.foundation.item.render.PartialItemModelRenderer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws fairing pieces, the chest and the chassis as items, built from bones of the
 * jumpspeeder entity model. The bounds of the drawn bones are measured once and used to
 * centre and scale the view.
 */
public class JumpspeederItemRenderer extends CustomRenderedItemModelRenderer {

    public static final float VIEW_X = 30f;
    public static final float VIEW_Y = 135f;
    /** Fraction of the item box the model fills. */
    public static final float FILL = 0.95f;
    /**
     * Shared by every instance and baked on first use, so parts hidden once stay hidden for all
     * item renderers.
     */
    private static net.minecraft.client.model.geom.ModelPart root;

    private final java.util.List<String> bones;
    /** Whether the bones hang under the fairing bone rather than the body. */
    private final boolean fairing;
    private final net.minecraft.resources.Identifier texture;
    /**
     * Stays null until measure runs; render uses it as the sign that the bounds are known.
     */
    private org.joml.Vector3f centre;
    private float scale;

    private JumpspeederItemRenderer(java.util.List<String> bones, boolean fairing,
                                    net.minecraft.resources.Identifier texture) {
        this.bones = bones;
        this.fairing = fairing;
        this.texture = texture;
    }

    /** Fairing pieces of every metal, the chest and the chassis. */
    public static void register() {
        // Each fairing entry gets its part's bones, hung under the fairing bone and textured with
        // its metal. The chest and chassis use the base texture and hang under the body.
        for (java.util.Map<FairingMetal, com.tterrag.registrate.util.entry.ItemEntry<FairingItem>> byMetal
                : AllItems.FAIRING.values())
            for (com.tterrag.registrate.util.entry.ItemEntry<FairingItem> entry : byMetal.values()) {
                FairingItem fairingItem = entry.get();
                mod.workling.foundation.item.render.CustomRenderedItems.register(fairingItem,
                        () -> new JumpspeederItemRenderer(fairingItem.part().bones, true,
                                mod.workling.Workling.asResource(fairingItem.metal().texture())));
            }
        mod.workling.foundation.item.render.CustomRenderedItems.register(AllItems.MOTORCYCLE_CHEST.get(),
                () -> new JumpspeederItemRenderer(java.util.List.of("bau"), false, JumpspeederRenderer.BASE));
        mod.workling.foundation.item.render.CustomRenderedItems.register(AllItems.JUMPSPEEDER_CHASSIS.get(),
                () -> new JumpspeederItemRenderer(java.util.List.of("chassi", "motor", "tanques_combustivel",
                        "turbinas", "garupa"), false, JumpspeederRenderer.BASE));
    }

    /** Flames and upholstery are left out of the measured bounds. */
    private static boolean hidden(String path) {
        return path.contains("_chama") || path.contains("estofado");
    }

    private static void hideExtras(net.minecraft.client.model.geom.ModelPart speeder) {
        net.minecraft.client.model.geom.ModelPart turbines = speeder.getChild("turbinas");
        // Each turbine's flame child is named after the turbine plus "_chama", so it is found as a
        // child of that turbine.
        for (String name : JumpspeederRenderer.TURBINES)
            turbines.getChild(name).getChild(name + "_chama").visible = false;
        for (net.minecraft.client.model.geom.ModelPart part : JumpspeederRenderer.upholstery(speeder))
            part.visible = false;
    }

    /** Baked once and cached. */
    private static net.minecraft.client.model.geom.ModelPart speeder() {
        if (root == null) {
            root = net.minecraft.client.Minecraft.getInstance().getEntityModels()
                    .bakeLayer(JumpspeederRenderer.LAYER);
            // Runs only when the tree is first baked, because the visibility flags live on the
            // cached parts.
            hideExtras(root.getChild("jumpspeeder"));
        }
        return root.getChild("jumpspeeder");
    }

    /** Applies the pose of the drawn bones' parent and returns that parent. */
    private net.minecraft.client.model.geom.ModelPart parentPose(
            com.mojang.blaze3d.vertex.PoseStack ms) {
        net.minecraft.client.model.geom.ModelPart speeder = speeder();
        speeder.translateAndRotate(ms);
        // Body bones sit directly under the jumpspeeder bone. Fairing bones need the fairing
        // bone's pose applied after it as well.
        if (!fairing) return speeder;
        net.minecraft.client.model.geom.ModelPart part = speeder.getChild("carenagem");
        part.translateAndRotate(ms);
        return part;
    }

    /**
     * Walks every cube of the drawn bones from an identity stack, so the bounds come out in the
     * same space parentPose produces during render.
     */
    private void measure() {
        com.mojang.blaze3d.vertex.PoseStack ms = new com.mojang.blaze3d.vertex.PoseStack();
        net.minecraft.client.model.geom.ModelPart parent = parentPose(ms);
        org.joml.Vector3f min = new org.joml.Vector3f(Float.MAX_VALUE);
        org.joml.Vector3f max = new org.joml.Vector3f(-Float.MAX_VALUE);
        for (String name : bones) {
            parent.getChild(name).visit(ms, (pose, path, index, cube) -> {
                if (hidden(path)) return;
                // Bits 0, 1 and 2 of i pick min or max on x, y and z, which gives all eight
                // corners. Dividing by 16 turns model pixels into blocks.
                for (int i = 0; i < 8; i++) {
                    org.joml.Vector3f corner = pose.pose().transformPosition(
                            ((i & 1) == 0 ? cube.minX : cube.maxX) / 16f,
                            ((i & 2) == 0 ? cube.minY : cube.maxY) / 16f,
                            ((i & 4) == 0 ? cube.minZ : cube.maxZ) / 16f, new org.joml.Vector3f());
                    min.min(corner);
                    max.max(corner);
                }
            });
        }
        centre = new org.joml.Vector3f(min).add(max).mul(0.5f);
        org.joml.Vector3f size = new org.joml.Vector3f(max).sub(min);
        // Diagonal of the horizontal footprint: an upper bound on the width at any yaw.
        float across = (float) Math.sqrt(size.x * size.x + size.z * size.z);
        // For example, a footprint of 1.2 by 1.6 gives across = 2.0, and with a height of 0.8 the
        // scale is 0.95 / 2.0 = 0.475. The 0.001 floor keeps the divisor above zero for a box with
        // no size.
        scale = FILL / Math.max(0.001f, Math.max(across, size.y));
    }

    @Override
    protected void render(ItemStack stack, PartialItemModelRenderer renderer, ItemDisplayContext transformType,
                          PoseStack ms, SubmitNodeCollector collector, int light, int overlay) {
        // Measured once per renderer and then reused on every later render.
        if (centre == null) measure();
        ms.pushPose();
        ms.rotateDegrees(Axis.XP, VIEW_X);
        ms.rotateDegrees(Axis.YP, VIEW_Y);
        ms.scale(scale, scale, scale);
        // Entity models are built upside down: flip them upright.
        ms.scale(-1f, -1f, 1f);
        // The centre was measured in the space parentPose creates, so subtracting it here puts the
        // box centre at the origin before the flip, scale and view rotation.
        ms.translate(-centre.x, -centre.y, -centre.z);
        // Applied last, so the bone poses nest inside the view transforms.
        net.minecraft.client.model.geom.ModelPart parent = parentPose(ms);
        for (String name : bones)
            collector.submitModelPart(parent.getChild(name), ms,
                    net.minecraft.client.renderer.rendertype.RenderTypes.entityCutout(texture),
                    light, net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY, null);
        ms.popPose();
    }
}
