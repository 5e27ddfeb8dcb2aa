// Stands in for Minecraft's ServerPlayerEntity (offline-mode UUID from the name): inventory, XP, hunger, effects and game mode; dies, drops and respawns.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_3222 extends class_1297 {
    private final String name;
    private final int permissionLevel;
    private final class_1661 inventory = new class_1661();
    private class_1702 hunger = new class_1702();
    private final Map<String, class_1293> effects = new LinkedHashMap<>();
    public int field_7520;
    public float field_7510;
    public int field_7495;
    public final class_3225 field_13974 = new class_3225();
    public final class_3244 field_13987 = new class_3244();

    public class_3222(String name, int permissionLevel) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
        this.permissionLevel = permissionLevel;
    }

    public class_2561 method_5477() { return class_2561.method_30163(name); }
    public class_1661 method_31548() { return inventory; }
    public class_1702 method_7344() { return hunger; }
    public Collection<class_1293> method_6026() { return effects.values(); }
    public void method_6012() { effects.clear(); }
    public void method_6092(class_1293 effect) { effects.put(effect.effect(), effect); }
    public void method_14252(int level) { field_7520 = level; }
    public void method_7336(class_1934 mode) { field_13974.mode = mode; }

    public void method_48105(class_3218 to, double x, double y, double z, Set<?> flags, float yaw, float pitch, boolean resetCamera) {
        world.entities.remove(this);
        to.spawn(this, x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void method_6078(class_1282 source) {
        // Everything always drops here, while Minecraft keeps the inventory and XP when
        // keepInventory is on.
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            if (!inventory.method_5438(slot).method_7960()) world.spawn(new class_1542(inventory.method_5438(slot)), x, y, z);
            inventory.method_5447(slot, class_1799.field_8037);
        }
        // The whole amount goes into one orb, while Minecraft splits XP into several orbs.
        if (field_7520 > 0) world.spawn(new class_1303(Math.min(field_7520 * 7, 100)), x, y, z);
        field_7520 = field_7495 = 0;
        field_7510 = 0;
        alive = false;
    }

    public void respawn() {
        class_3218 overworld = world.method_8503().method_30002();
        hunger = new class_1702();
        effects.clear();
        alive = true;
        // The player always respawns over the column at 0, 0, while Minecraft uses the bed or the
        // world spawn.
        method_48105(overworld, 0.5, overworld.method_8624(class_2902.class_2903.field_13203, 0, 0), 0.5, Set.of(), 0, 0, false);
    }

    public class_2168 commandSource() { return new class_2168(world.method_8503(), this, permissionLevel); }
}
