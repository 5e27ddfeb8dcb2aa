// Stands in for Minecraft's ItemStack: an item id and a count.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record class_1799(String item, int count) {
    public static final class_1799 field_8037 = new class_1799("minecraft:air", 0);
    public static final Codec<class_1799> field_24671 = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("id").forGetter(class_1799::item),
            Codec.INT.fieldOf("count").forGetter(class_1799::count)).apply(instance, class_1799::new));

    /**
     * This checks only the count, while Minecraft also counts an air stack as empty.
     */
    public boolean method_7960() { return count <= 0; }
    public class_1799 method_7972() { return new class_1799(item, count); }
}
