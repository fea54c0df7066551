/*
 * Throttles clicks: canClick turns true again once the clickCooldown milliseconds set by the last
 * updateClick have passed.
 */
package ru.oblavan.csc.mod

class CPSLimiter(
    private val clickCooldown: Long
) {
    val canClick: Boolean
        get() = nextClickMillis <= System.currentTimeMillis()

    private var nextClickMillis: Long = 0

    fun updateClick() {
        nextClickMillis = System.currentTimeMillis() + clickCooldown
    }
}
