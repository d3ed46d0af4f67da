// Stand-in for Tapjoy's earned-currency listener (an offerwall SDK, not rebuilt here): told of each credit
// to the user's balance.
package com.tapjoy;

public interface TJEarnedCurrencyListener {
    void onEarnedCurrency(String currencyName, int amount);
}
