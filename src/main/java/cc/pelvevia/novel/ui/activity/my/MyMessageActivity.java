/*
 * Shows a list of messages of the type given in the launching intent. initData requests
 * message/list with that type. On success it turns each returned JSON item into a three-line row
 * of title, content and time for a plain ArrayAdapter.
 */
package cc.pelvevia.novel.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import cc.pelvevia.novel.R;
import cc.pelvevia.novel.common.MyActivity;
import cc.pelvevia.novel.http.HttpCallback;
import cc.pelvevia.novel.http.HttpClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends MyActivity {

    @BindView(R.id.lv_message)
    ListView mListView;

    /**
     * type becomes the request's type parameter; a missing extra sends 0.
     */
    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, MyMessageActivity.class).putExtra("type", type));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        HttpClient.getInstance().get("message/list", "message/list")
                .params("type", getIntent().getIntExtra("type", 0))
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] data) {
                        List<String> items = new ArrayList<>();
                        // Each item must be a JSON object with title, content and time keys; a
                        // missing key makes get return null, and the following getAsString call
                        // throws.
                        for (String item : data) {
                            JsonObject message = JsonParser.parseString(item).getAsJsonObject();
                            items.add(message.get("title").getAsString() + "\n" + message.get("content").getAsString()
                                    + "\n" + message.get("time").getAsString());
                        }
                        // Each success sets a fresh adapter, so the rows replace any earlier ones
                        // rather than adding to them.
                        mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
                    }
                });
    }
}
