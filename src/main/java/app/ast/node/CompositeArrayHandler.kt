package app.ast.node

import runtime.platform.callbacks.Cell

class CompositeArrayHandler : AccountTypeDialog<Any?> {
    /**
     * Must be assigned before it is read, or access throws UninitializedPropertyAccessException.
     */
    lateinit var handlers: Array<AccountTypeDialog<*>>
    lateinit var cell: Cell
    
    override suspend fun collect(collector: Emitter<in Any?>): Unit = TODO()
}
