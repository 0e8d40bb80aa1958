// Stand-in for Unity's UnityPlayer, which Unity hands the plug-in at run time and no
// registry serves. Only the members the plug-in calls; kept out of the plug-in's jar.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    public static Activity currentActivity;

    /** Every message sent to the game, in order: {game object, method, value}. */
    public static final List<String[]> messages = new ArrayList<>();

    /**
     * This stub only records and prints the message, while Unity's player delivers it to the named
     * game object's method.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        messages.add(new String[] {gameObject, methodName, message});
        System.out.println("UnitySendMessage " + gameObject + "." + methodName + "(" + message + ")");
    }
}
