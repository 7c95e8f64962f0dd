/*
 * Drives the rating prompt through real launches of WaterMe, steering it by writing RatingDialog's
 * stored counters into the com.cyvalix.waterme.ratedialog preferences. Each launch counts itself,
 * and the prompt shows only once enough launches and enough days since the first launch have
 * passed. Tests then press the dialog's buttons and check which store page, email or stored flag
 * results. Robolectric gives each test fresh preferences, so values carry over only between
 * launches within one test.
 */
package com.cyvalix.ratingdialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvalix.waterme.WaterMe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.cyvalix.waterme.ratedialog", Context.MODE_PRIVATE);
    private WaterMe app;

    /** Makes the next launch the fifth, four days after the first. */
    private void due() {
        // versioncode 1 matches the app's own version code, so the launch isn't treated as an
        // update that resets the count.
        prefs.edit().putInt("versioncode", 1).putLong("launch_count", 4)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
    }

    /** Starts the app; gives the rating dialog that its start shows, if any. */
    private Dialog launch() {
        app = Robolectric.setupActivity(WaterMe.class);
        // The latest dialog can be one that was shown and dismissed earlier in the test, so only a
        // dialog that is still showing counts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // Runs the work the click posted, such as starting the next activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void promptsOnceEnoughLaunchesAndDaysHavePassed() {
        assertNull(launch());
        assertFalse(RatingDialog.havePromptForRating());
        // Ten launches alone aren't enough: the first launch was just now, so the required days
        // haven't passed.
        prefs.edit().putLong("launch_count", 10).commit();
        assertNull(launch());

        due();
        Dialog dialog = launch();
        assertNotNull(dialog);
        assertEquals("Do you enjoy WaterMe?", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void highRatingOpensTheStorePageAndStopsThePrompt() {
        due();
        Dialog dialog = launch();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(5);
        Button submit = dialog.findViewById(R.id.submit_button);
        // A high rating hides the feedback box and asks for a store rating instead.
        assertEquals(View.GONE, dialog.findViewById(R.id.feedback_text).getVisibility());
        assertTrue(submit.isEnabled());
        assertEquals(app.getString(R.string.ratedialog_button_string_yes), submit.getText().toString());
        assertEquals(app.getString(R.string.ratedialog_ask_rate_message),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());

        click(dialog, R.id.submit_button);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.cyvalix.waterme", intent.getDataString());
        // Going to the store marks the prompt as done, so even a due launch shows nothing
        // afterwards.
        assertTrue(RatingDialog.havePromptForRating());
        due();
        assertNull(launch());
    }

    @Test
    public void otherStoreBuildRatesOnAmazon() {
        // The first launch creates the activity. due() then makes the explicit call below the due
        // launch, and passing false gives the Amazon store link.
        launch();
        due();
        RatingDialog.appLaunched(app, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(5);
        click(dialog, R.id.submit_button);
        assertEquals("amzn://apps/android?p=com.cyvalix.waterme", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void lowRatingSendsTheTypedFeedbackByEmail() {
        due();
        Dialog dialog = launch();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3);
        Button submit = dialog.findViewById(R.id.submit_button);
        EditText feedback = dialog.findViewById(R.id.feedback_text);
        // A low rating turns the dialog into a feedback form. Its send button is enabled only
        // while the text is non-empty.
        assertEquals(View.VISIBLE, feedback.getVisibility());
        assertFalse(submit.isEnabled());
        assertEquals(app.getString(R.string.ratedialog_button_string_sent), submit.getText().toString());
        assertEquals(app.getString(R.string.ratedialog_feedback_message),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        feedback.setText("More plants");
        assertTrue(submit.isEnabled());
        feedback.setText("");
        assertFalse(submit.isEnabled());
        feedback.setText("More plants");

        click(dialog, R.id.submit_button);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertArrayEquals(new String[] {app.getString(R.string.ratedialog_email_support)},
                intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(app.getString(R.string.ratedialog_email_subject), intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("More plants", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(prefs.getBoolean("rateclicked", false));
    }

    @Test
    public void feedbackWithNoEmailClientSaysSo() {
        due();
        Dialog dialog = launch();
        // With activity checking on, starting an intent that no installed activity handles fails.
        // The dialog turns that failure into a toast rather than a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(2);
        ((EditText) dialog.findViewById(R.id.feedback_text)).setText("Too hard");
        click(dialog, R.id.submit_button);
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterRemindsAfterTheDaysBeforeReminding() {
        due();
        // Later postpones the prompt: an immediate launch shows nothing. Once the reminder is
        // pressed three days back, the next launch prompts again, because the launch count and
        // first-launch date from due() still hold.
        click(launch(), R.id.later_button);
        assertTrue(RatingDialog.havePromptForRating());
        assertNull(launch());
        prefs.edit().putLong("date_reminder_pressed", System.currentTimeMillis() - 3 * DAY).commit();
        assertNotNull(launch());
    }

    @Test
    public void neverStopsThePrompt() {
        due();
        // R.id.Cancle is the never button; pressing it stops the prompt, even for a later due
        // launch.
        click(launch(), R.id.Cancle);
        assertTrue(RatingDialog.havePromptForRating());
        due();
        assertNull(launch());
    }

    @Test
    public void newVersionCodeResetsTheLaunchCount() {
        launch();
        assertFalse(RatingDialog.isUpdateVersion());
        prefs.edit().putLong("launch_count", 10).commit();
        // Raising the package's version code makes the next launch an update, which restarts the
        // count at 1 with that launch.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        launch();
        assertTrue(RatingDialog.isUpdateVersion());
        assertEquals(1, prefs.getLong("launch_count", 0));
    }
}
