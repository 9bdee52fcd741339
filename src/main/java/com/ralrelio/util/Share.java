package com.ralrelio.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Sends the game's text or pictures to other apps through the system chooser.
 */
public class Share {
	/**
	 * Shares a text.
	 * @param title title of the chooser
	 * @param subject subject, for mail
	 * @param email address to send to; none when empty
	 */
	public static void shareText(Context context, String title, String subject, String text,
			String email) {
		Intent intent = newSend("text/plain", subject, text, email);
		context.startActivity(Intent.createChooser(intent, title));
	}

	/**
	 * Shares a picture file with a text.
	 */
	public static void sharePic(Context context, File file, String title, String subject,
			String text, String email) {
		Intent intent = newSend("image/png", subject, text, email);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		context.startActivity(Intent.createChooser(intent, title));
	}

	private static Intent newSend(String type, String subject, String text, String email) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(type);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (email != null && email.length() > 0) {
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		}
		return intent;
	}
}
