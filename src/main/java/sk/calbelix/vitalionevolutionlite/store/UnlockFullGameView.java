/*
 * Reads and writes one boolean flag in the default preferences and shows the dialog that leads to
 * code entry. init hides the view, so whatever shows an item as locked must make it visible. A tap
 * casts the view's context to Activity, so the view has to be created in an activity. The static
 * methods take any context and need no view.
 */
package sk.calbelix.vitalionevolutionlite.store;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import sk.calbelix.vitalionevolutionlite.EnterCodeActivity;
import sk.calbelix.vitalionevolutionlite.ui.android.ManagedAlertDialog;
import sk.calbelix.vitalionevolutionlite.ui.android.ManagedTextView;

/**
 * "Unlock full game" label of a store item. It is gone until the item is shown as locked; a tap
 * offers to enter a code. The unlocked state is written only by unlockGame, which
 * EnterCodeActivity calls for a code the code server accepts.
 */
public class UnlockFullGameView extends ManagedTextView {

    /**
     * An absent key reads as false, so a fresh install stays locked until unlockGame writes true.
     */
    private static final String GAME_UNLOCKED = "gameUnlocked";

    public UnlockFullGameView(Context context) {
        super(context);
        init();
    }

    public UnlockFullGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call init, so labels inflated from XML and labels built in code start
     * hidden with the same text and click handler.
     */
    private void init() {
        setText("Unlock full game");
        setVisibility(View.GONE);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnlockGameDialog((Activity) getContext());
            }
        });
    }

    public static boolean isGameUnlocked(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(GAME_UNLOCKED, false);
    }

    public static void unlockGame(Context context) {
        // commit returns after the write, so isGameUnlocked reads true right after this call.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(GAME_UNLOCKED, true).commit();
    }

    public static void showUnlockGameDialog(final Activity activity) {
        ManagedAlertDialog.Builder builder = new ManagedAlertDialog.Builder(activity);
        builder.setMessage("This part needs the full version of the game.\nIf you have a code, you can unlock the full game with it.");
        builder.setPositiveButton("Enter code", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only opens code entry; the unlocked flag is not touched here.
                activity.startActivity(new Intent(activity, EnterCodeActivity.class));
            }
        });
        // The empty listener only lets the dialog close.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        builder.show();
    }
}
