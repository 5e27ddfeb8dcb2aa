/*
 * Checks the plotarmor commands and death records end to end against a real server instance in a
 * temporary folder. Each test starts fresh: a stone floor at y 63 and a player Alex joined with 2,
 * which onlyOpsRunItAndMayNameAnotherPlayer shows is enough to run the commands while 0 is not.
 * Deaths come from die and commands from run, which hands the replies back as text. The tests
 * inspect the shared state in DeathStore.get(server): its deaths map keyed by player UUID and its
 * pendingRemoval set. assertRestored compares against ITEMS and the values die sets, so it only
 * holds after a death made by die.
 */
package ixvovo.individualkeepinv;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import ixvovo.individualkeepinv.mixin.FoodDataAccessor;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the mod on the stand-in host, loaded by its launcher; commands go through the server's dispatcher. */
class PlotArmorTest {
    /**
     * The stacks die hands out and assertRestored expects back, listed in ascending slot order;
     * the gaps at slots 0, 7 and 40 make a restore that packs stacks into other slots fail the
     * list comparison.
     */
    static final List<DeathSnapshot.SlotItem> ITEMS = List.of(
            new DeathSnapshot.SlotItem(0, new class_1799("minecraft:diamond_sword", 1)),
            new DeathSnapshot.SlotItem(7, new class_1799("minecraft:bread", 12)),
            new DeathSnapshot.SlotItem(40, new class_1799("minecraft:shield", 1)));

    /**
     * Each test instance gets its own folder, so records saved by one test never load in another.
     */
    @TempDir
    Path folder;
    MinecraftServer server;
    class_3218 world;
    class_3222 alex;

    @BeforeEach
    void start() {
        server = new MinecraftServer(folder);
        world = server.overworld;
        // Stone from x -16 to 47 and z -16 to 15 floors the deaths at y 64; reaching x 47 covers
        // the death at x 40.5, which lies in chunk x 2 (blocks 32 to 47) in the unload test.
        for (int x = -16; x < 48; x++) for (int z = -16; z < 16; z++) world.setBlock(x, 63, z, class_2246.STONE);
        alex = server.join("Alex", 2);
    }

    /**
     * Joins all replies with newlines; a refusal comes back as text beginning with error:, so the
     * tests compare strings instead of catching exceptions.
     */
    String run(class_3222 player, String line) {
        class_2168 source = player.commandSource();
        server.execute(source, line);
        return String.join("\n", source.replies);
    }

    /** Gives the player stacks with gaps, a selected slot, XP, food, an effect and creative mode, then kills them there. */
    void die(class_3222 player, class_3218 in, double x, double y, double z) {
        ITEMS.forEach(item -> player.method_31548().method_5447(item.slot(), item.stack()));
        // Selected slot 7, level 12, progress 0.5, total 300, food 14, saturation 2 and exhaustion
        // 1.5 are the exact values the snapshot and assertRestored checks expect.
        player.method_31548().method_61496(7);
        player.method_14252(12);
        player.field_7510 = 0.5f;
        player.field_7495 = 300;
        player.method_7344().method_7580(14);
        player.method_7344().method_7581(2);
        ((FoodDataAccessor) player.method_7344()).individualkeepinv$setExhaustion(1.5f);
        player.method_6092(new class_1293("minecraft:speed", 600, 1));
        player.method_7336(class_1934.CREATIVE);
        // Yaw 90 and pitch 10 end up in the snapshot's Pos, and the yaw of 90 comes back after tp.
        player.method_48105(in, x, y, z, Set.of(), 90, 10, false);
        player.method_6078(new class_1282());
    }

    DeathSnapshot death(class_3222 player) { return DeathStore.get(server).deaths.get(player.method_5667()); }

