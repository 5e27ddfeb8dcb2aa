// Stands in for Minecraft's Entity: a thing with a UUID, a position and an age, in a world.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    protected UUID uuid = UUID.randomUUID();
    public int field_6012;
    public class_3218 world;
    public double x, y, z;
    public float yaw, pitch, fallDistance;
    public class_243 velocity = class_243.field_1353;
    public class_1297 vehicle;
    public boolean alive = true;

    public UUID method_5667() { return uuid; }
    public void method_31472() { alive = false; world.entities.remove(this); }
    public boolean method_5765() { return vehicle != null; }
    /**
     * This only clears the vehicle, while Minecraft's version also removes the entity from the
     * vehicle's passengers.
     */
    public void method_5848() { vehicle = null; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public boolean method_5805() { return alive; }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public class_3218 method_51469() { return world; }
    public void method_38785() { fallDistance = 0; }
}
