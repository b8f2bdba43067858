package ru.privatix.giszkh2dev.models

/*
    Класс хранения данных об элементе деталей обращения.
    Этот элемент может быть нескольких видов (см. TYPE) и содержать разные данные.
 */
data class AppealDetailsItem(val type: TYPE,
                        val title:String? = null,
                        val text: String? = null,
                        val tag: Any? = null
) {
    companion object{
        fun makeText(title: String, text: String):AppealDetailsItem = AppealDetailsItem(TYPE.TEXT, title, text)
        /**
         * A separator has no title, text or tag.
         */
        fun makeSeparator():AppealDetailsItem = AppealDetailsItem(TYPE.EMPTY_SEPARATOR)
        /**
         * A file item keeps its file in tag and leaves text null; type tells a reader which fields
         * are filled.
         */
        fun makeFile(title: String, file: Any?):AppealDetailsItem = AppealDetailsItem(TYPE.FILE, title, tag = file)
    }
    //Виды элементов деталей обращения
    enum class TYPE{TEXT, FILE, EMPTY_SEPARATOR}
}
