/*
 * Trims the text and collapses each run of whitespace to one space.
 */
package com.soltanex.quiz;

/**
 * Tidies a question line for display: no surrounding blanks, single spaces inside.
 */
public class QuizTextFormatter {

    public static String format(String text) {
        return text.trim().replaceAll("\\s+", " ");
    }
}
