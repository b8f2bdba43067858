package ru.privatix.giszkh2dev.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.baoyz.swipemenulistview.SwipeMenuItem
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.adapters.GenericPagerAdapter
import ru.privatix.giszkh2dev.misc.DecimalInputFilter
import ru.privatix.giszkh2dev.misc.DecimalSeparatorWatcher
import ru.privatix.giszkh2dev.misc.EmptyPageChangeListener
import ru.privatix.giszkh2dev.misc.EmptyTextWatcher
import ru.privatix.giszkh2dev.misc.SpacedDecimalFormat
import ru.privatix.giszkh2dev.views.AddressesLabel

/**
 * Вспомогательные методы работы с формами: пагинация адреса, меню свайпа, форматирование, парсинг и сравнение.
 */
object FieldUtils {
    /**
     * Only visibility changes here, because the text is set once in setupOverflowCounter.
     * INVISIBLE rather than GONE keeps the counter's space, so the layout does not shift.
     */
    private class CounterVisibilityWatcher internal constructor(
        private val counter: TextView,
        private val maxLength: Int
    ) : EmptyTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            counter.visibility = if (s.length > maxLength) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * With maxLength 100, 97 characters show 3 remaining in the original colors, and 101 show the
     * overflow message in red. colors brings the original color back after an overflow.
     */
    private class RemainingCounterWatcher internal constructor(
        private val maxLength: Int,
        private val counter: TextView,
        private val colors: ColorStateList
    ) : EmptyTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            val length = s.length
            val remainingChars = maxLength - length
            if (length > maxLength) {
                counter.setTextColor(Color.RED)
                counter.text = counter.context.resources.getQuantityString(
                    R.plurals.field_size_exceeds_characters_allowed_message_28,
                    maxLength,
                    maxLength
                )
            } else {
                counter.setTextColor(colors)
                counter.text = counter.context.resources.getQuantityString(
                    R.plurals.count_characters_remain,
                    remainingChars,
                    remainingChars
                )
            }
        }
    }

    private class AddressSelectListener(private val onAddressChangeListener: Runnable)
        : EmptyPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // Positions outside the current key list are ignored: no address is set and the
            // listener is not run.
            if (position >= 0 && position < App.state.sortedAddressDataKeys.size) {
                App.state.currentAddress = App.state.sortedAddressDataKeys[position]
                onAddressChangeListener.run()
            }
        }
    }

    private val amountFormat = SpacedDecimalFormat("#,##0.00")
    private val integerFormat = SpacedDecimalFormat("#.##")

    /**
     * Инициализация ViewPager для пагинации адреса в заголовке (dashboard action bar)
     *
     * @param label    Адрес ViewPager
     * @param justInit если true, то будет ВЫБРАН текущий адрес, если false - то просто инициализация пагинации
     */
    fun setupAddressLabel(
        label: AddressesLabel,
        justInit: Boolean,
        onAddressChangeListener: Runnable
    ): GenericPagerAdapter<String> {
        // label must have an AppCompatActivity as its context. Any other context throws
        // ClassCastException here.
        val adapter = GenericPagerAdapter<String>(
            label.context as AppCompatActivity,
            R.layout.item_dashboard_address
        )
        adapter.addItems(App.state.sortedAddressDataKeys)
        label.setAdapter(adapter)
        label.addOnPageChangeListener(AddressSelectListener(onAddressChangeListener))
        if (justInit) {
            val currentAddressPosition =
                App.state.sortedAddressDataKeys.indexOf(App.state.currentAddress)
            // A currentAddress missing from the keys gives -1, and the pager stays on its default
            // page.
            if (currentAddressPosition >= 0) {
                label.setCurrentItem(currentAddressPosition)
            }
        }
        return adapter
    }

    /**
     * Создаёт пункт меню, который отображается при свайпе в списке
     *
     * @param iconId иконка данного пункта меню
     */
    fun createMenuItem(
        context: Context,
        bgColorId: Int,
        titleId: Int,
        iconId: Int = 0
    ): SwipeMenuItem {
        val item = SwipeMenuItem(context)
        item.setBackground(ColorDrawable(ContextCompat.getColor(context, bgColorId)))
        item.setWidth(FileUtils.dpToPx(context, 120))
        item.setPadding(FileUtils.dpToPx(context, 8))
        item.setTitle(context.getString(titleId))
        item.setTitleSize(14)
        item.setTitleColor(Color.WHITE)
        // iconId 0 means no icon is set.
        if (iconId != 0) {
            item.setIcon(iconId)
        }
        return item
    }

    /** Форматирует сумму с разделителями тысяч и двумя знаками после запятой. */
    fun formatAmount(amount: Double): String = amountFormat.format(amount)

    /** Форматирует число без лишних нулей дробной части. */
    fun formatInteger(amount: Double): String = integerFormat.format(amount)

    /** Безопасный hashCode объекта: 0, если объект равен null. */
    fun safeHash(obj: Any?): Int = obj?.hashCode() ?: 0

    /** Парсит целое число из строки, возвращая 0 при ошибке или null. */
    fun parseIntOrZero(s: String?): Int = try {
        // toInt does not trim and rejects values outside Int range, so " 5" and "3000000000" both
        // give 0.
        s?.toInt() ?: 0
    } catch (nfe: NumberFormatException) {
        0
    } catch (npe: NullPointerException) {
        0
    }

    /**
     * Валидация того, что в поле корректное число. ЦЕЛОЕ число должно быть не больше 15 знаков, а ДРОБНАЯ часть должна быть не больше 7 знаков
     */
    fun isValidNumberInput(editTextView: EditText): Boolean {
        val currentAmount = editTextView.text.toString()
        var beforePoint = currentAmount.length
        var afterPoint = 0
        // Only the first dot splits the text. An empty field passes, and a minus sign counts as an
        // integer digit. Example: "1234.56789012" has 4 and 8 digits and fails.
        if (currentAmount.contains(".")) {
            val dotPos = currentAmount.indexOf(".")
            beforePoint = currentAmount.substring(0, dotPos).length
            afterPoint = currentAmount.substring(dotPos + 1).length
        }
        return beforePoint <= 15 && afterPoint <= 7
    }

    /** Безопасный парсинг строки в double: возвращает 0, если возникла ошибка (или на строке null). */
    fun parseDoubleSafe(amount: String?): Double =
        if (amount == null) .0 else (try {
            amount.toDouble()
        } catch (e: NumberFormatException) {
            0.0
        } catch (e: NullPointerException) {
            0.0
        })

    /** Безопасный парсинг строки в целое число: возвращает 0, если возникла ошибка (или на строке null). */
    fun parseIntSafe(amount: String?): Int =
        if (amount == null) 0 else (try {
            amount.toInt()
        } catch (e: NumberFormatException) {
            0
        } catch (e: NullPointerException) {
            0
        })

    /** Сравнение двух строк, каждая может быть null */
    fun compareNullable(string1: String?, string2: String?): Int =
        if (string1 == null && string2 == null)
            /**
             * null sorts before any string. Non-null strings compare case-sensitively by UTF-16
             * code units.
             */
            0
        else if (string1 == null)
            -1
        else if (string2 == null)
            1
        else string1.compareTo(string2)

    /** Сравнение двух объектов разных типов, каждый из которых может быть null */
    fun equalsNullable(obj1: Any?, obj2: Any?): Boolean =
        obj1 == null && obj2 == null || obj1 != null && obj2 != null && obj1 == obj2

    /**
     * Инициализирует сообщение о превышении допустимого числа символов, видимое только при превышении
     */
    fun setupOverflowCounter(
        editTextView: EditText,
        counterTextView: TextView,
        maxLength: Int
    ) {
        // The message depends only on maxLength, so it is set once. Visibility changes only on
        // text edits, so prefilled text over the limit stays hidden until the first edit.
        counterTextView.visibility = View.INVISIBLE
        counterTextView.setTextColor(Color.RED)
        counterTextView.text = counterTextView.context.resources.getQuantityString(
            R.plurals.field_size_exceeds_characters_allowed_message_28,
            maxLength,
            maxLength
        )
        editTextView.addTextChangedListener(
            CounterVisibilityWatcher(
                counterTextView,
                maxLength
            )
        )
    }

    /**
     * Инициализирует счётчик отображения остатка вводимых символов (или превышения)
     */
    fun setupRemainingCounter(
        editTextView: EditText,
        counterTextView: TextView,
        maxLength: Int
    ) {
        // Colors are read before any watcher runs, so they are the original ones and not the red
        // overflow color.
        val defaultTextColor = counterTextView.textColors
        counterTextView.text = counterTextView.context.resources.getQuantityString(
            R.plurals.count_characters_remain,
            maxLength,
            maxLength
        )
        editTextView.addTextChangedListener(
            RemainingCounterWatcher(
                maxLength,
                counterTextView,
                defaultTextColor
            )
        )
    }

    fun setupAmountInput(editText: EditText) {
        editText.addTextChangedListener(
            DecimalSeparatorWatcher(editText)
        )
        // Assigning filters replaces all earlier filters, including a length limit set through
        // android:maxLength.
        editText.filters = arrayOf(
            DecimalInputFilter(
                100,
                20
            )
        )
    }

    fun setupDecimalInput(input: EditText?) {
        if (input == null) {
            return
        }
        input.addTextChangedListener(
            DecimalSeparatorWatcher(input)
        )
        input.filters = arrayOf(
            DecimalInputFilter(
                100,
                2
            )
        )
    }

    /**
     * Leading zeros are always stripped, but trailing zeros only when there is a dot. So "007.500"
     * becomes "7.5" while "1200" stays "1200". null gives "", and empty input stays empty.
     */
    fun trimNumber(
        number: String?,
        completeWithZeroIfFractional: Boolean
    ): String {
        if (number == null) {
            return ""
        }
        if (number.isEmpty()) {
            return number
        }
        var start = 0
        var end = number.length - 1
        // Сначала найдём первый не-0
        while (start < number.length && number[start] == '0') {
            start++
        }
        if (number.contains(".")) {
            // Есть разделитель ДРОБНОЙ части,
            // значит конечные нули ОТРЕЗАЕМ
            while (end >= 0 && number[end] == '0') {
                end--
            }
        }
        // No digits are left, as with "000", where start is 3 and end is 2.
        if (start > end) {
            // Значит на входе были одни нули
            return "0"
        }
        var result = number.substring(start, end + 1)
        if (result.startsWith(".")) {
            // Если начинается с "." - добавляем "0"
            result = "0$result"
            // end moves with the added "0" so that end - start stays the result's last index. For
            // "00." the result "0." has end - start 1, and substring(0, 1) is "0".
            end++
        }
        if (result.endsWith(".")) {
            // А к концу: если ДОПОЛНЯТЬ - то "0",
            // если вообще убирать - убираем
            result = if (completeWithZeroIfFractional)
                result.substring(0, end - start)
            else
                result + "0"
        }
        return result
    }

    fun trimEditTextNumber(editText: EditText) {
        // Both setText("") and append fire the field's text watchers, so the watchers see an empty
        // text in between.
        val text = editText.text.toString()
        editText.setText("")
        editText.append(trimNumber(text, false))
    }
}
