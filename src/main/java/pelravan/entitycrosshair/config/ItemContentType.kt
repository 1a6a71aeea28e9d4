/*
 * Turns a per-item lambda and a fixed list into an (Int) -> Any? function, for callers that ask
 * for content types by index.
 */
package pelravan.entitycrosshair.config

// Resolves the content type of the grid item at the given index.
class ItemContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {

    override operator fun invoke(index: Int): Any? {
        // The index must lie within items; an out-of-range index throws IndexOutOfBoundsException.
        return contentType(items[index])
    }
}
