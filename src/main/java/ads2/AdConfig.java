/*
 * Holds the activity and two BackgroundMusic players, and switches each player between paused and
 * playing through its own flag. toggleMusic drives backgroundMusic and toggleSfx drives
 * secondaryMusic. Both players must be assigned from outside before the first toggle, because the
 * fields start null and nothing here sets them. The static getters return the encoded constants
 * unchanged.
 */
package ads2;

import android.app.Activity;

public class AdConfig {

    public static final String TAG = "McBackgroundMusic";
    /**
     * Assigned from outside, and toggleMusic dereferences it with no null check.
     */
    public BackgroundMusic backgroundMusic;
    public BackgroundMusic secondaryMusic;
    /**
     * Starts false, so the first toggleMusic call resumes playback rather than pausing it.
     */
    public boolean musicPlaying;
    public boolean sfxPlaying;
    public Activity activity;


    public static final String PUBLISHER_ID_PREFIX = "Y2EtYXBwLXB1Yi0=";
    public static final String BANNER_UNIT_ID = "Njg1MDQ2MDAxMjQ3OTMwNA==";
    public static final String INTERSTITIAL_UNIT_ID = "NjQ3MDY2NzA5OQ==";



    public static String getPublisherId() {
        return PUBLISHER_ID_PREFIX;
    }

    public static String getBannerId() {
        return BANNER_UNIT_ID;
    }

    public static String getInterstitialId() {
        return INTERSTITIAL_UNIT_ID;
    }

    public AdConfig(Activity activity) {
        this.activity = activity;
        musicPlaying = false;
        sfxPlaying = false;
    }

    public boolean getMusicPlaying(){
        return musicPlaying;
    }
    public boolean getSfxPlaying() {return sfxPlaying;}

    /**
     * The flag and the player move together. A call while the flag is false sets it true and
     * resumes; otherwise it sets the flag false and pauses.
     */
    public void toggleMusic(){
        if(musicPlaying){
            musicPlaying = false;
            backgroundMusic.pause();
        } else {
            musicPlaying = true;
            backgroundMusic.resume();
        }
    }

    public void toggleSfx(){
        if(sfxPlaying){
            sfxPlaying = false;
            secondaryMusic.pause();
        } else {
            sfxPlaying = true;
            secondaryMusic.resume();
        }
    }

    public void setMuted(boolean newMuteStatus){

    }

    public void init() {

    }

    public void onDestroy() {

    }

}
