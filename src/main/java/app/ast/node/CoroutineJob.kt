package app.ast.node

class CoroutineJob : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        TODO()
    }
}
