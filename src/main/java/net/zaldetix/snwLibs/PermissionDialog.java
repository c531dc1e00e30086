/*
 * Builds, entirely in code, a dialog with a message, a bundled image and OK/Cancel buttons whose
 * click handlers are supplied from outside. The title and message travel in the fragment
 * arguments, so they survive re-creation. The listeners are plain fields, and the no-argument
 * constructor refills them with the picker and dismiss handlers. Every view takes
 * ExternalStorageManager.activity as its context, so that activity must be set before the dialog
 * is shown.
 */
package net.zaldetix.snwLibs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public final class PermissionDialog extends DialogFragment {
	private String title;
	private String message;
	private View.OnClickListener positiveListener;
	private View.OnClickListener negativeListener;
	/**
	 * The framework restores a shown dialog through this constructor, with the arguments and the
	 * listeners that ExternalStorageManager gives it.
	 */
	public PermissionDialog() {
		super();
		positiveListener = new OpenTreeClickListener(this);
		negativeListener = new CancelClickListener(this);
	}
	/**
	 * Leaves both listeners null until the setters run; ExternalStorageManager calls both setters
	 * before show.
	 */
	PermissionDialog( String title, String message ) {
		super();
		Bundle args = new Bundle();
		args.putString( "title", title );
		args.putString( "message", message );
		setArguments( args );
	}
	public final void setPositiveListener( View.OnClickListener l ) {
		positiveListener = l;
	}
	public final void setNegativeListener( View.OnClickListener l ) {
		negativeListener = l;
	}
	@Override
	public final Dialog onCreateDialog( Bundle sis ) {
		// The text is read from the arguments on every creation, so a restored instance shows the
		// same text as the first one.
		title = getArguments().getString( "title" );
		message = getArguments().getString( "message" );
		LinearLayout mybase = new LinearLayout(ExternalStorageManager.activity);
		mybase.setOrientation(LinearLayout.VERTICAL);
		mybase.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
		// With a weight sum of 1.0, the three rows take 20%, 68% and 12% of the height: a
		// 1500-pixel dialog gives 300, 1020 and 180 pixels.
		mybase.setWeightSum(1.0f);
		TextView textView = new TextView(ExternalStorageManager.activity);
		textView.setText( message );
		textView.setTextAppearance( ExternalStorageManager.activity, android.R.style.TextAppearance_Holo_Medium );
		// A height of 0 lets the weight alone decide the row's share.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, 0 );
		param.weight = 0.2f;
		textView.setLayoutParams( param );
		mybase.addView(textView);
		ImageView image = new ImageView(ExternalStorageManager.activity);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		param = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, 0 );
		param.weight = 0.68f;
		image.setLayoutParams( param );
		try {
			// Loads a classpath resource resolved relative to this class's package, not an Android
			// resource; an IOException leaves the image view empty.
			InputStream is = getClass().getResource( "data/storage_permit.png" ).openStream();
			image.setImageBitmap( BitmapFactory.decodeStream(is) );
			is.close();
		} catch( IOException e ) { e.printStackTrace(); }
		mybase.addView(image);
		LinearLayout buttons = new LinearLayout(ExternalStorageManager.activity);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		// The grey button strip has its own weight sum, so the two buttons below divide its width.
		buttons.setBackgroundColor(Color.parseColor("#a9a9a9"));
		param = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, 0 );
		param.weight = 0.12f;
		buttons.setLayoutParams( param );
		buttons.setWeightSum(1.0f);
		mybase.addView(buttons);
		Button posi = new Button(ExternalStorageManager.activity);
		posi.setText("OK");
		param = new LinearLayout.LayoutParams( 0, LayoutParams.MATCH_PARENT );
		// Width 0 with weight 0.5 splits the strip evenly between OK and Cancel.
		param.weight = 0.5f;
		posi.setLayoutParams( param );
		posi.setOnClickListener(positiveListener);
		buttons.addView(posi);
		Button nega = new Button(ExternalStorageManager.activity);
		nega.setText("Cancel");
		param = new LinearLayout.LayoutParams( 0, LayoutParams.MATCH_PARENT );
		param.weight = 0.5f;
		nega.setLayoutParams( param );
		nega.setOnClickListener(negativeListener);
		buttons.addView(nega);
		Dialog dlg = new Dialog(ExternalStorageManager.activity);
		dlg.setTitle(title);
		dlg.setContentView( mybase );
		Display disp = ExternalStorageManager.activity.getWindowManager().getDefaultDisplay();
		Point pt = new Point();
		disp.getSize( pt );
		// Width is 90% of the display and height is 1.5 times that: a 1080-pixel-wide screen gives
		// 972 by 1458.
		int w = (int)( pt.x * 0.9f );
		dlg.getWindow().setLayout( w, (int)(w*1.5f) );
		return dlg;
	}
}
