package logformat;

import android.util.Log;

/**
 * Writes a long piece of text (a request and its reply) to the log as one framed block, split
 * into lines the log can hold.
 */
public final class LogBlockPrinter {
    private static final int MAX_LINE = 3000;

    private LogBlockPrinter() {
    }

    public static void print(String tag, String head, String value) {
        Log.i(tag, "┌── " + head);
        String text = value == null ? "null" : value;
        for (String line : text.split("\n")) {
            for (int i = 0; i < line.length(); i += MAX_LINE) {
                Log.i(tag, "│ " + line.substring(i, Math.min(line.length(), i + MAX_LINE)));
            }
        }
        Log.i(tag, "└──");
    }
}
