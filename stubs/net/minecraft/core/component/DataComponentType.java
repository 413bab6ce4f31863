// Stand-in for Minecraft's net.minecraft.core.component.DataComponentType: only what workling calls. A type built
// with a codec (persistent) is saved with its item stack; one without is not.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import org.jetbrains.annotations.Nullable;

public interface DataComponentType<T> {

    @Nullable
    Codec<T> codec();

    static <T> Builder<T> builder() {
        return new Builder<>();
    }

    final class Builder<T> {
        @Nullable
        private Codec<T> codec;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public DataComponentType<T> build() {
            Codec<T> built = codec;
            return () -> built;
        }
    }
}
