// Stand-in for OneConfig's config screen: a window listing a config's options, each with its
// control (a colour field, a switch, or the option's Visualizer).
package org.polyfrost.oneconfig.utils.v1.dsl

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.ComposeWindow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import org.polyfrost.oneconfig.api.config.v1.Config
import org.polyfrost.oneconfig.api.config.v1.PolyColor
import org.polyfrost.oneconfig.api.config.v1.Property
import javax.swing.SwingUtilities
import javax.swing.WindowConstants

// Closing the window disposes the screen, and with it each visualizer's composition.
fun Config.openUI() = SwingUtilities.invokeLater {
    // Opens a separate desktop window on the Swing thread, unlike OneConfig, which shows its
    // config screen inside the game.
    ComposeWindow().apply {
        title = this@openUI.title
        setSize(1000, 900)
        defaultCloseOperation = WindowConstants.DISPOSE_ON_CLOSE
        setContent { ConfigScreen(this@openUI) }
        isVisible = true
    }
}

@Suppress("UNCHECKED_CAST")
@Composable
private fun ConfigScreen(config: Config) {
    Column(Modifier.fillMaxSize().background(Color(0xFF1E1F22)).verticalScroll(rememberScrollState()).padding(16.dp)) {
        for (prop in config.properties) {
            Text(prop.title, Modifier.padding(top = 12.dp), color = Color.White)
            val value = prop.get()
            // Only options with a visualizer, booleans and colours get a control here, and any
            // other value shows just its title, unlike OneConfig, which offers controls for more
            // types.
            when {
                prop.visualizer != null -> prop.visualizer.visualize(prop)
                value is Boolean -> Switch(value, { (prop as Property<Boolean>).set(it) })
                value is PolyColor -> ColorField(prop as Property<PolyColor>)
            }
        }
    }
}

@Composable
private fun ColorField(prop: Property<PolyColor>) {
    val text = remember { mutableStateOf("%08X".format(prop.get().argb)) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(32.dp).background(Color(prop.get().argb)))
        OutlinedTextField(text.value, { t ->
            text.value = t
            // Eight hex digits, AARRGGBB, make a colour; other text waits for more typing.
            if (t.length == 8) t.toLongOrNull(16)?.let { prop.set(PolyColor(it.toInt())) }
        }, Modifier.padding(start = 8.dp), textStyle = TextStyle(Color.White), singleLine = true)
    }
}
