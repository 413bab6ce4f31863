/*
 * An item bound to one JetpackEngine at construction; engine() returns it so code holding the
 * stack can read the engine's stats.
 */
package mod.workling.content.equipment.jetpack;

import net.minecraft.world.item.Item;

/**
 * A jetpack thruster of one engine.
 */
public class JetpackEngineItem extends Item {

    private final JetpackEngine engine;

    public JetpackEngineItem(Properties properties, JetpackEngine engine) {
        super(properties);
        this.engine = engine;
    }

    public JetpackEngine engine() {
        return engine;
    }
}
