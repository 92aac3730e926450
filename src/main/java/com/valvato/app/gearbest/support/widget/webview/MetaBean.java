/*
 * Serializable holder for a web page's metadata: its title, spread action and screen name, share
 * title, description, logo and URL, native share JSON, flags for attaching cart and share, and a
 * back-navigation script string. Values are stored and returned exactly as set, with no checks.
 * clear wipes the share data, both flags, the back script and the native share JSON, but keeps the
 * title and the spread fields.
 */
package com.valvato.app.gearbest.support.widget.webview;

import java.io.Serializable;

public class MetaBean implements Serializable {

    private String spreadAction;
    private String spreadScreenName;
    private String title;
    private String shareTitle;
    private String shareDesc;
    private String shareLogo;
    private String shareUrl;
    private String nativeShareJSON;
    private boolean attachCart;
    private boolean attachShare;
    private String appBackJs;

    /**
     * After clear, both flags read false and the share getters return null, while title,
     * spreadAction and spreadScreenName keep their values.
     */
    public void clear() {
        shareTitle = null;
        shareDesc = null;
        shareLogo = null;
        shareUrl = null;
        this.attachCart = false;
        this.attachShare = false;
        appBackJs = null;
        nativeShareJSON = null;
    }

    public String getAppBackJs() {
        return appBackJs;
    }

    public String getNativeShareJSON() {
        return nativeShareJSON;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareLogo() {
        return shareLogo;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSpreadAction() {
        return spreadAction;
    }

    public String getSpreadScreenName() {
        return spreadScreenName;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAttachCart() {
        return attachCart;
    }

    public boolean isAttachShare() {
        return attachShare;
    }

    public void setAppBackJs(String appBackJs) {
        this.appBackJs = appBackJs;
    }

    public void setAttachCart(boolean attachCart) {
        this.attachCart = attachCart;
    }

    public void setAttachShare(boolean attachShare) {
        this.attachShare = attachShare;
    }

    public void setNativeShareJSON(String nativeShareJSON) {
        this.nativeShareJSON = nativeShareJSON;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareLogo(String shareLogo) {
        this.shareLogo = shareLogo;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSpreadAction(String spreadAction) {
        this.spreadAction = spreadAction;
    }

    public void setSpreadScreenName(String spreadScreenName) {
        this.spreadScreenName = spreadScreenName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Lists only the title, the four share fields and the two flags; the spread fields, the native
     * share JSON and the back script are left out.
     */
    @Override
    public String toString() {
        return "MetaBean{" +
                "title='" + title + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareDesc='" + shareDesc + '\'' +
                ", shareLogo='" + shareLogo + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", attachCart=" + attachCart +
                ", attachShare=" + attachShare +
                '}';
    }
}
