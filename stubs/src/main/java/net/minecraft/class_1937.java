// Stands in for Minecraft's World: the codec of a world's registry key.
package net.minecraft;

import com.mojang.serialization.Codec;

public class class_1937 {
    public static final Codec<class_5321<class_1937>> field_25178 = Codec.STRING.xmap(class_5321::new, class_5321::id);
}
