/*
 * Shows one non-cancelable dialog over an otherwise empty screen, chosen by the launching intent,
 * then closes the activity whichever button is pressed. onCreate reads the "type" extra and picks
 * between a "contacts created, open WhatsApp?" prompt and a "back to home or share the app"
 * prompt. The WhatsApp branch relies on isPackageInstalled before building a launch intent.
 * attachBaseContext and onResume hook the screen into LocaleChanger so its strings follow the
 * app-chosen locale.
 */
package com.search.friend_whatz_india;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.franmontiel.localechanger.LocaleChanger;
import com.franmontiel.localechanger.utils.ActivityRecreationHelper;

public class ResultProcess extends AppCompatActivity {


    /**
     * Builds the back-to-home prompt: the positive button only finishes this activity, while the
     * negative button finishes it and also opens a share chooser for the app's store link.
     */
    public void showExitDialog() {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getResources().getString(R.string.delete));
        alertDialog.setMessage(getResources().getString(R.string.do_you_want_back_to_home_page));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                ResultProcess.this.finish();
            }
        });

        // On pressing the share button
        alertDialog.setNegativeButton(getResources().getString(R.string.share_app), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // finish() only schedules the activity's teardown, so the rest of this handler
                // still runs and the chooser is started from the finishing activity.
                ResultProcess.this.finish();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareMessage;
                // The message is the localized share text followed by a store URL built from this
                // app's own package name, so it stays correct for any build variant.
                shareMessage = getResources().getString(R.string.mssg_share) + " \n https://play.google.com/store/apps/details?id=" + getPackageName() + " \n";
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.search_friend_whatsapp));
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_via)));

            }
        });


        // Showing Alert Message
        alertDialog.create().show();

    }

    /**
     * count is shown as-is in the title, e.g. "12" gives "12 " plus the contacts_created string; a
     * missing "title" extra would show "null" there. Yes sits on the negative button and No on the
     * positive one.
     */
    public void showWhatsAppDialog(String count) {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle(count + " " + getResources().getString(R.string.contacts_created));
        alertDialog.setMessage(getResources().getString(R.string.do_you_want_to_check_on_whatsapp));
        alertDialog.setCancelable(false);

        // On pressing the yes button
        alertDialog.setNegativeButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                // Checks the package first so a missing WhatsApp gives a toast instead of an
                // attempted launch.
                if (isPackageInstalled("com.whatsapp")) {
                    Intent i;
                    PackageManager manager = getPackageManager();
                    i = manager.getLaunchIntentForPackage("com.whatsapp");
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException ex) {
                    }

                } else {
                    Toast.makeText(ResultProcess.this, getResources().getString(R.string.please_install_wts), Toast.LENGTH_LONG).show();
                }

                // Runs after either branch, so the screen closes whether or not WhatsApp opened.
                ResultProcess.this.finish();

            }
        });

        // on pressing cancel button
        alertDialog.setPositiveButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                ResultProcess.this.finish();
            }
        });


        alertDialog.create().show();

    }


    /**
     * Wraps the base context with LocaleChanger so every resource lookup in this activity uses the
     * app-chosen locale rather than the system one.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleChanger.configureBaseContext(base));
    }

    /**
     * Answers by asking PackageManager for the package's info: a NameNotFoundException means
     * false, any successful lookup means true.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result_process);


        // A missing "type" extra defaults to 0, so callers that pass nothing get the WhatsApp
        // prompt; any non-zero value gives the exit prompt.
        if (getIntent().getIntExtra("type", 0) == 0) {
            showWhatsAppDialog(getIntent().getStringExtra("title"));
        } else showExitDialog();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gives LocaleChanger's helper its resume hook so a locale change made on another screen
        // can be applied here.
        ActivityRecreationHelper.onResume(this);
    }
}
