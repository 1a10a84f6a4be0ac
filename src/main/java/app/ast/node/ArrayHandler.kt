package app.ast.node

import runtime.platform.callbacks.Slot

class ArrayHandler : AccountTypeDialog<Any?> {
    /**
     * Must be assigned before it is read, or access throws UninitializedPropertyAccessException.
     */
    lateinit var handlers: Array<AccountTypeDialog<*>>
    lateinit var slot: Slot
    
    override suspend fun collect(collector: Emitter<in Any?>): Unit = TODO()
}
