/*
 * Holds an optional title and description for an appeal option; the setters return the same
 * instance so calls can be chained.
 */
package ru.privatix.giszkh2dev.models

class AppealOptionsItem {

    private var title: String? = null
    private var description: String? = null

    fun getDescription(): String?
    {
        return description
    }

    fun getTitle(): String?
    {
        return title
    }

    fun setDescription(description: String?): AppealOptionsItem
    {
        this.description = description
        return this
    }

    fun setTitle(title: String?): AppealOptionsItem
    {
        this.title = title
        return this
    }

    /**
     * Gives the title, then a space and the description; a null title is appended as "null", and a
     * null description adds nothing.
     */
    override fun toString(): String
    {
        val sb = StringBuilder()
        sb.append(title)
        if (description != null)
        {
            sb.append(" ")
            sb.append(description)
        }
        return sb.toString()
    }

}
