package ru.privatix.giszkh2dev.misc

import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.LeadingMarginSpan
import java.util.Stack
import org.xml.sax.XMLReader

/**
 * Tag names are matched case-insensitively. tagStack holds open ul and ol tags, and indexStack
 * holds the next number for each open ol.
 */
open class BulletTagHandler: Html.TagHandler {

  // stack to keep track of all tags
  private val tagStack = Stack<String>()

  // stack to keep track of indexes of ol
  private val indexStack = Stack<Int>()

  override fun handleTag(
    opening: Boolean, tag: String, output: Editable,
    xmlReader: XMLReader
  ) {
    when {
      tag.equals("ul", true) && opening ->{
        tagStack.push(tag)
      }
      tag.equals("ul", true) && !opening ->{
        tagStack.pop()
      }
      tag.equals("ol", true) && opening ->{
        tagStack.push(tag)
        indexStack.push(1)
      }
      tag.equals("ol", true) && !opening -> {
        tagStack.pop()
        indexStack.pop()
      }
      tag.equals("li", true) && opening -> {
        // Each item starts on a new line unless the output is empty or already ends with one.
        if(output.isNotEmpty() && output[output.length-1]!='\n') {
          output.append("\n")
        }

        val parentTag = tagStack.peek()
        when {
          parentTag.equals("ol", true) -> {
            // A zero-length marker records where the item starts; its span is replaced when the
            // item closes.
            appendSpan(output, OrderedItemMarker())
            output.append(indexStack.peek().toString()).append(". ")
            // Increments the number of the innermost ol only; outer lists keep their counters.
            indexStack.push(indexStack.pop()+1)
          }
          parentTag.equals("ul", true) -> appendSpan(output, UnorderedItemMarker())
        }
      }
      tag.equals("li", true) && !opening && tagStack.peek().equals("ul", true) -> {
        if(output[output.length-1]!='\n') output.append("\n")

        // The bullet gap is 15 at depth 1. Deeper levels subtract the shared bullet's leading
        // margin, and from depth 3 on they also subtract 30 per extra level.
        var indent = 15
        if(tagStack.size > 1) {
          indent -= bulletSpan.getLeadingMargin(true)
          if(tagStack.size > 2) indent -= (tagStack.size-2)*30
        }

        replaceSpan(output, UnorderedItemMarker::class.java,
          LeadingMarginSpan.Standard(tagStack.size*30),
          BulletSpan(indent)
        )
      }
      tag.equals("li", true) && !opening && !tagStack.peek().equals("ul", true) && tagStack.peek().equals("ol", true) -> {
        if(output[output.length-1]!='\n') output.append("\n")

        // The margin is 30 per level up to depth 2 and stays 60 deeper: depth 3 gives 90 - 30 =
        // 60.
        val indent = tagStack.size*30
        replaceSpan(output, OrderedItemMarker::class.java,
          LeadingMarginSpan.Standard(
            if(tagStack.size > 2) indent - (tagStack.size-2)*30
            else indent)
        )
      }
      else -> {}
    }
  }

  companion object {

    /**
     * Replaces the last span of the provided spans of the provided kind by the spans provided in "replaces"
     *
     * @param text     The text holding the spans
     * @param kind     Kind of the spans to replace
     * @param replaces Replacement spans
     */
    protected fun replaceSpan(text: Editable, kind: Class<*>, vararg replaces: Any) {
      val len = text.length
      val spanToReplace = findLastSpan(text, kind)
      val startIndex = text.getSpanStart(spanToReplace)
      text.removeSpan(spanToReplace)
      // An item with no text after its marker gets no replacement spans; its marker is still
      // removed.
      if (startIndex != len) {
        replaces.forEach { text.setSpan(it, startIndex, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
      }
    }

    /**
     * Finds the last occurence of the requested span in the provided text
     *
     * @param text Text holding spans
     * @param kind Class of the requested span
     * @return the last span or null of that span kind has not been found
     */
    protected fun findLastSpan(text: Spanned, kind: Class<*>): Any? =
      text.getSpans(0, text.length, kind).lastOrNull()

    protected fun appendSpan(text: Editable, span: Any) {
      val len = text.length
      // SPAN_MARK_MARK keeps the marker at the item's start while text is appended after it.
      text.setSpan(span, len, len, Spannable.SPAN_MARK_MARK)
    }

    /**
     * Shared across instances and used only to read its leading margin.
     */
    private val bulletSpan = BulletSpan(15)
  }

  // just a placeholder to mark the start of a new item
  private class UnorderedItemMarker

  private class OrderedItemMarker
}
