// Stand-in, not the real NeoForge class: plain, with only what the mod and its runs call.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

public class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final MapCodec<T> codec;
    private final boolean copyOnDeath;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.codec = builder.codec;
        this.copyOnDeath = builder.copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    public T createDefault() { return defaultValue.get(); }
    public MapCodec<T> codec() { return codec; }
    public boolean copiesOnDeath() { return copyOnDeath; }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;
        private MapCodec<T> codec;
        private boolean copyOnDeath;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        /** The codec's type may be a supertype of the default value's, as a list for an ArrayList. */
        @SuppressWarnings("unchecked")
        public <S> Builder<S> serialize(MapCodec<S> codec) {
            Builder<S> typed = (Builder<S>) this;
            typed.codec = codec;
            return typed;
        }

        public Builder<T> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
