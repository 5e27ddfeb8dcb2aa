// Stands in for Minecraft's PersistentState: saved data that is written when marked dirty.
package net.minecraft;

public abstract class class_18 {
    boolean dirty;

    public void method_80() { dirty = true; }
}
