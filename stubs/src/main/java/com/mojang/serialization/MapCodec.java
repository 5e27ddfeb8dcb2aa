// Stands in for DataFixerUpper's MapCodec: one named field of a record, required or with a fallback.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public record MapCodec<A>(String name, Codec<A> codec, boolean optional, A fallback) {
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }

    public A decode(JsonObject json) {
        if (json.has(name)) return codec.decode(json.get(name));
        if (optional) return fallback;
        // Throws for a missing required field; DataFixerUpper reports it as an error DataResult.
        throw new IllegalStateException("No key " + name);
    }

    public void encode(A value, JsonObject json) { json.add(name, codec.encode(value)); }
}
