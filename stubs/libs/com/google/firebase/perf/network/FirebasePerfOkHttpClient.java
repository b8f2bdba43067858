// Stand-in for Firebase Performance's FirebasePerfOkHttpClient (com.google.firebase.perf.network), written from this app's callers.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/** Runs an OkHttp call; no performance trace is recorded here. */
public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
