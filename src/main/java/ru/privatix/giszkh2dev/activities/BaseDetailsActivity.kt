/*
 * Gives detail screens a shared layout: a toolbar with a back arrow, an alert area and one list
 * built from Groupie items. onCreate inflates the layout, runs the onPrepareViews hook, installs
 * the toolbar and then builds the list, where the subclass's populateItems fills the adapter
 * before it is attached. The protected MutableList<Group> extensions form a small builder for that
 * fill. Each adds one title, value, text, file or separator item, and addGroupWithItems nests a
 * built list under a collapsible header.
 */
package ru.privatix.giszkh2dev.activities

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.databinding.ActivityBaseDetailsBinding
import ru.privatix.giszkh2dev.misc.GroupHeaderDecoration
import ru.privatix.giszkh2dev.models.CommonDetailsFileItem
import ru.privatix.giszkh2dev.models.CommonDetailsHeaderItem
import ru.privatix.giszkh2dev.models.CommonDetailsSeparatorEmptyItem
import ru.privatix.giszkh2dev.models.CommonDetailsSeparatorLineItem
import ru.privatix.giszkh2dev.models.CommonDetailsTextItem
import ru.privatix.giszkh2dev.models.CommonDetailsTitleItem
import ru.privatix.giszkh2dev.models.CommonDetailsValueItem
import ru.privatix.giszkh2dev.models.domain.Attachment

/**
 * Базовый класс для окон со списком детальной информации;
 */
abstract class BaseDetailsActivity : BaseActivity() {
    /**
     * Bound from the content view, so it may be read only after setContentView in onCreate.
     */
    private val binding by viewBinding(ActivityBaseDetailsBinding::bind)

    protected open fun setupRecyclerView(recyclerView: RecyclerView) {
        val groupAdapter = GroupAdapter<ViewHolder>()
        // Items are added before the adapter is set, so the first layout already has the full
        // list.
        populateItems(groupAdapter)
        recyclerView.setAdapter(groupAdapter)

        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.addItemDecoration(
            GroupHeaderDecoration(
                groupAdapter,
                ContextCompat.getDrawable(this, R.drawable.shadow),
                resources.getDimensionPixelSize(R.dimen.common_shadow_height)
            )
        )
    }

    abstract fun populateItems(groupAdapter: GroupAdapter<ViewHolder>)

    protected open fun onPrepareViews() {}

    protected open fun setupActionBar(actionBar: ActionBar?) {
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.back_arrow)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Does nothing when the activity has no support action bar.
     */
    protected fun setActionBarTitle(title: String) {
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setTitle(title)
        }
    }

    override fun onNetworkError() {
        binding!!.alertView.alertLayout.visibility = View.VISIBLE
        // noDataText comes from the base activity; unlike the options screen, the list is not
        // hidden under the alert.
        binding!!.alertView.alertText.setText(noDataText)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_details)

        // Runs before the toolbar and list are set up, so fields a subclass fills here are ready
        // for setupActionBar and populateItems.
        onPrepareViews()
        setSupportActionBar(binding!!.toolbar)
        setupActionBar(supportActionBar)

        setupRecyclerView(binding!!.list)
    }

    /**
     * Each add helper returns the result of MutableList.add on the list being built.
     */
    protected fun MutableList<Group>.addEmptySeparator(): Boolean {
        return add(CommonDetailsSeparatorEmptyItem())
    }

    protected fun MutableList<Group>.addFileItem(
        title: String?,
        attachment: Attachment,
        onClick: (Attachment) -> Unit
    ): Boolean {
        return add(CommonDetailsFileItem(title, attachment, onClick))
    }

    protected fun MutableList<Group>.addGroup(
        @StringRes titleRes: Int,
        expanded: Boolean = false,
        itemsBuilder: MutableList<Group>.() -> Unit
    ) {
        // Resolves the string resource and delegates; expanded defaults to false, so groups built
        // this way start collapsed.
        addGroupWithItems(getString(titleRes), expanded, itemsBuilder)
    }

    protected fun MutableList<Group>.addGroupWithItems(
        title: String?,
        expanded: Boolean,
        itemsBuilder: MutableList<Group>.() -> Unit
    ) {
        // The header item is the group's first row, and expanded sets whether the children start
        // shown.
        val group = ExpandableGroup(CommonDetailsHeaderItem(title), expanded)
        val items = mutableListOf<Group>()
        // The builder runs on a fresh list, so its items go inside the group and not into the
        // outer list. For example, addGroup(titleRes) { addValueItem("A", "1") } adds one
        // ExpandableGroup holding one value row.
        itemsBuilder(items)
        group.addAll(items)
        add(group)
    }

    protected fun MutableList<Group>.addLineSeparator(): Boolean {
        return add(CommonDetailsSeparatorLineItem())
    }

    protected fun MutableList<Group>.addTextItem(text: String?): Boolean {
        return add(CommonDetailsTextItem(text))
    }

    protected fun MutableList<Group>.addTitleRes(@StringRes titleRes: Int): Boolean {
        return addTitleItem(getString(titleRes))
    }

    protected fun MutableList<Group>.addTitleItem(title: String?): Boolean {
        return add(CommonDetailsTitleItem(title))
    }

    protected fun MutableList<Group>.addValueRes(
        @StringRes titleRes: Int,
        value: String?
    ): Boolean {
        return addValueItem(getString(titleRes), value)
    }

    protected fun MutableList<Group>.addValueItem(
        title: String?,
        value: String?
    ): Boolean {
        return add(CommonDetailsValueItem(title, value))
    }
}
