// Stand-in for the TimeSelector library, written from the app's calls.
package org.feezu.liuli.timeselector;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** A date picker bounded by two "yyyy-MM-dd HH:mm[:ss]" dates; the choice comes back as "yyyy-MM-dd HH:mm". */
public class TimeSelector {
    public enum MODE { YMD }

    public interface ResultHandler {
        void handle(String time);
    }

    private final Context context;
    private final ResultHandler handler;
    private final String start, end;

    public TimeSelector(Context context, ResultHandler handler, String start, String end) {
        this.context = context;
        this.handler = handler;
        this.start = start;
        this.end = end;
    }

    /**
     * The mode is ignored in this stub, which always shows a date-only picker, unlike the
     * TimeSelector library, where setMode chooses which date and time columns its picker shows.
     */
    public void setMode(MODE mode) { }

    /** Shows a DatePickerDialog starting on today (kept within the bounds). */
    public void show() {
        final SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        final Calendar c = Calendar.getInstance();
        long min = Long.MIN_VALUE, max = Long.MAX_VALUE;
        try {
            min = f.parse(start).getTime();
            max = f.parse(end).getTime();
        } catch (ParseException | NullPointerException ignored) {
        }
        c.setTimeInMillis(Math.max(min, Math.min(max, c.getTimeInMillis())));
        DatePickerDialog d = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int day) {
                c.set(y, m, day);
                handler.handle(f.format(c.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (min != Long.MIN_VALUE) d.getDatePicker().setMinDate(min);
        if (max != Long.MAX_VALUE) d.getDatePicker().setMaxDate(max);
        d.show();
    }
}
