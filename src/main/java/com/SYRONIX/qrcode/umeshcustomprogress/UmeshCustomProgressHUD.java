package com.SYRONIX.qrcode.umeshcustomprogress;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.SYRONIX.qrcode.R;

/**
 * Borderless progress dialog: a turning spinner with a message below it.
 */
public class UmeshCustomProgressHUD extends Dialog {

	public UmeshCustomProgressHUD(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Builds and shows the HUD. An empty message hides the text; the cancel listener runs when a
	 * cancelable HUD is closed with the back key.
	 */
	public static UmeshCustomProgressHUD show(Context context, CharSequence message,
			boolean indeterminate, boolean cancelable, OnCancelListener cancelListener) {
		UmeshCustomProgressHUD dialog = new UmeshCustomProgressHUD(context,
				R.style.UmeshCustomProgressHUD);
		dialog.setContentView(R.layout.umesh_progress_hud);
		TextView text = (TextView) dialog.findViewById(R.id.message);
		if (message == null || message.length() == 0) {
			text.setVisibility(View.GONE);
		} else {
			text.setText(message);
		}
		ImageView spinner = (ImageView) dialog.findViewById(R.id.spinnerImageView);
		spinner.startAnimation(AnimationUtils.loadAnimation(context, R.anim.spinner));
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		dialog.show();
		return dialog;
	}
}
