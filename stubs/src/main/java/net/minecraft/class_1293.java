// Stands in for Minecraft's StatusEffectInstance: an effect id, a duration and an amplifier.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record class_1293(String effect, int duration, int amplifier) {
    /**
     * All three fields are required here, while Minecraft's codec has optional fields and more
     * flags.
     */
    public static final Codec<class_1293> field_48821 = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("id").forGetter(class_1293::effect),
            Codec.INT.fieldOf("duration").forGetter(class_1293::duration),
            Codec.INT.fieldOf("amplifier").forGetter(class_1293::amplifier)).apply(instance, class_1293::new));

    public class_1293(class_1293 other) { this(other.effect, other.duration, other.amplifier); }
}
