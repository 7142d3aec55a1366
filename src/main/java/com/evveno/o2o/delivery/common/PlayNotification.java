/*
 * Gives audible and vibration alerts after checking the device ringer mode. Vibration runs unless
 * the ringer is silent. Sound plays only in normal mode and goes to a PlaySound AsyncTask, which
 * builds a MediaPlayer off the calling thread from the default notification sound or a raw
 * resource id and releases it when playback ends. Each instance holds the Context these calls use.
 */
package com.evveno.o2o.delivery.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Vibrator;

/**
 * 播放提示信息
 */
public class PlayNotification {

    // 系统默认提示音
    public static final int SOUND_SYSTEM = 0;
    private Context context;

    public PlayNotification(Context context) {
        this.context = context;
    }

    public void playVibrator() {
        try {
            if (context == null) return;
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int ringerMode = audioManager.getRingerMode();
            if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                return;
            }
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Alternates off and on times in milliseconds, starting after a delay of 0: three
            // pairs of 300 ms buzzes 200 ms apart, each pair followed by a 500 ms pause; -1 plays
            // it once without repeating.
            long[] pattern = {0, 300, 200, 300, 500, 300, 200, 300, 500, 300, 200, 300, 500};
            vibrator.vibrate(pattern,-1); // 震动
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playRing(int source) {
        try {
            if (context == null) return;
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int ringerMode = audioManager.getRingerMode();

            // 如果不是铃声模式则退出
            if (ringerMode != AudioManager.RINGER_MODE_NORMAL) {
                return;
            }
            // Playback runs on a background task, so creating and preparing the MediaPlayer does
            // not block the caller.
            new PlaySound(context).execute(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查仍不状态，是否为震动
     */
    private void checkStatus() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        if (ringerMode == AudioManager.RINGER_MODE_SILENT) {

        } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {

        } else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {

        }
    }

    /**
     * Takes one Integer: SOUND_SYSTEM (0) selects the default notification sound, and any other
     * value is treated as a raw resource id such as R.raw.order_notify_say.
     */
    class PlaySound extends AsyncTask<Integer, Void, Void> {
        private Context context;

        public PlaySound (Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Integer... sources) {
            if (context == null) return null;
            try {
                int source = sources[0];
                MediaPlayer mp;
                if (source == SOUND_SYSTEM) {
                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // MediaPlayer.create returns null when it cannot prepare the source; the start
                    // call then throws, and the catch prints it.
                    mp = MediaPlayer.create(context, uri);
                } else {
                    mp = MediaPlayer.create(context, source);
                }
                mp.start();
                // Releasing on completion frees the player once the sound ends, since nothing else
                // keeps a reference to it.
                mp.setOnCompletionListener((MediaPlayer mediaPlayer) -> {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            mediaPlayer.release();
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
