/*
 * Parcelable value with no state: writeToParcel writes nothing and CREATOR returns a fresh empty
 * instance, so a parcel round trip yields a new, empty object.
 */
package com.mivorio.dev706873.app765876;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Private, so instances come only from CREATOR.
     */
    private AudioItem() {
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
