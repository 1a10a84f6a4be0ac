package app.ast.node

import runtime.platform.callbacks.Tag

class CompositeListHandler : AccountTypeDialog<Any?> {
    /**
     * Must be assigned before it is read, or access throws UninitializedPropertyAccessException.
     */
    lateinit var handlers: Array<AccountTypeDialog<*>>
    lateinit var tag: Tag
    
    override suspend fun collect(collector: Emitter<in Any?>): Unit = TODO()
}
