/*
 * Builds an S3 TransferUtility once and caches it, along with the S3 client and session
 * credentials it needs. getTransferUtility fills whatever is still null, in order. Credentials
 * come from starting AWSMobileClient, waiting for SignInCallback and reading three values from the
 * default MMKV store. The client takes its region from the raw awsconfiguration resource, and the
 * utility is configured from AWSConfiguration. Each field is public and checked for null, so
 * setting s3Client or sessionCredentials beforehand skips those steps.
 */
package app.support;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.lanrebex.umeapp.app.MMKVHelper;
import com.tencent.mmkv.MMKV;

import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

import com.blankj.utilcode.util.LogUtils;

public class S3TransferHelper {


    public TransferUtility transferUtility;
    public AmazonS3Client s3Client;
    public BasicSessionCredentials sessionCredentials;

    public TransferUtility getTransferUtility(Context context) {
        // Later calls return the cached utility and ignore the context passed in.
        if (this.transferUtility == null) {

            TransferUtility.Builder builder = TransferUtility.builder();
            builder.context(context.getApplicationContext());
            if (s3Client == null) {
                if (sessionCredentials == null) {
                    CountDownLatch latch = new CountDownLatch(1);

                    // SignInCallback counts the latch down on both success and error, so the wait
                    // below ends either way.
                    AWSMobileClient.getInstance().initialize(context, new SignInCallback(this, latch));

                    try {
                        // Blocks the calling thread until that callback runs, so the stored values
                        // are read only after sign-in settles.
                        latch.await();
                        // Each key falls back to an empty-string default when absent.
                        String asKey = MMKVHelper.Companion.get("awsAccessKey","",MMKV.defaultMMKV());
                        String ssKey = MMKVHelper.Companion.get("awsSecretKey","",MMKV.defaultMMKV());
                        String token = MMKVHelper.Companion.get("sessionToken","",MMKV.defaultMMKV());
                        LogUtils.d(new Object[]{"------>>>-get----awsAccessKey-----awsSecretKey-----sessionToken----loaded"});
                        sessionCredentials = new BasicSessionCredentials(
                          asKey,
                          ssKey,
                          token);
                    } catch (InterruptedException e) {
                        // On interruption, sessionCredentials stays null and the code below still
                        // builds the client with it.
                        e.printStackTrace();
                    }
                }

                BasicSessionCredentials awsCredentials = sessionCredentials;
                ClientConfiguration clientConfiguration = new ClientConfiguration();
                StaticCredentialsProvider awsCredProvider = new StaticCredentialsProvider(awsCredentials);

                s3Client = new AmazonS3Client(awsCredProvider, clientConfiguration);

                try {

                    JSONObject serviceConfig = null;
                    JSONObject jsonObject;
                    String jsonString = null;
                    int resourceId = -1;
                    try {
                        // getIdentifier yields 0 rather than throwing when the resource is absent,
                        // so a missing file only surfaces in the next block, when it is opened.
                        resourceId = context.getResources().getIdentifier("awsconfiguration",
                          "raw",
                          context.getPackageName());
                    } catch (Exception e) {
                        throw new RuntimeException("Failed to read awsconfiguration.json " +
                          "please check that it is correctly formed.", e);
                    }

                    try {
                        jsonString = getStringFromRawFile(context, resourceId);
                        jsonObject = new JSONObject(jsonString);
                    } catch (Exception e) {
                        throw new RuntimeException("Failed to read awsconfiguration.json " +
                          "please check that it is correctly formed.", e);
                    }

                    try {
                        jsonObject = jsonObject.getJSONObject("S3TransferUtility");
                        // Uses the Default sub-object when present and otherwise the
                        // S3TransferUtility section itself:
                        // {"S3TransferUtility":{"Default":{...}}} picks the inner object.
                        if (jsonObject.has("Default")) {
                            jsonString = jsonObject.getJSONObject("Default").toString();
                        } else {
                            jsonString = jsonObject.toString();
                        }
                        serviceConfig = new JSONObject(jsonString);
                    } catch (JSONException e) {
                        // a missing section leaves serviceConfig null
                    }


                    // The region name becomes a Region set on the client; the AWSConfiguration
                    // block below sets the region again.
                    String region = serviceConfig.getString("Region");
                    Region newRegion = RegionUtils.getRegion(region);
                    s3Client.setRegion(newRegion);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            builder.s3Client(s3Client);

            AWSConfiguration awsConfiguration = new AWSConfiguration(context);

            if (s3Client == null) {
                throw new IllegalArgumentException("AmazonS3 client is required " +
                  "please set using .s3Client(yourClient)");
            }
            if (context.getApplicationContext() == null) {
                throw new IllegalArgumentException("Context is required " +
                  "please set using .context(applicationContext)");
            }
            if (awsConfiguration != null) {
                // Use config to get default transfer setting
                try {

                    AWSConfiguration config = awsConfiguration;
                    // Reads Region and Bucket from the S3TransferUtility section; a missing
                    // section or key makes a call throw, and that is rewrapped below as an
                    // IllegalArgumentException.
                    JSONObject transfersConfig = config.optJsonObject("S3TransferUtility");
                    Region region =
                      RegionUtils.getRegion(transfersConfig.getString("Region"));
                    // This region replaces the one taken from the raw resource, and the bucket
                    // becomes the builder's default bucket.
                    s3Client.setRegion(region);
                    builder.defaultBucket(transfersConfig.getString("Bucket"));
                    // When the testing flag is true, the client is pointed at a local endpoint
                    // with path-style access and chunked encoding turned off.
                    if (transfersConfig.has("DangerouslyConnectToHTTPEndpointForTesting")
                      && transfersConfig
                      .getBoolean("DangerouslyConnectToHTTPEndpointForTesting")) {
                        String localTestingEndpoint = "http://10.0.2.2:20005";
                        s3Client.setEndpoint(localTestingEndpoint);
                        s3Client.setS3ClientOptions(
                          S3ClientOptions.builder().setPathStyleAccess(true).disableChunkedEncoding().build());
                    }
                    builder.awsConfiguration(config);
                } catch (Exception e) {
                    throw new IllegalArgumentException("Failed to read " +
                      "S3TransferUtility please check your setup or awsconfiguration.json file", e);
                }
            }
            // Default transfer options are used.
            builder.transferUtilityOptions(new TransferUtilityOptions());
            // The built utility is stored, so the whole setup runs only while transferUtility is
            // null.
            transferUtility = builder.build();
        }
        return transferUtility;
    }

    /**
     * Reads a raw resource line by line with a Scanner and joins the lines with no separator;
     * closing the Scanner also closes the stream.
     */
    private String getStringFromRawFile(Context context, int resId) {
        InputStream is = context.getResources().openRawResource(resId);
        Scanner sc = new Scanner(is);
        StringBuilder buffer = new StringBuilder();
        while (sc.hasNextLine()) {
            buffer.append(sc.nextLine());
        }
        sc.close();
        return buffer.toString();
    }


}
