/*
 * Holds four per-step counts; each stays null until assigned.
 */
package com.sybenor.sybenor.checkfillinfo;

public class CheckInfoCount {
    public Integer stepOne;
    public Integer stepTwo;
    public Integer stepThree;
    public Integer stepFour;
}
