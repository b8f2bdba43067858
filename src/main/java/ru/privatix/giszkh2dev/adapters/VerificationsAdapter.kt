/*
 * Fills a list with one card per device verification, showing readings at the verification end and
 * start together with their dates. The two counts passed to the constructor decide how many of the
 * three reading slots are shown in each half, the same for every row. Each card also has an owner
 * line and a reason line, each a bold label followed by plain text. Tapping the dates row shows or
 * hides the additional info block and turns the arrow to match. Rows are never selectable as list
 * items, because isEnabled returns false for every position.
 */
package ru.privatix.giszkh2dev.adapters

import android.app.Activity
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.domain.DeviceVerification
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.utils.setBoldSpan
import ru.privatix.giszkh2dev.utils.setNormalStyleSpan

/**
 * endVisibleCount and startVisibleCount are checked against 0, 1 and 2 only. Values above 3 act
 * like 3, and 0 or less hides every slot in that half.
 */
class VerificationsAdapter(
    activity: Activity, private val endVisibleCount: Int,
    private val startVisibleCount: Int
) :
    ArrayAdapter<DeviceVerification>(activity, 0) {

    private val layoutInflater = activity.layoutInflater

    /**
     * Returning false keeps the list from treating rows as clickable items. The only tap handling
     * is the listener on the dates row.
     */
    override fun isEnabled(position: Int): Boolean {
        return false
    }


    /**
     * Reuses convertView when one is given, so every field below is set again on each call,
     * including the collapsed state, to clear what the previous item left behind.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val verificationView =
            if (convertView != null) convertView else layoutInflater.inflate(
                R.layout.item_verifications,
                parent,
                false
            )

        //<Конец поверки>
        val verificationEndLayout =
            verificationView!!.findViewById<LinearLayout>(R.id.item_verifications_end)
        val verificationStartLayout =
            verificationView.findViewById<LinearLayout>(R.id.item_verifications_start)

        val arrow = verificationView.findViewById<ImageView>(R.id.arrow)
        val deviceVerification = getItem(position)

        // The date title is looked up on the whole card. The slot views are looked up inside the
        // end layout, because both halves use the same child ids.
        val titleDateText = verificationView.findViewById<TextView>(R.id.title_date_text_end)
        val t1TitleTv =
            verificationEndLayout?.findViewById<TextView>(R.id.title_t1_text)
        val t2TitleTv =
            verificationEndLayout?.findViewById<TextView>(R.id.title_t2_text)
        val t3TitleTv =
            verificationEndLayout?.findViewById<TextView>(R.id.title_t3_text)

        val t1TextTv =
            verificationEndLayout?.findViewById<TextView>(R.id.value_t1_text)
        val t2TextTv =
            verificationEndLayout?.findViewById<TextView>(R.id.value_t2_text)
        val t3TextTv =
            verificationEndLayout?.findViewById<TextView>(R.id.value_t3_text)

        val t1Root = verificationEndLayout?.findViewById<LinearLayout>(R.id.t1_root)
        val t2Root = verificationEndLayout?.findViewById<LinearLayout>(R.id.t2_root)
        val t3Root = verificationEndLayout?.findViewById<LinearLayout>(R.id.t3_root)



        // A missing verification or end date shows as empty text.
        titleDateText?.setText(deviceVerification?.verificationEndDate ?: "")
        t1Root?.isVisible = endVisibleCount > 0
        t2Root?.isVisible = endVisibleCount > 1
        t3Root?.isVisible = endVisibleCount > 2

        if (endVisibleCount > 0) {
            // With one visible slot the title is just the unit. With two or more it goes through
            // the verifications_t1_units string so the slots can be told apart. Example:
            // endVisibleCount 1 gives the bare unit, while 2 gives that string with the unit
            // filled in.
            val t1UnitTitle = if (endVisibleCount > 1) {
                context.getString(
                    R.string.verifications_t1_units,
                    deviceVerification?.getEndReadingElementSafe(0)?.unitSafe ?: ""
                )
            } else {
                deviceVerification?.getEndReadingElementSafe(0)?.unitSafe ?: ""
            }
            t1TitleTv?.setText(t1UnitTitle)

            // The reading goes through FieldUtils.trimNumber with completeWithZeroIfFractional
            // off. A missing reading element becomes an empty string first.
            t1TextTv?.setText(
                FieldUtils.trimNumber(
                    deviceVerification?.getEndReadingElementSafe(0)?.indication ?: "",
                    completeWithZeroIfFractional = false
                )
            )
        }

        // Slots 2 and 3 always use their numbered title strings, since they only appear when more
        // than one slot is visible.
        if (endVisibleCount > 1) {
            t2TitleTv?.setText(
                context.getString(
                    R.string.verifications_t2_units,
                    deviceVerification?.getEndReadingElementSafe(1)?.unitSafe ?: ""
                )
            )
            t2TextTv?.setText(
                FieldUtils.trimNumber(
                    deviceVerification?.getEndReadingElementSafe(1)?.indication ?: "",
                    completeWithZeroIfFractional = false
                )
            )
        }

        if (endVisibleCount > 2) {
            t3TitleTv?.setText(
                context.getString(
                    R.string.verifications_t3_units,
                    deviceVerification?.getEndReadingElementSafe(2)?.unitSafe ?: ""
                )
            )
            t3TextTv?.setText(
                FieldUtils.trimNumber(
                    deviceVerification?.getEndReadingElementSafe(2)?.indication ?: "",
                    completeWithZeroIfFractional = false
                )
            )
        }

        val titleDateText2 = verificationView.findViewById<TextView>(R.id.title_date_text_start)
        val t1TitleTv2 =
            verificationStartLayout?.findViewById<TextView>(R.id.title_t1_text)
        val t2TitleTv2 =
            verificationStartLayout?.findViewById<TextView>(R.id.title_t2_text)
        val t3TitleTv2 =
            verificationStartLayout?.findViewById<TextView>(R.id.title_t3_text)

        val t1TextTv2 =
            verificationStartLayout?.findViewById<TextView>(R.id.value_t1_text)
        val t2TextTv2 =
            verificationStartLayout?.findViewById<TextView>(R.id.value_t2_text)
        val t3TextTv2 =
            verificationStartLayout?.findViewById<TextView>(R.id.value_t3_text)

        val t1Root2 = verificationStartLayout?.findViewById<LinearLayout>(R.id.t1_root)
        val t2Root2 = verificationStartLayout?.findViewById<LinearLayout>(R.id.t2_root)
        val t3Root2 = verificationStartLayout?.findViewById<LinearLayout>(R.id.t3_root)



        // The start half repeats the end half's steps, using verificationDate,
        // getStartReadingElementSafe and startVisibleCount.
        titleDateText2?.setText(deviceVerification?.verificationDate ?: "")
        t1Root2?.isVisible = startVisibleCount > 0
        t2Root2?.isVisible = startVisibleCount > 1
        t3Root2?.isVisible = startVisibleCount > 2

        if (startVisibleCount > 0) {
            val t1UnitTitle = if (startVisibleCount > 1) {
                context.getString(
                    R.string.verifications_t1_units,
                    deviceVerification?.getStartReadingElementSafe(0)?.unitSafe ?: ""
                )
            } else {
                deviceVerification?.getStartReadingElementSafe(0)?.unitSafe ?: ""
            }
            t1TitleTv2?.setText(t1UnitTitle)

            t1TextTv2?.setText(
                FieldUtils.trimNumber(
                    deviceVerification?.getStartReadingElementSafe(0)?.indication ?: "",
                    completeWithZeroIfFractional = false
                )
            )
        }

        if (startVisibleCount > 1) {
            t2TitleTv2?.setText(
                context.getString(
                    R.string.verifications_t2_units,
                    deviceVerification?.getStartReadingElementSafe(1)?.unitSafe ?: ""
                )
            )
            t2TextTv2?.setText(
                FieldUtils.trimNumber(
                    deviceVerification?.getStartReadingElementSafe(1)?.indication ?: "",
                    completeWithZeroIfFractional = false
                )
            )
        }

        if (startVisibleCount > 2) {
            t3TitleTv2?.setText(
                context.getString(
                    R.string.verifications_t3_units,
                    deviceVerification?.getStartReadingElementSafe(2)?.unitSafe ?: ""
                )
            )
            t3TextTv2?.setText(
                FieldUtils.trimNumber(
                    deviceVerification?.getStartReadingElementSafe(2)?.indication ?: "",
                    completeWithZeroIfFractional = false
                )
            )
        }

        val vTvOwnerTv = verificationView.findViewById<View>(R.id.vTvOwner) as TextView
        val ownerTitle = context.getString(R.string.verifications_owner_text)
        // Organization and author are joined on two lines when both are non-empty, and a single
        // present one is used alone. If both are null or empty, the no_inform string is shown.
        val ownerValue =
            joinInfo(deviceVerification?.organizationInfo, deviceVerification?.authorInfo)
                ?: context.getString(
                    R.string.no_inform
                )
        vTvOwnerTv.text = formatLabelValue(ownerTitle, ownerValue)

        val vTvReasonTv = verificationView.findViewById<View>(R.id.vTvReason) as TextView
        val reasonTitle = context.getString(R.string.verifications_reason_text)
        // A planned verification shows the planned text whatever calibrationReason holds.
        // Otherwise calibrationReason is shown, or no_inform when it is null.
        val reasonValue = reasonText(deviceVerification)
        vTvReasonTv.text = formatLabelValue(reasonTitle, reasonValue)

        val additionalInfoLayout =
            verificationView.findViewById<LinearLayout>(R.id.additionalInfo)
        val verificationDates =
            verificationView.findViewById<LinearLayout>(R.id.verificationDates)

        // Each bind starts collapsed with the arrow at 90 degrees, so a recycled view does not
        // keep another row's expanded state.
        additionalInfoLayout?.isVisible = false
        arrow?.rotation = 90f

        // The listener is set again on each bind, so it always toggles this card's own info block
        // and arrow.
        verificationDates?.setOnClickListener {
            toggleLayout(additionalInfoLayout, arrow, it)
        }

        return verificationView
    }

    private fun joinInfo(
        organizationInfo: String?,
        authorInfo: String?
    ): String? {
        return when {
            organizationInfo.isNullOrEmpty() && authorInfo.isNullOrEmpty() -> null
            organizationInfo.isNullOrEmpty() -> authorInfo
            authorInfo.isNullOrEmpty() -> organizationInfo
            else -> "$organizationInfo\n$authorInfo"
        }
    }

    private fun reasonText(deviceVerification: DeviceVerification?): String {
        return when {
            deviceVerification?.planned == true -> context.getString(R.string.verifications_planned_text)
            else -> deviceVerification?.calibrationReason ?: context.getString(R.string.no_inform)
        }
    }

    /**
     * Flips the info block's visibility and sets the arrow to 270 degrees when open and 90 when
     * closed.
     */
    private fun toggleLayout(additionalInfo: LinearLayout, arrow: ImageView, vipLayout: View) {
        if (additionalInfo.isVisible) {
            additionalInfo.isVisible = false
            arrow.rotation = 90f
        } else {
            additionalInfo.isVisible = true
            arrow.rotation = 270f
        }
    }

    /**
     * Builds "label value" with a single space between them. The bold span covers the label and
     * the normal span covers the value after the space. Example: label "Owner:" (6 chars) and
     * value "X" give bold over 0 to 6 and normal over 7 to 8.
     */
    private fun formatLabelValue(label: String, value: String): SpannableStringBuilder {
        val spannable = SpannableStringBuilder(label)
            .append(" ")
            .append(value)

        return spannable.setBoldSpan(0, label.length).setNormalStyleSpan(
            label.length + 1,
            label.length + value.length + 1
        )
    }


}
