/*
 * Holds a list message with scalar fields, nested sub-messages, repeated items and codes, and
 * presence bits kept in bitField0_. A single default instance is built once and registered in the
 * static block. D answers runtime requests by op number, returning that instance, a fresh message,
 * a new ItemListBuilder or a field table. Sub-message getters substitute a default when their
 * field is null, and the mode and format getters map a raw 0 to 1.
 */
package app.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.B0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.k1_2;

import java.util.List;

public final class ItemList extends c1_2 implements N1_2 {
    /**
     * Created before the static block runs, because static initializers execute in textual order,
     * so the registration below sees a non-null value.
     */
    static final ItemList defaultInstance = new ItemList();
    private int bitField0_;
    private int mode_;
    private int format_;
    private j0_2 settings_;
    private Filter filter_;
    private Header header_;
    private Footer footer_;
    private Options options_;
    private Extra extra_;
    private Limits limits_;
    private Hints hints_;
    private Style style_;
    /**
     * Starts at 2, a value D never writes; D's op 1 reads this byte, and its default branch stores
     * 0 or 1.
     */
    private byte memoizedIsInitialized = 2;

    private B0_2 prefix_ = B0_2.b;
    private String label_ = "";
    k1_2 items_ = c1_2.r();
    private i1_2 codes_ = c1_2.q();
    private String name_ = "";
    private k1_2 values_ = c1_2.r();
    private Metrics metrics_;
    private double ratio_;
    private boolean enabled_ = true;
    /**
     * Field initializers run top to bottom, so this copies the B0_2.b reference that prefix_
     * already holds.
     */
    private B0_2 defaultPrefix_ = prefix_;

    // Registers the default instance with the message runtime.
    static {
        c1_2.x(ItemList.class, defaultInstance);
    }

    private ItemList() {
    }

    // Replaces the item at the index, copying the list first if it cannot be modified.
    static void setItemAt(ItemList message, int index, Item value) {
        // Throws NullPointerException for a null value before the list is touched, so a failed
        // call leaves the message unchanged.
        value.getClass();
        k1_2 items = message.items_;
        if (!items.a()) {
            message.items_ = c1_2.s(items);
        }
        message.items_.set(index, value);
    }

    @Override
    protected final Object D(int op, Object arg1, Object arg2) {
        switch (op - 1) {
            case 0:
                return memoizedIsInitialized;
            case 2:
                // Builds the field table from the default instance plus an array mixing strings,
                // FormatVerifier, ModeVerifier and Item.class twice.
                return c1_2.u(defaultInstance, "", new Object[]{"", "", FormatVerifier.INSTANCE, "", "", "", ModeVerifier.INSTANCE, "", "", "", "", "", "", "", Item.class, "", "", Item.class, "", "", "", "", "", "", "", ""});
            case 3:
                return new ItemList();
            case 4:
                return new ItemListBuilder((Builder) null);
            case 5:
                return defaultInstance;
            default:
                byte b = arg1 == null ? (byte) 0 : 1;
                memoizedIsInitialized = b;
                return null;
        }
    }

    public final B0_2 getPrefix() {
        return prefix_;
    }

    public final String getLabel() {
        return label_;
    }

    public final List getItems() {
        return items_;
    }

    public final int getMode() {
        // Maps the raw mode_ through Mode.fromValue, and a result of 0 becomes 1. For example, a
        // result of 0 returns 1, while a result of 3 returns 3 unchanged.
        int mode = Mode.fromValue(mode_);
        if (mode == 0) {
            return 1;
        }
        return mode;
    }

    public final int getItemCount() {
        return items_.size();
    }

    public final j0_2 getSettings() {
        j0_2 settings = settings_;
        // Falls back to j0_2.F() when no settings object has been set.
        return settings == null ? j0_2.F() : settings;
    }

    public final Filter getFilter() {
        Filter filter = filter_;
        return filter == null ? Filter.getDefaultInstance() : filter;
    }

    public final boolean hasFlagBit11() {
        // 2048 is 1 << 11, so this tests bit 11 of bitField0_. The other hasFlagBit methods test
        // their bits the same way.
        return (bitField0_ & 2048) != 0;
    }

    public final Header getHeader() {
        Header header = header_;
        return header == null ? Header.getDefaultInstance() : header;
    }

    public final boolean hasFlagBit4() {
        return (bitField0_ & 16) != 0;
    }

    public final Footer getFooter() {
        Footer footer = footer_;
        return footer == null ? Footer.getDefaultInstance() : footer;
    }

    public final boolean hasFlagBit12() {
        return (bitField0_ & 4096) != 0;
    }

    public final Options getOptions() {
        Options options = options_;
        return options == null ? Options.getDefaultInstance() : options;
    }

    public final boolean hasFlagBit5() {
        return (bitField0_ & 32) != 0;
    }

    public final Extra getExtra() {
        Extra extra = extra_;
        return extra == null ? Extra.getDefaultInstance() : extra;
    }

    public final boolean hasFlagBit10() {
        return (bitField0_ & 1024) != 0;
    }

    public final boolean hasFlagBit6() {
        return (bitField0_ & 64) != 0;
    }

    public final Limits getLimits() {
        Limits limits = limits_;
        return limits == null ? Limits.getDefaultInstance() : limits;
    }

    public final boolean hasFlagBit7() {
        return (bitField0_ & 128) != 0;
    }

    public final Hints getHints() {
        Hints hints = hints_;
        return hints == null ? Hints.getDefaultInstance() : hints;
    }

    public final boolean hasFlagBit9() {
        return (bitField0_ & 512) != 0;
    }

    public final Style getStyle() {
        Style style = style_;
        return style == null ? Style.getDefaultInstance() : style;
    }

    public final boolean hasFlagBit8() {
        return (bitField0_ & 256) != 0;
    }

    public final int getFormat() {
        // Uses the same 0-to-1 mapping as getMode, applied through FormatMapper.fromValue.
        int format = FormatMapper.fromValue(format_);
        if (format == 0) {
            return 1;
        }
        return format;
    }
}
