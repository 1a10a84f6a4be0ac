package app.ast.node

class BranchHandler : AccountTypeDialog<Any?> {
    override suspend fun collect(collector: Emitter<in Any?>) {
        TODO()
    }
}
