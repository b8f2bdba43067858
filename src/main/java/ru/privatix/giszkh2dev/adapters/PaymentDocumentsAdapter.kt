/*
 * Shows a grouped list of payment documents in a RecyclerView: address headers, agency subtitles,
 * documents, beneficiaries, separators and a footer. It also keeps running footer totals of what
 * is to be paid and insured. Each item's type ordinal picks both the layout in onCreateViewHolder
 * and the bind method in onBindViewHolder. The inner Totals object sums amounts and flags over the
 * whole list once, when the adapter is built, and checkbox and remainder callbacks then update it
 * step by step. Its observable properties push every change into the footer views once the footer
 * holder is bound, and pay amount changes also go out to the listener.
 */
package ru.privatix.giszkh2dev.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import kotlin.math.abs
import kotlin.properties.Delegates
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.misc.Money
import ru.privatix.giszkh2dev.models.AddressPDItem
import ru.privatix.giszkh2dev.models.AgencyPDItem
import ru.privatix.giszkh2dev.models.BeneficiaryPDItem
import ru.privatix.giszkh2dev.models.DocumentPDItem
import ru.privatix.giszkh2dev.models.PaymentDocumentsItem
import ru.privatix.giszkh2dev.models.domain.AccountDocument
import ru.privatix.giszkh2dev.models.domain.PaymentDocumentType
import ru.privatix.giszkh2dev.utils.FieldUtils

/**
 * Positions and totals both come from the same items list, and the totals are summed from it only
 * once, in the Totals constructor, so later changes to the list are not reflected in the sums.
 */
