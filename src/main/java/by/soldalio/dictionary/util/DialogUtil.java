/*
 * Shows progress, info and question dialogs through static methods. It keeps at most one live
 * dialog of each kind in a static field. Each show call first cancels the previous dialog of that
 * kind and then builds and shows a new, non-cancelable one. The set and cancel helpers then act on
 * whichever dialog is stored.
 */
package by.soldalio.dictionary.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

	/**
	 * The last progress dialog shown. It is shared by showProgressDialog, setMessageProgressDialog
	 * and cancelProgressDialog, and stays null until the first show.
	 */
	private static ProgressDialog progressDialog;
	private static AlertDialog infoDialog;
	private static AlertDialog questionDialog;

	/**
	 * Both title and message are string resource IDs, and cancelHandler is attached to the
	 * negative button, which uses the system cancel label.
	 */
	public static void showProgressDialog(final Activity parent, int title, int message, DialogInterface.OnClickListener cancelHandler) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		progressDialog = new ProgressDialog(parent);
		// A title of 0 or any negative value leaves the dialog untitled.
		if (title > 0) {
			progressDialog.setTitle(title);
		}
		progressDialog.setMessage(parent.getResources().getString(message));
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, parent.getResources().getString(android.R.string.cancel),
				cancelHandler);
		// Because the dialog is not cancelable, back and outside taps do nothing, so the cancel
		// button is the user's only way out.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Does nothing if no progress dialog has been shown yet.
	 */
	public static void setMessageProgressDialog(String message) {
		if (progressDialog != null) {
			progressDialog.setMessage(message);
		}
	}

	public static void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	public static void showInfoDialog(Context context, String message, DialogInterface.OnClickListener okHandler) {
		if (infoDialog != null) {
			infoDialog.cancel();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, okHandler);
		builder.setCancelable(false);
		infoDialog = builder.create();
		infoDialog.show();
	}

	/**
	 * Resolves the resource ID to text and delegates to the String overload, so the
	 * cancel-previous logic lives in one place.
	 */
	public static void showInfoDialog(Context context, int resMessage, DialogInterface.OnClickListener okHandler) {
		showInfoDialog(context, context.getResources().getString(resMessage), okHandler);
	}

	public static void showInfoDialog(Context context, String message) {
		showInfoDialog(context, message, null);
	}

	public static void showInfoDialog(Context context, int resMessage) {
		showInfoDialog(context, context.getResources().getString(resMessage), null);
	}

	public static void cancelInfoDialog() {
		if (infoDialog != null) {
			infoDialog.cancel();
		}
	}

	public static void showQuestionDialog(final Activity parent, int titleId, int resMessage, DialogInterface.OnClickListener okHandler,
			DialogInterface.OnClickListener notHandler) {
		// Unlike the other show methods, this one cancels the previous question dialog only if it
		// is still showing.
		if (questionDialog != null) {
			if (questionDialog.isShowing()) {
				questionDialog.cancel();
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(parent);
		builder.setMessage(resMessage);
		// A title ID of 0 means no title. Here the check is "not zero", whereas the progress
		// dialog requires a value greater than zero.
		if(titleId != 0){
			builder.setTitle(titleId);
		}
		builder.setMessage(resMessage);
		builder.setPositiveButton(android.R.string.ok, okHandler);
		builder.setNegativeButton(android.R.string.cancel, notHandler);
		builder.setCancelable(false);
		questionDialog = builder.create();
		questionDialog.show();
	}
}
