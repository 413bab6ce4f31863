// Stand-in for NeoForge's net.neoforged.neoforge.client.event.ModelEvent: fired on the mod bus on the client when
// the models are baked; only what workling calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.resources.model.ModelBakery;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ModelEvent extends Event implements IModBusEvent {

    /** After baking: a listener may replace baked models before the client takes them. */
    public static class ModifyBakingResult extends ModelEvent {
        private final ModelBakery.BakingResult result;

        public ModifyBakingResult(ModelBakery.BakingResult result) {
            this.result = result;
        }

        public ModelBakery.BakingResult getBakingResult() {
            return result;
        }
    }
}
