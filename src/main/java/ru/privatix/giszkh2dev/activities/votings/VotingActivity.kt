/*
 * Shows the voting questions for the selected address and caches one VotingData entry per address
 * string in votings. The address label callback runs checkNetworkAndLoad, which redraws a cached
 * entry or else runs checkVotingAllowed. That check asks the repository whether voting is
 * available for the region, combines the answer with addressData.canVote(), stores the entry and
 * loads the first page of questions before drawing on the UI thread. The load-more wrapper fetches
 * later pages through loadVotingData, and an atomic flag in each entry lets only one page request
 * per address run at a time.
 */
package ru.privatix.giszkh2dev.activities.votings

import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import bolts.Task
import com.afollestad.materialdialogs.MaterialDialog
import java.util.concurrent.atomic.AtomicBoolean
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.adapters.AddressViewHolder
import ru.privatix.giszkh2dev.adapters.VotingQuestionAdapter
import ru.privatix.giszkh2dev.adapters.loadmore.LoadMoreAdapter
import ru.privatix.giszkh2dev.databinding.ActivityVotingBinding
import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.domain.voting.VotingQuestion
import ru.privatix.giszkh2dev.repository.VotingRepository
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.utils.FileUtils

class VotingActivity : BaseActivity() {
    /**
     * Load state for one address: page is the next 1-based page to request, votingList gathers
     * every page loaded so far, and isLoading is set by loadQuestions and cleared in a task
     * continuation.
     */
    data class VotingData(
        val addressData: AddressData,
        val isEnabled: Boolean
    ) {
        var page = 1
        var isAllLoaded = false
        val votingList = mutableListOf<VotingQuestion>()
        val isLoading = AtomicBoolean(false)
    }

    private val binding: ActivityVotingBinding by viewBinding(ActivityVotingBinding::bind)

    private lateinit var votingAdapter: VotingQuestionAdapter
    private lateinit var adapterWrapper: LoadMoreAdapter<AddressViewHolder>

    private var dialog: MaterialDialog? = null

    /**
     * Keyed by address string, and loadVotingFor reuses an existing entry, so availability is
     * checked once per address unless the retry result forces a new check.
     */
    private val votings = mutableMapOf<String, VotingData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning before setContentView leaves the binding unused and the lateinit adapters
        // unset.
        if (!isAppStateReady()) return
        setContentView(R.layout.activity_voting)

