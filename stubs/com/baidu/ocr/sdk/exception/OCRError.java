// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk): an error answered by the recognition service.
// A plain class, so Kotlin callers may read both `message` and `getMessage()` (they use both).
package com.baidu.ocr.sdk.exception;

public class OCRError {

    private final int errorCode;
    private final String message;

    public OCRError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void printStackTrace() {
        System.err.println("OCRError " + errorCode + ": " + message);
    }
}
