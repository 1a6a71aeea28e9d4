/*
 * Shows a pixel-art crosshair editor for a config property, with a size slider, a paintable grid,
 * clipboard buttons and a grid of saved presets. The property's text is decoded into set data, and
 * its current image is unpacked into a map of ARGB colours keyed by x + y * 37. Edits to that map
 * or the size go straight to the config and HUD through a launched effect, but only `persist`
 * writes the encoded set back to the property, either from the save button or the dispose handler.
 * The same map and size states are shared by the paint handler, the buttons and each preset cell.
 */
package pelravan.entitycrosshair.config

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import org.polyfrost.oneconfig.api.config.v1.Property
import org.polyfrost.oneconfig.api.config.v1.Visualizer
import pelravan.entitycrosshair.utils.copyToClipboard
import pelravan.entitycrosshair.utils.getImageFromClipboard
import pelravan.entitycrosshair.utils.toBase64
import pelravan.entitycrosshair.utils.toBufferedImage
import java.awt.image.BufferedImage

/**
 * Renders as a property editor, keeping every editor state under `remember(id)` so the states
 * reset when a different property is shown.
 */
class CrosshairEditorVisualizer : Visualizer {

    @Composable
    override fun visualize(prop: Property<*>) {

        // Only this property ID selects entity mode. Any other ID edits the general crosshair.
        val entityMode = prop.ID == "entityCrosshairJson"

        val default =
            if (entityMode)
                "iVBORw0KGgoAAAANSUhEUgAAAA8AAAAPCAYAAAA71pVKAAAALklEQVR42mNgGH7gPxCQrAGmCZkmyiBkRbjYtPEjPmfT3nay/UxRaFMUz0MDAAARS2Od/Bu+BgAAAABJRU5ErkJggg=="
            else
                "iVBORw0KGgoAAAANSUhEUgAAAA8AAAAPCAYAAAA71pVKAAAAHklEQVR42mNgGH7gPxAMQc0k2wQDyDaji4+G9pADAJoJM827QMwQAAAAAElFTkSuQmCC"

        val id = prop.ID

        // A null property value is passed to `decode` as an empty string, along with the fallback
        // image chosen above.
        val setData = remember(id) {
            mutableStateOf(
                CrosshairSetData.decode(prop.get()?.toString() ?: "", default)
            )
        }

        // The grid starts from the set's current image. If that text does not load, the map starts
        // empty.
        val pixels = remember(id) {
            mutableStateOf(loadPixelsFromBase64(setData.value.current.img))
        }
        // The pen starts with the colour configured for this mode, converted from its ARGB int.
        val penColor = remember(id) { mutableStateOf(Color(
            if (entityMode)
                EntityCrosshairConfig.entityColor.argb
            else
                EntityCrosshairConfig.generalColor.argb
        )) }

        val canvasSize = remember(id) {
            // Clamps the stored size to the editor's range, so a stored 40 becomes 37 and a stored
            // 10 becomes 15.
            mutableStateOf(setData.value.canvasSize.coerceIn(15, 37))
        }

        // Keeps a text copy of the size so the field can show input that is not yet valid, such as
        // an empty string, without changing the size.
        val canvasSizeText = remember { mutableStateOf(canvasSize.value.toString()) }

        // Pushes the live map and size to the config, and the drawing to the HUD, on every edit,
        // before anything is persisted.
        LaunchedEffect(id, pixels.value, canvasSize.value) {
            if (!entityMode)
                EntityCrosshairConfig.currentCrosshairMap = pixels.value
            else
                EntityCrosshairConfig.currentEntityCrosshairMap = pixels.value

            EntityCrosshairConfig.currentEntityCrosshairSize = canvasSize.value
            updateCrosshairTexture(entityMode, canvasSize, pixels)
        }

        // The keys are the two configured colours, so the pen is recoloured when either one
        // changes, as well as on first composition.
        LaunchedEffect(EntityCrosshairConfig.generalColor.argb, EntityCrosshairConfig.entityColor.argb) {
            applyPenColor(entityMode, penColor)
        }

        DisposableEffect(Unit) {
            // The value `SaveOnDispose` returns serves as this effect's dispose result, so it runs
            // when the editor leaves composition.
            SaveOnDispose(canvasSize, pixels, setData, prop, entityMode)
        }

        // --- LAYOUT ---
        Column(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
        ) {

            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("Canvas size:", modifier = Modifier.width(100.dp), color = Color.White)

                // The range 15..37 holds 23 values, and 21 intermediate steps give one stop per
                // integer. `toInt` truncates any fraction before clamping.
                Slider(
                    value = canvasSize.value.toFloat(),
                    onValueChange = {
                        canvasSize.value = it.toInt().coerceIn(15, 37)
                        canvasSizeText.value = canvasSize.value.toString()
                    },
                    modifier = Modifier.weight(1f),
                    valueRange = 15f..37f,
                    steps = 21
                )

                Spacer(Modifier.width(8.dp))

                OutlinedTextField(
                    value = canvasSizeText.value,
                    onValueChange = { txt ->
                        if (txt.all { it.isDigit() }) {
                            // An empty string passes the digit check, so it is shown but leaves
                            // the size unchanged. Typing 99 shows 99 while the size clamps to 37.
                            canvasSizeText.value = txt
                            txt.toIntOrNull()?.let { canvasSize.value = it.coerceIn(15, 37) }
                        }
                    },
                    modifier = Modifier.width(80.dp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = Color.White,
                        disabledTextColor = Color.White,
                        cursorColor = Color.White,
                        focusedBorderColor = Color.White,
                        unfocusedBorderColor = Color.White,
                        focusedLabelColor = Color.White,
                        unfocusedLabelColor = Color.White
                    )
                )
            }

            Row(verticalAlignment = Alignment.Top) {

                // Splits the 256-unit canvas evenly, so size 16 gives 16f per cell and size 37
                // gives about 6.92f.
                val cellPx = 256f / canvasSize.value

                // The pointer handler restarts when the size or pen colour changes, so the new
                // handler gets the current cell width and colour.
                Canvas(
                    modifier = Modifier
                        .size(256.dp)
                        .pointerInput(
                            canvasSize.value, penColor.value,
                            PointerPaintHandler(
                                entityMode = entityMode,
                                cellPx = cellPx,
                                pixels = pixels,
                                canvasSize = canvasSize,
                                penColor = penColor
                            )
                        )
                ) {
                    // Redraws on every change to the size or the map, because both states are read
                    // here.
                    drawGrid(this, canvasSize.value, cellPx, pixels.value)
                }

                Spacer(Modifier.width(16.dp))

                Column {

                    // Empties the whole map, including cells beyond the current size. Nothing is
                    // persisted until a save.
                    Button(
                        onClick = { pixels.value = emptyMap() },
                        modifier = Modifier.padding(bottom = 4.dp)
                    ) {
                        Text("Clear")
                    }

                    Button(
                        onClick = {
                            saveCurrent(canvasSize, pixels, setData, prop, entityMode)
                        },
                        modifier = Modifier.padding(bottom = 4.dp)
                    ) {
                        Text("Save to presets")
                    }

                    Button(
                        onClick = {
                            getImageFromClipboard()?.let { img ->
                                loadImageIntoEditor(pixels, canvasSize, img)
                            }
                        },
                        modifier = Modifier.padding(bottom = 4.dp)
                    ) {
                        Text("Paste from clipboard")
                    }

                    Button(
                        onClick = {
                            val img = renderPixelsToImage(pixels, canvasSize.value)
                            copyToClipboard(img)
                        }
                    ) {
                        Text("Copy to clipboard")
                    }
                }
            }

            Spacer(Modifier.height(12.dp))

            Text("Saved presets (click to load):", modifier = Modifier.padding(bottom = 4.dp), color = Color.White)

            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.height(340.dp)
            ) {
                val presets = setData.value.presets
                // No content type for any preset (NullItemKey), as items(list) gives by default.
                val contentType = ItemContentType(NullItemKey, presets)
                // Each cell is built by `presetItem` from the same states as the editor, so
                // loading a preset updates the grid directly.
                items(presets.size, contentType = contentType) { index ->
                    presetItem(presets[index], setData, pixels, canvasSize, prop, entityMode)
                }
            }
        }
    }
}

