/*
 * Renders the pixel map at the current canvas size, encodes it as PNG bytes, and uploads them to
 * either the entity or the default crosshair texture, depending on the mode.
 */
package pelravan.entitycrosshair.config

import androidx.compose.runtime.MutableState

suspend fun updateCrosshairTexture(entityMode: Boolean, canvasSize: MutableState<Int>, pixels: MutableState<Map<Int, Int>>) {
    val size = canvasSize.value
    val image = renderPixelsToImage(pixels, size)
    val png = CrosshairRenderer.toPngBytes(image)
    if (entityMode) CrosshairRenderer.updateEntityTexture(png) else CrosshairRenderer.updateDefaultTexture(png)
}
