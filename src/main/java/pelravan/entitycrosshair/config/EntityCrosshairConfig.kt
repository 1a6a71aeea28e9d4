/*
 * Declares the mod's options (a colour, an eraser switch and a crosshair set for each of the two
 * crosshairs) and sends saved sets to the HUD. Each set is CrosshairSetData JSON in a string
 * option drawn by an editor visualizer. onGeneralChanged and onEntityChanged decode the set's
 * current image from base64 into PNG bytes and hand them to CrosshairRenderer, which replaces that
 * crosshair's texture.
 */
package pelravan.entitycrosshair.config

import org.polyfrost.oneconfig.api.config.v1.Config
import org.polyfrost.oneconfig.api.config.v1.PolyColor
import java.util.Base64

object EntityCrosshairConfig : Config("entitycrosshair", "Entity Crosshair") {
    var generalColor by option("Crosshair colour", PolyColor(0xFFFFFFFF.toInt()))
    var generalEraserEnabledState by option("Crosshair eraser", false)
    var crosshairJson by option("Crosshair", "", CrosshairEditorVisualizer())
    var entityColor by option("Entity crosshair colour", PolyColor(0xFFFF5555.toInt()))
    var entityEraserEnabledState by option("Entity crosshair eraser", false)
    var entityCrosshairJson by option("Entity crosshair", "", CrosshairEditorVisualizer())

    // The editors' live state, pushed on every edit and not saved.
    var currentCrosshairMap: Map<Int, Int> = emptyMap()
    var currentEntityCrosshairMap: Map<Int, Int> = emptyMap()
    var currentEntityCrosshairSize = 0

    // Reads the saved options back, and puts the saved crosshairs on the HUD.
    override fun register() {
        super.register()
        // super.register() has to run first, since it fills the options from the config file. An
        // empty value means no set was saved, and this step then registers no texture for that
        // crosshair.
        if (crosshairJson.isNotEmpty()) onGeneralChanged(CrosshairSetData.decode(crosshairJson, ""))
        if (entityCrosshairJson.isNotEmpty()) onEntityChanged(CrosshairSetData.decode(entityCrosshairJson, ""))
    }

    fun onGeneralChanged(data: CrosshairSetData) = CrosshairRenderer.updateDefaultTexture(Base64.getDecoder().decode(data.current.img))

    fun onEntityChanged(data: CrosshairSetData) = CrosshairRenderer.updateEntityTexture(Base64.getDecoder().decode(data.current.img))
}
