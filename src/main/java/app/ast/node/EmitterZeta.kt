/*
 * Emitter of nullable values; the context-based emit still returns null.
 */
package app.ast.node

class EmitterZeta : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        TODO()
    }
}
