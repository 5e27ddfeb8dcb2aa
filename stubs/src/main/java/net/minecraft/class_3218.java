// Stands in for Minecraft's ServerWorld: blocks, chunks that load and unload, and the entities in them.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_5321<class_1937> key;
    private final int bottomY, topY;
    private final class_26 states;
    private final Map<class_2338, class_2248> blocks = new HashMap<>();
    private final Set<Long> loadedChunks = new HashSet<>();
    final List<class_1297> entities = new ArrayList<>();

    public class_3218(MinecraftServer server, String id, int bottomY, int topY, Path data) {
        this.server = server;
        this.key = new class_5321<>(id);
        this.bottomY = bottomY;
        this.topY = topY;
        this.states = new class_26(data);
    }

    private static long chunk(double x, double z) {
        return ((long) Math.floor(x) >> 4 << 32) | ((long) Math.floor(z) >> 4 & 0xffffffffL);
    }

    private boolean loaded(class_1297 entity) { return loadedChunks.contains(chunk(entity.x, entity.z)); }

    public class_5321<class_1937> method_27983() { return key; }
    public MinecraftServer method_8503() { return server; }
    public int method_31607() { return bottomY; }
    public int method_31600() { return topY; }
    public class_26 method_17983() { return states; }
    public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2246.AIR).state; }
    public class_3610 method_8316(class_2338 pos) { return blocks.getOrDefault(pos, class_2246.AIR).fluid; }
    public boolean method_22340(class_2338 pos) { return method_33598(pos.x(), pos.z()); }
    public boolean method_33598(int x, int z) { return loadedChunks.contains(chunk(x, z)); }

    /**
     * The heightmap type is ignored here: any block with a shape or a fluid counts as the top,
     * while Minecraft's types count blocks differently.
     */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        for (int y = topY; y >= bottomY; y--) {
            class_2248 block = blocks.getOrDefault(new class_2338(x, y, z), class_2246.AIR);
            if (block.shape || !block.fluid.method_15769()) return y + 1;
        }
        return bottomY;
    }

    /** Loads the chunk, bringing back the entities in it. */
    public void method_8392(int chunkX, int chunkZ) {
        long chunk = chunk(chunkX << 4, chunkZ << 4);
        if (!loadedChunks.add(chunk)) return;
        for (class_1297 entity : List.copyOf(entities)) {
            // The chunk's entities are loaded at once, while Minecraft loads entities apart from
            // their chunk and can load them later.
            if (chunk(entity.x, entity.z) == chunk) ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        }
    }

    /**
     * No unload event fires for the chunk's entities, while Fabric fires one on a real server.
     */
    public void unloadChunk(int chunkX, int chunkZ) { loadedChunks.remove(chunk(chunkX << 4, chunkZ << 4)); }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            // Only the entity's position is tested, while Minecraft tests whether its bounding box
            // meets the box.
            if (type.isInstance(entity) && loaded(entity) && box.contains(entity.x, entity.y, entity.z)
                    && predicate.test(type.cast(entity))) found.add(type.cast(entity));
        }
        return found;
    }

    public class_1297 method_73284(UUID id) {
        return entities.stream().filter(e -> loaded(e) && e.method_5667().equals(id)).findFirst().orElse(null);
    }

    public void setBlock(int x, int y, int z, class_2248 block) {
        method_8392(x >> 4, z >> 4);
        blocks.put(new class_2338(x, y, z), block);
    }

    public <T extends class_1297> T spawn(T entity, double x, double y, double z) {
        entity.world = this;
        entity.x = x;
        entity.y = y;
        entity.z = z;
        method_8392((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
        entities.add(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return entity;
    }

    /** One world tick: each loaded entity ages by one. */
    public void tick() {
        for (class_1297 entity : entities) if (loaded(entity)) entity.field_6012++;
    }
}
