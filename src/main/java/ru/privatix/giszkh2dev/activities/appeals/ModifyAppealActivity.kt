/*
 * Drives a form that either creates a new appeal or edits an existing one, depending on whether
 * the launching intent carries EXTRA_APPEAL_ID. onCreate prepares the views, then fills the form
 * from the stored current address or from appeal details loaded by id. Topic, address,
 * municipality and receiver are picked in child screens. Their results come back through
 * onActivityResult by request code and land in the selection fields. Every change runs
 * updateFieldStates, which unlocks the pickers in order and enables the buttons. submit validates,
 * builds one request, creates or updates the appeal, then sets the activity result and finishes;
 * while resumed, a handler task repeats every five minutes.
 */
package ru.privatix.giszkh2dev.activities.appeals

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.Pair
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.isVisible

import by.kirich1409.viewbindingdelegate.viewBinding

import androidx.core.text.HtmlCompat
import androidx.core.view.GestureDetectorCompat

import java.io.File

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.activities.address.SelectAddressesForAppealActivity
import ru.privatix.giszkh2dev.activities.address.toShortForm
import ru.privatix.giszkh2dev.dashboard.PermissionHelper
import ru.privatix.giszkh2dev.databinding.ActivityModifyAppealBinding
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.EmptyTextWatcher
import ru.privatix.giszkh2dev.misc.PhoneMaskWatcher
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.api.appeals.AppealCreateUpdateRequest
import ru.privatix.giszkh2dev.models.api.appeals.AppealCreateUpdateResponse
import ru.privatix.giszkh2dev.models.api.appeals.AppealDetailsRequest
import ru.privatix.giszkh2dev.models.domain.Attachment
import ru.privatix.giszkh2dev.models.domain.Oktmo
import ru.privatix.giszkh2dev.models.domain.ShortFiasHouseAddress
import ru.privatix.giszkh2dev.models.domain.appeals.AppealAnswer
import ru.privatix.giszkh2dev.models.domain.appeals.AppealDetails
import ru.privatix.giszkh2dev.models.domain.appeals.AppealOrganization
import ru.privatix.giszkh2dev.models.domain.appeals.AppealTopicShort
import ru.privatix.giszkh2dev.models.domain.appeals.ReceiverType
import ru.privatix.giszkh2dev.models.domain.convertToShortForm
import ru.privatix.giszkh2dev.repository.AppealsLoader
import ru.privatix.giszkh2dev.repository.EchoCall
import ru.privatix.giszkh2dev.repository.FileRepository
import ru.privatix.giszkh2dev.ui.showConfirmationDialog
import ru.privatix.giszkh2dev.ui.showSystemErrorDialog
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.utils.FileUtils

class ModifyAppealActivity : BaseActivity() {

    /**
     * Null while creating a new appeal; when set, onCreate loads the details and submit updates
     * instead of creating.
     */
    private var appealId: String? = null
    /**
     * Target file handed to camera apps in addCameraIntents; onFileResult falls back to it when
     * the picker returns no data URI.
     */
    private var photoFile: File? = null
    /**
     * Details loaded for editing, null for a new appeal; also supplies lastUpdateUnixTime for the
     * update request and the answer type passed to the receiver search.
     */
    private var appeal: AppealDetails? = null

    /**
     * Current selections; validateForm checks these fields rather than the view texts, and submit
     * builds the request from them.
     */
    private var topic: AppealTopicShort? = null
    private var houseAddress: ShortFiasHouseAddress? = null
    private var flatNumber: String? = null
    private var oktmo: Oktmo? = null
    private var organization: AppealOrganization? = null

    private val emailPattern = """\b[\w\-_.]+@[a-zA-Z0-9\-_]+(\.[a-zA-Z0-9\-_]+)*\.[a-zA-Z]+\b""".toPattern()

    private val phoneMask = "+7 (xxx) xxx-xx-xx"
    /**
     * Limit for all attachments together: 50 * 1024 * 1024 = 52 428 800 bytes.
     */
    private val maxFileSize = 50 * 1024 * 1024L
    /**
     * Shared by the comment counter and isFormComplete, so the counter and the button state agree.
     */
    private val maxCommentLength = 1000

    /**
     * Kept as a field because validateForm asks it whether the typed phone has the mask's digit
     * count.
     */
    private val phoneWatcher = PhoneMaskWatcher(phoneMask)
    /**
     * Uploaded attachments in the order they appear in filesGroup; list entries and rows are added
     * and removed together.
     */
    private val attachments = mutableListOf<Attachment>()

