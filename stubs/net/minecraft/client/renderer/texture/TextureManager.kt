// Stand-in for the game's textures: images registered under an id, with no GPU behind them.
package net.minecraft.client.renderer.texture

import com.mojang.blaze3d.platform.NativeImage
import net.minecraft.resources.ResourceLocation

class DynamicTexture(val pixels: NativeImage)

class TextureManager {
    private val textures = HashMap<ResourceLocation, DynamicTexture>()

    fun register(id: ResourceLocation, texture: DynamicTexture) {
        textures[id] = texture
    }

    /**
     * Unknown ids give null; the game loads one instead.
     */
    fun getTexture(id: ResourceLocation) = textures[id]
}
