/*
 * Emitter of nullable values whose only override is the suspending emit.
 */
package app.ast.node

class EmitterIota : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        TODO()
    }
}
