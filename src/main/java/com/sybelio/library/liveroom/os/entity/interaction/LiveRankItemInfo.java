/*
 * Holds one entry of a ranking list in public fields: avatar and decoration URLs, count, nickname,
 * rank and user id. It implements Parcelable so entries can be passed between Android components.
 */
package com.sybelio.library.liveroom.os.entity.interaction;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveRankItemInfo implements Parcelable {
    /**
     * avatar_url :
     * decorate_url :
     * count : 1
     * nickname : demo
     * rank : 1
     */

    public String mAvatarUrl;
    public String mDecorateUrl;
    public int    mCount;
    public String mNickName;
    public int    mRank;
    /**
     * Carried through the parcel like the others, though the sample above has no matching key.
     */
    public String mUserId;

    public LiveRankItemInfo() {
    }

    /**
     * Reads the six fields in exactly the order writeToParcel writes them; adding or reordering a
     * field on one side only misreads every field after it.
     */
    protected LiveRankItemInfo(Parcel in) {
        mAvatarUrl = in.readString();
        mDecorateUrl = in.readString();
        mCount = in.readInt();
        mNickName = in.readString();
        mRank = in.readInt();
        mUserId = in.readString();
    }

    public static final Creator<LiveRankItemInfo> CREATOR = new Creator<LiveRankItemInfo>() {
        @Override
        public LiveRankItemInfo createFromParcel(Parcel in) {
            return new LiveRankItemInfo(in);
        }

        @Override
        public LiveRankItemInfo[] newArray(int size) {
            return new LiveRankItemInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAvatarUrl);
        dest.writeString(mDecorateUrl);
        dest.writeInt(mCount);
        dest.writeString(mNickName);
        dest.writeInt(mRank);
        dest.writeString(mUserId);
    }
}
