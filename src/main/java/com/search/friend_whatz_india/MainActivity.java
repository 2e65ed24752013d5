/*
 * Main screen: asks for contacts permissions, loads device contacts into two shared static lists,
 * and hosts three tabs (search, contacts, favorites) in a ViewPager. Static fields hold state
 * shared with the fragments and other screens: the preferences, the area code and country read at
 * start, the startFrom counter and the ad objects. Two interstitials are kept loaded. Each close
 * reloads that ad and flips interstitialMode so showInterstitial prefers the other one next, and
 * every tab switch counts toward AdHelper's interval. onCreate assigns prefs and the ad objects
 * the static methods use, and contacts load only once permissions are granted.
 */
package com.search.friend_whatz_india;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.franmontiel.localechanger.LocaleChanger;
import com.franmontiel.localechanger.utils.ActivityRecreationHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.kishan.askpermission.AskPermission;
import com.kishan.askpermission.ErrorCallback;
import com.kishan.askpermission.PermissionCallback;
import com.kishan.askpermission.PermissionInterface;
import model.Contact;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener, ErrorCallback, PermissionCallback {

    /**
     * Preferences file "search", assigned in onCreate. loadContacts writes to it when no contacts
     * are found, so it must be set before that happens.
     */
    public static SharedPreferences prefs;
    /**
     * two interstitials are kept loaded and shown alternately
     */
    public static InterstitialAd firstInterstitialAd;
    public static InterstitialAd secondInterstitialAd;
    public static ProgressDialog progressDialog;
    public static Handler handler;
    /**
     * Both are null until saved under "codeArea" and "countryArea" in prefs, and both are read
     * once in onCreate.
     */
    public static String codeArea;
    public static String countryArea;
    /**
     * Chooses which interstitial showInterstitial tries first: modes 1 and 3 try the first ad,
     * mode 2 the second. The close listeners set 2 after the first ad closes, and 1 after the
     * second ad or the rewarded video closes.
     */
    public static int interstitialMode = 1;
    /**
     * Persisted high-water mark of the contact count. It is raised to contacts.size() after
     * permissions are granted and reset to 0 when no contacts load.
     */
    public static int startFrom;
    public static Context appContext;
    public static RewardedVideoAd rewardedVideoAd;
    /**
     * Both lists are shared statics that the load methods clear and refill in place, so any code
     * holding a reference sees each reload.
     */
    public static List<Contact> contacts = new ArrayList<>();
    public static List<Contact> favoriteContacts = new ArrayList<>();
    /**
     * Evaluated once at class load, so it is 0 until loadContacts updates it.
     */
    public static int contactCount = contacts.size();
    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections.
     */
    private SectionsPagerAdapter pagerAdapter;
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager viewPager;
    private boolean permissionsGranted = false;

    //To load advertisements
    private void loadFirstInterstitialAd() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        firstInterstitialAd.loadAd(adRequest);
    }

    /**
     * load the contacts which is not in favorite list
     *
     * @param context the context of the main activity
     */
    public static void loadContacts(Context context) {
        // Rows come from ContactQuery, which is given the resolver and the name_contact string.
        // The list is cleared first, so a reload replaces the old entries instead of appending to
        // them.
        final Cursor contactCursor = ContactQuery.queryContacts(context.getContentResolver(), context.getResources().getString(R.string.name_contact));

        contacts.clear();
        String phoneNumber, name;
        long contactId;
        boolean starred;

        // moveToFirst plus isFirst reads row one, then moveToNext reads the rest. On an empty
        // cursor isFirst is false and the loop never runs, so the list stays empty.
        contactCursor.moveToFirst();

        if (contactCursor.isFirst()) {
            contactId = contactCursor.getLong(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            name = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME_PRIMARY));
            phoneNumber = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // A contact counts as starred when its trimmed STARRED column is "1". The number loses
            // parentheses, spaces and hyphens, so "(079) 555-12" becomes "07955512".
            starred = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.STARRED)).trim() == "1" || contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.STARRED)).trim().equals("1");

            contacts.add(new Contact(contactId, name, phoneNumber.replaceAll("[() -]", ""), starred));
        }
        while (contactCursor.moveToNext()) {
            contactId = contactCursor.getLong(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            name = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME_PRIMARY));
            phoneNumber = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            starred = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.STARRED)).trim() == "1" || contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.STARRED)).trim().equals("1");

            contacts.add(new Contact(contactId, name, phoneNumber.replaceAll("[() -]", ""), starred));
        }
        contactCursor.close();
        contactCount = contacts.size();
        // With no contacts, startFrom is reset to 0 both in prefs and in memory.
        if (contactCount == 0) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("startFrom", 0);
            editor.commit();
            startFrom = 0;
        }
    }

    //start whatsApp activity

    /**
     * starting to open whatsapp to the new chat
     *
     * @param context    the context of the activity
     * @param phoneNumer phone number to open by what's app, phone number with the code area
     */
    public static void openWhatsAppChat(Context context, String phoneNumer) {
        // The intent names WhatsApp's Conversation activity directly, so it is sent only when the
        // package is installed. Otherwise a toast asks the user to install it, and a failed launch
        // is caught and ignored.
        if (isPackageInstalled(context, "com.whatsapp")) {
            try {
                final Intent sendIntent = new Intent("android.intent.action.MAIN");
                sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                sendIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
                String number = PhoneNumberUtils.stripSeparators(phoneNumer.trim());
                sendIntent.putExtra("jid", number + "@s.whatsapp.net");
                context.startActivity(sendIntent);
            } catch (android.content.ActivityNotFoundException ex) {
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.please_install_wts), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * show interstitial ads based on mode the ad counter
     *
     * @param counted either to increase ad counter of to call it as function
     */
    public static void showInterstitial(boolean counted) {
        // counted=true records one more event toward AdHelper.adInterval. counted=false shows an
        // ad at once and leaves the counter alone.
        if (counted) {
            AdHelper.adCounter++;
        }

        // Worked example with adInterval 3: the third counted call raises adCounter to 3 and shows
        // whichever ad is loaded, trying first the one interstitialMode names, and the reset below
        // then sets the counter to 0. If neither ad is loaded, the counter drops back to 2, the
        // reset is skipped, and the next counted call tries again.
        if ((AdHelper.adCounter) == AdHelper.adInterval || !counted) {
            switch (interstitialMode) {
                case 1:
                    if (firstInterstitialAd.isLoaded()) {
                        firstInterstitialAd.show();
                    }
                    else if(secondInterstitialAd.isLoaded()) {
                        secondInterstitialAd.show();
                    }
                    else if (counted)
                        AdHelper.adCounter--;

                    break;
                case 2:
                    if (secondInterstitialAd.isLoaded()) {
                        secondInterstitialAd.show();
                    }
                    else if(firstInterstitialAd.isLoaded()) {
                            firstInterstitialAd.show();
                        }

                    else if (counted)
                        AdHelper.adCounter--;

                    break;
                case 3:
                    if(firstInterstitialAd.isLoaded())
                        firstInterstitialAd.show();
                    else if(secondInterstitialAd.isLoaded()){
                            secondInterstitialAd.show();
                        }
                    else if (counted)
                        AdHelper.adCounter--;

                    break;
            }
        }

        // If the counter is still at the interval here, an ad was shown, so counting restarts from
        // 0.
        if (counted && AdHelper.adCounter == AdHelper.adInterval) {
            AdHelper.adCounter = 0;
        }
    }

    private void loadSecondInterstitialAd() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        secondInterstitialAd.loadAd(adRequest);
    }


    /**
     * load the favorite contacts which is set manually by the user
     *
     * @param context the context of the main activity
     */
    public static void loadFavoriteContacts(Context context) {
       // Reads rows the same way as loadContacts, but keeps only rows whose display name starts
       // with the name_contact string. Each kept row is marked starred whatever its STARRED column
       // says.
       final Cursor contactCursor = ContactQuery.queryFavoriteContacts(context.getContentResolver(),context.getResources().getString(R.string.name_contact));

        favoriteContacts.clear();
        String phoneNumber, name;
        long contactId;

        contactCursor.moveToFirst();

        if (contactCursor.isFirst()) {
            contactId = contactCursor.getLong(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            name = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME_PRIMARY));
            phoneNumber = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            if (name.startsWith(context.getResources().getString(R.string.name_contact)))
                favoriteContacts.add(new Contact(contactId, name, phoneNumber.replaceAll("[() -]", ""), true));
        }

        while (contactCursor.moveToNext()) {
            contactId = contactCursor.getLong(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            name = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME_PRIMARY));
            phoneNumber = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            if (name.startsWith(context.getResources().getString(R.string.name_contact)))
                favoriteContacts.add(new Contact(contactId, name, phoneNumber.replaceAll("[() -]", ""), true));

        }
        contactCursor.close();
    }


    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is turned into false.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        final PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //Load the RewardedVideoAd
    private void loadRewardedVideoAd() {
        // Also called from onRewardedVideoAdClosed, so a new video loads after each one is
        // watched.
        rewardedVideoAd.loadAd(AdHelper.rewardedUnitId,
                new AdRequest.Builder().build());
    }

    /**
     * request permission from the user
     */
    private void requestPermissions() {
        // Asks for read and write contacts access with request code 20. Results come back to
        // onPermissionsGranted and onPermissionsDenied, and the library can call the two dialog
        // callbacks below.
        new AskPermission.Builder(this)
                .setPermissions(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS)
                .setCallback(this)
                .setErrorCallback(this)
                .request(20);
    }

    /**
     * Same check as isPackageInstalled, but it uses this activity's package manager.
     */
    public boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so resources resolve in LocaleChanger's locale.
        super.attachBaseContext(LocaleChanger.configureBaseContext(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Rating dialog built with a 3.0 threshold and a session count of 5. A submitted feedback
        // form is ignored.
        new RatingDialog.Builder(this).threshold(3.0f).session(5).title(getResources().getString(R.string.rate_message)).titleTextColor(R.color.black).positiveButtonText(getResources().getString(R.string.rate_later_btn)).negativeButtonText(getResources().getString(R.string.never_btn)).positiveButtonTextColor(R.color.purpule).negativeButtonTextColor(R.color.grey_500).formTitle(getResources().getString(R.string.improvement_title)).formHint(getResources().getString(R.string.improvement)).formSubmitText(getResources().getString(R.string.submit_btn)).formCancelText(getResources().getString(R.string.cancel)).ratingBarColor(R.color.yellow).onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
            @Override
            public void onFormSubmitted(String feedback) {
                //do nothing
            }
        }).build().show();

        new com.b.a.a.a_2(this)
                .a(getResources().getString(R.string.update_title))
                .b(getResources().getString(R.string.update_mssg))
                .a(false)
                .e(null)
                .c(getResources().getString(R.string.positive_btn))
                .d(getResources().getString(R.string.negative_btn))
                .a();
        appContext = getBaseContext();
        setSupportActionBar(findViewById(R.id.toolbar));

        //setToolBarTitle
        setTitle(getResources().getString(R.string.app_name));

        requestPermissions();
        handler = new Handler();

        // startFrom defaults to 0 when it was never saved, and codeArea and countryArea default to
        // null.
        prefs = getSharedPreferences("search", Context.MODE_PRIVATE);
        codeArea = prefs.getString("codeArea", null);
        countryArea = prefs.getString("countryArea", null);
        startFrom = prefs.getInt("startFrom", 0);


        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager takes the tab labels from SectionsPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // Every tab selection counts toward the interstitial interval. Unselect and reselect do
        // nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MainActivity.showInterstitial(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        //initialize the rewardedVideoAd
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);

        //Ads
        firstInterstitialAd = new InterstitialAd(this);
        secondInterstitialAd = new InterstitialAd(this);

        firstInterstitialAd.setAdUnitId(AdHelper.firstInterstitialUnitId);
        secondInterstitialAd.setAdUnitId(AdHelper.secondInterstitialUnitId);
        // When the first ad closes it is reloaded, and mode 2 makes the second ad preferred next.
        // The second ad's listener does the reverse, so the two ads alternate.
        firstInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadFirstInterstitialAd();
                MainActivity.interstitialMode = 2;
            }
        });

        secondInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadSecondInterstitialAd();
                MainActivity.interstitialMode = 1;
            }
        });

        // Both interstitials and the rewarded video start loading now, so showInterstitial has a
        // fallback if one is not ready.
        loadFirstInterstitialAd();
        loadSecondInterstitialAd();

        loadRewardedVideoAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings and Help open their screen and force an interstitial, open_wts launches
        // WhatsApp through its launcher intent, and any other item goes to the superclass.
        boolean result = true;
        final int id = item.getItemId();


        if (id == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            showInterstitial(false);
        } else if (id == R.id.help) {
            startActivity(new Intent(this, HelpActivity.class));
            showInterstitial(false);
        } else if (id == R.id.open_wts) {
            boolean isWhatsappInstalled = isAppInstalled("com.whatsapp");

            if (isWhatsappInstalled) {

                Intent whatsappIntent = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                // An ActivityNotFoundException is caught and ignored, so a failed launch does
                // nothing.
                try {
                    startActivity(whatsappIntent);

                } catch (ActivityNotFoundException ex) {

                }
            } else {
                Toast.makeText(this, "Please install Whatsapp on your phone", Toast.LENGTH_LONG).show();

            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;

    }

    @Override
    public void onPermissionsDenied(int requestCode) {
        // A denial simply asks again. The user can leave this loop by granting access or by
        // choosing Exit in the rationale dialog.
        requestPermissions();
    }

    /**
     * Loads both lists, then raises startFrom if the contact count grew. With startFrom 5 and 12
     * contacts it becomes 12 and is saved; with startFrom 12 and 8 contacts it stays 12.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        permissionsGranted = true;
        loadContacts(this);
        loadFavoriteContacts(this);

        if (this.startFrom < contacts.size()) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("startFrom", contacts.size());
            editor.commit();
            startFrom = contacts.size();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityRecreationHelper.onResume(this);
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reloads the video and makes the first interstitial the preferred one again.
        loadRewardedVideoAd();
        MainActivity.interstitialMode = 1;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onShowRationalDialog(final PermissionInterface permissionInterface, int requestCode) {
        // The dialog cannot be cancelled, so the user must pick OK, which lets the library go on
        // through onDialogShown, or Exit, which finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("We need permissions for this app.");
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionInterface.onDialogShown();
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.finish();
            }
        });
        builder.show();
    }

    @Override
    public void onShowSettings(final PermissionInterface permissionInterface, int requestCode) {
        // OK hands control to onSettingsShown so the settings screen opens. Cancel only dismisses
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("We need permissions for this app. Open setting screen?");
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionInterface.onSettingsShown();
            }
        });

        builder.setNegativeButton(R.string.btn_cancel, null);
        builder.show();
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 to 2 map to search, contacts and favorites, which matches getCount. Any
         * other position returns null.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new SearchFragment();
                    break;
                case 1:
                    fragment = new ContactsFragment();
                    break;
                case 2:
                    fragment = new FavoriteFragment();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same position order as getItem, and any other position gives null.
            String title = null;


            switch (position) {
                case 0:
                    title = getResources().getString(R.string.search);
                    break;
                case 1:
                    title = getResources().getString(R.string.contacts);
                    break;
                case 2:
                    title = getResources().getString(R.string.favorite);
                    break;


            }

            return title;
        }

    }

}
