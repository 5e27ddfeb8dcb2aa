// Stands in for Minecraft's ServerCommandSource: who runs a command, with their permission level; keeps the replies.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int permissionLevel;
    /**
     * Replies are kept here as plain strings, with errors prefixed by "error: ", instead of being
     * sent to a command output as in Minecraft.
     */
    public final List<String> replies = new ArrayList<>();

    public class_2168(MinecraftServer server, class_3222 player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer method_9211() { return server; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void method_45068(class_2561 message) { replies.add(message.getString()); }
    public void method_9213(class_2561 message) { replies.add("error: " + message.getString()); }
    public PermissionSet method_75037() { return permission -> permission.level() <= permissionLevel; }

    public interface PermissionSet {
        boolean hasPermission(class_12087 permission);
    }
}
