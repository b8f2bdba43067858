/*
 * Shows the breakdown of one utility service charge as a list of Groupie items in a RecyclerView.
 * onCreate resolves colours and an indent size once, reads a Service and a ServiceChargeDetails
 * from the intent, and passes them through bindService to buildServiceItems, which fills one
 * adapter. That adapter gets either a single cause item or, from the details, a measurement
 * section, a charge-sums section and one expandable group per child charge. buildChargeGroup
 * repeats the same rows for each child and recurses into grandchildren, indenting each level
 * further. Every number goes through formatAmount, and money rows also go through formatRubles.
 */
package ru.privatix.giszkh2dev.activities.payments

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.databinding.ActivityPaymentServiceDetailsBinding
import ru.privatix.giszkh2dev.misc.GroupHeaderDecoration
import ru.privatix.giszkh2dev.misc.Money
import ru.privatix.giszkh2dev.models.ServiceCauseItem
import ru.privatix.giszkh2dev.models.ServiceEmptySpaceItem
import ru.privatix.giszkh2dev.models.ServiceHeaderItem
import ru.privatix.giszkh2dev.models.ServiceSubvalueItem
import ru.privatix.giszkh2dev.models.ServiceValueItem
import ru.privatix.giszkh2dev.models.domain.Service
import ru.privatix.giszkh2dev.models.domain.ServiceChargeDetails
import ru.privatix.giszkh2dev.utils.FieldUtils

/**
 * Depends on the colour and offset fields being filled in onCreate before any item is built, since
 * each item constructor receives those values directly.
 */
class PaymentServiceDetailsActivity : BaseActivity() {
    companion object {

    }
    /**
     * Resolved on first access, which here happens only after setContentView in onCreate; touching
     * it earlier would have no content view to bind.
     */
    private val binding by viewBinding(ActivityPaymentServiceDetailsBinding::bind)

