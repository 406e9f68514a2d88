/*
 * A request to trainer/login. The setters keep username and password on the object, and the answer
 * is not parsed.
 */
package com.albelix.trainer.api;

import com.albelix.aws.SLApiClient;

public class TrainerLoginApi extends SLApiClient {

    private String username;
    private String password;

    public TrainerLoginApi(ResultListener listener) {
        super("trainer/login", listener);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
