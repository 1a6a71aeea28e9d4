/*
 * Runs the mod as a whole through net.minecraft.client.main.Main. Class setup writes a config file
 * with a saved crosshair, leaves a stale cache file, starts the client and keeps its first HUD
 * frame. The tests then check that frame and the cache, the window opened by /entitycrosshair, and
 * that strokes in both editors reach the HUD. All tests share the one started client and the
 * config object.
 */
package pelravan.entitycrosshair

import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.v2.createComposeRule
import com.google.gson.Gson
import net.minecraft.client.main.Main
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.polyfrost.oneconfig.api.config.v1.PolyColor
import pelravan.entitycrosshair.config.CrosshairEntry
import pelravan.entitycrosshair.config.CrosshairSetData
import pelravan.entitycrosshair.config.EntityCrosshairConfig
import pelravan.entitycrosshair.config.cell
import pelravan.entitycrosshair.config.drag
import pelravan.entitycrosshair.utils.Constants
import pelravan.entitycrosshair.utils.toBase64
import java.awt.Window
import java.awt.image.BufferedImage
import java.io.File
import javax.swing.SwingUtilities

class EntityCrosshairTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startLikeTheLoader() {
            val saved = BufferedImage(15, 15, BufferedImage.TYPE_INT_ARGB).apply { setRGB(0, 0, MAGENTA) }.toBase64()
            File("config").deleteRecursively()
            // The option's value is itself a JSON string, so the set's JSON sits quoted inside the
            // outer object under the option ID, as Config.save writes it.
            File("config/entitycrosshair.json").apply { parentFile.mkdirs() }
                .writeText(Gson().toJson(mapOf("crosshairJson" to CrosshairSetData(CrosshairEntry(saved)).encode())))
            File(Constants.CACHES_FILE, "stale").apply { parentFile.mkdirs() }.writeText("left by an earlier run")
            Main.start()
            // The frame is rendered straight after start, before any test can change the textures,
            // so it shows only what loading put there.
            startFrame = Main.renderHud()
        }

        private const val MAGENTA = 0xFFFF00FF.toInt()
        private lateinit var startFrame: BufferedImage
    }

    @get:Rule
    val rule = createComposeRule()

    private fun screens(): Int {
        // An empty invokeAndWait returns once the Swing event queue has run what was already
        // posted, such as a window opened through invokeLater, so the count is current.
        SwingUtilities.invokeAndWait {}
        return Window.getWindows().count { it.isShowing }
    }

    @Test
    fun loadingShowsTheSavedCrosshairEmptiesTheCachesAndStoppingRemovesThem() {
        // A 15-pixel crosshair is centred on the 320 by 180 frame, its corner at (152, 82).
        assertEquals(MAGENTA, startFrame.getRGB(152, 82))
        // list() gives null for a missing directory, so the !! also fails the test if the folder
        // is gone rather than empty.
        assertEquals(0, Constants.CACHES_FILE.list()!!.size)
        Main.stop()
        assertFalse(Constants.CACHES_FILE.exists())
    }

    @Test
    fun commandOpensTheScreenOnceAtTheEndOfATick() {
        assertEquals("Unknown or incomplete command: nosuchcommand", Main.chat("/nosuchcommand"))
        assertNull(Main.chat("/entitycrosshair"))
        assertEquals(0, screens())
        Main.tick()
        assertEquals(1, screens())
        Main.tick()
        assertEquals(1, screens())
        SwingUtilities.invokeAndWait { Window.getWindows().forEach { it.dispose() } }
    }

    @Test
    fun drawnCrosshairsReachTheHud() {
        EntityCrosshairConfig.generalColor = PolyColor(0xFF00FF00.toInt())
        EntityCrosshairConfig.entityColor = PolyColor(0xFF0000FF.toInt())
        val editors = EntityCrosshairConfig.properties.filter { it.visualizer != null }
        val shown = mutableStateOf(editors[0])
        // key drops the first editor's composition when the second option is shown, so the second
        // drag lands in a freshly composed editor.
        rule.setContent { key(shown.value) { shown.value.visualizer!!.visualize(shown.value) } }
        rule.drag(cell(0, 0))
        shown.value = editors[1]
        rule.waitForIdle()
        rule.drag(cell(0, 0))
        assertEquals(0xFF00FF00.toInt(), Main.renderHud().getRGB(152, 82))
        Main.chat("aim entity")
        assertEquals(0xFF0000FF.toInt(), Main.renderHud().getRGB(152, 82))
    }
}
