/*
 * Lets the user choose debt types for filtering the search. onViewCreated creates the loading
 * indicator, wires the list and the select button, and then requests the types from DebtCalls. The
 * results are mapped and bound on the UI thread under a lifecycle-scoped cancellation token, and
 * errors open a dialog that closes the selector. bindTypes pre-checks the types already in the
 * view model's criteria. Pressing select passes the checked types to viewModel.filterByTypes and
 * asks the host activity to close.
 */
package ru.privatix.giszkh2dev.ui2.debts

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import bolts.Task
import by.kirich1409.viewbindingdelegate.viewBinding
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.databinding.FragmentDebtsResultTypeSelectorBinding
import ru.privatix.giszkh2dev.debts.items.DebtTypeItem
import ru.privatix.giszkh2dev.debts.viewmodel.DebtsViewModel
import ru.privatix.giszkh2dev.fragments.debts.models.DebtType
import ru.privatix.giszkh2dev.fragments.debts.models.toDebtType
import ru.privatix.giszkh2dev.misc.LoadingIndicator
import ru.privatix.giszkh2dev.misc.cancellationTokenFor
import ru.privatix.giszkh2dev.misc.mapResult
import ru.privatix.giszkh2dev.misc.onError
import ru.privatix.giszkh2dev.misc.runOnComplete
import ru.privatix.giszkh2dev.repository.DebtCalls
import ru.privatix.giszkh2dev.ui.showSystemErrorDialog

class DebtsTypeSelectorFragment : Fragment(R.layout.fragment_debts_result_type_selector) {

    interface OnTypeSelectorListener {
        fun close()
    }

    private val binding by viewBinding(FragmentDebtsResultTypeSelectorBinding::bind)
    private val viewModel: DebtsViewModel by activityViewModels()
    private val adapter = GroupAdapter<ViewHolder>()
    /**
     * This stays empty until the types load, so pressing select before then filters by an empty
     * list.
     */
    private var selectedTypes: List<DebtTypeItem> = emptyList()
    /**
     * It is assigned in onViewCreated before loadTypes shows it.
     */
    private lateinit var progressManager: LoadingIndicator
    /**
     * Its token guards both UI-thread continuations in loadTypes.
     */
    private val cts by cancellationTokenFor(lifecycle)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        progressManager = LoadingIndicator(requireContext())
        setupList()
        loadTypes()
    }

    private fun setupList() {
        with(binding.rvContent) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@DebtsTypeSelectorFragment.adapter
        }
        binding.btnSelect.setOnClickListener(::onSearchClick)
    }

    private fun onSearchClick(view: View) {
        // Only checked items are kept, in the order the types were loaded.
        viewModel.filterByTypes(selectedTypes.mapNotNull { if(it.isChecked()) it.type else null })
        findHost().close()
    }

    private fun showRetryDialog() {
        // The dialog's callback closes the selector through the host; loadTypes is not called
        // again here.
        requireActivity().showSystemErrorDialog {
            findHost().close()
        }
    }

    private fun loadTypes() {
        progressManager.show()
        val token = cts.token
        DebtCalls
            .loadDebtTypes()
            .mapResult(Task.UI_THREAD_EXECUTOR, token) { values ->
                bindTypes(values.map { it.toDebtType() })
            }
            .onError(Task.UI_THREAD_EXECUTOR, token) {
                showRetryDialog()
            }
            .runOnComplete {
                progressManager.hide()
            }
    }

    private fun findHost(): OnTypeSelectorListener {
        return requireActivity() as? OnTypeSelectorListener
            ?: error("Host must implement ${OnTypeSelectorListener::class.simpleName}")
    }

    private fun bindTypes(types: List<DebtType>) {
        // When the state or its criteria is null, currentTypes is null, and the == true check
        // leaves every item unchecked.
        val currentTypes = (viewModel.state.value as? DebtsViewModel.DebtsState)?.criteria?.types
        selectedTypes = types
            .map {
                DebtTypeItem(
                    it,
                    currentTypes?.contains(it) == true
                )
            }
        adapter.update(selectedTypes)
    }
}
