/*
 * Source of nullable values, replacing the default no-op collect.
 */
package app.ast.node

class PlainHandler : Source<Any?> {
    override suspend fun collect(collector: Emitter<in Any?>) {
        TODO()
    }
}