fun persist(prop: Property<*>, entityMode: Boolean, setData: MutableState<CrosshairSetData>, newSetData: CrosshairSetData) {
    // The local state is updated before the property write and the config callback, so the UI
    // reflects the new set even if a later step throws.
    setData.value = newSetData
    @Suppress("UNCHECKED_CAST")
    val anyProp = prop as Property<Any>
    // The unchecked cast only lets the encoded text be passed to `set`.
    anyProp.set(newSetData.encode())

    // Sends the change to the config callback for this editor's mode.
    if (entityMode) {
        EntityCrosshairConfig.onEntityChanged(newSetData)
    } else {
        EntityCrosshairConfig.onGeneralChanged(newSetData)
    }
}

fun renderPixelsToImage(pixels: MutableState<Map<Int, Int>>, size: Int): BufferedImage {
    // Cells with no entry become 0, which is fully transparent in ARGB.
    val img = BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB)
    // pixels are keyed by x + y * 37, the largest canvas size
    for (y in 0 until size) {
        for (x in 0 until size) {
            // Looks up cell (2,1) at key 2 + 1 * 37 = 39, using the same stride as painting and
            // loading whatever the canvas size.
            img.setRGB(x, y, pixels.value[x + y * 37] ?: 0)
        }
    }
    return img
}

