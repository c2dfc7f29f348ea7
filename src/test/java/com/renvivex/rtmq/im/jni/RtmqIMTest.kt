/*
 * Checks how RtmqIM.initIM hands its arguments to the ImServer fake. ImServer is reset before each
 * call and after each test. Each result is read back as four values: feature, mode, whether the db
 * path ends in app_renvivex_im_data, and the initialized flag.
 */
package com.renvivex.rtmq.im.jni

import imserver.ImServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RtmqIMTest {
    @After
    fun tearDown() = ImServer.reset()

    // initIM: feature/mode outside 1..3 become 3/1, db path only for modes 2-3, no config when skipped
    @Test
    fun initIMClampsAndSetsDbPath() {
        fun init(skip: Boolean, feature: Int, mode: Int): List<Any?> {
            ImServer.reset()
            RtmqIM.initIM(RuntimeEnvironment.getApplication(), skip, feature, mode)
            return listOf(ImServer.feature(), ImServer.mode(),
                ImServer.dbPath()?.endsWith("/app_renvivex_im_data/"), ImServer.initialized())
        }
        assertEquals(listOf(3, 1, null, true), init(false, 0, 5))
        assertEquals(listOf(3, 1, null, true), init(false, 4, 0))
        // Mode 2 gets a db path, while mode 1 in the two lines above gets none.
        assertEquals(listOf(1, 2, true, true), init(false, 1, 2))
        assertEquals(listOf(3, 3, true, true), init(false, 3, 3))
        // With skip true, feature and mode stay 0 and no db path is set, yet initialized is still
        // true.
        assertEquals(listOf(0, 0, null, true), init(true, 2, 2))
    }
}
