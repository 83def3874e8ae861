/*
 * Keeps one shared Retrofit instance for the reward endpoints, built lazily with a Gson converter
 * and a plain OkHttp client. getClient can change the stored baseUrl on any call, but only the
 * call that finds retrofit null builds the instance, so later URLs do not change the object
 * returned.
 */
package app.elbetor.network;

import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.List;

public class RetrofitClient {

    /**
     * Null until the first getClient call builds it; from then on every caller gets this same
     * object.
     */
    public static Retrofit retrofit;
    public static String baseUrl = "http://203.0.113.10/api/";

    public static Retrofit getClient(String url) {
        // An empty string or a lone slash keeps the current baseUrl, so getClient("/") falls back
        // to the default.
        if (!url.equals("") && !url.equals("/")) {
            baseUrl = url;
        }
        if (retrofit == null) {
            //Builds the client with a JSON converter
            HttpUrl httpUrl = HttpUrl.parse(baseUrl);
            if (httpUrl == null) {
                throw new IllegalArgumentException("Illegal URL: " + baseUrl);
            }
            List<String> pathSegments = httpUrl.pathSegments();
            // Retrofit resolves relative paths such as spins against this base, so the last path
            // segment must be empty: a base ending in api/ ends with an empty segment and passes,
            // while one ending in api has api last and is rejected.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
            }
            Gson gson = new Gson();
            GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
            OkHttpClient client = new OkHttpClient();
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(httpUrl)
                    .addConverterFactory(converterFactory)
                    .build();
        }
        return retrofit;
    }
}
