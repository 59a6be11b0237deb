/*
 * Shows a message dialog from the tutorial_message layout, with an optional image and hint. It can
 * run as its own activity started with extras, or any activity can call the static showMessage.
 * When the host is a MessageActivity, OK or cancel also finishes it, so the dialog is the
 * activity's only visible content.
 */
package sk.calbelix.vitalionevolutionlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sk.calbelix.vitalionevolutionlite.ui.android.ManagedAlertDialog;

public class MessageActivity extends ManagedActivity {

	public static final String TITLE = "title";
	public static final String MESSAGE = "message";
	public static final String IMAGE = "image";
	public static final String HINT = "hint";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = this.getIntent().getExtras();
		
		// The image extra defaults to -1, meaning no image; a missing hint leaves the hint line
		// hidden.
		String message = b.getString(MESSAGE);
		int imageId = b.getInt(IMAGE, -1);
		String hint = b.getString(HINT);
		showMessage(this,message,imageId,hint);
		
	}
	
	public static void showMessage(Activity activity, String message){
		// Passing -1 and an empty hint shows just the text.
		showMessage(activity, message, -1, "");
	}
	
	/**
	 * Shows dialog with message and closes activity if activity is MessageActivity.
	 */
	public static void showMessage(final Activity activity, String message, int resId, String hint){
		LayoutInflater inflater = activity.getLayoutInflater();
		// attachToRoot is false, so the focused view only supplies layout parameters and the
		// inflated view is handed to the dialog.
		View dialoglayout = inflater.inflate(R.layout.tutorial_message, (ViewGroup) activity.getCurrentFocus(), false);
			AlertDialog.Builder alert = new ManagedAlertDialog.Builder(activity);
			alert.setView(dialoglayout);
			alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(activity instanceof MessageActivity){
						activity.finish();
					}
				}
				
			});
			alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if(activity instanceof MessageActivity){
						activity.finish();
					}
				}
			});
			alert.show();
			
			TextView text = (TextView) dialoglayout.findViewById(R.id.textView);
			ImageView image = (ImageView) dialoglayout.findViewById(R.id.imageView);
			TextView hintText = (TextView) dialoglayout.findViewById(R.id.hintTextView);
			text.setText(message);
			// Any value above -1 is taken as a drawable resource id. The hint appears with a
			// "Hint: " prefix only when it is non-empty.
			if(resId>-1) image.setImageResource(resId);
			if(hint!=null && !"".equals(hint)){
				hintText.setText("Hint: "+hint);
				hintText.setVisibility(View.VISIBLE);
			}
	}
}
