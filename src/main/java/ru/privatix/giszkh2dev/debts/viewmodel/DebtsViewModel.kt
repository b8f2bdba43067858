/*
 * Holds the search criteria for debts and a state machine running from initial through loading to
 * loaded or error, published as LiveData. The filter methods copy the current criteria with one
 * field changed. A real change resets the state to initial and saves the criteria in the
 * SavedStateHandle. startInitialLoad requests the first page. Its result is applied only if the
 * state is still loading with the same criteria. A loaded state wraps that page in a paged list
 * that fetches later pages with the same criteria.
 */
package ru.privatix.giszkh2dev.debts.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import bolts.Task
import ru.privatix.giszkh2dev.fragments.debts.models.DebtType
import ru.privatix.giszkh2dev.fragments.debts.models.SearchCriteria
import ru.privatix.giszkh2dev.fragments.debts.models.isValid
import ru.privatix.giszkh2dev.fragments.debts.models.toDomainType
import ru.privatix.giszkh2dev.misc.PagedListImpl
import ru.privatix.giszkh2dev.misc.PagedSource
import ru.privatix.giszkh2dev.misc.onError
import ru.privatix.giszkh2dev.misc.mapResult
import ru.privatix.giszkh2dev.models.domain.CalendarPeriod
import ru.privatix.giszkh2dev.models.domain.debts.Debt
import ru.privatix.giszkh2dev.repository.DebtCalls

class DebtsViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Seeded at construction, so the value is not null when currentCriteria reads it.
     */
    private val mutableState: MutableLiveData<DebtsState> = MutableLiveData(initialState())

    val state: LiveData<DebtsState> get() = mutableState

    /**
     * Every state carries the criteria, so the current filter can be read whichever state is
     * active.
     */
    sealed class DebtsState {
        abstract val criteria: SearchCriteria

        class InitialState(
            override val criteria: SearchCriteria = SearchCriteria()
        ) : DebtsState()

        class LoadingState(
            override val criteria: SearchCriteria
        ) : DebtsState()

        class ErrorState(
            override val criteria: SearchCriteria,
            val exception: Exception
        ) : DebtsState()

        class LoadedState(
            override val criteria: SearchCriteria,
            val list: PagedSource<Debt>
        ) : DebtsState()
    }

    /**
     * With saved criteria, the state is restored as LoadingState, but no request runs until
     * startInitialLoad is called.
     */
    private fun initialState(): DebtsState =
        savedStateHandle.get<SearchCriteria>(KEY_FILTER)
            ?.let { DebtsState.LoadingState(it) }
            ?: DebtsState.InitialState()

    /**
     * The loader captures the criteria of this load, so later pages keep them even if the filter
     * changes later. The page index from PagedListImpl is shifted by FIRST_PAGE, so a page value
     * of 1 requests page 2. Both callbacks are delivered on the UI thread executor.
     */
    private fun createPagedList(criteria: SearchCriteria, list: List<Debt>): PagedSource<Debt> =
        PagedListImpl(list, PAGE_SIZE) { page, limit, responseCallback ->
            DebtCalls.loadDebts(criteria.number, criteria.period, criteria.types.map { it.toDomainType() }, page + FIRST_PAGE, limit)
                .mapResult(Task.UI_THREAD_EXECUTOR) { responseCallback.onSuccess(it) }
                .onError(Task.UI_THREAD_EXECUTOR) { responseCallback.onError(it) }
        }

    private val currentCriteria
        get() = mutableState.value?.criteria
            ?: throw IllegalStateException("Criteria is not initialized yey!".toString())

    /**
     * Equal criteria leave the state untouched, so a loaded list survives a repeated filter call.
     * A real change moves to InitialState, and any load still in flight is then ignored by the
     * LoadingState check in startInitialLoad.
     */
    private fun updateCriteria(criteria: SearchCriteria) {
        if (currentCriteria != criteria) {
            mutableState.setValue(DebtsState.InitialState(criteria))
            savedStateHandle.set(KEY_FILTER, criteria)
        }
    }

    /**
     * Returns whether the criteria are valid; on false nothing is requested and the state does not
     * change.
     */
    fun startInitialLoad(): Boolean {
        val criteria = currentCriteria
        return criteria.isValid().also { isValid ->
            if (isValid) {
                mutableState.setValue(DebtsState.LoadingState(criteria))

                val callInfo = DebtCalls.loadDebts(
                    criteria.number,
                    criteria.period,
                    criteria.types.map { it.toDomainType() },
                    FIRST_PAGE,
                    PAGE_SIZE
                )

                callInfo
                    .mapResult(Task.UI_THREAD_EXECUTOR) {
                        // The result is dropped once the state or the criteria have moved on since
                        // this request began.
                        if (mutableState.value is DebtsState.LoadingState && currentCriteria == criteria) {
                            mutableState.setValue(
                                DebtsState.LoadedState(
                                    criteria = criteria,
                                    list = createPagedList(criteria, it)
                                )
                            )
                        }
                    }
                    .onError(Task.UI_THREAD_EXECUTOR) { throwable ->
                        if (mutableState.value is DebtsState.LoadingState && currentCriteria == criteria) {
                            // The checks drop an error that arrives after the criteria changed,
                            // also once a load with the new criteria has started.
                            Log.d("TAG", "Error on initial loading", throwable)
                            // The error is set at once, and InitialState with the same criteria is
                            // posted for a later main-loop pass. Observers active then see the
                            // error first and then the state from which a new load can start.
                            mutableState.setValue(DebtsState.ErrorState(criteria, throwable))
                            mutableState.postValue(DebtsState.InitialState(currentCriteria))
                        }
                    }
            }
        }
    }

    fun filterByPeriod(period: CalendarPeriod) {
        // An invalid period is ignored, with no state change or error.
        if (SearchCriteria.isValidPeriod(period)) updateCriteria(currentCriteria.copy(period = period))
    }

    fun filterByQuery(query: String?) {
        // A null query is stored as it is, and startInitialLoad's validity check decides whether
        // it can be searched.
        updateCriteria(currentCriteria.copy(number = query))
    }

    fun filterByTypes(types: List<DebtType>) {
        updateCriteria(currentCriteria.copy(types = types))
    }

    /**
     * FIRST_PAGE is the page number of the initial request and the offset added to PagedListImpl's
     * page index. KEY_FILTER is the SavedStateHandle key for the criteria.
     */
    companion object {
        private const val FIRST_PAGE = 1
        private const val PAGE_SIZE = 20
        private const val KEY_FILTER = "KEY_FILTER"
    }
}
