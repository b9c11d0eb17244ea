/*
 * Holds two hooks, playTurn and handleGoalScored, whose bodies are empty.
 */
package com.alvavel.android.countersball;

public class AiController {
    public void playTurn(){

    }
    public void handleGoalScored(){

    }
}
