// Stands in for DataFixerUpper's Codec: encodes values to and decodes them from a Gson tree.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public record Codec<A>(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
    public static final Codec<String> STRING = new Codec<>(JsonPrimitive::new, JsonElement::getAsString);
    public static final Codec<Integer> INT = new Codec<>(JsonPrimitive::new, JsonElement::getAsInt);
    public static final Codec<Long> LONG = new Codec<>(JsonPrimitive::new, JsonElement::getAsLong);
    public static final Codec<Float> FLOAT = new Codec<>(JsonPrimitive::new, JsonElement::getAsFloat);
    public static final Codec<Double> DOUBLE = new Codec<>(JsonPrimitive::new, JsonElement::getAsDouble);
    public static final Codec<Boolean> BOOL = new Codec<>(JsonPrimitive::new, JsonElement::getAsBoolean);

    /**
     * Returns the JSON element directly and throws on bad input, unlike DataFixerUpper, whose
     * codecs go through DynamicOps and return a DataResult.
     */
    public JsonElement encode(A value) { return encoder.apply(value); }

    public A decode(JsonElement json) { return decoder.apply(json); }

    public <B> Codec<B> xmap(Function<A, B> to, Function<B, A> from) {
        return new Codec<>(value -> encode(from.apply(value)), json -> to.apply(decode(json)));
    }

    public Codec<List<A>> listOf() {
        return new Codec<>(list -> {
            JsonArray array = new JsonArray();
            list.forEach(value -> array.add(encode(value)));
            return array;
        }, json -> {
            List<A> list = new ArrayList<>();
            json.getAsJsonArray().forEach(element -> list.add(decode(element)));
            return list;
        });
    }

    public MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this, false, null); }

    /**
     * The field is written even when the value equals the fallback; DataFixerUpper's
     * optionalFieldOf with a default leaves such a value out.
     */
    public MapCodec<A> optionalFieldOf(String name, A fallback) { return new MapCodec<>(name, this, true, fallback); }

    public static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return new Codec<>(map -> {
            JsonObject object = new JsonObject();
            map.forEach((key, value) -> object.add(keys.encode(key).getAsString(), values.encode(value)));
            return object;
        }, json -> {
            Map<K, V> map = new LinkedHashMap<>();
            json.getAsJsonObject().entrySet().forEach(e -> map.put(keys.decode(new JsonPrimitive(e.getKey())), values.decode(e.getValue())));
            return map;
        });
    }
}
