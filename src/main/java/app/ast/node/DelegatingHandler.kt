/*
 * Source of nullable values that replaces the default collect with its own.
 */
package app.ast.node

class DelegatingHandler : Source<Any?> {
    override suspend fun collect(collector: Emitter<in Any?>) {
        TODO()
    }
}
