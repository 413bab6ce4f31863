/*
 * Draws worn backpacks, jetpack engines, jet flames and goggles on players, on the client.
 * register hooks these up: layer definitions built from DEFINITIONS at the LAYERS locations, a
 * PlayerGearLayer on each player renderer, and an avatar render-state modifier whose extract
 * copies the player's back item, engine, flame length and goggle model into the render state under
 * the ContextKeys. At draw time PlayerGearLayer reads only those keys, never the player, and draws
 * parts that bake produced once per renderer. The tilt and untilt listeners run around each
 * avatar's render and must stay paired, one push and one pop each.
 */
package mod.workling.content.equipment.backpack;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import mod.workling.AllItems;
import mod.workling.Workling;
import mod.workling.content.equipment.jetpack.Jetpack;
import mod.workling.content.equipment.jetpack.JetpackClient;
import mod.workling.content.equipment.jetpack.JetpackEngine;
import mod.workling.content.equipment.jetpack.JetpackFlames;
import mod.workling.content.equipment.jetpack.JetpackModels;
import mod.workling.content.equipment.jumpspeeder.JumpspeederClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.renderstate.AvatarRenderStateModifier;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;

/** Client-side models/textures, layer registration, animation, and player-back stamping. Client only. */
public final class BackpackRenderers {
    private BackpackRenderers() {}

    /** One layer per model definition. */
    public static final Map<String, ModelLayerLocation> LAYERS = new HashMap<>();

    /**
     * Model name to layer builder. Map.of fails at class init on a duplicate key, and its
     * iteration order is unspecified, so nothing may depend on the order in which layers are
     * registered or baked.
     */
    private static final Map<String, Supplier<LayerDefinition>> DEFINITIONS = Map.of(
            "simple_a", BackpackModels::simpleA,
            "simple_b", BackpackModels::simpleB,
            "simple_c", BackpackModels::simpleC,
            "advanced_a", BackpackModels::advancedA,
            "advanced_b", BackpackModels::advancedB,
            "advanced_c", BackpackModels::advancedC,
            "stocker_b", BackpackModels::stockerB,
            "jetpack", JetpackModels::jetpack,
            "advanced_c_jetpack", JetpackModels::andesiumBackpackWithJetpack);
    static {
        // Each name gets the location "backpack_" plus the name, layer "main", e.g. "simple_a"
        // gives backpack_simple_a; registerLayers and bake rely on LAYERS and DEFINITIONS having
        // the same keys.
        for (var name : DEFINITIONS.keySet())
            LAYERS.put(name, new ModelLayerLocation(Workling.asResource("backpack_" + name), "main"));
    }

    /** Render-state channels. */
    public static final ContextKey<ItemStack> BACK = new ContextKey<>(Workling.asResource("player_back"));
    /**
     * Null when the player has no engine; the layer then draws neither engine part nor flames.
     */
    public static final ContextKey<JetpackEngine> ENGINE = new ContextKey<>(Workling.asResource("player_jetpack_engine"));
    /**
     * Flame length; flames are drawn only when it is above zero.
     */
    public static final ContextKey<Float> JET = new ContextKey<>(Workling.asResource("player_jetpack_jet"));
    /** Worn-goggle render state on the player-model head. */
    public static final ContextKey<ItemStackRenderState> HEAD = new ContextKey<>(Workling.asResource("player_head_accessory"));

    /**
     * Style names double as texture names, e.g. "advanced_a" gives
     * textures/entity/backpack/advanced_a.png in the mod namespace.
     */
    public static Identifier texture(String name) {
        return Workling.asResource("textures/entity/backpack/" + name + ".png");
    }

