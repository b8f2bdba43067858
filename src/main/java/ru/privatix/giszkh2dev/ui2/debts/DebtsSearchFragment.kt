/*
 * Drives the debt search form, which is backed by the activity-scoped DebtsViewModel.
 * onViewCreated looks up the views, attaches listeners that push the typed number and chosen
 * period into the view model, then observes its state. Each state update re-renders the number,
 * period, types and search button through renderCriteria, so the views mirror the view model
 * rather than holding their own state. Choosing request types is delegated to the host activity,
 * which must implement Host.
 */
package ru.privatix.giszkh2dev.ui2.debts

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Calendar
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.debts.viewmodel.DebtsViewModel
import ru.privatix.giszkh2dev.fragments.debts.models.DebtType
import ru.privatix.giszkh2dev.fragments.debts.models.SearchCriteria
import ru.privatix.giszkh2dev.fragments.debts.models.isValid
import ru.privatix.giszkh2dev.ui.showDateRangePicker
import ru.privatix.giszkh2dev.ui.showMessageDialog
import ru.privatix.giszkh2dev.utils.DateUtils
import ru.privatix.giszkh2dev.utils.TextHelper
import ru.privatix.giszkh2dev.views.AppButton

class DebtsSearchFragment:Fragment(R.layout.fragment_debts_search) {
	/**
	 * Stays null until findViews runs, and each use goes through a safe call.
	 */
	private var helpButton:AppCompatImageView? = null
	private var requestNumberInput:TextInputEditText? = null
	private var requestNumberLayout:TextInputLayout? = null
	private var requestDateTitle:AppCompatTextView? = null
	private var requestDateValue:AppCompatTextView? = null
	private var requestTypesLayout:LinearLayout? = null
	private var requestTypesValue:AppCompatTextView? = null
	private var searchButton: AppButton? = null
	/**
	 * Scoped to the activity, so other fragments of the same activity see the same criteria and
	 * state.
	 */
	private val viewModel by activityViewModels<DebtsViewModel>()
	private fun setupListeners(){
		helpButton?.setOnClickListener{
			showHelpPopup(it)
		}
		requestNumberInput?.apply{
			addTextChangedListener(object:TextWatcher{
				override fun beforeTextChanged(s:CharSequence?,start:Int,count:Int,after:Int){}
				override fun onTextChanged(s:CharSequence?,start:Int,before:Int,count:Int){}
				override fun afterTextChanged(s:Editable?){
					val value = s?.toString()
					// Every edit reaches the view model, even an invalid one, and validity only
					// decides whether an error is shown.
					val valid = SearchCriteria.isValidNumber(value)
					obtainViewModel().filterByQuery(value)
					// Only touch the error when the shown state no longer matches validity
					if(requestNumberLayout?.error.isNullOrEmpty()!=valid){
						requestNumberLayout?.error = if(!valid){
							// The first 30 selects the plural form and the second fills the
							// message's number placeholder.
							resources.getQuantityString(
								R.plurals.field_size_exceeds_characters_allowed_message_28,
								30,30,
							)
						}
						else null
					}
				}
			})
		}
		requestDateTitle?.apply{
			// The span covers only the final character, so the last character of the title is
			// drawn in red.
			val text = getString(R.string.debts_search_request_date_title)
			setText(
				TextHelper.spanText(
					text,
					text.length-1,
					text.length,
					ForegroundColorSpan(Color.RED)
				)
			)
		}
		requestDateValue?.let{
			it.setOnClickListener(::openDatePicker)
		}
		requestTypesLayout?.let{
			it.setOnClickListener(::openRequestTypesPicker)
		}
		searchButton?.setOnClickListener(::onSearchClicked)
	}
	private fun showHelpPopup(view:View){
		requireActivity().showMessageDialog(
			message = getString(
				R.string.debts_search_help_message_popup,
			),
		)
	}
	/**
	 * Only today and earlier days can be picked. A null period from cancelling is ignored, leaving
	 * the current criteria unchanged.
	 */
	private fun openDatePicker(view:View){
		showDateRangePicker(
			title = getString(R.string.debts_search_date_picker_title),
			from = null,
			to = Calendar.getInstance(),
		){
			period -> if(period!=null){
				if(SearchCriteria.isValidPeriod(period)){
					obtainViewModel().filterByPeriod(period)
				}
				else{
					showDateSelectionError()
				}
			}
		}.show(childFragmentManager,null)
	}
	private fun openRequestTypesPicker(view:View){
		val host = requireSearchHost()
		host.openRequestTypes()
	}
	private fun onSearchClicked(view:View){
		obtainViewModel().startInitialLoad()
	}
	/**
	 * Views are looked up through the activity's hierarchy. If the activity is null, every
	 * reference stays null and the listeners are never attached.
	 */
	private fun findViews(){
		activity?.let{
			helpButton = it.findViewById(R.id.btnShowDetailsPopup)
			requestNumberInput = it.findViewById(R.id.etRequestNumber)
			requestNumberLayout = it.findViewById(R.id.tilRequestNumber)
			requestDateTitle = it.findViewById(R.id.tvRequestDateTitle)
			requestDateValue = it.findViewById(R.id.tvRequestDateValue)
			requestTypesLayout = it.findViewById(R.id.cRequestTypes)
			searchButton = it.findViewById(R.id.btnSearch)
			requestTypesValue = it.findViewById(R.id.tvRequestTypesValues)
		}
	}
	private fun obtainViewModel():DebtsViewModel{
		return viewModel
	}
	private fun onStateUpdated(state:DebtsViewModel.DebtsState){
		renderCriteria(state.criteria)
	}
	/**
	 * Throws IllegalStateException when the activity does not implement Host.
	 */
	private fun requireSearchHost():Host{
		return requireActivity() as? Host?:
			throw IllegalStateException("Host must implements ${Host::class.simpleName}")
	}
	private fun showDateSelectionError(){
		requireActivity().showMessageDialog(
			message = getString(R.string.debts_search_date_picker_error),
		)
	}
	private fun renderCriteria(criteria:SearchCriteria){
		// Skipping equal text avoids calling setText, which would fire afterTextChanged, call
		// filterByQuery again and reset the cursor.
		if(criteria.number!=requestNumberInput?.text?.toString()){
			requestNumberInput?.setText(criteria.number)
		}
		requestDateValue?.text = getString(
			R.string.debts_period_field_pattern,
			DateUtils.formatDate(criteria.period.startDate),
			DateUtils.formatDate(criteria.period.endDate),
		)
		// An empty set shows a placeholder. Otherwise the type names are joined with a blank line
		// between them, so types A and B render as "A", an empty line, then "B".
		requestTypesValue?.text = if(criteria.types.isEmpty()){
			getString(R.string.debts_search_request_type_no_values)
		}
		else{
			criteria.types.joinToString(
				"\n\n",
				transform = DebtType::name
			)
		}
		searchButton?.isEnabled = criteria.isValid()
	}
	override fun onViewCreated(view:View,savedInstanceState:Bundle?){
		super.onViewCreated(view,savedInstanceState)
		findViews()
		setupListeners()
		// viewLifecycleOwner stops delivery once the view is destroyed, so renderCriteria only
		// runs while the found views belong to a live view.
		obtainViewModel().state.observe(viewLifecycleOwner,::onStateUpdated)
	}
	interface Host{
		fun openRequestTypes()
	}
}
