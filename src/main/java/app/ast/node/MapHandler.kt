/*
 * Source of nullable values that overrides only the suspending collect.
 */
package app.ast.node

class MapHandler : Source<Any?> {
    override suspend fun collect(collector: Emitter<in Any?>) {
        TODO()
    }
}
