package com.soltanex.quiz;

/**
 * Mutable holder for one quiz entry, filled through setters after the no-arg constructor. Unset
 * strings stay null and unset numbers stay 0. id can be set but not read back.
 */
public class QuizItem {

    private int id, score;
    private String summary, detail, note, extra, name;

    public int getScore() {
        return score;
    }

    public String getSummary() {
        return summary;
    }

    public QuizItem() {

    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setId(int id){
        this.id = id;
    }
    public String getDetail() {
        return detail;
    }

    public String getNote() {
        return note;
    }

    public String getExtra() {
        return extra;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
