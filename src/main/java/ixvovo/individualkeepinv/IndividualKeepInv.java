package ixvovo.individualkeepinv;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's start: registers {@code /plotarmor} and the hook that discards restored deaths'
 * drops when their chunk loads.
 */
public class IndividualKeepInv implements ModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("individualkeepinv");

    @Override
    public void onInitialize() {
        CommandRegistrationCallback.EVENT.register(IKeepInvCommand::register);
        // ENTITY_LOAD also fires for entities that come back with their chunk, so drops that a
        // restore couldn't reach in an unloaded chunk are discarded then.
        ServerEntityEvents.ENTITY_LOAD.register(DeathSaver::onEntityLoad);
    }
}
