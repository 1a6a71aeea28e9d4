// Stand-in for Fabric API's client lifecycle and tick events.
package net.fabricmc.fabric.api.client.event.lifecycle.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.client.Minecraft

object ClientLifecycleEvents {
    val CLIENT_STOPPING = Event<ClientStopping>()

    fun interface ClientStopping {
        fun onClientStopping(client: Minecraft)
    }
}

object ClientTickEvents {
    val END_CLIENT_TICK = Event<EndTick>()

    fun interface EndTick {
        fun onEndTick(client: Minecraft)
    }
}
