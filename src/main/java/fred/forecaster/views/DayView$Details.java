/*
 * Runs the expandable detail panel of a DayView: it binds the charts and tab strip inside the host
 * view and fills the wind, temperature and timeline charts from the host's DayForecast. It also
 * switches which chart shows when a tab is picked. DayView creates one instance on its first
 * expand and calls setup once, then drives expand and collapse. collapse attaches a
 * DetailsAnimatorListener to its height animation. DayView.bindDay calls updateCharts again
 * whenever the forecast changes after the details exist.
 */
package fred.forecaster.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import fred.forecaster.R;
import fred.forecaster.adapters.ChartDataFactory;
import fred.forecaster.charts.ValueLineChart;
import fred.forecaster.charts.model.DataPoint;
import fred.forecaster.charts.model.DataSeries;
import fred.forecaster.tools.AnimationHelper;
import fred.forecaster.tools.ViewUtils;
import fred.forecaster.tools.WeatherFormat;

class DayView$Details implements TabLayout.OnTabSelectedListener {
    /**
     * Host view whose day data, recorded heights and sky chart this helper reads and animates.
     */
    final DayView view;

    DayView$Details(DayView view) {
        this.view = view;
    }


    @Bind(R.id.wind_chart)
    WindChart windChart;
    @Bind(R.id.temperature_chart)
    ValueLineChart temperatureChart;
    @Bind(R.id.timeline)
    Timeline timeline;
    @Bind(R.id.tab_layout)
    TabLayout tabLayout;


    /**
     * Get references to the detail components and fill the tabLayout with tabs.
     */
    public void setup(Context context, DayView view) {
        // Ids are looked up in the DayView, which already contains the detail layout. The tag
        // strings given below must match the cases in onTabSelected.
        ButterKnife.bind(this, view);
        // Charts are filled before the tab strip is set up, so they hold data before any tab makes
        // them visible.
        updateCharts(context);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.temperature).setTag("temperature_tab"), false);
        // The sky tab sits at index 1 and is selected on creation; collapse reselects it by that
        // index.
        tabLayout.addTab(tabLayout.newTab()
                .setText(R.string.sky)
                .setTag("sky_tab"), true);
        tabLayout.addTab(tabLayout.newTab()
                .setText(R.string.wind)
                .setTag("wind_tab"), false);
        // Registered only after the tabs are added, so selecting the sky tab during setup fires no
        // onTabSelected callback.
        tabLayout.addOnTabSelectedListener(this);
    }

    public void expand(){
        // The layout height is set to the collapsed value first, so the animation starts from the
        // collapsed size rather than from whatever height the params held.
        view.getLayoutParams().height = view.collapsedHeight;
        showSkyCharts();
        AnimationHelper.createHeightAnimator(view.collapsedHeight,view.expandedHeight, view).start();
    }


    public void showSkyCharts(){
        windChart.setVisibility(View.INVISIBLE);
        temperatureChart.setVisibility(View.INVISIBLE);
        timeline.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * GONE takes the charts out of layout, unlike showSkyCharts, where the inactive charts stay
     * INVISIBLE and keep their space.
     */
    public void hideCharts() {
        windChart.setVisibility(View.GONE);
        temperatureChart.setVisibility(View.GONE);
        timeline.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
    }

    public void collapse() {
        long t1 = System.currentTimeMillis();
        // Selecting the sky tab resets the panel to the sky view before shrinking; the log records
        // how long that selection took.
        tabLayout.getTabAt(1).select();
        Log.d("DayView", "hidemeasureTime: " + (System.currentTimeMillis() - t1));

        // Animates from the current measured height down to the height recorded before the first
        // expand.
        ValueAnimator heightAnimator = AnimationHelper.createHeightAnimator(view.getMeasuredHeight(), view.collapsedHeight,
                view);
        heightAnimator.addListener(new DetailsAnimatorListener(this));
        heightAnimator.start();
    }

    /**
     * Update full series and line charts.
     */
    public void updateCharts(Context context) {
        timeline.setStartTime(view.day.startTime);
        timeline.setEndTime(view.day.startTime + view.day.duration);
        timeline.setTimeZone(view.day.timeZone);
        windChart.setTimeZone(view.day.timeZone);
        // The wind chart receives totalValues minus the number of past winds: with 5 total and 3
        // entries in pastWinds, 2 is passed.
        windChart.setNoOfPastValues(DayView.totalValues - view.day.pastWinds.size());
        windChart.setPoints(view.day.pastWinds);

        // The padding length is one slot per hour of the day plus one. A duration of 86400 seconds
        // gives 86400 / 3600 + 1 = 25. The cast applies to duration before the division.
        DataSeries data = ChartDataFactory.padChart(ChartDataFactory.buildTemperatureChart(view.day.temperatures, view.getContext()), (int) view.day.duration / 3600 + 1);
        // The series id is set to the temperature color value.
        data.setId(view.getResources().getColor(R.color.temperature));
        data.setVisible(true);
        // The highest and lowest points of the series receive formatted temperature labels.
        DataPoint max = data.findMaxPoint(false,
                false);
        max.setLabel(ViewUtils.formatValue(WeatherFormat.formatTemperatureLabel(context, max.getValue()), false));
        DataPoint min = data.findMinPoint(false,
                false);
        min.setLabel(ViewUtils.formatValue(WeatherFormat.formatTemperatureLabel(context, min.getValue()), false));
        // Clearing first means repeated calls from DayView.bindDay replace the series instead of
        // stacking a new one on top.
        temperatureChart.clearChart();
        temperatureChart.addSeries(data);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tag strings set in setup pick which charts show, and an unknown tag matches no case
        // and changes nothing. The timeline is GONE only for wind, so the wind view gets its
        // space.
        switch ((String) tab.getTag()) {
            case "temperature_tab":
                view.skyChart.setVisibility(View.INVISIBLE);
                temperatureChart.setVisibility(View.VISIBLE);
                windChart.setVisibility(View.INVISIBLE);
                timeline.setVisibility(View.VISIBLE);
                break;
            case "sky_tab":
                view.skyChart.setVisibility(View.VISIBLE);
                temperatureChart.setVisibility(View.INVISIBLE);
                windChart.setVisibility(View.INVISIBLE);
                timeline.setVisibility(View.VISIBLE);
                break;
            case "wind_tab":
                view.skyChart.setVisibility(View.INVISIBLE);
                temperatureChart.setVisibility(View.INVISIBLE);
                windChart.setVisibility(View.VISIBLE);
                timeline.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
