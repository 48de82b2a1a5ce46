package com.telredex.hidephotosvault.d;

import java.util.ArrayList;

public class SecurityQuestions {

    public static ArrayList<String> getSecurityQuestions(){
        ArrayList<String> securitQuestion = new ArrayList<>();
        securitQuestion.add("What was your childhood nickname?");
        securitQuestion.add("What is your favorite color?");
        securitQuestion.add("In which city were you born?");
        securitQuestion.add("What is your dream job?");
        securitQuestion.add("What is your favorite movie?");

        return securitQuestion;
    }
}
