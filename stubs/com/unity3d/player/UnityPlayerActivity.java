// A plain stand-in for Unity's player activity, which is not rebuilt here: it only lets the
// project's activities run as plain Android activities.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty here, unlike Unity's activity, which creates and hosts a UnityPlayer view.
 */
public class UnityPlayerActivity extends Activity
{
}
