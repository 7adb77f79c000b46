/*
 * Builds a settings form from the stored Settings, with three checkboxes, a question-count spinner
 * and a button that opens a subject picker, and on OK turns the widgets' state into a new
 * Settings. The widget fields are only filled in when the FormGroup calls each field's
 * createEditView, and the OK handler relies on all of them being set by then. selectedSubjects
 * starts as the stored selection, is replaced by the picker's result in onActivityResult, and is
 * read by both the OK handler and updateSelectionLabel. If validation returns any messages they
 * are shown together in one alert; otherwise the settings are stored and the activity is finished.
 */
package com.jallanex.jallanex.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.jallanex.jallanex.R
import com.jallanex.jallanex.app.view.CrButtonSpec
import com.jallanex.jallanex.app.view.CrLabelSpec
import com.jallanex.jallanex.settings.subject.SubjectSelectScreen
import com.jallanex.jallanex.status.Status
import com.gani.lib.select.FragmentItemSelect
import com.jalsavex.core.logging.GLog
import com.jalsavex.core.screen.GActivity
import com.jalsavex.core.screen.GFragment
import com.jalsavex.core.screen.GScreenContainer
import com.jalsavex.core.screen.LaunchHelper
import com.jalsavex.core.ui.form.FormField
import com.jalsavex.core.ui.form.FormGroup
import com.jalsavex.core.ui.view.GButton
import com.jalsavex.core.ui.view.GSpinner
import com.jalsavex.core.utils.Res
import com.jalsavex.core.utils.string.StringUtils
import java.util.LinkedList

class SettingsFragment : GFragment() {

    private var soundCheckBox: CheckBox? = null
    private var explanationCheckBox: CheckBox? = null
    private var randomizationCheckBox: CheckBox? = null
    private var questionCountSpinner: Spinner? = null

