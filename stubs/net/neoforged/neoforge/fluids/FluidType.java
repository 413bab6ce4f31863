// Stand-in for NeoForge's net.neoforged.neoforge.fluids.FluidType: the kind of a mod's fluid, registered beside its
// source and flow; only what workling calls (nothing here reads its properties).
package net.neoforged.neoforge.fluids;

public class FluidType {

    public FluidType(Properties properties) {
    }

    public static final class Properties {

        private Properties() {}

        public static Properties create() {
            return new Properties();
        }
    }
}
