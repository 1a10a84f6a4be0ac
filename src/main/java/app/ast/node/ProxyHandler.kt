package app.ast.node

class ProxyHandler : AccountTypeDialog<Any?> {
    override suspend fun collect(collector: Emitter<in Any?>) {
        TODO()
    }
}
