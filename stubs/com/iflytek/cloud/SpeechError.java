// Stand-in for the iFlytek speech SDK (not served by any registry): a failed recognition, handed to RecognizerDialogListener.onError.
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
