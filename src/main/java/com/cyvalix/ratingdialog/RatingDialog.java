/*
 * Counts app launches in a private SharedPreferences file and, once the launch and day thresholds
 * from resources are met, shows a rating dialog. The star rating switches the dialog between a
 * feedback form that emails the typed text and a prompt that opens a store page. appLaunched must
 * run first: it stores the context and store URL in static fields that every other method reads,
 * and it passes its editor to showRateDialog so that button clicks save the user's choice. The
 * dialog views are also static fields, shared by the rating listener, the two frame switchers and
 * the click handlers, and isFeedbackFrameShow decides what submit does.
 */
package com.cyvalix.ratingdialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

public class RatingDialog {
	private static String TAG = "RateDialog";

	/* For Rating Dialog */
	private static boolean isFeedbackFrameShow;	
	/**
	 * Set by any button handler that saved a choice; the dismiss listener checks it so that
	 * closing the dialog without a button counts as a later press.
	 */
	private static boolean readyClick;
	private static String mMarket_url;
	private static TextView title_text;
	private static TextView des_text;
	private static FrameLayout subframe;
	private static EditText edit_text;
	private static Button submit_button;
	private static Button cancle_button;
	private static Button later_button;
	private static RatingBar rating_b;
	/**
	 * Context from the most recent appLaunched call; isUpdateVersion, havePromptForRating and all
	 * dialog helpers read it, so appLaunched must have run before any of them.
	 */
	private static Context _context;

	/* SharePreferences keys */
	private static final String PREF_LAUNCH_COUNT = "launch_count";
	private static final String PREF_DATE_FIRST_LAUNCHED = "date_firstlaunch";
	private static final String PREF_DATE_REMINDER_PRESSED = "date_reminder_pressed";
	private static final String PREF_DONT_SHOW = "dontshow";
	private static final String PREF_RATE_CLICKED = "rateclicked";
	private static final String PREF_APP_VERSION_CODE = "versioncode";
	private static final String PREF_APP_IS_UPDATE_VERSION = "is_update_version";

	/**
	 * Uses the store URL from resources rather than the alternate store scheme.
	 */
	public static void appLaunched(Context context) {
		appLaunched(context, true);
	}
	public static void appLaunched(Context context, boolean isGooglePlayBuild) {
		_context = context;
		boolean test;
		
		// In test mode the saved choices are ignored and every threshold below is set to zero, so
		// the dialog shows on every launch.
		test = context.getResources().getBoolean(R.bool.ratedialog_test_mode);
		SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName() + ".ratedialog",
				Context.MODE_PRIVATE);
		// Test mode ignores the saved choices
		if (!test) {
			// Once the user has declined or pressed submit, this returns before counting the
			// launch, so the count and dates stop changing.
			if (prefs.getBoolean(PREF_DONT_SHOW, false) || prefs.getBoolean(PREF_RATE_CLICKED, false)) {
				return;
			}
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Choose the store URL
		if(isGooglePlayBuild){
			mMarket_url = context.getString(R.string.ratedialog_market_url);
		}else{
			// The %s is filled with the package name in rateApp.
			mMarket_url = "amzn://apps/android?p=%s";
		}
		
		// Get settings
		int launches_until_prompt = context.getResources().getInteger(R.integer.ratedialog_launches_until_prompt);
		// Day counts become milliseconds, e.g. 3 days gives 3 * 24 * 60 * 60 = 259200, and 259200
		// * 1000L = 259200000 ms; the L makes the final multiply long.
		long days_until_prompt = context.getResources().getInteger(R.integer.ratedialog_days_until_prompt) * 24 * 60 * 60 * 1000L;
		long days_before_reminding = context.getResources().getInteger(R.integer.ratedialog_days_before_reminding) * 24 * 60 * 60 * 1000L;


		if (test) {
			launches_until_prompt = 0; // show on 0 launches in test mode
			days_until_prompt = 0;
			days_before_reminding = 0;
		}

		// Get preference data
		long launch_count = prefs.getLong(PREF_LAUNCH_COUNT, 0);
		long date_firstLaunch = prefs.getLong(PREF_DATE_FIRST_LAUNCHED, 0);
		long date_reminder_pressed = prefs.getLong(PREF_DATE_REMINDER_PRESSED, 0);

		// get currentVersionCode
		int currentVersionCode = -1;
		// If reading the package info fails, the exception is swallowed and counting goes on
		// without the version check.
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

			currentVersionCode = packageInfo.versionCode;
			int savedVersionCode = prefs.getInt(PREF_APP_VERSION_CODE, 0);

			// A new version code restarts the launch count, so the prompt waits again after each
			// update. The update flag is true only when a non-zero code was stored before, so a
			// first install is never flagged as an update.
			if (savedVersionCode != currentVersionCode) {
				launch_count = 0;
				editor.putBoolean(PREF_APP_IS_UPDATE_VERSION, 
						prefs.getInt(PREF_APP_VERSION_CODE, 0) > 0);
			}

			editor.putInt(PREF_APP_VERSION_CODE, currentVersionCode);
		} catch (Exception e) {
		}

