/*
 * Source of nullable values holding child sources in handlers plus a Slot, both lateinit.
 */
package app.ast.node

import runtime.platform.callbacks.Slot

class ArrayHandler : Source<Any?> {
    lateinit var handlers: Array<Source<*>>
    lateinit var slot: Slot
    
    override suspend fun collect(collector: Emitter<in Any?>): Unit = TODO()
}
