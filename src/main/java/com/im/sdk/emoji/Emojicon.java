package com.im.sdk.emoji;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of the emoji panel: its picture and the text it types. An empty text marks the delete
 * key, and icon 0 an empty slot.
 */
public class Emojicon implements Parcelable {
    public int icon;
    public String emoji;

    public Emojicon(int icon, String emoji) {
        this.icon = icon;
        this.emoji = emoji;
    }

    public Emojicon(Emojicon emojicon) {
        this(emojicon.icon, emojicon.emoji);
    }

    public int getIcon() {
        return icon;
    }

    public String getEmoji() {
        return emoji;
    }

    public Emojicon(Parcel in) {
        this(in.readInt(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(icon);
        dest.writeString(emoji);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Emojicon> CREATOR = new Creator<Emojicon>() {
        @Override
        public Emojicon createFromParcel(Parcel in) {
            return new Emojicon(in);
        }

        @Override
        public Emojicon[] newArray(int size) {
            return new Emojicon[size];
        }
    };
}
