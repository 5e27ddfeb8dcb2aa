// Stands in for Minecraft's Permissions: COMMANDS_GAMEMASTER, op level 2.
package net.minecraft;

public final class class_12099 {
    public static final class_12087 field_63210 = new class_12087(2);
}
