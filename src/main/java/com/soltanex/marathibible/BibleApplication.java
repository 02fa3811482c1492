/*
 * Keeps the current QuizSession in the Application so it outlives any single activity; it is null
 * until set and is lost if the process dies.
 */
package com.soltanex.marathibible;

import android.app.Application;

import com.soltanex.quiz.QuizSession;

/**
 * The app's Application: holds the quiz session that QuizSplashActivity and EndGameActivity
 * build and QuestionActivity plays.
 */
public class BibleApplication extends Application {

    private QuizSession quizSession;

    public QuizSession getQuizSession() {
        return quizSession;
    }

    public void setQuizSession(QuizSession quizSession) {
        this.quizSession = quizSession;
    }
}
