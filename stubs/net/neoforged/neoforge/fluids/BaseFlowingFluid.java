// Stand-in for NeoForge's net.neoforged.neoforge.fluids.BaseFlowingFluid: a mod's fluid, a source and its flow joined
// by their properties; only what workling calls. It flows as the stand-in's water does, and is its own flow.
package net.neoforged.neoforge.fluids;

import java.util.function.Supplier;

import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;

public abstract class BaseFlowingFluid extends FlowingFluid {
    private final Supplier<? extends Fluid> source;

    protected BaseFlowingFluid(Properties properties) {
        super(5, false, 1);
        source = properties.still;
    }

    @Override
    public Fluid getSource() {
        return source.get();
    }

    public static class Source extends BaseFlowingFluid {
        public Source(Properties properties) {
            super(properties);
        }
    }

    public static class Flowing extends BaseFlowingFluid {
        public Flowing(Properties properties) {
            super(properties);
        }
    }

    public static class Properties {
        private final Supplier<? extends Fluid> still;

        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> still,
                Supplier<? extends Fluid> flowing) {
            this.still = still;
        }
    }
}
