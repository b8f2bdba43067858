/*
 * Shows a fixed list of payment beneficiaries, one card per entry, with each bank and requisite
 * field bound to its own TextView. The list is given at construction and never changes, and every
 * field goes through getText so that missing values show a placeholder.
 */
package ru.privatix.giszkh2dev.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.domain.Beneficiary

class BeneficiaryAdapter(private val context: Context, private val beneficiaries: List<Beneficiary>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null and empty both map to the no_inform string; a string of spaces is not empty and is
     * shown as is.
     */
    private fun getText(text: String?): String = if (text.isNullOrEmpty()) context.getString(R.string.no_inform) else text

    /**
     * A plain AddressViewHolder is enough because binding works on itemView directly.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        return AddressViewHolder(LayoutInflater.from(context).inflate(R.layout.item_payment_beneficiary_info, parent, false))
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = beneficiaries[position]
        // Views are looked up by id on every bind; the holder caches nothing.
        with(viewHolder.itemView) {
            findViewById<TextView>(R.id.paymentReceiverText).text = getText(item.beneficiary)
            findViewById<TextView>(R.id.bankText).text = getText(item.bank)
            findViewById<TextView>(R.id.bikText).text = getText(item.bik)
            findViewById<TextView>(R.id.innText).text = getText(item.beneficiaryInn)
            findViewById<TextView>(R.id.kppText).text = getText(item.beneficiaryKpp)
            findViewById<TextView>(R.id.innTextOrg).text = getText(item.bankInn)
            findViewById<TextView>(R.id.kppOrgText).text = getText(item.bankKpp)
            findViewById<TextView>(R.id.accountText).text = getText(item.account)
            findViewById<TextView>(R.id.correspondentAccountText).text = getText(item.correspondentAccount)
            findViewById<TextView>(R.id.bankOgrn).text = getText(item.bankOgrn)
        }
    }

    override fun getItemCount() = beneficiaries.size
}
