package ixvovo.individualkeepinv;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import ixvovo.individualkeepinv.mixin.FoodDataAccessor;

import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1702;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2735;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3486;
import net.minecraft.class_3610;
import net.minecraft.server.MinecraftServer;

/**
 * Records a {@link DeathSnapshot} when a player dies and puts it back on
 * request. Also finds safe spots near the death location and tracks the
 * death-drop entities.
 */
public final class DeathSaver {

    private DeathSaver() {}

    // ------------------------------------------------------------------ state

    // Holds a snapshot between beforeDeath() and afterDeath(), until the drops
    // exist and can be located.
    private static final Map<UUID, DeathSnapshot> IN_PROGRESS = new ConcurrentHashMap<>();

    /**
     * Pass 1 searches a 25 by 25 column box (offsets -12..12) and 33 heights (-16..16), so 25 * 25
     * * 33 = 20,625 candidates, all built once in the static block.
     */
    private static final int H_RADIUS = 12;
    private static final int V_RADIUS = 16;
    /**
     * Pass 2 walks square rings of radius 0..64 around the clamped centre, reaching a 129 by 129
     * area of columns.
     */
    private static final int SURFACE_RADIUS = 64;

    // --------------------------------------------------------------- recording

    /** Call when a player dies. Caches a snapshot of the player as they were. */
    public static void beforeDeath(class_3222 player) {
        class_1661 inventory = player.method_31548();

        List<DeathSnapshot.SlotItem> items = new ArrayList<>();
        // Every slot index the inventory reports is scanned, and empty stacks are skipped, so a
        // slot absent from the list means empty on restore.
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (!stack.method_7960()) {
                // Stacks are copied, so later changes to the live inventory or the dropped items
                // don't alter the snapshot.
                items.add(new DeathSnapshot.SlotItem(slot, stack.method_7972()));
            }
        }

        class_1702 foodData = player.method_7344();

        List<class_1293> effects = new ArrayList<>();
        for (class_1293 effect : player.method_6026()) {
            // Each effect is copied so the snapshot keeps its duration and amplifier as they were
            // at death.
            effects.add(new class_1293(effect));
        }

        DeathSnapshot snapshot = new DeathSnapshot(
                new DeathSnapshot.Pos(player.method_51469().method_27983(), player.method_23317(),
                        player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455()),
                items,
                inventory.method_67532(),
                new DeathSnapshot.Xp(player.field_7520, player.field_7510, player.field_7495),
                new DeathSnapshot.Food(foodData.method_7586(), foodData.method_7589(),
                        ((FoodDataAccessor) foodData).individualkeepinv$getExhaustion()),
                effects,
                player.field_13974.method_14257(),
                List.of(),          // filled in by afterDeath(), once the drops exist
                System.currentTimeMillis(),
                false);

