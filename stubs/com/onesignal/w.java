// Stands in for OneSignal's notification action (a: its type, b: the pressed button's id).
package com.onesignal;

public class w {
    public a_2 a;
    public String b;

    public enum a_2 { Opened, ActionTaken }
}
