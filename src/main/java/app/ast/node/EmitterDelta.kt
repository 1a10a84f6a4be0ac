/*
 * Emitter of nullable values that replaces the default no-op emit.
 */
package app.ast.node

class EmitterDelta : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        TODO()
    }
}
