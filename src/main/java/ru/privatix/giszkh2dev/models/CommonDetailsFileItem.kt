package ru.privatix.giszkh2dev.models

import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_details_file.view.*

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.domain.Attachment

/*
    Класс Item для отображения элемента с заголовком и пиктограммой закачки,
    которая всегда видна.
    Предназначен для Groupie.
 */
class CommonDetailsFileItem(val title: String?, val attachment: Attachment, val onClick:(Attachment)->Unit):Item() {
    override fun bind(holder: ViewHolder, position: Int) {
        // With ?. nothing is shown if the title view is not found.
        holder.containerView.titleDetailsFile?.text = title
        holder.containerView.downloadImageDetailsFile?.setOnClickListener{
            onClick(attachment)}
    }

    override fun getLayout(): Int = R.layout.item_details_file
}
