/*
 * Stand-in for the Kiip rewards SDK (not served by any registry): the headless fragment that shows
 * a won reward over its activity, here as a plain dialog.
 */
package me.kiip.sdk;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.util.Log;

public class KiipFragmentCompat extends Fragment {

    public void showPoptart(Poptart poptart) {
        if (getActivity() == null || poptart == null) {
            Log.w(Kiip.TAG, "reward not shown: no activity");
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(poptart.getMessage())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
