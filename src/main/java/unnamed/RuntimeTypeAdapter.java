/*
 * Reads always go through the delegate. On write, it looks up the adapter for the value's actual
 * class and uses it, unless that would swap a non-reflective delegate for a reflective one.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Adapter that writes values with the adapter for their runtime type where that is more specific
 * than the declared type's adapter.
 */
public final class RuntimeTypeAdapter<T> extends TypeAdapter<T>
{
    private final Gson gson;
    private final TypeAdapter<T> delegate;
    private final Type declaredType;
    
    public RuntimeTypeAdapter(final Gson gson, final TypeAdapter<T> delegate, final Type declaredType)
    {
        this.gson = gson;
        this.delegate = delegate;
        this.declaredType = declaredType;
    }
    
    @Override
    public T read(final JsonReader in) throws IOException
    {
        return this.delegate.read(in);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public void write(final JsonWriter out, final T value) throws IOException
    {
        TypeAdapter chosen = this.delegate;
        final Type runtimeType = resolveRuntimeType(this.declaredType, value);

        // The types differ only for non-null values with a class-typed declaration; e.g. a value
        // declared as Object that holds a String picks Gson's String adapter.
        if(runtimeType != this.declaredType)
        {
            final TypeAdapter<?> runtimeTypeAdapter = this.gson.getAdapter(TypeToken.get(runtimeType));
            // A reflective runtime adapter replaces only a delegate that is itself reflective, so
            // a custom adapter for the declared type is kept for subclasses that have no adapter
            // of their own.
            if (!(runtimeTypeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter)
                    || (this.delegate instanceof ReflectiveTypeAdapterFactory.Adapter))
            {
                chosen = runtimeTypeAdapter;
            }
        }
        chosen.write(out, value);
    }
    
    /**
     * Parameterized and wildcard declared types, and null values, keep the declared type;
     * Object.class is already a Class, so the first test adds no case.
     */
    private Type resolveRuntimeType(final Type declaredType, final Object value)
    {
        // Use the value's runtime class when the declared type is Object, a type variable or a class
        return value != null && (declaredType == Object.class || declaredType instanceof TypeVariable || declaredType instanceof Class)
            ? value.getClass()
            : declaredType;
    }
}
