package app.ast.node

/**
 * 发射器接口，用于发射值
 */
interface Emitter<T> {
    /**
     * This is a suspend function, so it may only be called from a coroutine or another suspend
     * function.
     */
    suspend fun emit(value: T)
}
