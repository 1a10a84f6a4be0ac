package app.ast.node

/**
 * 数据源接口，由给定的发射器收集
 */
interface AccountTypeDialog<T> {
    /**
     * Because of "in T", an Emitter of any supertype of T is accepted. For example, an
     * Emitter<Any?> can collect this source's values.
     */
    suspend fun collect(collector: Emitter<in T>)
}
