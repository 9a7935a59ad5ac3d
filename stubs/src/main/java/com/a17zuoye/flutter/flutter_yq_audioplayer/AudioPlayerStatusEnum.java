// Stand-in for the flutter_yq_audioplayer package's AudioPlayerStatusEnum, written for this app: the player
// states whose ordinals the app sends over the audio player's event channel.
package com.a17zuoye.flutter.flutter_yq_audioplayer;

public enum AudioPlayerStatusEnum { buffer, bufferComplete, play, stop, pause, complete, error }