class PaymentDocumentsAdapter(
    private val context: Context,
    private val items: List<PaymentDocumentsItem>,
    private val listener: PaymentDocumentsListener
) : RecyclerView.Adapter<AddressViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * Lower-case month names from resources; they are passed to getPeriodMonthSafe to build the
     * period title of default documents.
     */
    private val monthNames = context.resources.getStringArray(R.array.common_months_lower_case)

    /**
     * Built during adapter construction, so its init sum runs at once and calls
     * listener.onPayAmountChanged for every document before any view exists.
     */
    private val totals = Totals()

    /**
     * Объект для расчета и хранения итоговых числовых значений
     */
    private inner class Totals {
        // Counts selected items whose insurance can be chosen. Every change shows or hides the
        // footer insurance group, which is visible only while the count is above zero. For
        // example, a count of 1 drops to 0 when that item is unchecked, and the group becomes
        // GONE.
        var countItemsWithInsurance by Delegates.observable(0) { _, _, new ->
            footerViewHolder?.itemView?.findViewById<Group>(R.id.insuranceGroup)?.visibility = if (new > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // Raised during accumulation when any selectable document or beneficiary has an order in
        // process or a payment awaiting; nothing in this class sets them back to false.
        private var orderInProcess = false
        fun isOrderInProcess() = orderInProcess
        private var paymentAwaiting = false
        fun isPaymentAwaiting() = paymentAwaiting

        // Each assignment, including each += while the list is summed, rewrites the footer pay
        // text and reports the new value to the listener.
        var payAmount by Delegates.observable(0.0) { _, _, new ->
            updatePayView(new)
            listener.onPayAmountChanged(new)
        }

        // Assignment only refreshes the footer insurance text; nothing is reported to the
        // listener.
        var insuranceAmount by Delegates.observable(0.0) { _, _, new ->
            updateInsuranceView(new)
        }

        // Set by bindFooter. Each assignment repaints every footer field from the current totals,
        // which picks up values that changed while no footer was bound.
        var footerViewHolder by Delegates.observable<AddressViewHolder?>(null) { prop, old, new ->
            bindTotals(new)
        }

        /**
         * Расчитать общую сумму страхования для всех документов
         */
        fun calculateInsuranceAmount() {
            // Sums into a local variable and assigns once, so the observer repaints the footer a
            // single time. Unlike accumulateDocument, which adds per-beneficiary amounts, this
            // uses each document's insuranceAmountSafe and replaces the previous total rather than
            // adding to it. Non-document rows count as zero.
            var total = 0.0
            items.forEach {
                total += if (it is DocumentPDItem) {
                    it.accountDocument.document.insuranceAmountSafe
                } else {
                    0.0
                }
            }
            insuranceAmount = total
        }

        // Runs after all the properties above are initialised, so footerViewHolder is still null
        // and the observers reach only the listener, not any views.
        init {
            accumulateAll()
        }

        /**
         * Пройтись по всему списку и учесть числовые значения документов и бенефициаров в итогах
         */
        internal fun accumulateAll() {
            // Only PD and BENEFICIARY rows contribute; the safe casts skip a row whose class does
            // not match its type tag instead of throwing.
            items.forEach {
                when (it.type) {
                    PaymentDocumentsItem.Type.PD -> {
                        (it as? DocumentPDItem)?.let { document -> accumulateDocument(document) }
                    }
                    PaymentDocumentsItem.Type.BENEFICIARY -> {
                        (it as? BeneficiaryPDItem)?.let { beneficiary -> accumulateBeneficiary(beneficiary) }
                    }
                    else -> {}
                }
            }
        }

        /**
         * Для обоих вариантов бенефициаров: в рамках ПД и не в рамках ПД пополняем "итоги":
         * - суммы страхования точно не учитываем, они всегда учтены на уровне документа
         * - оплату на уровне бенефициаров не учитываем
         * - флаг оплаты на рассмотрении
         * - флаг невыполненный заказ
         * - количество выбранных ПД/бенефициаров для выбора страховки
         */
        private fun accumulateBeneficiary(beneficiary: BeneficiaryPDItem) {
            // Only selectable beneficiaries contribute. No money is added here because
            // accumulateDocument already counts the parent's pay and insurance amounts.
            if (beneficiary.canSelect) {
                if (beneficiary.canChooseInsurance) {
                    countItemsWithInsurance++
                }
                if (beneficiary.parent.accountDocument.document.paymentAwaiting) {
                    paymentAwaiting = true
                }
                if (beneficiary.parent.accountDocument.document.orderInProcess) orderInProcess = true
            }
        }

        /**
         * Суммируем оплату документа и страховку его бенефициаров. Если документ можно выбрать отдельно,
         * то так же учитываем его флаги и выбор страховки в итогах
         */
        private fun accumulateDocument(document: DocumentPDItem) {
            // Every document adds its remainder whether or not it is checked or selectable on its
            // own. For example, remainders of 1200.0 and 300.0 give a pay amount of 1500.0.
            payAmount += document.remainder

            val list = document.accountDocument.document.beneficiaries
            // A null beneficiary list or a null beneficiary amount adds nothing.
            list?.forEach { beneficiar ->
                insuranceAmount += beneficiar.insuranceAmount ?: 0.0
            }
            // The insurance count and flags come from the document only when it is selectable by
            // itself; otherwise they can only come from its selectable beneficiary rows through
            // accumulateBeneficiary.
            if (document.canSelectOnlyDocument) {
                // Если это ПД непосредственно
                if (document.canChooseInsurance) {
                    countItemsWithInsurance++
                }
                if (document.accountDocument.document.paymentAwaiting) {
                    paymentAwaiting = true
                }
                if (document.accountDocument.document.orderInProcess) orderInProcess = true
            }
        }

        private fun bindTotals(holder: AddressViewHolder?) {
            holder?.let {
                setAmount(
                    it.itemView.findViewById<TextView>(R.id.tvPayAmount),
                    payAmount
                )
                setAmount(
                    it.itemView.findViewById<TextView>(R.id.tvInsuranceAmount),
                    insuranceAmount
                )
                // Recomputed from the count here because this runs on a new footer holder that the
                // count observer never touched.
                it.itemView.findViewById<Group>(R.id.insuranceGroup)?.visibility =
                    if (countItemsWithInsurance > 0) View.VISIBLE else View.GONE
                // Uses INVISIBLE rather than GONE, so the icon keeps its space in the footer
                // layout when hidden.
                it.itemView.findViewById<ImageView>(R.id.payInfo)
                    .visibility = if (isPaymentAwaiting() || isOrderInProcess()) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }
        }

        private fun updateInsuranceView(value: Double) {
            // Does nothing until a footer is bound; bindTotals later fills in the current value.
            footerViewHolder?.itemView?.findViewById<TextView>(R.id.tvInsuranceAmount)?.let {
                setAmount(it, value)
            }
        }

        private fun updatePayView(value: Double) {
            footerViewHolder?.itemView?.findViewById<TextView>(R.id.tvPayAmount)?.let {
                setAmount(it, value)
            }
        }

    }

    /**
     * Отпределяет какой разметкой отрисовывать элемент
     */
    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    /**
     * Определяет количество элементов
     */
    override fun getItemCount(): Int = items.size

    /**
     * Вызывает конкретный метод заполнения элемента, в зависимости от модели
     */
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        // Each cast follows the type tag, so a model whose class does not match its tag throws
        // here. Rows of any other type, such as separators, have nothing to bind.
        items[position].let { model ->
            when (model.type) {
                PaymentDocumentsItem.Type.ADDRESS -> bindAddress(holder, model as AddressPDItem)
                PaymentDocumentsItem.Type.AGENCY -> bindAgency(holder, model as AgencyPDItem)
                PaymentDocumentsItem.Type.PD -> bindDocument(holder, model as DocumentPDItem)
                PaymentDocumentsItem.Type.BENEFICIARY -> bindBeneficiary(holder, model as BeneficiaryPDItem)
                PaymentDocumentsItem.Type.FOOTER -> bindFooter(holder)
                else -> {}
            }
        }
    }

    /**
     * Вызывает одну из разметок, при создании конткретного ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        // viewType is the ordinal from getItemViewType, and any ordinal not listed falls through
        // to the separator layout. PD and BENEFICIARY share one layout and differ only in how they
        // are bound.
        return when (viewType) {
            PaymentDocumentsItem.Type.ADDRESS.ordinal -> {
                AddressViewHolder(
                    inflater.inflate(
                        R.layout.item_payment_documents_address,
                        parent,
                        false
                    )
                )
            }
            PaymentDocumentsItem.Type.AGENCY.ordinal -> {
                AddressViewHolder(
                    inflater.inflate(
                        R.layout.item_payment_documents_subtitle,
                        parent,
                        false
                    )
                )
            }
            PaymentDocumentsItem.Type.PD.ordinal,
            PaymentDocumentsItem.Type.BENEFICIARY.ordinal -> {
                AddressViewHolder(
                    inflater.inflate(
                        R.layout.item_payment_documents_document,
                        parent,
                        false
                    )
                )
            }
            PaymentDocumentsItem.Type.FOOTER.ordinal -> {
                AddressViewHolder(
                    inflater.inflate(
                        R.layout.item_payment_documents_confirm,
                        parent,
                        false
                    )
                ).also {
                    // Footer click handlers are attached once, at creation, because they do not
                    // depend on the bound item.
                    it.itemView.findViewById<ImageView>(R.id.insuranceInfo).setOnClickListener {
                        onInsuranceInfoClick()
                    }
                    it.itemView.findViewById<ImageView>(R.id.payInfo).setOnClickListener {
                        onPayInfoClick()
                    }
                }
            }
            else -> {
                // разделитель
                AddressViewHolder(
                    inflater.inflate(
                        R.layout.item_payment_documents_separator,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Заполняет заголовок адреса
     */
    private fun bindAddress(holder: AddressViewHolder, model: AddressPDItem) {
        holder.itemView.findViewById<TextView>(R.id.address).text = model.address
    }

    /**
     * Заполняет шапку бенефициара. Регулирует доступность галочки. Заполняет сумму
     */
    private fun bindBeneficiary(holder: AddressViewHolder, model: BeneficiaryPDItem) {
        /**
         * Шапка
         */
        holder.itemView.findViewById<TextView>(R.id.text)?.let {
            it.text = model.beneficiary.beneficiary
        }
        /**
         * Сумма
         */
        holder.itemView.findViewById<TextView>(R.id.amount)?.let {
            setAmount(it, model.beneficiaryRemainder)
        }
        /**
         * Информация с расшифровкой назначения документа
         */
        holder.itemView.findViewById<ImageView>(R.id.info)?.let {
            // Hidden with INVISIBLE, so the shared document layout keeps the icon's space.
            it.visibility = View.INVISIBLE
        }
        // Clears only the top padding and keeps the holder's other sides as they are.
        holder.containerView.setPadding(
            holder.containerView.paddingLeft,
            0,
            holder.containerView.paddingRight,
            holder.containerView.paddingBottom
        )
        /**
         * галочка
         */
        holder.itemView.findViewById<CheckBox>(R.id.selectBeneficiare)?.let { checkbox ->
            if (model.canSelect) {
                checkbox.isVisible = true
                // The new listener is attached before isChecked is set. If the recycled box shows
                // a different state, the callback carries model.isChecked, so onBeneficiaryChecked
                // sees no change and the count stays put. For rows that cannot be selected, the
                // listener is removed first, so setting isChecked raises no callback.
                checkbox.setOnCheckedChangeListener { _, isChecked ->
                    onBeneficiaryChecked(model, isChecked)
                }
            } else {
                checkbox.isVisible = false
                checkbox.setOnCheckedChangeListener(null)
            }
            checkbox.isChecked = model.isChecked
        }

    }

    /**
     * Обработка нажатия на галочку бенефициара
     */
    private fun onBeneficiaryChecked(model: BeneficiaryPDItem, isChecked: Boolean) {
        // переиспользованная галочка может сообщить о том же состоянии, его не учитываем повторно
        val changed = model.isChecked != isChecked
        model.isChecked = isChecked
        // For example, a count of 2 drops to 1 when an insurable beneficiary is unchecked, and a
        // repeated unchecked callback leaves it at 1.
        if (changed && model.canChooseInsurance) {
            totals.countItemsWithInsurance += if (isChecked) 1 else -1
        }
    }

    /**
     * Независимая отрисовка нижней части списка
     */
    private fun bindFooter(holder: AddressViewHolder) {
        // Storing the holder triggers the Totals observer, which repaints the footer; later total
        // changes then write straight into this holder's views.
        totals.footerViewHolder = holder
    }

    /**
     * Заполняет название разделителя по имени УК
     */
    private fun bindAgency(holder: AddressViewHolder, model: AgencyPDItem) {
        holder.itemView.findViewById<TextView>(R.id.subtitle).text = model.agency
        // The shadow is shown or hidden per agency row as the model says.
        holder.itemView.findViewById<View>(R.id.shadow).isVisible = model.isShadowVisible
    }

    /**
     * Заполненяет шапку документа. Регулирует доступность галочки. Устанавливает сумму.
     * Регулирует видимость блоков Оплаты в процессе и Платежи за этот период
     */
    private fun bindDocument(holder: AddressViewHolder, model: DocumentPDItem) {
        // Rebinding sets the amount, title, info groups, both model callbacks and the checkbox, so
        // a recycled holder takes all of its state from this model.
        val doc = model.accountDocument.document

        /**
         * сумма
         */
        setAmount(holder.itemView.findViewById<TextView>(R.id.amount), model.remainder)

        /**
         * Иконка с расшифровкой назначения документа
         */
        holder.itemView.findViewById<ImageView>(R.id.info).setOnClickListener { onInfoClick(model) }

        /**
         * Определяет какой текст вывести в шапке для типа
         */
        holder.itemView.findViewById<TextView>(R.id.text)?.let { textView ->
            when (doc.paymentDocumentTypeSafe) {
                PaymentDocumentType.DEFAULT -> {
                    // Default documents show the month (lower-cased in the default locale) and the
                    // year. Types other than DEFAULT and DEBT leave whatever text the view already
                    // holds.
                    textView.text = textView.context.getString(
                        R.string.payment_documents_default_document,
                        doc.getPeriodMonthSafe(monthNames).lowercase(Locale.getDefault()),
                        doc.periodYearSafe
                    )
                }
                PaymentDocumentType.DEBT -> {
                    textView.text = textView.context.getString(R.string.payment_documents_debt_document)
                }
                else -> {
                }
            }
        }
        /**
         * Оплаты в процессе
         */
        if (doc.orderInProcess) {
            // Shown only for documents with an order in process; the image hands the document to
            // the listener.
            holder.itemView.findViewById<Group>(R.id.paymentsInProgressGroup).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.paymentsInProgressImage)
                .setOnClickListener { onPaymentsInProgressClick(model) }
        } else {
            holder.itemView.findViewById<Group>(R.id.paymentsInProgressGroup).visibility = View.GONE
        }
        /**
         * Платежи за этот период
         */
        if (doc.payedDocumentsSafe.isNotEmpty()) {
            // Shown only when the document lists payments already made for its period.
            holder.itemView.findViewById<Group>(R.id.samePeriodPaymentsGroup).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.samePeriodPaymentsImage)
                .setOnClickListener { onSamePeriodPaymentsClick(model) }
        } else {
            holder.itemView.findViewById<Group>(R.id.samePeriodPaymentsGroup).visibility = View.GONE
        }
        /**
         * При смене значения чекбокса, делаем сохранение в итоговую сумму
         */
        model.checkedChangeListener = { paymentItem, isChecked ->
            if (isChecked) {
                // Adds or subtracts the item's current remainder. Each bind replaces the lambda on
                // the model with one that writes into this adapter's totals.
                totals.payAmount += paymentItem.remainder
            } else {
                totals.payAmount -= paymentItem.remainder
            }
        }
        /**
         * При изменении суммы добавляем или убавляем
         */
        model.remainderChangeListener = { _, oldRemainder, newRemainder ->
            /**
             * Заодно и отображаем сумму
             */
            if (items.getOrNull(holder.adapterPosition) === model) {
                // The holder may have been rebound to another row, or have no position, in which
                // case getOrNull gives null. The amount text is therefore written only while this
                // holder still shows this model. The total below is adjusted in every case by the
                // difference: 1500.0 with a remainder going from 500.0 to 300.0 becomes 1300.0.
                setAmount(holder.itemView.findViewById<TextView>(R.id.amount), newRemainder)
            }
            totals.payAmount = totals.payAmount - oldRemainder + newRemainder
        }

        holder.itemView.findViewById<CheckBox>(R.id.selectBeneficiare)?.let { checkbox ->
            if (model.canSelectOnlyDocument) {
                checkbox.isVisible = true
                // Same order as for beneficiaries: the listener is attached before isChecked is
                // set, so a recycled box reports the model's own state and onDocumentChecked
                // counts nothing.
                checkbox.setOnCheckedChangeListener { _, isChecked ->
                    onDocumentChecked(model, isChecked)
                }
            } else {
                checkbox.isVisible = false
                checkbox.setOnCheckedChangeListener(null)
            }
            checkbox.isChecked = model.isChecked
        }
    }

    /**
     * При нажатии на шпаргалку передаем информацию наверх
     */
    private fun onInfoClick(model: DocumentPDItem) {
        // Passes the underlying AccountDocument, not the list item, to the listener.
        listener.onDocumentInfoClick(model.accountDocument)
    }

    /**
     * При нажатии на кнопку "Оплаты в процессе"
     */
    private fun onPaymentsInProgressClick(model: DocumentPDItem) {
        listener.onPaymentsInProgressClick(model.accountDocument)
    }

    /**
     * При нажатии на кнопку "Платежи за этот период"
     */
    private fun onSamePeriodPaymentsClick(model: DocumentPDItem) {
        listener.onSamePeriodPaymentsClick(model.accountDocument)
    }

    /**
     * При смене чекбокса ПД
     */
    private fun onDocumentChecked(model: DocumentPDItem, isChecked: Boolean) {
        // переиспользованная галочка может сообщить о том же состоянии, его не учитываем повторно
        val changed = model.isChecked != isChecked
        model.isChecked = isChecked
        // Mirrors onBeneficiaryChecked: only the insurance count changes here, not payAmount.
        if (changed && model.canChooseInsurance) {
            totals.countItemsWithInsurance += if (isChecked) 1 else -1
        }
    }

    /**
     * При нажатии на вопросительный знак возле "страхование"
     */
    private fun onInsuranceInfoClick() {
        listener.onInsuranceInfoClick()
    }

    /**
     * При нажатии на вопросительный знак возле "к оплате"
     */
    private fun onPayInfoClick() {
        listener.onPayInfoClick()
    }

    /**
     * Устанавлиавет текст для поля с суммой
     */
    private fun setAmount(view: TextView, amount: Double) {
        // abs means a negative amount such as -250.0 shows the same text as 250.0. The formatted
        // number goes into the amount string resource, which Money.applyMoneyStyle then styles.
        view.text = Money.applyMoneyStyle(
            view.context,
            view.context.getString(R.string.payment_documents_amount_document, FieldUtils.formatAmount(abs(amount)))
        )
    }

    /**
     * Метод, который позволяет принудительно пересчитать сумму страхования
     */
    fun recalculateInsurance() {
        // Replaces the insurance total with the sum of document-level amounts and repaints the
        // footer if one is bound; pay amount, count and flags are untouched.
        totals.calculateInsuranceAmount()
    }

    /**
     * Reports the flag gathered when the adapter was built; it reflects selectable items only.
     */
    fun hasOrderInProcess() : Boolean {
        return totals.isOrderInProcess()
    }
    fun hasPaymentAwaiting(): Boolean {
        return totals.isPaymentAwaiting()
    }

    /**
     * Callbacks to the host screen. onPayAmountChanged fires on every payAmount change, including
     * each step of the initial sum, and the others fire on clicks.
     */
    interface PaymentDocumentsListener {
        fun onDocumentInfoClick(document: AccountDocument)
        fun onPayAmountChanged(payAmount: Double)
        fun onPaymentsInProgressClick(document: AccountDocument)
        fun onSamePeriodPaymentsClick(document: AccountDocument)
        fun onInsuranceInfoClick()
        fun onPayInfoClick()

    }
}
