/*
 * Hosts the subject list under a "Subjects" title and owns the ItemSelectScreenHelper that the
 * list's rows and OK button share. The helper is built from savedInstanceState and written back in
 * onSaveInstanceState, so its state carries across recreation. The intent method builds a launch
 * intent that carries the current selection.
 */
package com.jallanex.jallanex.settings.subject

import android.content.Intent
import android.os.Bundle
import com.jallanex.jallanex.app.screen.MyActivity
import com.jallanex.jallanex.settings.Subject
import com.gani.lib.select.ItemSelectScreenHelper
import com.jalsavex.core.screen.GFragment

class SubjectSelectScreen : MyActivity() {
    /**
     * This is set only in onCreate, and reading it before then throws because it is lateinit.
     */
    lateinit var helper: ItemSelectScreenHelper<Subject>
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Subjects"
        setFragmentWithToolbar(createNewIntentFragment(), savedInstanceState)
        helper = ItemSelectScreenHelper(this, savedInstanceState, true)
    }

    override fun createNewIntentFragment(): GFragment {
        return SubjectSelectFragment()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        helper.onSaveInstanceState(outState)
    }


    companion object {

        fun intent(currentSelection: List<Subject>): Intent {
            return ItemSelectScreenHelper.intent(SubjectSelectScreen::class.java, currentSelection)
        }

    }
}
