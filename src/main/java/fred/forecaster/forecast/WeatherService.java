/*
 * Lazily created single instance that holds one Retrofit RestAdapter and forwards forecast
 * requests to a WeatherApi proxy built from it.
 */
package fred.forecaster.forecast;

import fred.forecaster.forecast.model.WeatherResponse;

import retrofit.Callback;
import retrofit.RestAdapter;

public class WeatherService {
    private static WeatherService instance = null;
    /**
     * The endpoint comes from the system property fred.forecaster.weather_endpoint when it is set,
     * otherwise a built-in default; the adapter is built once per instance.
     */
    private RestAdapter adapter =
            new RestAdapter.Builder().setEndpoint(System.getProperty("fred.forecaster.weather_endpoint", "http://weather-api.example"))
                    .build();

    public static WeatherService getInstance() {
        if (instance == null)
            instance = new WeatherService();
        return instance;
    }

    private WeatherService() {}

    public RestAdapter getAdapter() {
        return adapter;
    }

    /**
     * A new WeatherApi proxy is made on each call. The result comes back asynchronously through
     * the callback.
     */
    public void fetchWeather(double lat, double lon, Callback<WeatherResponse> callback) {
        getAdapter().create(WeatherApi.class).getForecast(lat, lon, callback);
    }

    public void fetchWeatherForDay(double lat, double lon, int day, Callback<WeatherResponse> callback) {
        // Same as fetchWeather but also sends the day query parameter.
        getAdapter().create(WeatherApi.class).getForecastForDay(lat, lon, day, callback);
    }
}
