// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour: only what workling calls.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public boolean hasCollision() {
        return properties.hasCollision;
    }

    public static class Properties {
        boolean hasCollision = true;

        public static Properties of() {
            return new Properties();
        }

        /** Nothing collides with the block. */
        public Properties noCollision() {
            hasCollision = false;
            return this;
        }
    }
}
