/*
 * Emitter accepting any value, including null, through its suspending emit override.
 */
package app.ast.node

class EmitterBeta : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        TODO()
    }
}
