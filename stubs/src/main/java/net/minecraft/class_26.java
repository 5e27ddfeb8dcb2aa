// Stands in for Minecraft's PersistentStateManager: saved data, read with its type's codec and written when the server stops.
package net.minecraft;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Path folder;
    private final Map<class_10741<?>, class_18> states = new HashMap<>();

    public class_26(Path folder) { this.folder = folder; }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_10741<T> type) {
        return (T) states.computeIfAbsent(type, t -> {
            // This reads and writes JSON files named by the id, while Minecraft stores saved data
            // as compressed NBT files and runs the data fixer on them first.
            Path file = folder.resolve(type.id() + ".json");
            try {
                return Files.exists(file) ? type.codec().decode(JsonParser.parseString(Files.readString(file))) : type.constructor().get();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void save() throws IOException {
        Files.createDirectories(folder);
        for (Map.Entry<class_10741<?>, class_18> entry : states.entrySet()) {
            if (!entry.getValue().dirty) continue;
            Files.writeString(folder.resolve(entry.getKey().id() + ".json"), ((Codec) entry.getKey().codec()).encode(entry.getValue()).toString());
            entry.getValue().dirty = false;
        }
    }
}