    companion object {
        const val RESULT_EXTRA_SEND = "RESULT_EXTRA_SEND"
        // Passed to setResult both after a conflict in handleSubmitError and after a successful
        // save or send in showSaveResult; RESULT_EXTRA_SEND tells the caller whether the appeal
        // was sent.
        const val RESULT_ALREADY_MODIFIED = 2339
    }

    private val binding by viewBinding(ActivityModifyAppealBinding::bind)

    /**
     * Updated on every activity result and on every updateFieldStates call, which the text
     * watchers trigger on each edit.
     */
    private var lastUserActionTime = System.currentTimeMillis()

    private val handler = Handler()

    private val repeatTask = Runnable { // периодический вызов echo, пока пользователь активен
        Log.d(
            "auth/echo",
            "repeatTaskRunnable auth/echo lastUserActionTime = $lastUserActionTime, " +
            "System.currentTimeMillis() = ${System.currentTimeMillis()}"
        )
        // True when the last action is at most 5 min 5 s old. With the last action at t, a run at
        // t + 305000 ms gives t + 5000 >= t + 5000 and calls echo2; a run one millisecond later
        // skips it. The task reschedules itself either way.
        if (lastUserActionTime + 5000 >= System.currentTimeMillis() - 5 * 60 * 1000) {
            loadAsync(
                task = EchoCall.echo2(),
                callback = object : ResponseCallback<Unit>() {
                    override fun onSuccess(data: Unit) {}
                },
            )
        }
        scheduleRepeatTask()
    }

    /**
     * Posts the next run five minutes ahead; onResume starts the cycle and onPause stops it.
     */
    fun scheduleRepeatTask() {
        val delay = 5 * 60 * 1000L
        handler.postDelayed(repeatTask, delay)
    }

    /**
     * Removes every pending post of repeatTask, so a paused activity schedules nothing further.
     */
    fun cancelRepeatTask() {
        handler.removeCallbacks(repeatTask)
    }

    /**
     * Finds the municipality among the stored address data by house id; yields null when no stored
     * entry has this house, which leaves the municipality for manual picking.
     */
    private fun findOktmoByHouse(): Oktmo? = App.stateOrNew.addressDataMap.entries
        .firstOrNull { (_, addressData) ->
            addressData.fiasHouseIDSafe == houseAddress?.houseCodeSave
        }?.value?.fiasHouseAddress?.oktmoSafe

    /**
     * Matches by the full address string rather than by house id. Gives an empty string when
     * nothing matches or the entry has no flat.
     */
    private fun findFlatNumber(): String = App.stateOrNew.addressDataMap.entries
        .firstOrNull { (_, addressData) -> addressData.address == houseAddress?.addressSave }
        ?.value?.area?.flatOrRoomNumber.orEmpty()

    /**
     * A new topic invalidates the receiver, so the organization and its text are cleared and must
     * be picked again. The extra-topic container shows only for topic code "4".
     */
    private fun onTopicResult(data: Intent?) {
        topic = App.gson.fromJson(data?.getStringExtra("EXTRA_TOPIC"), AppealTopicShort::class.java)
        organization = null
        binding.topicView.text = topic?.name.orEmpty()
        binding.topicView.error = requiredError(topic)
        binding.containerAnotherTopic.isVisible = "4" == topic?.code
        binding.receiverView.setText(null)
        updateFieldStates()
    }

    /**
     * Derives the flat number and municipality from stored data for the chosen house. The receiver
     * is cleared because it depends on the address.
     */
    private fun onAddressResult(data: Intent?) {
        houseAddress =
            App.gson.fromJson(data?.getStringExtra("EXTRA_FIAS_HOUSE_ADDRESS"), ShortFiasHouseAddress::class.java)
        flatNumber = findFlatNumber()
        oktmo = findOktmoByHouse()
        organization = null
        binding.addressView.text = houseAddress?.addressSave.orEmpty()
        binding.addressView.error = requiredError(houseAddress)
        binding.oktmoView.text = oktmo?.nameSafe.orEmpty()
        binding.receiverView.setText("")
        updateFieldStates()
    }

    /**
     * Changing the municipality also drops the receiver chosen for the previous one.
     */
    private fun onOktmoResult(data: Intent?) {
        oktmo = App.gson.fromJson(data?.getStringExtra("EXTRA_MUNICIPALITY"), Oktmo::class.java)
        organization = null
        binding.oktmoView.text = oktmo?.nameSafe
        binding.oktmoView.error = requiredError(oktmo)
        binding.receiverView.setText(null)
        updateFieldStates()
    }

