/*
 * Emitter of nullable values of any type, overriding only the suspending emit.
 */
package app.ast.node

class ArrayEmitter : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        TODO()
    }
}
