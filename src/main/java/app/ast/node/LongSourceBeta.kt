/*
 * Source of Long values whose visit keeps the default null result.
 */
package app.ast.node

class LongSourceBeta : Source<Long> {
    override suspend fun collect(collector: Emitter<in Long>) {
        TODO()
    }
}
