/*
 * Sets the shared pen color to the configured entity or general color, picked by entityMode, as an
 * ARGB value.
 */
package pelravan.entitycrosshair.config

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

suspend fun applyPenColor(entityMode: Boolean, penColor: MutableState<Color>) {
    val argb = if (entityMode) EntityCrosshairConfig.entityColor.argb else EntityCrosshairConfig.generalColor.argb
    penColor.value = Color(argb)
}
