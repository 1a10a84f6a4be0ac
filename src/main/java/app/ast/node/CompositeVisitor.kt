/*
 * Source node that holds a scope target and child sources, and whose visit returns null.
 */
package app.ast.node

import runtime.binding.Bindings
import runtime.exec.ExecutionContext

class CompositeVisitor : Source<Any?> {
    /**
     * Reading this before it is assigned throws an exception.
     */
    lateinit var target: Bindings.Scope
    lateinit var children: Array<Source<*>>

    override fun visit(emitter: Emitter<*>, context: ExecutionContext): Any? {
        return null
    }
}
