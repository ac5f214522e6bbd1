/*
 * Holds one poll question for the polls list: display strings, a voted flag that decides whether
 * its row shows buttons or results, and yes and no counts. Its percentage and progress getters
 * compute the same values as Answer's and return zero before any votes are counted.
 */
package com.pelrevex.votingarmy.utils;

import java.text.DecimalFormat;

public class Question {
    String question,img,special_msg,positive,negative,link;
    /**
     * Read by the polls adapter's diff callback, so changing it in a newly submitted list rebinds
     * that row from buttons to result bars.
     */
    boolean voted;
    /**
     * Their sum is the divisor for every derived getter, so each getter handles a zero sum
     * separately.
     */
    int yes,no;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPositive() {
        return positive;
    }

    public void setPositive(String positive) {
        this.positive = positive;
    }

    public String getNegative() {
        return negative;
    }

    public void setNegative(String negative) {
        this.negative = negative;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public String getSpecial_msg() {
        return special_msg;
    }

    public void setSpecial_msg(String special_msg) {
        this.special_msg = special_msg;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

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


    /**
     * For example, 3 yes and 1 no give "75" here and "25" for no, while 1 yes of 3 formats as
     * "33.33".
     */
    public String getYesPercent() {
        int total = getYes()+getNo();
        float percent =  total == 0 ? 0 : (getYes()*100)/(float)total;
        DecimalFormat decimalFormat = new DecimalFormat("0.##");

        String val = decimalFormat.format(percent);

        System.out.println("yes percent "+percent+" total "+total+" yes "+getYes());
        return val;
    }

    public String getNoPercent() {
        int total = getYes()+getNo();
        float percent =  total == 0 ? 0 : (getNo()*100)/(float)total;
        DecimalFormat decimalFormat = new DecimalFormat("0.##");

        String val = decimalFormat.format(percent);

        System.out.println("no percent "+percent+" total "+total+" no "+getNo());
        return val;
    }

    /**
     * Truncating division: 2 yes of 3 gives 66 here, while the label shows "66.67".
     */
    public int getYesProgress() {
        int total = getYes()+getNo();
        // no votes yet: nothing to fill
        if (total == 0) {
            return 0;
        }
        int percent =  (getYes()*100)/total;


        System.out.println("no percent "+percent+" total "+total);
        return Math.round(percent);
    }

    public int getNoProgress() {
        int total = getYes()+getNo();
        // no votes yet: nothing to fill
        if (total == 0) {
            return 0;
        }
        int percent =  (getNo()*100)/total;


        System.out.println("no percent "+percent+" total "+total);
        return Math.round(percent);
    }
}
