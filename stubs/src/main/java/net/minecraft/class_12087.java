// Stands in for Minecraft's Permission: an op level.
package net.minecraft;

public record class_12087(int level) {}
