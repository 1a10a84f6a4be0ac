/*
 * Source of nullable values overriding collect, while visit keeps returning null.
 */
package app.ast.node

class ForwardHandler : Source<Any?> {
    override suspend fun collect(collector: Emitter<in Any?>) {
        TODO()
    }
}
