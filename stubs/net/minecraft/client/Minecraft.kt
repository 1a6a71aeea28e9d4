// Stand-in for the game client (no renderer): what the crosshair is on, and the textures.
package net.minecraft.client

import net.minecraft.client.renderer.texture.TextureManager
import net.minecraft.world.phys.HitResult

class Minecraft {
    var hitResult: HitResult? = null
    val textureManager = TextureManager()

    companion object {
        private val instance = Minecraft()

        fun getInstance() = instance
    }
}
