/*
 * Builds an ExoPlayer playlist from the intent's video list, with one progressive source per item
 * path, and starts at the requested item and offset. The list and index are saved as the queue at
 * start and again on every pause. Touches on the player view go to PlayerTouchController. The lock
 * button flips a flag kept in AppPrefs, and the popup button hands playback to the floating
 * service and closes this screen. The player is created in onCreate and released in onDestroy, so
 * it lasts for the whole life of the activity.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.VideoItem;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.R;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.service.floating;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util.AppPrefs;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util.PlayerTouchController;

/**
 * Full-screen player. Plays "list" from item "position" at "current" ms, and keeps that list and
 * the playing item as the AppPrefs queue (the recently-played card reads it).
 */
public class VideoPlayerActivity extends AppCompatActivity {

    private ExoPlayer player;
    private List<VideoItem> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // "list" must be present, because the loop below iterates it without a check.
        list = (List<VideoItem>) getIntent().getSerializableExtra("list");
        int position = getIntent().getIntExtra("position", 0);
        // The offset is in milliseconds into the item at "position". Both default to 0, so with no
        // extras playback starts at the beginning of the first item.
        long current = getIntent().getLongExtra("current", 0);

        PlayerView playerView = findViewById(R.id.player_view);
        player = new ExoPlayer.Builder(this).build();
        // Sources as the floating service builds them: one progressive source per item.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "com.abc.maxvideoplayer"));
        List<MediaSource> mediaSources = new ArrayList<>();
        for (VideoItem item : list) {
            mediaSources.add(new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(item.path))));
        }
        playerView.setPlayer(player);
        // Passing the start index and offset here makes the player open at that item and point
        // instead of at the first item's start.
        player.setMediaSources(mediaSources, position, current);
        player.prepare();
        player.setPlayWhenReady(true);
        // The queue is saved once at start, so it exists even if the screen closes before any
        // pause.
        saveQueue(position);

        playerView.setOnTouchListener(new PlayerTouchController(this, player, playerView,
                (AudioManager) getSystemService(AUDIO_SERVICE)));

        final Button lock = findViewById(R.id.lock);
        // The label is chosen from the stored flag, so a lock state set earlier shows correctly
        // when the player opens again.
        lock.setText(AppPrefs.getInstance(this).isLocked() ? R.string.player_unlock : R.string.player_lock);
        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap reads the flag fresh from AppPrefs, inverts it and saves it before
                // changing the label.
                boolean locked = !AppPrefs.getInstance(VideoPlayerActivity.this).isLocked();
                AppPrefs.getInstance(VideoPlayerActivity.this).setLocked(locked);
                lock.setText(locked ? R.string.player_unlock : R.string.player_lock);
            }
        });

        // Hands the list, the playing item and the offset to the popup, then leaves.
        findViewById(R.id.popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoPlayerActivity.this, floating.class);
                intent.putExtra("list", (Serializable) list);
                // The index and position are read from the live player at tap time, so the popup
                // resumes where this screen was, not where it started.
                intent.putExtra("position", player.getCurrentMediaItemIndex());
                intent.putExtra("current", player.getCurrentPosition());
                startService(intent);
                // finish runs after startService, and onDestroy then releases this screen's player
                // once the extras have been handed over.
                finish();
            }
        });
    }

    private void saveQueue(int position) {
        AppPrefs.getInstance(this).setQueueJson(new Gson().toJson(list));
        AppPrefs.getInstance(this).setQueuePosition(position);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The current item index replaces the start index in the saved queue, and playback pauses
        // without releasing the player.
        saveQueue(player.getCurrentMediaItemIndex());
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release happens only here, after onPause has already saved the queue, and frees the
        // player's resources.
        player.release();
    }
}
