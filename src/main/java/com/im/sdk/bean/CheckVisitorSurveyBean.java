/*
 * Holds a single flag, isPostSurvey, which is read and written through its accessor pair.
 */
package com.im.sdk.bean;

public class CheckVisitorSurveyBean {
    public boolean isPostSurvey;

    public boolean isIsPostSurvey() {
        return isPostSurvey;
    }

    public void setIsPostSurvey(boolean isPostSurvey) {
        this.isPostSurvey = isPostSurvey;
    }
}
