package app.urls;

/**
 * Ad menus (the slots whose show counts AdHelper keeps) and the position id of the pop-up ad in
 * its menu's list.
 */
public final class AppConstants {
    /** Banner of the course centre. */
    public static final int MENU_ID_REFRESH = 1;
    /** Pop-up ad on the main page. */
    public static final int MENU_ID_SETTINGS = 2;
    /** Start-up (splash) ad. */
    public static final int MENU_ID_HELP = 3;
    /** Floating ad of the course pages. */
    public static final int MENU_ID_CUSTOMER = 4;
    public static final String POSITION_ALERT_ID = "alert";

    private AppConstants() {
    }
}
