// Stand-in for Pandora (tech.linjiang.pandora), an in-app debug panel: a plain stand-in; open() shows
// nothing and its OkHttp interceptor passes each call through unchanged.
package tech.linjiang.pandora;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class Pandora {
    private static final Pandora INSTANCE = new Pandora();
    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request());
        }
    };

    public static Pandora get() {
        return INSTANCE;
    }

    public void open() {
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }
}
