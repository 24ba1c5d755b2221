/*
 * Converts dates to and from JSON strings for Gson, writing them in a US-locale format and reading
 * them by trying three formats in turn. Both directions hold the lock on primaryFormat, so each
 * instance runs its format and parse calls one at a time. Deserialization accepts only JSON
 * primitives and can produce java.util.Date, java.sql.Timestamp or java.sql.Date.
 */
package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Serializes dates with a US-locale format and parses them with the local,
 * US-locale or ISO 8601 format, in that order.
 **/
public final class DateTypeAdapter implements JsonDeserializer<Object>, JsonSerializer<Object>
{
    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException
    {
        return parseElement(json, type, context);
    }
    @Override
    public JsonElement serialize(final Object src, final Type typeOfSrc, final JsonSerializationContext context)
    {
        // The value must be a Date; any other type throws ClassCastException here.
        return formatDate((Date) src, typeOfSrc, context);
    }
    
    /**
     * Used for all output and as the second parse attempt; always US locale.
     */
    private final DateFormat displayFormat;
    /**
     * Same styles or pattern as displayFormat but in the default locale; it is tried first when
     * parsing, and its monitor also guards the other two formats.
     */
    private final DateFormat primaryFormat;
    private final DateFormat isoFormat;
    
    /**
     * Defaults to medium date and medium time styles.
     */
    DateTypeAdapter()
    {
        this(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US),
             DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM));
    }
    
    public DateTypeAdapter(final String datePattern)
    {
        this(new SimpleDateFormat(datePattern, Locale.US), new SimpleDateFormat(datePattern));
    }
    
    public DateTypeAdapter(final int dateStyle, final int timeStyle)
    {
        this(DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US), DateFormat.getDateTimeInstance(dateStyle, timeStyle));
    }
    
    DateTypeAdapter(final DateFormat displayFormat, final DateFormat primaryFormat)
    {
        this.displayFormat = displayFormat;
        this.primaryFormat = primaryFormat;
        // The quoted 'Z' is matched as a literal letter, and the UTC zone makes parsed values
        // count as UTC.
        this.isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        this.isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    
    public JsonElement formatDate(final Date src, final Type typeOfSrc, final JsonSerializationContext context)
    {
        // DateFormat instances keep mutable state, so every use goes through this one lock, even
        // here where the display format does the formatting.
        synchronized(this.primaryFormat)
        {
            final String dateFormatAsString = this.displayFormat.format(src);
            return new JsonPrimitive(dateFormatAsString);
        }
    }
    
    public Date parseElement(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException
    {
        if(!(json instanceof JsonPrimitive))
        {
            throw new JsonParseException("The date should be a string value");
        }
        
        final Date date = parseDate(json);
        
        // The identity comparisons support only these exact classes; a subclass or parameterized
        // type reaches the exception.
        if(typeOfT == Date.class)
        {
            return date;
        }
        else if(typeOfT == Timestamp.class)
        {
            return new Timestamp(date.getTime());
        }
        else if(typeOfT == java.sql.Date.class)
        {
            return new java.sql.Date(date.getTime());
        }
        else
        {
            throw new IllegalArgumentException(getClass() + " cannot deserialize to " + typeOfT);
        }
    }
    
    private Date parseDate(final JsonElement json)
    {
        synchronized(this.primaryFormat)
        {
            try
            {
                // The order matters: in a non-US default locale the local form wins, and a string
                // that matches neither locale form still gets the ISO attempt.
                return this.primaryFormat.parse(json.getAsString());
            }
            catch(final ParseException ignored)
            {
                // try the next format
            }
            
            try
            {
                return this.displayFormat.parse(json.getAsString());
            }
            catch(final ParseException e)
            {
                // try the next format
            }
            
            try
            {
                return this.isoFormat.parse(json.getAsString());
            }
            catch(final ParseException e)
            {
                // Only the last failure is chained as the cause; the earlier ParseExceptions are
                // dropped.
                throw new JsonSyntaxException(json.getAsString(), e);
            }
        }
    }
    
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append(DateTypeAdapter.class.getSimpleName());
        // For the pattern constructor this gives "DateTypeAdapter(SimpleDateFormat)".
        sb.append('(').append(this.primaryFormat.getClass().getSimpleName()).append(')');
        return sb.toString();
    }
    
}
