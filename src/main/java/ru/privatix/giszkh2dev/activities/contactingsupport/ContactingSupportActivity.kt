/*
 * Builds and submits a support request form. The user picks a type and a region in separate
 * activities, fills in email, topic, text and version fields, can set a date, a time and a payment
 * order number, and attaches files from a camera, a gallery or any content provider. Input changes
 * funnel into refreshState, which recomputes section visibility and whether the send button is
 * enabled from the shared fields typeCode, region, the date parts, the two checkbox flags and the
 * attachments list. Picker results arrive in onActivityResult, keyed by the companion request
 * codes, and file results are size-checked and uploaded before they join the list. Sending first
 * runs hasErrors, which marks and focuses the first bad field, and only then assembles the
 * request; while the activity is resumed, a handler pings the server every five minutes if the
 * form was used recently.
 */
package ru.privatix.giszkh2dev.activities.contactingsupport

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Pair
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.adapters.toDisplayName
import ru.privatix.giszkh2dev.dashboard.PermissionHelper
import ru.privatix.giszkh2dev.databinding.ActivityContactingSupportBinding
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.EmptyTextWatcher
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.api.support.CreateContactingSupportRequest
import ru.privatix.giszkh2dev.models.api.support.RegionResponse
import ru.privatix.giszkh2dev.models.api.support.RegionSearchResponse
import ru.privatix.giszkh2dev.models.api.support.SupportAppealRequest
import ru.privatix.giszkh2dev.models.api.support.SupportAttachmentRequest
import ru.privatix.giszkh2dev.models.domain.Attachment
import ru.privatix.giszkh2dev.models.domain.support.SupportType
import ru.privatix.giszkh2dev.models.domain.support.getSupportType
import ru.privatix.giszkh2dev.repository.AppealsLoader
import ru.privatix.giszkh2dev.repository.EchoCall
import ru.privatix.giszkh2dev.repository.FileRepository
import ru.privatix.giszkh2dev.repository.ReferenceRepository
import ru.privatix.giszkh2dev.ui.showSystemErrorDialog
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.utils.FileUtils
import ru.privatix.giszkh2dev.utils.DateUtils.parseDate
import ru.privatix.giszkh2dev.utils.setClickSpan
import ru.privatix.giszkh2dev.utils.setColorSpan
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class ContactingSupportActivity : BaseActivity() {
    /**
     * Read only after setContentView in onCreate has set the layout it binds to.
     */
    private val binding by viewBinding(ActivityContactingSupportBinding::bind)

    /**
     * Raw type string returned by TypesActivity. It is shown as-is in typeView and mapped through
     * getSupportType wherever behaviour depends on the type, with null treated as an empty string.
     */
    private var typeCode: String? = null

    /**
     * Target file handed to camera apps through EXTRA_OUTPUT. It is reset on every pickFile call
     * and read in onActivityResult when the file result carries no data Uri.
     */
    private var photoFile: File? = null

    /**
     * Selected region, set from SelectRegionActivity's JSON extra or by the default match in
     * selectDefaultRegion; hasErrors treats null as missing.
     */
    private var region: RegionResponse? = null
    /**
     * Appends one capture intent per installed camera activity, all writing to the same freshly
     * named photoFile. photoFile is cleared first, so a failure to create the folders leaves no
     * path from an earlier pick. In that case a toast is shown and no camera intents are added.
     */
    private fun createPhotoIntents(intentList: MutableList<Intent>) {
        photoFile = null

        val externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_DCIM)
        externalFilesDir?.mkdirs()
        if (externalFilesDir != null && !externalFilesDir.exists()) {
            Toast.makeText(
                this,
                getString(R.string.common_create_folder_error, externalFilesDir.absolutePath),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        // Photos go in a subfolder of the app-specific DCIM directory; calling mkdirs and then
        // exists detects a folder that could not be created.
        val f2 = File("${externalFilesDir?.absolutePath}${File.separator}giszhkh-photos")
        f2.mkdirs()
        if (!f2.exists()) {
            Toast.makeText(
                this,
                getString(R.string.common_create_folder_error, f2.absolutePath),
                Toast.LENGTH_LONG
            ).show()
            return
        }

        // Named by the current time in milliseconds, so each pick gets its own file name.
        photoFile = File("${f2.absolutePath}${File.separator}${System.currentTimeMillis()}.jpg")
        // Queries every activity that handles image capture, so each one can be offered by
        // explicit class name in the chooser.
        val listCam = packageManager.queryIntentActivities(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0)
        for (res in listCam) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .setClassName(res.activityInfo.packageName, res.activityInfo.name)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile))
            intentList.add(intent)
        }
    }

    /**
     * Adds explicit GET_CONTENT intents for a fixed list of gallery components and keeps only
     * those that resolve on this device, so the chooser never lists an app that is not installed.
     */
    private fun createGalleryIntents(intentList: MutableList<Intent>) {
        val listGallery: MutableList<Pair<String, String>> = mutableListOf()
        listGallery += Pair.create("com.google.android.gallery3d", "com.android.gallery3d.app.Gallery")
        listGallery += Pair.create("com.android.gallery3d", "com.android.gallery3d.app.Gallery")
        listGallery += Pair.create("com.htc.album", "com.htc.album.AlbumMain.ActivityMainCarousel")
        listGallery += Pair.create("com.cooliris.media", "com.cooliris.media.Gallery")
        listGallery += Pair.create("com.android.gallery", "com.android.camera.ImageGallery")
        for (pair in listGallery) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
                .setClassName(pair.first, pair.second)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("image/*")
            if (intent.resolveActivity(packageManager) != null) {
                intentList.add(intent)
            }
        }
    }

    /**
     * Copies the picker value into the zero-padded day, month and year fields and shows it as
     * day.month.year. DatePicker months are zero-based, so month 2 is stored as "03". The clear
     * button stays hidden for BUG because the date is required there.
     */
    private fun applyDatePicked() {
        day = binding.datePicker.dayOfMonth.let { "%02d".format(it) }
        month = (binding.datePicker.month + 1).let { "%02d".format(it) }
        year = binding.datePicker.year.toString()
        binding.dateView.text = "$day.$month.$year"
        binding.lnLtSelectDate.visibility = View.GONE
        binding.clearDate.visibility = when ((typeCode ?: "").getSupportType()) {
            SupportType.BUG -> View.GONE
            else -> View.VISIBLE
        }
        refreshState()
    }

    /**
     * Zero-padded parts of the chosen date, kept separately so submit can send them in
     * year-month-day order; day 5 is stored as "05".
     */
    private var day: String? = null
    private var month: String? = null
    private var year: String? = null

    /**
     * Shows the picker time as HH:mm with both parts zero-padded, so 9 and 7 become 09:07. submit
     * later sends this displayed text unchanged.
     */
    private fun applyTimePicked() {
        val curHour = binding.timePicker.currentHour.let { "%02d".format(it) }
        val curMinute = binding.timePicker.currentMinute.let { "%02d".format(it) }
        binding.timeView.text = "$curHour:$curMinute"
        binding.lnLtSelectTime.visibility = View.GONE
        binding.clearTime.visibility = View.VISIBLE
        refreshState()
    }

    /**
     * Mirrors checkBoxIndefined. When set, the order number field is cleared and disabled, and no
     * order number is required or sent.
     */
    private var isIndefined: Boolean = false
    /**
     * Mirrors checkBoxMoneyTook and is sent as moneyTaked.
     */
    private var isMoneyTook: Boolean = false

    /**
     * Builds the FAQ text with two coloured, clickable ranges. The offsets 78–105 and 169–174 are
     * character positions in the contacting_support_faq string. Any edit to that string, in every
     * localized copy, must keep these ranges in step, or the spans land on the wrong words.
     */
    private fun setupFaqText() {
        binding.faq.apply {
            // LinkMovementMethod makes the ClickableSpans react to taps; the transparent highlight
            // stops the tapped range from being shaded.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
            val text = SpannableStringBuilder(getString(R.string.contacting_support_faq))
            val textWithColor = text.setColorSpan(
                this@ContactingSupportActivity,
                R.color.appeal_not_seen_color,
                78,
                105
            )
            val textWithLink = textWithColor.setClickSpan(helpLinkSpan(), 78, 105)
            val textWithColor2 = textWithLink.setColorSpan(
                this@ContactingSupportActivity,
                R.color.appeal_not_seen_color,
                169,
                174
            )
            val textWithLink2 = textWithColor2.setClickSpan(searchLinkSpan(), 169, 174)
            this.text = textWithLink2
        }
    }

    /**
     * Opens the site's FAQ page through ACTION_VIEW on the configured web URL.
     */
    private fun helpLinkSpan() = object : ClickableSpan() {
        override fun onClick(widget: View) {

            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(ru.privatix.giszkh2dev.AppConfig.webUrl + "/#!/faq")
                )
            )
        }

        // Left empty so the span does not apply the default link colour and underline, which
        // leaves the colour span from setupFaqText visible.
        override fun updateDrawState(ds: TextPaint) {
        }
    }

    /**
     * Opens a site search with a fixed, already percent-encoded query and fixed paging parameters.
     */
    private fun searchLinkSpan() = object : ClickableSpan() {
        override fun onClick(widget: View) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(ru.privatix.giszkh2dev.AppConfig.webUrl + "/#!/siteSearch/?query=%D0%9F%D0%BE%D1%80%D1%8F%D0%B4%D0%BE%D0%BA%20%D1%80%D0%B0%D0%B1%D0%BE%D1%82%D1%8B%20%D1%81%D0%BB%D1%83%D0%B6%D0%B1%D1%8B%20%D0%BF%D0%BE%D0%B4%D0%B4%D0%B5%D1%80%D0%B6%D0%BA%D0%B8%20%D0%93%D0%98%D0%A1%20%D0%96%D0%9A%D0%A5&searchMode=AND&orderFieldName=relevant&entityTypes=24&orderDirection&max=10&from=0&page=1&itemPerPage=10")
                )
            )
        }

        // Empty for the same reason as in helpLinkSpan.
        override fun updateDrawState(ds: TextPaint) {
        }
    }

    /**
     * Returns true when the whole email text fails EMAIL_PATTERN. As a side effect it shows or
     * clears the email error, so every call also updates the UI.
     */
    private fun emailHasError(): Boolean =
        EMAIL_PATTERN.matcher(binding.emailView.text.toString()).matches().not()
            .also {
                if (it) {
                    binding.errorEmail.text = getString(R.string.modify_appeal_email_not_valid)
                    binding.errorEmail.visibility = View.VISIBLE
                } else {
                    binding.errorEmail.visibility = View.GONE
                    binding.errorEmail.text = ""
                }
            }

    /**
     * Appends " *" to each view's hint (EditText) or text (TextView) and colours only the star
     * red. EditText is tested first because it is a subclass of TextView and would otherwise take
     * the TextView branch. Calling this twice on the same view adds a second star, which is why
     * updateOrderNumber and updateDateFields reset the title text before marking it.
     */
    private fun markRequired(vararg views: View) {
        views.forEach { view ->
            when (view) {
                is EditText -> {
                    val hint = SpannableString("${view.hint} *")
                    hint.setSpan(
                        ForegroundColorSpan(Color.RED),
                        hint.length - 1,
                        hint.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    view.hint = hint
                }
                is TextView -> {
                    val title = SpannableString("${view.text} *")
                    title.setSpan(
                        ForegroundColorSpan(Color.RED),
                        title.length - 1,
                        title.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    view.text = title
                }
            }
        }
    }

    /**
     * A BUG report is valid only with at least one uploaded attachment; every other type,
     * including an unknown one, needs none.
     */
    private fun isTypeOrFilesValid(): Boolean =
        when ((typeCode ?: "").getSupportType()) {
            SupportType.BUG -> attachments.any()
            else -> true
        }

    /**
     * The result arrives in onActivityResult under REQUEST_REGION.
     */
    private fun openRegionPicker() {
        startActivityForResult(Intent(this, SelectRegionActivity::class.java), REQUEST_REGION)
    }

    /**
     * Checks the 12-character order number format. Characters 0–1 are a day and 2–3 a month,
     * validated by parsing them with the year 2020, a leap year, so 29.02 is accepted. Character 4
     * must be a digit, and for a 29 February prefix it must be even: "29024…" passes while
     * "29023…" fails. Any exception counts as invalid.
     */
    private fun isOrderNumberInvalid(): Boolean = binding.orderNumberView.text.let {
        if (it.length != 12) {
            return true
        } else {
            try {
                val day = it.substring(0, 2)
                val month = it.substring(2, 4)
                val date = parseDate("$day.$month.2020")

                val w = it.substring(4, 5).toIntOrNull()
                if (date != null && w != null) {
                    if (it.substring(0, 2) == "29" && it.substring(2, 4) == "02") {
                        if (w % 2 == 1) {
                            return true
                        }
                    }
                    return false
                } else {
                    return true
                }
            } catch (e: Exception) {
                return true
            }
        }
    }

    /**
     * The result arrives in onActivityResult under REQUEST_TYPE.
     */
    private fun openTypePicker() {
        startActivityForResult(Intent(this, TypesActivity::class.java), REQUEST_TYPE)
    }

    /**
     * Returns true when the order-number condition is met. That holds for non-PAYMENT or unknown
     * types and when checkBoxIndefined is set; otherwise it requires a non-blank order number.
     * isFormValid needs this to be true.
     */
    private fun isPaymentOrderNumberMissing(): Boolean = (typeCode ?: "").getSupportType().let {
        when (it) {
            SupportType.PAYMENT -> when (isIndefined) {
                true -> true
                else -> binding.orderNumberView.text.isNullOrBlank().not()
            }
            else -> true
        }
    }

    /**
     * Time of the last user-driven change. refreshState and onActivityResult update it, and
     * refreshIfStale compares it with the clock.
     */
    private var lastActive = System.currentTimeMillis()
    /**
     * Posts one refreshIfStale run five minutes ahead. refreshIfStale reschedules itself, so this
     * starts a repeating chain that cancelRefresh stops.
     */
    fun scheduleRefresh() {
        handler.postDelayed(refreshRunnable, TimeUnit.MINUTES.toMillis(5))
    }

    /**
     * Removes any pending run, so no ping fires while the activity is paused.
     */
    fun cancelRefresh() {
        handler.removeCallbacks(refreshRunnable)
    }

    /**
     * Handles results from the type picker, the region picker and the file chooser. Any non-OK
     * result, including a cancelled chooser, hides the loading indicator that pickFile showed and
     * changes nothing else.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        lastActive = System.currentTimeMillis()

        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data)
            loadingIndicator?.hide()
            return
        }
        when (requestCode) {
            REQUEST_TYPE -> {
                // The type string is stored as returned; a null extra leaves the form without a
                // type and shows the required error.
                typeCode = data?.getStringExtra("EXTRA_TYPE")

                binding.typeView.text = typeCode

                binding.typeView.error = when (typeCode) {
                    null -> getString(R.string.modify_appeal_required)
                    else -> null
                }
                // Refills date and time only where they are blank, so choosing a type does not
                // overwrite values the user already set.
                updateDefaultsForType()
                refreshState()
            }

            REQUEST_REGION -> {
                // The region comes back as JSON and is parsed with the app's Gson instance; a
                // missing extra yields null and shows the required error.
                region = App.gsonNulls.fromJson(data?.getStringExtra("EXTRA_REGION"), RegionResponse::class.java)

                binding.regionView.text = region?.toDisplayName()

                binding.regionView.error = when (region) {
                    null -> getString(R.string.modify_appeal_required)
                    else -> null
                }
                refreshState()
            }

            REQUEST_FILE -> {
                // A camera that wrote to EXTRA_OUTPUT gives no data Uri here. In that case the
                // prepared photoFile is used if it exists, and the media scanner is told about the
                // new image.
                var uri: Uri? = data?.data
                val file = photoFile
                if (file != null && uri == null) {
                    if (file.exists()) {
                        uri = Uri.fromFile(file)
                        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                    }
                }

                // Nothing was picked or captured, so the method stops and hides the indicator.
                if (uri == null) {
                    loadingIndicator?.hide()
                    return
                }

                // The total is the new file's byte count plus the recorded sizes of all current
                // attachments. Above 52428800 the pick is rejected with a toast and nothing is
                // uploaded.
                val digitalSum = FileUtils.countBytes(FileUtils.openInputStream2(this, uri)) +
                    attachments.asSequence().map { it.fileSizeSafe }.sum()
                if (digitalSum > 52428800L) {
                    Toast.makeText(
                        this,
                        R.string.modify_appeal_files_size_is_too_big,
                        Toast.LENGTH_LONG
                    ).show()
                    loadingIndicator?.hide()
                    return
                }

                // Uses the camera file directly when it exists; otherwise it copies the picked
                // content into app storage. A photoFile left over from an unused camera option
                // does not exist, so it falls through to the copy.
                val copiedFile = photoFile
                    ?.let { if (it.exists()) it else FileUtils.copyUriToFilesDir(this, uri) }
                    ?: FileUtils.copyUriToFilesDir(this, uri)
                // On success the attachment is added to the list and shown as a row. The form is
                // then re-evaluated, so a BUG report can become sendable.
                loadAsync(
                    FileRepository.uploadFileForSupport(
                        uri = uri,
                        pictureFile = copiedFile
                    ),
                    object : ResponseCallback<Attachment>() {
                        // Re-evaluates the form before handing the error to the default handling.
                        override fun handleError(error: ApiException): Boolean {
                            refreshState()
                            return super.handleError(error)
                        }

                        override fun onSuccess(response: Attachment?) {
                            response?.also {
                                attachments.add(it)
                                addFileView(it)
                            }
                            loadingIndicator?.hide()
                            refreshState()
                        }
                    })
            }
        }
    }

    /**
     * Drives the send button. Every required text must be non-blank and within its length limit.
     * Then the type rules apply: at least one file and a date for BUG, and an order number for
     * PAYMENT unless checkBoxIndefined is set. Region is checked through its displayed text.
     */
    private fun isFormValid(): Boolean = when {
        binding.emailView.text.isNullOrBlank() -> false
        binding.regionView.text.isNullOrBlank() -> false
        binding.typeView.text.isNullOrBlank() -> false
        binding.topicView.text.isNullOrBlank() -> false
        binding.topicView.text.length > TOPIC_MAX_LENGTH -> false
        binding.textView.text.isNullOrBlank() -> false
        binding.textView.text.length > TEXT_MAX_LENGTH -> false
        binding.appVersionView.text.isNullOrBlank() -> false
        binding.mobileVersionView.text.isNullOrBlank() -> false
        binding.mobileVersionView.text.length > OS_VERSION_MAX_LENGTH -> false
        isTypeOrFilesValid() -> isPaymentOrderNumberMissing() && isDateRequiredFilled()
        else -> false
    }

    /**
     * Clears both the shown date and its stored parts, so submit sends no date; the clear button
     * is offered only for non-BUG types.
     */
    private fun clearDate() {
        binding.dateView.text = ""
        binding.clearDate.visibility = View.GONE
        day = null
        month = null
        year = null
        refreshState()
    }

    // Pings the server if the user was active recently, then schedules the next check.
    private fun refreshIfStale() {
        // Pings when lastActive lies within MAX_ACTIVE plus INTERVAL of now. With five minutes and
        // five seconds, a change 4 minutes ago triggers the call and one 6 minutes ago does not.
        if (lastActive + INTERVAL >= System.currentTimeMillis() - MAX_ACTIVE) {
            loadAsync(EchoCall.echo2(), object : ResponseCallback<Unit>() {
                override fun onSuccess(response: Unit) {}
            })
        }
        scheduleRefresh()
    }

    /**
     * Only the text is cleared. submit reads the time from the view, so a blank view sends no
     * time.
     */
    private fun clearTime() {
        binding.timeView.text = ""
        binding.clearTime.visibility = View.GONE
        refreshState()
    }

    /**
     * Runs hasErrors first, which marks fields and focuses the first bad one; the request is built
     * only when it reports none.
     */
    private fun submit(): Unit = hasErrors().let {
        if (!it) {
            val contactingEmail = binding.emailView.text.toString()
            val fiasRegionCode = region?.regionCode ?: ""
            // Sends the SupportType enum name rather than the raw picker string, or an empty
            // string when the type is unknown.
            val typeCode = (this.typeCode ?: "").getSupportType()?.name ?: ""
            val topic = binding.topicView.text.toString()
            val text = binding.textView.text.toString()
            val originator = isMoneyTook
            // The date is sent in year-month-day order from the stored parts, while the time is
            // the displayed HH:mm text. Each is null when its view is blank.
            val datePicked = when (binding.dateView.text.isNullOrBlank()) {
                true -> null
                else -> "$year-$month-$day"
            }
            val timePicked = when (binding.timeView.text.isNullOrBlank()) {
                true -> null
                else -> binding.timeView.text.toString()
            }
            // With checkBoxIndefined set, the order number is sent as an empty string.
            val paymentId = when (isIndefined.not()) {
                true -> binding.orderNumberView.text.toString()
                else -> ""
            }
            val appVersion = binding.appVersionView.text.toString()
            val osVersion = binding.mobileVersionView.text.toString()
            // Each attachment is referenced by its name and its content GUID, with an empty GUID
            // when the upload response had none.
            val supportAttachments = attachments.map {
                SupportAttachmentRequest(
                    filename = it.fileNameSafe,
                    fileGuid = it.contentGuid ?: ""
                )
            }
            val supportAppealRequest = SupportAppealRequest(
                type = typeCode,
                stand = "prodForProd",
                moneyTaked = originator,
                orderNumber = paymentId,
                datePerform = datePicked,
                timePerform = timePicked,
                summary = topic,
                description = text,
                appVersion = appVersion,
                osVersion = osVersion,
                attachments = supportAttachments
            )
            sendRequest(
                CreateContactingSupportRequest(
                    email = contactingEmail,
                    regionCode = fiasRegionCode,
                    appeal = supportAppealRequest
                )
            )
        }
    }

    /**
     * Every send error goes to handleSendError; on success a message is shown whose close button
     * finishes the activity.
     */
    private fun sendRequest(request: CreateContactingSupportRequest) {
        loadAsync(AppealsLoader.sendSupportRequest(request),
            object : ResponseCallback<String>() {
                override fun handleError(error: ApiException): Boolean {
                    handleSendError(error)
                    return true
                }

                override fun onSuccess(response: String) {
                    showSuccess()
                }
            })
    }

    /**
     * Loads the region list only to preselect a default; a null response or null list leaves the
     * region unset.
     */
    private fun loadRegions() {
        loadAsync(ReferenceRepository.loadRegions(),
            object : ResponseCallback<RegionSearchResponse>() {
                override fun onSuccess(response: RegionSearchResponse?) {
                    if (response == null) {
                        return
                    }
                    val list = response.fiasAddressList ?: return
                    selectDefaultRegion(list)
                }
            })
    }

    /**
     * Picks the region whose guid equals the region of the current address in App.state. With no
     * current address or no match, nothing changes and the user must pick manually.
     */
    private fun selectDefaultRegion(list: List<RegionResponse>) {

        val guid = App.state.currentAddressData?.fiasHouseAddress?.region?.guid ?: return
        val item = list.find { it.guid == guid } ?: return
        region = item
        binding.regionView.text = item.toDisplayName()
        refreshState()
    }

    /**
     * Full validation run by submit. It clears earlier errors, then checks email, order number,
     * region, type, topic, text, app version and OS version in that order. Each failing field
     * shows its error, and focus goes to the first failure. Returns true when any check failed.
     */
    private fun hasErrors(): Boolean {
        binding.regionView.error = null
        binding.typeView.error = null
        binding.topicView.error = null
        binding.textView.error = null
        binding.appVersionView.error = null
        binding.mobileVersionView.error = null
        binding.fileRequiredError.visibility = View.GONE
        var focusView: View? = null
        var wrong = false

        if (binding.emailView.text.toString().isBlank()) {
            binding.errorEmail.text = getString(R.string.modify_appeal_required)
            binding.errorEmail.visibility = View.VISIBLE
            wrong = true
            focusView = binding.emailView
        } else {
            when {
                emailHasError() -> {
                    wrong = true
                    focusView = binding.emailView
                }
            }
        }

        // The order number is checked only while the payment block is visible, which happens for
        // PAYMENT, and checkBoxIndefined is unset. A blank value and a malformed one both show an
        // error.
        if (isIndefined.not()) {
            when (binding.lnLtPaymentInfo.visibility == View.VISIBLE) {
                true -> if (binding.orderNumberView.text.isNullOrBlank()) {
                    binding.orderNumberError.text = getString(R.string.modify_appeal_required)
                    binding.orderNumberError.visibility = View.VISIBLE
                    wrong = true
                    if (focusView == null) {
                        focusView = binding.orderNumberView
                    }
                } else if (isOrderNumberInvalid()) {
                    binding.orderNumberError.text =
                        getString(R.string.modify_appeal_email_not_valid)
                    binding.orderNumberError.visibility = View.VISIBLE
                    wrong = true
                    if (focusView == null) {
                        focusView = binding.orderNumberView
                    }
                }
                false -> {}
            }
        }
        if (region == null) {
            binding.regionView.error = getString(R.string.modify_appeal_required)
            wrong = true
            if (focusView == null) {
                focusView = binding.regionView
            }
        }
        if (typeCode == null) {
            binding.typeView.error = getString(R.string.modify_appeal_required)
            wrong = true
            if (focusView == null) {
                focusView = binding.typeView
            }
        }
        if (binding.topicView.text.toString().isBlank()) {
            binding.topicView.error = getString(R.string.modify_appeal_required)
            wrong = true
            if (focusView == null) {
                focusView = binding.topicView
            }
        }
        if (binding.textView.text.toString().isBlank()) {
            binding.textView.error = getString(R.string.modify_appeal_required)
            wrong = true
            if (focusView == null) {
                focusView = binding.textView
            }
        }
        if (binding.appVersionView.text.toString().isBlank()) {
            binding.appVersionView.error = getString(R.string.modify_appeal_required)
            wrong = true
            if (focusView == null) {
                focusView = binding.appVersionView
            }
        }
        if (binding.mobileVersionView.text.toString().isBlank()) {
            binding.mobileVersionView.error = getString(R.string.modify_appeal_required)
            wrong = true
            if (focusView == null) {
                focusView = binding.mobileVersionView
            }
        }
        if (wrong) {
            focusView?.requestFocus()
        }
        return wrong
    }

    /**
     * Attaches remaining-character counters using the same limits that isFormValid enforces.
     */
    private fun setupCounters() {
        FieldUtils.setupRemainingCounter(
            binding.topicView,
            binding.counterTopicView,
            TOPIC_MAX_LENGTH
        )
        FieldUtils.setupRemainingCounter(
            binding.textView,
            binding.counterTextView,
            TEXT_MAX_LENGTH
        )
        FieldUtils.setupRemainingCounter(
            binding.mobileVersionView,
            binding.counterMobileVersionView,
            OS_VERSION_MAX_LENGTH
        )
    }

    /**
     * Starts the picker at today and blocks future dates through maxDate.
     */
    private fun setupDatePicker() {
        val calendar = java.util.Calendar.getInstance()
        val year = calendar.get(java.util.Calendar.YEAR)
        val month = calendar.get(java.util.Calendar.MONTH)
        val dayOfMonth = calendar.get(java.util.Calendar.DAY_OF_MONTH)
        binding.datePicker.init(year, month, dayOfMonth, null)
        binding.datePicker.maxDate = System.currentTimeMillis()
    }

    /**
     * Each checkbox mirrors into its flag and triggers refreshState; for checkBoxIndefined that
     * clears and disables the order number.
     */
    private fun setupCheckboxes() {
        binding.checkBoxIndefined.setOnCheckedChangeListener {
            _, isChecked -> isIndefined = isChecked
            refreshState()
        }

        binding.checkBoxMoneyTook.setOnCheckedChangeListener {
            _, isChecked -> isMoneyTook = isChecked
            refreshState()
        }
    }

    /**
     * Preselects today in the same zero-padded form that applyDatePicked uses. Calendar.MONTH is
     * zero-based, hence the + 1, so month 0 is stored as "01".
     */
    private fun setDefaultDate() {
        val calendar = java.util.Calendar.getInstance()
        val year = calendar.get(java.util.Calendar.YEAR)
        val month = calendar.get(java.util.Calendar.MONTH)
        val dayOfMonth = calendar.get(java.util.Calendar.DAY_OF_MONTH)
        day = dayOfMonth.let { "%02d".format(it) }
        this.month = (month + 1).let { "%02d".format(it) }
        this.year = year.toString()
        binding.dateView.text = "$day.${this.month}.${this.year}"
    }

    /**
     * Preselects the current time as HH:mm and shows its clear button.
     */
    private fun setDefaultTime() {
        val calendar = java.util.Calendar.getInstance()
        val hourOfDay = calendar.get(java.util.Calendar.HOUR_OF_DAY)
        val minuteOfHour = calendar.get(java.util.Calendar.MINUTE)
        val hour = hourOfDay.let { "%02d".format(it) }
        val minute = minuteOfHour.let { "%02d".format(it) }
        binding.timeView.text = "$hour:$minute"
        binding.clearTime.visibility = View.VISIBLE
    }

    /**
     * Wires the buttons. The date and time pickers are overlays shown by visibility and closed by
     * applying a value or by pressing back.
     */
    private fun setupClicks() {
        binding.btnSend.setOnClickListener { submit() }
        binding.typeView.setOnClickListener { openTypePicker() }
        binding.regionView.setOnClickListener { openRegionPicker() }
        binding.btnCancel.setOnClickListener { onBackPressed() }

        binding.editDate.setOnClickListener { binding.lnLtSelectDate.visibility = View.VISIBLE }
        binding.tvApplyDate.setOnClickListener { applyDatePicked() }
        binding.clearDate.setOnClickListener { clearDate() }
        // Swallows clicks on the picker overlay
        binding.lnLtSelectDate.setOnClickListener {  }

        binding.editTime.setOnClickListener { binding.lnLtSelectTime.visibility = View.VISIBLE }
        binding.clearTime.setOnClickListener { clearTime() }
        binding.tvApplyTime.setOnClickListener { applyTimePicked() }
        // Swallows clicks on the picker overlay
        binding.lnLtSelectTime.setOnClickListener {  }

        binding.btnAddFile.setOnClickListener { pickFile() }
    }

    /**
     * Validates email and order number when focus leaves a non-empty field, so an empty field
     * shows no error until submit.
     */
    private fun setupFocusListeners() {
        binding.emailView.setOnFocusChangeListener { v, hasFocus ->
            when (binding.emailView.text.isNullOrEmpty() || hasFocus) {
                true -> { }
                else -> emailHasError()
            }
        }

        binding.orderNumberView.setOnFocusChangeListener { v, hasFocus ->
            when (binding.orderNumberView.text.isNullOrEmpty() || hasFocus) {
                true -> { }
                else -> if (isOrderNumberInvalid()) {
                    binding.orderNumberError.text = getString(R.string.modify_appeal_email_not_valid)
                    binding.orderNumberError.visibility = View.VISIBLE
                } else { }
            }
        }
    }

    /**
     * Every edit re-evaluates the form. The email and order-number watchers also hide their error
     * labels, so an old message disappears once the user types.
     */
    private fun setupTextWatchers() {
        binding.emailView.addTextChangedListener(object : EmptyTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                if (binding.errorEmail.visibility != View.GONE) {
                    binding.errorEmail.visibility = View.GONE
                }
                refreshState()
            }
        })
        binding.topicView.addTextChangedListener(object : EmptyTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                refreshState()
            }
        })
        binding.textView.addTextChangedListener(object : EmptyTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                refreshState()
            }
        })
        binding.appVersionView.addTextChangedListener(object : EmptyTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                refreshState()
            }
        })
        binding.orderNumberView.addTextChangedListener(object : EmptyTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                if (binding.orderNumberError.visibility != View.GONE) {
                    binding.orderNumberError.visibility = View.GONE
                }
                refreshState()
            }
        })
        binding.mobileVersionView.addTextChangedListener(object : EmptyTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                refreshState()
            }
        })
    }

    /**
     * Called after a type is chosen.
     */
    private fun updateDefaultsForType() {
        if (binding.dateView.text.isNullOrBlank()) {
            setDefaultDate()
        }
        if (binding.timeView.text.isNullOrBlank()) {
            setDefaultTime()
        }
    }

    /**
     * BUG reports require a date; other and unknown types do not.
     */
    private fun isDateRequiredFilled(): Boolean = when((typeCode ?: "").getSupportType()) {
        SupportType.BUG -> binding.dateView.text.isNullOrBlank().not()
        else -> true
    }

    /**
     * When requestMissing returns false, the method stops before showing the indicator or opening
     * any picker.
     */
    private fun pickFile() {
        if (!PermissionHelper.requestMissing(this, PermissionHelper.getPermissions(), REQUEST_PERMISSION)) {
            return
        }
        // This indicator is hidden on a successful upload, on a non-OK result, when nothing was
        // picked, when the files are too big, or when no picker can be opened.
        loadingIndicator?.show()

        val intentList = mutableListOf<Intent>()
        createPhotoIntents(intentList)
        createGalleryIntents(intentList)

        // The chooser offers any openable file, with the camera and gallery intents added as extra
        // initial choices.
        val intent = Intent.createChooser(
            Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*"),
            getString(R.string.modify_appeal_chooser)
        )
            .putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray())
        if (intent.resolveActivity(packageManager) == null) {
            showMessageRes(
                R.string.modify_appeal_cant_open_picker,
                R.string.common_close
            ) {
                loadingIndicator?.hide()
            }
        } else {
            startActivityForResult(intent, REQUEST_FILE)
        }
    }

    /**
     * Maps server error titles to reactions. AlreadyModifiedException sets RESULT_ALREADY_MODIFIED
     * with RESULT_EXTRA_SEND false and finishes after the message.
     * BlockingChecksIsNotPassedException shows the server's detail message. Anything else shows
     * the generic system error dialog.
     */
    private fun handleSendError(error: ApiException?) {
        val title = error?.getTitleSafe()
        when (title) {
            "AlreadyModifiedException" -> {
                setResult(RESULT_ALREADY_MODIFIED, Intent().putExtra(
                        RESULT_EXTRA_SEND, false))
                showMessageRes(R.string.common_appeal_status_already_modified, R.string.common_refresh) { finish() }
            }
            "BlockingChecksIsNotPassedException" -> showMessageText(error!!.getDetailsSafe().message, R.string.common_ok)
            else -> showSystemErrorDialog { }

        }
    }

    /**
     * The add-file block appears once a type has been chosen.
     */
    private fun updateAddFileLayout() {
        if (binding.typeView.text.isNullOrBlank()) {
            binding.lnLtAddFile.visibility = View.GONE
        } else {
            binding.lnLtAddFile.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the file-required marker only for BUG; with an unknown type the marker keeps its
     * current visibility.
     */
    private fun updateFileRequired() {
        when ((typeCode ?: "").getSupportType() ?: return) {
            SupportType.BUG -> {
                binding.addFileRequired.visibility = View.VISIBLE
            }
            else -> {
                binding.addFileRequired.visibility = View.GONE
            }
        }
    }

    /**
     * Resets the date title before marking it, so refreshState, which runs on every change, does
     * not stack stars. For BUG the clear button is hidden because the date is required; otherwise
     * it shows only while a date is set. Unknown types leave the date section untouched.
     */
    private fun updateDateFields() {
        when ((typeCode ?: "").getSupportType() ?: return) {
            SupportType.BUG -> {
                binding.dateTitle.text = getString(R.string.contacting_support_date)
                markRequired(binding.dateTitle)
                binding.clearDate.visibility = View.GONE
            }
            else -> {
                binding.dateTitle.text = getString(R.string.contacting_support_date)
                when {
                    binding.dateView.text.isNullOrBlank() -> binding.clearDate.visibility = View.GONE
                    else -> binding.clearDate.visibility = View.VISIBLE
                }
            }
        }
        binding.lnLtDate.visibility = View.VISIBLE
    }

    /**
     * The FAQ hint is shown only until a type is chosen.
     */
    private fun updateFaqVisibility() {
        if (binding.typeView.text.isNullOrBlank()) {
            binding.faq.visibility = View.VISIBLE
        } else {
            binding.faq.visibility = View.GONE
        }
    }

    /**
     * The payment block is visible only for PAYMENT, and hasErrors uses that visibility to decide
     * whether to check the order number.
     */
    private fun updatePaymentInfo() {
        when ((typeCode ?: "").getSupportType() ?: return) {
            SupportType.PAYMENT -> {
                binding.lnLtPaymentInfo.visibility = View.VISIBLE
            }
            else -> {
                binding.lnLtPaymentInfo.visibility = View.GONE
            }
        }
    }

    /**
     * With checkBoxIndefined set, this clears and disables the order number. setText("") fires the
     * text watcher and so runs refreshState again. The isNotEmpty check makes that second pass do
     * nothing, which ends the recursion.
     */
    private fun updateOrderNumber() {
        when (isIndefined) {
            true -> {
                binding.orderNumberTitle.text = getString(R.string.contacting_support_order_number_title)
                when (binding.orderNumberView.text.isNotEmpty()) {
                    true -> {
                        binding.orderNumberView.setText("")
                        binding.orderNumberError.visibility = View.GONE
                    }
                    else -> { }
                }
                binding.orderNumberView.isEnabled = false
            }
            else -> {
                binding.orderNumberTitle.text = getString(R.string.contacting_support_order_number_title)
                markRequired(binding.orderNumberTitle)
                binding.orderNumberView.isEnabled = true
            }
        }
    }

    /**
     * Unknown types leave the time section as it is.
     */
    private fun updateTimeLayout() {
        if ((typeCode ?: "").getSupportType() == null) {
            return
        }
        binding.lnLtTime.visibility = View.VISIBLE
    }

    private fun showSuccess() {
        showMessageString(getString(R.string.modify_contacting_support_sent_successfully), R.string.common_close) { finish() }
    }

    private fun setup24HourTime() {
        binding.timePicker.setIs24HourView(true)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.back_arrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.dashboard_menu_contact_support)
    }

    /**
     * Central re-evaluation called after each change; it also counts as user activity for
     * refreshIfStale.
     */
    private fun refreshState() {
        lastActive = System.currentTimeMillis()
        updateFaqVisibility()
        updateFileRequired()
        updateAddFileLayout()
        updatePaymentInfo()
        updateOrderNumber()
        updateDateFields()
        updateTimeLayout()
        updateSubmitButton()
    }

    /**
     * Setting these texts fires the watchers registered earlier in onCreate, and each watcher also
     * calls refreshState.
     */
    private fun fillDefaults() {
        binding.appVersionView.setText("3.3.1#rev580")
        binding.emailView.setText(App.state.userEmail)
        binding.mobileVersionView.setText(getString(R.string.android_version, Build.VERSION.RELEASE))
        refreshState()
    }

    private fun updateSubmitButton() {
        binding.btnSend.isEnabled = isFormValid()
    }

    /**
     * Adds a row for an uploaded attachment. Its delete icon removes both the row and the list
     * entry, then re-evaluates the form, so a BUG report loses its sendable state when the last
     * file goes.
     */
    private fun addFileView(attachment: Attachment) {
        val view = layoutInflater.inflate(R.layout.view_modify_appeal_file, binding.filesGroup, false)

        binding.filesGroup.addView(view)
        view.findViewById<TextView>(R.id.fileName).text = attachment.fileName
        view.findViewById<ImageView>(R.id.delete).setOnClickListener {
            attachments.remove(attachment)
            binding.filesGroup.removeView(view)

            refreshState()
        }
    }

    /**
     * Order matters here. The picker is configured before the default date is set, the watchers
     * are registered before fillDefaults so its texts trigger refreshState, and loadRegions runs
     * last because its result may fill the region later. If the app state is not ready, setup
     * stops right after super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isAppStateReady()) {
            return
        }
        setContentView(R.layout.activity_contacting_support)
        setupDatePicker()
        setDefaultDate()
        setup24HourTime()
        setDefaultTime()
        setupFaqText()
        setupToolbar()

        markRequired(
            binding.emailTitle,
            binding.regionTitle,
            binding.typeTitle,
            binding.orderNumberTitle,
            binding.topicTitle,
            binding.textTitle,
            binding.appVersionTitle,
            binding.mobileVersionTitle
        )

        binding.emailView.setText(App.state.userEmailSafe)

        setupCounters()
        setupFocusListeners()
        setupTextWatchers()
        setupClicks()
        setupCheckboxes()
        fillDefaults()
        loadRegions()
    }

    /**
     * Created with the looper of the thread that constructs the activity; it runs refreshRunnable
     * between onResume and onPause.
     */
    private val handler = Handler()
    private val refreshRunnable = Runnable { refreshIfStale() }

    /**
     * Starts the ping chain each time the activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        scheduleRefresh()
    }

    override fun onPause() {
        super.onPause()
        cancelRefresh()
    }

    /**
     * Back first closes an open date or time overlay and leaves the screen only when neither is
     * shown.
     */
    override fun onBackPressed() {
        when {
            binding.lnLtSelectDate.visibility == View.VISIBLE -> {
                binding.lnLtSelectDate.visibility = View.GONE
            }
            binding.lnLtSelectTime.visibility == View.VISIBLE -> {
                binding.lnLtSelectTime.visibility = View.GONE
            }
            else -> super.onBackPressed()
        }
    }

    /**
     * Uploaded attachments in display order; the BUG rule, the size check and the sent attachment
     * list all read it.
     */
    private val attachments: ArrayList<Attachment> = arrayListOf()
    companion object {
        private val EMAIL_PATTERN: Pattern = Pattern.compile(
            "\\b[\\w\\-_.]+@[a-zA-Z0-9\\-_]+(\\.[a-zA-Z0-9\\-_]+)*\\.[a-zA-Z]+\\b")

        // Length limits shared by the counters and isFormValid.
        private const val TOPIC_MAX_LENGTH = 250
        private const val OS_VERSION_MAX_LENGTH = 250
        private const val TEXT_MAX_LENGTH = 1000

        // Request codes that let onActivityResult tell the three pickers apart.
        private const val REQUEST_TYPE = 10003
        private const val REQUEST_REGION = 10004
        private const val REQUEST_FILE = 10000

        // Result code and extra set when the server reports AlreadyModifiedException.
        private const val RESULT_ALREADY_MODIFIED = 2000
        private const val RESULT_EXTRA_SEND = "RESULT_EXTRA_SEND"

        // Used by refreshIfStale: a change within MAX_ACTIVE plus INTERVAL of now counts as
        // recent.
        private const val INTERVAL: Long = 5_000
        private val MAX_ACTIVE = TimeUnit.MINUTES.toMillis(5)

        // Passed to PermissionHelper.requestMissing by pickFile.
        private const val REQUEST_PERMISSION = 1043
    }
}
