/*
 * Shows the channel names and recommended books that were cached earlier in the default MMKV
 * store; nothing is fetched here. initData reads the "channel" string set, turns each member into
 * a StackRoomChannelBean and sorts them by id. It then writes their names on one line in the
 * channels TextView. Next it reads the "recommend" JSON and fills the ListView with one row per
 * book.
 */
package cc.pelvevia.novel.ui.fragment.myFragment;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cc.pelvevia.novel.R;
import cc.pelvevia.novel.bean.StackRoomChannelBean;
import cc.pelvevia.novel.common.MyFragment;
import cc.pelvevia.novel.ui.activity.HomeActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class HomeStackRoomFragment extends MyFragment<HomeActivity> {

    @BindView(R.id.tv_channels)
    TextView mChannelsView;
    @BindView(R.id.lv_books)
    ListView mBooksView;

    public static HomeStackRoomFragment getInstance() {
        return new HomeStackRoomFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_stack_room;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        MMKV mmkv = MMKV.defaultMMKV();
        // decodeStringSet gives null when the key was never stored, so the channel line is then
        // empty.
        Set<String> set = mmkv.decodeStringSet("channel");
        List<StackRoomChannelBean> channels = new ArrayList<>();
        if (set != null) {
            for (String channel : set) {
                // Each member of the set is one channel's JSON text.
                channels.add(new Gson().fromJson(channel, StackRoomChannelBean.class));
            }
        }
        // The cache is a set, so the server's order is restored by id.
        Collections.sort(channels, (a, b) -> Integer.compare(a.getId(), b.getId()));
        StringBuilder names = new StringBuilder();
        for (StackRoomChannelBean channel : channels) {
            names.append(channel.getName()).append("    ");
        }
        // Each name is followed by four spaces, so trim only drops the last gap: A and B give "A
        // B".
        mChannelsView.setText(names.toString().trim());

        List<String> books = new ArrayList<>();
        // With no cached value the default null leaves the list empty.
        String recommend = mmkv.decodeString("recommend", null);
        if (recommend != null) {
            // The cached text must be a JSON object with a "list" array whose elements are objects
            // that hold "title" and "author".
            for (JsonElement element : JsonParser.parseString(recommend).getAsJsonObject().getAsJsonArray("list")) {
                JsonObject book = element.getAsJsonObject();
                // Each row shows two lines, the title above the author.
                books.add(book.get("title").getAsString() + "\n" + book.get("author").getAsString());
            }
        }
        mBooksView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, books));
    }
}
