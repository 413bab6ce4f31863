/*
 * Spawns a redstone golem in the client level near the client player, runs one host tick and
 * inspects what the level renderer submitted during that frame. One submit must use an andesite
 * golem renderer model. Another must be a model part drawn with the entity cutout render type of
 * the "stocker_b" backpack texture. The entity is discarded right after the tick, so only that one
 * frame is checked.
 */
package mod.workling.content.equipment.andesiteGolem;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mod.workling.AllEntityTypes;
import mod.workling.WorklingHost;
import mod.workling.content.equipment.backpack.BackpackRenderers;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ModLauncher;

import org.junit.jupiter.api.Test;

class AndesiteGolemRendererTest {

    private static final ModLauncher HOST = WorklingHost.get();

    @Test
    void aFrameDrawsTheStockerWithItsBackpack() {
        RedstoneGolem stocker = AllEntityTypes.REDSTONE_GOLEM.get().create(Minecraft.getInstance().level);
        Vec3 at = Minecraft.getInstance().player.position().add(3, 0, 2);
        // The golem is placed 3 blocks along x and 2 along z from the player, with zero yaw and
        // pitch.
        stocker.snapTo(at.x, at.y, at.z, 0, 0);
        Minecraft.getInstance().level.addFreshEntity(stocker);
        HOST.tick();
        stocker.discard();

        // The submits are read after discard; they still hold what was collected during the tick.
        List<SubmitNodeCollector.Submit> submits = Minecraft.getInstance().gameRenderer.levelSubmits().submits;
        assertTrue(submits.stream().anyMatch(s -> s.model() instanceof AndesiteGolemRenderer.Model));
        assertTrue(submits.stream().anyMatch(s -> s.model() instanceof ModelPart
            && RenderTypes.entityCutout(BackpackRenderers.texture("stocker_b")).equals(s.renderType())));
    }
}
