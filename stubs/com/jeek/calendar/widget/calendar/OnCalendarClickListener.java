// Stand-in for the schedule calendar library, written from the app's calls.
package com.jeek.calendar.widget.calendar;

/** Months are zero-based, as java.util.Calendar gives them. */
public interface OnCalendarClickListener {
    void onClickDate(int year, int month, int day);

    void onPageChange(int year, int month, int day);
}
