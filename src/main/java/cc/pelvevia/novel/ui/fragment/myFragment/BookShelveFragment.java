/*
 * Shows the user's shelf as "title  author" lines and lets the user remove books. initData loads
 * the JSON array stored under "shelve"; failing that, the "list" array inside "recommend";
 * otherwise an empty array. A long press turns on multiple choice and posts SelectBookEvent.
 * removeShelve deletes the checked books, saves the rest under "shelve", turns multiple choice off
 * and posts CancelSelectBookEvent.
 */
package cc.pelvevia.novel.ui.fragment.myFragment;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import cc.pelvevia.novel.R;
import cc.pelvevia.novel.common.MyFragment;
import cc.pelvevia.novel.event.CancelSelectBookEvent;
import cc.pelvevia.novel.event.SelectBookEvent;
import cc.pelvevia.novel.ui.activity.HomeActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/** The shelf: the books under "shelve", at first the start-up's "recommend"; a long press selects. */
public class BookShelveFragment extends MyFragment<HomeActivity> implements AdapterView.OnItemLongClickListener {

    @BindView(R.id.lv_shelve)
    ListView mListView;
    private final MMKV mmkv = MMKV.defaultMMKV();
    /**
     * The books shown, in list order; row positions index directly into this array.
     */
    private JsonArray mBooks;

    public static BookShelveFragment newInstance() {
        return new BookShelveFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_shelve;
    }

    @Override
    protected void initView() {
        mListView.setOnItemLongClickListener(this);
    }

    @Override
    protected void initData() {
        String shelve = mmkv.decodeString("shelve", null);
        String recommend = mmkv.decodeString("recommend", null);
        // A stored shelf takes priority even when it is "[]", so once removeShelve has saved, the
        // recommendations are no longer loaded.
        if (shelve != null) {
            mBooks = JsonParser.parseString(shelve).getAsJsonArray();
        } else if (recommend != null) {
            mBooks = JsonParser.parseString(recommend).getAsJsonObject().getAsJsonArray("list");
        } else {
            mBooks = new JsonArray();
        }
        showBooks();
    }

    private void showBooks() {
        List<String> titles = new ArrayList<>();
        for (JsonElement element : mBooks) {
            JsonObject book = element.getAsJsonObject();
            titles.add(book.get("title").getAsString() + "  " + book.get("author").getAsString());
        }
        // The activated row layout lets checked rows appear highlighted in multiple-choice mode.
        mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_activated_1, titles));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the first long press enters selection and checks its row; later ones change
        // nothing. Returning true consumes the press, so a normal click does not also fire.
        if (mListView.getChoiceMode() != ListView.CHOICE_MODE_MULTIPLE) {
            mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            mListView.setItemChecked(position, true);
            EventBus.getDefault().post(new SelectBookEvent());
        }
        return true;
    }

    public void removeShelve() {
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        // Walks from the end so each removal leaves the indices still to be checked in place.
        // Example: with 3 books and rows 0 and 2 checked, row 2 goes first, then row 0, leaving
        // the old row 1.
        for (int i = mBooks.size() - 1; i >= 0; i--) {
            if (checked.get(i)) {
                mBooks.remove(i);
            }
        }
        mmkv.encode("shelve", mBooks.toString());
        mListView.clearChoices();
        // Resetting to CHOICE_MODE_NONE lets the next long press start a new selection.
        mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        showBooks();
        EventBus.getDefault().post(new CancelSelectBookEvent());
    }
}
