/*
 * Shows a selectable list of insurance products in a RecyclerView, one row per
 * InsuranceProductItem, with a check mark, an organization name and the product's condition files
 * listed under it. Each bind rebuilds the row's file list from scratch. Row clicks go to the
 * optional OnItemClickListener with the row's position, and file clicks go to the Context when it
 * implements OnFileClickListener.
 */
package ru.privatix.giszkh2dev.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.InsuranceProductItem

class InsuranceProductAdapter(
    private val context: Context,
    private val items: List<InsuranceProductItem>?,
    private val listener: OnItemClickListener?
) :
    RecyclerView.Adapter<InsuranceProductAdapter.InsuranceViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Read once at construction and shown in place of an organization name for the row whose
     * product number matches the fixed value checked in onBindViewHolder.
     */
    private val emptyText: String = context.getString(R.string.insurance_products_without_insurance_text)

    class InsuranceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkImage: ImageView = itemView.findViewById(R.id.check_image)
        val productNameView: TextView = itemView.findViewById(R.id.insurance_product)
        val conditionView: TextView = itemView.findViewById(R.id.insurance_condition)
        val filesLayout: LinearLayout = itemView.findViewById(R.id.files)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface OnFileClickListener {
        fun onFileSelected(fileName: String, contentGuid: String)
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows.
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InsuranceViewHolder {

        val view = inflater.inflate(R.layout.item_choose_insurance_product, parent, false)
        return InsuranceViewHolder(view)
    }

    override fun onBindViewHolder(holder: InsuranceViewHolder, index: Int) {

        // getOrNull yields null for a null list or an out-of-range index; such a row falls to the
        // else branch with an empty name, no files and the unchecked icon.
        val item = items?.getOrNull(index)

        if ("\u042100000" == item?.insuranceProduct?.insuranceProductNumber)
        {
            holder.productNameView.text = emptyText
            holder.conditionView.visibility = View.GONE
            // Views are recycled, so both branches remove file rows left from an earlier binding
            // before anything is added.
            holder.filesLayout.removeAllViews()
        }
        else
        {
            holder.productNameView.text = item?.insuranceProduct?.organizationNameSafe ?: ""
            holder.conditionView.visibility = View.VISIBLE
            holder.filesLayout.removeAllViews()
            item?.insuranceProduct?.conditions?.forEach {

                val fileView = createFileView(
                    fileName = it.fileName ?: "",
                    contentGuid = it.contentGuid ?: "",
                    viewHolder = holder
                )
                holder.filesLayout.addView(fileView)
            }
        }

        holder.checkImage.setImageResource(if (item?.isChecked == true) {
            R.drawable.ic_checked
        } else {
            R.drawable.ic_unchecked
        })

        holder.itemView.setOnClickListener {
            // The position is read when the click happens rather than captured at bind time, so
            // the listener gets the row's current position; a null listener makes the tap a no-op.
            listener?.onItemClick(it, holder.adapterPosition)
        }
    }

    private fun createFileView(
        fileName: String,
        contentGuid: String,
        viewHolder: InsuranceViewHolder
    ): View {

        // Inflated against filesLayout for its layout params but not attached; onBindViewHolder
        // adds it.
        val conditionFileView = inflater.inflate(
            R.layout.item_files,
            viewHolder.filesLayout,
            false
        )

        conditionFileView.findViewById<TextView>(R.id.fileNameView).text = fileName

        conditionFileView.setOnClickListener {

            // If the Context does not implement OnFileClickListener, the click is ignored.
            val listener = context as? OnFileClickListener ?: return@setOnClickListener

            listener.onFileSelected(fileName, contentGuid)
        }

        return conditionFileView
    }

}
