/*
 * Launcher entry point: it opens the store when the EvolutionService live wallpaper is running and
 * EvolutionActivity otherwise, then finishes so it leaves no screen of its own.
 */
package sk.calbelix.vitalionevolutionlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class VitalionEvolution extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent;
        boolean wallpaperRunning = (ResourceManager.getInstance().isServiceRunning(this, EvolutionService.class));
        if (wallpaperRunning) {
            intent = new Intent(this, StoreActivity.class);
        } else {
            intent = new Intent(this, EvolutionActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
