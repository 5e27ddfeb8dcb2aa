// Stands in for Minecraft's dedicated server: an overworld and a nether, the online players and the command dispatcher.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.Launcher;
import net.minecraft.*;

public class MinecraftServer {
    public final class_3218 overworld, nether;
    private final Map<String, class_3222> players = new HashMap<>();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(Path folder) {
        Launcher.startMods();
        overworld = new class_3218(this, "minecraft:overworld", -64, 319, folder.resolve("data"));
        nether = new class_3218(this, "minecraft:the_nether", 0, 255, folder.resolve("DIM-1/data"));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {}, class_2170.class_5364.DEDICATED);
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return key.equals(overworld.method_27983()) ? overworld : key.equals(nether.method_27983()) ? nether : null;
    }

    public class_3218 method_30002() { return overworld; }

    public class_3222 player(String name) { return players.get(name); }

    /** A player joins at the world spawn. */
    public class_3222 join(String name, int permissionLevel) {
        class_3222 player = overworld.spawn(new class_3222(name, permissionLevel), 0, 0, 0);
        player.respawn();
        players.put(name, player);
        return player;
    }

    /** Runs a command line from a source; a syntax error goes back to the source as an error. */
    public int execute(class_2168 source, String line) {
        try {
            return dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_30163(e.getMessage()));
            return 0;
        }
    }

    /** Stops the server, saving the dirty saved data. */
    public void stop() throws IOException {
        overworld.method_17983().save();
        nether.method_17983().save();
    }
}
