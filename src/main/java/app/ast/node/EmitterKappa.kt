/*
 * Emitter of nullable values; only the suspending emit is overridden.
 */
package app.ast.node

class EmitterKappa : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        TODO()
    }
}
