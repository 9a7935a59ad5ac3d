package app.text;

/** String tests of the config store. */
public final class StringChecks {
    private StringChecks() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
