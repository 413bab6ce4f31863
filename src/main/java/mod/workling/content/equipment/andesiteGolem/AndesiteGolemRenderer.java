/*
 * Registers the golems' model layer and renderers on the mod event bus and builds one shared model
 * shape from that layer. The layer definition must be registered so that bakeLayer(LAYER) in the
 * constructor can find it. The stocker variant adds a render layer that passes the model's body
 * and root to BackpackRenderers on every frame.
 */
package mod.workling.content.equipment.andesiteGolem;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.workling.AllEntityTypes;
import mod.workling.Workling;
import mod.workling.content.equipment.backpack.BackpackRenderers;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * The golems in the world: a body with a head on it, for every kind; the stocker wears its backpack on the body. The
 * art is missing, so the model is a placeholder. Client only.
 */
public class AndesiteGolemRenderer extends LivingEntityRenderer<AndesiteGolem, LivingEntityRenderState, AndesiteGolemRenderer.Model> {

    /**
     * The key under which the mesh from layer() is registered and from which every golem renderer
     * bakes its model.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(Workling.asResource("andesite_golem"), "main");

    /** The golems' layer, and a renderer for each golem and for the andesite-plated boat, at client setup. */
    public static void register(IEventBus modEventBus) {
        // Each listener gets its event type from the type of its lambda parameter.
        modEventBus.addListener((EntityRenderersEvent.RegisterLayerDefinitions event) ->
            event.registerLayerDefinition(LAYER, AndesiteGolemRenderer::layer));
        modEventBus.addListener((EntityRenderersEvent.RegisterRenderers event) -> {
            event.registerEntityRenderer(AllEntityTypes.LUMBERJACK_GOLEM.get(), AndesiteGolemRenderer::new);
            event.registerEntityRenderer(AllEntityTypes.BUILDER_GOLEM.get(), AndesiteGolemRenderer::new);
            event.registerEntityRenderer(AllEntityTypes.DELIVERY_GOLEM.get(), AndesiteGolemRenderer::new);
            // The redstone golem's entry is the one given the backpack layer; the other three
            // golems get the bare model.
            event.registerEntityRenderer(AllEntityTypes.REDSTONE_GOLEM.get(), AndesiteGolemRenderer::stocker);
            event.registerEntityRenderer(AllEntityTypes.ANDESITE_PLATED_BOAT.get(),
                context -> new BoatRenderer(context, ModelLayers.OAK_BOAT));
        });
    }

    /** The body, with the head on top of it. */
    public static LayerDefinition layer() {
        MeshDefinition mesh = new MeshDefinition();
        // Model y grows downward, so the body's pivot at 16 puts its 8-tall box at 16 to 24, the
        // feet level; the head is a child at the body's pivot spanning -6 to 0, that is 10 to 16,
        // sitting on the body.
        mesh.getRoot().addOrReplaceChild("body", CubeListBuilder.create().addBox(-4, 0, -3, 8, 8, 6), PartPose.offset(0, 16, 0))
            .addOrReplaceChild("head", CubeListBuilder.create().addBox(-3, -6, -3, 6, 6, 6), PartPose.ZERO);
        // The texture is 64 by 64 pixels.
        return LayerDefinition.create(mesh, 64, 64);
    }

    /** The golem's model, its root and body kept for what it wears. */
    public static class Model extends EntityModel<LivingEntityRenderState> {
        /**
         * Kept so that a render layer can place what the golem wears relative to the body.
         */
        final ModelPart root, body;

        Model(ModelPart root) {
            // entityCutout draws fully transparent texture pixels as holes.
            super(root, RenderTypes::entityCutout);
            this.root = root;
            body = root.getChild("body");
        }
    }

    public AndesiteGolemRenderer(EntityRendererProvider.Context context) {
        // 0.4f is the shadow radius.
        super(context, new Model(context.bakeLayer(LAYER)), 0.4f);
    }

    /** The stocker's: the golem, with the stocker's backpack drawn on its body. */
    public static AndesiteGolemRenderer stocker(EntityRendererProvider.Context context) {
        AndesiteGolemRenderer renderer = new AndesiteGolemRenderer(context);
        // The backpack part is baked once, when the renderer is made, and is reused for every
        // frame.
        ModelPart backpack = BackpackRenderers.bakeStocker(context.getModelSet());
        renderer.addLayer(new RenderLayer<>(renderer) {
            @Override
            public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, LivingEntityRenderState state,
                float yRot, float xRot) {
                // Drawn with the parent model's body and root, so the backpack follows the body's
                // pose.
                BackpackRenderers.submitStocker(getParentModel().body, getParentModel().root, poseStack, collector, light, backpack);
            }
        });
        return renderer;
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        // No state beyond the plain living-entity state is extracted for these golems.
        return new LivingEntityRenderState();
    }
}
