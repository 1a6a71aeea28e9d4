// Stand-in for the game's crosshair target.
package net.minecraft.world.phys

class HitResult(val type: Type) {
    enum class Type { MISS, BLOCK, ENTITY }
}
