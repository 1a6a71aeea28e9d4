/*
 * Names the cache directory, which the tests expect emptied when the mod loads and gone once the
 * client stops.
 */
package pelravan.entitycrosshair.utils

import java.io.File

object Constants {
    // The mod's caches directory, relative to the game directory (the working directory).
    val CACHES_FILE = File("caches/entitycrosshair")
}
