// Stand-in for OneConfig's config API: a config object whose options are Properties, saved as
// JSON in the game directory's config folder; a Visualizer draws an option on the config screen.
package org.polyfrost.oneconfig.api.config.v1

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.File
import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

data class PolyColor(val argb: Int)

interface Visualizer {
    @Composable
    fun visualize(prop: Property<*>)
}

class Property<T>(val ID: String, val title: String, default: T, val visualizer: Visualizer?, private val config: Config) :
    ReadWriteProperty<Any?, T> {
    // Snapshot state, so the screen and the editors recompose when a value changes.
    internal val state = mutableStateOf(default)

    fun get(): T = state.value

    fun set(value: T) {
        state.value = value
        config.save()
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>) = get()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = set(value)
}

abstract class Config(id: String, val title: String) {
    private val file = File("config", "$id.json")
    val properties = mutableListOf<Property<*>>()

    // An option named by the Kotlin property it backs.
    protected fun <T> option(title: String, default: T, visualizer: Visualizer? = null) =
        PropertyDelegateProvider<Config, Property<T>> { _, kp -> Property(kp.name, title, default, visualizer, this).also { properties += it } }

    // Reads the saved values back from the config file.
    open fun register() {
        if (!file.exists()) return
        val json = JsonParser.parseString(file.readText()).asJsonObject
        @Suppress("UNCHECKED_CAST")
        for (p in properties as List<Property<Any>>) json[p.ID]?.let { p.state.value = Gson().fromJson(it, p.get().javaClass) }
    }

    fun save() {
        file.parentFile.mkdirs()
        file.writeText(Gson().toJson(properties.associate { it.ID to it.get() }))
    }
}
