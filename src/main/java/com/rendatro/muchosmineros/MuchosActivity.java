/*
 * Acts as a launcher step: on create it loads the default shared preferences into a static field,
 * starts GameActivity in a new cleared task, and finishes itself. The stored "locked" boolean
 * chooses the launch flags. The static checkIfUnlocked and setUnlocked read and write that
 * boolean, so they need onCreate to have run first, or prefs is still null.
 */
package com.rendatro.muchosmineros;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

public class MuchosActivity extends Activity
{
	private static Context context;
	private static SharedPreferences prefs;
	
	ImmersiveModeToggler immersiveModeToggler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
         super.onCreate(savedInstanceState);

         context = getApplicationContext();

         prefs = PreferenceManager.getDefaultSharedPreferences(context);

         Intent intent = new Intent(context, GameActivity.class);

         if (checkIfUnlocked(context)) {
             Log.w("Muchos", "UNLOCKED !!!!!!!!!!!!!!!!!!!!!!!!!!");
             intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                     Intent.FLAG_ACTIVITY_CLEAR_TASK |
                     Intent.FLAG_ACTIVITY_NO_ANIMATION);
         }
         else {
             Log.w("Muchos", "LOCKED ??????????????????????????");
             // Uses the same flags as the other branch plus EXCLUDE_FROM_RECENTS, so the game task
             // gets no recents entry when the stored value is false or missing.
             intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                     Intent.FLAG_ACTIVITY_CLEAR_TASK |
                     Intent.FLAG_ACTIVITY_NO_ANIMATION |
                     Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
         }

         context.startActivity(intent);

         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
             immersiveModeToggler = new ImmersiveModeToggler();
         }

         Log.w("Muchos", "MuchosActivity");
         this.finish();
    }

    public static boolean checkIfUnlocked(Context mContext) {
        Log.w("Muchos", "CheckIfUnlocked");
        // Returns false when the key was never written.
        return prefs.getBoolean("locked", false);
    }

    public static void setUnlocked(boolean value) {
        Log.w("Muchos", "SetUnlocked");
        prefs.edit().putBoolean("locked", value).commit();
    }
}
