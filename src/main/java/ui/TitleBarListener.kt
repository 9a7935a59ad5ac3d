package ui

/**
 * Callback for changing a title bar's text and showing or hiding it.
 */
interface TitleBarListener {

    fun setTitle(title: String)

    fun setTitleBarShown(show: Boolean)

}
