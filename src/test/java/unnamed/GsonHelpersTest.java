/*
 * Tests the Gson helpers DateTypeAdapter, TreeTypeAdapter's factories and RuntimeTypeAdapter by
 * building Gson instances with them and checking the JSON written and the objects read. Base and
 * Sub form a small hierarchy, so the output shows whether the declared type or the runtime type
 * chose the adapter. write wraps a RuntimeTypeAdapter around a delegate and captures its output as
 * a string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class GsonHelpersTest {

    static class Base {
        int a = 1;
    }

    static class Sub extends Base {
        int b = 2;
    }

    @Test
    public void dateTypeAdapterWritesUsMediumAndReadsEachDateType() {
        // The README's example.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(TreeTypeAdapter.newTypeHierarchyFactory(Date.class,
                        new DateTypeAdapter(DateFormat.MEDIUM, DateFormat.MEDIUM)))
                .create();
        Date date = new Date(1700000000000L);
        String json = gson.toJson(date);
        // Dates are written in the US medium date-time form, so the expected text is built with
        // Locale.US and does not depend on the default locale.
        assertEquals("\"" + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(date) + "\"", json);
        assertEquals(date, gson.fromJson(json, Date.class));
        // The same text reads back as a Date, Timestamp or java.sql.Date at one instant. That
        // round trip is exact only because 1700000000000 has no millisecond part, which the medium
        // form would drop.
        assertEquals(new Timestamp(date.getTime()), gson.fromJson(json, Timestamp.class));
        assertEquals(new java.sql.Date(date.getTime()), gson.fromJson(json, java.sql.Date.class));
        assertEquals(new Date(1700000000000L), gson.fromJson("\"2023-11-14T22:13:20Z\"", Date.class));

        for (String bad : new String[] {"{}", "\"not a date\""}) {
            try {
                gson.fromJson(bad, Date.class);
                fail(bad);
            } catch (JsonParseException expected) {
                // An object fails with JsonParseException, while unparseable text must give
                // JsonSyntaxException in particular.
                assertTrue(bad.startsWith("{") || expected instanceof JsonSyntaxException);
            }
        }
        try {
            // Asking for a type that is not a date type, here Long, gives
            // IllegalArgumentException.
            new DateTypeAdapter("yyyy").parseElement(new JsonPrimitive("2023"), Long.class, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void treeTypeAdapterFactoriesHandOnToSerializerAndDeserializer() {
        final List<Object> calls = new ArrayList<>();
        JsonSerializer<Base> serializer = (src, type, context) -> {
            calls.add(src);
            return context.serialize("base " + src.a);
        };
        JsonDeserializer<List<String>> deserializer = (json, type, context) -> {
            calls.add(json);
            return new ArrayList<>(Arrays.asList((String[]) context.deserialize(json, String[].class)));
        };
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(TreeTypeAdapter.newTypeHierarchyFactory(Base.class, serializer))
                .registerTypeAdapterFactory(TreeTypeAdapter.newFactory(new TypeToken<List<String>>() {}, deserializer))
                .create();
        // The hierarchy factory matches subclasses too, so the Base serializer writes the Sub as
        // base 1.
        assertEquals("\"base 1\"", gson.toJson(new Sub()));
        assertEquals("null", gson.toJson(null, Base.class));
        assertEquals(5, gson.fromJson("{\"a\":5}", Base.class).a);
        List<String> list = gson.fromJson("[\"x\"]", new TypeToken<List<String>>() {}.getType());
        assertEquals(Arrays.asList("x"), list);
        // JSON null reads as null without calling the deserializer. Writing a List<String> falls
        // back to Gson's default, since only a deserializer was given.
        assertNull(gson.fromJson("null", new TypeToken<List<String>>() {}.getType()));
        assertEquals("[\"y\"]", gson.toJson(Arrays.asList("y"), new TypeToken<List<String>>() {}.getType()));
        // Only the Sub and the ["x"] array reached the callbacks; the null and fall-back paths
        // never did.
        assertEquals(2, calls.size());

        Gson raw = new GsonBuilder()
                .registerTypeAdapterFactory(TreeTypeAdapter.newFactoryMatchingRawType(TypeToken.get(List.class),
                        (JsonSerializer<List<?>>) (src, type, context) -> new JsonPrimitive(src.size())))
                .create();
        // Matching on the raw type also catches List<String>, so the one-element list is written
        // as its size, 1.
        assertEquals("1", raw.toJson(Arrays.asList("z"), new TypeToken<List<String>>() {}.getType()));
        try {
            TreeTypeAdapter.newFactory(TypeToken.get(Base.class), "neither");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void runtimeTypeAdapterWritesWithTheRuntimeTypesAdapter() throws Exception {
        Gson gson = new Gson();
        // Declared Base but given a Sub, the runtime type's reflective adapter writes both fields,
        // with Sub's own b before the inherited a.
        assertEquals("{\"b\":2,\"a\":1}", write(gson, gson.getAdapter(Base.class), Base.class, new Sub()));
        assertEquals("\"x\"", write(gson, gson.getAdapter(Object.class), Object.class, "x"));
        // A parameterized declared type keeps the delegate, so only a is written, as 3.
        assertEquals("{\"a\":3}", write(gson, gson.getAdapter(Base.class), new TypeToken<List<Base>>() {}.getType(), sub3()));

        TypeAdapter<Base> custom = new TypeAdapter<Base>() {
            @Override
            public void write(JsonWriter out, Base value) throws java.io.IOException {
                out.value("custom");
            }

            @Override
            public Base read(JsonReader in) throws java.io.IOException {
                in.skipValue();
                return new Base();
            }
        };
        Gson withCustomBase = new GsonBuilder().registerTypeAdapter(Base.class, custom).create();
        // The delegate is a custom adapter registered for Base, so it is used even though the
        // value is a Sub.
        assertEquals("\"custom\"", write(withCustomBase, custom, Base.class, new Sub()));
        Gson withCustomSub = new GsonBuilder().registerTypeAdapter(Sub.class, custom).create();
        // With the custom adapter registered for Sub, the runtime type's adapter wins over the
        // reflective Base delegate.
        assertEquals("\"custom\"", write(withCustomSub, withCustomSub.getAdapter(Base.class), Base.class, new Sub()));

        RuntimeTypeAdapter<Base> adapter = new RuntimeTypeAdapter<>(gson, gson.getAdapter(Base.class), Base.class);
        // Reading ignores runtime types: the delegate reads a plain Base and skips b.
        assertEquals(Base.class, adapter.read(new JsonReader(new StringReader("{\"a\":4,\"b\":9}"))).getClass());
    }

    private static Base sub3() {
        Sub sub = new Sub();
        sub.a = 3;
        return sub;
    }

    @SuppressWarnings("unchecked")
    private static <T> String write(Gson gson, TypeAdapter<T> delegate, java.lang.reflect.Type declared, Object value) throws Exception {
        StringWriter out = new StringWriter();
        new RuntimeTypeAdapter<T>(gson, delegate, declared).write(new JsonWriter(out), (T) value);
        return out.toString();
    }
}
