/*
 * Renders one weather response as a forecast screen: an optional next-hour section with a
 * precipitation chart, one day view per daily entry, and an ad slot. onCreateView binds the views,
 * reads two colours and calls updateViews. refresh can call updateViews again later to redraw the
 * same layout with the current response. The response is kept across recreation through the state
 * bundle under one key, and day views already in the holder are reused, so repeated updates do not
 * pile up children.
 */
package fred.forecaster;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import fred.forecaster.adapters.ChartDataFactory;
import fred.forecaster.adapters.DailyBlockMapper;
import fred.forecaster.charts.model.ChartValue;
import fred.forecaster.charts.model.DataSeries;
import fred.forecaster.forecast.model.WeatherResponse;
import fred.forecaster.model.DayForecast;
import fred.forecaster.views.DayView;
import fred.forecaster.views.DayViewLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ForecastFragment extends Fragment
{
    @Bind(R.id.forecast_holder)
    DayViewLayout forecastHolder;
    @Bind(R.id.adView)
    NativeExpressAdView adView;
    /**
     * Must be set before the view is created, because every update reads it without a null check.
     */
    WeatherResponse weatherResponse;
    TimeZone timeZone;
    /**
     * Created on the first update that has minutely data and reused after that, since the stub can
     * be inflated only once.
     */
    ForecastFragment$MinutelyView minutelyView;
    int rainColor;
    int graphLinesColor;

    public static ForecastFragment newInstance(WeatherResponse weatherResponse)
    {
        ForecastFragment fragment = new ForecastFragment();
        fragment.setWeatherResponse(weatherResponse);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
        {
            weatherResponse = savedInstanceState.getParcelable("weatherData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_forecast, container, false);
        ButterKnife.bind(this, view);

        rainColor = getResources().getColor(R.color.rain);
        graphLinesColor = getResources().getColor(R.color.graph_lines);

        updateViews(view);

        return view;
    }

    public boolean isDataStale()
    {
        // True when the data was loaded more than four hours ago; for example, at now = 20,000,000
        // ms the cutoff is 20,000,000 - 14,400,000 = 5,600,000, so a load time of 5,000,000 counts
        // as stale.
        return weatherResponse.getLoadedTime() < System.currentTimeMillis() -
                                                 TimeUnit.HOURS.toMillis(4);
    }

    public void loadAd()
    {
        // With ads turned off in preferences the slot is hidden and no request is made.
        if (ShowAdsPrefs.getShowAds())
        {
            AdRequest request = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("30AD1583E557F6E181DB5B1B9EA75B37")
                    .build();
            adView.loadAd(request);
            adView.setAdListener(new ForecastAdListener(this));
        }
        else
        {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putParcelable("weatherData", weatherResponse);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null)
        {
            weatherResponse = savedInstanceState.getParcelable("weatherData");
        }
    }

    public void refresh()
    {
        // getView is non-null only while the fragment's view exists, so call this after
        // onCreateView.
        updateViews(getView());
    }

    public void updateViews(View view)
    {
        // Set first because the daily mapper built below uses this zone.
        timeZone = weatherResponse.getTimezone();

        // Without minutely data, an earlier section is hidden rather than removed, so a later
        // update can show it again.
        if (weatherResponse.hasMinutely())
        {
            initMinutelyView(view);
        }
        else if (minutelyView != null)
        {
            ((View) minutelyView.summary.getParent()).setVisibility(View.GONE);
        }

        populateDailyViews();

        loadAd();
    }

    private void populateDailyViews()
    {
        DailyBlockMapper dailyBlockMapper = new DailyBlockMapper(getActivity(), timeZone);
        int weatherSize = weatherResponse.getDaily().size();
        int weatherIndex = 0;

        // First find all existing views, filling in the weather
        for (int i = 0; i < forecastHolder.getChildCount(); i++)
        {
            // Only DayView children are counted; any other child is skipped and stays in place.
            if (forecastHolder.getChildAt(i) instanceof DayView)
            {
                DayView dayView = (DayView) forecastHolder.getChildAt(i);
                if (weatherIndex >= weatherSize)
                {
                    // Happens when the holder has more day views than days; for example, seven
                    // views for five days removes the last two.
                    forecastHolder.removeView(dayView);
                    // The next child has moved into this index.
                    i--;
                }
                else
                {
                    DayForecast block = dailyBlockMapper
                            .toDayBlock(weatherResponse.getDaily().get(weatherIndex));
                    dayView.bindDay(block);
                    weatherIndex++;
                }
            }
        }

        // Add views for the remaining days
        for (int i = weatherIndex; i < weatherResponse.getDaily().size(); i++)
        {
            DayForecast block =  dailyBlockMapper
                    .toDayBlock(weatherResponse.getDaily().get(i));

            DayView dayView = (DayView) getActivity().getLayoutInflater()
                    .inflate(R.layout.day_view, forecastHolder, false);
            dayView.setDay(block);
            // Inserting at count minus two keeps the holder's last two children after all day
            // views; for example, with three day views and two trailing children the count is 5
            // and the new day lands at index 3.
            forecastHolder.addView(dayView, forecastHolder.getChildCount() - 2);
        }
    }

    @OnClick(R.id.forecast_footer)
    public void acknowledgementClick()
    {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://forecast.io/")));
    }

    public void initMinutelyView(View parentView)
    {
        // A ViewStub leaves the hierarchy once inflated, so this lookup runs only the first time.
        if (minutelyView == null)
        {
            ViewStub minutelyViewStub = parentView.findViewById(R.id.minutely_stub);
            minutelyView = new ForecastFragment$MinutelyView(this, minutelyViewStub.inflate());
        }
        ((View) minutelyView.summary.getParent()).setVisibility(View.VISIBLE);

        ChartDataFactory chartDataFactory = new ChartDataFactory(getActivity());

        minutelyView.summary.setText(weatherResponse.getMinutely().getSummary());

        DataSeries prob = chartDataFactory
                .buildPrecipChart(weatherResponse.getMinutely().getPrecipData());

        // The largest point of the precipitation series decides whether the chart is shown at all.
        float maxPrecipProb = prob.findMaxPoint(true, true).getValue();

        // Above 0.1 the chart and timeline are redrawn and shown; at or below it both are hidden
        // and only the summary stays.
        if (maxPrecipProb > .1f)
        {
            prob.setId(getResources().getColor(R.color.rain));
            // Cleared first so a repeat update replaces the old series instead of adding to it.
            minutelyView.probabilityChart.clearChart();
            minutelyView.probabilityChart.addSeries(prob);
            minutelyView.probabilityChart.setGradient(buildChartGradient());
            minutelyView.timeline.setUseRelativeTimeStrings(true);
            // The timeline spans one hour, 3600 seconds, with steps of at least 300 seconds and
            // relative time strings.
            minutelyView.timeline.setEndTime(TimeUnit.HOURS.toSeconds(1));
            minutelyView.timeline.setMinTimeStep(TimeUnit.MINUTES.toSeconds(5));
            minutelyView.probabilityChartFrame.setVisibility(View.VISIBLE);
            minutelyView.timeline.setVisibility(View.VISIBLE);
        }
        else
        {
            minutelyView.probabilityChartFrame.setVisibility(View.GONE);
            minutelyView.timeline.setVisibility(View.GONE);
        }
    }

    /**
     * Build a chart gradient for the 1-hour view.
     */
    public List<ChartValue> buildChartGradient()
    {
        // Three stops run from 1.0 down to 0.33; the lower two use graphLinesColor, which
        // onCreateView reads before any chart is built.
        List<ChartValue> chartValues = new ArrayList<>();
        chartValues.add(new ChartValue(0xffffff, 1.0f, 0));
        chartValues.add(new ChartValue(graphLinesColor, 0.66f, 0));
        chartValues.add(new ChartValue(graphLinesColor, 0.33f, 0));
        return chartValues;
    }

    public void setWeatherResponse(WeatherResponse weatherResponse)
    {
        this.weatherResponse = weatherResponse;
    }
}
