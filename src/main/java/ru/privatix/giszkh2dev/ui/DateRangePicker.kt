/*
 * Builds a Material date range picker whose selectable days can be bounded by optional start and
 * end dates, and reports the outcome through one callback. Confirming a range passes a
 * CalendarPeriod, while cancelling, pressing the negative button or confirming with a missing end
 * passes null. The picker is returned unshown, so the caller must call show on it.
 */
package ru.privatix.giszkh2dev.ui

import android.content.DialogInterface
import android.view.View
import androidx.core.util.Pair
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.domain.CalendarPeriod
import java.util.Calendar
import java.util.Date

/**
 * Both bounds default to null, leaving the days unrestricted. The callback can run with null on
 * several paths, so callers must handle it.
 */
fun showDateRangePicker(
	title:CharSequence? = null,
	from:Calendar? = null,
	to:Calendar? = null,
	callback:(CalendarPeriod?)->Unit,
):MaterialDatePicker<Pair<Long,Long>>{
	val picker = MaterialDatePicker.Builder
		.dateRangePicker()
		.setTheme(
			R.style.ThemeOverlay_MaterialComponents_MaterialCalendar
		).setCalendarConstraints(
			makeCalendarConstraints(from,to)
		).setTitleText(title)
		.build();
	picker.addOnCancelListener {
		onDialogCancelled(callback,it)
	}
	picker.addOnNegativeButtonClickListener {
		onNegativeClicked(callback,it)
	}
	picker.addOnPositiveButtonClickListener {
		onPositiveSelected(callback,it)
	}
	return picker
}

private fun <T>onDialogCancelled(
	callback:(T?)->Unit,
	dialog:DialogInterface,
){
	callback(null)
}

private fun <T>onNegativeClicked(
	callback:(T?)->Unit,
	view:View,
){
	callback(null)
}

private fun onPositiveSelected(
	callback:(CalendarPeriod?)->Unit,
	selection:Pair<Long,Long>,
){
	// Either end of the pair may be null, and each millisecond value becomes a Calendar in the
	// default time zone.
	val start:Calendar? = selection.first?.toCalendar()
	val end:Calendar? = selection.second?.toCalendar()
	if(start!=null && end!=null) {
		callback(CalendarPeriod(start,end))
	}
	else{
		callback(null)
	}
}

private fun makeCalendarConstraints(
	from:Calendar?,
	to:Calendar?,
):CalendarConstraints?{
	// With no bounds this returns null instead of an empty validator list. allOf requires every
	// validator to accept a day, so passing both bounds leaves only the days between them.
	if(from!=null || to!=null){
		val validators = mutableListOf<CalendarConstraints.DateValidator>().apply {
			from?.let{
				add(DateValidatorPointForward.from(it.timeInMillis))
			}
			to?.let{
				add(DateValidatorPointBackward.before(it.timeInMillis))
			}
		}
		val constraints = CalendarConstraints.Builder()
			.setValidator(
				CompositeDateValidator.allOf(
					validators
				)
			).build()
		return constraints
	}
	return null
}

private fun Long.toCalendar():Calendar{
	return Calendar.getInstance().also{
		it.time = Date(this)
	}
}
