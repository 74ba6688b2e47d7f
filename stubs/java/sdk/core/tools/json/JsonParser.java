// Stand-in for the Mob SDK's JsonParser (sdk.core, not served), on Gson. Text that is empty or is not
// JSON of the type gives null, as the SDK's parser does.
package sdk.core.tools.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonParser {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
