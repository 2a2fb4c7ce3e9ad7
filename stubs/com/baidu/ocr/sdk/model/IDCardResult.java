// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk): a recognised ID card (front side).
package com.baidu.ocr.sdk.model;

/**
 * Name, gender and number only; the real result also has address.
 */
public class IDCardResult extends ResponseResult {

    private final Word name;
    private final Word gender;
    private final Word idNumber;

    public IDCardResult(Word name, Word gender, Word idNumber) {
        this.name = name;
        this.gender = gender;
        this.idNumber = idNumber;
    }

    public Word getName() {
        return name;
    }

    public Word getGender() {
        return gender;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    @Override
    public String toString() {
        return "IDCardResult{name=" + name + ", gender=" + gender + ", idNumber=" + idNumber + "}";
    }
}
