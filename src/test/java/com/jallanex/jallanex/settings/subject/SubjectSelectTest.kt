/*
 * Tests the subject picker, SubjectSelectScreen, both when opened from SettingsScreen and when
 * launched alone. Intents pass through a Parcel, so Subjects must survive serialization as they
 * would between processes. The picker's RecyclerView holds nine rows: a header with no text, seven
 * subject rows in Subject.SUBJECTS order, and a footer with OK. The helpers fetch those rows by
 * adapter position. The round trip checks that the checked set returns in the RETURN_ITEMS extra
 * and that SettingsScreen's "n selected" label updates.
 */
package com.jallanex.jallanex.settings.subject

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gani.lib.select.FragmentItemSelect
import com.jallanex.jallanex.R
import com.jallanex.jallanex.TestHost
import com.jallanex.jallanex.settings.Settings
import com.jallanex.jallanex.settings.SettingsScreen
import com.jallanex.jallanex.settings.Subject
import com.jalsavex.core.ui.list.DtoRecyclerAdapter
import com.jalsavex.core.ui.select.DtoItemSelectHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp") // every row of the picker on screen
class SubjectSelectTest {
    /** The intent as another process gets it: the Subjects are serialized on the way. */
    private fun parcelled(intent: Intent): Intent {
        // The parcel is rewound to position 0 after writing so that createFromParcel reads from
        // the start; it is recycled only once the intent has been rebuilt.
        val p = Parcel.obtain().also { intent.writeToParcel(it, 0); it.setDataPosition(0) }
        return Intent.CREATOR.createFromParcel(p).also { p.recycle() }
    }

    /**
     * Returns the first RecyclerView found depth-first, or null when there is none.
     */
    private fun list(v: View): RecyclerView? = v as? RecyclerView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }

    /**
     * findViewHolderForAdapterPosition is null for rows that are not laid out, so this relies on
     * the tall screen qualifier to put all nine positions on screen.
     */
    private fun rows(a: Activity) = list(a.window.decorView)!!.let { l -> (0..8).map { l.findViewHolderForAdapterPosition(it)!! } }

    /**
     * Positions 1 to 7 are the subject rows; the header and the footer are left out.
     */
    private fun checks(a: Activity) = rows(a).subList(1, 8).map { it.itemView.findViewById<CheckBox>(R.id.toggle_select).isChecked }

    @Test
    fun pickerRoundTripFromSettings() {
        val two = listOf(Subject.COAGULATION, Subject.HEMATOLOGY)
        Settings.update(Settings(true, true, false, 10, two))
        val settings = Robolectric.buildActivity(SettingsScreen::class.java, SettingsScreen.intent()).setup().get()
        TestHost.click(settings, "2 selected")
        // Clicking the "2 selected" text starts the picker for a result.
        val request = shadowOf(settings).nextStartedActivityForResult.intent
        assertEquals(SubjectSelectScreen::class.java.name, request.component!!.className)

        // Built from the parcelled request, so the preselection reaches the picker only in
        // serialized form.
        val picker = Robolectric.buildActivity(SubjectSelectScreen::class.java, parcelled(request)).setup().get()
        assertEquals(Subject.SUBJECTS.map { it.name },
            rows(picker).subList(1, 8).map { it.itemView.findViewById<TextView>(R.id.label_message).text.toString() })
        // COAGULATION and HEMATOLOGY are the first two entries of SUBJECTS, so the first two boxes
        // are checked.
        assertEquals(listOf(true, true, false, false, false, false, false), checks(picker))
        // A click anywhere on the third subject row toggles its box; the result below shows that
        // this row is MICROBIOLOGY.
        rows(picker)[3].itemView.performClick()
        assertEquals(listOf(true, true, true, false, false, false, false), checks(picker))
        TestHost.click(picker, "OK")
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val result = parcelled(shadowOf(picker).resultIntent)
        assertEquals(two + Subject.MICROBIOLOGY, result.getSerializableExtra(FragmentItemSelect.RETURN_ITEMS))

        // The result is handed to SettingsScreen by hand, and the looper is idled so its handling
        // runs before the label is checked.
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, result)
        shadowOf(settings.mainLooper).idle()
        assertNotNull(TestHost.findText(settings.window.decorView, "3 selected"))
    }

    @Test
    fun adapterRowsAndSelectionAcrossRecreation() {
        val controller = Robolectric.buildActivity(SubjectSelectScreen::class.java,
            SubjectSelectScreen.intent(listOf(Subject.CHEMISTRY))).setup()
        val rows = rows(controller.get())
        @Suppress("UNCHECKED_CAST")
        val adapter = list(controller.get().window.decorView)!!.adapter as DtoRecyclerAdapter<Subject, *>
        // Nine rows: one header, seven subjects and one footer.
        assertEquals(9, adapter.itemCount)
        assertTrue(rows[0] is DtoRecyclerAdapter.GenericBindingHolder && TestHost.texts(rows[0].itemView).isEmpty())
        assertTrue(rows.subList(1, 8).all { it is DtoItemSelectHolder<*> })
        // getItem is offset by the header, so positions 1 to 7 map to SUBJECTS in order.
        assertEquals(Subject.SUBJECTS, (1..7).map { adapter.getItem(it) })
        assertTrue(rows[8] is DtoRecyclerAdapter.GenericBindingHolder && TestHost.texts(rows[8].itemView) == listOf("OK"))

        rows[7].itemView.performClick() // Virology on, Chemistry stays on
        // recreate() destroys and rebuilds the activity. Both CHEMISTRY and VIROLOGY stay checked
        // afterwards, so the selection is not reset to the intent's single subject.
        controller.recreate()
        assertEquals(listOf(false, false, false, true, false, false, true), checks(controller.get()))
    }
}
