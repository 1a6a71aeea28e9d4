/*
 * Tap callback that loads a preset into the editor: it selects a copy of the preset, decodes its
 * base64 image into the pixel map and sets the canvas size to the image height.
 */
package pelravan.entitycrosshair.config

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import pelravan.entitycrosshair.utils.toBufferedImage

internal class LoadPresetOnTap(
    private val preset: CrosshairEntry,
    private val pixels: MutableState<Map<Int, Int>>,
    private val setData: MutableState<CrosshairSetData>,
    private val canvasSize: MutableState<Int>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        setData.value = setData.value.copy(selected = preset.copy())
        pixels.value = loadPixelsFromBase64(preset.img)
        val img = toBufferedImage(preset.img)
        // If the image cannot be decoded, the canvas size stays as it was.
        if (img != null) canvasSize.value = img.height
    }
}
