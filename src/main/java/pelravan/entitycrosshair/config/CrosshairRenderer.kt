/*
 * Turns crosshair images into HUD textures and draws them. PNG bytes from updateDefaultTexture or
 * updateEntityTexture are registered under one of two fixed ids, and each upload replaces the
 * last. The callback that register installs looks its texture up on every frame, so uploads may
 * come before or after registration and show from the next frame.
 */
package pelravan.entitycrosshair.config

import com.mojang.blaze3d.platform.NativeImage
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.texture.DynamicTexture
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.phys.HitResult
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

object CrosshairRenderer {
    private val DEFAULT = ResourceLocation.fromNamespaceAndPath("entitycrosshair", "crosshair")
    private val ENTITY = ResourceLocation.fromNamespaceAndPath("entitycrosshair", "entity_crosshair")

    // Draws the crosshair texture at the centre of the HUD, the entity one while the crosshair is
    // on an entity; nothing until that texture is uploaded.
    fun register() {
        HudRenderCallback.EVENT.register(HudRenderCallback { graphics ->
            val minecraft = Minecraft.getInstance()
            // A null hit result, a miss or a block all pick the default id.
            val id = if (minecraft.hitResult?.type == HitResult.Type.ENTITY) ENTITY else DEFAULT
            val size = minecraft.textureManager.getTexture(id)?.pixels?.width ?: return@HudRenderCallback
            // Integer division centres the square: a 15-pixel texture on a 320 by 180 HUD has its
            // corner at ((320 - 15) / 2, (180 - 15) / 2) = (152, 82).
            graphics.blit(id, (graphics.guiWidth() - size) / 2, (graphics.guiHeight() - size) / 2, size, size)
        })
    }

    fun toPngBytes(image: BufferedImage): ByteArray = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()

    fun updateDefaultTexture(png: ByteArray) = upload(DEFAULT, png)

    fun updateEntityTexture(png: ByteArray) = upload(ENTITY, png)

    private fun upload(id: ResourceLocation, png: ByteArray) =
        Minecraft.getInstance().textureManager.register(id, DynamicTexture(NativeImage.read(png)))
}
