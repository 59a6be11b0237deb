/*
 * Opens MessageActivity from EvolutionService, passing the title and message as intent extras. The
 * coded overload also stores its code in default shared preferences. checkMessageCode compares a
 * candidate code against that stored value, so a caller can limit coded messages to ones newer
 * than the last shown.
 */
package sk.calbelix.vitalionevolutionlite.ui.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import sk.calbelix.vitalionevolutionlite.EvolutionService;
import sk.calbelix.vitalionevolutionlite.MessageActivity;

public class MessageDisplay
{
    private static final String MESSAGE_CODE = "code";

    private MessageDisplay()
    {
    }

    /*
     * Starts the message activity with the given title and text.
     */
    public static void displayMessage(EvolutionService service, String title,
                                      String message)
    {
        Intent intent = new Intent(service, MessageActivity.class);
        // A Service has no activity task of its own, so the platform requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        service.startActivity(intent);
    }

    public static void displayMessage(EvolutionService service, int code,
                                      String title, String message)
    {
        Intent intent = new Intent(service, MessageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("message", message);

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(service);
        // commit() writes synchronously before the activity starts, so a check made right
        // afterwards already sees this code.
        prefs.edit().putInt(MESSAGE_CODE, code).commit();
        service.startActivity(intent);
    }

    public static boolean checkMessageCode(EvolutionService service, int code)
    {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(service);
        // With nothing stored the default is 0, so code 1 passes; after 5 is stored, 5 fails and 6
        // passes.
        int lastCode = prefs.getInt(MESSAGE_CODE, 0);
        return code > lastCode;
    }

}
