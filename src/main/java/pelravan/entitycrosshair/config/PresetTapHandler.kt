/*
 * Pointer input handler that waits for taps on a preset and, on each tap, loads that preset into
 * the editor through LoadPresetOnTap with the same shared states.
 */
package pelravan.entitycrosshair.config

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class PresetTapHandler(
    private val preset: CrosshairEntry,
    private val pixels: MutableState<Map<Int, Int>>,
    private val setData: MutableState<CrosshairSetData>,
    private val canvasSize: MutableState<Int>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = LoadPresetOnTap(preset, pixels, setData, canvasSize))
    }
}
