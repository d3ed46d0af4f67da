// Stand-in for AppsFlyer's purchase-connector error (an attribution SDK, not rebuilt here): a product of
// another type than the one queried.
package com.appsflyer.exceptions;

public class WrongSkuTypeException extends Exception {
    public WrongSkuTypeException(String message) {
        super(message);
    }
}
