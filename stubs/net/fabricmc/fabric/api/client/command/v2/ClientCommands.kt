// Stand-in for Fabric API's client commands: the registration event and the literal builder.
package net.fabricmc.fabric.api.client.command.v2

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.LiteralArgumentBuilder
import net.fabricmc.fabric.api.event.Event
import net.minecraft.commands.CommandBuildContext

/**
 * Empty in this stub, unlike Fabric API, whose source gives feedback and the client.
 */
class FabricClientCommandSource

fun interface ClientCommandRegistrationCallback {
    fun register(dispatcher: CommandDispatcher<FabricClientCommandSource>, registryAccess: CommandBuildContext)

    companion object {
        val EVENT = Event<ClientCommandRegistrationCallback>()
    }
}

object ClientCommands {
    fun literal(name: String) = LiteralArgumentBuilder<FabricClientCommandSource>(name)
}
