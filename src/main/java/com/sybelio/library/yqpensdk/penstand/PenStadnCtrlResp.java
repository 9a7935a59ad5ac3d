/*
 * Adds a success flag and a message to the command holder; the no-argument constructor leaves id
 * and d null and t zero.
 */
package com.sybelio.library.yqpensdk.penstand;

public class PenStadnCtrlResp extends PenStadnCtrl {
    public boolean success;
    public String msg;

    public PenStadnCtrlResp() {
        super(null, 0, null);
    }
}