        setupToolbar()
        setupRecycler()
        setupAddressPager()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When the message screen returns RESULT_RETRY_LOAD, the check runs again and overwrites
        // the cached entry, which starts again at page 1.
        if (REQUEST_OPEN_VOTING == requestCode && RESULT_RETRY_LOAD == resultCode) {
            checkVotingAllowed(App.state.currentAddressDataSafe)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun setupAddressPager() {
        FieldUtils.setupAddressLabel(binding.addressPager, true) { checkNetworkAndLoad() }
    }

    /**
     * When offline, a non-cancelable dialog appears, and its button replaces the list with the
     * no-data alert.
     */
    override fun checkNetworkAndLoad() {
        if (FileUtils.isNetworkAvailable(this)) {
            loadVotingFor(App.state.currentAddressDataSafe)
        } else {
            showDialogRes(
                R.string.common_network_error,
                R.string.common_close
            ) { showNetworkError() }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.also { actionBar ->
            actionBar.setHomeAsUpIndicator(R.drawable.back_arrow)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun setupRecycler() {
        votingAdapter = VotingQuestionAdapter(this) { openMessageOf(it) }

        adapterWrapper =
            LoadMoreAdapter(this, votingAdapter) {
                loadVotingData(App.state.currentAddressDataSafe)
            }
        // Stays off until updateUI sees that more pages remain.
        adapterWrapper.loadMoreEnabled = false
        binding.list.adapter = adapterWrapper
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }

    private fun updateUI(votingData: VotingData) {
        // Results that arrive after the user has switched address are still cached, but they are
        // not drawn.
        if (App.state.currentAddress != votingData.addressData.address) return
        // Unavailable voting takes precedence over any cached questions, then a non-empty list,
        // then the nothing-found message.
        when {
            !votingData.isEnabled -> {
                binding.alertView.alertText.text =
                    getString(
                        R.string.common_voting_is_not_available,
                        votingData.addressData.address
                    )
                binding.alertView.alertLayout.isVisible = true
                binding.list.isVisible = false
            }
            votingData.votingList.isNotEmpty() -> {
                binding.alertView.alertLayout.isVisible = false
                binding.list.isVisible = true
                votingAdapter.setQuestions(votingData.votingList)
                // The adapter receives the whole accumulated list each time, not just the newest
                // page.
                adapterWrapper.loadMoreEnabled = !votingData.isAllLoaded
                adapterWrapper.setLoading(votingData.isLoading.get())
            }
            else -> {
                binding.alertView.alertText.text = getString(R.string.voting_nothing_found)
                binding.alertView.alertLayout.isVisible = true
                binding.list.isVisible = false
            }
        }
    }

    private fun loadVotingFor(addressData: AddressData) {
        // A cache hit redraws without any network call, and a miss runs the availability check.
        votings[addressData.address]?.also { updateUI(it) } ?: checkVotingAllowed(addressData)
    }

    private fun checkVotingAllowed(addressData: AddressData) {
        // The region code comes from the current address in App.state, not from the addressData
        // argument.
        val currentAddress = App.state.currentAddressDataSafe
        val task = VotingRepository.checkVotingsAllowed(currentAddress.fiasHouseAddress.regionSafe.code ?: "")
            .onSuccess {
                // Enabled only when the server reports availability and the address can vote, so
                // available=true with canVote() false still gives a disabled entry.
                VotingData(
                    addressData,
                    it.result.available && addressData.canVote()
                )
            }
            .onSuccessTask {
                votings[it.result.addressData.address] = it.result
                // A disabled entry passes through unchanged so the UI step can show the alert. If
                // loadQuestions returns a cancelled task, the UI step below is skipped.
                if (it.result.isEnabled) loadQuestions(it.result)
                else it
            }
            // continue on the UI thread
            .onSuccess(
                { task ->
                    val votingData = task.result
                    // A disabled entry gets both a one-off message dialog and the inline alert
                    // from updateUI.
                    if (!votingData.isEnabled) {
                        showMessageText(
                            getString(
                                R.string.common_voting_is_not_available,
                                App.state.currentAddress
                            ),
                            R.string.common_close
                        )
                    }
                    updateUI(votingData)
                },
                Task.UI_THREAD_EXECUTOR,
                null
            )
        loadAsync(task, null)
    }

    private fun loadVotingData(addressData: AddressData) {
        // Does nothing if the address has no entry yet, for example while the first check is still
        // running.
        val votingData = votings[addressData.address] ?: return
        val task = loadQuestions(votingData)
            .continueWithTask({ updateUI(votingData); it }, Task.UI_THREAD_EXECUTOR)
        loadAsyncWithoutDialog(task, null)
    }

    private fun loadQuestions(votingData: VotingData): Task<VotingData> {
        // The compareAndSet means a second call made while a page is in flight gets a cancelled
        // task instead of a duplicate request.
        return if (votingData.isLoading.compareAndSet(false, true)) {
            val houseId = votingData.addressData.area?.houseIDSafe ?: ""
            VotingRepository.loadVotingQuestions(houseId, votingData.page, ITEMS_PER_PAGE)
                .onSuccess {
                    // The page advances only on success, so a failed page is requested again next
                    // time.
                    votingData.page++
                    votingData.isAllLoaded = it.result.isEmpty() || it.result.size % ITEMS_PER_PAGE != 0
                    votingData.votingList.addAll(it.result)
                    votingData
                }
                .continueWithTask { task ->
                    votingData.isLoading.set(false)
                    task
                }
        } else {
            Task.cancelled()
        }
    }

    private fun showNetworkError() {
        binding.alertView.alertText.text = noDataText
        binding.alertView.alertLayout.isVisible = true
        binding.list.isVisible = false
    }

    private fun openMessageOf(questionData: VotingQuestion) {
        // The question is sent as JSON under the extra key, and the request code lets
        // onActivityResult recognise the retry result.
        startActivityForResult(
            Intent(this, VotingMessageActivity::class.java)
                .putExtra("EXTRA_VOTING_QUESTION", App.gsonNulls.toJson(questionData)),
            REQUEST_OPEN_VOTING
        )
    }

    private fun showDialog(message: String, buttonText: String, onClick: Runnable) {
        // Runs on the UI thread. While a dialog is showing, a new request is dropped rather than
        // queued.
        runOnUiThread {
            if (dialog?.isShowing == true) return@runOnUiThread
            dialog = MaterialDialog
                .Builder(this)
                .title(getString(R.string.common_message))
                .content(message)
                .positiveText(buttonText)
                .positiveColorRes(R.color.primary)
                .callback(object : MaterialDialog.ButtonCallback() {
                    override fun onPositive(dialog: MaterialDialog) {
                        onClick.run()
                    }
                })
                .cancelable(false)
                .show()
            // Clearing the reference on dismiss lets the next showDialog build a fresh dialog.
            dialog?.setOnDismissListener { this@VotingActivity.dialog = null }
        }
    }

    private fun showDialogRes(
        @StringRes message: Int,
        @StringRes buttonText: Int,
        onClick: Runnable
    ) {
        showDialog(getString(message), getString(buttonText), onClick)
    }

    companion object {
        private const val REQUEST_OPEN_VOTING = 1000
        private const val RESULT_RETRY_LOAD = 2000
        /**
         * The page size is also the divisor that detects the last page.
         */
        private const val ITEMS_PER_PAGE = 20
    }
}
