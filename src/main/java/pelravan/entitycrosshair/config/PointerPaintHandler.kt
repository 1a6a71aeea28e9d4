/*
 * Paints or erases canvas cells while the primary button is held. PointerPaintHandler enters the
 * pointer event scope and runs trackPaint, an endless loop that reads each press or move and
 * passes its position to paintAt. paintAt maps that position to a grid cell and replaces the
 * shared pixel map with an updated copy.
 */
package pelravan.entitycrosshair.config

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.isPrimaryPressed

internal class PointerPaintHandler(
    private val entityMode: Boolean,
    private val cellPx: Float,
    private val pixels: MutableState<Map<Int, Int>>,
    private val canvasSize: MutableState<Int>,
    private val penColor: MutableState<Color>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope {
            trackPaint(entityMode, cellPx, pixels, canvasSize, penColor)
        }
    }
}

private suspend fun AwaitPointerEventScope.trackPaint(
    entityMode: Boolean,
    cellPx: Float,
    pixels: MutableState<Map<Int, Int>>,
    canvasSize: MutableState<Int>,
    penColor: MutableState<Color>
) {
    while (true) {
        val event = awaitPointerEvent()
        val change = event.changes.firstOrNull() ?: continue
        val pos = change.position
        when (event.type) {
            PointerEventType.Press, PointerEventType.Move -> {
                if (event.buttons.isPrimaryPressed) {
                    // The eraser flag is read again on every event, so switching it takes effect
                    // in the middle of a stroke.
                    val eraseOn = if (entityMode) EntityCrosshairConfig.entityEraserEnabledState else EntityCrosshairConfig.generalEraserEnabledState
                    paintAt(cellPx, pixels, canvasSize, penColor, pos, eraseOn)
                }
            }
        }
    }
}

private fun paintAt(cellPx: Float, pixels: MutableState<Map<Int, Int>>, canvasSize: MutableState<Int>, penColor: MutableState<Color>, offset: Offset, erase: Boolean) {
    // Example: with cellPx 10, offset (25, 37) maps to cell (2, 3), because toInt truncates; that
    // cell gets key 2 + 3 * 37 = 113.
    val gx = (offset.x / cellPx).toInt()
    val gy = (offset.y / cellPx).toInt()
    val size = canvasSize.value
    if (gx !in 0 until size || gy !in 0 until size) return
    // Pixel keys use a fixed row stride of 37
    val idx = gx + gy * 37
    // Writing a new map instead of changing the old one in place lets the MutableState see a new
    // value and trigger recomposition.
    val map = HashMap(pixels.value)
    if (erase) map.remove(idx) else map[idx] = penColor.value.toArgb()
    pixels.value = map
}
