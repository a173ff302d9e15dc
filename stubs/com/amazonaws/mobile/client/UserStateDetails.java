/* Stand-in for the AWS Android SDK mobile client (not added to the build; needs AWS credentials and Amazon S3): the user's state after initialize. */
package com.amazonaws.mobile.client;

import java.util.Map;

public class UserStateDetails {
    private final UserState userState;

    public UserStateDetails(UserState userState, Map<String, String> details) {
        this.userState = userState;
    }

    public UserState getUserState() {
        return userState;
    }
}
