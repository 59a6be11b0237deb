/*
 * Settings preference that shows an image taken from the src attribute and sized from the
 * layout_width and layout_height attributes. When a link attribute is set, tapping the image opens
 * that link in a browser. The XML constructors parse those attributes into fields. onCreateView
 * then inflates the imageview_preferences layout and applies the fields to its image view.
 */
package sk.calbelix.vitalionevolutionlite.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import sk.calbelix.vitalionevolutionlite.R;

public class ImagePreference extends Preference {
	private final String TAG = getClass().getName();

	private static final String ANDROIDNS = "http://schemas.android.com/apk/res/android";

	private int width;
	private int height;
	private int imageRes;
	private String link;

	/**
	 * The superclass reads the standard attributes, and setValuesFromXml reads the image ones.
	 */
	public ImagePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setValuesFromXml(attrs);
	}

	/**
	 * This form reads no attributes, so width, height and imageRes stay 0 and link stays null.
	 */
	public ImagePreference(Context context) {
		super(context);
	}

	public ImagePreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setValuesFromXml(attrs);
	}

	/**
	 * Sizes keep only the number: a dip or px suffix is dropped and the value is truncated to int,
	 * so "100dip" gives 100 and "48.7px" gives 48.
	 */
	private void setValuesFromXml(AttributeSet attrs) {
		// File Source
		imageRes = attrs.getAttributeResourceValue(ANDROIDNS, "src", 0);
		link = attrs.getAttributeValue("www.calbelix.sk", "link");

		// Width
		String widthStr = attrs.getAttributeValue(ANDROIDNS, "layout_width");
		if (widthStr.endsWith("dip"))
			width = (int) Float.parseFloat(widthStr.substring(0, widthStr.length() - 3));
		else if (widthStr.endsWith("px"))
			width = (int) Float.parseFloat(widthStr.substring(0, widthStr.length() - 2));
		else
			width = (int) Float.parseFloat(widthStr);

		// Height
		String heightStr = attrs.getAttributeValue(ANDROIDNS, "layout_height");
		if (heightStr.endsWith("dip"))
			height = (int) Float.parseFloat(heightStr.substring(0, heightStr.length() - 3));
		else if (heightStr.endsWith("px"))
			height = (int) Float.parseFloat(heightStr.substring(0, heightStr.length() - 2));
		else
			height = (int) Float.parseFloat(heightStr);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		RelativeLayout layout = null;
		try {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (RelativeLayout) inflater.inflate(R.layout.imageview_preferences, parent, false);
			ImageView imageView = (ImageView) layout.findViewById(R.id.image);
			// The parsed numbers go straight into the layout params as pixels, with no density
			// conversion.
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
			imageView.setImageResource(imageRes);
			// The click listener is attached only for a non-null, non-empty link.
			if(link != null && !"".equals(link)) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
						getContext().startActivity(browserIntent);
					}
				});
			}

		} catch (Exception e) {
			// Errors are logged, and the method returns null if inflation itself failed.
			Log.e(TAG, "Error creating ImageView preference", e);
		}
		return layout;
	}

}
