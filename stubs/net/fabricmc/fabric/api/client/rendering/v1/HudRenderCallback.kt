// Stand-in for Fabric API's HUD hook: run each frame with the HUD's drawing context.
package net.fabricmc.fabric.api.client.rendering.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.client.gui.GuiGraphics

fun interface HudRenderCallback {
    fun onHudRender(graphics: GuiGraphics)

    companion object {
        val EVENT = Event<HudRenderCallback>()
    }
}
