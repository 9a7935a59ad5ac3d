package com.sybenor.sybenor.model;

/**
 * A row of the course lists that carries no course: a header, a blank or a section title. flag
 * picks the row (2 header, 4 blank, 6-9 bound title, 10/11 title with "view all"); a title shows
 * either the icon resourceId or the text title; webUrl is the page "view all" opens.
 */
public class MainEmpty extends BaseObject {
    public int flag;
    public String title;
    public int resourceId;
    public String webUrl;
    public boolean showRight;
}
