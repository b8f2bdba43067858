/*
 * Builds a RecyclerView list for choosing payment amounts: a header with the total sum, one row
 * per beneficiary and, when there is more than one beneficiary, a footer with the total and a pay
 * button. Rows appear only after updateBeneficiaries fills items from a set of
 * BeneficiaryChoiceItem. onBindViewHolder then sends each position to bindHeader, bindBeneficiary
 * or bindFooter according to the item's view type. Amount fields are edited through
 * AmountTextWatcher, whose callbacks write the parsed value back into the shared beneficiary
 * objects and into currentTotal. Pay and insurance-choice clicks are passed on to EventsListener.
 */
package ru.privatix.giszkh2dev.adapters

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.util.Locale

import kotlin.math.max
import kotlin.math.pow

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.misc.Money
import ru.privatix.giszkh2dev.models.BeneficiaryChoiceItem
import ru.privatix.giszkh2dev.models.PaymentOptionsViewType
import ru.privatix.giszkh2dev.models.domain.AccountDocument
import ru.privatix.giszkh2dev.models.domain.Beneficiary
import ru.privatix.giszkh2dev.models.domain.PaymentDocumentType
import ru.privatix.giszkh2dev.utils.FieldUtils

/**
 * The list stays empty until updateBeneficiaries runs, and document is replaced there as well.
 * Both are read during binding by the insurance checks, so a document update without a rebind
 * leaves the shown rows stale.
 */
