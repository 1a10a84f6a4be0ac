/*
 * Emitter of nullable values that overrides the suspending emit alone.
 */
package app.ast.node

class EmitterTheta : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        TODO()
    }
}
