/*
 * Hosts a three-screen debt search (criteria, type selector, results) as fragments in a single
 * container, driven by DebtsViewModel state. State changes toggle the loading indicator, show
 * errors in a dialog, and switch screens: InitialState shows criteria and LoadedState shows
 * results. Each screen's tag and back-stack name are the same string. A back-stack listener uses
 * that string to set the toolbar title and finishes the activity once the stack is empty.
 * Fragments call back through the Host and listener interfaces to switch screens or open an
 * organization.
 */
package ru.privatix.giszkh2dev.activities.debts

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.organizations.OrganizationInfoActivity
import ru.privatix.giszkh2dev.databinding.ActivityDebtsBinding
import ru.privatix.giszkh2dev.ui.showMessageDialog
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.LoadingIndicator
import ru.privatix.giszkh2dev.ui2.debts.DebtsSearchFragment
import ru.privatix.giszkh2dev.ui2.debts.DebtsSearchResultsFragment
import ru.privatix.giszkh2dev.ui2.debts.DebtsTypeSelectorFragment
import ru.privatix.giszkh2dev.debts.viewmodel.DebtsViewModel

class DebtsActivity :
    AppCompatActivity(),
    DebtsSearchFragment.Host,
    DebtsTypeSelectorFragment.OnTypeSelectorListener,
    DebtsSearchResultsFragment.OnSearchResultsListener {
    private val viewModel: DebtsViewModel by viewModels()
    private val loadingIndicator by lazy { LoadingIndicator(this) }
    private val binding: ActivityDebtsBinding by viewBinding(ActivityDebtsBinding::bind)

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debts)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Each emission updates both the indicator and the screen; LoadingState changes only the
        // indicator.
        viewModel.state.observe(this) { state ->
            if (state is DebtsViewModel.DebtsState.LoadingState) {
                loadingIndicator.show()
            } else {
                loadingIndicator.hide()
            }
            if (state is DebtsViewModel.DebtsState.ErrorState) {
                showError(state.exception)
            } else if (state is DebtsViewModel.DebtsState.InitialState) {
                showScreen("SCREEN_CRITERIA")
            } else if (state is DebtsViewModel.DebtsState.LoadedState) {
                showScreen("SCREEN_SHOW_RESULTS")
            }
        }
        // Runs after every push or pop. Popping the last entry, the first screen shown, finishes
        // the activity.
        supportFragmentManager.addOnBackStackChangedListener {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragmentsContainer)
            updateTitle(fragment?.tag)
            finishIfNoBackStack(supportFragmentManager.backStackEntryCount)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up is routed through the back dispatcher, so it pops one screen, as the system
                // Back does.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun updateTitle(screen: String?) {
        // A null tag or an unknown screen leaves the current title unchanged.
        if (screen == null) return
        binding.toolbarTitle.text = when (screen) {
            "SCREEN_CRITERIA" -> getString(R.string.debts_search_toolbar_title)
            "SCREEN_TYPE_SELECTOR" -> getString(R.string.debts_type_selector_toolbar_title)
            "SCREEN_SHOW_RESULTS" -> getString(R.string.debts_search_result_toolbar_title)
            else -> return
        }
    }

    private fun finishIfNoBackStack(entriesCount: Int) {
        if (entriesCount < 1) {
            finish()
        }
    }

    private fun showScreen(screenName: String) {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragmentsContainer)
        // Already on top, so nothing is pushed twice.
        if (currentFragment?.tag == screenName) return

        // Return to the screen if it is already in the back stack
        val backStackCount = supportFragmentManager.backStackEntryCount
        when {
            backStackCount > 0 -> {
                for (i in 0 until backStackCount) {
                    val backStackEntry = supportFragmentManager.getBackStackEntryAt(i)
                    if (backStackEntry.name == screenName) {
                        // Flag 0 keeps the named entry and pops only those above it. For example,
                        // from the stack [SCREEN_CRITERIA, SCREEN_SHOW_RESULTS],
                        // showScreen("SCREEN_CRITERIA") removes the results entry and reuses the
                        // existing criteria fragment.
                        supportFragmentManager.popBackStack(screenName, 0)
                        return
                    }
                }
            }
        }
        val fragment = when (screenName) {
            "SCREEN_CRITERIA" -> DebtsSearchFragment()
            "SCREEN_TYPE_SELECTOR" -> DebtsTypeSelectorFragment()
            "SCREEN_SHOW_RESULTS" -> DebtsSearchResultsFragment()
            else -> return
        }
        // The back-stack name equals the tag, which both the pop-by-name search above and
        // updateTitle depend on.
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .replace(R.id.fragmentsContainer, fragment, screenName)
            .addToBackStack(screenName)
            .commit()
    }

    private fun showError(error: Exception) {
        Log.d(DebtsActivity::class.simpleName, "Error on initial loading", error)
        // Field validation errors ask the user to fill the required fields. Any other ApiException
        // is shown as a network error, and non-API exceptions as a system error.
        val errorText = if (error is ApiException && error.titleSafe == "FieldValidationException") {
            getString(R.string.to_fill_required_fields_message_051)
        } else if (error is ApiException && (error.titleSafe != "FieldValidationException")) {
            getString(R.string.common_network_error)
        } else {
            getString(R.string.common_system_error_message_c_004)
        }
        showMessageDialog(message = errorText)
    }

    /**
     * Closing the results or type selector returns to criteria, popping back to it when it is
     * already in the stack.
     */
    override fun close() {
        showScreen("SCREEN_CRITERIA")
    }

    override fun openRequestTypes() {
        showScreen("SCREEN_TYPE_SELECTOR")
    }

    override fun onOrganizationClick(organizationId: String) {
        startActivity(OrganizationInfoActivity.createIntent(this, organizationId))
    }
}
