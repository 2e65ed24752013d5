/*
 * Reads a starting number and a count, checks them, and shows a rewarded video if one is loaded,
 * without waiting for it. A background thread then inserts count contacts whose numbers run on
 * from the typed one, each with "+" and MainActivity.codeArea in front. When the thread ends it
 * posts back to close the progress dialog, reload MainActivity's lists, save the raised startFrom
 * and open ResultProcess.
 */
package com.search.friend_whatz_india;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Locale;

/**
 * Creates a batch of contacts from a typed number, so that WhatsApp shows which of them have an
 * account.
 */
public class SearchFragment extends Fragment implements View.OnClickListener {

    private EditText phoneNumberText;
    private EditText contactCountText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_search, container, false);
        phoneNumberText = view.findViewById(R.id.phone_number);
        contactCountText = view.findViewById(R.id.contact_count);
        view.findViewById(R.id.search).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        final String phoneNumber = phoneNumberText.getText().toString().trim();
        final String countText = contactCountText.getText().toString().trim();
        // Only empty fields are caught here. Text that is not a number goes on to parseInt or
        // parseLong below, which throw NumberFormatException.
        if (phoneNumber.isEmpty() || countText.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.enter_number), Toast.LENGTH_LONG).show();
            return;
        }
        if (MainActivity.codeArea == null) {
            Toast.makeText(getActivity(), getString(R.string.choose_your_code), Toast.LENGTH_LONG).show();
            return;
        }
        if (MainActivity.rewardedVideoAd.isLoaded()) {
            MainActivity.rewardedVideoAd.show();
        }

        // Everything the worker thread needs is read here on the main thread into final locals, so
        // the thread never touches the views or the fragment.
        final Activity activity = getActivity();
        final ContentResolver resolver = activity.getContentResolver();
        final String name = getString(R.string.name_contact);
        final String code = MainActivity.codeArea;
        final int count = Integer.parseInt(countText);
        final int from = MainActivity.startFrom;
        // Leading zeros are kept, and the digits stay Latin whatever the locale.
        final String numberFormat = "%0" + phoneNumber.length() + "d";
        // Example: "0712" gives the format "%04d" and the value 712, so three contacts get 0712,
        // 0713 and 0714. A carry past the width, as in 9999 + 1, gives five digits.
        final long firstNumber = Long.parseLong(phoneNumber);

        MainActivity.progressDialog = ProgressDialog.show(activity, null, getString(R.string.creating_contacts), true, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Names go on from startFrom: with startFrom 4 and count 3 they end in 5, 6
                    // and 7. Numbers are "+", the code, then the padded digits; code 91 and 0712
                    // give "+910712".
                    for (int i = 0; i < count; i++) {
                        ContactQuery.addContact(resolver, name + " " + (from + i + 1),
                                "+" + code + String.format(Locale.US, numberFormat, firstNumber + i));
                    }
                } catch (RemoteException | OperationApplicationException e) {
                    // Reached when an insert fails. The loop stops there and the contacts already
                    // added stay. The completion below still runs and raises startFrom by the full
                    // count.
                    e.printStackTrace();
                }
                // Dismissing the dialog and starting an activity are view work, so they are posted
                // through MainActivity.handler instead of running on this worker thread.
                MainActivity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.progressDialog.dismiss();
                        MainActivity.loadContacts(activity);
                        MainActivity.loadFavoriteContacts(activity);
                        // Saving startFrom after the batch makes the next search's names go on
                        // from here. commit writes at once.
                        MainActivity.startFrom = from + count;
                        MainActivity.prefs.edit().putInt("startFrom", MainActivity.startFrom).commit();
                        final Intent intent = new Intent(activity, ResultProcess.class);
                        intent.putExtra("type", 0);
                        // The title carries the requested count as text, not the number of
                        // contacts actually created.
                        intent.putExtra("title", String.valueOf(count));
                        activity.startActivity(intent);
                    }
                });
            }
        }).start();
    }
}
