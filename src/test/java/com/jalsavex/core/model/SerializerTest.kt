/*
 * Checks that Serializer.toBytes and Serializer.toObj round-trip a HashMap holding a list of Longs
 * and a String to an equal map.
 */
package com.jalsavex.core.model

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SerializerTest {
    @Test
    fun objectSurvivesBytesRoundTrip() {
        val obj = hashMapOf("ids" to arrayListOf(1L, 2L), "name" to "Q")
        assertEquals(obj, Serializer.toObj(Serializer.toBytes(obj)))
    }
}
