package ru.privatix.giszkh2dev.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Вспомогательные методы преобразования строк (парсинг/форматирование дат, телефонов, кодов и сумм).
 */
object FormatUtils {
    /** Возвращает число, если строка не пустая и начинается с ненулевой цифры; иначе ноль. */
    @JvmStatic
    fun parseDoubleOrZero(doubleString: String?): Double =
        if (doubleString.isNullOrBlank() || !Regex("^[1-9]\\d*(\\.\\d+)?$").containsMatchIn(doubleString))
            /**
             * The pattern needs a nonzero first digit, so "0.5", "-3" and "1e3" all give 0.0,
             * while "12.50" gives 12.5.
             */
            0.0 else doubleString.toDouble()

    // =========================================================================
    // Форматирование дат
    // =========================================================================

    /** Парсит дату вида `dd.MM.yyyy` строго по формату. */
    @JvmStatic
    @Throws(ParseException::class)
    fun parseDate(stringDate: String): Date = SimpleDateFormat("dd.MM.yyyy").apply { isLenient = false }.parse(stringDate)

    /** Парсит дату/время вида `dd.MM.yyyy HH:mm:ss` нестрого (lenient). */
    @JvmStatic
    fun parseDateTime(stringDate: String): Date = SimpleDateFormat("dd.MM.yyyy HH:mm:ss").parse(stringDate)

    /** Приводит телефон к виду `+X (XXX) XXX-XX-XX`; пустая строка при неподходящем формате. */
    @JvmStatic
    fun formatPhone(phone: String?): String {
        // Three inputs are accepted and all get the same layout: "+7(123)4567890", "+71234567890"
        // and "+7(123)456-78-90" all become "+7 (123) 456-78-90". Input with spaces or another
        // digit count gives "".
        val phoneNumberFormatRegex = Regex("^\\+(\\d)\\((\\d{3})\\)(\\d{3})(\\d{2})(\\d{2})$")
        val onlyDigitsFormatRegex = Regex("^\\+(\\d)(\\d{3})(\\d{3})(\\d{2})(\\d{2})$")
        val phoneNumberFormatWithDashRegex = Regex("^\\+(\\d)\\((\\d{3})\\)(\\d{3})-(\\d{2})-(\\d{2})$")
        return when {
            phone != null && phoneNumberFormatRegex.containsMatchIn(phone) ->
                phone.replace(phoneNumberFormatRegex, "+$1 ($2) $3-$4-$5")
            phone != null && onlyDigitsFormatRegex.containsMatchIn(phone) ->
                phone.replace(onlyDigitsFormatRegex, "+$1 ($2) $3-$4-$5")
            phone != null && phoneNumberFormatWithDashRegex.containsMatchIn(phone) ->
                phone.replace(phoneNumberFormatWithDashRegex, "+$1 ($2) $3-$4-$5")
            else -> ""
        }
    }

    /** Приводит 11-значный код к виду `XXX-XXX-XXX XX`; пустая строка при неподходящем формате. */
    @JvmStatic
    fun formatCode(code: String?): String {
        // Exactly 11 digits are accepted: "12345678901" becomes "123-456-789 01".
        val codeFormatRegex = Regex("^(\\d{3})(\\d{3})(\\d{3})(\\d{2})$")
        return if (code != null && codeFormatRegex.containsMatchIn(code))
            code.replace(codeFormatRegex, "$1-$2-$3 $4") else ""
    }

    /** Возвращает сумму, если она — число без ведущего нуля; иначе «0.00». */
    @JvmStatic
    fun normalizeAmount(s: String?): String {
        val amountRegex = Regex("^[1-9]\\d*(\\.\\d+)?$")
        // "00.5", "1." and "-5" all become "0.00". Valid input is returned as is and is not
        // padded, so "7" stays "7".
        return if (s.isNullOrBlank() || s == "0" || !amountRegex.containsMatchIn(s)) "0.00" else s
    }
}
