/*
 * Holds a player's state at the moment of death as immutable records, each with a codec so that
 * DeathStore can save it. The nested Pos, SlotItem, Xp and Food records each define their own
 * CODEC, and the top-level CODEC combines them. DeathSaver builds a snapshot with an empty drop
 * list, then replaces that list through withDrops once the drops exist. The restore command later
 * stores the copy made by asRestored.
 */
package ixvovo.individualkeepinv;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_4844;
import net.minecraft.class_5321;

/**
 * Everything needed to put a player back the way they were the instant they died.
 */
public record DeathSnapshot(
        Pos pos,
        List<SlotItem> items,
        int selectedSlot,
        Xp xp,
        Food food,
        List<class_1293> effects,
        class_1934 gameMode,
        List<UUID> drops,
        long timeMillis,
        boolean restored
) {

    /**
     * The exact double coordinates are kept rather than a block position, so the safe-spot search
     * starts from the precise death point, and the teleport reuses both rotations.
     */
    public record Pos(class_5321<class_1937> dimension, double x, double y, double z, float yRot, float xRot) {

        /**
         * Each fieldOf name is the key written to saved data, so renaming a key makes snapshots
         * saved earlier fail to decode.
         */
        public static final Codec<Pos> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                class_1937.field_25178.fieldOf("dimension").forGetter(Pos::dimension),
                Codec.DOUBLE.fieldOf("x").forGetter(Pos::x),
                Codec.DOUBLE.fieldOf("y").forGetter(Pos::y),
                Codec.DOUBLE.fieldOf("z").forGetter(Pos::z),
                Codec.FLOAT.fieldOf("yRot").forGetter(Pos::yRot),
                Codec.FLOAT.fieldOf("xRot").forGetter(Pos::xRot)
        ).apply(instance, Pos::new));
    }

    /**
     * Only non-empty slots are recorded, and the slot index is checked against the inventory size
     * on restore, so an index that no longer fits is skipped.
     */
    public record SlotItem(int slot, class_1799 stack) {

        /**
         * The stack is stored under the key "item" even though the component is named stack.
         */
        public static final Codec<SlotItem> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.fieldOf("slot").forGetter(SlotItem::slot),
                class_1799.field_24671.fieldOf("item").forGetter(SlotItem::stack)
        ).apply(instance, SlotItem::new));
    }

    /** The player's XP fields exactly as they stood when they died. */
    public record Xp(int level, float progress, int total) {

        /**
         * All three XP fields are saved because restore writes each of them back directly.
         */
        public static final Codec<Xp> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.fieldOf("level").forGetter(Xp::level),
                Codec.FLOAT.fieldOf("progress").forGetter(Xp::progress),
                Codec.INT.fieldOf("total").forGetter(Xp::total)
        ).apply(instance, Xp::new));
    }

    /**
     * Exhaustion is not read through a normal getter; DeathSaver reads and writes it through the
     * FoodDataAccessor mixin.
     */
    public record Food(int level, float saturation, float exhaustion) {

        public static final Codec<Food> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.fieldOf("level").forGetter(Food::level),
                Codec.FLOAT.fieldOf("saturation").forGetter(Food::saturation),
                Codec.FLOAT.fieldOf("exhaustion").forGetter(Food::exhaustion)
        ).apply(instance, Food::new));
    }

    /**
     * The group order must match the record's constructor order, because apply passes the decoded
     * values positionally to DeathSnapshot::new. timeMillis is saved under "time".
     */
    public static final Codec<DeathSnapshot> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Pos.CODEC.fieldOf("pos").forGetter(DeathSnapshot::pos),
            SlotItem.CODEC.listOf().fieldOf("items").forGetter(DeathSnapshot::items),
            Codec.INT.fieldOf("selectedSlot").forGetter(DeathSnapshot::selectedSlot),
            Xp.CODEC.fieldOf("xp").forGetter(DeathSnapshot::xp),
            Food.CODEC.fieldOf("food").forGetter(DeathSnapshot::food),
            class_1293.field_48821.listOf().fieldOf("effects").forGetter(DeathSnapshot::effects),
            class_1934.field_41676.fieldOf("gameMode").forGetter(DeathSnapshot::gameMode),
            class_4844.field_25122.listOf().fieldOf("drops").forGetter(DeathSnapshot::drops),
            Codec.LONG.fieldOf("time").forGetter(DeathSnapshot::timeMillis),
            Codec.BOOL.fieldOf("restored").forGetter(DeathSnapshot::restored)
    ).apply(instance, DeathSnapshot::new));

    /** Returns a copy with the drop-entity list filled in, once the drops exist. */
    public DeathSnapshot withDrops(List<UUID> newDrops) {
        // Every other component is passed through unchanged, so the item and effect lists are
        // shared with the original rather than copied.
        return new DeathSnapshot(pos, items, selectedSlot, xp, food, effects,
                gameMode, newDrops, timeMillis, restored);
    }

    /** Returns a copy marked as already restored. */
    public DeathSnapshot asRestored() {
        // The command stores this copy after a restore, so a second restore of the same death is
        // refused.
        return new DeathSnapshot(pos, items, selectedSlot, xp, food, effects,
                gameMode, drops, timeMillis, true);
    }
}
