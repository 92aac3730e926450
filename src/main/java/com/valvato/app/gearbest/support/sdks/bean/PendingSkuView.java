package com.valvato.app.gearbest.support.sdks.bean;

import java.util.Objects;

/**
 * One goods shown on a page, queued for the batched view report. Views of the same page slot share
 * a hash code, so they are reported together; equal views also have the same goods.
 */
public class PendingSkuView {
    private final String page;
    private final String pageCode;
    private final String contentId;
    private final String pagePosition;

    public PendingSkuView(String page, String pageCode, String contentId, String pagePosition) {
        this.page = page;
        this.pageCode = pageCode;
        this.contentId = contentId;
        this.pagePosition = pagePosition;
    }

    public String getPage() {
        return page;
    }

    public String getPageCode() {
        return pageCode;
    }

    public String getContentId() {
        return contentId;
    }

    public String getPagePosition() {
        return pagePosition;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PendingSkuView)) {
            return false;
        }
        PendingSkuView other = (PendingSkuView) obj;
        return Objects.equals(page, other.page) && Objects.equals(pageCode, other.pageCode)
                && Objects.equals(contentId, other.contentId) && Objects.equals(pagePosition, other.pagePosition);
    }

    @Override
    public int hashCode() {
        return Objects.hash(page, pageCode, pagePosition);
    }
}
