/*
 * Disposal result that saves the current canvas size, pixels and set data through saveCurrent when
 * its owning disposable effect is disposed.
 */
package pelravan.entitycrosshair.config

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import org.polyfrost.oneconfig.api.config.v1.Property

class SaveOnDispose(
    private val canvasSize: MutableState<Int>,
    private val pixels: MutableState<Map<Int, Int>>,
    private val setData: MutableState<CrosshairSetData>,
    private val prop: Property<*>,
    private val entityMode: Boolean
) : DisposableEffectResult {
    override fun dispose() {
        saveCurrent(canvasSize, pixels, setData, prop, entityMode)
    }
}
