// Stand-in for com.amazonaws.services.s3.AmazonS3Client (AWS SDK for Android): holds the credentials
// and region; the transfers themselves are done by the TransferUtility stand-in, which stores the
// objects where the stand-in school server serves them.
package com.amazonaws.services.s3;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;

public class AmazonS3Client {
    private final AWSCredentials credentials;
    private Region region;

    public AmazonS3Client(AWSCredentials awsCredentials) {
        if (awsCredentials == null) throw new IllegalArgumentException("Credentials cannot be null.");
        this.credentials = awsCredentials;
    }

    public void setRegion(Region region) {
        if (region == null) throw new IllegalArgumentException("No region provided");
        this.region = region;
    }
}
