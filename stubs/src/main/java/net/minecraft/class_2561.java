// Stands in for Minecraft's Text: a plain string.
package net.minecraft;

public record class_2561(String text) {
    public static class_2561 method_30163(String text) { return new class_2561(text); }

    public String getString() { return text; }
}
