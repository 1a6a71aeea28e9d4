// Stand-in for Fabric API's event: listeners kept in order of registration, run by the host.
package net.fabricmc.fabric.api.event

class Event<T> {
    /**
     * Fabric's Event hides this list behind invoker().
     */
    val listeners = mutableListOf<T>()

    fun register(listener: T) {
        listeners += listener
    }
}
