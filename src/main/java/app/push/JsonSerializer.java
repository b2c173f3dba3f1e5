/*
 * One static pass over getFields(), which lists public fields, both declared and inherited, static
 * ones included. Non-public fields never appear in the output.
 */
package app.push;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * Turns an object's public fields into a JSON object. A field's key is its JsonName name,
 * else the field name; fields marked with FieldTag are left out and a null value is written as JSON
 * null.
 */
public class JsonSerializer {
    public static JSONObject toJson(Object object) {
        JSONObject json = new JSONObject();
        for (Field field : object.getClass().getFields()) {
            // FieldTag wins: a field carrying both FieldTag and JsonName is still left out.
            if (field.isAnnotationPresent(FieldTag.class)) {
                continue;
            }
            String name = field.isAnnotationPresent(JsonName.class)
                    ? field.getAnnotation(JsonName.class).name() : field.getName();
            try {
                Object value = field.get(object);
                // JSONObject.put with a null value removes the key, so JSONObject.NULL is needed
                // to keep an explicit null entry.
                json.put(name, value == null ? JSONObject.NULL : value);
            } catch (IllegalAccessException | JSONException e) {
                // A field that cannot be read or written is left out.
            }
        }
        return json;
    }
}
