/*
 * Closes the app by starting ExitActivity in a fresh task kept out of recents, where it ends
 * itself during creation. exitApplication sends the intent, and onCreate removes the task on API
 * 21 and up or just finishes below that.
 */
package com.rendatro.muchosmineros;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class ExitActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0+
            Log.w("Exiting Muchos Mineros", "finishAndRemoveTask");
            // Removes the whole task, so its recents entry goes too, not only this activity.
            super.finishAndRemoveTask();
        }
        else {
            // Android 4.4 and other...
            Log.w("Exiting Muchos Mineros", "finish");
            finish();
        }
    }

    public static void exitApplication(Context context)
    {
        Log.w("Exiting Muchos Mineros", "Removing app from recents list");

        Intent intent = new Intent(context, ExitActivity.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK lets a non-Activity context start this, and CLEAR_TASK empties that task first.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NO_ANIMATION |
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        context.startActivity(intent);
    }
}
