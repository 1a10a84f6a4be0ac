package app.login.util

/**
 * 主题入口：BaseActivity 以此取主题，即 ThemeStore 保存的主题
 */
object u9b1au9b1au9dd9u8c9cu7c72 {
    /**
     * Nothing is cached here; each call asks getThemeRes again.
     */
    fun 蠶鱅鼕(): Int = getThemeRes()
}
