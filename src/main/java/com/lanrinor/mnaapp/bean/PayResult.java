/*
 * Keeps only the status string from the raw result map; a null map, or a map without that key,
 * leaves resultStatus null.
 */
package com.lanrinor.mnaapp.bean;

import java.util.Map;

/**
 * Result map returned by PayTask.payV2. Only "resultStatus" is read: "9000" paid, "8000" being
 * processed, "6001" cancelled by the user, anything else failed.
 */
public class PayResult {

    public String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
