/*
 * Source of nullable values whose only override is collect.
 */
package app.ast.node

class SplitHandler : Source<Any?> {
    override suspend fun collect(collector: Emitter<in Any?>) {
        TODO()
    }
}
