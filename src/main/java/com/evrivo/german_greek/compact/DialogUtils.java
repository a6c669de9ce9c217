package com.evrivo.german_greek.compact;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The registration dialog (Register, Later, Buy) and OK messages over the attached activity.
 */
final class DialogUtils {
    /**
     * One instance per process, created on first call; synchronized so two first callers cannot
     * each create one.
     */
    private static DialogUtils instance;
    Activity activity;

    static synchronized DialogUtils getInstance() {
        if (instance == null)
            instance = new DialogUtils();
        return instance;
    }

    /**
     * Dialogs are built over the last attached activity, so attach before showing any.
     */
    final void attach(Activity activity) {
        this.activity = activity;
    }

    final void showRegistration() {
        new AlertDialog.Builder(activity).setTitle(R.string.start_register_title)
                .setMessage(R.string.start_register_message).setView(WindowRegister.createView(activity))
                .setPositiveButton(R.string.start_register, new RegisterClickListener(this))
                .setNeutralButton(R.string.start_register_later, new RegisterLaterListener(this))
                .setNegativeButton(R.string.start_buy, new BuyClickListener(this)).show();
    }

    /** With refresh, OK also refreshes the attached screen. */
    final void showMessage(int text, boolean refresh) {
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(R.string.start_ok,
                refresh ? new DismissAndRefreshListener(this) : new DismissClickListener(this)).show();
    }

    /** Start redraws its list, e.g. after the registration state changed. */
    final void refresh() {
        // Only Start has a list to redraw; any other attached activity is left as it is.
        if (activity instanceof Start)
            ((Start) activity).refreshAdapter();
    }
}
