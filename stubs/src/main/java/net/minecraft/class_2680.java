// Stands in for Minecraft's BlockState.
package net.minecraft;

public record class_2680(class_2248 block) {
    public class_265 method_26220(class_3218 world, class_2338 pos) { return new class_265(!block.shape); }
    public boolean method_26164(class_6862 tag) { return block.tags.contains(tag); }
    public boolean method_27852(class_2248 other) { return block == other; }
    /**
     * This ignores the side, while Minecraft's answer depends on it.
     */
    public boolean method_26206(class_3218 world, class_2338 pos, class_2350 side) { return block.full; }
}
