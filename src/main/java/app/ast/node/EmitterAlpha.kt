/*
 * Emitter of nullable values that overrides only the suspending emit.
 */
package app.ast.node

class EmitterAlpha : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        TODO()
    }
}
