/*
 * Drives the general crosshair editor with Compose UI tests and reads the results from
 * EntityCrosshairConfig: the live pixel map, the size field and the saved crosshairJson. Setup
 * composes the crosshairJson editor for as long as shown is true, so a test disposes it by
 * clearing that flag. Pixel maps are keyed x + y * 37, with a row of 37 at every canvas size, and
 * the expected keys below follow that.
 */
package pelravan.entitycrosshair.config

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.polyfrost.oneconfig.api.config.v1.PolyColor
import pelravan.entitycrosshair.utils.copyToClipboard
import pelravan.entitycrosshair.utils.getImageFromClipboard
import java.awt.image.BufferedImage
import java.io.File

class CrosshairEditorTest {
    @get:Rule
    val rule = createComposeRule()
    private val green = 0xFF00FF00.toInt()
    private val shown = mutableStateOf(true)

    @Before
    fun showGeneralEditor() {
        // These options live in the shared config object, so each test resets the saved set, the
        // eraser and the pen colour before composing.
        EntityCrosshairConfig.crosshairJson = ""
        EntityCrosshairConfig.generalEraserEnabledState = false
        EntityCrosshairConfig.generalColor = PolyColor(green)
        val prop = EntityCrosshairConfig.properties.first { it.ID == "crosshairJson" }
        rule.setContent { if (shown.value) prop.visualizer!!.visualize(prop) }
    }

    private fun pixels() = EntityCrosshairConfig.currentCrosshairMap
    private fun size() = EntityCrosshairConfig.currentEntityCrosshairSize
    private fun saved() = CrosshairSetData.decode(EntityCrosshairConfig.crosshairJson, "")
    private fun clickButton(text: String) = rule.onNodeWithText(text).performClick().also { rule.waitForIdle() }

    @Test
    fun paintsErasesAndIgnoresMovesOutsideTheGrid() {
        rule.drag(cell(0, 0), listOf(cell(1, 0)))
        assertEquals(green, pixels()[0])
        assertEquals(green, pixels()[1])
        // The first move out of the canvas is an exit; the next one a move outside the grid.
        rule.drag(cell(0, 1), listOf(Offset(300f, 25f), Offset(305f, 25f)))
        // In cells of 256 / 15 ≈ 17.07, (300, 25) and (305, 25) are column 17, row 1. That is key
        // 17 + 37 = 54, which must stay unpainted.
        assertNull(pixels()[17 + 37])
        EntityCrosshairConfig.generalEraserEnabledState = true
        rule.drag(cell(0, 0))
        assertNull(pixels()[0])
        assertEquals(green, pixels()[1])
    }

    @Test
    fun sizeTakesDigitsClampedTo15Through37() {
        val field = rule.onNode(hasSetTextAction())
        field.performTextReplacement("20")
        rule.waitForIdle()
        assertEquals(20, size())
        for (refused in listOf("-5", "")) {
            field.performTextReplacement(refused)
            rule.waitForIdle()
            assertEquals(20, size())
        }
        field.performTextReplacement("99")
        rule.waitForIdle()
        assertEquals(37, size())
        // The slider is the node with a SetProgress action. Setting 16 must give size 16, so its
        // progress is counted in canvas cells, not as a fraction.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performSemanticsAction(SemanticsActions.SetProgress) { it(16f) }
        rule.waitForIdle()
        assertEquals(16, size())
    }

    @Test
    fun clearEmptiesTheCanvasWithoutSaving() {
        clickButton("Clear")
        assertEquals(emptyMap<Int, Int>(), pixels())
        // Clear must change only the live map; crosshairJson keeps the value setup gave it.
        assertEquals("", EntityCrosshairConfig.crosshairJson)
    }

    @Test
    fun saveAddsAPresetOnceAndClosingSaves() {
        clickButton("Save to presets")
        clickButton("Save to presets")
        assertEquals(1, saved().presets.size)
        rule.drag(cell(0, 0))
        shown.value = false
        rule.waitForIdle()
        // After one cell is painted, disposing the editor must leave a second preset and make the
        // painted image the current one.
        assertEquals(2, saved().presets.size)
        assertEquals(green, loadPixelsFromBase64(saved().current.img)[0])
    }

    @Test
    fun tappingAPresetLoadsItAndRemoveDeletesIt() {
        rule.onNode(hasSetTextAction()).performTextReplacement("20")
        clickButton("Save to presets")
        val preset = loadPixelsFromBase64(saved().presets[0].img)
        clickButton("Clear")
        rule.onNode(hasSetTextAction()).performTextReplacement("15")
        // The preset was saved at size 20. After clearing and shrinking to 15, a click above the
        // Remove button, on the preset's image, must bring back both its pixels and size 20.
        val remove = rule.onNodeWithText("Remove").getBoundsInRoot()
        rule.onRoot().performMouseInput { click(Offset(remove.left.value, remove.top.value - 100)) }
        rule.waitForIdle()
        assertEquals(preset, pixels())
        assertEquals(20, size())
        clickButton("Remove")
        assertEquals(0, saved().presets.size)
    }

    @Test
    fun copiesToAndPastesSquareImagesFromTheClipboard() {
        clickButton("Clear")
        rule.drag(cell(0, 0))
        clickButton("Copy to clipboard")
        assertEquals(green, getImageFromClipboard()!!.getRGB(0, 0))
        copyToClipboard(BufferedImage(20, 16, BufferedImage.TYPE_INT_ARGB))
        // A 20 by 16 image is not square, so pasting it must leave the size at 15.
        clickButton("Paste from clipboard")
        assertEquals(15, size())
        val square = BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB).apply { setRGB(3, 2, green) }
        copyToClipboard(square)
        clickButton("Paste from clipboard")
        assertEquals(20, size())
        // The 20 by 20 image sets size 20, and its one pixel at (3, 2) becomes key 3 + 2 * 37 =
        // 77.
        assertEquals(mapOf(3 + 2 * 37 to green), pixels())
    }

    @Test
    fun penFollowsTheConfigColour() {
        EntityCrosshairConfig.generalColor = PolyColor(0xFF0000FF.toInt())
        rule.waitForIdle()
        rule.drag(cell(2, 2))
        // Cell (2, 2) is key 2 + 2 * 37 = 76.
        assertEquals(0xFF0000FF.toInt(), pixels()[2 + 2 * 37])
    }

    @Test
    fun savedCrosshairIsReadBackFromTheConfigFile() {
        clickButton("Save to presets")
        val saved = EntityCrosshairConfig.crosshairJson
        val file = File("config/entitycrosshair.json")
        // The file is read before the value is blanked, since that assignment saves and would
        // overwrite it. Writing the text back then lets register() restore the string from disk.
        val text = file.readText()
        EntityCrosshairConfig.crosshairJson = ""
        file.writeText(text)
        EntityCrosshairConfig.register()
        assertEquals(saved, EntityCrosshairConfig.crosshairJson)
        assertEquals("default", CrosshairSetData.decode("", "default").current.img)
    }
}
