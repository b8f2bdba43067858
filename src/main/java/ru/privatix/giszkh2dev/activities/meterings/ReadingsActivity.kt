/*
 * Shows one metering device's readings screen: a form for entering the current period's readings
 * (one to three tariff values) and a browser over past readings, both fed by MeteringRepository.
 * onCreate reads the device, resource and account from the intent extras. loadMeteringData then
 * fetches the search depth, derives the period range, and runs loadInputLayout and
 * loadValuesHistory side by side. The input path either locks the form behind a message or fills
 * it from the newest current-period and previous-period values; submitting validates the fields,
 * sends them, and on success reloads everything. History browsing goes through NavigatorHistory,
 * which caches values per period and keeps a cursor (a period plus an index into that period's
 * list) that the arrow buttons and the month picker move. Task continuations may run off the main
 * thread, so view updates are posted with runOnUiThread or run on Task.UI_THREAD_EXECUTOR.
 */
package ru.privatix.giszkh2dev.activities.meterings

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.core.view.ViewCompat
import bolts.Task
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.activities.DashboardActivity
import ru.privatix.giszkh2dev.dashboard.DashboardInfoHelper
import ru.privatix.giszkh2dev.databinding.ActivityReadingsBinding
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.MaxSearchValuesDepthResponse
import ru.privatix.giszkh2dev.models.api.DeviceValuesResponse
import ru.privatix.giszkh2dev.models.domain.MeteringDevice
import ru.privatix.giszkh2dev.models.domain.MeteringValues
import ru.privatix.giszkh2dev.models.domain.MunicipalResource
import ru.privatix.giszkh2dev.models.domain.Period
import ru.privatix.giszkh2dev.models.domain.Resource
import ru.privatix.giszkh2dev.models.domain.dashboard.DashboardInfoType
import ru.privatix.giszkh2dev.repository.MeteringRepository
import ru.privatix.giszkh2dev.utils.DateUtils
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.utils.InputUtils
import ru.privatix.giszkh2dev.utils.FileUtils

/**
 * Relies on BaseActivity for loadAsync, the message dialogs, isAppStateReady and noDataText.
 * device, resource and accountNumber are lateinit and only usable after readIntentExtras has run
 * in onCreate.
 */
class ReadingsActivity : BaseActivity() {
    /**
     * Read only after setContentView in onCreate has set the activity_readings layout.
     */
    private val binding: ActivityReadingsBinding by viewBinding(ActivityReadingsBinding::bind)

    /**
     * Resource codes loaded from string resources in readIntentExtras; resourceIcon compares
     * resource.resourceCode against them to choose the header icon.
     */
    private var electroType: String? = null
    private var gasType: String? = null
    private var hotWaterType: String? = null
    private var coldWaterType: String? = null
    private var heatingType: String? = null
    private var sanitationType: String? = null
    /**
     * device and resource are parsed from the intent's JSON extras. device is later replaced by
     * the server's copy after a successful send, or through setDevice.
     */
    private lateinit var device: MeteringDevice
    private lateinit var resource: Resource
    private lateinit var accountNumber: String
    /**
     * lastPeriod is the month of the resource's reading deadline, and firstPeriod lies as many
     * months earlier as the server's search depth allows. Both are set in loadPeriods before the
     * history navigator is built.
     */
    private lateinit var lastPeriod: Period
    private lateinit var firstPeriod: Period
    /**
     * Replaced by a new instance on every loadValuesHistory call.
     */
    private lateinit var navigatorHistory: NavigatorHistory
    /**
     * Month names indexed by the zero-based Period month; read only through formatPeriod, which
     * clamps the index.
     */
    private var monthNames: Array<String>? = null
    /**
     * Error texts: the first is shown by collectInputs for bad number input, the second by
     * markInvalidInputs for values below the previous period's.
     */
    private var wrongFormatMessage: String? = null
    private var lessPreviousMessage: String? = null
    /**
     * Always three watchers, one per tariff field, in the order t1, t2, t3. Index i matches tariff
     * i + 1 and the i-th reading element compared in markInvalidInputs.
     */
    private lateinit var inputViews: List<InputWatcher>

    /**
     * Returns the text of every valid field among the first device.tariffType inputs. An invalid
     * field gets its error mark and is left out, so the list is shorter than tariffType whenever
     * any field fails. Example: tariffType 2, t1 holds "12.5" and t2 a bad value → a list of one,
     * and submitReadings sends nothing.
     */
    private fun collectInputs(device: MeteringDevice): MutableList<String> {
        val indications = mutableListOf<String>()
        var errorMessage: String? = null
        inputViews.forEachIndexed { i, view ->
            InputUtils.hideKeyboard(view.editText)
            // Clearing focus fires the focus listener that trims the number, so the trimmed text
            // is what gets validated and read below; all three fields lose focus, even ones beyond
            // the tariff count.
            view.editText.clearFocus()
            if (i < device.tariffType) {
                validateInput(view.editText).also {
                    if (it == null) {
                        indications.add(view.editText.text.toString())
                    } else {
                        view.setError(it)
                        errorMessage = it
                    }
                }
            }
        }
        // Only the last error text is shown, once, after every field was checked.
        errorMessage?.let {
            showMessageString(it, R.string.common_close, null)
        }
        return indications
    }

    /**
     * Returns null when the field passes FieldUtils.isValidNumberInput, otherwise the wrong-format
     * message.
     */
    private fun validateInput(_edit: EditText): String? {
        return if (!FieldUtils.isValidNumberInput(_edit)) {
            wrongFormatMessage
        } else null
    }

    /**
     * Limits the month picker to the range from the min month and year to the max ones and selects
     * the max month. Months are zero-based, as in Calendar.MONTH, so one is added for the
     * dd.MM.yyyy string: a max month of 2 becomes "01.03.". Calls arrive from task continuations,
     * so it returns early once the lifecycle is DESTROYED.
     */
    private fun initDatePicker(_minMonth: Int, _minYear: Int, _maxMonth: Int, _maxYear: Int) {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }

