package com.ly.account.onhand.util

/**
 * 对象判空工具
 */
object ObjectUtils {
    /**
     * False for null and for an empty string, collection, map or array.
     */
    fun isNotEmpty(obj: Any?): Boolean {
        // Anything else, including 0 and false, counts as not empty.
        return when (obj) {
            null -> false
            is CharSequence -> obj.isNotEmpty()
            is Collection<*> -> obj.isNotEmpty()
            is Map<*, *> -> obj.isNotEmpty()
            is Array<*> -> obj.isNotEmpty()
            else -> true
        }
    }
}
