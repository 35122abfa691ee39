/*
 * Lists notices from Api.getInformData and opens InformDetailsActivity for a tapped one; a right
 * title-bar button opens SearchActivity. init builds the title bar and a vertical RecyclerView,
 * then initData requests the notices unless the network check fails. A 2xx reply is parsed into an
 * InformBean. With status "200" and a non-empty data list, list and informData are kept and an
 * InformAdapter is attached with itemClickListener. The listener reads both fields and is
 * registered only after they are set.
 */
package com.symevex.yishitang.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.symevex.yishitang.R;
import com.symevex.yishitang.activity.SearchActivity;
import com.symevex.yishitang.adapter.InformAdapter;
import com.symevex.yishitang.api.Api;
import com.symevex.yishitang.base.BaseActivity;
import com.symevex.yishitang.bean.InformBean;
import com.symevex.yishitang.util.DivItemDecoration;
import com.symevex.yishitang.util.ToastUtil;
import com.symevex.yishitang.util.UpdateManager;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

/**
 * 通知公告
 */
public class InformActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Notice entries from the last successful reply, indexed by the tapped position.
     */
    private List<InformBean.DataBean> list;
    /**
     * The parsed reply, kept for its top-level category_id, which the click handler sends along
     * with each entry.
     */
    private InformBean informData;

    @Override
    protected int getContentView() {
        return R.layout.activity_inform;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTopTitle("通知公告", true);
        setLeftBtn(true, R.drawable.icon_back, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The right button has an icon and empty text, and opens SearchActivity with no extras.
        setRightBtn(true,R.drawable.icon_title_search, "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goActivity(SearchActivity.class);
            }
        });
        recyclerView = findViewById(R.id.inform_RV);
        LinearLayoutManager layoutMan = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutMan);
        recyclerView.addItemDecoration(new DivItemDecoration(DividerItemDecoration.VERTICAL, false, R.color.background_f0f0f0, this));

        initData();
    }

    private void initData() {
        // When offline the user gets a toast only: there is no request or dialog, and the list
        // stays empty.
        if (!UpdateManager.networkDetector(mContext)) {
            ToastUtil.shortToast(mContext, "请检查网络");
        } else {
            Api.getInformData(this, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // Codes outside 200–299 get a generic error toast, and the body is not parsed.
                    if (response.code() >= 200 && response.code() < 300) {
                        String s = response.body().toString();
                        Log.e("QQInform", s);
                        informData = JSON.parseObject(s, InformBean.class);
                        if (informData.getStatus().equals("200")) {
                            list = informData.getData();
                            // With null or empty data, no adapter is set and the screen stays
                            // blank.
                            if(list!=null&&list.size()>0){
                                InformAdapter adapter = new InformAdapter(R.layout.item_inform, list);
                                recyclerView.setAdapter(adapter);
                                adapter.setOnItemClickListener(itemClickListener);
                            }
                        } else {
                            // Shows the message provided by the server when the status is not
                            // "200".
                            ToastUtil.shortToast(InformActivity.this, informData.getMessage());
                        }

                    } else {
                        ToastUtil.shortToast(InformActivity.this, "请求错误");
                    }
                }

                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                    showDialog("加载中");
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    ToastUtil.shortToast(InformActivity.this, "请求失败");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Closes the dialog from onStart after success or error.
                    closeDialog();
                }
            });
        }
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
            InformBean.DataBean dataBean = list.get(i);
            Bundle bundle = new Bundle();
            bundle.putInt("id",dataBean.getId());
            // category_id comes from the top level of the reply, so every notice in one list sends
            // the same value; InformDetailsActivity reads both keys with -1 as the default.
            bundle.putInt("category_id",informData.getCategory_id());
            goActivity(InformDetailsActivity.class,bundle);
        }
    };
}
