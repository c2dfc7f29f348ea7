/*
 * Checks the checkSuccess extension on BaseResponse. A response with code 0 is returned as the
 * same instance. assertThrows hands back the ResponseException so its response can be compared: it
 * is the failed instance itself, or null when the receiver was null.
 */
package extensions.response

import com.renvivex.rtmq.base.jni.BaseResponse
import exceptions.ResponseException
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResponseExtTest {
    // checkSuccess: code 0 passes; a failed or null response throws ResponseException holding it
    @Test
    fun checkSuccess() {
        val ok = BaseResponse(0, null)
        val failed = BaseResponse(1002, "unknown room")
        assertSame(ok, ok.checkSuccess())
        assertSame(failed, assertThrows(ResponseException::class.java) { failed.checkSuccess() }.response)
        assertNull(assertThrows(ResponseException::class.java) { (null as BaseResponse?).checkSuccess() }.response)
    }
}
