/*
 * Shows a payments list in which each PaymentsItem is drawn as a subtitle, a free-requisite row or
 * a payment-document row, and each row can offer a swipe action for quick payment. getView picks
 * the layout by item type, keeps a ViewHolder in the view's tag so recycled rows skip the lookups,
 * and hands off to one bind method. For document rows, showPaid chosen at construction selects
 * between the paid summary and the due-date, amount and error display. updateMenu enables the
 * quick payment action only for documents that have an amount to pay and no payment block.
 */
package ru.privatix.giszkh2dev.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.baoyz.swipemenulistview.SwipeMenu
import com.baoyz.swipemenulistview.SwipeMenuProvider
import com.baoyz.swipemenulistview.SwipeMenuView
import java.text.SimpleDateFormat
import java.util.Calendar
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.misc.Money
import ru.privatix.giszkh2dev.models.PaymentsItem
import ru.privatix.giszkh2dev.models.domain.PaymentDocumentType
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.utils.PaymentErrorMessages

/**
 * Rows are supplied through the inherited ArrayAdapter storage, so the resource id 0 given here is
 * not used for inflation; getView inflates every row itself.
 */
class PaymentsAdapter(
    activity: Activity,
    private val showPaid: Boolean
) : ArrayAdapter<PaymentsItem>(activity, 0),
    SwipeMenuProvider {

    private val inflater: LayoutInflater = activity.layoutInflater
    /**
     * Formats due dates as day, month and four-digit year with dots, using the default locale.
     */
    private val dateFormat = SimpleDateFormat("dd.MM.yyyy")
    /**
     * Colours are resolved once per adapter instance instead of on every bind.
     */
    private val greenColor = context.resources.getColor(R.color.zkh_green)
    private val redColor = context.resources.getColor(R.color.zkh_red)
    private val yellowColor = context.resources.getColor(R.color.zkh_yellow)

    companion object

    /**
     * Any field stays null when the inflated layout has no view with the matching id, so every
     * bind method uses safe calls.
     */
    private class ViewHolder {
        var titleText: TextView? = null
        var iconView: ImageView? = null
        var inProgressText: TextView? = null
        var balanceText: TextView? = null
        var paymentDateText: TextView? = null
        var impossibleText: TextView? = null

        companion object Factory {
            fun createSubtitleHolder(view: View?): ViewHolder =
                ViewHolder().apply {
                    titleText = view?.findViewById(R.id.title_text)
                }

            /**
             * Builds on the subtitle holder, so the document layout must also contain title_text
             * for its title to be filled.
             */
            fun createDocumentHolder(view: View?): ViewHolder = createSubtitleHolder(view).apply {
                iconView = view?.findViewById(R.id.icon_image)
                inProgressText = view?.findViewById(R.id.in_progress_text)
                balanceText = view?.findViewById(R.id.balance_text)
                paymentDateText = view?.findViewById(R.id.payment_date_text)
                impossibleText = view?.findViewById(R.id.payment_impossible)
            }
        }
    }

    /**
     * The quick payment item is added only when pos equals TYPE_DOCUMENT; for any other value the
     * menu stays empty.
     */
    override fun createMenu(pos: Int, menu: SwipeMenu) {
        when (pos) {
            PaymentsItem.TYPE_DOCUMENT -> menu.addMenuItem(
                FieldUtils.createMenuItem(
                    context,
                    R.color.accent,
                    R.string.payments_quick_payment
                )
            )
        }
    }

    override fun updateMenu(pos: Int, menuView: SwipeMenuView) {
        when (getItemViewType(pos)) {
            PaymentsItem.TYPE_DOCUMENT -> {
                val item = getItem(pos)
                // A document row without a document disables menu item 0 and returns early, so the
                // check below is skipped.
                val doc = item?.accountDocument?.document ?: run {
                    menuView.setItemEnabled(0, false)
                    return
                }
                // Enabled only when something is owed and the document is not flagged as
                // impossible to pay; a zero or negative amount disables the action.
                menuView.setItemEnabled(0, doc.amountSafe > 0.0 && !PaymentErrorMessages.isDocumentPaymentImpossible(doc))
            }
        }
    }

    /**
     * Android requires every value returned by getItemViewType to lie between 0 and this count
     * minus one, so every type constant has to stay below TYPE_LAST.
     */
    override fun getViewTypeCount(): Int = PaymentsItem.TYPE_LAST

    /**
     * A missing item is reported as a subtitle.
     */
    override fun getItemViewType(position: Int): Int = getItem(position)?.type ?: PaymentsItem.TYPE_SUBTITLE

    /**
     * Only document and free-requisite rows respond to clicks; subtitles and missing items are
     * disabled.
     */
    override fun isEnabled(position: Int): Boolean =
        getItem(position)?.type?.let { it == PaymentsItem.TYPE_DOCUMENT || it == PaymentsItem.TYPE_FREE_REQUISITE } ?: false


    private fun bindSubtitle(holder: ViewHolder?, item: PaymentsItem) {
        holder?.apply {
            titleText?.text = item.subtitle
        }
    }

    /**
     * Hides the balance, progress and date lines that a recycled document row may still be
     * showing.
     */
    private fun bindFreeItem(holder: ViewHolder?, item: PaymentsItem) {
        holder?.apply {
            iconView?.setImageResource(R.drawable.free)
            titleText?.text = item.subtitle
            balanceText?.visibility = View.GONE
            inProgressText?.visibility = View.GONE
            paymentDateText?.visibility = View.GONE
        }
    }

    /**
     * Fills the due-date line, the in-progress note, the balance and the error line from the row's
     * document; a null document hides the date and progress lines.
     */
    private fun bindDueInfo(holder: ViewHolder?, item: PaymentsItem) {
        val document = item.accountDocument?.document
        val dueDateCal = document?.paymentDateCalendar
        // -- дата оплаты --
        if (dueDateCal != null) {
            val dueDateString = dateFormat.format(dueDateCal.time)
            val nowCal = Calendar.getInstance()
            // Overdue as soon as the current moment passes the due moment, so the icon becomes red
            // right away, while the text colour below waits two more days.
            if (nowCal.after(dueDateCal)) {
                when (document?.paymentDocumentTypeSafe) {
                    PaymentDocumentType.DEFAULT ->
                        holder?.iconView?.setImageResource(R.drawable.ic_default_red)
                    PaymentDocumentType.DEBT ->
                        holder?.iconView?.setImageResource(R.drawable.ic_debt_red)
                    else -> {}
                }
                holder?.paymentDateText?.text = context.getString(R.string.payments_term_expired, dueDateString)
            } else {
                when (document?.paymentDocumentTypeSafe) {
                    PaymentDocumentType.DEFAULT ->
                        holder?.iconView?.setImageResource(R.drawable.ic_default_yellow)
                    PaymentDocumentType.DEBT ->
                        holder?.iconView?.setImageResource(R.drawable.ic_debt_yellow)
                    else -> {}
                }
                holder?.paymentDateText?.text = context.getString(R.string.payments_term_expires, dueDateString)
            }
            // красный, если срок оплаты истёк более двух дней назад
            val limitCal = Calendar.getInstance()
            // Calendar is lenient by default, so a day of 1 minus 2 rolls back into the previous
            // month. Example: today is the 10th, so the limit is the 8th; a due date of the 9th is
            // overdue with a red icon, but the text stays yellow because the 8th is before the
            // 9th.
            limitCal.set(Calendar.DAY_OF_MONTH, limitCal.get(Calendar.DAY_OF_MONTH) - 2)
            holder?.paymentDateText?.setTextColor(if (limitCal.before(dueDateCal)) yellowColor else redColor)
            holder?.paymentDateText?.visibility = View.VISIBLE
        } else {
            holder?.paymentDateText?.visibility = View.GONE
        }
        // -- к оплате --
        if ((document?.amountInProgressSafe ?: 0.0) > 0) {
            holder?.inProgressText?.text = Money.formatText(context, context.getString(R.string.payments_in_progress))
            holder?.inProgressText?.visibility = View.VISIBLE
        } else {
            holder?.inProgressText?.visibility = View.GONE
        }
        // Only DEFAULT and DEBT documents set a balance text; the amount is formatted and wrapped
        // through Money.formatText.
        when (document?.paymentDocumentTypeSafe) {
            PaymentDocumentType.DEFAULT ->
                holder?.balanceText?.text = Money.formatText(context, context.getString(
                    R.string.payments_left_to_pay,
                    FieldUtils.formatAmount(document.amountSafe)
                ))
            PaymentDocumentType.DEBT ->
                holder?.balanceText?.text = Money.formatText(context, context.getString(
                    R.string.payments_debt_to_pay,
                    FieldUtils.formatAmount(document.amountSafe)
                ))
            else -> {}
        }
        holder?.balanceText?.visibility = View.VISIBLE
        // -- ошибки --
        if (document?.isPaymentPossible == false) {
            // Known error codes map to localized strings, and any other code falls back to the
            // document's own reason text.
            val errMsg = when(document.errorOfImpossibilitySafe) {
                "S_OPLATA_OBK_002" -> context.getString(R.string.payment_error_in_progress)
                "S_OPLATA_OBK_018" -> context.getString(R.string.payments_invalid_region)
                "KBK_OKTMO_OBK_EMPTY_ERROR" -> context.getString(R.string.payments_error_empty_kbk_oktmo)
                "S_OPLATA_OBK_002_1" -> context.getString(R.string.payment_error_in_progress)
                else -> document.reasonOfImpossibility
            }
            holder?.impossibleText?.text = errMsg
        }
        // Shown whenever the flag is not true, which includes a null document or a null flag, even
        // though the text is set only when the flag is false.
        holder?.impossibleText?.visibility =
            if (document?.isPaymentPossible != true) View.VISIBLE else View.GONE
    }

    private fun bindPaidDocument(holder: ViewHolder?, item: PaymentsItem) {
        // Without a document the row keeps whatever the holder showed before.
        val document = item.accountDocument?.document ?: return
        val payedDate = document.payedDate
        holder?.iconView?.setImageResource(R.drawable.ic_green)
        holder?.inProgressText?.visibility = View.GONE
        holder?.balanceText?.visibility = View.GONE
        // A missing paid date yields the string with an empty argument instead of null.
        holder?.paymentDateText?.text = context.getString(R.string.payments_already_paid, payedDate ?: "")
        holder?.paymentDateText?.setTextColor(greenColor)
        holder?.paymentDateText?.visibility = View.VISIBLE
    }

    private fun bindDocument(holder: ViewHolder?, item: PaymentsItem) {
        // Title is the first agency's name, or empty when the account or agency is absent.
        holder?.titleText?.text =
            item.accountDocument?.account?.firstAgencySafe?.agencyNameSafe ?: ""
        if (showPaid) {
            bindPaidDocument(holder, item)
        } else {
            bindDueInfo(holder, item)
        }
    }


    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View? {
        val item = getItem(position)
        // A non-null convertView is reused as is, which depends on getItemViewType matching the
        // layout that was first inflated for this position's type.
        var view = convertView
        when (item?.type) {
            PaymentsItem.TYPE_FREE_REQUISITE -> {
                if (view == null) {
                    view = inflater.inflate(R.layout.item_payments_document, parent, false)
                    view.tag = ViewHolder.createDocumentHolder(view)
                }
                // A tag that is not a ViewHolder gives null, and the bind methods then change
                // nothing.
                bindFreeItem(view.tag as? ViewHolder, item)
            }
            PaymentsItem.TYPE_SUBTITLE -> {
                if (view == null) {
                    view = inflater.inflate(R.layout.item_payments_subtitle, parent, false)
                    view.tag = ViewHolder.createSubtitleHolder(view)
                }
                bindSubtitle(view.tag as? ViewHolder, item)
            }
            PaymentsItem.TYPE_DOCUMENT -> {
                if (view == null) {
                    view = inflater.inflate(R.layout.item_payments_document, parent, false)
                    view.tag = ViewHolder.createDocumentHolder(view)
                }
                bindDocument(view.tag as? ViewHolder, item)
            }
            else -> {
                if (view == null) {
                    view = inflater.inflate(R.layout.item_payments_document, parent, false)
                    view.tag = ViewHolder.createDocumentHolder(view)
                }
                // A null item inflates a document layout but binds nothing, leaving the fresh row
                // blank.
                if (item != null) {
                    bindFreeItem(view.tag as? ViewHolder, item)
                }
            }
        }
        return view
    }
}
