package com.rendatro.muchosmineros;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.unity3d.player.UnityPlayerActivity;

public class ImmersiveModeToggler extends UnityPlayerActivity implements View.OnSystemUiVisibilityChangeListener
{
    private static Context context;
    public static ImmersiveModeToggler Instance;

    public boolean isImmersive = false;

    MyHandler mHandler;
    public static final int MSG_HIDE_SYSTEM_BAR = 1;
    View rootView;

    /**
     * Re-hides the bars whenever they reappear (FULLSCREEN cleared) while isImmersive is set;
     * otherwise does nothing.
     */
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (isImmersive) {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                // Created lazily, so it binds to the looper of the thread delivering the first
                // visibility change.
                if (mHandler == null) {
                    mHandler = new MyHandler();
                }

                if (mHandler != null){
                    // Dropping any pending hide first merges rapid visibility changes into a
                    // single hide 10 ms after the last one.
                    mHandler.removeMessages(ImmersiveModeToggler.MSG_HIDE_SYSTEM_BAR);
                    mHandler.sendEmptyMessageDelayed(ImmersiveModeToggler.MSG_HIDE_SYSTEM_BAR, 10);
                    Log.w("SENDING MESSAGE Muchos", "finish");
                }
            }
        }
    }

    // Hides the system bars when MSG_HIDE_SYSTEM_BAR arrives.
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_SYSTEM_BAR:
                    HideAllTheCrap();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requires rootView, which GameActivity.onCreate or the first toggler activity's onCreate sets.
     * IMMERSIVE without STICKY means a user swipe clears these flags, which triggers the listener to
     * hide the bars again.
     */
    public void HideAllTheCrap()
    {
        rootView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);

        Log.w("HIDING CRAP Muchos", "finish");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the first instance records rootView, listens to it and becomes Instance.
        if (Instance == null) {
            rootView = this.getWindow().getDecorView().findViewById(android.R.id.content);
            rootView.setOnSystemUiVisibilityChangeListener(this);
            Instance = this;

            Log.w("OnCreate(toggler Muchos", "finish");
        }
    }

    /**
     * Only sets the flag; the bars are hidden by the listener when they next appear. Creates an
     * Instance when none exists. Immersive flags exist from API 19.
     */
    public static void turnOnImmersiveMode(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (Instance == null) {
                Instance = new ImmersiveModeToggler();
            }

            Log.w("Muchos", "turnOnImmersiveMode");
            Instance.isImmersive = true;
        }
    }

    public static void turnOffImmersiveMode(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (Instance == null) {
                Instance = new ImmersiveModeToggler();
            }

            Log.w("Muchos", "turnOffImmersiveMode");
            Instance.isImmersive = false;
        }
    }
}
