/*
 * Checks that the client binds the mod's own renderers. The wrench, the red sand paper and the
 * jumpspeeder entity must each get their renderer class. A jumpspeeder chassis item drawn in a GUI
 * slot must be submitted as model bones in the speeder's base texture. Both tests go through
 * WorklingHost.get() first, so the host is set up before anything is looked up or drawn.
 */
package mod.workling.foundation.item.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.WorklingHost;
import mod.workling.content.equipment.jumpspeeder.JumpspeederRenderer;
import mod.workling.content.equipment.sandPaper.SandPaperItemRenderer;
import mod.workling.content.equipment.wrench.WrenchItemRenderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.neoforged.fml.loading.ModLauncher;

import org.junit.jupiter.api.Test;

class CustomRenderedItemsTest {

    @Test
    void theClientBindsItsRenderers() {
        ModLauncher host = WorklingHost.get();
        assertInstanceOf(WrenchItemRenderer.class, CustomRenderedItems.get(AllItems.WRENCH.get()).get());
        assertInstanceOf(SandPaperItemRenderer.class, CustomRenderedItems.get(AllItems.RED_SAND_PAPER.get()).get());
        // Building the entity renderer bakes its model layer and finds every bone it asks for.
        assertInstanceOf(JumpspeederRenderer.class, host.entityRenderers.get(AllEntityTypes.JUMPSPEEDER.get()));
    }

    @Test
    void aChassisDrawnInASlotIsDrawnByItsRendererFromTheSpeedersBones() {
        // Called only so the host is set up before drawing; its value is not used.
        WorklingHost.get();
        // A 320 by 240 GUI, so the item drawn at 40, 40 lies well inside it.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(320, 240);
        graphics.item(AllItems.JUMPSPEEDER_CHASSIS.asStack(), 40, 40);
        // The chassi, motor, tanks, turbines and pillion bones, in the speeder's own texture.
        assertEquals(5, graphics.itemSubmits.submits.size());
        // Every submit must be a model part rather than some other kind of model, and must use the
        // entity cutout type of JumpspeederRenderer.BASE.
        for (SubmitNodeCollector.Submit bone : graphics.itemSubmits.submits) {
            assertInstanceOf(ModelPart.class, bone.model());
            assertEquals(RenderTypes.entityCutout(JumpspeederRenderer.BASE), bone.renderType());
        }
    }
}
