package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Unity's UnityPlayer (the Unity engine is not part of this project): it sends
 * nothing to a game and only records each message, as {gameObject, method, message}.
 */
public class UnityPlayer {
	public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());

	public static void UnitySendMessage(String gameObject, String method, String message) {
		sentMessages.add(new String[] { gameObject, method, message });
	}
}
