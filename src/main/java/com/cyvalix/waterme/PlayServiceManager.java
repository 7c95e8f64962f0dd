/*
 * Forwards game-service requests to the WaterMe activity stored by configure, which must be called
 * first because every static method goes through that activity. Each public action posts a
 * Runnable to the UI thread and reads the sign-in flag when it runs, not when it is called.
 * unlockAchievement first resolves its id as a string-resource name, while incrementAchievement
 * passes its id unchanged. When signed out, an increment shows an alert and showAchievements
 * starts sign-in instead.
 */
package com.cyvalix.waterme;

import android.app.AlertDialog;
import android.content.Context;

import com.google.android.gms.games.Games;

public class PlayServiceManager {

    private static final String TAG = "PlayServiceManager";

    private static PlayServiceManager instance = null;
    private static Context context = null;
    private static WaterMe app = null;
    /**
     * Request code given to startActivityForResult, so the activity can tell the achievements
     * screen's result apart from other results.
     */
    private static final int REQUEST_ACHIEVEMENTS = 10000;

    public static PlayServiceManager sharedInstance(){
        if(instance == null) {
            instance = new PlayServiceManager();
        }
        return instance;
    }

    public static void configure(Context _context){
        context = _context;
        // The cast throws ClassCastException unless the given context is the WaterMe activity.
        app = (WaterMe) context;
    }

    static public void displayAlert(String alert){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(alert);
        builder.setNeutralButton(context.getResources().getString(android.R.string.ok), null);
        builder.create().show();
    }


    static public boolean isSignedIn(){
        return app.getSignedIn();
    }

    static public void gameServicesSignIn(){
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isSignedIn()){
                    app.signInGooglePlay();
                }
            }
        });
    }

    static public void gameServicesSignOut(){
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isSignedIn()){
                    app.signOutGooglePlay();
                }
            }
        });
    }

    static public void unlockAchievement(final String achievementID) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSignedIn()) {
                    Games.Achievements.unlock(app.getCustomApiClient(), getStringResourceByName(achievementID));
                }

            }
        });
    }

    private static String getStringResourceByName(String aString)
    {
        String packageName = app.getPackageName();
        // getIdentifier returns 0 when no string resource has this name; the name is then returned
        // itself, so a caller may pass either a resource name or a raw achievement id.
        int resId = app.getResources().getIdentifier(aString, "string", packageName);
        if(resId != 0){
            return app.getString(resId);
        }
        else{
            return aString;
        }

    }

    static public void incrementAchievement(final String achievementID, final int numSteps ) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSignedIn()) {
                    Games.Achievements.increment(app.getCustomApiClient(), achievementID, numSteps);
                }
                else{
                    // The template's {achievementID} and {numSteps} placeholders are filled in,
                    // e.g. numSteps 3 becomes the text "3".
                    String msg = context.getResources().getString(R.string.fail_increment_achievement);
                    msg = msg.replace("{achievementID}", achievementID);
                    displayAlert(msg.replace("{numSteps}", "" + numSteps));
                }

            }
        });
    }

    static public void showAchievements(){

        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isSignedIn()){
                    app.startActivityForResult(Games.Achievements.getAchievementsIntent(app.getCustomApiClient()), REQUEST_ACHIEVEMENTS);
                }
                else {
                    // When signed out, asking for the achievements list starts sign-in instead.
                    app.signInGooglePlay();
                }
            }
        });
    }
}
