// Stands in for DataFixerUpper's RecordCodecBuilder: a record codec built from fields with getters.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) { return builder.apply(new Instance<>()); }

    private static <O> Codec<O> build(Function<Object[], O> constructor, RecordCodecBuilder<O, ?>[] fields) {
        return new Codec<>(value -> {
            JsonObject json = new JsonObject();
            for (RecordCodecBuilder<O, ?> field : fields) field.write(value, json);
            return json;
        }, json -> {
            JsonObject object = json.getAsJsonObject();
            Object[] values = new Object[fields.length];
            // A missing required field throws here, where DataFixerUpper's record codec reports an
            // error result instead.
            for (int i = 0; i < fields.length; i++) values[i] = fields[i].field.decode(object);
            return constructor.apply(values);
        });
    }

    private void write(O value, JsonObject json) { field.encode(getter.apply(value), json); }

    /**
     * Offers group only for two, three, six and ten fields, where DataFixerUpper's Instance has
     * one for every count from one to sixteen.
     */
    public static final class Instance<O> {
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new P2<>(a, b); }

        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new P3<>(a, b, c);
        }

        public <A, B, C, D, E, F> P6<O, A, B, C, D, E, F> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f) {
            return new P6<>(a, b, c, d, e, f);
        }

        public <A, B, C, D, E, F, G, H, I, J> P10<O, A, B, C, D, E, F, G, H, I, J> group(RecordCodecBuilder<O, A> a,
                RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e,
                RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i,
                RecordCodecBuilder<O, J> j) {
            return new P10<>(a, b, c, d, e, f, g, h, i, j);
        }
    }

    public record P2<O, A, B>(RecordCodecBuilder<O, ?>... fields) {
        public Codec<O> apply(Instance<O> instance, BiFunction<A, B, O> f) { return build(v -> f.apply((A) v[0], (B) v[1]), fields); }
    }

    public record P3<O, A, B, C>(RecordCodecBuilder<O, ?>... fields) {
        public Codec<O> apply(Instance<O> instance, F3<A, B, C, O> f) { return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2]), fields); }
    }

    public record P6<O, A, B, C, D, E, F>(RecordCodecBuilder<O, ?>... fields) {
        public Codec<O> apply(Instance<O> instance, F6<A, B, C, D, E, F, O> f) {
            return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5]), fields);
        }
    }

    public record P10<O, A, B, C, D, E, F, G, H, I, J>(RecordCodecBuilder<O, ?>... fields) {
        public Codec<O> apply(Instance<O> instance, F10<A, B, C, D, E, F, G, H, I, J, O> f) {
            return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6], (H) v[7],
                    (I) v[8], (J) v[9]), fields);
        }
    }

    public interface F3<A, B, C, R> { R apply(A a, B b, C c); }

    public interface F6<A, B, C, D, E, F, R> { R apply(A a, B b, C c, D d, E e, F f); }

    public interface F10<A, B, C, D, E, F, G, H, I, J, R> { R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i, J j); }
}
