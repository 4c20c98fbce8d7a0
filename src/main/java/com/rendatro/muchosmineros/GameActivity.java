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
        new ImmersiveModeToggler();
    }
}
