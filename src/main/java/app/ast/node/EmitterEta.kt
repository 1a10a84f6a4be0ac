/*
 * Emitter of nullable values, overriding just the suspending emit overload.
 */
package app.ast.node

class EmitterEta : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        TODO()
    }
}
