/*
 * Emitter contract where both overloads have defaults: suspending emit does nothing, and the
 * context-based emit returns null.
 */
package app.ast.node

import runtime.exec.ExecutionContext

/**
 * 发射器接口，用于发射值
 */
interface Emitter<T> {
    suspend fun emit(value: T) {}

    /**
     * 按执行上下文发射一个节点
     */
    fun emit(node: Any?, context: ExecutionContext): Any? = null
}
