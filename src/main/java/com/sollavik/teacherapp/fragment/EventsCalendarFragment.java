/*
 * Lists school events on a month calendar. loadEvents fetches all events for the teacher's school
 * and branch, and handleEvents stores them in the shared events list. It then marks every day any
 * event covers with a red dot and refreshes the list for the chosen day. Picking a date calls
 * showEventsOf, which filters events by their inclusive from-to range. selectedDay lives in the
 * fragment rather than the view, so a reload or a new view keeps the chosen day.
 */
package com.sollavik.teacherapp.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.CalendarEventAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.Details;
import com.sollavik.teacherapp.pojo.events.EventItem;
import com.sollavik.teacherapp.pojo.events.EventListResponse;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;
import rx.Subscription;

/**
 * School events calendar: days with events carry a dot, and picking a day lists that day's events.
 */
public class EventsCalendarFragment extends BaseFragment {

    private MaterialCalendarView calendarView;
    private RecyclerView eventList;
    private TextView noEventsView;

    private final List<EventItem> events = new ArrayList<>();
    private CalendarDay selectedDay = CalendarDay.today();

    /**
     * Dates arrive as yyyy-MM-dd; an empty or malformed value yields null, which callers treat as
     * no date.
     */
    private static Date parseDate(String date) {
        if (TextUtils.isEmpty(date))
            return null;
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Inclusive range test: a day matches if it is the first day, the last day or strictly between
     * them. A missing or bad to-date makes the event a single day, and a missing from-date never
     * matches.
     */
    private static boolean isOnDay(EventItem item, CalendarDay day) {
        Date from = parseDate(item.getFromDate());
        if (from == null)
            return false;
        Date to = parseDate(item.getToDate());
        CalendarDay start = CalendarDay.from(from);
        CalendarDay end = to == null ? start : CalendarDay.from(to);
        return day.equals(start) || day.equals(end) || (day.isAfter(start) && day.isBefore(end));
    }

    private void showEventsOf(CalendarDay day) {
        // The day is kept even when the list is absent, so the next load shows it.
        selectedDay = day;
        if (eventList == null)
            return;
        ArrayList<EventItem> dayEvents = new ArrayList<>();
        for (EventItem item : events) {
            if (isOnDay(item, day))
                dayEvents.add(item);
        }
        // The header uses English month abbreviations in day-month-year order.
        String header = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(day.getDate());
        // A fresh adapter is built for each selection from the filtered copy.
        eventList.setAdapter(new CalendarEventAdapter(getActivity(), header, dayEvents));
        noEventsView.setVisibility(dayEvents.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void decorateEventDays() {
        final HashSet<CalendarDay> eventDays = new HashSet<>();
        for (EventItem item : events) {
            Date from = parseDate(item.getFromDate());
            if (from == null)
                continue;
            Date to = parseDate(item.getToDate());
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTime(from);
            // An end date that is missing or falls before the start marks only the start day.
            Date last = to == null || to.before(from) ? from : to;
            // Every day of a multi-day event gets the dot
            while (!calendar.getTime().after(last)) {
                eventDays.add(CalendarDay.from(calendar));
                calendar.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
        }
        // Clearing first keeps a reload from stacking a second decorator over the first.
        calendarView.removeDecorators();
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                return eventDays.contains(day);
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new DotSpan(6, Color.RED));
            }
        });
    }

    private void handleEvents(Response<EventListResponse> response) {
        showLoading(false);
        EventListResponse body = response.body();
        // Only a true status replaces the events; an empty or missing list still clears the old
        // dots and the day's list.
        if (body != null && Boolean.TRUE.equals(body.getStatus())) {
            events.clear();
            if (body.getEvents() != null)
                events.addAll(body.getEvents());
            decorateEventDays();
            showEventsOf(selectedDay);
        } else if (response.code() == 101) {
            AppUtils.logout(getActivity());
        } else {
            // A missing body shows the generic network message; otherwise the server's own message
            // is shown.
            showMessage(body == null ? getString(R.string.NETWORK_ISSUE_MSG) : body.getMessage());
        }
    }

    private void handleError(Throwable throwable) {
        showLoading(false);
        Log.d("EventsCalendarFragment", "loadEvents failed: " + throwable);
        showNetworkIssue();
    }

    public void loadEvents() {
        // Does nothing before onCreateView has built the calendar, or when the network check
        // fails.
        if (calendarView == null || !isNetworkAvailable(true))
            return;
        showLoading(true);
        Details details = Campus360App.getInstance().getTeacherDetails().getDetails();
        TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
        // The request runs through RxUtils.subscribeOnIo with handleEvents and handleError as
        // callbacks, and the subscription joins the fragment's subscriptions list.
        Subscription subscription = RxUtils.subscribeOnIo(
                teacherApi.getAllEvents("all_events", details.getTeacherSchoolId(), details.getBranch_id(), "android", AppUtils.getAppVersion()),
                this::handleEvents,
                this::handleError);
        subscriptions.add(subscription);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_events_calendar, container, false);
        calendarView = rootView.findViewById(R.id.calendar_events);
        eventList = rootView.findViewById(R.id.rv_events);
        noEventsView = rootView.findViewById(R.id.tv_no_events);
        eventList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The calendar's highlighted day is synced with selectedDay before any events arrive.
        calendarView.setSelectedDate(selectedDay);
        calendarView.setOnDateChangedListener((widget, date, selected) -> showEventsOf(date));

        loadEvents();
        return rootView;
    }
}
