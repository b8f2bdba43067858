/*
 * Cleans HTML text and builds spannable strings. parseHtml flattens line breaks, drops empty
 * paragraph tags, collapses whitespace and trims the text before Html.fromHtml renders it with
 * BulletTagHandler. The file-name helpers split names at the last dot and drive the unique naming
 * in FileUtils. spanWhole and spanText both build on applySpans.
 */
package ru.privatix.giszkh2dev.utils

import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import ru.privatix.giszkh2dev.misc.BulletTagHandler

object TextHelper {
	fun parseHtml(inputString: String): Spanned {
		var text: String = inputString
		// Убираем перенос строки
		text = Regex("[\\r\\n]").replace(text, " ")

		// <p\\s*></p>
		text = Regex("<\\s*[pP](?:\\s[^>]*)?>\\s*<\\s*/\\s*[pP]\\s*>").replace(text, " ")

		// убираем из текста повторяющийся пробел
		text = Regex("\\s\\s+").replace(text, " ")

		// Убираем начальный и конечный пробелы
		var start = 0
		// Trims the way String.trim does, treating every char at or below a space as blank. "  ab
		// " ends with start 2 and end 3, giving "ab", and an all-blank string moves start past end
		// and yields "".
		var end = text.length - 1
		var nonSpaceFound = false
		while (start <= end) {
			val pos = if (nonSpaceFound) end else start
			val c = text[pos]
			val isSpace = (c <= ' ')
			if (!nonSpaceFound) {
				if (isSpace) {
					start++
				} else {
					nonSpaceFound = true
				}
			} else {
				if (isSpace) {
					end--
				} else {
					break
				}
			}
		}
		if (start > 0 || end < text.length - 1) {
			text = text.subSequence(start, end + 1).toString()
		}

		return Html.fromHtml(text, null, BulletTagHandler())
	}

	/**
	 * Takes the text from the last dot up to the next space, with or without the dot. "a.pdf (1)"
	 * gives ".pdf" and ".bashrc" gives "". "name." gives "." with the dot and "" without, because
	 * at least one character must follow the dot in that case.
	 */
	private fun extractSuffix(fileName: String, isWithDot: Boolean): String {
		val dotPos = fileName.lastIndexOf('.')
		return run {
			val extPos = if (isWithDot) 0 else 1
			if (dotPos > 0 && dotPos < fileName.length - extPos) {
				val spacePos = fileName.indexOf(' ', dotPos)
				fileName.substring(
					dotPos + extPos,
					if (spacePos > 0) spacePos else fileName.length
				)
			} else ""
		}
	}

	/**
	 * Keeps everything before the last dot, so "a.tar.gz" becomes "a.tar", while "name." and
	 * ".bashrc" stay unchanged.
	 */
	fun stripExtension(fileName: String): String {
		val dotPos = fileName.lastIndexOf('.')
		return if (dotPos > 0 && dotPos < fileName.length - 1) {
			fileName.substring(0, dotPos)
		} else {
			fileName
		}
	}

	fun getExtension(fileName: String) = extractSuffix(fileName, true)

	fun getExtensionWithoutDot(fileName: String) = extractSuffix(fileName, false)

	/**
	 * Применяет все переданные спаны ко всему тексту src
	 */
	fun spanWhole(src: String, vararg spans: Any): SpannableString {
		return spanText(src, 0, src.length, *spans)
	}

	/**
	 * Создаёт SpannableString из src и применяет переданные спаны к части от start до end
	 */
	fun spanText(src: String?, start: Int, end: Int, vararg spans: Any): SpannableString {
		val spannable = SpannableString(src)
		applySpans(spannable, start, end, spans)
		return spannable
	}

	/**
	 * Применяет все переданные спаны к части spannable от start до end
	 */
	fun applySpans(spannable: SpannableString, start: Int, end: Int, spans: Array<out Any>) {
		spans.forEach {
			spannable.setSpan(
				it,
				start,
				end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
			)
		}
	}
}
