/*
 * Checkbox row for one DebtType whose checked flag lives in the item rather than in the view, so
 * it survives recycling and can be read back through isChecked(). bind copies the flag into the
 * checkbox and then attaches the item as listener, which writes each change back into the flag.
 * unbind detaches the listener.
 */
package ru.privatix.giszkh2dev.debts.items

import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatCheckBox
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_debts_result_type.view.*
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.fragments.debts.models.DebtType

class DebtTypeItem(
    val type: DebtType,
    private var isChecked: Boolean
) : Item(), CompoundButton.OnCheckedChangeListener {
    override fun getLayout(): Int = R.layout.item_debts_result_type

    /**
     * Without this, a checkbox rebound for another row would still write its changes into this
     * item's flag.
     */
    override fun unbind(holder: ViewHolder) {
        super.unbind(holder)
        holder.root.checkBox?.run {
            setOnCheckedChangeListener(null)
        }
    }

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        this.isChecked = isChecked
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.root.checkBox?.run {
            // A tap anywhere on the row flips the checkbox, and that change reaches
            // onCheckedChanged like a direct tap on the box.
            viewHolder.root.setOnClickListener { toggleCheckBox(this) }

            // The stored value is applied before the listener is attached, so restoring state
            // never passes through onCheckedChanged.
            isChecked = this@DebtTypeItem.isChecked
            setOnCheckedChangeListener(this@DebtTypeItem)
        }

        viewHolder.root.tvTitle?.text = type.name
    }

    private fun toggleCheckBox(checkBox: AppCompatCheckBox) {
        checkBox.isChecked = !checkBox.isChecked
    }

    fun isChecked(): Boolean {
        return isChecked
    }
}
