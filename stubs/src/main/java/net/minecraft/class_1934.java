// Stands in for Minecraft's GameMode.
package net.minecraft;

import com.mojang.serialization.Codec;

public enum class_1934 {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    /**
     * This writes upper-case names, while Minecraft writes lower-case ones.
     */
    public static final Codec<class_1934> field_41676 = Codec.STRING.xmap(class_1934::valueOf, class_1934::name);
}
