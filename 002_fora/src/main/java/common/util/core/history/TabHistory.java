package common.util.core.history;

import com.miroro.fora.browser.AppContext;
import com.miroro.fora.lists.HistoryItem;

import java.util.ArrayList;

/**
 * The tabs opened in this session, open and closed, oldest first.
 */
public final class TabHistory {
    public AppContext window;
    public ArrayList<HistoryItem> entries = new ArrayList<HistoryItem>();

    public TabHistory(AppContext window) {
        this.window = window;
    }
}
