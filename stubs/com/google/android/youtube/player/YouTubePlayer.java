// Stand-in for the YouTube Android Player API's YouTubePlayer: the one call the project makes on a player.
package com.google.android.youtube.player;

public interface YouTubePlayer
{
	void release();
}
