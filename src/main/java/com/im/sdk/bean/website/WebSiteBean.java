package com.im.sdk.bean.website;

import java.util.List;

/**
 * Chat settings of the site: its surveys and the texts of the chat screen.
 */
public class WebSiteBean {
    public Survey survey;
    public IMSdkBean imsdk;

    public static class Survey {
        public PrechatSurvey prechat_survey;
        public ChatSurvey chat_survey;
    }

    public static class PrechatSurvey {
        public List<QuestionnaireBean> questionnaire_items;
    }

    public static class ChatSurvey {
        public Chatting chatting;
    }

    public static class Chatting {
        public String confirm_yes;
        public String confirm_no;
    }
}
