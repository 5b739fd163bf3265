/*
 * Receives a PSQM outcome: one result string or one error string.
 */
package com.melrolix.wdbbw.ai.interfac;

public interface OnPsqmListener {

    public void onPsgmResult(String result);

    public void onPsqmError(String error);

}
