/*
 * Holds one editor's crosshair set, with its images as base64 strings: the current image, the
 * presets, the canvas size and an optional selection. Gson turns the set to and from JSON so it
 * fits in a string option.
 */
package pelravan.entitycrosshair.config

import com.google.gson.Gson

data class CrosshairEntry(val img: String)

data class CrosshairSetData(
    val current: CrosshairEntry,
    val presets: List<CrosshairEntry> = emptyList(),
    val canvasSize: Int = 15,
    val selected: CrosshairEntry? = null
) {
    fun encode(): String = Gson().toJson(this)

    companion object {
        // A property that was never set holds an empty string: the set starts from the default image.
        fun decode(json: String, defaultImg: String): CrosshairSetData =
            if (json.isEmpty()) CrosshairSetData(CrosshairEntry(defaultImg)) else Gson().fromJson(json, CrosshairSetData::class.java)
    }
}
