/*
 * Holds one poll's result as plain mutable values: yes and no counts, a question position, a share
 * flag and the question text, each with a getter and setter pair.
 */
package com.pelrevex.votingarmy.utils;

public class Resulter {
    /**
     * The fields are package-private, so same-package code can skip the setters; until set they
     * are 0, false or null.
     */
    int yes;
    int no;
    int questionPos;
    boolean share;
    String question;


    public int getYes() {
        return yes;
    }

    public void setYes(int yes) {
        this.yes = yes;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getQuestionPos() {
        return questionPos;
    }

    public void setQuestionPos(int questionPos) {
        this.questionPos = questionPos;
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