fun saveCurrent(
    canvasSize: MutableState<Int>,
    pixels: MutableState<Map<Int, Int>>,
    setData: MutableState<CrosshairSetData>,
    prop: Property<*>,
    entityMode: Boolean
) {
    val img = renderPixelsToImage(pixels, canvasSize.value)
    val base64 = img.toBase64()

    // Duplicate presets are found by comparing the encoded image text exactly.
    val existing = setData.value.presets.firstOrNull { it.img == base64 }

    val newCurrent = setData.value.current.copy(img = base64)

    // A duplicate leaves the preset list as it is. Either way, the current image and size are
    // still replaced and persisted.
    val newPresets =
        if (existing != null) setData.value.presets.toMutableList()
        else (setData.value.presets + newCurrent.copy()).toMutableList()

    persist(
        prop, entityMode, setData,
        setData.value.copy(
            current = newCurrent,
            presets = newPresets,
            canvasSize = canvasSize.value
        )
    )
}

fun loadImageIntoEditor(
    pixels: MutableState<Map<Int, Int>>,
    canvasSize: MutableState<Int>,
    img: BufferedImage
) {
    // Accepts only square images from 15 to 37 pixels wide. A 16×20 or a 40×40 image returns
    // without touching either state.
    if (img.width != img.height || img.width !in 15..37) return

    // Sets the size before the map, so the grid adopts the image's dimensions.
    canvasSize.value = img.height

    val map = HashMap<Int, Int>()

    for (y in 0 until img.height) {
        for (x in 0 until img.width) {
            val c = img.getRGB(x, y)
            // Shifting right by 24 leaves the alpha byte. Fully transparent pixels get no entry,
            // while visible ones keep their full ARGB value.
            if (c ushr 24 != 0) {
                map[x + y * 37] = c
            }
        }
    }

    pixels.value = map
}

// Reads a saved image the way a paste does, into a map of its own.
fun loadPixelsFromBase64(img: String): Map<Int, Int> {
    // The throwaway size state drops the image's size, so only the map is kept. A failed decode or
    // a rejected image yields an empty map.
    val pixels = mutableStateOf<Map<Int, Int>>(emptyMap())
    toBufferedImage(img)?.let { loadImageIntoEditor(pixels, mutableStateOf(0), it) }
    return pixels.value
}

// Null when the text is not an image.
fun base64ToImageBitmap(img: String): ImageBitmap? = toBufferedImage(img)?.toComposeImageBitmap()

// Draws the size by size cells, each filled with its pixel's colour, with grid lines.
fun drawGrid(drawScope: DrawScope, size: Int, cellPx: Float, pixels: Map<Int, Int>) {
    // Each cell is filled first and then outlined, so the outline stays visible over coloured
    // cells. Cells with no entry get only the outline.
    val cell = Size(cellPx, cellPx)
    for (y in 0 until size) {
        for (x in 0 until size) {
            val topLeft = Offset(x * cellPx, y * cellPx)
            pixels[x + y * 37]?.let { drawScope.drawRect(Color(it), topLeft, cell) }
            drawScope.drawRect(Color.DarkGray, topLeft, cell, style = Stroke(1f))
        }
    }
}
