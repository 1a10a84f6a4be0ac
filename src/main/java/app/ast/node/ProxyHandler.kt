/*
 * Source of nullable values; only collect is overridden, and visit keeps its default.
 */
package app.ast.node

class ProxyHandler : Source<Any?> {
    override suspend fun collect(collector: Emitter<in Any?>) {
        TODO()
    }
}
