// Stand-in for the game's image type: a PNG read into memory.
package com.mojang.blaze3d.platform

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO

class NativeImage(val image: BufferedImage) {
    val width get() = image.width

    companion object {
        fun read(png: ByteArray) = NativeImage(ImageIO.read(ByteArrayInputStream(png)))
    }
}
