/*
 * Carries one user action from the polls list over the EventBus: either a vote, with its answer in
 * yn and the row position, or a share request with the question text.
 */
package com.pelrevex.votingarmy.utils;

public class Eventer {
    boolean yn;
    int questionPos;
    boolean share;
    String question;


    public int getQuestionPos() {
        return questionPos;
    }

    public void setQuestionPos(int questionPos) {
        this.questionPos = questionPos;
    }

    public boolean isYn() {
        return yn;
    }

    public void setYn(boolean yn) {
        this.yn = yn;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
