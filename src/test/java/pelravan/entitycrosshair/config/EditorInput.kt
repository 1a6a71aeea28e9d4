/*
 * Test helpers that give editor canvas cells as pointer positions and play a whole stroke over the
 * canvas in one mouse gesture.
 */
package pelravan.entitycrosshair.config

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performMouseInput

// The centre of cell (x, y) of a 15-cell canvas, from the canvas's top-left corner.
fun cell(x: Int, y: Int) = Offset((x + 0.5f) * 256 / 15, (y + 0.5f) * 256 / 15)

// Drags with the primary button along the path over the editor's canvas, which starts 8dp below the size field.
fun ComposeContentTestRule.drag(from: Offset, path: List<Offset> = emptyList()) {
    // Only the y offset comes from the size field. x stays 0, so the canvas is taken to start at
    // the root's left edge.
    val top = Offset(0f, onNode(hasSetTextAction()).getBoundsInRoot().bottom.value + 8)
    onRoot().performMouseInput {
        moveTo(from + top)
        press()
        path.forEach { moveTo(it + top) }
        release()
    }
    waitForIdle()
}
