/*
 * Serves as the mod's entry point and builds all of its content when the loader constructs it. The
 * constructor runs the registry classes in a fixed order. It then hooks listeners for
 * registration-time events such as payloads, capabilities, chunk tickets and game tests to the mod
 * bus, and listeners for in-game events to the game bus. On the client alone it also wires in
 * screens, HUD layers, entity renderers and baked-model wrappers. Other classes reach the shared
 * registrate and the mod's ids through registrate and asResource.
 */
package mod.workling;

import mod.workling.content.decoration.palettes.AllPaletteBlocks;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemRenderer;
import mod.workling.content.equipment.andesiteGolem.GolemChestScreen;
import mod.workling.content.equipment.backpack.BackpackRenderers;
import mod.workling.content.equipment.backpack.BackpackUpgradeRecipe;
import mod.workling.content.equipment.backpack.PlayerGear;
import mod.workling.content.equipment.backpack.PlayerGearScreen;
import mod.workling.content.equipment.goggles.GoggleOverlay;
import mod.workling.content.equipment.jetpack.JetpackFuelHud;
import mod.workling.content.equipment.jumpspeeder.CarpetRestModel;
import mod.workling.content.equipment.jumpspeeder.JumpspeederClient;
import mod.workling.content.equipment.jumpspeeder.JumpspeederEngineSounds;
import mod.workling.content.equipment.jumpspeeder.JumpspeederMirrors;
import mod.workling.content.equipment.jumpspeeder.JumpspeederModels;
import mod.workling.content.equipment.jumpspeeder.JumpspeederRenderer;
import mod.workling.content.equipment.jumpspeeder.JumpspeederScreens;
import mod.workling.content.equipment.jumpspeeder.WorkshopCarpetBlock;
import mod.workling.content.equipment.jumpspeeder.dock.SpeederDockPlacementClient;
import mod.workling.content.equipment.jumpspeeder.dock.SpeederDockScreen;
import mod.workling.content.equipment.tool.ArmorBarHud;
import mod.workling.content.experienceReactor.ExperienceReactorBlockEntity;
import mod.workling.content.experienceReactor.ReactorBlast;
import mod.workling.content.experienceReactor.ReactorCountdownClient;
import mod.workling.content.experienceReactor.ReactorRegistry;
import mod.workling.content.fluids.tank.FluidTankBlockEntity;
import mod.workling.content.logistics.WoodTint;
import mod.workling.content.logistics.funnel.BeltFunnelBlock;
import mod.workling.content.logistics.funnel.BeltFunnelModel;
import mod.workling.content.processing.advancedForge.AdvancedForgeBlockEntity;
import mod.workling.content.schematics.client.SchematicHandler;
import mod.workling.foundation.data.WorklingRegistrate;
import mod.workling.foundation.item.render.AllCustomItemRenderers;
import mod.workling.foundation.item.render.CustomRenderedItemModel;
import mod.workling.infrastructure.config.AllConfigs;
import mod.workling.infrastructure.gametest.GameTestRegistrar;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's start: the loader constructs it with the mod event bus, and it registers the mod's registries.
 */
@Mod(Workling.ID)
public class Workling {

    public static final String ID = "workling";
    public static final String NAME = "Workling";

    public static final Logger LOGGER = LoggerFactory.getLogger(NAME);

    /**
     * Created with the class, before the constructor runs, so the registry classes called below
     * can queue entries with it through registrate().
     */
    private static final WorklingRegistrate REGISTRATE = WorklingRegistrate.create(ID);

