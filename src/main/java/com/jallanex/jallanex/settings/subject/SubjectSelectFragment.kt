/*
 * Shows every subject in Subject.SUBJECTS as a selectable row over a light background, with an
 * empty header and a footer that holds an OK button. The adapter creates one item holder per row.
 * Each holder takes the ItemSelectScreenHelper owned by the hosting SubjectSelectScreen, so every
 * row works through that one shared helper. Pressing OK calls initResult on the same helper and
 * then closes the screen. The fragment must be hosted by SubjectSelectScreen, because both the
 * holders and the OK handler cast gActivity to it.
 */
package com.jallanex.jallanex.settings.subject

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.jallanex.jallanex.R
import com.jallanex.jallanex.app.view.CrButtonSpec
import com.jallanex.jallanex.app.view.CrTypeface
import com.jallanex.jallanex.settings.Subject
import com.gani.lib.select.FragmentItemSelect
import com.gani.lib.select.ItemSelectScreenHelper
import com.jalsavex.core.ui.list.DtoRecyclerAdapter
import com.jalsavex.core.ui.panel.GVerticalPanel
import com.jalsavex.core.ui.select.DtoItemSelectHolder
import com.jalsavex.core.ui.view.GButton
import com.jalsavex.core.ui.view.GTextView
import com.jalsavex.core.utils.Res

class SubjectSelectFragment : FragmentItemSelect<Subject>() {


    override fun initList(listView: RecyclerView) {
        container?.background = Res.drawable(R.drawable.lightbg)
        val subjects = Subject.SUBJECTS
        listView.adapter = SubjectSelectItemAdapter(subjects)
    }


    inner class SubjectSelectItemAdapter(subjects: List<Subject>) : DtoRecyclerAdapter<Subject, DtoItemSelectHolder<Subject>>(subjects) {

        override fun onCreateItemHolder(parent: ViewGroup, viewType: Int): DtoItemSelectHolder<Subject> {
            // The helper is read each time a holder is created, so SubjectSelectScreen must have
            // assigned it before the list creates its first row.
            val helper = (gActivity as SubjectSelectScreen).helper
            return SubjectSelectItemHolder(parent, helper)
        }

        override fun onCreateHeaderHolder(parent: ViewGroup): RecyclerView.ViewHolder = SubjectSelectHeaderHolder(parent)
        override fun onCreateFooterHolder(parent: ViewGroup): RecyclerView.ViewHolder = SubjectSelectFooterHolder(parent)

        /**
         * Row ids come from each subject's own id rather than its position, so a row keeps its id
         * wherever the subject sits in the list.
         */
        override fun getItemId(position: Int) = getItem(position).id
    }


    private inner class SubjectSelectHeaderHolder(parent: ViewGroup) : DtoRecyclerAdapter.GenericBindingHolder(parent.context, false) {

        init {
            // The header has no content; its 60 top padding only pushes the first row down.
            layout.setPadding(0, 60, 0, 0)
        }

        override fun update() {}
    }


    private inner class SubjectSelectFooterHolder(parent: ViewGroup) : DtoRecyclerAdapter.GenericBindingHolder(parent.context, false) {

        init {
            layout.setPadding(0, 20, 0, 0)
            val panel = GVerticalPanel(context)
            // The panel matches the parent's width, so horizontal centering places the OK button
            // mid-screen.
            panel.width(ViewGroup.LayoutParams.MATCH_PARENT)
            panel.gravity = Gravity.CENTER_HORIZONTAL
            panel.addView(GButton(context)
                    .specs(CrButtonSpec.PRIMARY)
                    .text("OK")
                    .onClick {
                        val screen = gActivity as SubjectSelectScreen
                        screen.helper.initResult()
                        screen.finish()
                    })

            layout.addView(panel)
        }


        override fun update() {}
    }


    private inner class SubjectSelectItemHolder(parent: ViewGroup, helper: ItemSelectScreenHelper<Subject>) : DtoItemSelectHolder<Subject>(parent.context, helper, true) {
        private val selectButton: CheckBox
        private val messageLabel: GTextView

        init {
            // The row is inflated with no parent and is then added to the holder's container
            // below.
            val panel = LayoutInflater.from(parent.context).inflate(R.layout.listitem_subject_select, null) as ViewGroup

            selectButton = panel.findViewById(R.id.toggle_select)
            messageLabel = panel.findViewById(R.id.label_message)

            messageLabel.bold()
                    .textSize(24f)
                    .typeface(CrTypeface.ERA_DEMI)

            panel.findViewById<View>(R.id.content_layout).background = Res.drawable(R.drawable.border_bottom)

            container.addView(panel)
        }


        /**
         * The base update runs first, and then the label shows the subject's name in the subject's
         * own color.
         */
        override fun update(subject: Subject) {
            super.update(subject)
            messageLabel.setText(subject.name)
            messageLabel.setTextColor(subject.color)
        }

        /**
         * Gives the base holder the checkbox from the inflated row as its select button.
         */
        override fun getSelectButton() = selectButton
    }
}
