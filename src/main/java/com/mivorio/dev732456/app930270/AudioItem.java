/*
 * A Parcelable with no state: writeToParcel writes nothing and CREATOR reads nothing, so
 * unparcelling always yields a new, empty AudioItem, and newArray yields arrays filled with nulls.
 */
package com.mivorio.dev732456.app930270;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        public final AudioItem createFromParcel(Parcel parcel) {
            return new AudioItem();
        }

        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem() {
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
    }
}
