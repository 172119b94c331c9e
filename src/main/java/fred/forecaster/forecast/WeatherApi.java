/*
 * Retrofit interface for the forecast endpoint. Both methods send a GET to the same path with
 * latitude and longitude query parameters, one adding a day, and deliver the parsed
 * WeatherResponse asynchronously to the callback.
 */
package fred.forecaster.forecast;

import fred.forecaster.forecast.model.WeatherResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface WeatherApi {

    @GET("/api3/index.php")
    void getForecast(@Query("latitude") double lat, @Query("longitude") double lon, Callback<WeatherResponse> callback);

    @GET("/api3/index.php")
    void getForecastForDay(@Query("latitude") double lat, @Query("longitude") double lon, @Query("day") int day, Callback<WeatherResponse> callback);

}
