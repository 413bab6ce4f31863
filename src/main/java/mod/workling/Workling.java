package mod.workling;

import mod.workling.content.equipment.tool.ArmorBarHud;
import mod.workling.foundation.data.WorklingRegistrate;
import mod.workling.infrastructure.config.AllConfigs;

import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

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

    private static final WorklingRegistrate REGISTRATE = WorklingRegistrate.create(ID);

    public Workling(IEventBus modEventBus, ModContainer modContainer, Dist dist) {
        LOGGER.info("{} {} ({})", NAME, WorklingBuildInfo.VERSION, WorklingBuildInfo.GIT_COMMIT);
        REGISTRATE.registerEventListeners(modEventBus);
        AllConfigs.register();
        AllCreativeModeTabs.register(modEventBus);
        AllBlocks.register();
        AllBlockEntityTypes.register();
        AllDataComponents.register(modEventBus);
        AllSoundEvents.register(modEventBus);
        AllEntityTypes.register();
        AllItems.register();
        modEventBus.addListener(AllPackets::register);
        if (dist.isClient())
            modEventBus.addListener((RegisterGuiLayersEvent event) -> event.wrapLayer(VanillaGuiLayers.ARMOR_LEVEL, ArmorBarHud::wrap));
    }

    public static WorklingRegistrate registrate() {
        return REGISTRATE;
    }

    /** An id in the mod's namespace. */
    public static Identifier asResource(String path) {
        return Identifier.fromNamespaceAndPath(ID, path);
    }
}
