/*
 * Empty class nesting two empty classes, Link and Scope.
 */
package runtime.binding

/**
 * 节点绑定的目标：Link（单个链接）与 Scope（作用域）
 */
class Bindings {
    class Link

    class Scope
}
