/*
 * Renders payment information receivers in an ArrayAdapter-backed list, each row showing the
 * operating account, bank name and BIK. Rows are inflated once and then reused, with a view holder
 * kept in the view's tag.
 */
package ru.privatix.giszkh2dev.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.domain.PaymentInformationReceiver

/**
 * Layout id 0 is passed because getView inflates its own layout.
 */
class PaymentReceiverAdapter(activity: Activity) : ArrayAdapter<PaymentInformationReceiver>(activity, 0) {

    private val inflater = activity.layoutInflater
    private val operatingAccountFormat = context.getString(R.string.select_payment_information_receiver_operating_account)
    private val bikFormat = context.getString(R.string.select_payment_information_receiver_bik)

    class PaymentReceiverViewHolder(view: View?) {
        val operatingAccountView = view?.findViewById<TextView>(R.id.operating_account)
        val bankNameView = view?.findViewById<TextView>(R.id.bank_name)
        val bikView = view?.findViewById<TextView>(R.id.bik)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var cView = convertView
        if (cView == null) {
            cView = inflater.inflate(R.layout.item_select_payment_information_receiver, parent, false)
            cView.tag = PaymentReceiverViewHolder(cView)
        }
        // A recycled view already carries its holder; if the tag holds anything else, the safe
        // cast yields null and no field is set.
        val viewHolder = cView.tag as? PaymentReceiverViewHolder
        val paymentInformationReceiver = getItem(position)

        if (paymentInformationReceiver != null) {
            val r = paymentInformationReceiver
            viewHolder?.operatingAccountView?.text = String.format(operatingAccountFormat, r.operatingAccount)
            viewHolder?.bankNameView?.text = r.bankName
            viewHolder?.bikView?.text = String.format(bikFormat, r.bik)
        }
        return cView!!
    }

    /**
     * Ids are positions, so an item's id changes when items are inserted before it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
