/*
 * Groups nine empty nested classes under a holder that cannot be instantiated; none has fields or
 * methods, so each is just a distinct type name.
 */
package app.scan;

/**
 * The parts of a scanned code that ScanResult hands out.
 */
public final class ScannedCode {
    private ScannedCode() {
    }

    public static final class CodeType {
    }

    public static final class Symbology {
    }

    public static final class SubFormat {
    }

    public static final class Calendar {
    }

    public static final class EmailInfo {
    }

    public static final class DisplayData {
    }

    public static final class Preview {
    }

    public static final class UrlInfo {
    }

    public static final class ParsedResult {
    }
}
