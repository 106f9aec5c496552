/*
 * Applies a page-load result to CurrentNumberActivity. For code 4 it parses data.list into
 * DetailInfo rows, appends them to members, shows totalNum, rebinds a new adapter over the whole
 * list and advances pageNo. For code 5 it hands a received response to ResponseHandler, or shows
 * the no-network icon and a toast when there is none. Every path ends the pull-to-refresh
 * animation, and the finally block dismisses the progress dialog.
 */
package com.melvaza.view.usermanagement;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.melvaza.adapter.MemberListAdapter;
import com.melvaza.model.DetailInfo;
import com.melvaza.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理页面数据状态的handler.
 *
 */
class CurrentNumberHandler extends Handler {
    final CurrentNumberActivity activity;

    CurrentNumberHandler(CurrentNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 4:
                    // A missing data, list or field key throws. The catch then ends the refresh
                    // without changing members or pageNo.
                    JSONObject jsonObject = activity.responseJson
                            .getJSONObject("data");
                    JSONArray dataArray = jsonObject.getJSONArray("list");
                    // Rows join members only once the whole page has parsed.
                    List<DetailInfo> page = new ArrayList<DetailInfo>();
                    // Each row's yyName, startTime, nickName, totalTimes, realPhoto and status
                    // values are read as strings and passed, in that order, to setAuthor, setDate,
                    // setTitle, setCategory, setContent and setRemark.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject homeResult = (JSONObject) dataArray.get(i);
                        DetailInfo info = new DetailInfo();
                        info.setAuthor(homeResult.getString("yyName"));
                        info.setDate(homeResult.getString("startTime"));
                        info.setTitle(homeResult.getString("nickName"));
                        info.setCategory(homeResult.getString("totalTimes"));
                        info.setContent(homeResult.getString("realPhoto"));
                        info.setRemark(homeResult.getString("status"));
                        page.add(info);
                    }
                    // Appends rather than replaces. For example, after a 10-row first page members
                    // holds 10 items; a pull-up then loads page 2 and its rows are added after
                    // them.
                    activity.members.addAll(page);
                    activity.peopleNumText
                            .setText(jsonObject.getString("totalNum"));
                    // A new adapter is built over the full members list on every successful load.
                    MemberListAdapter adapter = new MemberListAdapter(
                            activity, activity.members);
                    activity.memberList.setAdapter(adapter);
                    // pageNo advances only after a successful parse, so a failed pull-up requests
                    // the same page again.
                    activity.pageNo++;
                    activity.memberList.onRefreshComplete();
                    activity.networkIcon.setVisibility(View.GONE);
                    break;
                // 用户详细信息加载失败
                case 5:
                    // When a response object exists, its codes are handed to ResponseHandler; only
                    // when there is none is the no-network icon shown.
                    if (activity.responseJson != null) {
                        ResponseHandler.handleResponseCode(activity.responseJson,
                                activity);
                    } else {
                        activity.networkIcon.setVisibility(View.VISIBLE);
                        Toast.makeText(activity, "场馆信息搜索失败!",
                                Toast.LENGTH_SHORT).show();
                    }
                    activity.memberList.onRefreshComplete();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.memberList.onRefreshComplete();
        } finally {
            // Runs for every message, including those that threw.
            activity.progressDialog.dismiss();
        }
    }
}
