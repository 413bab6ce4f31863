package mod.workling.foundation.item.render;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.WorklingHost;
import mod.workling.content.equipment.jumpspeeder.JumpspeederItemRenderer;
import mod.workling.content.equipment.jumpspeeder.JumpspeederRenderer;
import mod.workling.content.equipment.sandPaper.SandPaperItemRenderer;
import mod.workling.content.equipment.wrench.WrenchItemRenderer;

import net.neoforged.fml.loading.ModLauncher;

import org.junit.jupiter.api.Test;

class CustomRenderedItemsTest {

    @Test
    void theClientBindsItsRenderers() {
        ModLauncher host = WorklingHost.get();
        assertInstanceOf(WrenchItemRenderer.class, CustomRenderedItems.get(AllItems.WRENCH.get()).get());
        assertInstanceOf(SandPaperItemRenderer.class, CustomRenderedItems.get(AllItems.RED_SAND_PAPER.get()).get());
        assertInstanceOf(JumpspeederItemRenderer.class, CustomRenderedItems.get(AllItems.JUMPSPEEDER_CHASSIS.get()).get());
        // Building the entity renderer bakes its model layer and finds every bone it asks for.
        assertInstanceOf(JumpspeederRenderer.class, host.entityRenderers.get(AllEntityTypes.JUMPSPEEDER.get()));
    }
}
