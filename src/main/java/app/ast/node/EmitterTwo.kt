/*
 * Emitter whose emit ignores the node and context and returns null.
 */
package app.ast.node

import runtime.exec.ExecutionContext

class EmitterTwo : Emitter<Any?> {
    override fun emit(node: Any?, context: ExecutionContext): Any? {
        return null
    }
}