    /**
     * Registration-time hooks go on the given mod bus; the per-frame lean listeners go on the game
     * bus NeoForge.EVENT_BUS.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener((EntityRenderersEvent.RegisterLayerDefinitions e) ->
                registerLayers(e::registerLayerDefinition));
        modEventBus.addListener((EntityRenderersEvent.AddLayers e) -> {
            for (var skin : e.getSkins()) {
                var renderer = e.getPlayerRenderer(skin);
                // A skin without a player renderer gets no gear layer.
                if (renderer != null)
                    renderer.addLayer(new PlayerGearLayer(renderer, e.getEntityModels()));
            }
        });
        modEventBus.addListener((RegisterRenderStateModifiersEvent e) ->
                e.registerAvatarEntityModifier(new AvatarRenderStateModifier() {
                    @Override
                    public <T extends Avatar & ClientAvatarEntity> void accept(T avatar, AvatarRenderState state) {
                        // Gear data is extracted only for players, but the cape step runs for
                        // every avatar state.
                        if (avatar instanceof Player player)
                            extract(player, state);
                        JetpackClient.cape(state, state.partialTick);
                    }
                }));
        // LOWEST, as the speeder's rider lean: the flyer's lean is pushed after the other Pre listeners.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, BackpackRenderers::tilt);
        NeoForge.EVENT_BUS.addListener(BackpackRenderers::untilt);
    }

    /** Leans a player forward by its jetpack lean; the pose pushed for every player is popped after its layers. */
    private static void tilt(RenderLivingEvent.Pre<?, ?, ?> event) {
        // The check must match untilt's exactly, or the pose stack is left unbalanced.
        if (event.getRenderState() instanceof AvatarRenderState state) {
            // Pushed before the lean so the lean covers only this entity and untilt can undo it.
            event.getPoseStack().pushPose();
            JetpackClient.tilt(state.id, event.getPartialTick(), event.getPoseStack());
        }
    }

    private static void untilt(RenderLivingEvent.Post<?, ?, ?> event) {
        if (event.getRenderState() instanceof AvatarRenderState)
            event.getPoseStack().popPose();
    }

    /**
     * The player model's setup, after the game's own pose (woven in by {@code PlayerModelPoseMixin}): a speeder's rider
     * and a jetpack flyer take their poses.
     */
    public static void pose(AvatarRenderState state, PlayerModel model) {
        // The render state carries only the entity id, so the live player is looked up in the
        // client level; with no level or a non-player id the model keeps the game's pose.
        var level = Minecraft.getInstance().level;
        if (level != null && level.getEntity(state.id) instanceof Player player) {
            JumpspeederClient.pose(player, model);
            JetpackClient.pose(player, model);
        }
    }

    /** All backpack models, plus the jet flames. */
    public static void registerLayers(BiConsumer<ModelLayerLocation, Supplier<LayerDefinition>> register) {
        // The flames layer is not in LAYERS, so it is registered on its own after the backpack
        // layers.
        DEFINITIONS.forEach((name, def) -> register.accept(LAYERS.get(name), def));
        register.accept(JetpackFlames.LAYER, JetpackFlames::create);
    }

    /** Map keys: the style name → its {@code backpack} part; "style/engineId" → its {@code engine_<engineId>} part. */
    static Map<String, ModelPart> bake(EntityModelSet models) {
        var parts = new HashMap<String, ModelPart>();
        LAYERS.forEach((name, layer) -> {
            // Every baked root must have a "backpack" child; engine children are optional.
            var root = models.bakeLayer(layer);
            parts.put(name, root.getChild("backpack"));
            // Engine parts are probed by name, so the style "jetpack" with an engine whose id is E
            // is stored under "jetpack/E" only if its root has a child "engine_E".
            for (var engine : JetpackEngine.values())
                if (root.hasChild("engine_" + engine.id))
                    parts.put(name + "/" + engine.id, root.getChild("engine_" + engine.id));
        });
        return parts;
    }

    public static void extract(Player player, AvatarRenderState state) {
        var back = PlayerGear.back(player);
        // A copy is stored, so the render state never shares the live stack, and an empty back is
        // stored as null so the layer only tests for null.
        state.setRenderData(BACK, back.isEmpty() ? null : back.copy());
        state.setRenderData(ENGINE, Jetpack.engine(player));
        state.setRenderData(JET, JetpackFlames.length(player));
        // Worn goggles are drawn on the head by the gear layer, but only when no head
        // equipment is rendered already.
        var head = PlayerGear.headAccessory(player);
        // HEAD is set on every extraction, to null when goggles are not worn or a head item is
        // already rendered, so the layer's null check alone decides.
        if (!head.isEmpty() && state.headEquipment.isEmpty() && AllItems.GOGGLES.isIn(head)) {
            var render = new ItemStackRenderState();
            Minecraft.getInstance().getItemModelResolver()
                    .updateForLiving(render, head, ItemDisplayContext.HEAD, player);
            state.setRenderData(HEAD, render);
        } else {
            state.setRenderData(HEAD, null);
        }
    }

    /** Stamps the worn backpack — and, while flying, the flames — on the player's back, and worn goggles on the head. */
    public static class PlayerGearLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
        private final Map<String, ModelPart> parts;
        private final ModelPart flames;