    public Workling(IEventBus modEventBus, ModContainer modContainer, Dist dist) {
        LOGGER.info("{} {} ({})", NAME, WorklingBuildInfo.VERSION, WorklingBuildInfo.GIT_COMMIT);
        // Its listeners go on the bus before anything is queued, and the entries queued by the
        // calls below are made when the registry events fire after construction.
        REGISTRATE.registerEventListeners(modEventBus);
        AllConfigs.register();
        AllCreativeModeTabs.register(modEventBus);
        AllBlocks.register();
        AllPaletteBlocks.register();
        AllFluids.register();
        AllBlockEntityTypes.register();
        AllDataComponents.register(modEventBus);
        AllEntityTypes.register();
        AllItems.register();
        AllMenuTypes.register();
        PlayerGear.register(modEventBus);
        // The enum's register method is empty; calling it only loads the enum, so each constant
        // queues its serializer and type.
        AllRecipeTypes.register();
        // The backpack upgrade recipe gets only a serializer here, with no recipe type of its own
        // as AllRecipeTypes entries have.
        REGISTRATE.simple("backpack_upgrade", Registries.RECIPE_SERIALIZER, () -> BackpackUpgradeRecipe.SERIALIZER);
        AllSoundEvents.register(modEventBus);
        // AllPackets supplies the registration steps, and they run only when the
        // payload-registration event fires on the mod bus.
        modEventBus.addListener(AllPackets::register);
        // These method references take their event type from the parameter of each referenced
        // method.
        modEventBus.addListener(ExperienceReactorBlockEntity::registerCapabilities);
        modEventBus.addListener(AdvancedForgeBlockEntity::registerCapabilities);
        modEventBus.addListener(FluidTankBlockEntity::registerCapabilities);
        // Registers the two ticket controllers the reactor code keeps chunks loaded with; the
        // lambda's typed parameter tells the bus which event it listens to.
        modEventBus.addListener((RegisterTicketControllersEvent event) -> {
            event.register(ReactorRegistry.CHUNKS);
            event.register(ReactorBlast.CHUNKS);
        });
        modEventBus.addListener(GameTestRegistrar::register);
        // A block broken in oak drops its item plain, as oak is stored: with no wood on it.
        NeoForge.EVENT_BUS.addListener((BlockDropsEvent event) -> event.getDrops().forEach(drop -> WoodTint.normalize(drop.getItem())));
        // Client-only classes are touched only inside this branch, so a dedicated server never
        // loads them.
        if (dist.isClient()) {
            JumpspeederClient.init();
            JumpspeederClient.register(modEventBus);
            JumpspeederEngineSounds.register();
            JumpspeederMirrors.register(modEventBus);
            BackpackRenderers.register(modEventBus);
            AndesiteGolemRenderer.register(modEventBus);
            // The armour bar layer is wrapped rather than replaced; the other four are drawn above
            // every layer, under ids in the mod's namespace.
            modEventBus.addListener((RegisterGuiLayersEvent event) -> {
                event.wrapLayer(VanillaGuiLayers.ARMOR_LEVEL, ArmorBarHud::wrap);
                event.registerAboveAll(asResource("reactor_countdown"), ReactorCountdownClient.OVERLAY);
                event.registerAboveAll(asResource("jumpspeeder_fuel"), JumpspeederClient.FUEL_HUD);
                event.registerAboveAll(asResource("jetpack_fuel"), JetpackFuelHud.OVERLAY);
                event.registerAboveAll(asResource("goggles"), GoggleOverlay.OVERLAY);
            });
            // enqueueWork runs the renderer binding on the main thread after parallel setup; the
            // item models wrapped below look up their renderer at draw time, so binding this late
            // is enough.
            modEventBus.addListener((FMLClientSetupEvent event) -> event.enqueueWork(AllCustomItemRenderers::register));
            // Ties each menu type to the screen the client opens for it.
            modEventBus.addListener((RegisterMenuScreensEvent event) -> {
                event.register(AllMenuTypes.JUMPSPEEDER.get(), JumpspeederScreens.Gear::new);
                event.register(AllMenuTypes.JUMPSPEEDER_CHEST.get(), JumpspeederScreens.Chest::new);
                event.register(AllMenuTypes.SPEEDER_DOCK.get(), SpeederDockScreen::new);
                event.register(AllMenuTypes.GOLEM_CHEST.get(), GolemChestScreen::new);
                event.register(AllMenuTypes.PLAYER_GEAR.get(), PlayerGearScreen::new);
            });
            modEventBus.addListener((EntityRenderersEvent.RegisterLayerDefinitions event) ->
                    event.registerLayerDefinition(JumpspeederRenderer.LAYER, JumpspeederModels::jumpspeeder));
            modEventBus.addListener((EntityRenderersEvent.RegisterRenderers event) ->
                    event.registerEntityRenderer(AllEntityTypes.JUMPSPEEDER.get(), JumpspeederRenderer::new));
            // Runs the dock placement preview once after every client tick.
            NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> SpeederDockPlacementClient.tick());
            // The schematic handler listens to three game-bus events; the parameter of each method
            // picks which one.
            NeoForge.EVENT_BUS.addListener(SchematicHandler::tick);
            NeoForge.EVENT_BUS.addListener(SchematicHandler::submit);
            NeoForge.EVENT_BUS.addListener(SchematicHandler::draw);
            // Belt funnels are drawn through their own model, wrapped around the baked one.
            modEventBus.addListener((ModelEvent.ModifyBakingResult event) -> event.getBakingResult().blockStateModels()
                    .replaceAll((state, model) -> state.getBlock() instanceof BeltFunnelBlock ? new BeltFunnelModel(model) : model));
            // Items bound to a renderer of their own are drawn by it; they are bound at client setup, so each item's
            // model looks its renderer up when it is drawn.
            modEventBus.addListener((ModelEvent.ModifyBakingResult event) -> event.getBakingResult().itemStackModels()
                    .replaceAll((id, model) -> new CustomRenderedItemModel(model)));
            // Blocks that rest on a workshop carpet are drawn lowered onto it.
            modEventBus.addListener((ModelEvent.ModifyBakingResult event) -> event.getBakingResult().blockStateModels()
                    .replaceAll((state, model) -> state.is(WorkshopCarpetBlock.RESTS_ON_CARPET) ? new CarpetRestModel(model) : model));
        }
    }

    /**
     * The one registrate every registry class queues its entries with.
     */
    public static WorklingRegistrate registrate() {
        return REGISTRATE;
    }

    /** An id in the mod's namespace. */
    public static Identifier asResource(String path) {
        // For example, asResource("goggles") gives workling:goggles, the id the goggles overlay is
        // registered under above.
        return Identifier.fromNamespaceAndPath(ID, path);
    }
}
