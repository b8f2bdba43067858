/*
 * Pairs a ViewPager from an inflated layout with a SimpleDotsIndicator, passing the pager's
 * page-change callbacks on to registered listeners and keeping the dots in step. An adapter is
 * attached through setAdapter, which moves a single DataSetObserver to it so that later data
 * changes recount the dots. While the pager scrolls, its height is set to the measured height of
 * the page whose text matches the current item, so the view fits each page's content. Calls on the
 * pager are null-safe, but the indicator is looked up with no null check.
 */
package ru.privatix.giszkh2dev.views

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2.R.styleable as Styleable
import ru.privatix.giszkh2dev.adapters.GenericPagerAdapter

class AddressesLabel @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {
  /**
   * Used by toPx to turn dp into pixels; for example, 80 dp at density 2.0 gives 160 px.
   */
  private val density = context.resources.displayMetrics.density

  /**
   * One shared instance, so the same object can be unregistered from the old adapter and
   * registered on the new one in setAdapter.
   */
  private val adapterObserver = AdapterChangeObserver()
  private var pager: ViewPager? = null

  /**
   * Gets every callback that the pager sends to this view, in the order the listeners were added.
   */
  private val listeners = ArrayList<ViewPager.OnPageChangeListener>()

  /**
   * Measures the page at its current width with unbounded height and copies the result into the
   * pager's layout params. The params are reassigned only when the height differs, because
   * assigning layout params requests a new layout pass.
   */
  private fun applyMeasuredHeight(inner: View) {
    //this has to be set explicitly to get the matching width
    //the actual value will be measured in the inner view onMeasure
    val widthSpec = MeasureSpec.makeMeasureSpec(inner.width, MeasureSpec.EXACTLY)
    // UNSPECIFIED lets the page report its full content height instead of being clamped to the
    // pager's current height.
    val heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)

    inner.measure(widthSpec, heightSpec)
    if(pager?.layoutParams?.height != inner.measuredHeight) {
      pager?.layoutParams = (pager?.layoutParams as ViewGroup.LayoutParams).apply {
        height = inner.measuredHeight
      }
    }
  }

  /**
   * The child index does not follow the adapter position, so the page is found by matching its
   * R.id.text against the adapter's item at that position. Returns null when there is no pager, no
   * children or no match, and an adapter that is not a GenericPagerAdapter gives a null item to
   * compare against.
   */
  private fun findPageView(position: Int): View? {
    val pager = pager ?: return null
    val count = pager.childCount
    // the last child showing the item's text is taken
    var pageView: View? = null
    if (count > 0) {
      (0 until count)
        .forEach { index ->
          val view = pager.getChildAt(index)
          if (view.findViewById<TextView>(R.id.text)?.text == (pager.adapter as? GenericPagerAdapter<*>)?.getItem(position)) {
            pageView = view
          }
        }
    }
    return pageView
  }

  init {
    initViews(attrs)
  }

  private fun initViews(attrs: AttributeSet?) {
    // attachToRoot is true, so the layout's pager and indicator become direct descendants of this
    // view and findViewById can reach them.
    LayoutInflater.from(context).inflate(R.layout.view_address_pager, this, true)
    orientation = VERTICAL
    if (attrs != null) {
      context.obtainStyledAttributes(attrs, Styleable.AddressesLabel)
        .apply {
          getLayoutDimension(0, toPx(80))
          // The TypedArray must be recycled once it has been read.
          recycle()
        }
    }
    val pager = findViewById<ViewPager>(R.id.pager)

    pager?.addOnPageChangeListener(this)
    this.pager = pager
    // The pager's state is not saved or restored along with its parent's hierarchy.
    pager?.isSaveFromParentEnabled = false
  }

  private fun toPx(dp: Int) = (dp * density).toInt()

  /**
   * The measurement is posted so that it runs after the current layout pass, when the page has its
   * laid-out width; applyMeasuredHeight builds its EXACTLY spec from that width.
   */
  private fun updateHeight(position: Int) {
    val pagerChild = findPageView(position)
    pagerChild?.post {
      applyMeasuredHeight(pagerChild)
    }
  }

  /**
   * A single page shows no dots: a count of 1 gives 0 dots, a count of 3 gives 3 dots, and no
   * adapter gives 0.
   */
  private fun updateIndicatorCount() {
    findViewById<SimpleDotsIndicator>(R.id.indicator)
      .dotsCount = (
        getAdapter()
          ?.let {
            if (it.count == 1) 0 else it.count
          } ?: 0
      )
  }

  private fun setSelectedPagerDot(position: Int) {
    findViewById<SimpleDotsIndicator>(R.id.indicator)
      .setCurrentItem(position)
  }

  /**
   * Runs on every scroll step; position is the page at the left edge during a drag, so the height
   * follows that page.
   */
  override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    listeners.forEach { it.onPageScrolled(position, positionOffset, positionOffsetPixels) }
    updateHeight(position)
  }

  override fun onPageScrollStateChanged(state: Int) {
    listeners.forEach { it.onPageScrollStateChanged(state) }
  }

  /**
   * The dot moves before the listeners hear of the selection.
   */
  override fun onPageSelected(position: Int) {
    setSelectedPagerDot(position)
    listeners.forEach { it.onPageSelected(position) }
  }

  fun addOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
    listeners.add(listener)
  }

  fun getAdapter(): PagerAdapter? {
    return pager?.adapter
  }

  fun getCurrentItem(): Int {
    return pager?.currentItem ?: 0
  }

  /**
   * The observer is detached from the old adapter before the swap, so that adapter's later changes
   * no longer recount this view's dots.
   */
  fun setAdapter(adapter: PagerAdapter?) {
    pager?.adapter?.unregisterDataSetObserver(adapterObserver)
    pager?.setAdapter(adapter)
    adapter?.registerDataSetObserver(adapterObserver)
    updateIndicatorCount()
  }

  /**
   * ViewPager sends no onPageSelected when the position is already current, so that case calls
   * onPageSelected directly to sync the dot and notify listeners. Otherwise the dot is taken from
   * the pager's resulting currentItem, which can differ from position after ViewPager's own
   * handling.
   */
  fun setCurrentItem(position: Int) {
    if(pager?.currentItem == position) {
      onPageSelected(position)
    } else {
      pager?.let {
        it.setCurrentItem(position)
        setSelectedPagerDot(it.currentItem)
      }
    }
  }

  fun setIndicatorVisibility(visibility: Int) {
    findViewById<SimpleDotsIndicator>(R.id.indicator)
      .visibility = visibility
  }

  /**
   * A data change recounts the dots; invalidation is ignored.
   */
  private inner class AdapterChangeObserver: DataSetObserver() {
    override fun onInvalidated() {
    }

    override fun onChanged() {
      this@AddressesLabel.updateIndicatorCount()
    }
  }
}
