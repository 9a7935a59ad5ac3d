/*
 * Lists the writing scenes, each pairing a Chinese label with a scene code kept both as an int and
 * as the same digits in a String.
 */
package com.sybelio.library.yqpensdk.bean;

public enum UserEnum {
    TEACHER("老师批改",40,"40"),
    STUDENT("学生做题",10,"10"),
    /**
     * Has the same label and both codes as STUDENT, so only the constant itself tells the two
     * apart.
     */
    STUDENT_JINSSHU("学生做题",10,"10"),
    MARKUP("老师批注",43,"43"),
    CORRECTION("学生订正",13,"13"),
    TEST("测试笔迹",11,"11");

    private String msg;
    private int pbScene;
    private String uploadScene;
    UserEnum(String msg, int pbScene, String uploadScene){
        this.msg = msg;
        this.pbScene = pbScene;
        this.uploadScene = uploadScene;
    }

    public String getMsg() {
        return msg;
    }

    public int getPbScene() {
        return pbScene;
    }

    public String getUploadScene() {
        return uploadScene;
    }
}
