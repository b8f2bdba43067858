/*
 * A horizontal tab bar whose buttons are inflated into a LinearLayout, from a string-array
 * attribute or from setItems, each tagged with its index, with an indicator view under the
 * selected tab. A click updates selectedTab, notifies the listener, marks the selected button and
 * slides the indicator over 200 ms. When the slide ends, a layout pass has onLayout set the
 * indicator to the button's bounds. selectTab changes the selection in code without animation and
 * notifies the listener only on request. The same index serves as the button tag and as the child
 * position in tabLayout.
 */
package ru.privatix.giszkh2dev.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2.R.styleable as Styleable

class AppTabView : FrameLayout {

    private var indicator: View? = null
    private var tabLayout: LinearLayout? = null
    /**
     * Index of the selected tab; it starts at the first tab.
     */
    private var selectedTab = 0
    private var onTabSelectedListener: OnTabSelectedListener? = null

    interface OnTabSelectedListener {
        fun onTabSelected(itemIndex: Int)
    }

    fun setOnTabSelectedListener(onTabSelectedListener: OnTabSelectedListener?) {
        this.onTabSelectedListener = onTabSelectedListener
    }

    fun getOnTabSelectedListener(): OnTabSelectedListener? {
        return onTabSelectedListener
    }

    /**
     * A tag that is not an Int is ignored. Clicking the tab that is already selected returns
     * early, so there is no repeated callback or animation.
     */
    private val tabClickListener = object : OnClickListener {
        override fun onClick(view: View) {
            val newSelectedTab = view.tag as? Int ?: return
            if (selectedTab == newSelectedTab) {
                return
            }

            selectedTab = newSelectedTab
            onTabSelectedListener?.onTabSelected(selectedTab)
            updateTabSelection()

            val button = tabLayout?.getChildAt(selectedTab) ?: return
            val newIndicatorLeft = button.left

            val animation = AnimationSet(true)
            animation.duration = 200
            animation.fillAfter = true
            // Slides from the indicator's laid-out position by the gap between the two lefts; with
            // the indicator at 0 and the new button at 240, it moves 240 px right. fillAfter holds
            // the end position until the next layout.
            animation.addAnimation(TranslateAnimation(0f, (newIndicatorLeft - (indicator?.left ?: 0)).toFloat(), 0f, 0f))
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    // The translation only moves the indicator on screen, so a layout pass is
                    // requested for onLayout to move its real bounds.
                    requestLayout()
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationStart(animation: Animation) {
                }
            })

            // Clearing first cancels a slide still running after a quick second click; the new
            // slide starts from the indicator's laid-out position.
            indicator?.clearAnimation()
            indicator?.startAnimation(animation)
        }
    }

    /**
     * Inflating with tabLayout as root attaches the button as its last child, whose tag is that
     * index; the third tab gets 2. A layout root that is not a Button gets no title and no click
     * listener.
     */
    private fun addTab(title: String) {
        inflate(context, R.layout.item_app_tab, tabLayout)
        val child = tabLayout?.getChildAt(tabLayout?.childCount?.dec() ?: return) ?: return
        if (child is Button) {
            val button = child
            button.text = title
            button.tag = tabLayout?.childCount?.dec()
            button.setOnClickListener(tabClickListener)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        inflate(context, R.layout.view_app_tab, this)
        this.tabLayout = findViewById(R.id.tab_layout)
        indicator = findViewById(R.id.indicator)

        // In the layout editor only the empty frame is shown; no tabs are read from attributes.
        if (isInEditMode) {
            return
        }

        val a = context.obtainStyledAttributes(attrs, Styleable.AppTabView, 0, 0)
        try {
            val tabsResId = a.getResourceId(0, 0)
            if (tabsResId != 0) {
                resources.getStringArray(tabsResId).forEach(::addTab)
            }
        } finally {
            a.recycle()
        }

        updateTabSelection()
    }

    private fun updateTabSelection() {
        val tabLayout = this.tabLayout ?: return
        val childCount = tabLayout.childCount
        for (i in 0 until childCount) {
            val child = tabLayout.getChildAt(i)
            if (child != indicator && child != null) {
                child.isSelected = child.tag as? Int == selectedTab
            }
        }
    }

    fun getSelectedTab(): Int {
        return selectedTab
    }

    /**
     * The index is not range-checked: one with no matching child leaves every button unselected,
     * and onLayout then leaves the indicator where it is.
     */
    fun selectTab(itemIndex: Int, triggerChangeListener: Boolean) {
        selectedTab = itemIndex
        updateTabSelection()
        requestLayout()
        if (triggerChangeListener) {
            onTabSelectedListener?.onTabSelected(itemIndex)
        }
    }

    /**
     * On each layout the indicator takes the selected button's left and right and keeps its own
     * top and bottom. clearAnimation drops any translation left by fillAfter, so it is not added
     * on top of the new position.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val activeTabButton = tabLayout?.getChildAt(selectedTab) ?: return
        val indicatorTargetLeft = activeTabButton.left
        val indicatorTargetRight = activeTabButton.right

        indicator?.run {
            clearAnimation()
            layout(indicatorTargetLeft, this.top, indicatorTargetRight, this.bottom)
        }
    }

    /**
     * Adds to any existing tabs without clearing them, so new indices continue after the existing
     * ones.
     */
    fun setItems(items: Array<String>) {
        items.forEach {
            addTab(it)
        }
        updateTabSelection()
    }

    /**
     * Selects without calling the listener.
     */
    fun setSelectedTab(selectedTab: Int) {
        selectTab(selectedTab, false)
    }
}
