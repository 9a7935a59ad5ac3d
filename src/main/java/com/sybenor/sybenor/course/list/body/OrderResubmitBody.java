/*
 * Holds order-resubmission data that can be passed through a Parcel: a type, a URL, two titles and
 * a list of RelayListBody entries. Each entry carries teacher and tutor names, images and titles,
 * plus a list of RelayCourseListBody items whose courseList holds ReSubmitCourse rows. Each
 * class's constructor reads its fields in exactly the order its writeToParcel writes them, so a
 * new field must be added at the same position in both.
 */
package com.sybenor.sybenor.course.list.body;

import android.os.Parcel;
import android.os.Parcelable;

import app.callback.BaseBody;

import java.util.ArrayList;
import java.util.List;

public class OrderResubmitBody extends BaseBody implements Parcelable {
    public List<RelayListBody> relayList;
    public int type;
    public String typeurl;
    public String teacherTitle;
    public String tutorTitle;

    public OrderResubmitBody() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.typeurl);
        dest.writeString(this.teacherTitle);
        dest.writeString(this.tutorTitle);
        // Written as a typed list, so the reading side must use createTypedArrayList with
        // RelayListBody.CREATOR. The list comes last here and is also read last.
        dest.writeTypedList(this.relayList);
    }

    protected OrderResubmitBody(Parcel in) {
        this.type = in.readInt();
        this.typeurl = in.readString();
        this.teacherTitle = in.readString();
        this.tutorTitle = in.readString();
        // Rebuilds each entry through RelayListBody.CREATOR, which calls the protected Parcel
        // constructor below.
        this.relayList = in.createTypedArrayList(RelayListBody.CREATOR);
    }

    public static final Parcelable.Creator<OrderResubmitBody> CREATOR = new Parcelable.Creator<OrderResubmitBody>() {
        @Override
        public OrderResubmitBody createFromParcel(Parcel source) {
            return new OrderResubmitBody(source);
        }

        @Override
        public OrderResubmitBody[] newArray(int size) {
            return new OrderResubmitBody[size];
        }
    };

    public static class RelayListBody extends BaseBody  implements Parcelable {
        public String teacher;
        public String tutor;
        public String teacherimg;
        public String tutorimg;
        public List<RelayCourseListBody> relayCourseList;
        public String teacherTitle;
        public String tutorTitle;
        public int type;
        public String typeurl;

        public RelayListBody() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.teacher);
            dest.writeString(this.tutor);
            dest.writeString(this.teacherimg);
            dest.writeString(this.tutorimg);
            // Written with writeList, unlike the typed list in the outer class, so the reading
            // side uses readList with a class loader.
            dest.writeList(this.relayCourseList);
            dest.writeString(this.teacherTitle);
            dest.writeString(this.tutorTitle);
            dest.writeInt(this.type);
            dest.writeString(this.typeurl);
        }

        protected RelayListBody(Parcel in) {
            this.teacher = in.readString();
            this.tutor = in.readString();
            this.teacherimg = in.readString();
            this.tutorimg = in.readString();
            // The list is created first so that readList has a target to fill, using the class
            // loader of RelayCourseListBody for the elements.
            relayCourseList = new ArrayList<>();
            in.readList(this.relayCourseList, RelayCourseListBody.class.getClassLoader());
            this.teacherTitle = in.readString();
            this.tutorTitle = in.readString();
            this.type = in.readInt();
            this.typeurl = in.readString();
        }

        public static final Creator<RelayListBody> CREATOR = new Creator<RelayListBody>() {
            @Override
            public RelayListBody createFromParcel(Parcel source) {
                return new RelayListBody(source);
            }

            @Override
            public RelayListBody[] newArray(int size) {
                return new RelayListBody[size];
            }
        };

        public static class RelayCourseListBody extends BaseBody {
            public String courseId;
            public String segmentId;
            public String price;
            public String discount;
            public List<ReSubmitCourse> courseList;

            public static class ReSubmitCourse extends BaseBody implements Parcelable {
                public String segment;
                public String courseName;
                public String note;

                public ReSubmitCourse() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Two courses are equal when their courseName, segment and note all match,
                 * compared with String.equals.
                 */
                @Override
                public boolean equals(Object o) {
                    if (this == o)
                        return true;

                    if (o == null || getClass() != o.getClass())
                        return false;

                    ReSubmitCourse that = (ReSubmitCourse) o;
                    return courseName.equals(that.courseName)
                            && segment.equals(that.segment)
                            && note.equals(that.note);
                }

                @Override
                public int hashCode() {
                    // Combines the same three fields as equals using the 17/31 scheme, so equal
                    // courses hash alike. Each step multiplies the running result by 31 and adds
                    // the next field's hash.
                    int result = 17;
                    result = 31 * result + courseName.hashCode();
                    result = 31 * result + segment.hashCode();
                    result = 31 * result + note.hashCode();
                    return result;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The write order is courseName, segment, note, which differs from the field
                    // declaration order but matches the Parcel constructor.
                    dest.writeString(this.courseName);
                    dest.writeString(this.segment);
                    dest.writeString(this.note);
                }

                protected ReSubmitCourse(Parcel in) {
                    this.courseName = in.readString();
                    this.segment = in.readString();
                    this.note = in.readString();
                }

                public static final Parcelable.Creator<ReSubmitCourse> CREATOR = new Parcelable.Creator<ReSubmitCourse>() {
                    @Override
                    public ReSubmitCourse createFromParcel(Parcel source) {
                        return new ReSubmitCourse(source);
                    }

                    @Override
                    public ReSubmitCourse[] newArray(int size) {
                        return new ReSubmitCourse[size];
                    }
                };
            }

        }
    }
}
