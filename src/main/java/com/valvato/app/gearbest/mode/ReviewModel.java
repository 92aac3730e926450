/*
 * Text of one review: subject, nickname, pros, cons and date, all as strings.
 */
package com.valvato.app.gearbest.mode;

public class ReviewModel extends BaseModel{
    public String subject;
    public String nickname;

    public String cons;
    public String pros;
    public String adddate;
}