        // A second death before afterDeath() overwrites the pending entry for that player.
        IN_PROGRESS.put(player.method_5667(), snapshot);
    }

    /**
     * Call once the death drops have spawned. Collects the fresh drops near the
     * player and stores the complete record.
     */
    public static void afterDeath(class_3222 player) {
        // Removing here means a snapshot is committed at most once; afterDeath() without a
        // matching beforeDeath() is a no-op.
        DeathSnapshot snapshot = IN_PROGRESS.remove(player.method_5667());
        if (snapshot == null) {
            return;
        }

        class_3218 level = player.method_51469();
        // A box of 4 blocks each way around where the player died, at the death position.
        class_238 nearby = new class_238(
                player.method_23317() - 4, player.method_23318() - 4, player.method_23321() - 4,
                player.method_23317() + 4, player.method_23318() + 4, player.method_23321() + 4);

        List<UUID> drops = new ArrayList<>();
        // Only entities with an age of zero are taken, so older items or orbs already lying nearby
        // are not claimed as this death's drops.
        for (class_1542 item : level.method_8390(class_1542.class, nearby, e -> e.field_6012 == 0)) {
            drops.add(item.method_5667());
        }
        for (class_1303 orb : level.method_8390(class_1303.class, nearby, e -> e.field_6012 == 0)) {
            drops.add(orb.method_5667());
        }

        DeathStore store = DeathStore.get(level.method_8503());
        // This replaces any earlier record, so only the latest death per player is kept, restored
        // or not.
        store.deaths.put(player.method_5667(), snapshot.withDrops(drops));
        store.changed();

        IndividualKeepInv.LOGGER.info("Saved death snapshot for {} ({} item stacks, {} drops)",
                player.method_5477().getString(), snapshot.items().size(), drops.size());
    }

    // ----------------------------------------------------------------- restore

    /**
     * Puts a snapshot back onto a player: inventory, selected slot, XP, food,
     * effects and gamemode. Also removes the snapshot's death-drop entities.
     */
    public static void restore(class_3222 player, DeathSnapshot snapshot) {
        class_1661 inventory = player.method_31548();

        // Wipe first, so anything picked up since respawning doesn't survive
        // on top of the saved items.
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            // Every slot is cleared before the saved stacks go back, so slots missing from the
            // snapshot end up empty.
            inventory.method_5447(slot, class_1799.field_8037);
        }
        for (DeathSnapshot.SlotItem slotItem : snapshot.items()) {
            // Slot indexes outside the current inventory size are skipped instead of throwing.
            if (slotItem.slot() >= 0 && slotItem.slot() < inventory.method_5439()) {
                // This copies the stack again, so the stored snapshot stays unchanged and could
                // still be read after this restore.
                inventory.method_5447(slotItem.slot(), slotItem.stack().method_7972());
            }
        }
        inventory.method_61496(snapshot.selectedSlot());
        // Tell the client about the selected slot.
        player.field_13987.method_14364(new class_2735(snapshot.selectedSlot()));

        // Progress and total are written straight to the fields; only the level goes through the
        // setter.
        player.field_7510 = snapshot.xp().progress();
        player.field_7495 = snapshot.xp().total();
        // The level is set one off first, then through the setter, so the
        // client gets the new level.
        player.field_7520 = snapshot.xp().level() + 1;
        // Example: for a saved level of 30 the field is set to 31 first, then the setter sets 30.
        // Because the values differ, it counts as a change, so the client is told.
        player.method_14252(snapshot.xp().level());

        class_1702 foodData = player.method_7344();
        foodData.method_7580(snapshot.food().level());
        foodData.method_7581(snapshot.food().saturation());
        ((FoodDataAccessor) foodData).individualkeepinv$setExhaustion(snapshot.food().exhaustion());

        // Clear current effects before putting the saved ones back.
        player.method_6012();
        for (class_1293 effect : snapshot.effects()) {
            player.method_6092(new class_1293(effect));
        }

        // The game mode is only changed when it differs from the current one.
        if (player.field_13974.method_14257() != snapshot.gameMode()) {
            player.method_7336(snapshot.gameMode());
        }

        // Drops are looked up in the death's dimension, not the player's current one, since that
        // is where they spawned.
        removeDrops(player.method_51469().method_8503(), snapshot);
    }

    /**
     * Removes the snapshot's death-drop entities. Loaded ones die immediately;
     * unloaded ones are queued in {@link DeathStore#pendingRemoval} and killed
     * by {@link #onEntityLoad} the next time a chunk wakes them up.
     */
    private static void removeDrops(MinecraftServer server, DeathSnapshot snapshot) {
        DeathStore store = DeathStore.get(server);
        class_3218 level = server.method_3847(snapshot.pos().dimension());

        for (UUID id : snapshot.drops()) {
            // If the dimension no longer exists, every drop is queued instead of being dropped
            // from tracking.
            class_1297 entity = level == null ? null : level.method_73284(id);

            if (entity != null) {
                entity.method_31472();
            } else {
                // Drops that can't be found now are remembered, so they can be removed later when
                // their chunk loads and they can't be picked up as a second copy.
                store.pendingRemoval.add(id);
            }
        }
        store.changed();
    }

    // --------------------------------------------------------- load-time cleanup

    /**
     * Called when an entity first appears in a world. If it belongs to a restored
     * death, it was spawned before we could remove it (its chunk was unloaded),
     * so discard it now.
     */
    public static void onEntityLoad(class_1297 entity, class_3218 level) {
        // Only dropped items and experience orbs can be death drops, so other entities skip the
        // store lookup.
        if (!(entity instanceof class_1542) && !(entity instanceof class_1303)) {
            return;
        }

        DeathStore store = DeathStore.get(level.method_8503());
        // A successful remove also takes the UUID off the queue, so each pending drop is discarded
        // once at most.
        if (store.pendingRemoval.remove(entity.method_5667())) {
            entity.method_31472();
            store.changed();
        }
    }

    // ----------------------------------------------------------------- teleport

    /** Teleports the player to the snapshot's position, cross-dimension if needed. */
    public static boolean teleportToDeath(class_3222 player, DeathSnapshot snapshot) {
        class_3218 level = player.method_51469().method_8503().method_3847(snapshot.pos().dimension());
        if (level == null) {
            return false;
        }

        // Load the chunks around the death point before searching them.
        int cx = (int) Math.floor(snapshot.pos().x()) >> 4;
        int cz = (int) Math.floor(snapshot.pos().z()) >> 4;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // The 3 by 3 chunk area only partly covers the search: pass 1 reaches 12 blocks
                // out, which can lie beyond the neighbouring chunks.
                level.method_8392(cx + dx, cz + dz);
            }
        }

        class_243 spot = findRespawnPos(level, snapshot.pos().x(), snapshot.pos().y(), snapshot.pos().z());
        if (spot == null) {
            return false;
        }

        if (player.method_5765()) {
            // The player is dismounted first, so a vehicle doesn't come along or hold the player
            // back.
            player.method_5848();
        }
        // Velocity is zeroed so motion from before the teleport doesn't carry over to the new
        // spot.
        player.method_18799(class_243.field_1353);
        player.method_48105(level, spot.field_1352, spot.field_1351, spot.field_1350, Set.of(),
                snapshot.pos().yRot(), snapshot.pos().xRot(), false);
        // This is called right after the move; the call happens whether or not the dimension
        // changed.
        player.method_38785();
        return true;
    }

    // ------------------------------------------------------------ safe spots

    // Candidate offsets around the death point, sorted once (closest first).
    private static final List<int[]> OFFSETS = new ArrayList<>();

    static {
        for (int dx = -H_RADIUS; dx <= H_RADIUS; dx++) {
            for (int dz = -H_RADIUS; dz <= H_RADIUS; dz++) {
                for (int dy = -V_RADIUS; dy <= V_RADIUS; dy++) {
                    OFFSETS.add(new int[] { dx, dy, dz });
                }
            }
        }
        // The sort is by squared distance, for example offset (3, 4, 0) scores 25. Ties go to the
        // larger dy, so a spot above beats one the same distance below.
        OFFSETS.sort(
                Comparator
                        .comparingInt((int[] o) -> o[0] * o[0] + o[1] * o[1] + o[2] * o[2])
                        .thenComparingInt(o -> -o[1]));
    }

    /**
     * Returns a safe position closest to where the player died, or null if none
     * is found in either pass.
     */
    public static class_243 findRespawnPos(class_3218 level, double x, double y, double z) {
        class_2338 death = class_2338.method_49637(x, y, z);

        if (isSafe(level, death)) {
            // The death spot keeps the exact x and z, but y is snapped down to the block.
            return new class_243(x, death.method_10264(), z);
        }

        // The centre is clamped between these bounds, so a death in the void or above the build
        // limit still searches from a height inside the world.
        int minY = level.method_31607() + 1;
        int maxY = level.method_31600() - 2;
        class_2338 center = new class_2338(
                death.method_10263(),
                Math.max(minY, Math.min(maxY, death.method_10264())),
                death.method_10260());

        // Pass 1: within 12 blocks horizontally and 16 vertically.
        for (int[] o : OFFSETS) {
            class_2338 pos = center.method_10069(o[0], o[1], o[2]);
            if (isSafe(level, pos)) {
                return centre(pos);
            }
        }

        // Pass 2: rings of columns out to 64 blocks, each column checked at the
        // surface and one below, closest to the death point wins per ring.
        for (int radius = 0; radius <= SURFACE_RADIUS; radius++) {
            class_2338 best = null;
            double bestDist = Double.MAX_VALUE;

            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Only columns on the edge of the square at this radius are checked; the inner
                    // ones were covered by smaller radii.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) {
                        continue;
                    }
                    int cx = center.method_10263() + dx;
                    int cz = center.method_10260() + dz;
                    // Columns in chunks that aren't loaded are skipped rather than loading them
                    // here.
                    if (!level.method_33598(cx, cz)) {
                        continue;
                    }

                    int surfaceY = level.method_8624(class_2902.class_2903.field_13203, cx, cz);

                    // The surface height and one below are both tried, and the nearer safe one,
                    // measured to the original death point, wins.
                    for (int sy : new int[] { surfaceY, surfaceY - 1 }) {
                        class_2338 pos = new class_2338(cx, sy, cz);
                        if (isSafe(level, pos)) {
                            // This is squared distance to the unclamped death point, so a ring is
                            // chosen by ring order first and true distance only within a ring.
                            double dist = pos.method_10262(death);
                            if (dist < bestDist) {
                                bestDist = dist;
                                best = pos;
                            }
                        }
                    }
                }
            }
            if (best != null) {
                return centre(best);
            }
        }

        return null;
    }

    private static class_243 centre(class_2338 pos) {
        return new class_243(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
    }

    static boolean isSafe(class_3218 level, class_2338 pos) {
        // The floor at y-1 must lie above the lowest height, and the head block at y+1 must lie
        // below the height limit.
        if (pos.method_10264() <= level.method_31607() || pos.method_10264() >= level.method_31600() - 1) {
            return false;
        }
        // Positions in chunks that aren't loaded are rejected, so unloaded terrain is never read.
        if (!level.method_22340(pos)) {
            return false;
        }

        class_2338 ceiling = pos.method_10084();
        class_2338 floor = pos.method_10074();

        class_2680 footState = level.method_8320(pos);
        // The head block must be open and dry, so the player never spawns with their head in
        // fluid, including water.
        if (!isOpen(level, ceiling, level.method_8320(ceiling))
                || !level.method_8316(ceiling).method_15769()) {
            return false;
        }

        if (!isOpen(level, pos, footState)) {
            return false;
        }

        class_3610 fluid = level.method_8316(pos);
        if (!fluid.method_15769()) {
            // Standing in fluid is only allowed in water.
            return fluid.method_15767(class_3486.field_15517);
        }

        // On dry ground the floor has to be sturdy on top and not a hazard.
        class_2680 floorState = level.method_8320(floor);
        if (!floorState.method_26206(level, floor, class_2350.field_11036)) {
            return false;
        }
        return !floorState.method_27852(class_2246.field_10092)
                && !floorState.method_26164(class_3481.field_23799)
                && !floorState.method_27852(class_2246.field_10029);
    }

    /** No collision shape and not one of a few harmful blocks. */
    private static boolean isOpen(class_3218 level, class_2338 pos, class_2680 state) {
        // An empty collision shape is required, so any solid or partly solid block blocks the
        // spot.
        if (!state.method_26220(level, pos).method_1110()) {
            return false;
        }
        return !state.method_26164(class_3481.field_21952)
                && !state.method_26164(class_3481.field_23799)
                && !state.method_27852(class_2246.field_16999)
                && !state.method_27852(class_2246.field_27879)
                && !state.method_27852(class_2246.field_10343)
                && !state.method_27852(class_2246.field_10606);
    }
}
