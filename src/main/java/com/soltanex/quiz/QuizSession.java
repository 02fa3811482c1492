/*
 * Holds one quiz round's question list, a position in it and a running score. Callers set the list
 * first, then read the current question and move the position forward or back. Neither move checks
 * the bounds, so get throws once the position leaves the list.
 */
package com.soltanex.quiz;

import java.util.List;

/**
 * One round of the quiz: the questions, the position of the current one and the score.
 */
public class QuizSession {

    private List<QuizItem> questions;
    private int numRounds;
    private int current;
    private int score;

    public void setQuestions(List<QuizItem> questions) {
        this.questions = questions;
    }

    public void setNumRounds(int numRounds) {
        this.numRounds = numRounds;
    }

    public QuizItem getCurrentQuestion() {
        return questions.get(current);
    }

    public void moveToNextQuestion() {
        current++;
    }

    /** Steps back one question and returns it. */
    public QuizItem getPreviousQuestion() {
        current--;
        return questions.get(current);
    }

    public void increaseScore() {
        score++;
    }
}
