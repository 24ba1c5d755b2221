/*
 * Lets a registered JsonSerializer and/or JsonDeserializer take part in Gson's streaming
 * type-adapter chain. A SingleTypeFactory, built by one of the three static methods, decides for
 * each requested type whether it applies and, if so, creates a TreeTypeAdapter. That adapter reads
 * by parsing the stream into a JsonElement tree and handing it to the deserializer. It writes by
 * serializing to a tree and streaming the tree out. Where one side is missing, it uses the adapter
 * Gson would pick after this factory.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Adapter that uses the given JsonDeserializer for reading and JsonSerializer for writing,
 * falling back to a Gson-provided delegate adapter where either one is missing.
 */
public final class TreeTypeAdapter<T> extends TypeAdapter<T>
{
    private final JsonSerializer<T> serializer;
    private final JsonDeserializer<T> deserializer;
    private final Gson gson;
    private final TypeToken<T> typeToken;
    private final TypeAdapterFactory factory;
    /**
     * One context per adapter, passed to every serializer and deserializer call.
     */
    private final GsonContext context = new GsonContext();
    
    /**
     * The delegate is created lazily on first use.
     */
    private TypeAdapter<T> delegate;
    
    private TreeTypeAdapter(final JsonSerializer<T> serializer,
                            final JsonDeserializer<T> deserializer,
                            final Gson gson,
                            final TypeToken<T> typeToken,
                            final TypeAdapterFactory factory)
    {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.factory = factory;
    }
    
    @Override
    public T read(final JsonReader reader) throws IOException
    {
        // Without a deserializer, the delegate reads the stream directly and no tree is built.
        if(this.deserializer == null)
        {
            return getDelegate().read(reader);
        }
        final JsonElement value = Streams.parse(reader);
        // A JSON null becomes a Java null without calling the deserializer, so deserializers never
        // receive JsonNull.
        if(value.isJsonNull())
        {
            return null;
        }
        return this.deserializer.deserialize(value, this.typeToken.getType(), this.context);
    }
    
    @Override
    public void write(final JsonWriter writer, final T value) throws IOException
    {
        if(this.serializer == null)
        {
            getDelegate().write(writer, value);
        }
        else if(value == null)
        {
            // A null value is written as JSON null without calling the serializer.
            writer.nullValue();
        }
        else
        {
            final JsonElement tree = this.serializer.serialize(value, this.typeToken.getType(), this.context);
            Streams.write(tree, writer);
        }
    }
    
    private TypeAdapter<T> getDelegate()
    {
        TypeAdapter<T> d = this.delegate;
        // getDelegateAdapter skips the given factory, so the delegate is never produced by this
        // adapter's own factory and lookups do not loop back here; the result is cached after the
        // first call.
        return d != null ? d : (this.delegate = this.gson.getDelegateAdapter(this.factory, this.typeToken));
    }
    
    /**
     * Hands the serializer's and deserializer's nested calls back to the same Gson.
     */
    private final class GsonContext implements JsonSerializationContext, JsonDeserializationContext
    {
        @Override
        public JsonElement serialize(final Object src)
        {
            // Nested calls go through the whole Gson instance, so every registered adapter applies
            // to them, this factory included.
            return gson.toJsonTree(src);
        }
        
        @Override
        public JsonElement serialize(final Object src, final Type typeOfSrc)
        {
            return gson.toJsonTree(src, typeOfSrc);
        }
        
        @Override
        public <R> R deserialize(final JsonElement json, final Type typeOfT) throws JsonParseException
        {
            return gson.fromJson(json, typeOfT);
        }
    }
    
    /**
     * Returns a new factory that will match each type against {@code exactType}.
     */
    public static TypeAdapterFactory newFactory(final TypeToken<?> exactType, final Object typeAdapter)
    {
        return new SingleTypeFactory(typeAdapter, exactType, false, null);
    }
    
    /**
     * Returns a new factory that will match each type and its raw type for {@code exactType}.
     */
    public static TypeAdapterFactory newFactoryMatchingRawType(final TypeToken<?> exactType, final Object typeAdapter)
    {
        // Raw-type matching is on only for a plain class token; e.g. a token for List also matches
        // List<String>, while a token for List<String> matches only itself.
        final boolean matchRawType = exactType.getType() == exactType.getRawType();
        return new SingleTypeFactory(typeAdapter, exactType, matchRawType, null);
    }
    
    /**
     * Returns a new factory that will match each type assignable to {@code hierarchyType}.
     */
    public static TypeAdapterFactory newTypeHierarchyFactory(final Class<?> hierarchyType, final Object typeAdapter)
    {
        // The check uses isAssignableFrom on the requested raw type, so registering Number also
        // covers Integer and Double.
        return new SingleTypeFactory(typeAdapter, null, false, hierarchyType);
    }
    
    /**
     * Factory that matches either an exact type token (optionally by raw type) or,
     * when no token is given, any subtype of a hierarchy class.
     */
    static class SingleTypeFactory implements TypeAdapterFactory
    {
        
        private final JsonSerializer<?> serializer;
        private final JsonDeserializer<?> deserializer;
        private final TypeToken<?> typeToken;
        private final boolean matchRawType;
        private final Class<?> hierarchyType;
        
        /**
         * @param typeAdapter a JsonSerializer and/or JsonDeserializer
         */
        private SingleTypeFactory(final Object typeAdapter, final TypeToken<?> type, final boolean matchRawType, final Class<?> hierarchyType)
        {
            // A single object may implement both interfaces and then serves both directions.
            this.serializer = typeAdapter instanceof JsonSerializer ? (JsonSerializer<?>) typeAdapter : null;
            this.deserializer = typeAdapter instanceof JsonDeserializer ? (JsonDeserializer<?>) typeAdapter : null;
            
            // Throws IllegalArgumentException when the object is neither a serializer nor a
            // deserializer.
            $Gson$Preconditions.checkArgument(this.serializer != null || this.deserializer != null);
            
            this.typeToken = type;
            this.matchRawType = matchRawType;
            this.hierarchyType = hierarchyType;
        }
        
        @SuppressWarnings({ "unchecked", "rawtypes" })
        @Override
        public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> token)
        {
            // && binds tighter than ||, so the raw-type test applies only when matchRawType is
            // set; with no token, the hierarchy class is tested instead.
            final boolean matches = this.typeToken != null
                    ? this.typeToken.equals(token) || this.matchRawType && this.typeToken.getType() == token.getRawType()
                    : this.hierarchyType.isAssignableFrom(token.getRawType());
                    
            // Returning null tells Gson to try the next factory, and passing this as the factory
            // lets getDelegate skip it.
            return matches
                ? new TreeTypeAdapter<T>((JsonSerializer<T>) this.serializer,
                                         (JsonDeserializer<T>) this.deserializer,
                                         gson,
                                         (TypeToken<T>)token,
                                         this)
                : null;
        }
    }
    
}
