/*
 * Serializes one value into a JSON request body: the adapter writes it through a JsonWriter that
 * Gson creates with its own settings, into an in-memory string that becomes a UTF-8
 * application/json body.
 */
package app.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public final class GsonRequestConverter<T> implements Converter<T, RequestBody> {

    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonRequestConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        StringWriter out = new StringWriter();
        JsonWriter jsonWriter = gson.newJsonWriter(out);
        adapter.write(jsonWriter, value);
        // Close comes before reading the string because it checks that the document is complete;
        // JsonWriter throws an IOException here if the adapter left it unfinished.
        jsonWriter.close();
        return RequestBody.create(out.toString(), MEDIA_TYPE);
    }
}
