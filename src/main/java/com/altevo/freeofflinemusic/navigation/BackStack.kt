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

    // Removes the top entry and returns the one just below it, or -1 when the stack is empty
    fun pop(): Int {
        val `object`: Int
        if (!isEmpty()) {
            // With [A, B, C] this returns B and leaves [A, B], so B becomes the top entry.
            stack.removeAt(stack.size - 1)
            `object` = stack[stack.size - 1]
        } else {
            `object` = -1
        }
        return `object`
    }

    fun push(tabId: Int) {
        stack.add(tabId)
    }
}
