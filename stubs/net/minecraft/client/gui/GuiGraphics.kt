// Stand-in for the HUD's drawing context: draws registered textures into the HUD frame image.
package net.minecraft.client.gui

import net.minecraft.client.Minecraft
import net.minecraft.resources.ResourceLocation
import java.awt.image.BufferedImage

class GuiGraphics(private val frame: BufferedImage) {
    fun guiWidth() = frame.width

    fun guiHeight() = frame.height

    fun blit(texture: ResourceLocation, x: Int, y: Int, width: Int, height: Int) {
        val image = Minecraft.getInstance().textureManager.getTexture(texture)?.pixels?.image ?: return
        frame.createGraphics().run {
            drawImage(image, x, y, width, height, null)
            dispose()
        }
    }
}
