/*
 * Shows debt search results from the activity-scoped DebtsViewModel as a paged list of expandable
 * groups. onViewCreated sets up the RecyclerView, then observes only loaded states, each paired
 * with the one before it. Each pair goes through onPairLoaded to bindResult, which detaches the
 * callback from the old source, rebuilds the groups from items already loaded, and wraps the
 * groupie adapter in a LoadMoreAdapter whose loadMore calls the source's loadNext. The listener
 * field holds the one callback currently attached to a source, so it must be removed before a new
 * one is added and again in onDestroyView. Organization taps go to the host activity through
 * OnSearchResultsListener.
 */
package ru.privatix.giszkh2dev.ui2.debts

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.adapters.loadmore.LoadMoreAdapter
import ru.privatix.giszkh2dev.databinding.FragmentDebtsSearchResultBinding
import ru.privatix.giszkh2dev.debts.items.DebtFieldsItem
import ru.privatix.giszkh2dev.debts.items.DebtHeaderItem
import ru.privatix.giszkh2dev.debts.items.DebtOrganizationItem
import ru.privatix.giszkh2dev.debts.viewmodel.DebtsViewModel
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.GroupHeaderDecoration
import ru.privatix.giszkh2dev.misc.PagedSource
import ru.privatix.giszkh2dev.models.domain.debts.Debt
import ru.privatix.giszkh2dev.ui.filter
import ru.privatix.giszkh2dev.ui.mapWithPrevious
import ru.privatix.giszkh2dev.ui.showMessageDialog

class DebtsSearchResultsFragment : Fragment(R.layout.fragment_debts_search_result) {

    /**
     * The host activity must implement this; findHost throws an IllegalStateException otherwise.
     */
    interface OnSearchResultsListener {
        fun onOrganizationClick(organizationId: String)
    }

    private val binding by viewBinding(FragmentDebtsSearchResultBinding::bind)
    private val viewModel: DebtsViewModel by activityViewModels()
    /**
     * Created once per fragment instance, not per view, so bindResult clears or updates it instead
     * of replacing it.
     */
    private val adapter = GroupAdapter<ViewHolder>()
    /**
     * Null until a bind lists items, and reset in onDestroyView.
     */
    private var listener: PagedSource.PageCallback<Debt>? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Each loaded state is paired with the previous one so the old source's callback can be detached
        viewModel.state
            .filter { it is DebtsViewModel.DebtsState.LoadedState }
            .mapWithPrevious { old, new -> old as DebtsViewModel.DebtsState.LoadedState? to new as DebtsViewModel.DebtsState.LoadedState }
            .observe(viewLifecycleOwner, ::onPairLoaded)
    }

    // The loaded source outlives this view, and its callback holds this view's adapters.
    override fun onDestroyView() {
        super.onDestroyView()
        // The callback is removed only when the current state is a LoadedState; otherwise nothing
        // is detached.
        listener?.let { (viewModel.state.value as? DebtsViewModel.DebtsState.LoadedState)?.list?.removeCallback(it) }
        listener = null
    }

    private fun setupViews() {
        with(binding.rvContent) {
            layoutManager = LinearLayoutManager(context)
            // The decoration gets the inner groupie adapter, not the LoadMoreAdapter that
            // bindResult later sets on this list.
            addItemDecoration(
                GroupHeaderDecoration(
                    adapter = this@DebtsSearchResultsFragment.adapter,
                    divider = ContextCompat.getDrawable(context, R.drawable.shadow),
                    dividerHeight = resources.getDimension(R.dimen.common_separator_height).toInt()
                )
            )
        }

        binding.alertView.alertText.text = getString(R.string.debts_search_result_placeholder)
    }

    private fun buildGroups(debts: List<Debt>): List<Group> {
        return debts.map {
            // The false argument makes each debt's group start collapsed, so only the header row
            // shows until the user expands it.
            val header = ExpandableGroup(
                DebtHeaderItem(
                    number = it.number,
                    createDate = it.sendDate,
                    resultType = it.type
                ),
                false
            ).apply {
                add(DebtFieldsItem(it.debtPeriod, it.createDate, it.fullFormattedAddress))
                // The label falls back to the full name when the short name is null. The host is
                // looked up only when the item is clicked.
                add(
                    DebtOrganizationItem(
                        it.organizationShortName ?: it.organizationFullName
                    ) {
                        findHost().onOrganizationClick(it.organizationId)
                    }
                )
            }
            header
        }
    }

    private fun showError(error: Exception) {
        Log.d(DebtsSearchResultsFragment::class.simpleName, "Error on additional loading", error)
        // A FieldValidationException title gives the required-fields message, any other
        // ApiException gives the network message, and any non-API exception gives the system error
        // message.
        val message = if (error is ApiException) {
            when (error.titleSafe) {
                "FieldValidationException" -> getString(R.string.to_fill_required_fields_message_051)
                else -> getString(R.string.common_network_error)
            }
        } else {
            getString(R.string.common_system_error_message_c_004)
        }
        requireActivity().showMessageDialog(message = message)
    }

    /**
     * The first value is null for the first loaded state observed.
     */
    private fun onPairLoaded(states: Pair<DebtsViewModel.DebtsState.LoadedState?, DebtsViewModel.DebtsState.LoadedState>) {
        bindResult(states.first?.list, states.second.list)
    }

    private fun findHost(): OnSearchResultsListener {
        return requireActivity() as? OnSearchResultsListener
            ?: error("Host must implement ${OnSearchResultsListener::class.simpleName}")
    }

    private fun bindResult(oldSource: PagedSource<Debt>?, source: PagedSource<Debt>) {
        // The old source's callback would otherwise keep appending its pages into the shared
        // adapter.
        listener?.let { listener -> oldSource?.removeCallback(listener) }

        when {
            // The placeholder shows only when there are no items and the last page is loaded. In
            // every other case the list is rebuilt from the items already loaded.
            source.items.isEmpty() && source.isEndReached() -> {
                // The RecyclerView keeps whatever adapter it had; only the groups are cleared.
                adapter.clear()
                binding.alertView.alertLayout.visibility = View.VISIBLE
            }
            else -> {
                binding.alertView.alertLayout.visibility = View.GONE
                // Groupie's update diffs against the current groups, so rebinding the same items
                // keeps the existing rows.
                adapter.update(buildGroups(source.items))
                // Receives the inverted end-reached flag, the same value that is applied again after
                // every page or error.
                val loadMoreAdapter = LoadMoreAdapter(
                    binding.rvContent.context,
                    adapter,
                    !source.isEndReached(),
                    loadMore = source::loadNext
                )
                val callback = object : PagedSource.PageCallback<Debt> {

                    // Recomputes the flag from the source after each page, since the last page
                    // reaches the end.
                    override fun onPageLoaded(newValues: List<Debt>, page: Int) {
                        // newValues holds every item loaded so far and page the count of the new ones
                        adapter.addAll(buildGroups(newValues.takeLast(page)))
                        loadMoreAdapter.setLoading(false)
                        loadMoreAdapter.loadMoreEnabled = !source.isEndReached()
                    }

                    override fun onError(error: Exception) {
                        showError(error)
                        loadMoreAdapter.setLoading(false)
                        loadMoreAdapter.loadMoreEnabled = !source.isEndReached()
                    }

                }
                // Each bind installs a new LoadMoreAdapter around the same groupie adapter.
                binding.rvContent.adapter = loadMoreAdapter
                // The callback is stored so the next bind or onDestroyView can detach it from this
                // source.
                source.addCallback(callback)
                listener = callback
            }
        }
    }
}
