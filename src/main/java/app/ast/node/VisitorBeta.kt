/*
 * Source node whose visit ignores the emitter and context and returns null.
 */
package app.ast.node

import runtime.exec.ExecutionContext

class VisitorBeta : Source<Any?> {

    override fun visit(emitter: Emitter<*>, context: ExecutionContext): Any? {
        return null
    }
}
