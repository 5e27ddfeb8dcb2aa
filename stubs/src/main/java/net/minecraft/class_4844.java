// Stands in for Minecraft's Uuids: a UUID as four ints.
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.List;
import java.util.UUID;

public final class class_4844 {
    /**
     * A wrong length gives no error result here, unlike Minecraft's codec.
     */
    public static final Codec<UUID> field_25122 = Codec.INT.listOf().xmap(
            i -> new UUID((long) i.get(0) << 32 | i.get(1) & 0xffffffffL, (long) i.get(2) << 32 | i.get(3) & 0xffffffffL),
            u -> List.of((int) (u.getMostSignificantBits() >> 32), (int) u.getMostSignificantBits(),
                    (int) (u.getLeastSignificantBits() >> 32), (int) u.getLeastSignificantBits()));
}