    private fun onReceiverResult(data: Intent?) {
        organization = App.gson.fromJson(
            data?.getStringExtra("EXTRA_APPEAL_RECEIVER"),
            AppealOrganization::class.java
        )
        binding.receiverView.text = organization?.name
        binding.receiverView.error = requiredError(organization)
        updateFieldStates()
    }

    /**
     * Every returned result counts as user activity. Any non-OK result goes to super and hides the
     * indicator shown for the file picker; OK results with an unlisted code are ignored. Codes
     * pair with the startActivityForResult calls: 1001 address, 10000 file chooser, 10001 topic,
     * 10003 municipality, 10004 receiver.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        lastUserActionTime = System.currentTimeMillis()
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data)
            loadingIndicator?.hide()
            return
        }
        when (requestCode) {
            1001 -> onAddressResult(data)
            10000 -> onFileResult(data)
            10001 -> onTopicResult(data)
            10003 -> onOktmoResult(data)
            10004 -> onReceiverResult(data)
        }
    }

    /**
     * Camera apps that wrote to EXTRA_OUTPUT may return no data URI. In that case the prepared
     * photo file is used if it exists, and the media scanner is told about it.
     */
    private fun onFileResult(data: Intent?) {
        var uri = data?.data
        if (photoFile != null && uri == null && photoFile?.exists() == true) {
            uri = Uri.fromFile(photoFile)
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
        }
        if (uri == null) {
            loadingIndicator?.hide()
            return
        }

        val stream = FileUtils.openInputStream2(this, uri)
        // Counts the new file's size from its stream before uploading. E.g. with 30 MiB already
        // attached, a 25 MiB file makes 55 MiB, exceeds the limit and is rejected with a toast.
        val fileSize = FileUtils.countBytes(stream)
        if (fileSize + attachments.sumOf { it.fileSizeSafe } > maxFileSize) {
            Toast.makeText(this, R.string.modify_appeal_files_size_is_too_big, Toast.LENGTH_LONG).show()
            loadingIndicator?.hide()
            return
        }

        // The returned attachment joins the list and gets a row only after a successful upload; a
        // null result just hides the indicator.
        val call = FileRepository.uploadFile2("appeals", uri)
        loadAsync(call, object : ResponseCallback<Attachment>() {
            override fun onSuccess(data: Attachment?) {
                if (data != null) {
                    attachments.add(data)
                    addAttachmentView(data)
                }
                loadingIndicator?.hide()
            }
        })
    }

