/*
 * Defines the fixed set of subjects. Each has a numeric id, a display name and a color resolved
 * from its hex code when it is built, and all seven are exposed as the unmodifiable SUBJECTS list.
 * Equality and hashing use only id, so any two Subject objects with the same id count as equal in
 * list and set lookups.
 */
package com.jallanex.jallanex.settings

import com.jalsavex.core.ui.select.SelectableItem
import com.jalsavex.core.utils.Res
import java.util.Arrays
import java.util.Collections

class Subject(id: Long, name: String, colorCode: String, private val enabled: Boolean) : SelectableItem {
    val id: Long
    override val name: String
    val color: Int

    override fun hashCode(): Int {
        // Truncates the Long id to an Int; equal ids always give equal hashes, which keeps this
        // consistent with equals.
        return id.toInt()
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Subject) {
            other.id == id
        } else super.equals(other)
    }

    init {
        this.id = id
        this.name = name
        // Res.color runs as each constant is built, when the companion is first accessed.
        this.color = Res.color(colorCode)
    }

    companion object {
        @JvmField
        val COAGULATION = Subject(1, "Coagulation", "#29abe2", false)
        @JvmField
        val HEMATOLOGY = Subject(2, "Hematology", "#9c75c7", false)
        val MICROBIOLOGY = Subject(3, "Microbiology", "#7cd3ac", false)
        val CHEMISTRY = Subject(4, "Chemistry", "#f7931e", false)
        val URINALYSIS = Subject(5, "Urinalysis", "#efe439", false)
        val BLOODBANK = Subject(6, "Blood Bank", "#c1272d", false)

        val VIROLOGY = Subject(7, "Virology/Immunology", "#2e3192", false)

        @JvmField
        val SUBJECTS: List<Subject> = Collections.unmodifiableList(Arrays.asList<Subject>(
                COAGULATION, HEMATOLOGY, MICROBIOLOGY, CHEMISTRY, URINALYSIS, BLOODBANK, VIROLOGY
        ))
    }
}
