package runtime.platform.callbacks

/**
 * 处理器持有的回调位置
 */
class Slot
