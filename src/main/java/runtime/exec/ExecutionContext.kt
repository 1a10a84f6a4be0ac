package runtime.exec

/**
 * 节点执行时的上下文
 */
class ExecutionContext
