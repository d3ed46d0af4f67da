// Stand-in for Tapjoy's spend-currency listener (an offerwall SDK, not rebuilt here): the answer to
// Tapjoy.spendCurrency, with the balance left after the spend.
package com.tapjoy;

public interface TJSpendCurrencyListener {
    void onSpendCurrencyResponse(String currencyName, int balance);

    void onSpendCurrencyResponseFailure(String error);
}
