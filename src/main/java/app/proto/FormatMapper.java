package app.proto;

public final class FormatMapper {
    private static final int MAX_VALUE = 13;

    private FormatMapper() {
    }

    // A known format (1..13) maps to itself, anything else to 0 (unknown).
    public static int fromValue(int value) {
        return value >= 1 && value <= MAX_VALUE ? value : 0;
    }
}
