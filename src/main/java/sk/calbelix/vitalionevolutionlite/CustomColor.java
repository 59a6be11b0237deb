/*
 * Lets the user pick the creatures' colour with three red, green and blue seek bars in a dialog,
 * with a live preview of the mix. OK saves the channels to the default shared preferences under
 * EvolutionScene's colour keys and pushes them to the running scene through the ResourceManager
 * singleton. Cancel or back just closes the activity.
 */
package sk.calbelix.vitalionevolutionlite;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.ui.android.ManagedAlertDialog;

public class CustomColor extends ManagedActivity implements SeekBar.OnSeekBarChangeListener{
	
	private TextView redText;
	private TextView blueText;
	private TextView greenText;
	private View preview;
	private SeekBar red;
	private SeekBar blue;
	private SeekBar green;
	
	private SharedPreferences prefs;
	
	private String color = "#00FF00";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		LayoutInflater inflater = getLayoutInflater();
		View dialoglayout = inflater.inflate(R.layout.color_settings, (ViewGroup) getCurrentFocus());
		ManagedAlertDialog.Builder builder = new ManagedAlertDialog.Builder(CustomColor.this);
			builder.setView(dialoglayout);
			// OK stores the three bar values, closes the dialog and activity, then recolours the
			// live scene. The scene takes the channels in red, green, blue order, while they are
			// written red, blue, green.
			builder.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt(EvolutionScene.VITALION_COLOR_RED, red.getProgress());
					editor.putInt(EvolutionScene.VITALION_COLOR_BLUE, blue.getProgress());
					editor.putInt(EvolutionScene.VITALION_COLOR_GREEN, green.getProgress());
					editor.commit();
					dialog.dismiss();
					CustomColor.this.finish();
					ResourceManager.getInstance().scene.setCreaturesColor(red.getProgress(),green.getProgress(), blue.getProgress());
				}
			});
			builder.setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					CustomColor.this.finish();
				}
			});
			// Back or an outside touch cancels the dialog; without this the empty activity behind
			// it would stay open.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					CustomColor.this.finish();
				}
			});
			builder.show();
			// The views come from the layout already held by the dialog, so they can be looked up
			// after show().
			redText = (TextView) dialoglayout.findViewById(R.id.redText);
			greenText = (TextView) dialoglayout.findViewById(R.id.greenText);
			blueText = (TextView) dialoglayout.findViewById(R.id.blueText);
			preview = dialoglayout.findViewById(R.id.colorPreview);
			
			red = (SeekBar) dialoglayout.findViewById(R.id.seekBarRed);
			blue = (SeekBar) dialoglayout.findViewById(R.id.seekBarBlue);
			green = (SeekBar) dialoglayout.findViewById(R.id.seekBarGreen);
			
			// Listeners are attached before the starting values are set, so a progress change made
			// here reaches onProgressChanged and fills the preview and labels.
			red.setOnSeekBarChangeListener(this);
			blue.setOnSeekBarChangeListener(this);
			green.setOnSeekBarChangeListener(this);
			// A missing green key (the -1 sentinel) means nothing has been saved yet. The default
			// is then pure green: red and blue keep their start values and green goes to 255.
			if (prefs.getInt(EvolutionScene.VITALION_COLOR_GREEN, -1) == -1) {
				green.setProgress(255);
			} else {
				red.setProgress(prefs.getInt(EvolutionScene.VITALION_COLOR_RED, 0));
				green.setProgress(prefs.getInt(EvolutionScene.VITALION_COLOR_GREEN, 255));
				blue.setProgress(prefs.getInt(EvolutionScene.VITALION_COLOR_BLUE, 0));
			}
			
	}

	/**
	 * Rebuilds the colour from all three bars, whichever one moved. Each channel becomes two
	 * upper-case hex digits, so 255, 128, 0 gives "#FF8000", which parseColor turns into an opaque
	 * preview colour. Channels must stay within 0–255 to fit in two digits.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		int red = this.red.getProgress();
		int green = this.green.getProgress();
		int blue = this.blue.getProgress();
		final Formatter f = new Formatter();
		f.format("#%02X%02X%02X", red,green,blue);
		Log.i("Color", ""+f.toString());

		color = f.toString().trim();
		int color = Color.parseColor(this.color);

		preview.setBackgroundColor(color);
		redText.setText("R: "+red);
		greenText.setText("G: "+green);
		blueText.setText("B: "+blue);
		f.close();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

}
