/*
 * Supplies the fixed security questions as a new ArrayList on each call, so changes by one caller
 * never reach later calls.
 */
package com.telredex.hidephotosvault.d;

import java.util.ArrayList;

public class SecurityQuestions {

    public static ArrayList<String> getSecurityQuestions(){
        ArrayList<String> questions = new ArrayList<>();
        questions.add("What was your childhood nickname?");
        questions.add("What is your favorite color?");
        questions.add("In which city were you born?");
        questions.add("What is your dream job?");
        questions.add("What is your favorite movie?");

        return questions;
    }
}
