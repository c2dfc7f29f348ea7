/*
 * Checks the ItemList defaults and the builder's setItem. Reflection reaches the builder's field
 * "b" and plants a list built through k1_2's constructor into items_, so the test can see whether
 * setItem changes that list or replaces it.
 */
package app.proto

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.B0_2
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.W0_2
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j0_2
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.k1_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ItemListTest {
    // the default instance reads mode and format 1 and the default sub-messages.
    @Test
    fun defaultInstanceGetters() {
        val m = ItemList.defaultInstance
        // mode and format default to 1 rather than 0, itemCount is 0 and label is empty.
        assertEquals(listOf(1, 1, 0, "", B0_2.b), listOf(m.mode, m.format, m.itemCount, m.label, m.prefix))
        assertEquals(listOf(j0_2.F(), Filter.getDefaultInstance(), Header.getDefaultInstance(), Footer.getDefaultInstance(),
            Options.getDefaultInstance(), Extra.getDefaultInstance(), Limits.getDefaultInstance(),
            Hints.getDefaultInstance(), Style.getDefaultInstance()),
            listOf(m.settings, m.filter, m.header, m.footer, m.options, m.extra, m.limits, m.hints, m.style))
    }

    // setItem works on a copy of the default and replaces an item in a copy of an unmodifiable list.
    @Test
    fun builderSetItemCopiesThenReplaces() {
        val builder = ItemListBuilder(null)
        // A fresh builder holds no items, so setting index 0 throws.
        assertThrows(IndexOutOfBoundsException::class.java) { builder.setItem(0, Item()) }
        // Field "b" is declared on W0_2, which is why it is looked up on that class and not on the
        // builder's own class.
        val msg = W0_2::class.java.getDeclaredField("b").apply { isAccessible = true }.get(builder) as ItemList
        val (first, second) = Item() to Item()
        // The only constructor is called with a one-item list and false.
        val frozen = k1_2::class.java.declaredConstructors.single().apply { isAccessible = true }
            .newInstance(listOf(first), false) as k1_2
        msg.items_ = frozen
        // setItem returns the same builder, so calls can be chained.
        assertSame(builder, builder.setItem(0, second))
        assertEquals(listOf(second), msg.items)
        // The planted list still holds first, so the replacement happened in a new list.
        assertEquals(listOf(first), frozen)
        // The shared default instance is untouched, because the builder wrote to its own message.
        assertEquals(0, ItemList.defaultInstance.itemCount)
    }
}
