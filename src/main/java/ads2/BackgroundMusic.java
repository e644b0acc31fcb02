/*
 * Plays one raw resource on a loop through a MediaPlayer that an AsyncTask creates off the UI
 * thread. play starts the task, while pause and resume reach the player only after the task has
 * created it; calls made earlier do nothing. An AsyncTask can be executed only once, so play works
 * once per instance.
 */
package ads2;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.AsyncTask;

public class BackgroundMusic {

    public static final String TAG = "McMusicItem";

    public Activity activity;
    public int resId;
    public PlayerTask player;

    public BackgroundMusic(Activity activity, int resId) {
        this.activity = activity;
        this.resId = resId;
        player = new PlayerTask();
    }

    public void pause(){
        player.pausePlayback();
    }

    public void resume() {
        player.resumePlayback();
    }

    public void play(boolean paused) {
        player.execute(paused);
    }

    public class PlayerTask extends AsyncTask<Boolean, Void, Void> {

        public MediaPlayer mediaPlayer;


        @Override
        public Void doInBackground(Boolean... paused) {
            mediaPlayer = MediaPlayer.create(activity, resId);
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(1F, 1F);
            mediaPlayer.start();
            if ( paused[0])
            {
                mediaPlayer.pause();
            }
            return null;
        }

        public void pausePlayback(){
            if(mediaPlayer != null)
                mediaPlayer.pause();
        }

        public void resumePlayback(){
            if(mediaPlayer != null)
                mediaPlayer.start();
        }
    }
}
