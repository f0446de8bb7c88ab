/*
 * Lists the user's withdrawal records. initView attaches an empty ArrayAdapter. initData fetches
 * charge/withdraw_records and appends one line per record showing its time, amount in yuan and
 * status.
 */
package cc.pelvevia.novel.ui.activity.my;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cc.pelvevia.novel.R;
import cc.pelvevia.novel.common.MyActivity;
import cc.pelvevia.novel.http.HttpCallback;
import cc.pelvevia.novel.http.HttpClient;

public final class WithdrawRecordActivity extends MyActivity {

    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    protected void initView() {
        // Created empty here so the callback in initData can add rows to it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.lv_record);
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        HttpClient.getInstance().get("charge/withdraw_records", "charge/withdraw_records").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Each adapter.add notifies the list, so rows appear as they are added; a second
                // load would append after the first.
                for (String item : info) {
                    JsonObject record = JsonParser.parseString(item).getAsJsonObject();
                    adapter.add(record.get("time").getAsString() + "  " + record.get("money").getAsString() + "元  "
                            + record.get("status").getAsString());
                }
            }
        });
    }
}
