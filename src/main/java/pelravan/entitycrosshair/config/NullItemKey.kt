/*
 * Key function that returns null for every input.
 */
package pelravan.entitycrosshair.config

object NullItemKey : Function1<Any?, Nothing?> {
    override fun invoke(input: Any?): Nothing? = null
}
