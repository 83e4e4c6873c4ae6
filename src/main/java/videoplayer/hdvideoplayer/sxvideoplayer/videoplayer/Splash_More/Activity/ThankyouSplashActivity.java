/*
 * An exit prompt with three image buttons: yes closes every activity in the task, rate opens this
 * app's Play Store page, and no returns to ThirdSplashActivity. Because Back is ignored, the user
 * has to choose one of the buttons.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.R;

public class ThankyouSplashActivity extends AppCompatActivity {

    /**
     * When no app can open the store URL, only a toast appears and the prompt stays open.
     */
    private void openPlayStore(String marketUrl) {
        Uri uri = Uri.parse(marketUrl);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            this.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    private ImageView yesButton,rateButton,noButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_activity_thankyousplash);
        ThankyouSplashActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        yesButton = findViewById(R.id.splash_th_yes);
         rateButton = findViewById(R.id.splash_th_rate);
         noButton = findViewById(R.id.splash_th_no);

         yesButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // finishAffinity finishes this activity and every activity below it in the same
                 // task.
                 finishAffinity();
             }
         });
         rateButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Built from getPackageName(), so it always targets this app's own listing. The
                 // prompt is still open when the user comes back.
                 openPlayStore("https://play.google.com/store/apps/details?id="+getPackageName());
             }
         });
         noButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 Intent intent = new Intent(ThankyouSplashActivity.this,ThirdSplashActivity.class);
                 // Goes back to the ThirdSplashActivity below this prompt instead of stacking a
                 // new one.
                 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                 startActivity(intent);
                 // If no ThirdSplashActivity was in the task, a new one is started on top and this
                 // call is what removes the prompt beneath it.
                 finish();
             }
         });
    }
}
