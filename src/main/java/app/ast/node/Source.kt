/*
 * Source contract: collect pushes values into an Emitter of T or a supertype, and visit defaults
 * to null.
 */
package app.ast.node

import runtime.exec.ExecutionContext

/**
 * 数据源接口，由给定的发射器收集
 */
interface Source<T> {
    suspend fun collect(collector: Emitter<in T>) {}

    /**
     * 以给定的发射器和执行上下文访问此节点
     */
    fun visit(emitter: Emitter<*>, context: ExecutionContext): T? = null
}
