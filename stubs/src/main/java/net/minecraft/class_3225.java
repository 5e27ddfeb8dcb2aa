// Stands in for Minecraft's ServerPlayerInteractionManager: holds the player's game mode.
package net.minecraft;

public class class_3225 {
    class_1934 mode = class_1934.SURVIVAL;

    public class_1934 method_14257() { return mode; }
}