        public PlayerGearLayer(RenderLayerParent<AvatarRenderState, PlayerModel> parent, EntityModelSet models) {
            super(parent);
            // Parts are baked once, when the layer is built, and reused for every frame.
            this.parts = bake(models);
            this.flames = models.bakeLayer(JetpackFlames.LAYER);
        }

        @Override
        public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, AvatarRenderState state, float yRot, float xRot) {
            // Invisible players get neither pack nor goggles.
            if (state.isInvisible) return;
            var model = getParentModel();
            var back = state.getRenderData(BACK);
            if (back != null && back.getItem() instanceof PlayerBackpackItem pack) {
                var part = parts.get(pack.style());
                // A style with no baked part draws nothing on the back.
                if (part != null) {
                    poseStack.pushPose();
                    // The body's transform makes the pack, its engine and its flames follow the
                    // body's lean and rotation until the pop below.
                    model.body.translateAndRotate(poseStack);
                    collector.submitModelPart(part, poseStack, RenderTypes.entityCutout(texture(pack.style())),
                            light, OverlayTexture.NO_OVERLAY, null);
                    var engine = state.getRenderData(ENGINE);
                    // Key as built by bake, e.g. "advanced_c_jetpack/" plus the engine id; the
                    // engine is drawn with the pack's texture.
                    var enginePart = engine == null ? null : parts.get(pack.style() + "/" + engine.id);
                    if (enginePart != null) {
                        collector.submitModelPart(enginePart, poseStack,
                                RenderTypes.entityCutout(texture(pack.style())),
                                light, OverlayTexture.NO_OVERLAY, null);
                    }
                    // Jet flames only with an engine fitted.
                    var jet = state.getRenderData(JET);
                    // The flames layer needs a child named after the style; without it a flying
                    // pack shows no flames.
                    if (engine != null && jet != null && jet > 0 && flames.hasChild(pack.style())) {
                        var styleFlames = flames.getChild(pack.style());
                        // Idle flicker as bone scale.
                        var flicker = 1 + 0.12F * Mth.sin(state.ageInTicks * 1.9F);
                        for (var flame : new ModelPart[]{styleFlames.getChild("left"), styleFlames.getChild("right")}) {
                            flame.yScale = jet * flicker;
                            flame.xScale = flame.zScale = 0.92F + 0.08F * flicker;
                        }
                        // Light 0x00F000F0 is full block and sky light; OR-ing 0xE0000000 gives
                        // the tint alpha 224 of 255 when particleColor carries only RGB bits.
                        collector.submitModelPart(styleFlames, poseStack,
                                // Full brightness; the engine's colour tints the vertices.
                                RenderTypes.entityTranslucentEmissive(JetpackFlames.TEXTURE),
                                0x00F000F0, OverlayTexture.NO_OVERLAY, null, 0xE0000000 | engine.particleColor);
                    }
                    // Matches the push above, after engine and flames share the body pose.
                    poseStack.popPose();
                }
            }
            var head = state.getRenderData(HEAD);
            if (head != null) {
                // Head transform, then raised, turned and flipped upright like a worn head item.
                poseStack.pushPose();
                model.head.translateAndRotate(poseStack);
                // In head space negative y is up, so this raises the item a quarter block.
                poseStack.translate(0, -0.25F, 0);
                poseStack.mulPose(new Matrix4f().rotation(Axis.YP.rotationDegrees(180)));
                // The negative y and z scales flip the item model upright; 0.625 shrinks it to
                // worn-head size.
                poseStack.scale(0.625F, -0.625F, -0.625F);
                // The outline colour lets a glowing player's goggles take the outline too.
                head.submit(poseStack, collector, light, OverlayTexture.NO_OVERLAY, state.outlineColor);
                poseStack.popPose();
            }
        }
    }

    /** Draws the Stocker backpack on the given body part. */
    public static void submitStocker(ModelPart body,
                                     ModelPart root, PoseStack poseStack,
                                     SubmitNodeCollector collector, int light,
                                     ModelPart backpack) {
        poseStack.pushPose();
        // Root first, then body, so the body's pose is applied inside the root's.
        root.translateAndRotate(poseStack);
        body.translateAndRotate(poseStack);
        collector.submitModelPart(backpack, poseStack, RenderTypes.entityCutout(texture("stocker_b")),
                light, OverlayTexture.NO_OVERLAY, null);
        poseStack.popPose();
    }

    public static ModelPart bakeStocker(EntityModelSet models) {
        // The same part that bake stores under "stocker_b", for callers drawing through
        // submitStocker.
        return models.bakeLayer(LAYERS.get("stocker_b")).getChild("backpack");
    }
}
