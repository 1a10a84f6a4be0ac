package support.common.app

/**
 * MainActivity 持有的构建器
 */
class BuilderHolder {
    /**
     * Empty nested type with no members or state.
     */
    class Builder
}
