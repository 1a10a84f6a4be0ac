/*
 * Source of nullable values that overrides collect and inherits visit's null default.
 */
package app.ast.node

class TerminalHandler : Source<Any?> {
    override suspend fun collect(collector: Emitter<in Any?>) {
        TODO()
    }
}
