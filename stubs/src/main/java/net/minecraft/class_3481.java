// Stands in for Minecraft's BlockTags: FIRE and CAMPFIRES.
package net.minecraft;

public final class class_3481 {
    public static final class_6862 field_21952 = new class_6862("minecraft:fire");
    public static final class_6862 field_23799 = new class_6862("minecraft:campfires");
}
