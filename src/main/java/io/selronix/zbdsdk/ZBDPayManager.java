/*
 * Shows a purchase sheet for one item and pays for it from a user's rewards balance over HTTP.
 * show() builds the dialog on the UI thread and starts two background fetches: the BTC/USD price
 * for the price label, and the user's balance and withdrawal limit. The balance fetch stores those
 * two values in fields that onPurchaseTapped() reads. After both checks pass and biometric
 * authentication succeeds, debitUser() posts the amount, and the UI is switched to success or
 * failure on the main thread.
 */
package io.selronix.zbdsdk;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ZBDPayManager {

    /** Base URL of the ZBD API; a run may point it at another host. */
    public static String apiBaseUrl = "https://api.selronix.io";

    /**
     * Fixed at construction. amount is in millisatoshis, the same unit as the fetched balance and
     * limit.
     */
    private final Activity activity;
    private final String itemName;
    private final String itemDescription;
    private final int amount;
    private final String userId;

    /**
     * Null until show() runs its UI-thread block. Every later UI update goes through runOnUiThread
     * and assumes these are set.
     */
    private Dialog dialog;
    private TextView priceLabel, accountLabel, titleLabel;
    private Button purchaseButton;
    private ProgressBar loadingSpinner;
    private ImageView checkmarkView;

    /**
     * Stay 0 until fetchBalance() succeeds. A tap before then therefore fails the balance check
     * for any positive amount.
     */
    private int balance = 0;
    private int withdrawalLimit = 0;

    public ZBDPayManager(Activity activity, String itemName, String itemDescription, int amount, String userId) {
        this.activity = activity;
        this.itemName = itemName;
        this.itemDescription = itemDescription;
        this.amount = amount;
        this.userId = userId;
    }

    /**
     * All view lookups and the dialog are created inside runOnUiThread, so show() may be called
     * from any thread.
     */
    public void show() {
        activity.runOnUiThread(() -> {
            dialog = new Dialog(activity);
            View view = activity.getLayoutInflater().inflate(R.layout.sheet_zbd_pay, null);
            dialog.setContentView(view);
            dialog.setCancelable(true);

            titleLabel = view.findViewById(R.id.titleLabel);
            priceLabel = view.findViewById(R.id.priceLabel);
            accountLabel = view.findViewById(R.id.accountLabel);
            purchaseButton = view.findViewById(R.id.purchaseButton);
            loadingSpinner = view.findViewById(R.id.loadingSpinner);
            checkmarkView = view.findViewById(R.id.checkmarkView);

            titleLabel.setText(itemName);
            priceLabel.setText("Loading price...");
            accountLabel.setText("Loading balance...");

            purchaseButton.setOnClickListener(v -> onPurchaseTapped());

            // Both fetches run on their own threads, so the dialog appears at once with the
            // placeholder texts and the labels fill in as each response arrives, in either order.
            fetchBTCUSD();
            fetchBalance();

            dialog.show();
        });
    }

    private void fetchBTCUSD() {
        new Thread(() -> {
            try {
                URL url = new URL(apiBaseUrl + "/v0/btcusd");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");

                // The whole body is joined into one string without newlines before it is parsed as
                // JSON.
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) sb.append(line);
                JSONObject json = new JSONObject(sb.toString());

                JSONObject data = json.getJSONObject("data");
                // The price arrives as a string field and is parsed here. A missing field or
                // non-numeric text throws and lands in the catch.
                double btcUsd = Double.parseDouble(data.getString("btcUsdPrice"));

                // amount is in millisatoshis: /1000 gives sats, /1e8 gives BTC
                double dollarValue = (amount / 1000.0) / 1e8 * btcUsd;
                // Integer division truncates the sats shown. For example, amount 150000 shows "150
                // sats", and with a price of 60000 the value is 150 / 1e8 * 60000 = 0.09, shown as
                // "$0.09".
                String priceText = (amount / 1000) + " sats\n$" + String.format("%.2f", dollarValue);

                // Views may only be touched on the main thread, so the label update is posted
                // there.
                activity.runOnUiThread(() -> priceLabel.setText(priceText));
            } catch (Exception e) {
                // On any failure the label keeps "Loading price..."; nothing is retried.
                Log.e("ZBD", "BTC fetch error: " + e.getMessage());
            }
        }).start();
    }

    private void fetchBalance() {
        new Thread(() -> {
            try {
                // userId is concatenated into the path as given, without encoding.
                URL url = new URL(apiBaseUrl + "/api/v2/rewards/users/" + userId + "/summary");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");

                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) sb.append(line);
                JSONObject json = new JSONObject(sb.toString());

                JSONObject data = json.getJSONObject("data");
                JSONObject limited = data.getJSONObject("limitedAchievement");
                // Both values are read as millisatoshis and kept for the purchase checks.
                balance = limited.getInt("rewardsBalance");
                withdrawalLimit = limited.getInt("withdrawalLimit");

                // Displayed in sats by truncating division, so 1999 millisats shows as 1.
                String balanceText = "Balance: " + (balance / 1000) + " sats\n"
                        + "Spendable: " + (withdrawalLimit / 1000) + " sats";
                activity.runOnUiThread(() -> accountLabel.setText(balanceText));
            } catch (Exception e) {
                Log.e("ZBD", "Balance fetch error: " + e.getMessage());
            }
        }).start();
    }

    /**
     * Checks are done locally against the last fetched values before the user is asked to
     * authenticate.
     */
    private void onPurchaseTapped() {
        if (balance < amount) {
            showToast("Insufficient balance");
            return;
        }
        // With amount 0, both checks pass, since 0 < 0 and 0 > 0 are false.
        if (amount > withdrawalLimit) {
            showToast("Amount exceeds withdrawal limit");
            return;
        }

        // The spinner replaces the button before the debit thread starts, so the sheet shows
        // progress while the request runs.
        authenticateUser(() -> {
            activity.runOnUiThread(() -> {
                loadingSpinner.setVisibility(View.VISIBLE);
                purchaseButton.setVisibility(View.INVISIBLE);
            });
            debitUser();
        });
    }

    /**
     * onSuccess runs only from onAuthenticationSucceeded. Cancelling does nothing, and a failed
     * attempt only shows a toast, so no debit is sent in either case.
     */
    private void authenticateUser(Runnable onSuccess) {
        new BiometricPrompt.Builder(activity)
            .setTitle("ZBD Pay")
            .setSubtitle("Authenticate to complete your purchase")
            .setNegativeButton("Cancel", activity.getMainExecutor(),
                    (dialogInterface, which) -> {
                        // cancelled
                    })
            .build()
            .authenticate(new CancellationSignal(), activity.getMainExecutor(),
                    new BiometricPrompt.AuthenticationCallback() {
                        // The callback runs on the main executor, so onSuccess starts on the main
                        // thread.
                        @Override
                        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                            onSuccess.run();
                        }
                        @Override
                        public void onAuthenticationFailed() {
                            showToast("Authentication failed");
                        }
                    });
    }

    /**
     * Sends a JSON body like {"amount":150000} and treats only HTTP 200 or 201 as success.
     */
    private void debitUser() {
        new Thread(() -> {
            try {
                URL url = new URL(apiBaseUrl + "/api/v1/rewards/users/" + userId + "/debit");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setDoOutput(true);

                JSONObject payload = new JSONObject();
                payload.put("amount", amount);

                // try-with-resources closes the output stream once the UTF-8 bytes are written,
                // before the response code is read.
                try (OutputStream os = conn.getOutputStream()) {
                    byte[] input = payload.toString().getBytes("utf-8");
                    os.write(input, 0, input.length);
                }

                int responseCode = conn.getResponseCode();
                // getResponseCode() waits for the server's reply. Any other status, including
                // other 2xx codes, goes to the failure branch.
                if (responseCode == 200 || responseCode == 201) {
                    activity.runOnUiThread(() -> {
                        loadingSpinner.setVisibility(View.GONE);
                        checkmarkView.setVisibility(View.VISIBLE);
                        showToast("Payment success");
                        // The checkmark is made visible and the dialog is then dismissed in the
                        // same UI-thread block.
                        dialog.dismiss();
                    });
                } else {
                    // Restoring the button lets the user tap again. The balance fields are not
                    // refreshed first.
                    activity.runOnUiThread(() -> {
                        loadingSpinner.setVisibility(View.GONE);
                        purchaseButton.setVisibility(View.VISIBLE);
                        showToast("Payment failed");
                    });
                }
            } catch (Exception e) {
                // An exception here is only logged.
                Log.e("ZBD", "Debit error: " + e.getMessage());
            }
        }).start();
    }

    /**
     * Uses the short duration. Callers run it on the main thread, either directly or through the
     * main executor or runOnUiThread.
     */
    private void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
