/*
 * Source of Int whose visit ignores the emitter and context and returns zero.
 */
package app.ast.node

import runtime.exec.ExecutionContext

class IntVisitor : Source<Int> {

    override fun visit(emitter: Emitter<*>, context: ExecutionContext): Int {
        return 0
    }
}
