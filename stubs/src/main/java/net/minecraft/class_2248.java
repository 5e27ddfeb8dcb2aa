// Stands in for Minecraft's Block: full cube or not, collision shape or not, its fluid and its tags.
package net.minecraft;

import java.util.Set;

public class class_2248 {
    final boolean full, shape;
    final class_3610 fluid;
    final Set<class_6862> tags;
    final class_2680 state = new class_2680(this);

    class_2248(boolean full, boolean shape, class_3610 fluid, class_6862... tags) {
        this.full = full;
        this.shape = shape;
        this.fluid = fluid;
        this.tags = Set.of(tags);
    }
}
