// Stands in for Minecraft's Direction: UP.
package net.minecraft;

public enum class_2350 { field_11036 }
