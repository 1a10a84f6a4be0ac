/*
 * Source of nullable values holding an array of child sources and a Cell; both are lateinit.
 */
package app.ast.node

import runtime.platform.callbacks.Cell

class CompositeArrayHandler : Source<Any?> {
    lateinit var handlers: Array<Source<*>>
    lateinit var cell: Cell
    
    override suspend fun collect(collector: Emitter<in Any?>): Unit = TODO()
}