    private fun setClickListeners() {
        binding.topicView.setOnClickListener {
            openTopicGroups()
        }

        binding.btnSave.setOnClickListener { submit(false) }
        binding.btnSend.setOnClickListener { submit(true) }
        // The chooser opens only when requestMissing returns true. It offers any openable content,
        // with the camera and explicit gallery intents as extra initial choices. The indicator
        // shown here is hidden later in onActivityResult or onFileResult.
        binding.btnAddFile.setOnClickListener {
            val permissions = PermissionHelper.getPermissions()
            if (PermissionHelper.requestMissing(this, permissions, 1043)) {
                loadingIndicator?.show()
                val listIntents = mutableListOf<Intent>().apply {
                    addCameraIntents(this)
                    addGalleryIntents(this)
                }
                val intent = Intent.createChooser(
                    Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"),
                    getString(R.string.modify_appeal_chooser)
                ).putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    listIntents.toTypedArray()
                )
                // When nothing can handle the chooser, the indicator is hidden once the message is
                // dismissed.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivityForResult(intent, 10000)
                } else {
                    showMessageRes(R.string.modify_appeal_cant_open_picker, R.string.common_close) {
                        loadingIndicator?.hide()
                    }
                }
            }
        }
    }

    /**
     * Gives the "required" text for a null selection and null otherwise, which clears the error on
     * the view.
     */
    private fun <T> requiredError(value: T?): String? = if (value == null) {
        getString(R.string.modify_appeal_required)
    } else null

    /**
     * Checks view texts rather than selection fields and only drives button enabling; validateForm
     * repeats the checks on submit and marks the errors. A comment over 1000 characters keeps the
     * buttons off.
     */
    private fun isFormComplete(): Boolean = !(binding.emailView.text.isNullOrBlank() ||
            binding.addressView.text.isNullOrBlank() ||
            binding.oktmoView.text.isNullOrBlank() ||
            binding.receiverView.text.isNullOrBlank() ||
            binding.commentView.text.isNullOrBlank() ||
            binding.topicView.text.isNullOrBlank() ||
            binding.commentView.text.length > maxCommentLength)

    /**
     * Clears photoFile first, so a failed folder setup leaves no stale target for onFileResult.
     * Each camera app found gets its own capture intent, and all of them write to one .jpg named
     * by the current time in milliseconds.
     */
    private fun addCameraIntents(list: MutableList<Intent>) {
        photoFile = null
        var root: File? = getExternalFilesDir(Environment.DIRECTORY_DCIM)
        root?.mkdirs()
        if (root != null && !root.exists()) {
            Toast.makeText(
                this,
                getString(R.string.common_create_folder_error, root.absolutePath),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        root = File("${root?.absolutePath}${File.separator}giszhkh-photos")
        root.mkdirs()
        if (!root.exists()) {
            Toast.makeText(
                this,
                getString(R.string.common_create_folder_error, root.absolutePath),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        photoFile = File("${root.absolutePath}${File.separator}${System.currentTimeMillis()}.jpg")
        for (info in packageManager.queryIntentActivities(
            Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            0
        )) {
            list.add(
                Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .setClassName(info.activityInfo.packageName, info.activityInfo.name)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile))
            )
        }
    }

    /**
     * Adds an explicit gallery component only when it resolves on this device, so missing apps add
     * no entries.
     */
    private fun addGalleryIntents(list: MutableList<Intent>) {
        val componentNames = mutableListOf<Pair<String, String>>().apply {
            add(Pair.create("com.google.android.gallery3d", "com.android.gallery3d.app.Gallery"))
            add(Pair.create("com.android.gallery3d", "com.android.gallery3d.app.Gallery"))
            add(Pair.create("com.htc.album", "com.htc.album.AlbumMain.ActivityMainCarousel"))
            add(Pair.create("com.cooliris.media", "com.cooliris.media.Gallery"))
            add(Pair.create("com.android.gallery", "com.android.camera.ImageGallery"))
        }
        for (componentName in componentNames) {
            val intent = Intent(Intent.ACTION_GET_CONTENT).setClassName(
                componentName.first,
                componentName.second
            ).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")
            if (intent.resolveActivity(packageManager) != null) {
                list.add(intent)
            }
        }
    }

    /**
     * Titles get the asterisk in their text; the comment field gets it in its hint.
     */
    private fun markRequiredFields() {
        appendRequiredMarks(
            binding.emailTitle,
            binding.topicTitle,
            binding.anotherTopicTitle,
            binding.addressTitle,
            binding.oktmoTitle,
            binding.organizationTitle,
            binding.commentView
        )
    }

    // добавляет красную звёздочку к подсказке поля ввода или к тексту заголовка
    private fun appendRequiredMarks(vararg views: View) {
        // EditText is tested first because it is itself a TextView; in the other order the comment
        // field would get the mark in its text instead of its hint. Only the appended asterisk is
        // colored: "Comment" becomes "Comment *" with the span covering index 8 alone.
        for (view in views) {
            if (view is EditText) {
                val hint = SpannableString("${view.hint} *")
                hint.setSpan(
                    ForegroundColorSpan(Color.RED),
                    hint.length - 1,
                    hint.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                view.hint = hint
            } else if (view is TextView) {
                val text = SpannableString("${view.text} *")
                text.setSpan(
                    ForegroundColorSpan(Color.RED),
                    text.length - 1,
                    text.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                view.text = text
            }
        }
    }

    /**
     * The phone watcher applies the mask. The other three re-evaluate field and button states on
     * each edit, including text set in code during fillFromDetails.
     */
    private fun addTextWatchers() {
        binding.phoneView.addTextChangedListener(phoneWatcher)
        binding.commentView.addTextChangedListener(object : EmptyTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                updateFieldStates()
            }
        })
        binding.emailView.addTextChangedListener(object : EmptyTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                updateFieldStates()
            }
        })
        binding.anotherTopicView.addTextChangedListener(object : EmptyTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                updateFieldStates()
            }
        })
    }

    /**
     * The other-topic limit comes from an integer resource; the comment limit is the same
     * maxCommentLength that isFormComplete enforces.
     */
    private fun setupCounters() {
        FieldUtils.setupRemainingCounter(
            binding.anotherTopicView,
            binding.counterAnotherTopicView,
            resources.getInteger(R.integer.appeal_another_topic_count_symbols)
        )
        FieldUtils.setupRemainingCounter(
            binding.commentView, binding.counterView,
            maxCommentLength
        )
    }

    private fun openAddressSelection() {
        startActivityForResult(
            Intent(this, SelectAddressesForAppealActivity::class.java),
            1001
        )
    }

    private fun openTopicGroups() {
        startActivityForResult(Intent(this, TopicGroupsActivity::class.java), 10001)
    }

    /**
     * Runs for a new appeal, and also when details for an existing one came back null. Fills
     * address, municipality and flat from the current address data, and the email from app state.
     */
    private fun loadCurrentUserAddress() {
        val addressData = App.stateOrNew.currentAddressDataSafe
        houseAddress = addressData.toShortForm()
        oktmo = addressData.fiasHouseAddress.oktmoSafe
        flatNumber = addressData.areaSafe.flatOrRoomNumber
        val address = houseAddress
        binding.addressView.text = address?.addressSave.orEmpty()
        binding.oktmoView.text = oktmo?.nameSafe
        binding.emailView.setText(App.stateOrNew.userEmail)
    }

    private fun fillFromDetails() {
        val appeal = appeal
        if (appealId == null || appeal == null) {
            loadCurrentUserAddress()
        } else {
            // копируем для редактирования
            attachments.addAll(appeal.attachments)
            topic = appeal.topic
            houseAddress = appeal.address.convertToShortForm()
            oktmo = appeal.address.oktmo
            organization = AppealOrganization(appeal.appealReceiver)
            binding.oktmoView.text = oktmo?.nameSafe
            binding.receiverView.text = organization?.name
            // The stored text is HTML, so it is converted for display; submit later sends the
            // field's plain text.
            binding.commentView.setText(HtmlCompat.fromHtml(appeal.text, HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS))
            binding.emailView.setText(appeal.email)
            // Drops the first character of the stored phone before showing it.
            binding.phoneView.setText(appeal.phone?.substring(1, appeal.phone?.length ?: 0))
            // For topic code "4", the topic view shows the generic other-topic label and the
            // custom name goes into the extra field, matching onTopicResult.
            if ("4" == topic?.code) {
                binding.containerAnotherTopic.isVisible = true
                binding.topicView.text = getString(R.string.modify_appeal_other_topic)
                binding.anotherTopicView.setText(topic?.name)
            } else {
                binding.containerAnotherTopic.isVisible = false
                binding.topicView.text = topic?.name
            }
            // The flat text must be built before the address text, which appends it.
            flatNumber = buildApartmentText()
            binding.addressView.text = buildAddressText()
            for (attach in attachments) {
                addAttachmentView(attach)
            }
        }
        updateFieldStates()
    }

    /**
     * The buttons stay off when the other-topic label is shown but its custom text is blank;
     * otherwise they follow isFormComplete.
     */
    private fun updateSubmitButtons() {
        val label1 = binding.topicView.text == getString(R.string.modify_appeal_other_topic)
        val label2 = binding.anotherTopicView.text.isNullOrBlank()
        val isFilled = if (!label1 || !label2) {
            isFormComplete()
        } else {
            false
        }
        binding.btnSave.isEnabled = isFilled
        binding.btnSend.isEnabled = isFilled
    }

    /**
     * Returns true when something is invalid, so submit stops on true. Old errors are cleared
     * first, then each failing field is marked. Focus goes to the first failing field in the order
     * email, phone, topic, address, municipality, receiver, comment.
     */
    private fun validateForm(): Boolean {
        binding.emailView.error = null
        binding.phoneView.error = null
        binding.topicView.error = null
        binding.addressView.error = null
        binding.oktmoView.error = null
        binding.receiverView.error = null
        binding.commentView.error = null
        binding.fileRequiredError.isVisible = false

        var isInvalid = false
        var focusView: View? = null

        when {
            binding.emailView.text.toString().isBlank() -> {
                binding.emailView.error = getString(R.string.modify_appeal_required)
                isInvalid = true
                focusView = binding.emailView
            }

            // The format is checked only for a non-blank email, since the when stops at its first
            // matching branch.
            !emailPattern.matcher(binding.emailView.text.toString()).matches() -> {
                binding.emailView.error = getString(R.string.modify_appeal_email_not_valid)
                isInvalid = true
                focusView = binding.emailView
            }
        }

        val phone = binding.phoneView.text
        if (phone.isBlank().not() && // телефон можно пропускать
            phoneWatcher.hasSameDigitCount(binding.phoneView.text.toString()).not()
        ) {
            binding.phoneView.error = getString(R.string.modify_appeal_phone_not_valid)
            isInvalid = true
            if (focusView == null) {
                focusView = binding.phoneView
            }
        }
        if (topic == null) {
            binding.topicView.error = getString(R.string.modify_appeal_required)
            isInvalid = true
            if (focusView == null) {
                focusView = binding.topicView
            }
        } else if (topic!!.name.contains(getString(R.string.modify_appeal_topic_with_file_needed)) &&
            attachments.isEmpty()
        ) {
            // A topic whose name contains the file-needed text requires at least one attachment;
            // this shows a separate error view and moves no focus.
            binding.fileRequiredError.isVisible = true
            isInvalid = true
        }
        if (houseAddress == null) {
            binding.addressView.error = getString(R.string.modify_appeal_required)
            isInvalid = true
            if (focusView == null) {
                focusView = binding.addressView
            }
        }
        if (oktmo == null) {
            binding.oktmoView.error = getString(R.string.modify_appeal_required)
            isInvalid = true
            if (focusView == null) {
                focusView = binding.oktmoView
            }
        }
        if (organization == null) {
            binding.receiverView.error = getString(R.string.modify_appeal_required)
            isInvalid = true
            if (focusView == null) {
                focusView = binding.receiverView
            }
        }
        if (binding.commentView.text.toString().isBlank()) {
            binding.commentView.error = getString(R.string.modify_appeal_required)
            isInvalid = true
            if (focusView == null) {
                focusView = binding.commentView
            }
        }
        if (isInvalid && focusView != null) {
            focusView.requestFocus()
        }
        return isInvalid
    }

    /**
     * Joins the street from the loaded details and the flat with ", ", dropping whichever part is
     * empty. For a new appeal, appeal is null, so only the flat can appear.
     */
    private fun buildAddressText(): String {
        val street = appeal?.address?.formattedAddressSafe
        val flat = flatNumber
        return when {
            !street.isNullOrEmpty() && !flat.isNullOrEmpty() -> "$street, $flat"
            !street.isNullOrEmpty() -> street
            !flat.isNullOrEmpty() -> flat
            else -> ""
        }
    }

    /**
     * A number already starting with the Cyrillic "кв" is kept as is, and any other non-empty
     * number gets the flat label as a prefix. E.g. "12" becomes "<flat label> 12"; null or empty
     * gives "".
     */
    private fun buildApartmentText(): String {
        val apartmentNumber = appeal?.apartmentNumberSafe
        return when {
            apartmentNumber != null &&
                    apartmentNumber.getOrNull(0) == 'к' &&
                    apartmentNumber.getOrNull(1) == 'в' -> apartmentNumber
            !apartmentNumber.isNullOrEmpty() -> "${getString(R.string.flat)} $apartmentNumber"
            else -> ""
        }
    }

    private fun readTopic(): AppealTopicShort {
        // For topic code "4", the custom text overwrites the name on the shared topic object
        // itself. The empty fallback is never reached from submit, because validateForm rejects a
        // null topic first.
        if ("4" == topic?.code) { // Другая тема
            topic?.name = binding.anotherTopicView.text.trim().toString()
        }
        return topic ?: AppealTopicShort("", "", "")
    }

    /**
     * Saving goes straight to sendRequest. Sending first asks whether the receiver triggers a
     * liability warning, then sends directly, asks the user to confirm first, or shows a network
     * error when the answer is null.
     */
    private fun submit(toSend: Boolean) {
        if (validateForm()) return

        // The phone is sent as digits only, or as null when blank; e.g. "+7 (912) 345-67-89"
        // becomes "79123456789". The receiver fallbacks apply only to a null organization, which
        // validateForm already rejects.
        val request = AppealCreateUpdateRequest(
            topic = readTopic(),
            appealReceiver = AppealOrganization(
                organization?.receiverID.orEmpty(),
                organization?.receiverType ?: ReceiverType.CITIZEN,
                null
            ),
            text = binding.commentView.text.toString(),
            fiasHouseCode = houseAddress?.houseCodeSave.orEmpty(),
            apartmentNumber = flatNumber,
            oktmo = oktmo ?: Oktmo(),
            send = toSend,
            email = binding.emailView.text.toString(),
            phone = binding.phoneView.text.toString()
                .takeIf { it.isNotBlank() }
                ?.replace("[^0-9]".toRegex(), ""),
            attachments = attachments,
            appealID = appealId,
            lastUpdateUnixTime = appeal?.lastUpdateUnixTime,
        )

        if (toSend) {
            loadAsync(
                AppealsLoader.checkLiabilityWarning(request.appealReceiver.receiverID),
                object : ResponseCallback<Boolean>() {
                    override fun onSuccess(data: Boolean?) {
                        when (data) {
                            true -> showConfirmDialogRes(
                                getString(R.string.modify_appeal_check_liability_warning),
                                R.string.common_yes, R.string.common_no,
                                { sendRequest(request) }, null
                            )
                            false -> sendRequest(request)
                            null -> showNetworkErrorDialog()
                        }
                    }
                }
            )
        } else {
            sendRequest(request)
        }
    }

    /**
     * Creates when there is no id and updates otherwise; the update carries appealID and the
     * loaded lastUpdateUnixTime. Both paths send errors to handleSubmitError and return true from
     * handleError.
     */
    private fun sendRequest(request: AppealCreateUpdateRequest) {
        if (appealId == null) {
            loadAsync(
                AppealsLoader.createAppeal(request),
                object : ResponseCallback<AppealCreateUpdateResponse>() {
                    override fun handleError(error: ApiException?): Boolean {
                        handleSubmitError(error)
                        return true
                    }

                    override fun onSuccess(createResponse: AppealCreateUpdateResponse?) {
                        showSaveResult(request.send, createResponse?.number)
                    }
                }
            )
        } else {
            loadAsync(
                AppealsLoader.updateAppeal(request),
                object : ResponseCallback<AppealCreateUpdateResponse>() {
                    override fun handleError(error: ApiException?): Boolean {
                        handleSubmitError(error)
                        return true
                    }

                    override fun onSuccess(updateResponse: AppealCreateUpdateResponse?) {
                        showSaveResult(request.send, updateResponse?.number)
                    }
                }
            )
        }
    }

    /**
     * Branches on the error title. A concurrent-change error sets the result with send false and
     * finishes once the user taps refresh. A blocking-checks error shows the server's message and
     * keeps the form open. Any other error shows the generic system error.
     */
    private fun handleSubmitError(error: ApiException?) {
        when (error?.titleSafe) {
            "AlreadyModifiedException" -> {
                setResult(RESULT_ALREADY_MODIFIED, Intent().putExtra(RESULT_EXTRA_SEND, false))

                showMessageRes(
                    R.string.common_appeal_status_already_modified,
                    R.string.common_refresh
                ) { finish() }
            }
            "BlockingChecksIsNotPassedException" -> {
                showMessageText(error.detailsSafe.message, R.string.common_ok)
            }
            else -> showSystemErrorDialog { /*do nothing*/ }
        }
    }

    /**
     * The result extra tells the caller whether the appeal was sent. The number appears in the
     * message only when sent, and the activity finishes when the message is closed.
     */
    private fun showSaveResult(isSend: Boolean, appealNumber: String?) {
        setResult(RESULT_ALREADY_MODIFIED, Intent().putExtra(RESULT_EXTRA_SEND, isSend))

        val message = if (isSend) {
            getString(R.string.modify_appeal_sent_successfully, appealNumber)
        } else {
            getString(R.string.modify_appeal_saved_successfully)
        }
        showMessageString(message, R.string.common_close) { finish() }
    }

    /**
     * Each row captures its own attachment, so delete removes that entry from the list and its row
     * from filesGroup together. Tapping the name asks for permissions and confirmation, then
     * downloads the file and shows the returned URI in a toast.
     */
    private fun addAttachmentView(attachment: Attachment) {
        val view = layoutInflater
            .inflate(R.layout.view_modify_appeal_file, binding.filesGroup, false)
        binding.filesGroup.addView(view)

        val fileName = view.findViewById<TextView>(R.id.fileName)
        fileName?.text = attachment.fileName
        view.findViewById<ImageView>(R.id.delete)?.setOnClickListener {
            attachments.remove(attachment)
            binding.filesGroup.removeView(view)
        }
        fileName?.setOnClickListener {
            val permissions = PermissionHelper.getPermissions()
            if (PermissionHelper.requestMissing(this, permissions, 1043)) {
                val message = getString(R.string.save_document_message)
                showConfirmationDialog(
                    onPositiveButtonClick = {
                        loadAsync(
                            FileRepository.downloadFile2(
                                "appeals",
                                attachment.contentGuid,
                                attachment.fileName,
                                false,
                            ),
                            object : ResponseCallback<Uri>() {
                                override fun onSuccess(data: Uri?) {
                                    Toast.makeText(
                                        this@ModifyAppealActivity,
                                        getString(
                                            R.string.download_success,
                                            data.toString()
                                        ),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        )
                    }, message = message, positiveButtonName = R.string.save,
                    negativeButtonName = R.string.cancel, onNegativeButtonClick = null
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops before setContentView when isAppStateReady returns false. appealId is read before
        // setupToolbar because the title depends on it. Text watchers are attached before the form
        // is filled, so text set in code updates the field states. The email set here is later
        // replaced by the current user's or the appeal's email.
        if (!isAppStateReady()) return
        setContentView(R.layout.activity_modify_appeal)
        appealId = intent.getStringExtra("EXTRA_APPEAL_ID")
        setupToolbar()
        markRequiredFields()
        binding.emailView.setText(App.stateOrNew.userEmailSafe)
        setupCounters()
        addTextWatchers()
        setClickListeners()
        if (appealId == null) {
            fillFromDetails()
        } else {
            loadAsync(
                AppealsLoader.loadAppealDetails(AppealDetailsRequest(appealId!!)),
                object : ResponseCallback<AppealDetails>() {
                    override fun onSuccess(data: AppealDetails?) {
                        appeal = data
                        fillFromDetails()
                    }
                }
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Stopping here and restarting in onResume keeps echo calls to the resumed period only.
        cancelRepeatTask()
    }

    override fun onResume() {
        super.onResume()
        scheduleRepeatTask()
    }

    /**
     * The title depends on appealId, so this must run after it is read.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setHomeAsUpIndicator(R.drawable.back_arrow)
            setDisplayHomeAsUpEnabled(true)
        }
        setTitle(
            if (appealId == null) {
                R.string.modify_appeal_title_create
            } else {
                R.string.modify_appeal_title_edit
            }
        )
    }

    /**
     * The address, municipality and receiver pickers unlock in a chain: each needs the previous
     * ones enabled and filled, starting from a non-blank topic. The municipality and receiver lose
     * their click listeners whenever they are disabled.
     */
    private fun updateFieldStates() {
        lastUserActionTime = System.currentTimeMillis()
        updateSubmitButtons()
        binding.addressView.isEnabled = binding.topicView.text.isNullOrBlank().not()
        binding.oktmoView.isEnabled = binding.addressView.isEnabled &&
                !binding.addressView.text.isNullOrBlank() &&
                !binding.topicView.text.isNullOrBlank()
        binding.receiverView.isEnabled = binding.oktmoView.isEnabled &&
                !binding.oktmoView.text.isNullOrBlank() &&
                binding.addressView.isEnabled &&
                !binding.addressView.text.isNullOrBlank() &&
                !binding.topicView.text.isNullOrBlank()

        // A new detector and touch listener replace the old ones on every call. Only a confirmed
        // single tap opens the address picker, and the listener returns false so the view still
        // handles the touch itself.
        val gesture = GestureDetectorCompat(this, GestureDetector.SimpleOnGestureListener())
        gesture.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                return false
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                return false
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                if (binding.addressView.isEnabled) {
                    openAddressSelection()
                }
                return false
            }
        })

        binding.addressView.setOnTouchListener { _, event ->
            gesture.onTouchEvent(event)
            false
        }

        if (binding.oktmoView.isEnabled) {
            binding.oktmoView.setOnClickListener {
                openOktmoPicker()
            }
        } else {
            binding.oktmoView.setOnClickListener(null)
        }
        if (binding.receiverView.isEnabled) {
            binding.receiverView.setOnClickListener {
                openReceiverSearch()
            }
        } else {
            binding.receiverView.setOnClickListener(null)
        }
    }

    /**
     * Passes the current topic, house address and municipality as JSON, plus the loaded appeal's
     * answer type, or PLAIN for a new appeal; the result returns to onReceiverResult.
     */
    private fun openReceiverSearch() {
        startActivityForResult(
            Intent(this, SearchAppealReceiversActivity::class.java)
                .putExtra("EXTRA_APPEAL_TOPIC", App.gson.toJson(topic))
                .putExtra("EXTRA_FIAS_HOUSE_ADDRESS", App.gson.toJson(houseAddress))
                .putExtra("EXTRA_OKTMO", App.gson.toJson(oktmo))
                .putExtra("EXTRA_APPEAL_ANSWER_TYPE", appeal?.appealType ?: AppealAnswer.AnswerType.PLAIN),
            10004
        )
    }

    /**
     * The chosen municipality returns with code 10003 to onOktmoResult.
     */
    private fun openOktmoPicker() {
        startActivityForResult(
            Intent(this, AppealOktmoActivity::class.java)
                .putExtra("EXTRA_ADDRESS", App.gson.toJson(houseAddress)),
            10003
        )
    }
}