    void assertRestored(class_3222 player) {
        List<DeathSnapshot.SlotItem> items = new ArrayList<>();
        // Checks slots 0 to 40 and keeps only non-empty ones so the result lines up with ITEMS.
        for (int slot = 0; slot < 41; slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (!stack.method_7960()) items.add(new DeathSnapshot.SlotItem(slot, stack));
        }
        assertEquals(ITEMS, items);
        assertEquals(7, player.method_31548().method_67532());
        // The list must hold only a class_2735 of 7, so the restore sends the selected slot once
        // and nothing else goes into sent.
        assertEquals(List.of(new class_2735(7)), player.field_13987.sent);
        assertEquals(List.of(12, 0.5f, 300), List.of(player.field_7520, player.field_7510, player.field_7495));
        assertEquals(List.of(14, 2f, 1.5f), List.of(player.method_7344().method_7586(), player.method_7344().method_7589(),
                ((FoodDataAccessor) player.method_7344()).individualkeepinv$getExhaustion()));
        assertEquals(List.of(new class_1293("minecraft:speed", 600, 1)), List.copyOf(player.method_6026()));
        assertEquals(class_1934.CREATIVE, player.field_13974.method_14257());
        // Every drop recorded at death must be gone from the world, so the restored items are not
        // also lying on the ground.
        death(player).drops().forEach(id -> assertNull(player.method_51469().method_73284(id)));
    }

