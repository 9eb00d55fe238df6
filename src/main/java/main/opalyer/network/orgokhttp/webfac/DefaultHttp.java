/*
 * Builds and runs one blocking HTTP call on a shared OkHttp client. Callers pick a mode with
 * createGet or createPostEncrypt, set url, param and express, and then call getResultSynBeString,
 * which returns the response body as a string. express always goes into the URL query. param goes
 * into the query for a GET, or is form-encoded, Base64-encoded and sent as a text/plain POST body.
 */
package main.opalyer.network.orgokhttp.webfac;

import android.util.Base64;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class DefaultHttp {

    /**
     * A single client shared by every instance, so connection pools and threads are reused across
     * calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Starts false, so an instance on which neither create method was called sends a GET.
     */
    private boolean postEncrypt;
    private String url;
    /**
     * Starts empty so forEach works when a setter is never called; passing null to either setter
     * makes getResultSynBeString throw NullPointerException.
     */
    private HashMap<String, String> param = new HashMap<>();
    private HashMap<String, String> express = new HashMap<>();

    public DefaultHttp createGet() {
        postEncrypt = false;
        return this;
    }

    public DefaultHttp createPostEncrypt() {
        postEncrypt = true;
        return this;
    }

    public DefaultHttp url(String url) {
        this.url = url;
        return this;
    }

    public DefaultHttp setParam(HashMap<String, String> param) {
        this.param = param;
        return this;
    }

    public DefaultHttp setExpress(HashMap<String, String> express) {
        this.express = express;
        return this;
    }

    public String getResultSynBeString() throws IOException {
        // A url that is not a well-formed http or https URL makes HttpUrl.get throw
        // IllegalArgumentException before any request is made.
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        // express pairs are added first, so in a GET they come before the param pairs; the order
        // within each map follows HashMap iteration and is not fixed.
        express.forEach(query::addQueryParameter);
        Request.Builder request = new Request.Builder();
        if (postEncrypt) {
            FormBody.Builder form = new FormBody.Builder();
            param.forEach(form::add);
            Buffer encoded = new Buffer();
            // The form is written as URL-encoded name=value pairs joined by &. For example, {a=1}
            // becomes "a=1", which the next line encodes as "YT0x" with no line breaks.
            form.build().writeTo(encoded);
            String body = Base64.encodeToString(encoded.readByteArray(), Base64.NO_WRAP);
            request.post(RequestBody.create(MediaType.get("text/plain"), body));
        } else {
            param.forEach(query::addQueryParameter);
        }
        // A request with no post() is a GET. execute throws IOException when the connection fails,
        // and the body is returned whatever the status code; the try block closes the response.
        try (Response response = client.newCall(request.url(query.build()).build()).execute()) {
            return response.body().string();
        }
    }
}
