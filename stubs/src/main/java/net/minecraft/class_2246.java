// Stands in for Minecraft's Blocks: the blocks the mod checks and those the example and tests build with.
package net.minecraft;

public final class class_2246 {
    /**
     * Each block here has one state with fixed fullness, shape, fluid and tags, while Minecraft's
     * blocks can have many states whose shapes differ.
     */
    private static final class_3610 DRY = new class_3610(null);
    public static final class_2248 AIR = new class_2248(false, false, DRY);
    public static final class_2248 STONE = new class_2248(true, true, DRY);
    public static final class_2248 WATER = new class_2248(false, false, new class_3610(class_3486.field_15517));
    public static final class_2248 LAVA = new class_2248(false, false, new class_3610(new class_6862("minecraft:lava")));
    public static final class_2248 FIRE = new class_2248(false, false, DRY, class_3481.field_21952);
    public static final class_2248 CAMPFIRE = new class_2248(false, true, DRY, class_3481.field_23799);
    public static final class_2248 field_10092 = new class_2248(true, true, DRY);
    public static final class_2248 field_10029 = new class_2248(false, true, DRY);
    public static final class_2248 field_16999 = new class_2248(false, false, DRY);
    public static final class_2248 field_27879 = new class_2248(false, false, DRY);
    public static final class_2248 field_10343 = new class_2248(false, false, DRY);
    public static final class_2248 field_10606 = new class_2248(false, false, DRY);
}
