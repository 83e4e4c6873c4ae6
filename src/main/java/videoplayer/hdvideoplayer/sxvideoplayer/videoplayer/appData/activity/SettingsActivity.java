/*
 * Loads the stored pixel value into a text field on start and writes it back through PrefUtils
 * when save is tapped, after rejecting empty text and zero. Nothing is saved if the screen is left
 * without tapping save, and the toolbar's up arrow acts as back.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.R;
import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.appData.util.PrefUtils;

/**
 * Shows and changes "pixel", the drag length that spans the player's seek range.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final EditText pixel = findViewById(R.id.pixel_value);
        // The stored int is shown as plain decimal text, so the field starts out holding the
        // current value.
        pixel.setText(String.valueOf(PrefUtils.getValue(this, "pixel")));
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout allows only up to 6 digits, so the text is empty or a number.
                String text = pixel.getText().toString().trim();
                // Zero gets the same message as empty text. For example, "000" parses to 0 and is
                // rejected, while "250" is saved as 250.
                if (text.isEmpty() || Integer.parseInt(text) == 0) {
                    Toast.makeText(SettingsActivity.this, R.string.settings_pixel_invalid, Toast.LENGTH_SHORT).show();
                    return;
                }
                PrefUtils.setValue(SettingsActivity.this, "pixel", Integer.parseInt(text));
                Toast.makeText(SettingsActivity.this, R.string.settings_saved, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is handled as a back press and returns to whichever screen opened
        // this one.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
