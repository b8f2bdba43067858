/*
 * Formats phone input as the user types by laying its digits into a template, where each 'x' takes
 * one digit. afterTextChanged calls formatPhone, which uses appendDigits and two shared fields to
 * build the text and the new caret offset. It then swaps the text in, moves the caret, and caps
 * the length at the template length.
 */
package ru.privatix.giszkh2dev.misc

import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.TextUtils

import java.util.Arrays

class PhoneMaskWatcher : EmptyTextWatcher {

    private var template: String = PHONE_MASK
    private var maxLength = 0
    private var firstEditable = 0

    private var lengthFilters: Array<InputFilter>? = null
    private var isUpdating = false

    /**
     * The next template index to write. It is shared by formatPhone and appendDigits and reset on
     * every format.
     */
    private var position = 0
    /**
     * The caret offset after formatting. appendDigits sets it, and afterTextChanged reads it.
     */
    private var cursorPosition = 0

    constructor() {
        initMask()
    }

    constructor(template: String) : this() {
        // The primary constructor already ran initMask for PHONE_MASK, so initMask runs again for
        // the given template.
        this.template = template
        initMask()
    }

    private fun initMask() {
        maxLength = template.length
        firstEditable = 0

        //find first editable char in mask
        while (firstEditable < maxLength &&
                !isPlaceholder(template[firstEditable]))
            firstEditable++

        //step back over mask chars that are not digits, '+' or spaces
        while (firstEditable > 0 && !isPhoneChar(template[firstEditable - 1]))
            firstEditable--


        lengthFilters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    private fun isPhoneChar(maskChar: Char): Boolean {
        return isDigitOrPlus(maskChar) || maskChar == ' '
    }

    private fun isDigitOrPlus(maskChar: Char) = Character.isDigit(maskChar) || maskChar == '+'

    private fun isPlaceholder(maskChar: Char) = maskChar == 'x'

    @Synchronized
    override fun afterTextChanged(s: Editable) {
        // isUpdating stops the replace below from running this method again through the watcher.
        // An empty template leaves the text as it is.
        if (isUpdating || TextUtils.isEmpty(template)) return
        val toWrite = formatPhone(s, Selection.getSelectionEnd(s))
        isUpdating = true
        s.replace(0, s.length, toWrite, 0, toWrite.length)
        // The caret is moved only if the text now equals the formatted string. If an input filter
        // altered the replacement, the computed offset may not fit.
        if (toWrite == s.toString()) {
            Selection.setSelection(s, cursorPosition)
        }
        // Sets the field's filters to a LengthFilter of the template length, which replaces any
        // filters the field had before.
        if (!Arrays.equals(s.filters, lengthFilters)) {
            s.filters = lengthFilters
        }
        isUpdating = false
    }

    /**
     * Input characters that match the template from index 0 are treated as mask text. Every digit
     * after the first mismatch fills the next 'x'. Each digit is written only when the next digit
     * is found, so the last one is written after the loop. With the default mask, "9" gives "+7
     * (9", and "+7 (9123" gives "+7 (912) 3".
     */
    private fun formatPhone(sequence: CharSequence, cursorBefore: Int): String {
        val formattedNumber = StringBuilder()

        position = 0
        cursorPosition = 0
        var shouldScanFurther = true

        var currentDigit = 0.toChar()
        var cursorAfterDigit = false
        for (i in sequence.indices) {
            // Once the template is full, any further input is ignored.
            if (position >= maxLength) break
            val newDigit = sequence[i]
            if (shouldScanFurther && i < maxLength && template[i] != newDigit) {
                shouldScanFurther = false
            }
            if (!shouldScanFurther && Character.isDigit(newDigit)) {
                //put the previous digit in place if there is something to put
                if (currentDigit.toInt() != 0) {
                    appendDigits(formattedNumber, currentDigit, cursorAfterDigit)
                    cursorAfterDigit = false
                }
                currentDigit = newDigit
            }
            // Records that the caret sat right after input character i. The flag stays with the
            // latest digit, so the caret lands right after that digit in the output.
            if (i == cursorBefore - 1) cursorAfterDigit = true
        }

        // Writes the last held digit if the template still has room for it.
        if (currentDigit.toInt() != 0 && position < maxLength)
            appendDigits(formattedNumber, currentDigit, cursorAfterDigit)

        return formattedNumber.toString()
    }

    /**
     * Copies template characters from position up to the next 'x', writes the digit in its place,
     * and stops. If the template runs out first, the digit is dropped. When stop is set, the caret
     * offset is recorded just past the digit.
     */
    private fun appendDigits(toAppend: StringBuilder, digit: Char, stop: Boolean) {
        while (position < maxLength) {
            val maskChar = template[position++]
            if (isPlaceholder(maskChar)) {
                toAppend.append(digit)
                break
            }
            toAppend.append(maskChar)
        }
        if (stop)
            cursorPosition = toAppend.length
    }

    /**
     * Each 'x' counts as a digit. The default mask has 11 digits (the 7 plus ten x), so "+7 (912)
     * 345-67-89" matches.
     */
    fun hasSameDigitCount(phoneNumber: String) =
            countDigits(template) == countDigits(phoneNumber)

    private fun countDigits(s: String) =
            s.count { Character.isDigit(it) || isPlaceholder(it) }

    companion object {
        const val PHONE_MASK = "+7 (xxx) xxx-xx-xx"
    }
}
