/*
 * Base activity that resumes the shared game music whenever a subclass comes to the foreground and
 * pauses it when the subclass leaves.
 */
package sk.calbelix.vitalionevolutionlite;

import android.app.Activity;

import sk.calbelix.vitalionevolutionlite.managers.SoundsManager;

public class ManagedActivity extends Activity{
	
	@Override
	protected void onResume() {
		super.onResume();
		SoundsManager.resumeMusic();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SoundsManager.pauseMusic();
	}
}
