package com.sybenor.sybenor.model;

/**
 * A row of the course list that carries no course: a title, a header or a gap. The list picks
 * the row's layout by flag; title rows may link to a web page.
 */
public class MainEmpty extends BaseObject {
    public int flag;
    public String title;
    /** A drawable shown beside the title; 0 for none. */
    public int resourceId;
    public String webUrl;
    /** Whether the title row shows its "see all" link. */
    public boolean showRight;
}
