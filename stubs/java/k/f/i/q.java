// Stand-in for the RxHttp request builder (not served), under the names the app calls:
// j(url) starts a GET, q(key, value) adds a query parameter, b(type) sends it on an I/O thread
// and parses the JSON body into that type.
package k.f.i;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class q {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final HttpUrl.Builder url;

    private q(String url) {
        this.url = HttpUrl.get(url).newBuilder();
    }

    public static q j(String url) {
        return new q(url);
    }

    public q q(String key, String value) {
        url.addQueryParameter(key, value);
        return this;
    }

    public <T> Observable<T> b(Class<T> type) {
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(url.build()).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    // A failing status code gives a plain IOException here, whereas RxHttp itself
                    // throws its own HttpStatusCodeException.
                    throw new java.io.IOException("HTTP " + response.code());
                }
                return new Gson().fromJson(response.body().charStream(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}
