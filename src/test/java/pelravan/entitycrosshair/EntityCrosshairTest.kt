package pelravan.entitycrosshair

import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.v2.createComposeRule
import net.minecraft.client.main.Main
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.polyfrost.oneconfig.api.config.v1.PolyColor
import pelravan.entitycrosshair.config.EntityCrosshairConfig
import pelravan.entitycrosshair.config.cell
import pelravan.entitycrosshair.config.drag
import pelravan.entitycrosshair.utils.Constants
import java.awt.Window
import java.io.File
import javax.swing.SwingUtilities

class EntityCrosshairTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startLikeTheLoader() {
            File("config").deleteRecursively()
            File(Constants.CACHES_FILE, "stale").apply { parentFile.mkdirs() }.writeText("left by an earlier run")
            Main.start()
        }
    }

    @get:Rule
    val rule = createComposeRule()

    private fun screens(): Int {
        SwingUtilities.invokeAndWait {}
        return Window.getWindows().count { it.isShowing }
    }

    @Test
    fun loadingEmptiesTheCachesAndStoppingRemovesThem() {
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
        rule.setContent { key(shown.value) { shown.value.visualizer!!.visualize(shown.value) } }
        rule.drag(cell(0, 0))
        shown.value = editors[1]
        rule.waitForIdle()
        rule.drag(cell(0, 0))
        // A 15-pixel crosshair is centred on the 320 by 180 frame, its corner at (152, 82).
        assertEquals(0xFF00FF00.toInt(), Main.renderHud().getRGB(152, 82))
        Main.chat("aim entity")
        assertEquals(0xFF0000FF.toInt(), Main.renderHud().getRGB(152, 82))
    }
}
