/*
 * Moves images between BufferedImage, base64 PNG text and the system clipboard. toBase64 and
 * toBufferedImage round-trip through PNG, which keeps every pixel and its alpha. The clipboard
 * pair exchange images only as DataFlavor.imageFlavor.
 */
package pelravan.entitycrosshair.utils

import java.awt.Image
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO

fun BufferedImage.toBase64(): String =
    Base64.getEncoder().encodeToString(ByteArrayOutputStream().also { ImageIO.write(this, "png", it) }.toByteArray())

// Null when the text is not base64 or not an image.
fun toBufferedImage(base64: String): BufferedImage? =
    runCatching { ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(base64))) }.getOrNull()

fun copyToClipboard(image: BufferedImage) {
    // The clipboard owner passed is null, so nothing is told when another program later replaces
    // the contents.
    Toolkit.getDefaultToolkit().systemClipboard.setContents(object : Transferable {
        override fun getTransferDataFlavors() = arrayOf(DataFlavor.imageFlavor)

        override fun isDataFlavorSupported(flavor: DataFlavor) = flavor == DataFlavor.imageFlavor

        override fun getTransferData(flavor: DataFlavor): Any {
            if (!isDataFlavorSupported(flavor)) throw UnsupportedFlavorException(flavor)
            return image
        }
    }, null)
}

// Null when the clipboard holds no image.
fun getImageFromClipboard(): BufferedImage? {
    val clipboard = Toolkit.getDefaultToolkit().systemClipboard
    if (!clipboard.isDataFlavorAvailable(DataFlavor.imageFlavor)) return null
    val image = clipboard.getData(DataFlavor.imageFlavor) as Image
    // Drawing into a new TYPE_INT_ARGB image turns whatever Image the clipboard yields, not
    // necessarily a BufferedImage, into one of the same width and height with an alpha channel.
    return BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB).apply {
        createGraphics().run {
            drawImage(image, 0, 0, null)
            dispose()
        }
    }
}
