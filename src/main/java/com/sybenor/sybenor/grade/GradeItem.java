package com.sybenor.sybenor.grade;

/**
 * One grade cell of XueGradeView. Grades are grouped by school stage: the first cell of a group
 * carries the group's title (desc), and groupIndex/position count within the group.
 */
public class GradeItem {
    public boolean firstPosition;
    public boolean lastPosition;
    public int groupIndex;
    public int position;
    /** The school stage's title. */
    public String desc;
    /** The grade's code, as the server names it. */
    public String gradeName;
    /** The grade's display name. */
    public String gradeDesc;
}
