/*
 * Abstracts the playback controls that chat video code calls, reusing the Aliyun player's info and
 * state-change listener types.
 */
package com.obdario.chat.utils;

import com.aliyun.player.IPlayer;

public interface VideoPlayer {

   void start();

   void pause();

   void seekTo(long pos);

   long getPosition();

   int getStatus();

   void setOnInfoListener(IPlayer.OnInfoListener onInfoListener);

   void setOnStateChangedListener(IPlayer.OnStateChangedListener onStateChangedListener);


}
