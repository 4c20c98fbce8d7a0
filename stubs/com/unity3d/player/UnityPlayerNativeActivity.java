// A plain stand-in for Unity's native player activity, which is not rebuilt here.
package com.unity3d.player;

public class UnityPlayerNativeActivity extends UnityPlayerActivity
{
}