    @Test
    void deathIsRecordedWithItsNewDrops() {
        // This dirt exists and is ticked before the death, so finding it outside drops shows only
        // entities the death adds are recorded.
        class_1542 older = world.spawn(new class_1542(new class_1799("minecraft:dirt", 1)), 10.5, 64, 0.5);
        world.tick();
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.err is captured to read the log line; finally restores it even if die throws.
        System.setErr(new PrintStream(log, true));
        try {
            die(alex, world, 10.5, 64, 0.5);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Saved death snapshot for Alex (3 item stacks, 4 drops)"), log.toString());

        DeathSnapshot death = death(alex);
        // The expected record borrows drops and timeMillis from the saved one because the test
        // cannot predict them, and a fresh death carries false in the last field.
        assertEquals(new DeathSnapshot(new DeathSnapshot.Pos(world.method_27983(), 10.5, 64, 0.5, 90, 10), ITEMS, 7,
                new DeathSnapshot.Xp(12, 0.5f, 300), new DeathSnapshot.Food(14, 2, 1.5f),
                List.of(new class_1293("minecraft:speed", 600, 1)), class_1934.CREATIVE, death.drops(), death.timeMillis(), false), death);
        assertEquals(4, death.drops().size());
        assertFalse(death.drops().contains(older.method_5667()));
        death.drops().forEach(id -> assertNotNull(world.method_73284(id)));
    }

    @Test
    void restorePutsItAllBackOnce() {
        die(alex, world, 10.5, 64, 0.5);
        alex.respawn();
        // Dirt put in slot 3 after respawn must vanish on restore, since assertRestored accepts no
        // slot outside ITEMS.
        alex.method_31548().method_5447(3, new class_1799("minecraft:dirt", 5));
        assertEquals("Restored Alex's inventory, XP, hunger and effects.", run(alex, "plotarmor restore"));
        assertRestored(alex);
        assertEquals("error: That death has already been restored.", run(alex, "plotarmor restore"));
    }

    @Test
    void tpFromAnotherDimensionLandsOnASafeSpotNearTheDeath() {
        // Lava fills x 30 to 32 and z -1 to 1 at y 64, making the death spot 31.5 unsafe; the
        // expected landing 29.5 is the column just outside that square on the low x side, with the
        // yaw of 90 kept.
        for (int x = 30; x <= 32; x++) for (int z = -1; z <= 1; z++) world.setBlock(x, 64, z, class_2246.LAVA);
        die(alex, world, 31.5, 64, 0.5);
        alex.respawn();
        // Starting in the nether makes tp change dimension, which assertSame then confirms.
        alex.method_48105(server.nether, 0, 100, 0, Set.of(), 0, 0, false);
        assertEquals("Teleported Alex to where they died.", run(alex, "plotarmor tp"));
        assertSame(world, alex.method_51469());
        assertEquals(List.of(29.5, 64.0, 0.5, 90f), List.of(alex.x, alex.y, alex.z, alex.yaw));
    }

    @Test
    void infoDescribesTheDeath() {
        die(alex, world, 10.5, 64, 0.5);
        // 0 min because the test runs within a minute; 10.5 64 0.5 prints as 10 64 0, and 14/20 is
        // the food level die sets.
        assertEquals("Alex died 0 min ago in minecraft:overworld at 10 64 0. 3 item stacks, level 12 XP, hunger 14/20. Not restored yet.",
                run(alex, "plotarmor info"));
    }

    @Test
    void dropsInAnUnloadedChunkAreDiscardedWhenItLoads() {
        die(alex, world, 40.5, 64, 0.5);
        alex.respawn();
        world.unloadChunk(2, 0);
        run(alex, "plotarmor restore");
        // With chunk 2, 0 unloaded the drops cannot be removed yet, so restore leaves exactly
        // their ids waiting in pendingRemoval.
        assertEquals(Set.copyOf(death(alex).drops()), DeathStore.get(server).pendingRemoval);
        // Loading the chunk brings the drops back, and the entity load hook discards them and
        // empties the set.
        world.method_8392(2, 0);
        assertRestored(alex);
        assertEquals(Set.of(), DeathStore.get(server).pendingRemoval);
    }

    @Test
    void recordsSurviveARestartAndACorruptKeyDropsOnlyItsEntry() throws Exception {
        die(alex, world, 10.5, 64, 0.5);
        DeathSnapshot death = death(alex);
        server.stop();
        Path file = folder.resolve("data/individualkeepinv_deaths.json");
        JsonObject saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        JsonObject deaths = saved.getAsJsonObject("deaths");
        // Copies Alex's entry under a key that is not a UUID; on reload that entry alone is
        // dropped, so the map keeps one record equal to the original.
        deaths.add("not-a-uuid", deaths.get(alex.method_5667().toString()));
        Files.writeString(file, saved.toString());

        server = new MinecraftServer(folder);
        assertEquals(death, death(alex));
        assertEquals(1, DeathStore.get(server).deaths.size());
    }

    @Test
    void onlyOpsRunItAndMayNameAnotherPlayer() {
        class_3222 bob = server.join("Bob", 0);
        // Without the needed level the command is hidden, so Bob gets the same error as for an
        // unknown word.
        assertEquals("error: Unknown or incomplete command", run(bob, "plotarmor info"));
        die(bob, world, 10.5, 64, 0.5);
        bob.respawn();
        assertEquals("Restored Bob's inventory, XP, hunger and effects.", run(alex, "plotarmor restore Bob"));
        assertRestored(bob);
    }

    @Test
    void commandsRefuseWithoutADeathWhileDeadOrWithoutASafeSpot() {
        assertEquals("error: Alex has no saved death.", run(alex, "plotarmor tp"));
        // Nothing is built in the nether, so after the respawn no safe spot exists near this
        // death.
        die(alex, server.nether, 0.5, 100, 0.5);
        assertEquals("error: Alex needs to respawn first.", run(alex, "plotarmor restore"));
        assertEquals("error: Alex needs to respawn first.", run(alex, "plotarmor tp"));
        alex.respawn();
        assertEquals("error: Couldn't find a safe spot near the death location.", run(alex, "plotarmor tp"));
    }

    @Test
    void safeSpotRules() {
        assertTrue(DeathSaver.isSafe(world, new class_2338(0, 64, 0)));
        world.setBlock(1, 64, 0, class_2246.WATER);
        assertTrue(DeathSaver.isSafe(world, new class_2338(1, 64, 0)), "feet in water");
        world.setBlock(2, 65, 0, class_2246.WATER);
        assertFalse(DeathSaver.isSafe(world, new class_2338(2, 64, 0)), "head in water");
        world.setBlock(3, 63, 0, class_2246.field_10092);
        assertFalse(DeathSaver.isSafe(world, new class_2338(3, 64, 0)), "magma floor");
        int x = 4;
        // Each hazard gets its own column from x 4 upward, so each check sees only one block.
        for (class_2248 hazard : List.of(class_2246.FIRE, class_2246.CAMPFIRE, class_2246.field_16999, class_2246.field_27879,
                class_2246.field_10343, class_2246.field_10606)) {
            world.setBlock(x, 64, 0, hazard);
            assertFalse(DeathSaver.isSafe(world, new class_2338(x++, 64, 0)));
        }
        // Starting at y 20, below the floor, the search must rise to 64, the first open spot above
        // the stone at 63.
        class_243 surface = DeathSaver.findRespawnPos(world, 0.5, 20, 0.5);
        assertEquals(List.of(0.5, 64.0, 0.5), List.of(surface.field_1352, surface.field_1351, surface.field_1350));
    }
}
