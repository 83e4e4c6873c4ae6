/*
 * Shows a floating overlay window that plays a list of videos passed in the start intent; the user
 * can drag it, close it, or hand playback to a full-screen activity. onStartCommand removes any
 * popup and player already showing, then setupPopup inflates a new view, adds it to the window
 * manager, wires the touch and button handlers, and builds an ExoPlayer over the list. The popup
 * view, window manager and player are shared fields, so onDestroy and the next start command can
 * remove and release what the previous setup created. The intent must carry a serializable list of
 * VideoItem under "list"; "position" and "current" give the starting item index and the offset in
 * milliseconds.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.MediaItem;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.google.android.exoplayer2.ExoPlayer;

import java.io.Serializable;
import java.util.List;

import com.google.android.exoplayer2.util.Util;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.R;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity.VideoPlayerActivity;

import model.VideoItem;

/**
 * Service that shows a draggable overlay window playing a list of videos. Every start command
 * builds a new popup and player, after removing and releasing the ones already showing.
 */
public class floating extends Service {

    public WindowManager windowManager;
    public View popupView;
    public PlayerView playerView;
    /**
     * Index of the list item to start from, read from the "position" extra (default 0).
     */
    public int startPosition;
    private ExoPlayer player;
    public int layoutType;

    @SuppressLint("WrongConstant")
    private void setupPopup(Intent intent) {
        // Inflated with a null parent because the view is shown as its own window through
        // WindowManager, not inside an existing view hierarchy.
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_window, null);

        // From Android O, app overlay windows must use TYPE_APPLICATION_OVERLAY; older releases
        // use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutType = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // WRAP_CONTENT sizes the window to the layout, FLAG_NOT_FOCUSABLE leaves key input to the
        // app behind it, and TRANSLUCENT allows transparent pixels.
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                layoutType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        // With CENTER gravity, x and y are offsets from the screen center, so y = 100 starts the
        // popup 100 pixels below center.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.y = 100;

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Needs the draw-over-other-apps permission; without it addView throws.
        windowManager.addView(popupView, layoutParams);

        // Tapping toggles the controller, dragging moves the popup window
        popupView.findViewById(R.id.player_view).setOnTouchListener(new View.OnTouchListener() {
            // Recorded on ACTION_DOWN so each move is measured from where the window and finger
            // were when the drag began.
            private int startWindowX;
            private int startWindowY;
            private float touchStartRawX;
            private float touchStartRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (floating.this.playerView.isControllerVisible()) {
                            floating.this.playerView.hideController();
                        } else {
                            floating.this.playerView.showController();
                        }
                        startWindowX = layoutParams.x;
                        startWindowY = layoutParams.y;
                        this.touchStartRawX = event.getRawX();
                        this.touchStartRawY = event.getRawY();
                        // Consuming the down event keeps the rest of the gesture coming to this
                        // listener.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Raw coordinates are screen-based, so they stay stable while the window
                        // moves under the finger; e.g. window x 0, finger down at raw x 300 and
                        // now at 350 gives x = 50.
                        layoutParams.x = this.startWindowX + ((int) (event.getRawX() - this.touchStartRawX));
                        layoutParams.y = this.startWindowY + ((int) (event.getRawY() - this.touchStartRawY));
                        floating.this.windowManager.updateViewLayout(floating.this.popupView, layoutParams);
                        return true;
                    default:
                        return false;
                }
            }
        });
        startPosition = intent.getIntExtra("position", 0);

        // A null list throws at list.size() below.
        final List<VideoItem> list=(List<VideoItem>)intent.getSerializableExtra("list");
        long current=intent.getLongExtra("current",0);
        // Set after the touch listener is installed; the listener reads it only when a touch
        // arrives, by which time it is assigned.
        playerView = popupView.findViewById(R.id.player_view);
        player = new ExoPlayer.Builder(this).build();


        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "com.abc.maxvideoplayer"));
        MediaSource[] mediaSources = new MediaSource[list.size()];
        for (int i = 0; i < list.size(); i++) {
            mediaSources[i] = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(list.get(i).path)));
        }
        // A single item is used directly; several are joined into one timeline whose item indexes
        // follow list order.
        MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0]
                : new ConcatenatingMediaSource(mediaSources);

        playerView.setPlayer(player);
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        // The first argument picks the item in the timeline, the second the offset in milliseconds
        // inside it.
        player.seekTo(startPosition, current);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        popupView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Stopping the service runs onDestroy, which releases the player and removes the
                // popup.
                stopSelf();
            }
        });
        popupView.findViewById(R.id.full).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), VideoPlayerActivity.class);
                // NEW_TASK is required when starting an activity from a service context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // Current item index and offset are sent under the same extra keys this service
                // reads.
                intent.putExtra("position",player.getCurrentMediaItemIndex());
                intent.putExtra("list",(Serializable)list);
                intent.putExtra("current",player.getCurrentPosition());
                startActivity(intent);
                stopSelf();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.setPlayWhenReady(false);
        player.release();
        if (popupView != null) {
            windowManager.removeView(popupView);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On a repeat start, the old window is removed and its player released before new ones are
        // built; otherwise the old popup would stay on screen.
        if (popupView != null) {
            windowManager.removeView(popupView);
            player.release();
        }
        setupPopup(intent);
        // Not sticky: a restart after the process is killed would bring a null intent and no list.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }
}
