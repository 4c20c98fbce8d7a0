package com.rendatro.muchosmineros;

import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerNativeActivity;

/**
 * Launch target of MuchosActivity; runs Unity's native player activity.
 */
public class GameActivity extends UnityPlayerNativeActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.w("Muchos Mineros", "GameActivity");
        // The toggler hides the bars of this activity's content view again when they reappear.
        ImmersiveModeToggler.Instance = new ImmersiveModeToggler();
        ImmersiveModeToggler.Instance.rootView = findViewById(android.R.id.content);
        ImmersiveModeToggler.Instance.rootView.setOnSystemUiVisibilityChangeListener(ImmersiveModeToggler.Instance);
    }
}
