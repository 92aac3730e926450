/*
 * Holds a found view with its fullScreen flag and the statistics fields viewXPath, viewPagePath,
 * index and content, and can be written to a Parcel. Equality and hash code depend only on the
 * wrapped view. The view itself is not parceled, so a node rebuilt from a Parcel has a null view
 * and keeps only the flag and the statistics fields.
 */
package com.valvato.plugin.point.circle;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * 可以展示可点击view的结点数据
 */
public class ViewNode implements Parcelable {
    /**
     * 查询到的view
     */
    private View view;

    /**
     * 是否全屏
     */
    public boolean fullScreen;
    /**
     * 统计参数
     */
    public String viewXPath;
    public String viewPagePath;

    /**
     * Starts at -2 when nothing assigns it.
     */
    public int index = -2;
    public String content;

    public ViewNode() {
    }

    public View getView() {
        return view;
    }

    public ViewNode(View view, boolean fullScreen) {
        this.view = view;
        this.fullScreen = fullScreen;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || ViewNode.class != other.getClass()) return false;
        ViewNode viewNode = (ViewNode) other;
        // Nodes are equal when they wrap equal views or both wrap none; the other fields are
        // ignored, matching hashCode.
        return view != null ? view.equals(viewNode.view) : viewNode.view == null;
    }

    @Override
    public int hashCode() {
        return view != null ? view.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ViewNode{" +
                "view=" + view +
                ", mFullScreen=" + fullScreen +
                ", mViewXPath='" + viewXPath + '\'' +
                ", mViewPagePath='" + viewPagePath + '\'' +
                ", index=" + index +
                ", content='" + content + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in the same
        // order, so both sides must change together; the boolean is stored as one byte, 1 for
        // true.
        dest.writeByte(this.fullScreen ? (byte) 1 : (byte) 0);
        dest.writeString(this.viewXPath);
        dest.writeString(this.viewPagePath);
        dest.writeInt(this.index);
        dest.writeString(this.content);
    }

    protected ViewNode(Parcel in) {
        // Any nonzero byte reads as true.
        this.fullScreen = in.readByte() != 0;
        this.viewXPath = in.readString();
        this.viewPagePath = in.readString();
        this.index = in.readInt();
        this.content = in.readString();
    }

    public static final Creator<ViewNode> CREATOR = new Creator<ViewNode>() {
        @Override
        public ViewNode createFromParcel(Parcel source) {
            return new ViewNode(source);
        }

        @Override
        public ViewNode[] newArray(int size) {
            return new ViewNode[size];
        }
    };
}