		// Update launch_count
		launch_count++;
		// Example: on the first launch after an update the count was reset to 0 and is saved here
		// as 1.
		editor.putLong(PREF_LAUNCH_COUNT, launch_count);

		// Update firstLaunch if it is empty
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			// The first-launch time is written once and never reset, not even on a version change.
			editor.putLong(PREF_DATE_FIRST_LAUNCHED, date_firstLaunch);
		}

		// Launch count at least threshold, time since first launch at least threshold
		if (launch_count >= launches_until_prompt) {
			if (System.currentTimeMillis() >= date_firstLaunch + days_until_prompt) {

				// Show if never reminded or last reminder more than threshold
				if (date_reminder_pressed == 0) {
					showRateDialog(context, editor);
				}
				else if (System.currentTimeMillis() >= date_reminder_pressed + days_before_reminding) {
					showRateDialog(context, editor);
				}
			}
		}

		// Saves the count, dates and version even when no dialog was shown; the dialog's buttons
		// commit the same editor again when clicked.
		editor.commit();
	}

	/**
	 * True from the launch that first saw a changed version code, when a non-zero code was stored
	 * before. It stays true on later launches because it is only rewritten at the next version
	 * change.
	 */
	public static boolean isUpdateVersion() {
		SharedPreferences prefs = _context.getSharedPreferences(
				_context.getPackageName() + ".ratedialog",
				Context.MODE_PRIVATE);

		return prefs.getBoolean(PREF_APP_IS_UPDATE_VERSION, false);
	}

	/**
	 * True once the user has answered the dialog in any way: later (a stored reminder time), don't
	 * show, or submit.
	 */
	public static boolean havePromptForRating() {
		SharedPreferences prefs = _context.getSharedPreferences(
				_context.getPackageName() + ".ratedialog",
				Context.MODE_PRIVATE);

		long date_reminder_pressed = prefs.getLong(PREF_DATE_REMINDER_PRESSED, 0);
		boolean dontShow = prefs.getBoolean(PREF_DONT_SHOW, false);
		boolean rateClicked = prefs.getBoolean(PREF_RATE_CLICKED, false);

		if (date_reminder_pressed > 0 || dontShow || rateClicked) {
			return true;
		}

		return false;
	}

	/**
	 * With a null editor the buttons save nothing and only close the dialog.
	 */
	public static void showRateDialog(Context context, final SharedPreferences.Editor editor) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.ratingdialog,null);

		rating_b = (RatingBar) layout.findViewById(R.id.ratingBar);
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	
		dialog.setContentView(layout);
		dialog.show();
		// Must follow the rating_b assignment above. The listener only reaches edit_text,
		// submit_button and des_text when the rating changes, and by then the lines below have
		// assigned them.
		listenerForRatingBar();	
		Log.d("ratedialog","ko");

		title_text = (TextView) layout.findViewById(R.id.title);
		subframe = (FrameLayout) layout.findViewById(R.id.feedback_frame);
		des_text = (TextView) layout.findViewById(R.id.message);
		/* Title */
		title_text.setText(title_text.getText() + " " + _context.getString(R.string.app_name) + "?");
		/* Set EditText, buttons in the subframe */
		edit_text = (EditText) subframe.findViewById(R.id.feedback_text);
		// These views are looked up inside the feedback frame, not the whole layout.
		submit_button = (Button) subframe.findViewById(R.id.submit_button);
		cancle_button = (Button) subframe.findViewById(R.id.Cancle);
		later_button = (Button)subframe.findViewById(R.id.later_button);	

		// The dialog opens in feedback mode: submit stays disabled until text is typed, and while
		// isFeedbackFrameShow is true submit sends an email.
		submit_button.setEnabled(false);
		submit_button.setTextColor(_context.getResources().getColor(R.color.black));
		isFeedbackFrameShow = true;			
		edit_text.addTextChangedListener(new TextWatcher(){

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Submit is enabled only while the feedback text is not empty.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() <= 0) {
					submit_button.setEnabled(false);
					Log.d(TAG, "enable false");
				}
				else{
					Log.d(TAG,"enable true");
					submit_button.setEnabled(true);
				}
			}
			
		});
		// Reset for each dialog, because the static flag still holds the value from any earlier
		// dialog.
		readyClick = false ;

		submit_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Feedback mode emails the typed text; confirm mode opens the store page. Either
			    // way PREF_RATE_CLICKED is saved, so appLaunched never prompts again.
			    if(isFeedbackFrameShow) {
			        sendEmail();   
			    } else {
			        rateApp();
			    }

			    if (editor != null) {
			        readyClick =true;
			        editor.putBoolean(PREF_RATE_CLICKED, true);
			        editor.commit();
			    }
			    dialog.dismiss();
			}
		});
		later_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (editor != null) {
					readyClick =true;
					// appLaunched compares this time with days_before_reminding before it shows
					// the dialog again.
					editor.putLong(PREF_DATE_REMINDER_PRESSED, System.currentTimeMillis());
					editor.commit();
				}
				Log.d(TAG,"later_button click");
				dialog.dismiss();
			}
		});

		cancle_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (editor != null) {
					readyClick =true;
					// appLaunched then returns early on every later launch.
					editor.putBoolean(PREF_DONT_SHOW, true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		// A back press or a touch outside closes the dialog without any button; performClick then
		// runs the later handler, which stores a reminder time.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			    if(!readyClick) {
			        Log.d(TAG, "later_button.performClick()");
			        later_button.performClick();
			    }
			}
		});
	}

	/**
	 * Builds the URL by putting the package name into mMarket_url; if no app can open it, the
	 * error is only logged.
	 */
	private static void rateApp() {
		try {
			_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(mMarket_url, _context.getPackageName()))));
		} catch (ActivityNotFoundException e) {
			Log.d(TAG, "Occurred ActivityNotFoundException.", e);
		}	
	}

	/**
	 * Only a rating above 4.0 (for example 4.5 or 5) switches to the store prompt; 4.0 or less
	 * shows the feedback form.
	 */
	public static void listenerForRatingBar(){
		Log.d(TAG,"have "+rating_b);
		if(rating_b == null){
			Log.d(TAG,"null");
		}
		rating_b.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar,
					float rating, boolean fromUser) {
				if(rating > 4.0){
					showConfirmFrame();
				}else{
					showFeedbackFrame();
				}				

			}
		});
	}

	/**
	 * Shows the text box again and sets the submit state from the text already typed, so text
	 * entered before a switch is kept.
	 */
	public static void showFeedbackFrame() {
		/* enable/disable submit button */
		edit_text.setVisibility(View.VISIBLE);
		if(edit_text.getText().length() <= 0){
			submit_button.setEnabled(false);
		}else{
			submit_button.setEnabled(true);
		}
		submit_button.setText(_context.getString(R.string.ratedialog_button_string_sent));
		submit_button.setTextColor(_context
				.getResources().getColor(R.color.black));
		/* Replace the message text */
		if (des_text == null) {
			Log.d(TAG, "null");
		} else {
			des_text.setText(_context
					.getString(R.string.ratedialog_feedback_message));
		}
		isFeedbackFrameShow = true;

	}
	/**
	 * Hides the text box and the keyboard, and submit is always enabled because no text is needed
	 * to rate.
	 */
	public static void showConfirmFrame(){
		edit_text.setVisibility(View.GONE);
		hideKeyboard(_context);
		if(! submit_button.isEnabled()){
			submit_button.setEnabled(true);
		}
		submit_button.setText(_context.getString(R.string.ratedialog_button_string_yes));
		submit_button.setTextColor(_context
				.getResources().getColor(R.color.lightpink));
		/* Replace the message text */
		if (des_text == null) {
			Log.d(TAG, "null");
		} else {
			des_text.setText(_context
					.getString(R.string.ratedialog_ask_rate_message));
		}
		isFeedbackFrameShow = false;
	}

	public static void hideKeyboard(Context context) {

		// Gets the feedback box again to obtain the window token; the keyboard is hidden only if
		// the input method manager is active.
		EditText editText = (EditText) (subframe
				.findViewById(R.id.feedback_text));
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			Log.d(TAG, "hide");
		}
	}

	private static void sendEmail() {
		Log.i("Send email", "");

		// Sends the typed feedback to the support address from resources with a fixed subject; if
		// no email app exists, a toast is shown instead.
		String[] TO = { _context.getString(R.string.ratedialog_email_support) };
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		EditText edit_message = (EditText) (subframe
				.findViewById(R.id.feedback_text));

		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,
				_context.getString(R.string.ratedialog_email_subject));
		emailIntent.putExtra(Intent.EXTRA_TEXT, edit_message.getText()
				.toString());

		try {
			_context.startActivity(emailIntent);
			Log.d(TAG, "Finished sending email");
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(_context, "There is no email client installed.",
					Toast.LENGTH_SHORT).show();
		}
	}
}