    /**
     * These stay 0 until onCreate resolves them from resources; items built before that would get
     * colour 0 and no indent.
     */
    private var zkhWhiteColor = 0
    private var lightListBackgroundColor = 0
    private var listBackgroundColor = 0
    private var additionalHorizontalOffset = 0
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the base activity reports it is not ready, nothing is inflated or bound, so the
        // binding is never touched.
        if (!isAppStateReady()) return
        setContentView(R.layout.activity_payment_service_details)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.setHomeAsUpIndicator(R.drawable.back_arrow)
            it.setDisplayHomeAsUpEnabled(true)
        }

        // Resolved once and reused by every section and nested group, so all levels share the same
        // palette.
        zkhWhiteColor = ContextCompat.getColor(this, R.color.zkh_white)
        lightListBackgroundColor = ContextCompat.getColor(this, R.color.light_list_background)
        listBackgroundColor = ContextCompat.getColor(this, R.color.list_background)
        // The dimension is truncated to whole pixels; it is added once per nesting level in
        // buildChargeGroup.
        additionalHorizontalOffset = resources.getDimension(R.dimen.payment_service_details_item_additional_horizontal_offset).toInt()

        // Either extra may be absent, giving null; bindService and buildServiceItems accept both
        // as nullable and fall back or show nothing.
        val service = intent.getParcelableExtra<Service>("EXTRA_SERVICE")
        val chargeDetails = intent.getParcelableExtra<ServiceChargeDetails>("EXTRA_SERVICE_CHARGE_DETAILS")
        bindService(service, chargeDetails)
    }

    private fun bindService(
        service: Service?,
        chargeDetails: ServiceChargeDetails?
    ) {
        // Prefers the service name and falls back to the charge details name; with neither present
        // the title is set to null.
        binding.toolbarTitle.text = service?.serviceName ?: chargeDetails?.name
        // The single adapter that every section and group is added to; the header decoration below
        // is given the same instance.
        val items = GroupAdapter<GroupieViewHolder>()
        buildServiceItems(items, service, chargeDetails)

        binding.recycler.adapter = items
        binding.recycler.layoutManager = LinearLayoutManager(this)
        // The decoration receives the adapter, the shadow drawable and its height as a whole-pixel
        // size.
        binding.recycler.addItemDecoration(GroupHeaderDecoration(
            items,
            ContextCompat.getDrawable(this, R.drawable.shadow),
            resources.getDimension(R.dimen.common_shadow_height).toInt()
        ))
    }

    /**
     * Fills the given adapter and returns that same instance. A charge cause on the service takes
     * precedence and suppresses all charge details; with no cause and no details the adapter stays
     * empty.
     */
    private fun buildServiceItems(
        items: GroupAdapter<*>,
        service: Service?,
        chargeDetails: ServiceChargeDetails?
    ): GroupAdapter<*> {
        val chargeCause = service?.chargeCause
        if (chargeCause != null) {
            items.add(ServiceCauseItem(chargeCause))
        } else if (chargeDetails != null) {
            // ------------------ Service header ------------------
            // Measurement unit
            // Service volume with individual and common subvalues
            // Tariff
            // Payment rate
            run {
                // The measurement section uses the white background and no indent, like top-level
                // rows generally.
                val groupItems = Section()
                if (chargeDetails.okei != null) {
                    groupItems.add(
                        ServiceValueItem(
                            getString(R.string.payment_service_details_measurement_unit),
                            chargeDetails.okei?.nationalSymbolName,
                            0,
                            zkhWhiteColor
                        )
                    )
                }
                // A volume title row with an empty value is added whenever either part exists,
                // followed by a sub-row only for each non-null part; for example
                // individualConsumption 2.5 with houseOverallNeeds null gives the title plus one
                // sub-row "2.5".
                if (chargeDetails.individualConsumption != null || chargeDetails.houseOverallNeeds != null) {
                    groupItems.add(
                        ServiceValueItem(
                            getString(R.string.payment_service_details_service_volume),
                            "",
                            0,
                            zkhWhiteColor
                        )
                    )
                    chargeDetails.individualConsumption?.let {
                        groupItems.add(
                            ServiceSubvalueItem(
                                getString(R.string.payment_service_details_service_volume_individual),
                                formatAmount(it),
                                0,
                                zkhWhiteColor
                            )
                        )
                    }
                    chargeDetails.houseOverallNeeds?.let {
                        groupItems.add(
                            ServiceSubvalueItem(
                                getString(R.string.payment_service_details_service_volume_common),
                                formatAmount(it),
                                0,
                                zkhWhiteColor
                            )
                        )
                    }
                }
                // The tariff is formatted to a plain decimal string first, then formatRubles
                // parses it back and wraps it as a rouble amount.
                if (chargeDetails.tariff != null) {
                    groupItems.add(
                        ServiceValueItem(
                            getString(R.string.payment_service_details_service_tariff),
                            formatRubles(formatAmount(chargeDetails.tariff)),
                            0,
                            zkhWhiteColor
                        )
                    )
                }
                // The payment rate is shown as a bare number with no rouble wrapping.
                if (chargeDetails.paymentRate != null) {
                    groupItems.add(
                        ServiceValueItem(
                            getString(R.string.payment_service_details_service_rate),
                            formatAmount(chargeDetails.paymentRate),
                            0,
                            zkhWhiteColor
                        )
                    )
                }
                // Header and footer are spacer items in the section's colour; they count toward
                // itemCount.
                groupItems.setHeader(ServiceEmptySpaceItem(zkhWhiteColor, 0))
                groupItems.setFooter(ServiceEmptySpaceItem(zkhWhiteColor, 0))
                // Because header and footer add 2, the section is kept only if at least one data
                // row was added; for example, with only okei present the count is 3 and the
                // section is shown.
                if (groupItems.itemCount > 2) { // more than header and footer
                    items.add(groupItems)
                }
            }

            // ------------------ Charges ------------------
            // Accrued total
            // Recalculations
            // Overpayment amount
            // Benefits
            // Total for paid
            // Debt advance
            // Forfeit
            // Service provider penalty
            // State duties
            // Legal costs
            // Overall total
            run {
                // Four rows here are unconditional, so this section always reaches at least 6
                // items and the check at the end always keeps it.
                val groupItems = Section()
                groupItems.add(
                    ServiceValueItem(
                        getString(R.string.payment_service_details_total_accrued),
                        formatRubles(formatAmount(chargeDetails.chargedSafe)),
                        0,
                        lightListBackgroundColor
                    )
                )
                // The recalculation sign is flipped before display; for example an adjustment of
                // -150.5 becomes "150.5", and a null adjustment shows "0".
                groupItems.add(
                    ServiceValueItem(
                        getString(R.string.payment_service_details_recalculations),
                        formatRubles(formatAmount(chargeDetails.adjustment ?: 0.0, true)),
                        0,
                        lightListBackgroundColor
                    )
                )
                // Each optional sum below is added only when non-null, keeping the fixed row order
                // regardless of which are present.
                if (chargeDetails.overpaymentAmount != null) {
                    groupItems.add(
                        ServiceValueItem(
                            getString(R.string.payment_service_details_overpayment_amount),
                            formatRubles(formatAmount(chargeDetails.overpaymentAmount)),
                            0,
                            lightListBackgroundColor
                        )
                    )
                }
                groupItems.add(
                    ServiceValueItem(
                        getString(R.string.payment_service_details_benefits),
                        formatRubles(formatAmount(chargeDetails.grantSafe)),
                        0,
                        lightListBackgroundColor
                    )
                )
                groupItems.add(
                    ServiceValueItem(
                        getString(R.string.payment_service_details_total_for_paid),
                        formatRubles(formatAmount(chargeDetails.totalSafe)),
                        0,
                        lightListBackgroundColor
                    )
                )
                if (chargeDetails.debtAdvance != null) {
                    groupItems.add(
                        ServiceValueItem(
                            getString(R.string.payment_service_details_debt_advance),
                            formatRubles(formatAmount(chargeDetails.debtAdvance)),
                            0,
                            lightListBackgroundColor
                        )
                    )
                }
                if (chargeDetails.forfeit != null) {
                    groupItems.add(
                        ServiceValueItem(
                            getString(R.string.payment_service_details_forfeit),
                            formatRubles(formatAmount(chargeDetails.forfeit)),
                            0,
                            lightListBackgroundColor
                        )
                    )
                }
                if (chargeDetails.serviceProviderPenalty != null) {
                    groupItems.add(
                        ServiceValueItem(
                            getString(R.string.payment_service_details_service_provider_penalty),
                            formatRubles(formatAmount(chargeDetails.serviceProviderPenalty)),
                            0,
                            lightListBackgroundColor
                        )
                    )
                }
                if (chargeDetails.stateDuties != null) {
                    groupItems.add(
                        ServiceValueItem(
                            getString(R.string.payment_service_details_state_duties),
                            formatRubles(formatAmount(chargeDetails.stateDuties)),
                            0,
                            lightListBackgroundColor
                        )
                    )
                }
                if (chargeDetails.legalCosts != null) {
                    groupItems.add(
                        ServiceValueItem(
                            getString(R.string.payment_service_details_legal_costs),
                            formatRubles(formatAmount(chargeDetails.legalCosts)),
                            0,
                            lightListBackgroundColor
                        )
                    )
                }
                // The overall total row appears last and only when that combined value is present.
                if (chargeDetails.totalWithDebtAdvanceForfeitsAndLegalCosts != null) {
                    groupItems.add(
                        ServiceValueItem(
                            getString(R.string.payment_service_details_amount_overall),
                            formatRubles(formatAmount(
                                chargeDetails.totalWithDebtAdvanceForfeitsAndLegalCosts)),
                            0,
                            lightListBackgroundColor
                        )
                    )
                }
                groupItems.setHeader(ServiceEmptySpaceItem(lightListBackgroundColor, 0))
                groupItems.setFooter(ServiceEmptySpaceItem(lightListBackgroundColor, 0))
                // Always true for this section because of the four unconditional rows above.
                if (groupItems.itemCount > 2) { // more than header and footer
                    items.add(groupItems)
                }
            }

            // ------------------ Charge details ------------------
            chargeDetails.childServiceChargeDetailsList?.sortedBy {
                // Children are ordered ascending by sortOrder; sortedBy is stable, so equal keys
                // keep their list order, and a null list adds nothing.
                it.sortOrder
            }?.map {
                // Top-level child groups start with no indent and the white background; deeper
                // levels get indent and the light background inside buildChargeGroup.
                buildChargeGroup(it, 0, zkhWhiteColor)
            }?.forEach(items::add)
        }
        // The caller ignores this return value and uses the adapter it passed in.
        return items
    }

    /**
     * Builds one collapsible block for a charge: the header shows name and total, the body repeats
     * the measurement and sum rows with the given indent and colour, then nested children.
     * Recursion follows the child lists, so each level is indented by additionalHorizontalOffset
     * more than its parent; with 16 px, children sit at 0, grandchildren at 16, and the next level
     * at 32. Every nested level uses the light background.
     */
    private fun buildChargeGroup(
        chargeDetails: ServiceChargeDetails,
        horizontalOffser: Int,
        backgroundColor: Int
    ): ExpandableGroup {
        // The header item gets this activity as context plus the formatted total; everything added
        // to the group afterwards sits behind that header.
        val group = ExpandableGroup(
            ServiceHeaderItem(
                this,
                chargeDetails.name,
                formatRubles(formatAmount(chargeDetails.total)),
                horizontalOffser
            )
        )
        // An opening spacer in the group's colour and indent; the matching closing spacer is added
        // last so nested groups fall between them.
        group.add(ServiceEmptySpaceItem(backgroundColor, horizontalOffser))
        if (chargeDetails.okei != null) {
            group.add(
                ServiceValueItem(
                    getString(R.string.payment_service_details_measurement_unit),
                    chargeDetails.okei?.nationalSymbolName,
                    horizontalOffser,
                    backgroundColor
                )
            )
        }
        if (chargeDetails.individualConsumption != null || chargeDetails.houseOverallNeeds != null) {
            group.add(
                ServiceValueItem(
                    getString(R.string.payment_service_details_service_volume),
                    "",
                    horizontalOffser,
                    backgroundColor
                )
            )
            chargeDetails.individualConsumption?.let {
                group.add(
                    ServiceSubvalueItem(
                        getString(R.string.payment_service_details_service_volume_individual),
                        formatAmount(it),
                        horizontalOffser,
                        backgroundColor
                    )
                )
            }
            chargeDetails.houseOverallNeeds?.let {
                group.add(
                    ServiceSubvalueItem(
                        getString(R.string.payment_service_details_service_volume_common),
                        formatAmount(it),
                        horizontalOffser,
                        backgroundColor
                    )
                )
            }
        }
        if (chargeDetails.tariff != null) {
            group.add(
                ServiceValueItem(
                    getString(R.string.payment_service_details_service_tariff),
                    formatRubles(formatAmount(chargeDetails.tariff)),
                    horizontalOffser,
                    backgroundColor
                )
            )
        }
        if (chargeDetails.paymentRate != null) {
            group.add(
                ServiceValueItem(
                    getString(R.string.payment_service_details_service_rate),
                    formatAmount(chargeDetails.paymentRate),
                    horizontalOffser,
                    backgroundColor
                )
            )
        }
        // Unlike the top-level charges section, these rows live in the same group as the
        // measurement rows, with no separate header or footer spacers.
        group.add(ServiceValueItem(
            getString(R.string.payment_service_details_total_accrued),
            formatRubles(formatAmount(chargeDetails.chargedSafe)),
            horizontalOffser,
            backgroundColor
        ))
        // Same sign flip as the top-level recalculation row, here using adjustmentSafe.
        group.add(ServiceValueItem(
            getString(R.string.payment_service_details_recalculations),
            formatRubles(formatAmount(chargeDetails.adjustmentSafe, true)),
            horizontalOffser,
            backgroundColor
        ))
        if (chargeDetails.overpaymentAmount != null) {
            group.add(ServiceValueItem(
                getString(R.string.payment_service_details_overpayment_amount),
                formatRubles(formatAmount(chargeDetails.overpaymentAmount)),
                horizontalOffser,
                backgroundColor
            ))
        }
        group.add(ServiceValueItem(
            getString(R.string.payment_service_details_benefits),
            formatRubles(formatAmount(chargeDetails.grantSafe)),
            horizontalOffser,
            backgroundColor
        ))
        // This row shows total, the same value the group header displays.
        group.add(ServiceValueItem(
            getString(R.string.payment_service_details_total_for_paid),
            formatRubles(formatAmount(chargeDetails.total)),
            horizontalOffser,
            backgroundColor
        ))
        if (chargeDetails.debtAdvance != null) {
            group.add(ServiceValueItem(
                getString(R.string.payment_service_details_debt_advance),
                formatRubles(formatAmount(chargeDetails.debtAdvance)),
                horizontalOffser,
                backgroundColor
            ))
        }
        if (chargeDetails.forfeit != null) {
            group.add(ServiceValueItem(
                getString(R.string.payment_service_details_forfeit),
                formatRubles(formatAmount(chargeDetails.forfeit)),
                horizontalOffser,
                backgroundColor
            ))
        }
        if (chargeDetails.serviceProviderPenalty != null) {
            group.add(ServiceValueItem(
                getString(R.string.payment_service_details_service_provider_penalty),
                formatRubles(formatAmount(chargeDetails.serviceProviderPenalty)),
                horizontalOffser,
                backgroundColor
            ))
        }
        if (chargeDetails.stateDuties != null) {
            group.add(ServiceValueItem(
                getString(R.string.payment_service_details_state_duties),
                formatRubles(formatAmount(chargeDetails.stateDuties)),
                horizontalOffser,
                backgroundColor
            ))
        }
        if (chargeDetails.legalCosts != null) {
            group.add(ServiceValueItem(
                getString(R.string.payment_service_details_legal_costs),
                formatRubles(formatAmount(chargeDetails.legalCosts)),
                horizontalOffser,
                backgroundColor
            ))
        }
        if (chargeDetails.totalWithDebtAdvanceForfeitsAndLegalCosts != null) {
            group.add(ServiceValueItem(
                getString(R.string.payment_service_details_amount_overall),
                formatRubles(formatAmount(chargeDetails.totalWithDebtAdvanceForfeitsAndLegalCosts)),
                horizontalOffser,
                backgroundColor
            ))
        }
        // Nested groups are added after this group's own rows, so they appear only under the
        // expanded parent and before its closing spacer.
        chargeDetails.childServiceChargeDetailsList?.sortedBy {
            it.sortOrder
        }?.map {
            // The deeper level's indent grows by the fixed offset and its background switches to
            // the light colour regardless of the parent's colour.
            buildChargeGroup(it, horizontalOffser + additionalHorizontalOffset,
                lightListBackgroundColor
            )
        }?.forEach(group::add)
        // Closing spacer matching the one added first, so each block is framed by equal padding.
        group.add(ServiceEmptySpaceItem(backgroundColor, horizontalOffser))
        return group
    }

    /**
     * The pattern "0" gives no grouping separators and no forced decimals, with up to 7 fraction
     * digits and the default HALF_EVEN rounding; for example 1234.5 gives "1234.5", 2.0 gives "2",
     * and 0.123456789 gives "0.1234568".
     */
    private val formatter = DecimalFormat("0").apply {
        maximumFractionDigits = 7
        decimalFormatSymbols = DecimalFormatSymbols().apply {
            decimalSeparator = '.'
        }
    }

    /**
     * Null and zero return "0" without using the formatter, and since -0.0 compares equal to 0.0
     * it also gives "0". With inverse set the sign is flipped first, so 150.5 gives "-150.5".
     */
    private fun formatAmount(amount: Double?, inverse: Boolean = false): String {
        if (amount == null || amount == 0.0) return "0"
        return formatter.format(if (inverse) -amount else amount)
    }

    /**
     * Turns an already formatted amount back into a number, with null or unparseable text becoming
     * 0.0, formats it again through FieldUtils, fills the common_roubles string with it and passes
     * the result through Money.moneyFormat, returning plain text.
     */
    private fun formatRubles(formattedAmount: String?) = Money.moneyFormat(
        this,
        getString(R.string.common_roubles,
            FieldUtils.formatAmount(formattedAmount?.toDoubleOrNull() ?: 0.0))).toString()
}
