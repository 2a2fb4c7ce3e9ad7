// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk): the answer of a general request (business licence).
package com.baidu.ocr.sdk.model;

public class OcrResponseResult extends ResponseResult {
}
