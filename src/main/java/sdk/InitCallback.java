package sdk;

import util.Logger;

// Told once the session has asked the attribution service: this install's data, or the error.
public interface InitCallback {

    void onInit(String data, String error);

    static InitCallback getDefault() {
        return new InitCallback() {
            @Override
            public void onInit(String data, String error) {
                if (Logger.enabled) {
                    Logger.log("session started: data=" + data + ", error=" + error);
                }
            }
        };
    }
}
