package com.altevo.freeofflinemusic.navigation

import java.io.Serializable

/**
 * pop() reads the entry at size - 2, so callers must ensure at least two entries. MainNavigator
 * checks size() > 1 before calling.
 */
class BackStack : Serializable {
    private val stack: ArrayList<Int> = arrayListOf()

    private fun isEmpty(): Boolean {
        return stack.size == 0
    }

    fun size(): Int {
        return stack.size
    }

    // Removes and returns the entry just below the top, or -1 when the stack is empty
    fun pop(): Int {
        val `object`: Int
        if (!isEmpty()) {
            // With [A, B, C] this returns B and leaves [A, C], so the top entry stays in place.
            `object` = stack[stack.size - 2]
            stack.removeAt(stack.size - 2)
        } else {
            `object` = -1
        }
        return `object`
    }

    fun push(tabId: Int) {
        stack.add(tabId)
    }
}