        runOnUiThread {
            Log.d(
                "1234567890098765",
                "initDatePicker minMonth = $_minMonth, minYear = $_minYear, maxMonth = $_maxMonth, maxYear = $_maxYear"
            )
            // maxDate is set before minDate; both point at day 1 of their month.
            binding.datePicker.maxDate = DateUtils.stringToDate(
                "01.${String.format("%02d", _maxMonth + 1)}.$_maxYear",
                "dd.MM.yyyy"
            ).timeInMillis
            binding.datePicker.minDate = DateUtils.stringToDate(
                "01.${String.format("%02d", _minMonth + 1)}.$_minYear",
                "dd.MM.yyyy"
            ).timeInMillis

            // Selects day 1 of the max month with no change listener; the day does not matter once
            // the day spinner is hidden below.
            binding.datePicker.init(_maxYear, _maxMonth, 1, null)

            // Hide the day spinner
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Looks up the platform's day spinner id by name; 0 means no such id exists, and
                // nothing is hidden.
                val resourceId = Resources.getSystem().getIdentifier("day", "id", "android")
                if (resourceId != 0) {
                    binding.datePicker.findViewById<View>(resourceId)?.apply {
                        visibility = View.GONE
                    }
                }
            } else {
                // On older platforms the day spinner is found through reflection on the
                // DatePicker's declared field names and hidden if the field holds a View.
                val datePickerFields =
                    binding.datePicker.javaClass.declaredFields
                for (field in datePickerFields) {
                    if (field.name == "mDayPicker" || field.name == "mDaySpinner") {
                        field.isAccessible = true
                        val dayPicker: Any? = try {
                            field[binding.datePicker]
                        } catch (e: IllegalAccessException) {
                            e.printStackTrace()
                            null
                        }
                        (dayPicker as? View)?.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Starts DashboardActivity in a fresh task, clearing this activity and everything under it,
     * then finishes this one.
     */
    private fun returnToDashboard() {
        startActivity(
            Intent(this, DashboardActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }

    /**
     * values is the newest previous-period reading, passed along only for markInvalidInputs when
     * the server rejects values lower than last period's. A send happens only when every required
     * field passed validation.
     */
    private fun submitReadings(
        device: MeteringDevice,
        resource: Resource,
        values: MeteringValues?
    ) {
        val indications = collectInputs(device)
        if (indications.size == device.tariffType) {
            sendReadings(device, resource, indications, values, false)
        }
    }

    /**
     * forcePrevPeriod is false on the first try and true when the user confirms after the
     * less-than-previous-period error. Nothing is sent when the resource has no resourceCode. On
     * success the device is replaced with the server's copy and the whole screen reloads.
     */
    private fun sendReadings(
        device: MeteringDevice,
        resource: Resource,
        indications: MutableList<String>,
        values: MeteringValues?,
        forcePrevPeriod: Boolean
    ) {
        val resourceCode = resource.resourceCode
        if (resourceCode != null) {
            loadAsync(
                MeteringRepository.sendDeviceValues(
                    device.meteringDeviceID,
                    device.meteringDeviceRootID,
                    resourceCode,
                    indications, forcePrevPeriod, device.lastUpdateUnixTime
                ),
                object : ResponseCallback<DeviceValuesResponse>() {
                    // Clears the dashboard's cached metering info for the current address before
                    // the request runs, whatever its outcome.
                    override fun onStart() {
                        DashboardInfoHelper.resetInfoType(
                            App.userData.currentAddressDataSafe,
                            DashboardInfoType.METERING
                        )
                    }

                    // Handles only errors whose message is ERROR_BAD_REQUEST: each known title
                    // gets its own dialog and follow-up, and any other title shows the server's
                    // detail text and reloads the data. Returns true for every bad-request error
                    // and false for all others.
                    override fun handleError(error: ApiException): Boolean {
                        if (error != null && "ERROR_BAD_REQUEST" == error.message) {
                            when (error.titleSafe) {
                                "DeviceMeteringEnterPeriodExpiredException" -> {
                                    // Period expired: reloads the device list for the current
                                    // address first, and shows the server's text only after that
                                    // reload succeeds.
                                    loadAsync(
                                        MeteringRepository.loadMeteringDevices(App.userData.currentAddressDataSafe),
                                        object : ResponseCallback<Void>() {
                                            override fun onSuccess(response: Void?) {
                                                showMessageString(
                                                    error.details?.message ?: "",
                                                    R.string.common_close,
                                                    null
                                                )
                                            }
                                        }
                                    )
                                    return true
                                }

                                "DeviceIsArchivedException" -> {
                                    showMessageRes(
                                        R.string.readings_device_is_archived_exception,
                                        R.string.common_close
                                    ) { finish() }
                                    return true
                                }

                                "ParallelAccessException" -> {
                                    // Marks the caller's dashboard as needing a refresh before the
                                    // dialog closes the screen.
                                    setResult(DASHBOARD_REFRESHED_RESULT_CODE)
                                    showMessageRes(
                                        R.string.readings_device_parallel_access_exception,
                                        R.string.common_refresh
                                    ) { finish() }
                                    return true
                                }

                                "DevicePlannedCalibrationDateHasComeException" -> {
                                    showMessageRes(
                                        R.string.readings_device_planned_calibration_date_has_come_exception,
                                        R.string.common_close
                                    ) { finish() }
                                    return true
                                }

                                "AccessCheckException" -> {
                                    // Shows the intent's account number and, on close, returns to
                                    // a freshly started dashboard.
                                    showMessageString(
                                        getString(R.string.common_account_not_available, accountNumber),
                                        R.string.common_close
                                    ) { returnToDashboard() }
                                    return true
                                }

                                "DeviceMeteringValueLessThanPreviousPeriodValueException" -> {
                                    // Yes resends the same inputs with forcePrevPeriod = true; No
                                    // keeps the form and marks each field lower than the previous
                                    // period's value.
                                    showConfirmDialogRes(error.detailsSafe.message,
                                        R.string.common_yes, R.string.common_no,
                                        {
                                            sendReadings(
                                                device,
                                                resource,
                                                indications,
                                                values,
                                                true
                                            )
                                        }, { markInvalidInputs(values) }
                                    )
                                    return true
                                }
                            }
                            // Any other bad-request title: shows the server's detail text, then
                            // reloads the screen when closed.
                            showMessageString(
                                error.details?.message ?: "",
                                R.string.common_close
                            ) { loadMeteringData() }
                            return true
                        }
                        return false
                    }

                    override fun onSuccess(response: DeviceValuesResponse?) {
                        if (response != null) {
                            // Takes the device returned by the server, so the reportingPeriod used
                            // next and all later loads see the updated device.
                            this@ReadingsActivity.device = response.device
                            navigatorHistory.removeValues(device.reportingPeriod)
                            DashboardInfoHelper.resetInfoType(
                                App.userData.currentAddressDataSafe,
                                DashboardInfoType.METERING
                            )
                            // The result code tells the caller the dashboard data changed;
                            // loadMeteringData then rebuilds both the input form and the history.
                            setResult(DASHBOARD_REFRESHED_RESULT_CODE)
                            loadMeteringData()
                            // The text differs when the server reports the values were stored for
                            // the previous period.
                            if (response.deviceMeteringPrevPeriod) {
                                showMessageRes(R.string.readings_previus_saved, R.string.common_close)
                            } else {
                                showMessageRes(R.string.readings_saved, R.string.common_close)
                            }
                        }
                    }
                })
        }
    }

    /**
     * Flags each field whose number is below the same-index reading element of values. Example:
     * element 0 holds 120.5 and t1 holds "119" → t1 gets lessPreviousMessage. Unparsable text is
     * skipped, and a null values does nothing.
     */
    private fun markInvalidInputs(values: MeteringValues?) {
        values ?: return
        inputViews.forEachIndexed { index, view ->
            val input = view.editText.text.toString().toDoubleOrNull()
            if (input != null && input < values.getReadingElementSafe(index).indicationValueSafe) {
                view.setError(lessPreviousMessage)
            }
        }
    }

    /**
     * Hides the view when no calibration plan date is set, or when the server says it has come and
     * today is past it; otherwise shows the next-verification text with that date.
     */
    private fun updateVerificationDate(view: TextView) {
        with(view) {
            if (device.calibrationPlanDate.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                if (device.calibrationPlanDateHasCome && Calendar.getInstance()
                        .after(DateUtils.stringToCalendar(device.calibrationPlanDate))
                ) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text =
                        getString(R.string.common_next_verification, device.calibrationPlanDate)
                }
            }
        }
    }

    private fun Resource.toMunicipalResource(): MunicipalResource {
        return MunicipalResource(this)
    }

    /**
     * Month comes from Calendar.MONTH and is zero-based, the same base the picker and formatPeriod
     * use.
     */
    private fun Calendar.toPeriod(): Period {
        return Period(
            this[Calendar.MONTH],
            this[Calendar.YEAR]
        )
    }

    private fun String.toIndication() = FieldUtils.trimNumber(this, true)

    /**
     * Builds a new NavigatorHistory over firstPeriod..lastPeriod whose loader fetches one period
     * from the repository. Its init loads every period, and the newest reading found is then drawn
     * on the UI thread. onPeriodChanged narrows the picker once init knows the real end period.
     */
    private fun loadValuesHistory(): Task<Void> {
        navigatorHistory = NavigatorHistory(
            firstPeriod,
            lastPeriod,
            loader = { period ->
                loadMeteringValues(device, resource, period)
            },
            onPeriodChanged = { startPeriod, endPeriod ->
                runOnUiThread {
                    initDatePicker(
                        startPeriod.periodMonth,
                        startPeriod.periodYear,
                        endPeriod.periodMonth,
                        endPeriod.periodYear
                    )
                }
            }
        )
        return navigatorHistory.init()
            .onSuccess({ task ->
                updateValuesLayout(device, task.result)
            }, Task.UI_THREAD_EXECUTOR, null)
            .makeVoid()
    }

    /**
     * True when today is before the input start date or after the deadline, unless the device
     * accepts input on any day. Today is formatted to dd.MM.yyyy and parsed back so the time of
     * day is dropped, and the deadline day itself does not count as after.
     */
    @SuppressLint("SimpleDateFormat")
    private fun isInputOutsidePeriod(resource: Resource, device: MeteringDevice): Boolean {
        val periodStartCalendar = DateUtils.stringToCalendar(resource.readingStartInputDateSafe)
        val periodEndCalendar = DateUtils.stringToCalendar(resource.readingDeadlineDateSafe)
        val format = SimpleDateFormat("dd.MM.yyyy")
        val nowCString = format.format(Date())
        val nowCalendar: Calendar = DateUtils.stringToCalendar(nowCString)
        return (nowCalendar.before(periodStartCalendar) || nowCalendar.after(periodEndCalendar))
                && !device.inputAllowedAnyDay
    }

    /**
     * Shows the resource name with its type icon at the start of the text.
     */
    private fun setupResourceHeader(resource: Resource) {
        with(binding) {
            resourceView.text = resource.resourceNameSafe
            resourceView.setCompoundDrawablesWithIntrinsicBounds(
                resourceIcon(resource),
                0,
                0,
                0
            )
        }
    }

    /**
     * Back arrow in the action bar; the title carries the device number.
     */
    private fun setupToolbar(device: MeteringDevice) {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.setHomeAsUpIndicator(R.drawable.back_arrow)
            it.setDisplayHomeAsUpEnabled(true)
        }
        binding.toolbarTitle.text =
            getString(R.string.metering_devices_readings_title, device.meteringDeviceNumber)
    }

    /**
     * One callback is shared by all navigation paths and draws any non-null result; the navigator
     * yields null when the cursor cannot move.
     */
    private fun setupButtons() {
        val responseCallback = object : ResponseCallback<MeteringValues?>() {
            override fun onSuccess(response: MeteringValues?) {
                if (response != null) {
                    updateValuesLayout(device, response)
                }
            }
        }
        // btnPrevious calls navigatePrevious, which steps with navigatorHistory.next() toward
        // currentPeriod + 1; btnNext steps with previous() toward currentPeriod - 1.
        with(binding) {
            btnPrevious.setOnClickListener { navigatePrevious(responseCallback) }
            btnNext.setOnClickListener { navigateNext(responseCallback) }
            periodView.setOnClickListener { binding.lnLtSelectMonth.visibility = View.VISIBLE }
            // The empty listener makes the overlay clickable, so taps on it are consumed instead
            // of reaching the views underneath.
            lnLtSelectMonth.setOnClickListener { }
            tvApplyDate.setOnClickListener { periodPicked(responseCallback) }
        }
    }

    /**
     * Reads the zero-based month and the year from the picker, closes the overlay, and loads that
     * period only if it lies inside the navigator's range.
     */
    private fun periodPicked(responseCallback: ResponseCallback<MeteringValues?>) {
        val month = binding.datePicker.month
        val year = binding.datePicker.year
        binding.lnLtSelectMonth.visibility = View.GONE
        if (navigatorHistory.containsPeriod(month, year)) {
            loadAsync(
                navigatorHistory.selectPeriod(month, year),
                responseCallback
            )
        }
    }

    private fun navigatePrevious(responseCallback: ResponseCallback<MeteringValues?>) {
        // Starts a load only when the cursor can move; the navigator checks again inside its
        // guard.
        if (navigatorHistory.hasNext()) {
            loadAsync(
                navigatorHistory.next(),
                responseCallback
            )
        }
    }

    private fun navigateNext(responseCallback: ResponseCallback<MeteringValues?>) {
        if (navigatorHistory.hasPrevious()) {
            loadAsync(
                navigatorHistory.previous(),
                responseCallback
            )
        }
    }

    /**
     * Redraws the history panel for one MeteringValues. The arrow buttons follow hasNext and
     * hasPrevious, the label shows the cursor's period, and the reading type picks the icon, label
     * and colour; unknown types get the current-reading look.
     */
    private fun updateValuesLayout(device: MeteringDevice, values: MeteringValues) {
        if (navigatorHistory.hasNext()) {
            binding.btnPrevious.isEnabled = true
            binding.btnPrevious.visibility = View.VISIBLE
        } else {
            binding.btnPrevious.isEnabled = false
            binding.btnPrevious.visibility = View.INVISIBLE
        }
        if (navigatorHistory.hasPrevious()) {
            binding.btnNext.isEnabled = true
            binding.btnNext.visibility = View.VISIBLE
        } else {
            binding.btnNext.isEnabled = false
            binding.btnNext.visibility = View.INVISIBLE
        }
        binding.periodView.text = formatPeriod(navigatorHistory.currentPeriod)
        if (values.valueDateAsString.isNullOrEmpty()) {
            binding.readingNextVerificationDate.visibility = View.GONE
        } else {
            binding.readingNextVerificationDate.visibility = View.VISIBLE
            binding.readingNextVerificationDate.text = getString(
                R.string.common_get_verification,
                values.valueDateAsString
            )
        }
        when (values.readingType) {
            "VERIFICATION" -> {
                binding.readingTypeIcon.visibility = View.VISIBLE
                binding.readingTypeIcon
                    .setImageResource(R.drawable.icon_verification)
                binding.readingType.setText(R.string.readings_type_verification)
                binding.readingType.setTextColor(
                    ContextCompat.getColor(this, R.color.metering_tariff_type_verification)
                )
            }
            "BASE" -> {
                binding.readingTypeIcon.visibility = View.VISIBLE
                binding.readingTypeIcon
                    .setImageResource(R.drawable.ic_base)
                binding.readingType.setText(R.string.readings_type_base)
                binding.readingType.setTextColor(
                    ContextCompat.getColor(this, R.color.metering_tariff_type_base)
                )
            }
            "CALIBRATION" -> {
                binding.readingTypeIcon.visibility = View.VISIBLE
                binding.readingTypeIcon
                    .setImageResource(R.drawable.icon_calibration)
                binding.readingType.setText(R.string.readings_type_calibration)
                binding.readingType.setTextColor(
                    ContextCompat.getColor(this, R.color.metering_tariff_type_calibration)
                )
            }
            else -> {
                binding.readingTypeIcon.visibility = View.VISIBLE
                binding.readingTypeIcon
                    .setImageResource(R.drawable.icon_current)
                binding.readingType.setText(R.string.readings_type_current)
                binding.readingType.setTextColor(
                    ContextCompat.getColor(this, R.color.metering_tariff_type_base)
                )
            }
        }
        // Values show only when the entry has a readingType and hasPrevious is true. An empty
        // entry with hasPrevious true means that period had no readings (not-transferred message);
        // hasPrevious false means the cursor reached the start (history-end message).
        if (!navigatorHistory.isEmptyValues(values) && navigatorHistory.hasPrevious()) {
            binding.valuesMessage.visibility = View.GONE
            binding.valuesGroup.visibility = View.VISIBLE
            // With one tariff the label is just the unit; with more it uses the T1 format string.
            binding.t1ValueLabel.text =
                if (device.tariffType > 1)
                    getString(R.string.readings_t1_units, values.metering1?.unit)
                else
                    values.metering1?.unit

            binding.t1Value.visibility = View.VISIBLE
            binding.t1Value.text =
                values.metering1?.indication?.toIndication()

            if (device.tariffType > 1) {
                binding.t2ValueLabel.visibility = View.VISIBLE
                binding.t2ValueLabel.text =
                    getString(R.string.readings_t2_units, values.metering2?.unit)

                binding.t2Value.visibility = View.VISIBLE
                binding.t2Value.text =
                    values.metering2?.indication?.toIndication()
            } else {
                // Unused tariff slots are INVISIBLE here, so the layout keeps their space, unlike
                // the GONE fields in the input form.
                binding.t2ValueLabel.visibility = View.INVISIBLE
                binding.t2Value.visibility = View.INVISIBLE
            }

            if (device.tariffType > 2) {
                binding.t3ValueLabel.visibility = View.VISIBLE
                binding.t3ValueLabel.text =
                    getString(R.string.readings_t3_units, values.metering3?.unit)

                binding.t3Value.visibility = View.VISIBLE
                binding.t3Value.text =
                    values.metering3?.indication?.toIndication()
            } else {
                binding.t3ValueLabel.visibility = View.INVISIBLE
                binding.t3Value.visibility = View.INVISIBLE
            }
        } else {
            binding.valuesGroup.visibility = View.INVISIBLE
            binding.valuesMessage.visibility = View.VISIBLE
            binding.valuesMessage.text = getString(
                if (navigatorHistory.hasPrevious())
                    R.string.readings_not_transferred
                else
                    R.string.readings_history_end_message
            )
        }
    }

    /**
     * Rebuilds the input form: new watchers, focus trimming, hints, field visibility for the
     * tariff count, and prefill from currentValues. The finish button submits with previousValues
     * for the less-than-previous check. Runs again after every successful send through
     * loadMeteringData.
     */
    private fun configureInputLayout(
        device: MeteringDevice,
        resource: Resource,
        currentValues: MeteringValues?,
        previousValues: MeteringValues?
    ) {
        // Enables finish only when every field the tariff needs has text: tariffType 2 needs t1
        // and t2, and t3 is ignored.
        val editTextlengthListener = {
            with(binding.viewReadingInput) {
                btnFinish.isEnabled = t1EditView.text.isNotEmpty()
                        && (device.tariffType <= 1 || t2EditView.text.isNotEmpty())
                        && (device.tariffType <= 2 || t3EditView.text.isNotEmpty())
            }
        }

        // InputWatcher registers itself when constructed, so without removing the old ones each
        // rebuild would add another listener to every field.
        if (::inputViews.isInitialized) {
            inputViews.forEach { it.editText.removeTextChangedListener(it) }
        }
        inputViews = listOf(
            InputWatcher(
                binding.viewReadingInput.t1EditView,
                binding.viewReadingInput.t1EditViewErrorIcon,
                editTextlengthListener
            ),
            InputWatcher(
                binding.viewReadingInput.t2EditView,
                binding.viewReadingInput.t2EditViewErrorIcon,
                editTextlengthListener
            ),
            InputWatcher(
                binding.viewReadingInput.t3EditView,
                binding.viewReadingInput.t3EditViewErrorIcon,
                editTextlengthListener
            )
        )
        // When a field loses focus, its text is replaced with FieldUtils.trimNumber(text, false).
        val focusChangeListener = View.OnFocusChangeListener { currentView, hasFocus ->
            if (!hasFocus) {
                val valueEditText = (currentView as EditText)
                valueEditText.setText(FieldUtils.trimNumber(valueEditText.text.toString(), false))
            }
        }
        inputViews.forEach { view ->
            with(view.editText) {
                onFocusChangeListener = focusChangeListener
                FieldUtils.setupAmountInput(this)
            }
            // Clears any error mark left from an earlier submission.
            view.setError(null)
        }
        with(binding.viewReadingInput) {
            contentLayout.visibility = View.VISIBLE
            inputPeriod.text = formatPeriod(device.reportingPeriod)
            t1EditView.hint = getString(
                if (device.tariffType > 1)
                    R.string.readings_t1_hint_multi
                else
                    R.string.readings_default_hint
            )

            // Fields beyond the tariff count are GONE; each label copies its field's visibility.
            t2EditView.visibility = if (device.tariffType < 2) View.GONE else View.VISIBLE
            t3EditView.visibility = if (device.tariffType < 3) View.GONE else View.VISIBLE
            t1EditLabel.visibility = t1EditView.visibility
            t2EditLabel.visibility = t2EditView.visibility
            t3EditLabel.visibility = t3EditView.visibility

            updateVerificationDate(verificationDate)
            //Устанавливаем показания текущего периода
            if (currentValues != null) {
                // Only fields the tariff uses are filled; with no current values the fields keep
                // whatever text they already had.
                if (device.tariffType > 0) {
                    t1EditView.setText(FieldUtils.trimNumber(currentValues.metering1?.indication, true))
                }
                if (device.tariffType > 1) {
                    t2EditView.setText(FieldUtils.trimNumber(currentValues.metering2?.indication, true))
                }
                if (device.tariffType > 2) {
                    t3EditView.setText(FieldUtils.trimNumber(currentValues.metering3?.indication, true))
                }
            }

            btnFinish.setOnClickListener {
                submitReadings(device, resource, previousValues)
            }
        }
    }

    /**
     * Maps the resource code to a header icon by comparing it with the codes loaded in
     * readIntentExtras; the first match wins and unmatched codes get the generic icon.
     */
    private fun resourceIcon(resource: Resource): Int {
        return when (resource.resourceCode) {
            electroType -> R.drawable.counter_electro_blue
            gasType -> R.drawable.counter_gas_blue
            hotWaterType -> R.drawable.counter_hotwater_blue
            sanitationType -> R.drawable.counter_waterdisposal_blue
            heatingType -> R.drawable.counter_heating_blue
            coldWaterType -> R.drawable.counter_coldwater_blue
            else -> R.drawable.conter_blue
        }
    }

    /**
     * Must run before any code touching device, resource or accountNumber; the two JSON extras are
     * parsed with the app's Gson, and a missing account extra becomes an empty string.
     */
    private fun readIntentExtras() {
        device = App.getGson().fromJson(intent.getStringExtra(EXTRA_DEVICE), MeteringDevice::class.java)
        resource = App.getGson().fromJson(intent.getStringExtra(EXTRA_RESOURCE), Resource::class.java)
        accountNumber = intent.getStringExtra(EXTRA_ACCOUNT) ?: ""

        electroType = getString(R.string.metering_devices_type_electro)
        gasType = getString(R.string.metering_devices_type_gas)
        hotWaterType = getString(R.string.metering_devices_type_gvs)
        coldWaterType = getString(R.string.metering_devices_type_hvs)
        heatingType = getString(R.string.metering_devices_type_heating)
        sanitationType = getString(R.string.metering_devices_type_sanitation)
        monthNames = resources.getStringArray(R.array.common_months)
        wrongFormatMessage = getString(R.string.readings_wrong_format)
        lessPreviousMessage = getString(R.string.readings_less_previous)
    }

    /**
     * Starts or restarts the load of the whole screen: max search depth first, then loadPeriods,
     * handed to loadAsync as one task. onStart shows the content and, with no network, shows
     * noDataText and hides both arrows.
     */
    private fun loadMeteringData() {
        val task = MeteringRepository.getMaxSearchValuesDepth()
            .onSuccessTask {
                loadPeriods(it)
            }
        loadAsync(task.makeVoid(), object : ResponseCallback<Void>() {
            override fun onStart() {
                binding.contentContainer.visibility = View.VISIBLE
                if (!FileUtils.isNetworkAvailable(this@ReadingsActivity)) {
                    binding.messageContainer.visibility = View.VISIBLE
                    binding.messageText.text = noDataText
                    binding.btnPrevious.isEnabled = false
                    binding.btnPrevious.visibility = View.INVISIBLE
                    binding.btnNext.isEnabled = false
                    binding.btnNext.visibility = View.INVISIBLE
                }
            }
        })
    }

    /**
     * configureMessageLayout first decides whether input is locked; if it is, the task ends
     * without loading values. Otherwise the current and previous reporting periods are loaded
     * together, and the newest entry of each by valueDate fills the form on the UI thread.
     */
    private fun loadInputLayout(): Task<Void> {
        return Task
            .call { configureMessageLayout(device, resource) }
            .onSuccessTask({ task ->
                val inputLocked = task.result
                if (inputLocked) {
                    return@onSuccessTask Task
                        .forResult<Any>(null)
                        .makeVoid()
                }

                //Загружаем показания за текущий период и предыдущий период
                Task.whenAllResult(
                    listOf(
                        loadMeteringValues(device, resource, device.reportingPeriod), // by current period
                        loadMeteringValues(device, resource, device.reportingPeriod - 1) // by previous period
                    )
                )
                    .onSuccess({ valuesTask ->
                        val values = valuesTask.result
                        // whenAllResult keeps list order, so index 0 is the current period and 1
                        // the previous. maxByOrNull yields null for an empty list, which leaves
                        // the form unfilled and makes markInvalidInputs do nothing.
                        val currentValuesList = values.getOrNull(0)
                        val previousValuesList = values.getOrNull(1)

                        configureInputLayout(
                            device = device,
                            resource = resource,
                            currentValues = currentValuesList?.maxByOrNull { it.valueDate },
                            previousValues = previousValuesList?.maxByOrNull { it.valueDate }
                        )
                    }, Task.UI_THREAD_EXECUTOR, null)
                    .makeVoid()
            }, Task.BACKGROUND_EXECUTOR)
    }

    /**
     * Fetches all readings of one period for the device and its resource; used both for the form
     * and as the navigator's loader.
     */
    private fun loadMeteringValues(device: MeteringDevice, resource: Resource, period: Period): Task<List<MeteringValues>> {
        return MeteringRepository.getReadings(
            device.meteringDeviceID,
            device.meteringDeviceRootID,
            resource.toMunicipalResource(),
            period
        )
    }

    /**
     * Returns true when input must be locked, checking in order for a check result, then a message
     * of type AUTOMATIC_REPORTING or CALIBRATION_DATE_HAS_COME, then today being outside the input
     * window. The first hit posts its message text, and the result then shows or hides the message
     * container.
     */
    private fun configureMessageLayout(device: MeteringDevice, resource: Resource): Boolean {
        //Если есть результат проверки
        return if (!device.checkResult.isNullOrEmpty()) {
            runOnUiThread { setCheckResult(device) }
            true
        } else {
            //Или просроченные сообщения (автоматическое внесение, закончился срок поверки)
            if (device.safeMessages
                    .any {
                        it.messageType == "AUTOMATIC_REPORTING"
                                || it.messageType == "CALIBRATION_DATE_HAS_COME"
                    }
            ) {
                runOnUiThread { showSafeMessages(device) }
                true
            } else {
                //Или вышел период ввода показаний
                if (isInputOutsidePeriod(resource, device)) {
                    runOnUiThread { showPeriodMessage(resource) }
                    true
                } else false
            }
        }.also {
            runOnUiThread { updateMessages(it) }
        }
    }

    private fun setCheckResult(device: MeteringDevice) {
        binding.messageText.text = device.checkResult
    }

    /**
     * Joins every entry of device.safeMessages, not only the locking types, one per line.
     */
    private fun showSafeMessages(device: MeteringDevice) {
        binding.messageText.text = device
            .safeMessages
            .joinToString("\n") {
                it.getAllowedMessage(this)
            }
    }

    private fun showPeriodMessage(resource: Resource) {
        binding.messageText.text = getString(
            R.string.readings_device_after_period,
            resource.readingStartInputDateSafe,
            resource.readingDeadlineDateSafe
        )
    }

    /**
     * A locked form shows the message container with the verification date; an unlocked one hides
     * it.
     */
    private fun updateMessages(result: Boolean) {
        if (result) {
            binding.messageContainer.visibility = View.VISIBLE
            updateVerificationDate(binding.messageVerificationDate)
        } else with(binding) {
            messageContainer.visibility = View.GONE
        }
    }

    /**
     * Clamps the month to 0..11 before indexing monthNames, so an out-of-range month shows an end
     * of the array instead of throwing; month 12 reads index 11.
     */
    private fun formatPeriod(period: Period): String {
        return "${monthNames?.get(max(0, min(11, period.periodMonth)))} ${period.periodYear}"
    }

    /**
     * lastPeriod comes from the deadline date's month and firstPeriod = lastPeriod minus the
     * response's months; with a depth of 12, firstPeriod is twelve steps before lastPeriod. The
     * picker opens on this full range first, then the input form and the history load in parallel.
     */
    private fun loadPeriods(maxSearchValuesDepth: Task<MaxSearchValuesDepthResponse>): Task<List<Void>> {
        lastPeriod = DateUtils.stringToCalendar(resource.readingDeadlineDateSafe)
            .toPeriod()
        firstPeriod = lastPeriod - maxSearchValuesDepth.result.months
        initDatePicker(
            firstPeriod.periodMonth,
            firstPeriod.periodYear,
            lastPeriod.periodMonth,
            lastPeriod.periodYear
        )
        return Task.whenAllResult(
            listOf(
                loadInputLayout(),
                loadValuesHistory()
            )
        )
    }

    /**
     * Back closes the month overlay first; only when the overlay is hidden does the activity
     * handle back normally.
     */
    override fun onBackPressed() {
        if (binding.lnLtSelectMonth.visibility == View.VISIBLE) {
            binding.lnLtSelectMonth.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Returns right after super when the app state isn't ready, leaving device and resource unset.
     * Extras are read first, since the toolbar, header and loads all read device and resource.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isAppStateReady()) {
            return
        }
        setContentView(R.layout.activity_readings)
        readIntentExtras()
        setupToolbar(device)
        setupResourceHeader(resource)
        setupButtons()
        loadMeteringData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.readings, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_history -> {
                openVerifications()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Forwards the raw device and resource JSON extras unchanged; the account number is not passed
     * on.
     */
    private fun openVerifications() {
        startActivity(
            Intent(this, VerificationsActivity::class.java)
                .putExtra(EXTRA_DEVICE, intent.getStringExtra(EXTRA_DEVICE))
                .putExtra(EXTRA_RESOURCE, intent.getStringExtra(EXTRA_RESOURCE))
        )
    }

    // Members DeviceLoadCallback and ReadingsValuesContinuation call.
    fun getMeteringDevice(): MeteringDevice = device

    fun getResource(): Resource = resource

    /**
     * A null device is ignored and the current one kept.
     */
    fun setDevice(device: MeteringDevice?) {
        device?.let { this.device = it }
    }

    /**
     * Public wrappers that forward straight to the private members.
     */
    fun configureInputLayoutStatic(
        device: MeteringDevice,
        resource: Resource,
        currentValues: MeteringValues?,
        previousValues: MeteringValues?
    ) = configureInputLayout(device, resource, currentValues, previousValues)

    fun loadDataStatic() = loadMeteringData()

    /**
     * Forwards to BaseActivity's showMessageNoCancel.
     */
    fun showMessageWithAction(message: String?, buttonCaptionId: Int, action: Runnable) =
        showMessageNoCancel(message, buttonCaptionId, action)

    /**
     * Keeps a cursor over the readings history: a period between startPeriod and endPeriod, an
     * index into that period's list, and savedSize as that list's length. Values are cached per
     * period in savedValues and fetched through loader on a miss. init must finish before any
     * navigation: isLoading starts true, so next, previous and selectPeriod return cancelled tasks
     * until then.
     */
    class NavigatorHistory(
        firstPeriod: Period,
        lastPeriod: Period,
        private val loader: (Period) -> Task<List<MeteringValues>>,
        private val onPeriodChanged: (startPeriod: Period, endPeriod: Period) -> Unit
    ) {

        // Can be -1, after moving into an empty period or selecting startPeriod.
        private var currentIndex = 0
        private var savedSize = 0
        // Set when init meets the newest non-empty period; later non-empty periods only move
        // prevLastPeriod.
        private var foundFirstValue = false
        private var savedValues: MutableMap<Period, List<MeteringValues>> = mutableMapOf()
        // True while a load runs; it starts true so nothing navigates before init clears it.
        private val isLoading = AtomicBoolean(true)
        // Starts at lastPeriod; init moves it to the newest period with readings.
        var currentPeriod = lastPeriod
            private set
        val startPeriod = firstPeriod
        // init narrows this to the newest period with readings, so later empty periods are never
        // visited.
        var endPeriod = lastPeriod
            private set
        // Ends as the oldest period with readings that init saw.
        private var prevLastPeriod = lastPeriod

        private fun emptyValues(): MeteringValues {
            return MeteringValues()
        }

        // Runs the action only when no other navigation is in progress
        private fun <T> guarded(action: () -> Task<T>): Task<T> {
            return if (!isLoading.compareAndSet(false, true)) {
                Task.cancelled()
            } else {
                action().continueWithTask {
                    isLoading.set(false)
                    it
                }
            }
        }

        // Serves the period from the cache or the loader, returns it paired with its list, and
        // stores the list in savedValues.
        private fun loadPeriod(period: Period): Task<Pair<Period, List<MeteringValues>>> {
            val currentValues = savedValues[period]
            val task = if (currentValues == null) loader(period) else Task.forResult(currentValues)
            return task.onSuccess { Pair(period, it.result) }
                .onSuccessTask {
                    savedValues[period] = it.result.second
                    val (currentPeriod, values) = it.result
                    savedValues[currentPeriod] = values
                    it
                }
        }

        // A missing list or an out-of-range index gives a new empty MeteringValues, so callers
        // never get null here.
        private fun List<MeteringValues>?.getOrEmpty(index: Int): MeteringValues {
            return this?.getOrNull(index) ?: emptyValues()
        }

        // Like loadPeriod but returns only the list; a cache hit skips the loader.
        private fun getValues(period: Period): Task<List<MeteringValues>> {
            val currentValues = savedValues[period]
            return if (currentValues == null) {
                loader(period).onSuccess {
                    val loadedValues = it.result
                    savedValues[period] = loadedValues
                    loadedValues
                }
            } else {
                Task.forResult(currentValues)
            }
        }

        // Loads every period from endPeriod down to startPeriod at once. It then sorts the cache
        // newest first and puts the cursor on the last entry of the newest non-empty period, which
        // also becomes endPeriod. Example: periods P1..P4, P4 empty, P3 with two entries →
        // endPeriod = P3, currentIndex = 1, savedSize = 2, and the result is P3's entry 1.
        fun init(): Task<MeteringValues> {
            val taskList = ArrayList<Task<Pair<Period, List<MeteringValues>>>>()
            var period = endPeriod
            while (period >= startPeriod) {
                taskList.add(loadPeriod(period))
                period -= 1
            }
            // If any load fails, whenAll fails and onSuccess is skipped; continueWithTask below
            // still clears isLoading and calls onPeriodChanged, then passes the failure on.
            return Task.whenAll(taskList)
                .onSuccess {
                    var values: List<MeteringValues>? = null
                    savedValues = savedValues.toSortedMap(reverseOrder())
                    for ((period, value) in savedValues) {
                        if (value.isNotEmpty() && !foundFirstValue) {
                            foundFirstValue = true
                            savedSize = value.size
                            currentIndex = value.lastIndex
                            endPeriod = period
                            currentPeriod = period
                            prevLastPeriod = period
                            values = value
                        } else if (value.isNotEmpty()) {
                            prevLastPeriod = period
                        }
                    }

                    // With no non-empty period, values stays null and an empty MeteringValues is
                    // returned.
                    values.getOrEmpty(currentIndex)
                }
                .continueWithTask {
                    isLoading.set(false)
                    onPeriodChanged(startPeriod, endPeriod)
                    it
                }
        }

        // True while a later period remains up to endPeriod, or at endPeriod before its last
        // entry. Example: at endPeriod with savedSize 2, index 0 → true, and index 1 → false.
        fun hasNext(): Boolean {
            return currentPeriod < endPeriod || (currentPeriod == endPeriod && currentIndex < savedSize - 1)
        }

        // True while an earlier period remains, or at startPeriod with an index of 0 or more;
        // index -1 at startPeriod ends the history.
        fun hasPrevious(): Boolean {
            return currentPeriod > startPeriod || (currentPeriod == startPeriod && currentIndex >= 0)
        }

        fun removeValues(period: Period): List<MeteringValues>? {
            return savedValues.remove(period)
        }

        // Inclusive range check against startPeriod and the narrowed endPeriod.
        fun containsPeriod(_month: Int, year: Int): Boolean {
            val period = Period(_month, year)
            return startPeriod <= period && endPeriod >= period
        }

        // Moves to the next entry of the current period, or from its last entry to index 0 of
        // currentPeriod + 1, loading that period if needed. Returns null without moving when
        // hasNext is false.
        fun next(): Task<MeteringValues?> {
            return guarded {
                if (!hasNext()) {
                    return@guarded Task.forResult<MeteringValues?>(null)
                }
                getValues(currentPeriod).onSuccessTask { task ->
                    val currentValues = task.result
                    if (currentIndex >= currentValues.size - 1) {
                        val nextPeriod = currentPeriod + 1
                        getValues(nextPeriod).onSuccess { nextValues ->
                            currentPeriod = nextPeriod
                            currentIndex = 0
                            savedSize = nextValues.result.size
                            nextValues.result.getOrEmpty(currentIndex)
                        }
                    } else {
                        currentIndex++
                        Task.forResult(currentValues.getOrEmpty(currentIndex))
                    }
                }
            }
        }

        // Moves to the previous entry, or from index 0 or -1 to the last entry of currentPeriod -
        // 1. An empty earlier period leaves currentIndex at -1 and returns an empty
        // MeteringValues.
        fun previous(): Task<MeteringValues?> {
            return guarded {
                if (!hasPrevious()) {
                    return@guarded Task.forResult<MeteringValues?>(null)
                }
                getValues(currentPeriod).onSuccessTask { task ->
                    val currentValues = task.result
                    if (currentIndex <= 0) {
                        val previousPeriod = currentPeriod - 1
                        getValues(previousPeriod).onSuccess { nextValues ->
                            currentPeriod = previousPeriod
                            currentIndex = nextValues.result.lastIndex
                            savedSize = nextValues.result.size
                            nextValues.result.getOrEmpty(currentIndex)
                        }
                    } else {
                        currentIndex--
                        Task.forResult(currentValues.getOrEmpty(currentIndex))
                    }
                }
            }
        }

        // Jumps to a period inside the range, on its last entry; selecting startPeriod sets index
        // -1, which makes hasPrevious false there. Periods outside the range give null.
        fun selectPeriod(month: Int, year: Int): Task<MeteringValues?> {
            return guarded {
                if (!containsPeriod(month, year)) {
                    return@guarded Task.forResult<MeteringValues?>(null)
                }
                val nextPeriod = Period(month, year)
                getValues(nextPeriod).onSuccess { values ->
                    currentPeriod = nextPeriod
                    currentIndex = if (currentPeriod == startPeriod) -1 else values.result.size - 1
                    savedSize = values.result.size
                    values.result.getOrEmpty(currentIndex)
                }
            }
        }

        // An entry with no readingType counts as empty; updateValuesLayout then shows a message
        // instead of values.
        fun isEmptyValues(values: MeteringValues): Boolean {
            return values.readingType.isNullOrEmpty()
        }
    }

    /**
     * Inner class so it can reach binding and showMessageText. It watches one tariff field,
     * switches its error look, and reports every change to changeLengthListener; it registers
     * itself on the field when constructed.
     */
    private inner class InputWatcher(
        val editText: EditText,
        private val errorIcon: ImageView,
        private val changeLengthListener: () -> Unit,
    ) : TextWatcher {

        private var errorShown = false
        private var lengthBefore = 0

        init {
            editText.addTextChangedListener(this)
        }

        /**
         * An emptied field always disables the finish button.
         */
        override fun afterTextChanged(s: Editable?) {
            if (s.toString() == "") {
                binding.viewReadingInput.btnFinish.isEnabled = false
            }
        }

        /**
         * Records the length before each edit so onTextChanged can tell whether it changed.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            lengthBefore = s?.length ?: 0
        }

        /**
         * Acts only when the error state flips, so repeated calls with the same state leave the
         * views alone. An error tints the field background with the error colour and shows an icon
         * whose click opens the message.
         */
        fun setError(errorMessage: String?) {
            val errorSet = errorMessage != null
            if (errorSet != errorShown) {
                errorShown = errorSet
                val backgroundDrawable: Drawable?
                if (errorSet) {
                    backgroundDrawable = ContextCompat.getDrawable(
                        editText.context,
                        R.drawable.bkgrd_edittext_blue
                    )
                    backgroundDrawable?.setColorFilter(
                        ContextCompat.getColor(
                            editText.context,
                            R.color.readings_input_error
                        ),
                        PorterDuff.Mode.SRC_IN
                    )

                    errorIcon.visibility = View.VISIBLE
                    errorIcon.setOnClickListener { showMessageText(errorMessage, R.string.common_ok) }
                } else {
                    backgroundDrawable = ContextCompat.getDrawable(
                        editText.context,
                        R.drawable.bkgrd_edittext_blue
                    )
                    errorIcon.visibility = View.INVISIBLE
                    errorIcon.setOnClickListener(null)
                }
                // Clearing the error restores the untinted background.
                ViewCompat.setBackground(editText, backgroundDrawable)
            }
        }

        /**
         * Clears the error only when the length changed, so replacing one character with another
         * keeps the mark: "12" → "13" through a selection keeps it, "12" → "123" clears it.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if ((s?.length ?: -1) != lengthBefore) {
                setError(null)
            }
            changeLengthListener()
        }
    }

    /**
     * Intent extra keys for this screen, also forwarded to VerificationsActivity; the result code
     * is set after a successful send and on ParallelAccessException.
     */
    companion object {
        const val EXTRA_DEVICE = "EXTRA_DEVICE"
        const val EXTRA_RESOURCE = "EXTRA_RESOURCE"
        const val EXTRA_ACCOUNT = "EXTRA_ACCOUNT"
        const val DASHBOARD_REFRESHED_RESULT_CODE = 2000
    }
}
