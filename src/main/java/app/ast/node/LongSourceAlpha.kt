/*
 * Source of Long values; collect takes any Emitter of Long or a supertype.
 */
package app.ast.node

class LongSourceAlpha : Source<Long> {
    override suspend fun collect(collector: Emitter<in Long>) {
        TODO()
    }
}
