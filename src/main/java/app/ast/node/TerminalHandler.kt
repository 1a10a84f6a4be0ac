package app.ast.node

class TerminalHandler : AccountTypeDialog<Any?> {
    override suspend fun collect(collector: Emitter<in Any?>) {
        TODO()
    }
}
