/*
 * Shows organizations in item_payment_receiver rows and marks those without payment receiver
 * information. onBindViewHolder sets the icon, the name, a no-requisites notice and an arrow
 * according to whether paymentInformationReceiverSafe is empty. onCreateViewHolder attaches one
 * click listener per holder, and that listener looks up the organization at the holder's current
 * position.
 */
package ru.privatix.giszkh2dev.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.domain.Organization

class OrganizationsAdapter(
    context: Context,
    items: List<Organization>,
    private val clickListener: (item: Organization) -> Unit
) :
    RecyclerView.Adapter<AddressViewHolder>() {
    /**
     * Public and reassignable; binding and clicks both read it at the moment they run.
     */
    var organizations = items
    private val layoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(viewHolder: AddressViewHolder, position: Int) {
        val item = organizations[position]
        // Each lookup uses a safe call, so a view missing from the layout is skipped. An empty
        // paymentInformationReceiverSafe gives the yellow icon, a visible notice and a hidden
        // arrow; a non-empty one gives the blue icon, no notice and the arrow.
        viewHolder.itemView.findViewById<ImageView>(R.id.iconOrganization)?.let { imageView ->
            imageView.setImageResource(
                if (item.paymentInformationReceiverSafe.isEmpty())
                    R.drawable.ic_default_yellow
                else
                    R.drawable.ic_blue
            )
        }

        viewHolder.itemView.findViewById<TextView>(R.id.organizationName)?.let { textView ->
            textView.text = item.organizationNameSafe
        }
        viewHolder.itemView.findViewById<TextView>(R.id.noPaymentRequisites)?.let { textView ->
            textView.visibility = if (item.paymentInformationReceiverSafe.isEmpty())
                View.VISIBLE
            else
                View.GONE
        }
        viewHolder.itemView.findViewById<ImageView>(R.id.iconArrow)?.let { textView ->
            textView.visibility = if (item.paymentInformationReceiverSafe.isEmpty())
                View.GONE
            else
                View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = layoutInflater.inflate(
            R.layout.item_payment_receiver,
            parent,
            false
        )
        val viewHolder = AddressViewHolder(view)

        // The position is read when the click happens, so a reused holder reports its current
        // item. The INVALID_POSITION check skips clicks on a row that currently has no position.
        viewHolder.itemView.setOnClickListener {
            if (viewHolder.adapterPosition != AdapterView.INVALID_POSITION)
                clickListener(organizations[viewHolder.adapterPosition])
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return organizations.size
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }
}
