// Stand-in for NeoForge's net.neoforged.neoforge.attachment.AttachmentType: a kind of data attached to an entity, made
// fresh on first use, saved through its codec and kept over a death when asked. Only what workling calls.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;

public final class AttachmentType<T> {
    final Supplier<T> factory;
    /** Null for data that is not saved. */
    final Codec<T> codec;
    final boolean copyOnDeath;

    private AttachmentType(Builder<T> builder) {
        factory = builder.factory;
        codec = builder.codec;
        copyOnDeath = builder.copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> factory) {
        return new Builder<>(factory);
    }

    public static final class Builder<T> {
        private final Supplier<T> factory;
        private Codec<T> codec;
        private boolean copyOnDeath;

        private Builder(Supplier<T> factory) {
            this.factory = factory;
        }

        /** Saved with its holder through the codec. */
        public Builder<T> serialize(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        /** A player's data that the new player object takes over on respawning after a death. */
        public Builder<T> copyOnDeath() {
            // No codec is needed here, and a type without one is just not copied. NeoForge's
            // builder throws when copyOnDeath is called before a serializer is set.
            copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
