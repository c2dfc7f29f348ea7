/*
 * Asserts that a_2.a() yields a DefaultHostnameVerifier and that a_2.a(context), given the test
 * application, ends in an AssertionError whose cause is an IOException. The test shares a_2's
 * package, so it needs no import.
 */
package com.huawei.hms.framework.network.grs.h.g

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import verifier.DefaultHostnameVerifier
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class A2Test {
    // a() is the default hostname verifier; a(context) ends in AssertionError (hidden asset name).
    @Test
    fun verifierAndSocketFactory() {
        assertTrue(a_2.a() is DefaultHostnameVerifier)
        val e = assertThrows(AssertionError::class.java) { a_2.a(RuntimeEnvironment.getApplication()) }
        assertTrue(e.cause is IOException)
    }
}
