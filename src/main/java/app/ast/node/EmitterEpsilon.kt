/*
 * Emitter of nullable values; the context-based emit keeps its default.
 */
package app.ast.node

class EmitterEpsilon : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        TODO()
    }
}
