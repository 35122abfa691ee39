// Stand-in for the schedule calendar library, written from the app's calls.
package com.jeek.calendar.widget.calendar.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeek.calendar.widget.calendar.OnCalendarClickListener;

import java.util.Calendar;

/**
 * A month calendar starting on the current month: a header ("<", "yyyy-MM", ">") and rows of
 * weekday labels and day cells (TextViews whose text is the day number).
 */
public class ScheduleLayout extends LinearLayout {
    private final Calendar month = Calendar.getInstance();
    private final TextView title;
    private final LinearLayout grid;
    private final int pad;
    private OnCalendarClickListener listener;
    private TextView selected;

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pad = (int) (8 * getResources().getDisplayMetrics().density);
        month.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout header = new LinearLayout(context);
        header.addView(cell("<", -1));
        header.addView(title = cell("", 0));
        header.addView(cell(">", 1));
        addView(header);
        addView(grid = new LinearLayout(context));
        grid.setOrientation(VERTICAL);
        build();
    }

    public void setOnCalendarClickListener(OnCalendarClickListener l) { listener = l; }

    /** A weighted, centred TextView; step != 0 makes it page by that many months. */
    private TextView cell(String text, final int step) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setPadding(0, pad, 0, pad);
        t.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, step == 0 && text.isEmpty() ? 5 : 1));
        // Paging is only through the "<" and ">" cells, unlike the library, whose month view also
        // pages by swiping.
        if (step != 0) t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, step);
                build();
                if (listener != null) listener.onPageChange(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
            }
        });
        return t;
    }

    private void build() {
        final int y = month.get(Calendar.YEAR), m = month.get(Calendar.MONTH);
        title.setText(String.format("%04d-%02d", y, m + 1));
        grid.removeAllViews();
        selected = null;
        LinearLayout row = new LinearLayout(getContext());
        for (char c : "日一二三四五六".toCharArray()) row.addView(cell(String.valueOf(c), 0));
        grid.addView(row);
        int off = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < off + days || i % 7 != 0; i++) {
            if (i % 7 == 0) grid.addView(row = new LinearLayout(getContext()));
            final int d = i - off + 1;
            final TextView t = cell(d >= 1 && d <= days ? String.valueOf(d) : " ", 0);
            if (d >= 1 && d <= days) t.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected != null) selected.setBackgroundColor(0);
                    (selected = t).setBackgroundColor(0x4D3F51B5);
                    if (listener != null) listener.onClickDate(y, m, d);
                }
            });
            row.addView(t);
        }
    }
}
