// Stand-in for the payment gateway (a billing service, not rebuilt here). AddMoneyFragment starts
// it for REQUEST_CODE with the amount; it takes no payment and always answers unpaid.
package gateway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("result", "failure");
        setResult(RESULT_OK, data);
        finish();
    }
}
