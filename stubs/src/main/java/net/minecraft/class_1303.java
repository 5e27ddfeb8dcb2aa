// Stands in for Minecraft's ExperienceOrbEntity: an amount of XP lying in the world.
package net.minecraft;

public class class_1303 extends class_1297 {
    public final int amount;

    public class_1303(int amount) { this.amount = amount; }
}
