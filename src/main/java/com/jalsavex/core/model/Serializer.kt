/*
 * Turns Serializable objects into byte arrays with Java object serialization and reads them back,
 * each call on its own in-memory stream that is closed afterward.
 */
package com.jalsavex.core.model

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object Serializer {

    fun toBytes(obj: Serializable): ByteArray {
        val byteOutputStream = ByteArrayOutputStream()
        return ObjectOutputStream(byteOutputStream).use { objectOutputStream ->
            objectOutputStream.writeObject(obj)
            objectOutputStream.flush()
            // Taken after flush so all buffered object data is in the array.
            byteOutputStream.toByteArray()
        }
    }

    fun toObj(bytes: ByteArray): Any {
        val byteInputStream = ByteArrayInputStream(bytes)
        return ObjectInputStream(byteInputStream).use { objectInputStream ->
            objectInputStream.readObject()
        }
    }

}
