// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk): a recognised bank card.
package com.baidu.ocr.sdk.model;

public class BankCardResult extends ResponseResult {

    private final String bankCardNumber;

    public BankCardResult(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }
}
