package com.zenroro.club.sv.core.common.picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a birthday (yyyy-MM-dd) with a date dialog that starts at the birthday given, or 18 years
 * ago when none (or an unreadable one) is given; days after today can't be picked.
 */
public class BirthdayPicker {

    /** The picked date, as yyyy-MM-dd. */
    public interface OnBirthdaySetListener {
        void onBirthdaySet(String date);
    }

    private final Activity activity;
    private final OnBirthdaySetListener listener;
    private final Calendar date = Calendar.getInstance();

    public BirthdayPicker(Activity activity, String birthday, OnBirthdaySetListener listener) {
        this.activity = activity;
        this.listener = listener;
        date.add(Calendar.YEAR, -18);
        if (birthday != null && !birthday.isEmpty()) {
            try {
                date.setTime(format().parse(birthday));
            } catch (ParseException ignored) {
                // An unreadable birthday starts the dialog at the default date.
            }
        }
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        return format;
    }

    /** The date the dialog shows, as yyyy-MM-dd. */
    public String getFormattedDate() {
        return format().format(date.getTime());
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, dayOfMonth) -> {
            date.set(year, month, dayOfMonth);
            if (listener != null) {
                listener.onBirthdaySet(getFormattedDate());
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }
}
