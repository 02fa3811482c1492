package com.soltanex.quiz;

/**
 * Mutable holder for one quiz question, its four options and the number of the right one,
 * filled through setters after the no-arg constructor. Unset strings stay null and unset numbers
 * stay 0. id can be set but not read back.
 */
public class QuizItem {

    private int id, answer;
    private String option1, option2, option3, option4, question;

    public int getAnswer() {
        return answer;
    }

    public String getOption1() {
        return option1;
    }

    public QuizItem() {

    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setId(int id){
        this.id = id;
    }
    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion() {
        return question;
    }

}
