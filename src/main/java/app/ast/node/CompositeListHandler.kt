/*
 * Source of nullable values pairing an array of child sources with a lateinit Tag.
 */
package app.ast.node

import runtime.platform.callbacks.Tag

class CompositeListHandler : Source<Any?> {
    lateinit var handlers: Array<Source<*>>
    lateinit var tag: Tag
    
    override suspend fun collect(collector: Emitter<in Any?>): Unit = TODO()
}
