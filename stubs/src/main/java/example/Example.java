// The example run on the stand-in host: a player dies in lava, then /plotarmor info, restore, tp and restore again, then commands from standard input.
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Set;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

public class Example {
    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(Files.createTempDirectory("world"));
        class_3218 world = server.overworld;
        for (int x = -8; x <= 40; x++) for (int z = -8; z <= 8; z++) world.setBlock(x, 63, z, class_2246.STONE);
        for (int x = 30; x <= 32; x++) for (int z = -1; z <= 1; z++) world.setBlock(x, 64, z, class_2246.LAVA);

        class_3222 steve = server.join("Steve", 2);
        steve.method_31548().method_5447(0, new class_1799("minecraft:diamond_sword", 1));
        steve.method_31548().method_5447(5, new class_1799("minecraft:bread", 12));
        steve.method_31548().method_5447(38, new class_1799("minecraft:iron_chestplate", 1));
        steve.method_31548().method_5447(40, new class_1799("minecraft:shield", 1));
        steve.method_31548().method_61496(5);
        steve.method_14252(12);
        steve.field_7510 = 0.5f;
        steve.field_7495 = 300;
        steve.method_7344().method_7580(14);
        steve.method_6092(new class_1293("minecraft:speed", 600, 1));
        steve.method_7336(class_1934.ADVENTURE);
        steve.method_48105(world, 31.5, 64, 0.5, Set.of(), 0, 0, false);
        print("before death", steve);

        steve.method_6078(new class_1282());
        steve.respawn();
        print("died in lava, respawned", steve);

        class_2168 source = steve.commandSource();
        for (String line : new String[] {"plotarmor info", "plotarmor restore", "plotarmor tp", "plotarmor restore"}) run(server, source, line, steve);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) run(server, source, line, steve);
        server.stop();
    }

    private static void run(MinecraftServer server, class_2168 source, String line, class_3222 player) {
        source.replies.clear();
        server.execute(source, line);
        System.out.println("> /" + line + "\n  " + String.join("\n  ", source.replies));
        print("after it", player);
    }

    private static void print(String title, class_3222 p) {
        StringBuilder slots = new StringBuilder();
        for (int slot = 0; slot < 41; slot++) {
            if (!p.method_31548().method_5438(slot).method_7960()) slots.append(" ").append(slot).append("=").append(p.method_31548().method_5438(slot));
        }
        System.out.printf("  [%s] %s at %s %.1f %.1f %.1f, alive %s, %s, selected %d, XP %d %.2f %d, food %d %.1f%n    slots:%s%n    effects %s%n",
                title, p.method_5477().getString(), p.method_51469().method_27983().id(), p.x, p.y, p.z, p.method_5805(),
                p.field_13974.method_14257(), p.method_31548().method_67532(), p.field_7520, p.field_7510, p.field_7495,
                p.method_7344().method_7586(), p.method_7344().method_7589(), slots, p.method_6026());
    }
}
