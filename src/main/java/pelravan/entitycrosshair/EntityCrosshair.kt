/*
 * Client startup hook that resets the cache directory, registers the command, crosshair renderer
 * and config, and removes the cache directory again on client shutdown.
 */
package pelravan.entitycrosshair

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents
import pelravan.entitycrosshair.commands.EntityCrosshairCommand
import pelravan.entitycrosshair.config.CrosshairRenderer
import pelravan.entitycrosshair.config.EntityCrosshairConfig
import pelravan.entitycrosshair.utils.Constants

class EntityCrosshair: ClientModInitializer {
    override fun onInitializeClient() {
        // Wiping before mkdirs starts each session with an empty cache directory, whatever the
        // last run left behind.
        Constants.CACHES_FILE.deleteRecursively()
        Constants.CACHES_FILE.apply {
            mkdirs()
        }
        EntityCrosshairCommand.register()
        CrosshairRenderer.register()
        EntityCrosshairConfig.register()
        ClientLifecycleEvents.CLIENT_STOPPING.register(ClientLifecycleEvents.ClientStopping {
            Constants.CACHES_FILE.deleteRecursively()
        })
    }
}
