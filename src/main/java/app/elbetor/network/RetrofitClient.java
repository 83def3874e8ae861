package app.elbetor.network;

import b.b.d.j;

import c.t;
import c.x;

import e.l;
import e.o;
import e.q;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class RetrofitClient {

    public static o retrofit;
    public static String baseUrl = "http://203.0.113.10/api/";

    public static o getClient(String url) {
        if (!url.equals("") && !url.equals("/")) {
            baseUrl = url;
        }
        if (retrofit == null) {
            //Builds the client by hand with a JSON converter
            l platform = l.a;
            List converterFactories = new ArrayList<>();
            ArrayList callAdapterFactories = new ArrayList<>();
            String base = baseUrl;
            q.a(base, "baseUrl == null");
            t httpUrl = t.d(base);
            if (httpUrl == null) {
                throw new IllegalArgumentException(b.a.a.a.a_2.a("Illegal URL: ", base));
            }
            q.a(httpUrl, "baseUrl == null");
            List<String> pathSegments = httpUrl.f;
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
            }
            j gson = new j();
            e.r.a.a_2 converterFactory = new e.r.a.a_2(gson);
            q.a(converterFactory, "factory == null");
            converterFactories.add(converterFactory);
            if (httpUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            x client = new x();
            Executor callbackExecutor = platform.a();
            List adapterFactories = new ArrayList<>(callAdapterFactories);
            adapterFactories.add(platform.a(callbackExecutor));
            List converters = new ArrayList<>(converterFactories.size() + 1);
            converters.add(new e.a_2());
            converters.addAll(converterFactories);
            retrofit = new o(client, httpUrl, Collections.unmodifiableList(converters), Collections.unmodifiableList(adapterFactories), callbackExecutor,
                    false);
        }
        return retrofit;
    }
}
