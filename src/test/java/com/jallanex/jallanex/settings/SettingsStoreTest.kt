/*
 * Checks that Settings and Status persist through DbMap, and that Questions.getQuestions picks
 * questions by subject, count, saved index and the random flag. A restart is simulated by a child
 * class loader that defines the app and core classes again from their bytes, so each
 * Companion.instance() builds a fresh singleton from storage. Values from those reloaded classes
 * are read by reflection, because they are distinct classes from the test's own. Expected question
 * lists come from parsing the questions asset directly rather than through Questions. Each test
 * writes its state with the static update methods before it reads anything.
 */
package com.jallanex.jallanex.settings

import android.app.Application
import com.jallanex.jallanex.app.StorageKeys
import com.jallanex.jallanex.question.Questions
import com.jallanex.jallanex.status.Status
import com.jalsavex.core.db.DbMap
import com.jalsavex.core.json.GJsonBuilder
import com.jalsavex.core.utils.Res
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsStoreTest {
    /** A restart: the app's classes load anew, so instance() reads the store again. */
    private class Restart(parent: ClassLoader) : ClassLoader(parent) {
        /**
         * Classes under the two prefixes are defined here from the parent's .class resources, so
         * they start with new static state; all other classes are delegated. findLoadedClass comes
         * first because defineClass throws on a second definition of the same name. The per-name
         * lock makes that check and the define step one unit.
         */
        override fun loadClass(name: String, resolve: Boolean): Class<*> = synchronized(getClassLoadingLock(name)) {
            findLoadedClass(name) ?: if (name.startsWith("com.jallanex.jallanex.") || name.startsWith("com.jalsavex.core."))
                parent.getResourceAsStream(name.replace('.', '/') + ".class")!!.readBytes().let { defineClass(name, it, 0, it.size) }
            else super.loadClass(name, resolve)
        }

        /**
         * The reloaded GApp has its own fresh state, so it is initialized with the Robolectric
         * application before any reloaded singleton is asked for its instance.
         */
        fun instance(cls: Class<*>): Any {
            val gApp = loadClass("com.jalsavex.core.GApp")
            gApp.getMethod("initialize", Application::class.java).invoke(gApp.getField("INSTANCE").get(null), RuntimeEnvironment.getApplication())
            // Only the name of cls is used. The object returned belongs to the reloaded class, so
            // callers cannot cast it and must go through the reflective get operator.
            val companion = loadClass(cls.name).getField("Companion").get(null)
            return companion.javaClass.getMethod("instance").invoke(companion)
        }
    }

    /**
     * Calls a public no-argument method by name. Kotlin properties show up as isX and getX
     * methods, which is why callers ask for names such as "isSoundEnabled" and "getQuestionCount".
     */
    private operator fun Any.get(getter: String): Any? = javaClass.getMethod(getter).invoke(this)

    /**
     * Each call creates a new loader, so both singletons are read from storage again. Subjects are
     * compared by their ids, because reloaded Subject objects belong to a different class and
     * would never equal the test's own.
     */
    private fun afterRestart(): List<Any?> {
        val restart = Restart(javaClass.classLoader!!)
        val (s, t) = restart.instance(Settings::class.java) to restart.instance(Status::class.java)
        return listOf(s["isSoundEnabled"], s["isExplanationEnabled"], s["isRandomizationEnabled"], s["getQuestionCount"],
            (s["getSelectedSubjects"] as List<*>).map { it!!["getId"] }, t["isFreeTrial"], t["getLastQuestionIndex"])
    }

    @Test
    fun settingsAndStatusSurviveARestart() {
        Settings.update(Settings(false, false, true, 50, listOf(Subject.HEMATOLOGY, Subject.VIROLOGY)))
        Status.update(Status(false, 7))
        // The saved values come back unchanged: 50 questions, and HEMATOLOGY and VIROLOGY as ids 2
        // and 7.
        assertEquals(listOf(false, false, true, 50, listOf(2L, 7L), false, 7), afterRestart())
        // No record: null values, so the defaults a fresh free trial accepts.
        DbMap.put(StorageKeys.DBMAP_SETTINGS, GJsonBuilder().toJson())
        DbMap.put(StorageKeys.DBMAP_STATUS, GJsonBuilder().toJson())
        // A key missing from an empty record yields null instead of throwing, as does a DbMap key
        // that was never written.
        assertNull(DbMap.get(StorageKeys.DBMAP_SETTINGS)[Settings.KEY_SOUND].bool)
        assertNull(DbMap.get("absent")[Status.KEY_LAST_QUESTION].int)
        // With every field null, the restarted singletons fall back to sound and explanation on,
        // random off, 10 questions, subjects 1 and 2, a free trial and index 0.
        assertEquals(listOf(true, true, false, 10, listOf(1L, 2L), true, 0), afterRestart())
    }

    /** The bank's question ids with their subject ids, read from the asset itself. */
    private fun bank() = JSONArray(Res.context.assets.open("questions/questions.json").bufferedReader().readText())
        .let { a -> (0 until a.length()).map { a.getJSONObject(it).getLong("id") to a.getJSONObject(it).getLong("subject") } }

    /**
     * All subjects are enabled in Settings, so only the subjects argument filters the pool; count,
     * random and the saved index are the inputs under test.
     */
    private fun ids(subjects: Array<Long>, count: Int, random: Boolean, lastIndex: Int): List<Long> {
        Settings.update(Settings(true, true, random, count, Subject.SUBJECTS))
        Status.update(Status(true, lastIndex))
        return Questions.instance().getQuestions(subjects).map { it.id }
    }

    @Test
    fun getQuestionsInBankOrderFromTheSavedIndex() {
        Questions.load()
        // q is the bank-order list of ids whose subject is 1 or 4.
        val q = bank().filter { it.second == 1L || it.second == 4L }.map { it.first }
        val n = q.size
        // The range keeps 100 above the pool size and guarantees the three items that the n + 1
        // case needs.
        assertTrue(n in 3..99)
        // The order of the subjects argument does not matter, and a count above the pool size
        // returns every question in bank order.
        assertEquals(q, ids(arrayOf(4L, 1L), 100, false, 0))
        assertEquals(q.take(2), ids(arrayOf(1L, 4L), 2, false, 0))
        // The saved index is where the sequence starts, and it wraps: index 2 gives q[2] onward,
        // then q[0] and q[1].
        assertEquals(q.drop(2) + q.take(2), ids(arrayOf(1L, 4L), 100, false, 2))
        assertEquals(listOf(q[n - 1], q[0]), ids(arrayOf(1L, 4L), 2, false, n - 1))
        // An index past the end wraps modulo n. For example, with n = 5, index 6 gives q[1] and
        // q[2].
        assertEquals(q.subList(1, 3), ids(arrayOf(1L, 4L), 2, false, n + 1))
        // No subjects gives an empty list, whatever the index.
        assertEquals(emptyList<Long>(), ids(arrayOf(), 10, false, 3))
    }

    @Test
    fun getQuestionsInRandomOrder() {
        Questions.load()
        val all = bank().map { it.first }
        val orders = (1..5).map { ids(Subject.SUBJECTS.map { it.id }.toTypedArray(), 100, true, 3) }
        // Each draw holds every bank question exactly once.
        for (o in orders) assertEquals(all.sorted(), o.sorted())
        // At least one of the five orders must differ from bank order, so a shuffle that never
        // moves anything fails.
        assertTrue(orders.any { it != all })
        val two = ids(arrayOf(2L), 2, true, 0)
        // Two distinct ids, both from subject 2.
        assertTrue(two.size == 2 && two.toSet().size == 2 && bank().filter { it.first in two }.all { it.second == 2L })
    }
}
