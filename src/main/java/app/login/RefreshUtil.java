/*
 * Gives a SmartRefreshLayout its classic header and footer, and ends its refresh and load-more
 * together.
 */
package app.login;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RefreshUtil {
    /** A header for pull-to-refresh and a footer for pull-up load-more. */
    public static void init(SmartRefreshLayout refreshLayout) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(refreshLayout.getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(refreshLayout.getContext()));
    }

    /**
     * Calls both finishers so a caller need not track which of refresh or load-more was started.
     */
    public static void finish(SmartRefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
