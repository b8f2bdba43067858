/*
 * Turns a list of metering devices into RecyclerView rows, one per municipal resource of each
 * device, and colours each row by how close the device's planned calibration date is. setDevices
 * flattens the devices into MeteringDevicesItem rows, getItemViewType exposes each row's type
 * ordinal, onCreateViewHolder picks a layout by that ordinal, and onBindViewHolder dispatches to
 * one of three bind methods. Every bind method asks the same two date checks: isVerificationDue,
 * against the plan date itself or against a notification window before it, and
 * isCalibrationOverdue, against one month before it. Labels, colours and format strings are read
 * from the context once, at construction.
 */
package ru.privatix.giszkh2dev.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.MeteringDevicesItem
import ru.privatix.giszkh2dev.models.domain.MeteringDevice
import ru.privatix.giszkh2dev.utils.DateUtils
import java.util.ArrayList
import java.util.Calendar

/**
 * Rows that have a resource pass their MeteringDevicesItem to clickListener when tapped;
 * device-only rows register no click.
 */
class MeteringDevicesAdapter(context: Context, private val clickListener: (MeteringDevicesItem) -> Unit) :
        RecyclerView.Adapter<AddressViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * iconForType matches resource codes against these localized label strings, so a code gets its
     * own icon only when it equals the label text exactly.
     */
    private val electricityLabel = context.getString(R.string.metering_devices_type_electro)
    private val gasLabel = context.getString(R.string.metering_devices_type_gas)
    private val hotWaterLabel = context.getString(R.string.metering_devices_type_gvs)
    private val coldWaterLabel = context.getString(R.string.metering_devices_type_hvs)
    private val heatingLabel = context.getString(R.string.metering_devices_type_heating)
    private val sanitationLabel = context.getString(R.string.metering_devices_type_sanitation)
    /**
     * Indicator colours: green means nothing is due, yellow marks a device inside its notification
     * window, and red marks one within a month of the plan date inside that window or one whose
     * plan date has been reached.
     */
    private val greenColor = ContextCompat.getColor(context, R.color.zkh_green)
    private val yellowColor = ContextCompat.getColor(context, R.color.zkh_yellow)
    private val redColor = ContextCompat.getColor(context, R.color.zkh_red)
    /**
     * Format strings filled with String.format: the device number, the plan date and the first
     * resource's reading deadline.
     */
    private val deviceNumberFormat = context.getString(R.string.metering_devices_device_number)
    private val nextVerificationFormat = context.getString(R.string.common_next_verification)
    private val needReadingsFormat = context.getString(R.string.common_need_set_readings)
    /**
     * Replaced as a whole by setDevices; until then it is empty and the list shows no rows.
     */
    private var items = emptyList<MeteringDevicesItem>()

    /**
     * Returns the drawable for a resource code and falls back to the generic counter icon for any
     * code that matches none of the six labels.
     */
    private fun iconForType(type: String): Int {
        return when (type) {
            electricityLabel -> R.drawable.counter_electro_blue
            gasLabel -> R.drawable.counter_gas_blue
            hotWaterLabel -> R.drawable.counter_hotwater_blue
            sanitationLabel -> R.drawable.counter_waterdisposal_blue
            heatingLabel -> R.drawable.counter_heating_blue
            coldWaterLabel -> R.drawable.counter_coldwater_blue
            else -> R.drawable.conter_blue
        }
    }

    /**
     * True once the current time has reached one month before the plan date, and false for a
     * missing or empty date. For a plan date on the 20th of a month, this turns true from the 20th
     * of the month before.
     */
    private fun isCalibrationOverdue(device: MeteringDevice): Boolean {
        if (device.calibrationPlanDate.isNullOrEmpty()) {
            return false
        }

        val dateNow = Calendar.getInstance()

        val dateLimitOfCheck = DateUtils.subtractFromDate(
            DateUtils.parseDateCalendarSafe(device.calibrationPlanDate),
            Calendar.MONTH,
            1
        )

        // Calendar equality compares the exact instant and the calendar settings, so in practice
        // the after() check decides.
        return dateNow.after(dateLimitOfCheck) || dateNow == dateLimitOfCheck
    }

    /**
     * With the flag off, this is true once the current time reaches the plan date itself. With the
     * flag on, it is true from the start of the notification window, which is the plan date moved
     * back by notificationForDeviceCalibrationPeriodSafe months. With a plan date on the 20th and
     * a period of 3, the window opens on the 20th three months earlier. A missing or empty date is
     * never due.
     */
    private fun isVerificationDue(device: MeteringDevice, addNotificationForDeviceCalibrationPeriod: Boolean): Boolean {
        if (device.calibrationPlanDate.isNullOrEmpty()) {
            return false
        }

        val dateNow = Calendar.getInstance()

        var dateNotification = DateUtils.parseDateCalendarSafe(device.calibrationPlanDate)

        if (addNotificationForDeviceCalibrationPeriod) {
            dateNotification = DateUtils.subtractFromDate(dateNotification, Calendar.MONTH, device.notificationForDeviceCalibrationPeriodSafe)
        }

        return dateNow.after(dateNotification) || dateNow == dateNotification
    }

    /**
     * Fills a device-only row, giving the impossible-readings notice, the next-verification date,
     * the readings deadline and the automatic-readings notice each their own view. Every branch
     * sets visibility both ways because a recycled view keeps the state of the row it showed
     * before.
     */
    private fun bindDevice(holder: AddressViewHolder, item: MeteringDevicesItem) {
        holder.itemView.apply {
            val deviceNumberView: TextView = findViewById(R.id.deviceNumber)
            val impossibleSetReadingsView: TextView = findViewById(R.id.impossibleSetReadingsView)
            val indicatorVerification: View = findViewById(R.id.indicatorVerification)
            val dateNextVerificationView: TextView = findViewById(R.id.dateNextVerificationView)
            val needSetReadingsView: TextView = findViewById(R.id.needSetReadingsView)
            val automaticallyReadingsView: TextView = findViewById(R.id.automaticallyReadingsView)

            // номер ИПУ
            deviceNumberView.text = String.format(deviceNumberFormat, item.meteringDevice.meteringDeviceNumber)

            if (isVerificationDue(item.meteringDevice, false)) {
                // нет данных о проверке ИПУ на текущую дату
                // если текущая дата находится в триггерном интервале, то пользователь не может передавать показания
                impossibleSetReadingsView.visibility = View.VISIBLE
                // в любом случае индикатор состояния проверки становится красным
                indicatorVerification.setBackgroundColor(redColor)
            } else {
                impossibleSetReadingsView.visibility = View.GONE
                // зеленый индикатор при проверке
                indicatorVerification.setBackgroundColor(greenColor)
            }

            // для состояния "желтый индикатор"
            // тестируется не с учетом триггерной даты, а с учетом уведомительной
            if (isVerificationDue(item.meteringDevice, true)) {
                // Inside the notification window the date is shown only while the plan date itself
                // is still ahead; once it is reached, the red state from the first check stays and
                // the date view is hidden.
                if (!item.meteringDevice.calibrationPlanDate.isNullOrEmpty()) {
                    // проверка ИПУ
                    if (!isVerificationDue(item.meteringDevice, false)) {
                        dateNextVerificationView.visibility = View.VISIBLE
                        dateNextVerificationView.text = String.format(
                            nextVerificationFormat,
                            item.meteringDevice.calibrationPlanDate
                        )
                        // желтый индикатор при проверке
                        if (isCalibrationOverdue(item.meteringDevice)) {
                            // Within a month of the plan date, the date text and the indicator
                            // turn red instead of yellow, replacing the green set above.
                            dateNextVerificationView.setTextColor(redColor)
                            indicatorVerification.setBackgroundColor(redColor)
                        } else {
                            dateNextVerificationView.setTextColor(yellowColor)
                            indicatorVerification.setBackgroundColor(yellowColor)
                        }
                    } else {
                        dateNextVerificationView.visibility = View.GONE
                    }
                } else {
                    dateNextVerificationView.visibility = View.GONE
                }
            } else {
                dateNextVerificationView.visibility = View.GONE
            }

            // The deadline shown is read from the first municipal resource only.
            if (item.meteringDevice.needSetReadings()) {
                needSetReadingsView.visibility = View.VISIBLE
                needSetReadingsView.text = String.format(
                    needReadingsFormat,
                    item.meteringDevice.municipalResources[0].readingDeadlineDateSafe
                )
            } else {
                needSetReadingsView.visibility = View.GONE
            }

            // AUTOMATIC_REPORTING в массиве сообщений
            if (item.meteringDevice.safeMessages.any { it.messageType == "AUTOMATIC_REPORTING" }) {
                // Shown when any message of the device has type AUTOMATIC_REPORTING.
                automaticallyReadingsView.visibility = View.VISIBLE
            } else {
                automaticallyReadingsView.visibility = View.GONE
            }
        }
    }

    /**
     * Fills the expanded row used for a device's first resource. Unlike bindDevice, it uses a
     * single subtitle view for every notice, so later checks overwrite earlier ones. The
     * automatic-reporting notice wins over the readings deadline, and the deadline wins over
     * either the impossible-readings notice or the approaching-verification date, which exclude
     * each other.
     */
    private fun bindDeviceWithResource(holder: AddressViewHolder, item: MeteringDevicesItem) {
        holder.itemView.apply {

            // поля для прибора
            val deviceNumberResourceSubtitle: TextView = findViewById(R.id.deviceNumberSubtitle)
            // поля для ресурса
            val iconResource: ImageView = findViewById(R.id.iconResource)
            val deviceTypeResource: TextView = findViewById(R.id.deviceTypeResource)
            val resourceView: LinearLayout = findViewById(R.id.resource)
            val deviceNumberResource: TextView = findViewById(R.id.deviceNumberResource)
            val indicatorVerificationResource: View = findViewById(R.id.indicatorVerificationResource)

            // Hidden first so that a recycled row shows no subtitle unless one of the checks below
            // sets it.
            deviceNumberResourceSubtitle.visibility = View.GONE

            if (item.resource != null) {
                // A null resource code gets the generic icon.
                iconResource.setImageResource(item.resource.resourceCode?.let { iconForType(it) } ?: R.drawable.conter_blue)
                deviceTypeResource.text = item.resource.resourceNameSafe
                // Only the resource block is clickable in this layout, not the whole row.
                resourceView.setOnClickListener { clickListener(item) }


            }

            // номер ИПУ
            deviceNumberResource.text = String.format(deviceNumberFormat, item.meteringDevice.meteringDeviceNumber)

            // красный индикатор при проводке поверки + отображение надписи о невозможности подачи показаний по проверке
            if (isVerificationDue(item.meteringDevice, false)) {
                // нет данных о проверке ИПУ на текущую дату
                // если текущая дата находится в триггерном интервале, то пользователь не может передавать показания
                deviceNumberResourceSubtitle.text = context.getString(R.string.common_impossible_set_readings_confirmation)
                deviceNumberResourceSubtitle.setTextColor(redColor)
                deviceNumberResourceSubtitle.visibility = View.VISIBLE
                // в любом случае индикатор состояния проверки становится красным
                indicatorVerificationResource.setBackgroundColor(redColor)
            } else {
                // зеленый индикатор при проверке
                indicatorVerificationResource.setBackgroundColor(greenColor)
            }

            // для состояния "желтый индикатор"
            // тестируется не с учетом триггерной даты, а с учетом уведомительной
            if (isVerificationDue(item.meteringDevice, true)) {
                // есть данные о проверке ИПУ
                if (!item.meteringDevice.calibrationPlanDate.isNullOrEmpty()) {
                    // отображение приближающейся даты поверки
                    if (!isVerificationDue(item.meteringDevice, false)) {
                        deviceNumberResourceSubtitle.setTextColor(ContextCompat.getColor(context, R.color.darker_gray_text))
                        deviceNumberResourceSubtitle.text = String.format(
                            nextVerificationFormat,
                            item.meteringDevice.calibrationPlanDate
                        )
                        // проверка ИПУ (желтый индикатор)
                        if (isCalibrationOverdue(item.meteringDevice)) {
                            deviceNumberResourceSubtitle.setTextColor(redColor)
                            indicatorVerificationResource.setBackgroundColor(redColor)
                        } else {
                            deviceNumberResourceSubtitle.setTextColor(yellowColor)
                            indicatorVerificationResource.setBackgroundColor(yellowColor)
                        }
                        deviceNumberResourceSubtitle.visibility = View.VISIBLE
                    }
                }
            }

            if (item.meteringDevice.needSetReadings()) {
                // Replaces any verification notice set above with the first resource's reading
                // deadline in green, while the indicator colour stays as set.
                deviceNumberResourceSubtitle.setTextColor(greenColor)
                deviceNumberResourceSubtitle.text = String.format(
                    needReadingsFormat,
                    item.meteringDevice.municipalResources[0].readingDeadlineDateSafe
                )
                deviceNumberResourceSubtitle.visibility = View.VISIBLE
            }

            // надпись отображается, если в массиве messageType AUTOMATIC_REPORTING
            if (item.meteringDevice.safeMessages.any { it.messageType == "AUTOMATIC_REPORTING" }) {
                // Takes precedence over every earlier notice because it is the last to write the
                // subtitle.
                deviceNumberResourceSubtitle.setTextColor(ContextCompat.getColor(context, R.color.zkh_gray))
                deviceNumberResourceSubtitle.text = context.getString(R.string.common_dont_need_set_readings)
                deviceNumberResourceSubtitle.visibility = View.VISIBLE
            }

        }
    }

    /**
     * Fills the compact row used for a device's second and later resources: icon, name and a click
     * on the whole row, plus the same verification indicator logic with no text.
     */
    private fun bindResource(holder: AddressViewHolder, item: MeteringDevicesItem) {
        holder.itemView.apply {
            val icon: ImageView = findViewById(R.id.icon)
            val deviceType: TextView = findViewById(R.id.deviceType)
            val indicatorVerificationRes: View = findViewById(R.id.indicatorVerificationRes)

            if (item.resource != null) {
                icon.setImageResource(item.resource.resourceCode?.let { iconForType(it) } ?: R.drawable.conter_blue)
                deviceType.text = item.resource.resourceNameSafe
                // The listener is set on the row itself, so a tap anywhere on it reports this
                // item.
                setOnClickListener { clickListener(item) }
            }

            if (isVerificationDue(item.meteringDevice, false)) {
                // нет данных о проверке ИПУ на текущую дату
                // красный индикатор при проверке
                indicatorVerificationRes.setBackgroundColor(redColor)
            } else {
                // зеленый индикатор при проверке
                indicatorVerificationRes.setBackgroundColor(greenColor)
            }

            // The indicator switches to yellow, or to red within a month of the plan date, only
            // inside the notification window and only before the plan date is reached.
            if (isVerificationDue(item.meteringDevice, true)) {

                // есть данные о проверке ИПУ
                if (!item.meteringDevice.calibrationPlanDate.isNullOrEmpty()) {

                    // желтый индикатор при проверке
                    if (!isVerificationDue(item.meteringDevice, false)) {

                        // проверка ИПУ (желтый индикатор)
                        if (isCalibrationOverdue(item.meteringDevice)) {
                            indicatorVerificationRes.setBackgroundColor(redColor)
                        } else {
                            indicatorVerificationRes.setBackgroundColor(yellowColor)
                        }

                    }
                }
            }
        }
    }

    /**
     * onCreateViewHolder chose this holder's layout from the same type, so each bind method finds
     * its own view ids.
     */
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val item: MeteringDevicesItem = items[position]
        when (item.type) {
            MeteringDevicesItem.Type.RESOURCE -> {
                bindResource(holder, item)
            }
            MeteringDevicesItem.Type.DEVICE -> {
                bindDevice(holder, item)
            }
            MeteringDevicesItem.Type.DEVICE_WITH_RESOURCE -> {
                bindDeviceWithResource(holder, item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {

        // в viewType тип отображения элемента
        val view = if (viewType == MeteringDevicesItem.Type.RESOURCE.ordinal) {
            inflater.inflate(R.layout.item_metering_resource, parent, false)
        } else if (viewType == MeteringDevicesItem.Type.DEVICE_WITH_RESOURCE.ordinal) {
            inflater.inflate(R.layout.item_metering_device_with_resource, parent, false)
        } else {
            // DEVICE, and any ordinal that matches neither branch above, gets the device-only
            // layout.
            inflater.inflate(R.layout.item_metering_device, parent, false)
        }
        return AddressViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The enum ordinal serves as the view type, so onCreateViewHolder compares viewType against
     * ordinals.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type.ordinal
    }

    /**
     * Flattens devices into rows: each device's first resource becomes an expanded
     * DEVICE_WITH_RESOURCE row and the others become compact RESOURCE rows. A device with three
     * resources yields one expanded and two compact rows, a device with no resources yields no
     * row, and no DEVICE row is built here.
     */
    fun setDevices(devices: List<MeteringDevice>) {
        val result = ArrayList<MeteringDevicesItem>()
        for (device in devices) {
            // Для одного ИПУ первый ресурс отображается в расширенной версии,
            // а остальные - в сокращенной!
            var first = true
            for (r in device.municipalResources) {
                if (first) {
                    result.add(MeteringDevicesItem.makeDeviceWithResource(device, r))
                    first = false
                } else result.add(MeteringDevicesItem.makeResource(device, r))
            }
        }
        items = result
        // The whole list is replaced, so every visible row is rebound.
        notifyDataSetChanged()
    }
}
