/* Stand-in for the AWS Android SDK S3 client (not added to the build; needs AWS credentials and Amazon S3): stores objects in the backend stand-in's storage,
   PUT <endpoint>/<key>, where the endpoint is the one set, or else <ume.server>storage (what the
   app's getSts names as its endpoint). The bucket is not part of the address. */
package com.amazonaws.services.s3;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.AWSSessionCredentials;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.PutObjectResult;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

public class AmazonS3Client implements AmazonS3 {
    private final AWSCredentialsProvider credentialsProvider;
    private Region region;
    private String endpoint;
    private S3ClientOptions clientOptions = new S3ClientOptions();

    /**
     * The client configuration is ignored in this stub, unlike the SDK, which applies it to its
     * HTTP connections.
     */
    public AmazonS3Client(AWSCredentialsProvider credentialsProvider, ClientConfiguration clientConfiguration) {
        this.credentialsProvider = credentialsProvider;
    }

    /**
     * The region is kept but never used to build the address.
     */
    public void setRegion(Region region) {
        this.region = region;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setS3ClientOptions(S3ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
    }

    @Override
    public PutObjectResult putObject(String bucketName, String key, File file) {
        String base = endpoint;
        if (base == null) {
            String server = System.getProperty("ume.server");
            if (server == null) throw new AmazonClientException("Unable to execute HTTP request: ume.server is not set");
            base = server + "storage";
        }
        try {
            StringBuilder path = new StringBuilder();
            for (String segment : key.split("/", -1)) {
                if (path.length() > 0) path.append('/');
                path.append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(base.replaceAll("/+$", "") + "/" + path).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            // No request signature is made and only a session token is sent, unlike the SDK, which
            // signs each request with the credentials.
            AWSCredentials credentials = credentialsProvider.getCredentials();
            if (credentials instanceof AWSSessionCredentials) {
                c.setRequestProperty("x-amz-security-token", ((AWSSessionCredentials) credentials).getSessionToken());
            }
            c.setFixedLengthStreamingMode(file.length());
            try (OutputStream out = c.getOutputStream()) {
                Files.copy(file.toPath(), out);
            }
            int status = c.getResponseCode();
            String etag = c.getHeaderField("ETag");
            c.disconnect();
            if (status / 100 != 2) throw new AmazonClientException("Upload of " + key + " answered HTTP " + status);
            PutObjectResult result = new PutObjectResult();
            result.setETag(etag);
            return result;
        } catch (AmazonClientException e) {
            throw e;
        } catch (Exception e) {
            throw new AmazonClientException("Unable to execute HTTP request: " + e.getMessage(), e);
        }
    }
}
