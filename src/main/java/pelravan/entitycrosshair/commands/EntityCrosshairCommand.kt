/*
 * Registers the client command that opens the config screen, deferring the opening: the command
 * handler only sets a flag, and an end-of-tick listener opens the screen and clears the flag.
 */
package pelravan.entitycrosshair.commands

import com.mojang.brigadier.Command
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.command.v2.ClientCommands
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import org.polyfrost.oneconfig.utils.v1.dsl.openUI
import pelravan.entitycrosshair.config.EntityCrosshairConfig

object EntityCrosshairCommand {

    private var shouldOpenConfig = false

    fun register() {
        ClientCommandRegistrationCallback.EVENT.register(ClientCommandRegistrationCallback { dispatcher, _ ->
            dispatcher.register(
                ClientCommands.literal("entitycrosshair")
                    .executes {
                        // Opening is left to the tick listener, outside the command callback;
                        // running the command repeatedly before that tick still opens the screen
                        // only once.
                        shouldOpenConfig = true
                        Command.SINGLE_SUCCESS
                    }
            )
        })
        ClientTickEvents.END_CLIENT_TICK.register(ClientTickEvents.EndTick { minecraft ->
            if (!shouldOpenConfig) return@EndTick
            EntityCrosshairConfig.openUI()
            shouldOpenConfig = false
        })
    }

}
