/*
 * Holds two strings set by the constructor and read back through getFirst and getSecond.
 */
package com.telredex.hidephotosvault.c;

public class StringPair {

    String first;
    String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
