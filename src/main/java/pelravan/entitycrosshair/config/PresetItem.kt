/*
 * Shows a saved preset's image above a Remove button and writes no state itself. Pointer input on
 * the cell goes to a PresetTapHandler, and the button's click goes to a RemovePresetAction. Both
 * are built from the states passed in: the set, the pixel map and the canvas size.
 */
package pelravan.entitycrosshair.config

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import org.polyfrost.oneconfig.api.config.v1.Property

// Renders one preset cell of the crosshair preset grid.
@Composable
fun presetItem(
    preset: CrosshairEntry,
    setData: MutableState<CrosshairSetData>,
    pixels: MutableState<Map<Int, Int>>,
    canvasSize: MutableState<Int>,
    prop: Property<*>,
    entityMode: Boolean
) {
    // The handler is rebuilt only when one of these four keys changes, so pointerInput below
    // keeps its gesture state across other recompositions.
    val tapHandler = remember(setData, preset, pixels, canvasSize) { PresetTapHandler(preset, pixels, setData, canvasSize) }
    // Keying pointerInput on preset and tapHandler restarts gesture handling whenever either
    // changes.
    Column(modifier = Modifier
        .padding(8.dp)
        .pointerInput(preset, tapHandler),
        horizontalAlignment = Alignment.CenterHorizontally) {
        // The image is decoded again on every recomposition of this cell, because the result is
        // not remembered.
        val bitmap = base64ToImageBitmap(preset.img)
        // When decoding fails, the image is skipped and only the button shows.
        if (bitmap != null) {
            // FilterQuality.None scales by nearest neighbour, so a crosshair of a few dozen pixels
            // shown at 200dp keeps hard pixel edges.
            Image(bitmap = bitmap,
                contentDescription = null,
                modifier = Modifier
                    .size(200.dp)
                    .background(Color(0xFF2E323C)),
                filterQuality = FilterQuality.None)
        }

        // The click handler is keyed on prop and entityMode too, so a change to either
        // rebuilds it.
        val onClick = remember(setData, prop, entityMode, preset) { RemovePresetAction(setData, preset, prop, entityMode) }
        // The editor test finds this button by its text and clicks above it to reach the image, so
        // renaming the button or moving it from under the image breaks
        // tappingAPresetLoadsItAndRemoveDeletesIt.
        Button(onClick = onClick,
            modifier = Modifier.padding(top = 6.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFFD32F2F)),
            contentPadding = PaddingValues(6.dp)) {
            Text("Remove", color = Color.White)
        }
    }
}
