/*
 * Static entry points that switch the isImmersive flag on the shared
 * ImmersiveModeToggler.Instance, creating an instance when none exists. Below API 19 both calls do
 * nothing.
 */
package com.rendatro.muchosmineros;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class UIListenerBridge {
    public static void turnOnImmersiveMode(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (ImmersiveModeToggler.Instance == null) {
                ImmersiveModeToggler.Instance = new ImmersiveModeToggler();
            }

            Log.w("Muchos", "turnOnImmersiveMode");
            // Hiding happens only in onSystemUiVisibilityChange on the instance registered with a
            // root view, and that method checks this flag.
            ImmersiveModeToggler.Instance.isImmersive = true;
        }
    }

    public static void turnOffImmersiveMode(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (ImmersiveModeToggler.Instance == null) {
                ImmersiveModeToggler.Instance = new ImmersiveModeToggler();
            }

            Log.w("Muchos", "turnOffImmersiveMode");
            ImmersiveModeToggler.Instance.isImmersive = false;
        }
    }
}
