// Stands in for Minecraft's FluidState: no fluid, or a fluid with its tag.
package net.minecraft;

public record class_3610(class_6862 tag) {
    public boolean method_15769() { return tag == null; }
    public boolean method_15767(class_6862 other) { return other.equals(tag); }
}