class PaymentOptionsAdapter(val context: Context, val eventsListener: EventsListener, data: AccountDocument) :
    RecyclerView.Adapter<AddressViewHolder>() {
    /**
     * Set by updateBeneficiaries when the set has more than one element. When true, the header
     * amount block is hidden and each row shows its own name, checkbox and editable amount.
     */
    private var hasMultipleBeneficiaries = false
    /**
     * Only takes effect in multi-beneficiary rows, where it decides whether the selection checkbox
     * is shown.
     */
    private var selectable: Boolean = false
    /**
     * Sum of receiverRemainder over the beneficiaries at the last update; for example, remainders
     * 1200.50 and 300.0 give 1500.50. The overpaid label compares the entered total against this
     * value.
     */
    private var totalRemainder = 0.0
    /**
     * Holds the last amount typed into either the header or a beneficiary row, whichever callback
     * ran last.
     */
    private var currentTotal = 0.0
    var document: AccountDocument = data
        private set
    /**
     * Ordered as header, then beneficiaries in set iteration order, then an optional footer.
     * getItemViewType reads each element's viewType ordinal.
     */
    val items = mutableListOf<PaymentOptionsItem>()

    /**
     * Байндит заголовок общей суммы
     */
    private fun bindHeader(holder: AddressViewHolder, item: PaymentOptionsItem) {
        // Any other item type at this position is silently left unbound.
        if (item !is PaymentOptionsHeaderFooterItem) return

        // With several beneficiaries, amounts are edited per row instead, so the header's single
        // sum field is hidden.
        if (hasMultipleBeneficiaries) {
            holder.itemView.findViewById<LinearLayout>(R.id.detailsHeader).visibility = View.GONE
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.detailsHeader).visibility = View.VISIBLE
            // The cast below assumes the header position always gets a HeaderViewHolder, which
            // onCreateViewHolder guarantees through the HEADER ordinal.
            holder.itemView.findViewById<EditText>(R.id.sumEditToPay)?.apply {
                // The watcher of the previous bind goes first, so watchers don't stack up.
                removeTextChangedListener((holder as HeaderViewHolder).textWatcher)
                // This runs while no watcher is attached, so showing the formatted total does not
                // fire the amount callback.
                setText(
                    Money.format(
                        this@PaymentOptionsAdapter.context,
                        this@PaymentOptionsAdapter.context.getString(R.string.common_roubles,
                            FieldUtils.formatAmount(item.totalSum))
                    )
                )

                // A fresh watcher is made on every bind so it captures the current item. It writes
                // the typed total into item.totalSum and into items[1], which is the only
                // beneficiary row when the header section is shown.
                holder.textWatcher = AmountTextWatcher(this, { value: Double?, old: Double? ->
                        item.totalSum = value ?: 0.0
                        setItemRemainder(item.totalSum, 1)
                        currentTotal = item.totalSum

                        holder.itemView.findViewById<TextView>(R.id.overpaidAmount)?.apply {
                            // Example: a typed total of 1600 against a totalRemainder of 1500.50
                            // shows 99.50. String.format uses the default locale, so the decimal
                            // mark can be a comma.
                            if (item.totalSum - totalRemainder > 0) {
                                visibility = View.VISIBLE
                                text = this@PaymentOptionsAdapter.context.getString(R.string.payment_options_overpaid_amount,
                                    String.format("%.2f", currentTotal - totalRemainder))
                            } else {
                                visibility = View.GONE
                            }
                        }
                    })
                addTextChangedListener(holder.textWatcher)
            }
        }
    }

    /**
     * Байндит элемент получателя платежа
     */
    private fun bindBeneficiary(holder: AddressViewHolder, beneficiaryItem: PaymentOptionsItem, position: Int) {
        // Positions whose item is not a beneficiary item are left unbound.
        if (beneficiaryItem !is PaymentOptionsBeneficiaryItem) return
        val item = beneficiaryItem.item

        // The smart cast makes the holder's single, per-holder textWatcher reachable below.
        holder as ItemViewHolder

        if (hasMultipleBeneficiaries) {
            holder.itemView.findViewById<LinearLayout>(R.id.headerItem).visibility = View.VISIBLE
            holder.itemView.findViewById<AppCompatCheckBox>(R.id.selectBeneficiare)?.let {
                if (selectable) {
                    it.visibility = View.VISIBLE
                    // The listener is replaced before isChecked is set, so a recycled checkbox
                    // never updates the previously bound item. The programmatic check then only
                    // writes the same isChosen value back.
                    it.setOnCheckedChangeListener { button, b ->
                        onBeneficiaryChecked(item, button, b)
                    }
                    it.isChecked = item.isChosen
                } else {
                    it.visibility = View.GONE
                }
            }

            holder.itemView.findViewById<TextView>(R.id.nameBeneficiare).text = item.beneficiary.beneficiary
            holder.itemView.findViewById<EditText>(R.id.checkedAmount)?.let {
                // The watcher is detached around setText so that showing the stored remainder does
                // not run the callback and overwrite the amount. The value appears as the raw
                // Double text, for example 1500.5, until the user edits it.
                it.removeTextChangedListener(holder.textWatcher)
                it.setText(item.beneficiary.receiverRemainder.toString())
                it.addTextChangedListener(holder.textWatcher)
            }
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.headerItem).visibility = View.GONE
        }


        // The insurance block is bound in both single- and multi-beneficiary modes.
        bindInsurance(holder, item.beneficiary)

        // A null debtAdvance hides both its title and its sum. Otherwise the non-null
        // debtAdvanceSafe value is shown in roubles.
        if (item.beneficiary.debtAdvance == null) {
            holder.itemView.findViewById<TextView>(R.id.titleDeptAdvance)?.visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.sumDeptAdvanse)?.visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.sumDeptAdvanse)?.let {
                it.visibility = View.VISIBLE
                showRoubles(it, item.beneficiary.debtAdvanceSafe)
            }
            holder.itemView.findViewById<TextView>(R.id.titleDeptAdvance)?.visibility = View.VISIBLE
        }

        // The per-row sum to pay always shows totalSafe, whatever amount has been typed.
        showRoubles(holder.itemView.findViewById<TextView>(R.id.sumToPay), item.beneficiary.totalSafe)
    }

    /**
     * Байндит блок страховки получателя
     */
    private fun bindInsurance(holder: AddressViewHolder, beneficiary: Beneficiary) {
        // Every visibility and listener is set in both branches, so a recycled row never keeps the
        // state of another beneficiary.
        if (shouldShowInsurance(beneficiary)) {
            val groupInsurance = holder.itemView.findViewById<ConstraintLayout>(R.id.groupInsurance)
            groupInsurance?.visibility = View.VISIBLE

            // When the chosen product number equals this fixed code, the sum view shows a text
            // resource instead of an amount, and the organisation name is hidden.
            if ("\u042100000" == document.document.insuranceProductChoice?.insuranceProduct?.insuranceProductNumber) {
                val sumInsurance = holder.itemView.findViewById<TextView>(R.id.sumInsurance)
                sumInsurance?.text =
                    context.getString(R.string.payment_options_insurance_products_without_insurance_text)
                val nameOrganisationInsurance =
                    holder.itemView.findViewById<TextView>(R.id.nameOrganisationInsurance)
                nameOrganisationInsurance?.visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.sumInsurance)?.let { sumView ->
                    showRoubles(sumView, beneficiary.insuranceAmountSafe)
                }
                val nameOrganisationInsurance =
                    holder.itemView.findViewById<TextView>(R.id.nameOrganisationInsurance)
                nameOrganisationInsurance?.apply {
                    visibility = View.VISIBLE
                    text =
                        document.document.insuranceProductChoice?.insuranceProduct?.organizationNameSafe
                }
            }

            // The button is shown only when a product choice is possible. INVISIBLE keeps its
            // layout space, and clearing the listener stops a recycled row from reporting an
            // earlier beneficiary.
            holder.itemView.findViewById<ImageView>(R.id.btnChoiceInsurance)?.let { btn ->
                if (beneficiary.insuranceProductChoicePossibleSafe) {
                    btn.visibility = View.VISIBLE
                    btn.setOnClickListener { onInsuranceChoiceClicked(beneficiary, it) }
                } else {
                    btn.visibility = View.INVISIBLE
                    btn.setOnClickListener(null)
                }
            }
        } else {
            val groupInsurance = holder.itemView.findViewById<ConstraintLayout>(R.id.groupInsurance)
            groupInsurance?.visibility = View.GONE
        }
    }

    /**
     * Обработка нажатия кнопки выбора страхового продукта.
     *
     * @param beneficiary - выбранный плательщик
     * @param view - вьюшка на которую нажали
     */
    private fun onInsuranceChoiceClicked(beneficiary: Beneficiary, view: View) {
        eventsListener.onInsuranceChoose(beneficiary)
    }

    /**
     * Проверка необходимо ли отображать страховку
     *
     * @param bill - счет
     */
    private fun shouldShowInsurance(bill: Beneficiary): Boolean {
        // All four conditions must hold: a default document type, an account type other than
        // CAPITAL_REPAIR, a non-null insurance amount on the bill and an insurance choice on the
        // document.
        return (PaymentDocumentType.DEFAULT == document.document.paymentDocumentTypeSafe)
                && ("CAPITAL_REPAIR" != document.document.accountType.value)
                && (bill.insuranceAmount != null)
                && (document.document.insuranceProductChoice != null)
    }

    /**
     * Only reached when updateBeneficiaries added a footer, which happens with more than one
     * beneficiary.
     */
    private fun bindFooter(holder: AddressViewHolder, item: PaymentOptionsItem) {
        if (item !is PaymentOptionsHeaderFooterItem) return

        // Shows the plain Double text, unlike the rouble formatting used in the header and rows.
        holder.itemView.findViewById<TextView>(R.id.sumToPay)?.text = item.totalSum.toString()

        // The overpaid text is only set when the total exceeds totalRemainder. Its visibility is
        // not changed here.
        if (item.totalSum - totalRemainder > 0) {
            holder.itemView.findViewById<TextView>(R.id.overpaidAmount)?.let {
                it.text =
                    context.getString(
                        R.string.payment_options_overpaid_amount,
                        String.format("%.2f", item.totalSum - totalRemainder)
                    )
            }
        }

        holder.itemView.findViewById<FloatingActionButton>(R.id.payButton)?.setOnClickListener { onPayClicked(it) }
    }

    /**
     * Нажатие на кнопку перехода к оплате.
     *
     * @param view - вьюшка на которую нажали
     */
    private fun onPayClicked(view: View) {
        eventsListener.onPayRequested()
    }

    /**
     * Writes into the beneficiary object shared with the caller's set, so the next bind of that
     * row shows the new remainder. The cast requires items[i] to be a beneficiary item.
     */
    private fun setItemRemainder(amount: Double, i: Int) {
        (items[i] as PaymentOptionsBeneficiaryItem)
            .item
            .beneficiary
            .receiverRemainder = amount
    }

    /**
     * Показывает отформатированную сумму в рублях
     *
     * @param textView куда выводим сумму
     * @param amount сумма которую показываем
     */
    private fun showRoubles(textView: TextView, amount: Double) {
        // The amount is first formatted by FieldUtils, then wrapped by the rouble string resource,
        // then passed through Money.format.
        textView.apply {
            text = Money.format(context, context.getString(
                R.string.common_roubles,
                FieldUtils.formatAmount(amount)
            ))
        }
    }

    /**
     * Only records the checkbox state on the choice item. No rebind or listener call follows.
     */
    private fun onBeneficiaryChecked(item: BeneficiaryChoiceItem, buttonView: CompoundButton?, isChecked: Boolean) {
        item.isChosen = isChecked
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val item = items[position]
        // Any other view type is left unbound.
        when (item.viewType) {
            PaymentOptionsViewType.HEADER ->
                bindHeader(holder, item)
            PaymentOptionsViewType.PAYMENT_BENEFICIARY ->
                bindBeneficiary(holder, item, position)
            PaymentOptionsViewType.FOOTER ->
                bindFooter(holder, item)
            else -> {

            }
        }
    }

    /**
     * viewType is the enum ordinal supplied by getItemViewType. Every type other than HEADER and
     * FOOTER, including PAYMENT_BENEFICIARY, gets the item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        return when (viewType) {
            PaymentOptionsViewType.HEADER.ordinal ->
                LayoutInflater.from(context)
                    .inflate(R.layout.item_paiment_options_header, parent, false)
                    .let { HeaderViewHolder(it) }
            PaymentOptionsViewType.FOOTER.ordinal ->
                LayoutInflater.from(context)
                    .inflate(R.layout.item_paiment_options_footer, parent, false)
                    .let { FooterViewHolder(it) }
            else ->
                LayoutInflater.from(context)
                    .inflate(R.layout.item_paiment_options_item, parent, false)
                    .let { ItemViewHolder(it) }
        }
    }

    /**
     * Rebuilds items from scratch and rebinds everything. The header's initial total, and the
     * footer's when present, both equal totalRemainder.
     */
    fun updateBeneficiaries(document: AccountDocument, remainderBeneficiaries: Set<BeneficiaryChoiceItem>, selectable: Boolean) {
        this.document = document
        hasMultipleBeneficiaries = remainderBeneficiaries.size > 1
        this.selectable = selectable
        totalRemainder = remainderBeneficiaries.sumOf { it.beneficiary.receiverRemainder }

        // Добавляем заголовок
        items.clear()
        items.add(
            PaymentOptionsHeaderFooterItem(
                PaymentOptionsViewType.HEADER, totalRemainder,
                document.document.beginningPeriodAdvance
            )
        )

        // Добавляем всех бенефициаров
        items.addAll(remainderBeneficiaries.map {
            PaymentOptionsBeneficiaryItem(PaymentOptionsViewType.PAYMENT_BENEFICIARY, it)
        })

        // Добавляем итог бенефициаров
        if (remainderBeneficiaries.size > 1) {
            // A footer is added only when there is more than one beneficiary, which matches the
            // case where bindHeader hides its own sum.
            items.add(
                PaymentOptionsHeaderFooterItem(
                    PaymentOptionsViewType.FOOTER, totalRemainder,
                    document.document.beginningPeriodAdvance
                )
            )
        }

        // A full refresh is used because the item count and types can change completely between
        // calls.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int =
        items[position].viewType.ordinal

    inner class ItemViewHolder(private val view: View) : AddressViewHolder(view) {
        /**
         * This watcher is created once per holder. It reads adapterPosition at callback time, so
         * it always updates the row the holder is currently bound to, setting both amount and
         * receiverRemainder.
         */
        val textWatcher = AmountTextWatcher(
            view.findViewById(R.id.checkedAmount),
            { value: Double?, oldValue: Double? ->
                items[adapterPosition]
                    .let {
                        val item = (it as PaymentOptionsBeneficiaryItem).item
                        item.amount = value ?: 0.0

                        currentTotal = item.amount
                        setItemRemainder(item.amount, adapterPosition)
                    }
            }
        )
    }

    inner class HeaderViewHolder(private val view: View) : AddressViewHolder(view) {
        /**
         * Stays null until the first bindHeader, which replaces it on every bind.
         */
        var textWatcher: AmountTextWatcher? = null
    }

    inner class FooterViewHolder(private val view: View) : AddressViewHolder(view) {

    }

    /**
     * Интерфейс обратных вызовов адаптера
     */
    interface EventsListener {
        /**
         * Нажатие на кнопку перехода к оплате.
         *
         */
        fun onPayRequested()


        /**
         * Обработка нажатия кнопки выбора страхового продукта.
         *
         * @param beneficiary - выбранный плательщик
         */
        fun onInsuranceChoose(beneficiary: Beneficiary)

    }

    /**
     * Форматирует ввод суммы: группирует разряды целой части
     * и оставляет не больше двух цифр после разделителя.
     *
     * Целая часть берётся из первых 13 символов до разделителя.
     *
     * Инициализация: `AmountTextWatcher(editText, listener)`
     *
     * @param editText - поле ввода суммы
     * @param beforeValueChange listener вызываемый при изменении значения
     */
    class AmountTextWatcher(
        private val editText: EditText,
        private val beforeValueChange: ((value: Double?, oldValue: Double?) -> Unit)?
    ) : TextWatcher {

        /**
         * Guards against re-entry, because setText inside afterTextChanged fires this watcher
         * again.
         */
        private var updating = false
        private var previousValue: Double? = null
        private var lastValue: Double? = null
        /**
         * Computed in onTextChanged, which TextWatcher calls before afterTextChanged for the same
         * edit.
         */
        private var dotIndex = -1
        private lateinit var digits: CharArray
        private var fractionDigits: Int = 0
        private var integerPart: Number = 0
        private var fraction: Number? = null

        /**
         * Russian locale symbols, with a no-break space for grouping and '.' forced as the decimal
         * mark.
         */
        private val symbols = DecimalFormatSymbols(Locale("ru"))
        private val decimalSeparator = '.'

        init {
            symbols.groupingSeparator = '\u00A0'
            symbols.decimalSeparator = decimalSeparator
        }

        // Создаётся после настройки символов, т.к. DecimalFormat копирует их
        private val formatter = DecimalFormat("#,###", symbols)

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Both a comma and a dot count as the separator, and the first one found wins.
            dotIndex = s.indexOfFirst { it == decimalSeparator || it == ',' || it == '.' }
        }

        override fun afterTextChanged(s: Editable) {
            if (updating) {
                return
            }
            updating = true
            lastValue = null
            try {
                // Only the first two digits after the separator are kept; "12,345" gives the
                // digits "34", fractionDigits 2 and a fraction of 34. A separator with no digits
                // after it gives a null fraction but still keeps the separator in the output.
                fraction = if (dotIndex != -1) {
                    digits = s
                        .drop(dotIndex + 1)
                        .filter(Character::isDigit)
                        .take(2)
                        .toList()
                        .toCharArray()
                    fractionDigits = digits.size
                    if (fractionDigits > 0) formatter.parse(String(digits)) else null
                } else null
                val dotPosition = dotIndex
                // The integer part uses the text before the separator, or the first 13 characters
                // when there is no separator or it lies beyond index 13. Non-digits such as
                // grouping spaces are dropped, so "1 234 567" parses to 1234567. Empty text or a
                // leading separator gives 0, and text with no digits makes parse throw.
                integerPart = if (s.isNotEmpty() && dotPosition != 0) formatter.parse(
                    String(
                        s.take(
                            if (dotPosition !in 0..13) {
                                13
                            } else {
                                dotPosition
                            }
                        ).filter(Character::isDigit).toList().toCharArray()
                    )
                ) else 0

                StringBuilder()
                    .apply {
                        // Regroups the integer part, so 1234567 becomes "1 234 567" with no-break
                        // spaces.
                        append(formatter.format(integerPart))
                        if (dotIndex != -1) {
                            append(decimalSeparator)
                            fraction?.let {
                                // Padding to fractionDigits keeps a leading zero, so a fraction of
                                // 5 with two digits prints as "05". Resetting to 1 afterwards
                                // stops the integer part from being padded on the next edit.
                                formatter.minimumIntegerDigits = fractionDigits
                                append(formatter.format(it))
                                formatter.minimumIntegerDigits = 1
                            }
                        }
                    }
                    .toString()
                    .also { number ->
                        val selection =
                            editText.selectionEnd + (number.length - editText.text.length)
                        // The cursor keeps its distance from the end of the text: the old
                        // selectionEnd is shifted by the change in length and clamped at 0.
                        editText.setText(number)
                        editText.setSelection(max(selection, 0))
                    }
                // caution: potentially lossy:
                lastValue = integerPart.toDouble() + (fraction?.let {
                    it.toDouble() / 10.0.pow(
                        fractionDigits.toDouble()
                    )
                } ?: 0.0)
                // The callback receives the new value and the previous one; previousValue is null
                // on the first call.
                beforeValueChange?.invoke(lastValue, previousValue)
                previousValue = lastValue
            } catch (ignored: ParseException) {
            }
            // Reached on both paths. A ParseException leaves the text unchanged, skips the
            // callback and keeps previousValue.
            updating = false
        }
    }

    companion object
}
