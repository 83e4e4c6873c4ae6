/*
 * Turns single-finger drags on the player into gestures: a horizontal drag seeks, a vertical drag
 * on the right half of the screen changes music volume, and on the left half changes window
 * brightness. onTouch picks the gesture once the finger has travelled more than 100 pixels from
 * the down point, then sends each later move to seekBy, adjustVolume or adjustBrightness with the
 * movement since the previous handled event. These helpers look up overlay views by id in the
 * hosting Activity, so the context must be an Activity whose layout contains them. Touches are
 * ignored while the lock preference is set, and lifting the finger hides the overlays and resumes
 * playback.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.ExoPlayer;

import java.util.concurrent.TimeUnit;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.R;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.equalizer.VerticalSeekBar;

public class PlayerTouchController implements View.OnTouchListener {

    private final Context context;

    public final ViewConfiguration viewConfiguration;
    private final PlayerView playerView;
    private final ExoPlayer player;
    private final int touchSlop;

    private final GestureDetector gestureDetector;
    /**
     * downX/downY hold the press point; lastTouchX/lastTouchY are the reference once a gesture is
     * chosen; seekTarget is the last requested position in milliseconds, -1 outside seeking.
     */
    private float lastTouchX = -1, lastTouchY = -1, seekTarget = -1, downX = -1, downY = -1;
    public float seekDelta = -1;
    private int gestureMode;// -1 undecided, 0 seek, 1 volume, 2 brightness
    /**
     * Volume when the volume gesture began; each adjustment is applied relative to it.
     */
    private int startVolume;
    /**
     * Brightness on a 0–100 scale when the brightness gesture began.
     */
    private float startBrightness;
    private int maxBrightness;
    private int maxVolume;
    public boolean isSeeking = false;
    private AudioManager audioManager;

    public PlayerTouchController(Context context, ExoPlayer player, PlayerView playerView, AudioManager audioManager) {
        this.context = context;
        gestureDetector = new GestureDetector(context, new EmptyScrollListener());
        this.player = player;
        this.playerView = playerView;
        this.audioManager = audioManager;

        viewConfiguration = ViewConfiguration.get ( context );
        touchSlop = viewConfiguration.getScaledTouchSlop();
        // Replaces the AudioManager passed to the constructor with the one from the context.
        initVolumeRange();
    }

    /**
     * Example: 3,725,000 ms gives hour 1, minute 62 − 60 = 2, second 3725 − 3720 = 5, so
     * "01:02:05"; 65,000 ms gives "01:05".
     */
    private String formatTime(Long time) {

        long hour = TimeUnit.MILLISECONDS.toHours(time);
        long minute = TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time));
        long second = TimeUnit.MILLISECONDS.toSeconds(time) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time));

        if ( hour >= 1) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }
    }

    private void seekBy(float deltaX, int gestureMode) {
        isSeeking = true;

        // Duration is in milliseconds; for longer media, a drag of the stored "pixel" distance
        // maps to 80,000 ms, e.g. deltaX 50 with a stored value of 1000 moves 4,000 ms.
        if (player.getDuration() <= 60) {
            seekDelta = (deltaX * player.getDuration() / PrefUtils.getValue(context,"pixel"));
        } else {
            seekDelta = (deltaX * 80000 / PrefUtils.getValue(context,"pixel"));
        }

        // Mode 2 means a backward drag, so the offset is negated.
        if (gestureMode == 2) {
            seekDelta = seekDelta * -1;
        }

        seekTarget = player.getCurrentPosition() + seekDelta;
        // The target is clamped to 0 .. duration before seeking.
        if (seekTarget < 0) {
            seekTarget = 0f;
        } else if (seekTarget > player.getDuration()) {
            seekTarget = player.getDuration();
        }
        player.seekTo((int) seekTarget);
        TextView percentageText= ((Activity) context).findViewById(R.id.text);
        // The label shows the position read back after the seek.
        percentageText.setText(formatTime(player.getCurrentPosition()));
        percentageText.setVisibility(View.VISIBLE);
    }

    private void initVolumeRange() {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private void adjustBrightness(float deltaY, int gestureMode) {
        LinearLayout brightLayout= ((Activity) context).findViewById(R.id.bright_ll);
        TextView percentageText= ((Activity) context).findViewById(R.id.text);
        percentageText.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
        VerticalSeekBar seekBar= ((Activity) context).findViewById(R.id.volumeseek);
        seekBar.setMax(15);
        // Integer half of the root view width maps to the full range; with width 1080 and
        // maxBrightness 100, deltaY 54 gives delta 10.
        float delta = maxBrightness * deltaY / (playerView.getRootView().getWidth() / 2);
        // Mode 4 (finger moving down) lowers brightness; e.g. start 50 and delta 10 give 40,
        // screenBrightness 0.4, label 6.
        if (gestureMode == 4) {
            delta = -delta;
        }
        int newVal = (int) (startBrightness + delta);
        if (newVal < 0) {
            newVal = 0;
        } else if (newVal > maxBrightness) {
            newVal = maxBrightness;
        }
        WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
        float value = newVal / 100f;
        // A failed setAttributes is printed and ignored; the label still shows the value written
        // into layoutParams.
        try {
            layoutParams.screenBrightness = value;
            ((Activity) context).getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Label and seek bar show brightness on a 0–15 scale.
        percentageText.setText("" + (int) ((layoutParams.screenBrightness) * 15));
        percentageText.setVisibility(View.VISIBLE);
        brightLayout.setVisibility(View.VISIBLE);
        seekBar.setProgress((int) ((layoutParams.screenBrightness) * 15));
    }

    private void adjustVolume(float deltaY, int gestureMode) {
        LinearLayout volumeLayout= ((Activity) context).findViewById(R.id.volum_ll);
        TextView percentageText= ((Activity) context).findViewById(R.id.text);
        percentageText.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
        VerticalSeekBar seekBar= ((Activity) context).findViewById(R.id.brightseek);
        seekBar.setMax(maxVolume);
        // Same scaling with maxVolume; e.g. maxVolume 15, width 1080, deltaY 108 give delta 3.
        float delta = maxVolume * deltaY / (playerView.getRootView().getWidth() / 2);
        if (gestureMode == 4) {
            delta = -delta;
        }
        // The cast truncates toward zero, so moves worth less than one volume step change nothing.
        int newVal = (int) delta + startVolume;
        if (newVal < 0) {
            newVal = 0;
        } else if (newVal > maxVolume) {
            newVal = maxVolume;
        }

        try {
            // Flag 0 changes the volume without showing system UI or playing a sound.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVal, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Maps the level to 0–15 with integer division; with maxVolume 25, level 10 gives 150 / 25
        // = 6.
        int percentage = newVal * 15;
        percentageText.setText("" + percentage / maxVolume);
        percentageText.setVisibility(View.VISIBLE);
        volumeLayout.setVisibility(View.VISIBLE);
        seekBar.setProgress(percentage / maxVolume);
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {

        // While locked, the event is not consumed and the gesture detector is not fed.
        if ( AppPrefs.getInstance(context).isLocked()) {
            return false;
        }
        FrameLayout vadfrm= null;
        // ACTION_MASK strips the pointer index so actions compare by type only.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Each new press resets the gesture to undecided.
                gestureMode = -1;
                break;
            case MotionEvent.ACTION_UP:
                gestureMode = -1;
                startVolume = -1;
                startBrightness = -1;
                vadfrm = ((Activity) context).findViewById(R.id.vadfrm);
                vadfrm.setVisibility(View.GONE);
                // Playback resumes on every release, undoing the pause set while seeking.
                player.setPlayWhenReady(true);
                vadfrm.setVisibility(View.GONE);
                ((Activity) context).findViewById(R.id.volum_ll).setVisibility(View.GONE);
                ((Activity) context).findViewById(R.id.text).setVisibility(View.GONE);
                ((Activity) context).findViewById(R.id.bright_ll).setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_MOVE: {
                float deltaX;
                float deltaY;
                // Until a gesture is chosen, travel is measured from the press point, so the
                // 100-pixel threshold applies to total movement.
                if (gestureMode == -1) {
                    deltaX = event.getX() - downX;
                    deltaY = event.getY() - downY;
                } else {
                    deltaX = event.getX() - lastTouchX;
                    deltaY = event.getY() - lastTouchY;
                }
                // Horizontal drags seek; vertical drags change volume (right half) or brightness (left half)
                if (gestureMode == -1 && Math.abs(deltaX) > 100) {
                    // Horizontal is checked first, so a diagonal drag past 100 pixels on both axes
                    // becomes a seek.
                    gestureMode = 0;
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                } else if (gestureMode == -1 && Math.abs(deltaY) > 100) {
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();

                    // Compares the touch's screen x with half the root view's width to choose
                    // volume or brightness.
                    if (event.getRawX() >= (playerView.getRootView().getWidth() / 2)) {
                        gestureMode = 1;
                        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    }
                    if (event.getRawX() < (playerView.getRootView().getWidth() / 2)) {
                        gestureMode = 2;
                        maxBrightness = 100;
                        // screenBrightness is -1 when the window has no override; the drag then
                        // starts from the system brightness (0-255).
                        float screenBrightness = ((Activity) context).getWindow().getAttributes().screenBrightness;
                        if (screenBrightness < 0) {
                            // A missing setting defaults to 128, giving 128 / 255 ≈ 0.502 and a
                            // start brightness of about 50.
                            screenBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
                        }
                        startBrightness = 100 * screenBrightness;
                    }
                }
                if (gestureMode == 0) {
                    vadfrm = ((Activity) context).findViewById(R.id.vadfrm);
                    vadfrm.setVisibility(View.GONE);
                    // Playback is paused while scrubbing.
                    player.setPlayWhenReady(false);
                    vadfrm.setVisibility(View.GONE);
                    if (deltaX > touchSlop ||  deltaX >= -touchSlop ) {
                        seekBy(deltaX, 1);
                        // The reference is moved half a touch slop behind the current point, so
                        // the next delta includes that extra distance.
                        lastTouchX = event.getX() - touchSlop/2 ;
                    } else {
                        seekBy(-deltaX, 2);
                        lastTouchX = event.getX() + touchSlop/2 ;
                    }

                } else if (gestureMode == 1 || gestureMode == 2 || event.getPointerCount() != 2 || gestureMode != 3) {
                    // Leaving seek mode clears the pending target.
                    seekTarget = -1;
                    if (gestureMode == 1) {
                        // A positive deltaY (finger moving down) is passed as mode 4, which
                        // subtracts, so dragging up raises and dragging down lowers the level.
                        if (deltaY > 0) {
                            adjustVolume(deltaY, 4);
                        } else {
                            adjustVolume(-deltaY, 3);
                        }
                    }
                    else if (gestureMode == 2) {
                        if (deltaY > 0) {
                            adjustBrightness(deltaY, 4);
                        } else {
                            adjustBrightness(-deltaY, 3);
                        }
                    }
                }
                break;
            }
        }

        // The detector's result is returned; its listener reports every scroll as handled.
        return gestureDetector.onTouchEvent ( event );
    }

    /**
     * Only onScroll returning true matters.
     */
    static class EmptyScrollListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

    }
}
