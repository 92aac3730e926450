/*
 * Pairs a question's text with the skill group ID it belongs to; both are set in the constructor
 * and can be changed through setters.
 */
package com.im.sdk.bean;

public class QuestionBean {
    //问题内容
    public String questionContent;
    //技能组ID
    public String skillId;
    /**
     * Both values must be passed at construction, though either may be null.
     */
    public QuestionBean(String questionContent,String skillId){
        this.questionContent = questionContent;
        this.skillId = skillId;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }
}