    /**
     * Assigned at the start of createContent, before any form field or click handler reads it;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var selectedSubjects: List<Subject>
    private var selectButton: GButton? = null

    override fun initContent(activity: GActivity, container: GScreenContainer) {
        container.addView(createContent(activity))
    }

    /**
     * The parameter is used for inflation, the spinner and the OK button, while the FormGroup and
     * the other fields use the fragment's own context.
     */
    private fun createContent(activity: Context): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_common, null)

        val settings = Settings.instance()
        // A local copy of the stored selection: changes made in the picker reach Settings only
        // when OK passes validation.
        selectedSubjects = settings.selectedSubjects

        val formGroup = FormGroup(context)
        formGroup.setGravity(Gravity.CENTER_HORIZONTAL)
        formGroup.labelFontSize(22f)

        formGroup.add(object : FormField(context, "Sound", CrLabelSpec.H3) {
            override fun createEditView(context: Context?): View? {
                soundCheckBox = CheckBox(context)
                soundCheckBox!!.isChecked = settings.isSoundEnabled

                return soundCheckBox!!
            }
        }.bg(Res.drawable(R.drawable.border_bottom)!!))

        formGroup.add(object : FormField(context, "Answer Explanations", CrLabelSpec.H3) {
            override fun createEditView(context: Context?): View? {
                explanationCheckBox = CheckBox(context)
                explanationCheckBox!!.isChecked = settings.isExplanationEnabled

                return explanationCheckBox!!
            }
        }.bg(Res.drawable(R.drawable.border_bottom)!!))

        formGroup.add(object : FormField(context, "Question Order Random", CrLabelSpec.H3) {
            override fun createEditView(context: Context?): View? {
                randomizationCheckBox = CheckBox(context)
                randomizationCheckBox!!.isChecked = settings.isRandomizationEnabled

                return randomizationCheckBox!!
            }
        }.bg(Res.drawable(R.drawable.border_bottom)!!))

        // questions
        formGroup.add(object : FormField(context, "# of Questions", CrLabelSpec.H3) {
            override fun createEditView(context: Context?): View? {
                questionCountSpinner = GSpinner(activity)
                        .width(ViewGroup.LayoutParams.MATCH_PARENT)
                        .height(40)
                        .margin(3, 0, 3, 0)

                ViewCompat.setBackgroundTintList(questionCountSpinner!!, ContextCompat.getColorStateList(getContext(), R.color.colorButton))

                val spinnerArrayAdapter = ArrayAdapter<Int>(activity, android.R.layout.simple_spinner_dropdown_item)
                // Finds which adapter position holds the stored count so the spinner opens on it.
                // For example, with counts [10, 25, 50] and a stored count of 25, selectedIx ends
                // at 1. If the stored count is not in the list, selectedIx stays 0 and the first
                // entry is shown.
                var ix = 0
                var selectedIx = 0
                for (questionCount in Settings.QUESTION_COUNTS) {
                    // Reads Settings.instance() on each pass rather than using the settings
                    // captured above.
                    if (questionCount == Settings.instance().questionCount) {
                        selectedIx = ix
                    }
                    spinnerArrayAdapter.add(questionCount)
                    ix++
                }
                questionCountSpinner!!.adapter = spinnerArrayAdapter
                questionCountSpinner!!.setSelection(selectedIx)
                return questionCountSpinner
            }
        }.bg(Res.drawable(R.drawable.border_bottom)!!))

        // subjects
        formGroup.add(object : FormField(context, "Subjects", CrLabelSpec.H3) {
            override fun createEditView(context: Context?): View? {
                selectButton = GButton(context!!)
                        .width(ViewGroup.LayoutParams.MATCH_PARENT)
                        .height(ViewGroup.LayoutParams.MATCH_PARENT)
                        .textSize(12f)
                        .onClick {
                            // Request code 0 is not checked in onActivityResult, so any OK result
                            // carrying the items extra replaces the selection.
                            startActivityForResult(SubjectSelectScreen.intent(selectedSubjects), 0)
                        }
                // Must come after selectButton is assigned, because updateSelectionLabel
                // dereferences it with !!.
                updateSelectionLabel()
                return selectButton
            }
        }.bg(Res.drawable(R.drawable.border_bottom)!!))

        // ok button
        formGroup.addView(GButton(activity)
                .specs(CrButtonSpec.PRIMARY)
                .text("OK")
                .padding(40, 0, 40, 0)
                .margin(0, 20, 0, 0)
                .onClick(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Built fresh from the widgets and the current selectedSubjects; the !!
                        // calls throw if any field's edit view was never created.
                        val settings = Settings(
                                soundCheckBox!!.isChecked,
                                explanationCheckBox!!.isChecked,
                                randomizationCheckBox!!.isChecked,
                                questionCountSpinner!!.selectedItem as Int,
                                selectedSubjects
                        )
                        GLog.t(javaClass, "SETTINGS: " + questionCountSpinner!!.selectedItem)
                        val errors = validate(settings)
                        if (errors.size > 0) {
                            // All messages are joined with newlines into one alert; a null join
                            // result falls back to an empty string.
                            LaunchHelper(activity).alert(StringUtils.join(errors, "\n") ?: "")
                        }
                        else {
                            // Reached only when validate returned no messages, so nothing is
                            // stored while errors remain.
                            Settings.update(settings)
                            gActivity!!.finish()
                        }
                    }
                }))

        val contentContainer = view.findViewById<ViewGroup>(R.id.content_layout)
        contentContainer.addView(formGroup)

        return view
    }

    /**
     * Returns the messages to show, and an empty list means the settings are accepted. In free
     * trial, either more than 10 questions or any subject whose id is not 1 or 2 adds a single
     * upgrade message. For example, 10 questions with subjects 1 and 3 fails on subject 3, while
     * 20 questions fails before any subject is checked.
     */
    private fun validate(settings: Settings): List<String> {
        val errors = LinkedList<String>()

        if (settings.selectedSubjects.size <= 0) {
            errors.add("You must select at least one subject");
        }

        if (Status.instance().isFreeTrial) {
            var upgradeError = settings.questionCount > 10
            // The subject scan runs only if the count check passed, and the labeled break stops at
            // the first disallowed subject, so the message is added at most once.
            if (!upgradeError) {
                label@
                for (subject in settings.selectedSubjects) {
                    when (subject.id) {
                        1L -> {}
                        2L -> {}
                        else -> {
                            upgradeError = true;
                            break@label
                        }
                    }
                }
            }
            if (upgradeError) {
                errors.add("Upgrade to the full version for complete access!");
            }
        }

        return errors
    }

    /**
     * Shows the count of chosen subjects, for example "3 selected", or "Select" when the list is
     * empty.
     */
    private fun updateSelectionLabel() {
        if (selectedSubjects.size > 0) {
            selectButton!!.text = selectedSubjects.size.toString() + " selected"
        }
        else {
            selectButton!!.text = "Select"
        }
    }

    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results leave the current selection and label unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // data!! throws if an OK result arrives without an Intent, and the unchecked cast
            // trusts the picker to return Subject items.
            selectedSubjects = data!!.getSerializableExtra(FragmentItemSelect.RETURN_ITEMS) as List<Subject>
            updateSelectionLabel()
        }
    }
}
