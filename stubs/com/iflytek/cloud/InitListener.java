// Stand-in for the iFlytek speech SDK (not served by any registry): told when the recognizer is ready; code 0 means success.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
