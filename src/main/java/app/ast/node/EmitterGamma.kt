/*
 * Emitter of nullable values that supplies its own suspending emit.
 */
package app.ast.node

class EmitterGamma : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        TODO()
    }
}
