/*
 * Builds a User from a JSON object one entry at a time. A numeric value is stored as a Long when
 * it is whole and as a Double otherwise. Any other value goes to Gson's own Object reading.
 */
package com.melnetro.module.framework.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.melnetro.module.framework.bean.User;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Map;

/**
 * Reads a User map. Whole numbers stay whole (Long), not Double as Gson's map reading makes them,
 * so User.getValue and User.isTrue see "1" and not "1.0".
 */
public class UserTypeAdapter implements JsonDeserializer<User> {
    @Override
    public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A JSON array, primitive or null yields a null User rather than an exception.
        if (!json.isJsonObject()) return null;
        User user = new User();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonPrimitive() && ((JsonPrimitive) value).isNumber()) {
                BigDecimal number = value.getAsBigDecimal();
                // stripTrailingZeros gives 1.0 a scale of 0 and 1e3 a scale of -3, so both are
                // stored as longs, 1 and 1000. 1.5 keeps a scale of 1 and becomes the double 1.5.
                user.put(entry.getKey(), number.stripTrailingZeros().scale() <= 0 ? (Object) number.longValue() : number.doubleValue());
            } else {
                // A JSON null is stored as a null value, so the key is still present. Nested
                // objects and arrays become Gson's maps and lists, and numbers inside them are not
                // changed by this adapter.
                user.put(entry.getKey(), value.isJsonNull() ? null : context.deserialize(value, Object.class));
            }
        }
        return user;
    }
}
