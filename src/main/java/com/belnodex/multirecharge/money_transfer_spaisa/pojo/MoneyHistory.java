/*
 * Builds one text row per transfer from two Serializable lists in the intent and shows them in a
 * ListView created in code. Each transfer's beneficiary code is replaced by the name of the
 * beneficiary with the same code, when one exists.
 */
package com.belnodex.multirecharge.money_transfer_spaisa.pojo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belnodex.multirecharge.money_transfer_spaisa.pojo.history.SPaisaMoneyHistory.TransDetail;
import com.belnodex.multirecharge.money_transfer_spaisa.pojo.login.Beneficiary;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the sender's transfers passed under "value", naming each beneficiary from the list passed
 * under "Beneficiary" (by its code, which stands alone for one no longer in the list).
 */
public class MoneyHistory extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are required, because the loops below iterate the two lists directly.
        List<TransDetail> transfers = (List<TransDetail>) getIntent().getSerializableExtra("value");
        List<Beneficiary> beneficiaries = (List<Beneficiary>) getIntent().getSerializableExtra("Beneficiary");
        List<String> rows = new ArrayList<>();
        for (TransDetail transfer : transfers) {
            // The code is the fallback name. The inner loop does not stop at a match, so when two
            // beneficiaries share a code the last one's name is used.
            String name = transfer.getBeneficiaryCode();
            for (Beneficiary beneficiary : beneficiaries) {
                if (beneficiary.getBeneficiaryCode().equals(transfer.getBeneficiaryCode())) {
                    name = beneficiary.getBeneficiaryName();
                }
            }
            // Three lines per row: the name, then transfer type with "Rs " amount and status, then
            // date with "#" and the transaction id. Every transfer gets a row, whether or not its
            // beneficiary was found.
            rows.add(name + "\n" + transfer.getTransferType() + "  Rs " + transfer.getAmount() + "  "
                    + transfer.getStatus() + "\n" + transfer.getTransDate() + "  #" + transfer.getTransId());
        }
        // The list view itself becomes the content view; no layout resource is used.
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(listView);
    }
}
