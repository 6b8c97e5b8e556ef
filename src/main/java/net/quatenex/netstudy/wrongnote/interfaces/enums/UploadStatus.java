/*
 * Three upload states, each with a lower-case string value; the equals overloads compare on that
 * value, so "fail" matches FAIL and null matches nothing.
 */
package net.quatenex.netstudy.wrongnote.interfaces.enums;

public enum UploadStatus {
    SUCCESS("success"),
    FAIL("fail"),
    LOADING("loading");
    private String value;

    private UploadStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean equals(UploadStatus type) {
        return type != null && this.value.equals(type.value);
    }

    public boolean equals(String value) {
        return value != null && this.value.equals(value);
    }
}
