package app.proto;

public final class Mode {
    private static final int MAX_VALUE = 3;

    private Mode() {
    }

    // A known mode (1..3) maps to itself, anything else to 0 (unknown).
    public static int fromValue(int value) {
        return value >= 1 && value <= MAX_VALUE ? value : 0;
    }
}
