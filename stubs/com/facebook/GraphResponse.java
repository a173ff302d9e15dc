/* Stand-in for the Facebook SDK (needs Facebook's Graph API): the answer to a Graph request. */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject graphObject;

    GraphResponse(JSONObject graphObject) {
        this.graphObject = graphObject;
    }

    public final JSONObject getJSONObject() {
        return graphObject;
    }
}
