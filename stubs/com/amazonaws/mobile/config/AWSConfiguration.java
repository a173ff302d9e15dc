/* Stand-in for the AWS Android SDK (not added to the build; needs AWS credentials and Amazon S3): the app's res/raw/awsconfiguration.json, read through the
   "Default" configuration of each section. */
package com.amazonaws.mobile.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public class AWSConfiguration {
    private final JSONObject json;

    public AWSConfiguration(Context context) {
        int id = context.getResources().getIdentifier("awsconfiguration", "raw", context.getPackageName());
        try (InputStream in = context.getResources().openRawResource(id); Scanner sc = new Scanner(in, "UTF-8")) {
            json = new JSONObject(sc.useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new RuntimeException("Failed to read awsconfiguration.json please check that it is correctly formed.", e);
        }
    }

    public JSONObject optJsonObject(String key) {
        try {
            JSONObject value = json.getJSONObject(key);
            return value.has("Default") ? value.getJSONObject("Default") : value;
        } catch (JSONException e) {
            return null;
        }
    }
}
