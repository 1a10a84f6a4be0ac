/*
 * Source of nullable values whose handlers array and Slot are lateinit, so both must be assigned
 * before they are read.
 */
package app.ast.node

import runtime.platform.callbacks.Slot

/**
 * 复合处理器，支持多个处理器的组合
 */
class CompositeHandler : Source<Any?> {
    lateinit var handlers: Array<Source<*>>
    lateinit var slot: Slot
    
    override suspend fun collect(collector: Emitter<in Any?>): Unit = TODO()
}
