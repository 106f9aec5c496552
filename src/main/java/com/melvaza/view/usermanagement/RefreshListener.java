/*
 * Handles pull-to-refresh: pulling down restarts the list from page 1, and pulling up appends the
 * next page.
 */
package com.melvaza.view.usermanagement;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final CurrentNumberActivity activity;

    RefreshListener(CurrentNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reset before loading, so the thread requests page 1 and the handler fills an empty list.
        activity.pageNo = 1;
        activity.members.clear();
        activity.loadMembers();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        activity.loadMembers();
    }
}
