package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's UnityPlayerActivity: a plain Activity that runs no engine.
 */
public class UnityPlayerActivity extends Activity {
}
