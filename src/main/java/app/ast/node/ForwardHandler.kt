package app.ast.node

class ForwardHandler : AccountTypeDialog<Any?> {
    override suspend fun collect(collector: Emitter<in Any?>) {
        TODO()
    }
}
