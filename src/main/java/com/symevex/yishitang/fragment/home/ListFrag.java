/*
 * Shows a paged list in a RecyclerView through a quick adapter with a load-more footer. The first
 * load asks for page 1 and replaces the adapter data. Each load-more request raises current_page
 * before it asks, and lowers it again on any failure, so the footer's retry requests the same
 * page. total_page holds the last page reported by the server. Once current_page passes it, the
 * footer is switched to its end state.
 */
package com.symevex.yishitang.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.symevex.yishitang.R;
import com.symevex.yishitang.adapter.ListFragAdapter;
import com.symevex.yishitang.api.Api;
import com.symevex.yishitang.base.BaseFragment;
import com.symevex.yishitang.bean.ListFragBean;
import com.symevex.yishitang.util.ToastUtil;
import com.symevex.yishitang.util.UpdateManager;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

public class ListFrag extends BaseFragment {
    private RecyclerView recyclerView;
    private ListFragAdapter adapter;
    /**
     * The page most recently requested, or the one that will be requested again after a failure;
     * it starts at 1.
     */
    private int current_page = 1;
    /**
     * -1 means the last page is not known yet. It is set from last_page in each successful
     * response.
     */
    private int total_page = -1;
    private static final String FIRST_LOAD = "first_load";
    private static final String MORE_LOAD = "more_load";

    @Override
    protected int getLayoutId() {
        return R.layout.frag_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setTopTitle("展示榜", true);
        recyclerView = view.findViewById(R.id.list_recyclerView);
        LinearLayoutManager layoutMan = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutMan);
    }

    @Override
    protected void initData() {
        List<ListFragBean.DataBeanX.DataBean> data = new ArrayList<>();
        adapter = new ListFragAdapter(R.layout.item_list, data);
        recyclerView.setAdapter(adapter);
        getData(FIRST_LOAD);
        setListener();
    }

    private void setListener() {
        adapter.setOnLoadMoreListener(requestLoadMoreListener, recyclerView);
        // Keeps the load-more footer from triggering while the first page does not fill the
        // screen.
        adapter.disableLoadMoreIfNotFullPage();
    }

    private BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            getData(MORE_LOAD);
        }
    };

    private void getData(String loadType) {
        if (!UpdateManager.networkDetector(mActivity)) {
            ToastUtil.shortToast(mActivity, "请检查网络");
            // Only a load-more request has a footer to reset; a first load just shows the toast.
            if (loadType.equals(MORE_LOAD)) {
                adapter.loadMoreFail();
            }
            return;
        }
        switch (loadType) {
            case FIRST_LOAD:
                Api.listData(mActivity, current_page + "", new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showDialog("加载中");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeDialog();
                        // Set after each first load ends, whether it succeeded or not, so the
                        // empty view shows whenever the adapter has no rows.
                        adapter.setEmptyView(R.layout.emptyview,recyclerView);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.shortToast(mActivity, "请求失败");

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String responseData = response.body().toString();
                        Log.e("QQ", "readDaily:" + responseData);
                        // A non-2xx reply on the first load changes no data; only the empty view
                        // set in onFinish remains.
                        if (response.code() >= 200 && response.code() < 300) {
                            ListFragBean data = JSON.parseObject(responseData, ListFragBean.class);
                            if (data.getStatus().equals("200")) {
                                // total_page is recorded before the rows are shown, so the next
                                // load-more can compare its page against it.
                                total_page = data.getData().getLast_page();
                                adapter.setNewData(data.getData().getData());
                                adapter.notifyDataSetChanged();
                            } else
                                ToastUtil.shortToast(mActivity, data.getMessage());
                        }
                    }
                });
                break;
            case MORE_LOAD:
                // The page is raised before the request so the callback sees the requested page in
                // current_page.
                current_page = current_page + 1;
                Api.listData(mActivity, current_page + "", new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showDialog("加载中");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeDialog();

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Puts the adapter's load-more footer into its failed state; the retry asks
                        // for the same page again.
                        current_page = current_page - 1;
                        adapter.loadMoreFail();
                        ToastUtil.shortToast(mActivity, "请求失败");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String responseData = response.body().toString();
                        Log.e("ListFrag", "Loadmore:  " + responseData);
                        if (response.code() >= 200 && response.code() < 300) {
                            // Example: with last_page 3 and current_page 3, a load-more asks for
                            // page 4. Since 4 > 3, the footer ends and the reply is not parsed.
                            // current_page stays at 4, so later requests never go below it.
                            if (total_page != -1 && current_page > total_page) {
                                adapter.loadMoreEnd();
                            } else {
                                ListFragBean data = JSON.parseObject(responseData, ListFragBean.class);
                                if (data.getStatus().equals("200")) {
                                    total_page = data.getData().getLast_page();
                                    adapter.addData(data.getData().getData());
                                    adapter.notifyDataSetChanged();
                                    // loadMoreComplete runs after the rows are added, which lets
                                    // the footer fire again for the next page.
                                    adapter.loadMoreComplete();
                                } else {
                                    // A body status other than "200" counts as a failure: the page
                                    // is rolled back so a retry asks for the same page.
                                    current_page = current_page - 1;
                                    adapter.loadMoreFail();
                                    ToastUtil.shortToast(mActivity, data.getMessage());
                                }
                            }
                        } else {
                            // A non-2xx reply also rolls back the page, but shows no toast.
                            current_page = current_page - 1;
                            adapter.loadMoreFail();
                        }
                    }
                });
                break;
        }
    }

}
