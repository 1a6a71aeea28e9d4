/*
 * Removes a preset from the set by identity, not equality, so an equal copy stays, then passes the
 * new set data to persist for the given mode.
 */
package pelravan.entitycrosshair.config

import androidx.compose.runtime.MutableState
import org.polyfrost.oneconfig.api.config.v1.Property

internal class RemovePresetAction(
    private val setData: MutableState<CrosshairSetData>,
    private val preset: CrosshairEntry,
    private val prop: Property<*>,
    private val entityMode: Boolean
) : () -> Unit {
    override fun invoke() {
        val data = setData.value
        val newPresets = setData.value.presets.filterNot { it === preset }.toMutableList()
        persist(prop, entityMode, setData, data.copy(presets = newPresets))
    }
}
