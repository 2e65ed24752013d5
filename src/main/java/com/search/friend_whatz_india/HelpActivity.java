/*
 * Help screen: shows the help layout with a banner ad and a back arrow mirrored for Arabic. The
 * title comes in the locale LocaleChanger supplies through attachBaseContext. Home goes back, and
 * onResume lets ActivityRecreationHelper refresh the screen after a locale change.
 */
package com.search.friend_whatz_india;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.franmontiel.localechanger.LocaleChanger;
import com.franmontiel.localechanger.utils.ActivityRecreationHelper;

import java.util.Locale;

/**
 * Screen explaining how to use the app.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleChanger.configureBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        //ToolBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Right-to-left Arabic gets the mirrored arrow, and every other language gets the normal
        // back arrow.
        if("ar".equals(Locale.getDefault().getLanguage()))
            getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_rtl));
        else
            getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back));
        setTitle(getResources().getString(R.string.help));

        //Ads
        AdHelper.showBannerAd(this, findViewById(R.id.unitads));
    }

    /**
     * Returns true for every item, so all are consumed, but only Home acts.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home/Up button goes back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Keeps this screen in step with a locale chosen on another screen while this one was
        // paused.
        ActivityRecreationHelper.onResume(this);
    }

}
