/*
 * Parcelable holder for a course id, name and note, so the three strings can travel between
 * screens inside a Parcel. writeToParcel and the Parcel constructor form a pair, and CREATOR
 * rebuilds the object through that constructor.
 */
package com.sybenor.sybenor.course.detail.body;

import android.os.Parcel;
import android.os.Parcelable;

import app.callback.BaseBody;

public class WebDetailBody extends BaseBody implements Parcelable {


    public WebDetailBody(String courseId, String courseName, String courseNote) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.courseNote = courseNote;
    }

    public String courseId;

    public String courseName;

    public String courseNote;


    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.courseId);
        dest.writeString(this.courseName);
        dest.writeString(this.courseNote);
    }

    /**
     * Reads id, name and note in the same order writeToParcel wrote them.
     */
    protected WebDetailBody(Parcel in) {
       this.courseId = in.readString();
        this.courseName = in.readString();
        this.courseNote = in.readString();
    }

    public static final Parcelable.Creator<WebDetailBody> CREATOR = new Parcelable.Creator<WebDetailBody>() {
        @Override
        public WebDetailBody createFromParcel(Parcel source) {
            return new WebDetailBody(source);
        }

        @Override
        public WebDetailBody[] newArray(int size) {
            return new WebDetailBody[size];
        }
    };


}
