/*
 * Source of nullable values that supplies its own suspending collect.
 */
package app.ast.node

class RouteHandler : Source<Any?> {
    override suspend fun collect(collector: Emitter<in Any?>) {
        TODO()
    }
}
