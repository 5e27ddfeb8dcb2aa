/*
 * Registers the /plotarmor command with restore, tp and info subcommands. Each subcommand takes an
 * optional player name and otherwise acts on the source's own player. Each one first looks up that
 * player's last death in DeathStore. restore applies the snapshot and then saves it as restored,
 * tp moves the player to a safe spot near the death point, and info prints a summary. Every
 * handler returns 1 on success and 0 on failure.
 */
package ixvovo.individualkeepinv;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_12099;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

/**
 * {@code /plotarmor restore|tp|info [player]}: restores, teleports to, or
 * describes a player's last saved death. Requires the permission checked in
 * {@link #register}.
 */
public class IKeepInvCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 buildContext, class_2170.class_5364 environment) {
        // The permission check sits on the root literal, so it gates all three subcommands at
        // once.
        dispatcher.register(class_2170.method_9247("plotarmor")
                .requires(s -> s.method_75037().hasPermission(class_12099.field_63210))
                .then(sub("restore", IKeepInvCommand::restore))
                .then(sub("tp", IKeepInvCommand::tp))
                .then(sub("info", IKeepInvCommand::info)));
    }


    // ------------------------------------------------------------ plumbing

    @FunctionalInterface
    private interface Action {
        int run(class_2168 source, class_3222 player) throws CommandSyntaxException;
    }

    /** {@code <verb>} for your own death, {@code <verb> <player>} for a named one. */
    private static LiteralArgumentBuilder<class_2168> sub(String verb, Action action) {
        // The bare form acts on the player behind the source, while the form with an argument
        // resolves the named player instead.
        return class_2170.method_9247(verb)
                .executes(ctx -> action.run(ctx.getSource(), ctx.getSource().method_9207()))
                .then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(ctx -> action.run(ctx.getSource(),
                                class_2186.method_9315(ctx, "player"))));
    }

    /**
     * fail's result is thrown away here and null is returned, so every caller must check for null
     * and return 0 itself.
     */
    private static DeathSnapshot snapshot(class_2168 source, class_3222 player) {
        DeathSnapshot death = DeathStore.get(source.method_9211()).deaths.get(player.method_5667());
        if (death == null) {
            fail(source, player.method_5477().getString() + " has no saved death.");
        }
        return death;
    }

    /**
     * The returned 1 becomes the command's result, which marks success.
     */
    private static int ok(class_2168 source, String message) {
        source.method_45068(class_2561.method_30163(message));
        return 1;
    }

    /**
     * The message goes out as an error, and the 0 marks the command as failed.
     */
    private static int fail(class_2168 source, String message) {
        source.method_9213(class_2561.method_30163(message));
        return 0;
    }

    // ------------------------------------------------------------ subcommands

    private static int restore(class_2168 source, class_3222 player) {
        DeathSnapshot death = snapshot(source, player);
        if (death == null) {
            return 0;
        }
        // This check stops the same snapshot from being applied twice; otherwise a second restore
        // would wipe the items gathered since.
        if (death.restored()) {
            return fail(source, "That death has already been restored.");
        }
        // The check refuses a player who has not respawned yet.
        if (!player.method_5805()) {
            return fail(source, player.method_5477().getString() + " needs to respawn first.");
        }

        // The snapshot is applied first and marked as restored only afterwards.
        DeathSaver.restore(player, death);

        DeathStore store = DeathStore.get(source.method_9211());
        store.deaths.put(player.method_5667(), death.asRestored());
        store.changed();

        return ok(source, "Restored " + player.method_5477().getString()
                + "'s inventory, XP, hunger and effects.");
    }

    private static int tp(class_2168 source, class_3222 player) {
        DeathSnapshot death = snapshot(source, player);
        if (death == null) {
            return 0;
        }
        if (!player.method_5805()) {
            return fail(source, player.method_5477().getString() + " needs to respawn first.");
        }
        // A false result covers both a dimension that no longer exists and a search that found no
        // safe spot, and both produce the same message.
        if (!DeathSaver.teleportToDeath(player, death)) {
            return fail(source, "Couldn't find a safe spot near the death location.");
        }
        return ok(source, "Teleported " + player.method_5477().getString() + " to where they died.");
    }

    private static int info(class_2168 source, class_3222 player) {
        DeathSnapshot death = snapshot(source, player);
        if (death == null) {
            return 0;
        }
        // Integer division rounds down, so 150,000 ms elapsed is shown as 2 min.
        long minutes = (System.currentTimeMillis() - death.timeMillis()) / 60_000L;
        DeathSnapshot.Pos at = death.pos();
        // Coordinates are floored rather than cast, so x = -0.5 prints as -1 (the block it is in)
        // instead of 0.
        return ok(source, String.format(
                "%s died %d min ago in %s at %d %d %d. %d item stacks, level %d XP, hunger %d/20. %s",
                player.method_5477().getString(),
                minutes,
                at.dimension().method_29177(),
                (int) Math.floor(at.x()), (int) Math.floor(at.y()), (int) Math.floor(at.z()),
                death.items().size(),
                death.xp().level(),
                death.food().level(),
                death.restored() ? "Already restored." : "Not restored yet."));
    }
}
