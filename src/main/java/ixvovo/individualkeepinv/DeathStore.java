package ixvovo.individualkeepinv;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_4284;
import net.minecraft.class_4844;
import net.minecraft.server.MinecraftServer;

/**
 * Saved world data holding each player's last death record and the drop
 * entities still waiting to be removed.
 */
public class DeathStore extends class_18 {

    // Last recorded death per player UUID.
    public final Map<UUID, DeathSnapshot> deaths = new HashMap<>();

    /**
     * Drop-entity UUIDs to remove once their chunk wakes up. Entities in
     * unloaded chunks can't be reached at restore time.
     */
    public final Set<UUID> pendingRemoval = new HashSet<>();

    /**
     * UUID keys are saved as strings because the map codec needs string keys. pendingRemoval may
     * be missing and then defaults to empty.
     */
    public static final Codec<DeathStore> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.unboundedMap(Codec.STRING, DeathSnapshot.CODEC).fieldOf("deaths")
                    .forGetter(store -> store.deaths.entrySet().stream()
                            .collect(Collectors.toMap(e -> e.getKey().toString(), Map.Entry::getValue))),
            class_4844.field_25122.listOf().optionalFieldOf("pendingRemoval", List.of())
                    .forGetter(store -> List.copyOf(store.pendingRemoval))
    ).apply(instance, (deaths, pendingRemoval) -> {
        DeathStore store = new DeathStore();
        deaths.forEach((id, snapshot) -> {
            try {
                // Each key is parsed separately, so one bad key drops only that entry.
                store.deaths.put(UUID.fromString(id), snapshot);
            } catch (IllegalArgumentException e) {
                // Skip a corrupt key rather than losing the whole store.
            }
        });
        store.pendingRemoval.addAll(pendingRemoval);
        return store;
    }));

    /**
     * The name given here is the saved data's identifier, so renaming it would leave existing
     * saved deaths unread.
     */
    public static final class_10741<DeathStore> TYPE =
            new class_10741<>("individualkeepinv_deaths", DeathStore::new, CODEC,
                    class_4284.field_19213);

    public static DeathStore get(MinecraftServer server) {
        // Stored with the overworld; created on first use.
        return server.method_30002().method_17983().method_17924(TYPE);
    }

    /**
     * Callers must call this after changing either collection; otherwise the edit may not be
     * saved.
     */
    public void changed() {
        method_80();
    }
}
