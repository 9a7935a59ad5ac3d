package playheader;

/**
 * The request header (JSON text) that a page passed with the video it asked the player to play;
 * the player keeps it for the video's requests while it plays.
 */
public class PlayHeaderHolder {
    private static String header;

    public static void setHeader(String value) {
        header = value;
    }

    public static String getHeader() {
        return header;
    }
}
