/*
 * Holds the views of the minutely forecast section, bound from the view passed in at construction,
 * together with the fragment that created it.
 */
package fred.forecaster;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import fred.forecaster.charts.ValueLineChart;
import fred.forecaster.views.Timeline;

public class ForecastFragment$MinutelyView
{
    @Bind(R.id.summary)
    TextView summary;
    @Bind(R.id.probabilityChart)
    ValueLineChart probabilityChart;
    @Bind(R.id.probabilityChartFrame)
    View probabilityChartFrame;
    @Bind(R.id.timeline)
    Timeline timeline;
	
	final ForecastFragment forecastFragment;

    public ForecastFragment$MinutelyView(ForecastFragment fragment, View view)
    {
		forecastFragment = fragment;
        // Lookups search only the passed view, which the fragment supplies as the inflated stub.
        ButterKnife.bind(this, view);
    }
}
