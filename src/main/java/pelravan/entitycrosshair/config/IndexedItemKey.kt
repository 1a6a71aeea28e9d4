/*
 * Turns a per-item key function into a per-index one through items[index].
 */
package pelravan.entitycrosshair.config

class IndexedItemKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
