package app.ast.node

class DelegatingHandler : AccountTypeDialog<Any?> {
    override suspend fun collect(collector: Emitter<in Any?>) {
        TODO()
    }
}
