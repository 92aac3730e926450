package com.im.sdk.bean.website;

/**
 * One item of a site survey. For ctl_type "Route", name is the question and ctl_source /
 * ctl_source_value are comma lists of the answers and their skill group ids, paired by index.
 */
public class QuestionnaireBean {
    public String name;
    public String ctl_type;
    public String ctl_source;
    public String ctl_source_value;
}
