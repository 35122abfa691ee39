/*
 * Searches by keyword and lists the matching results. A search can start from the search icon, the
 * search text view or the keyboard's search action; each path rejects empty text and then calls
 * getData, which checks the network and sends the request. On success the parsed response is kept
 * in informData, its data list is placed in list, and a new InformAdapter is attached. Tapping a
 * row opens InformDetailsActivity with that row's id and the response's category_id.
 */
package com.symevex.yishitang.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.symevex.yishitang.R;
import com.symevex.yishitang.activity.mine.InformDetailsActivity;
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

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {
    private ImageView ivSearch;
    private TextView tvSearch;
    private EditText edtSearch;
    private RecyclerView recyclerView;
    /**
     * Holds the rows behind the current adapter. The item click indexes into it, so it must match
     * what the adapter shows.
     */
    private List<InformBean.DataBean> list;
    /**
     * Kept from the latest response so the item click can read its category_id.
     */
    private InformBean informData;
    @Override
    protected int getContentView() {
        return R.layout.activity_search;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTopTitle("搜索", true);
        setLeftBtn(true, R.drawable.icon_back, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });
        edtSearch = findViewById(R.id.edt_search);
        ivSearch = findViewById(R.id.iv_search);
        tvSearch = findViewById(R.id.tv_search);
        recyclerView = findViewById(R.id.search_RV);
        LinearLayoutManager layoutMan = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutMan);
        recyclerView.addItemDecoration(new DivItemDecoration(DividerItemDecoration.VERTICAL,false,R.color.background_f0f0f0,this));
        edtSearch.setOnEditorActionListener(this);
        ivSearch.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_search:
            case R.id.tv_search:
                // The text is not trimmed here, so a query made only of spaces counts as non-empty
                // and is sent.
                if (!TextUtils.isEmpty(edtSearch.getText().toString())){
                    // Replaced with a new empty list before the request; a successful "200"
                    // response replaces it again.
                    list=new ArrayList<>();
                    if (list!=null&&list.size()>0){
                        list.clear();
                    }
                    getData(edtSearch.getText().toString());
                }else {
                    ToastUtil.shortToast(this,"请输入搜索关键字");
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isSearching = false;
        // Only the IME search action is handled. Returning true consumes it, while any other
        // action returns false and gets the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            InputMethodManager inputMethodManager = (InputMethodManager) edtSearch.getContext()
                    .getSystemService(INPUT_METHOD_SERVICE);
            // Hides the keyboard using the focused view's window token before the search runs.
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            if (!TextUtils.isEmpty(v.getText().toString())){
                getData(v.getText().toString());
            }else {
                ToastUtil.shortToast(this,"请输入搜索关键字");
            }
            isSearching = true;
        }
        return isSearching;
    }

    private void getData(String s) {
        if (!UpdateManager.networkDetector(mContext)){
            ToastUtil.shortToast(mContext,"请检查网络");
        }else {
            Api.searchData(this, s, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (response.code()>=200&&response.code()<300){
                        String result=response.body().toString();
                        Log.e("QQSearch",result);
                        informData = JSON.parseObject(result,InformBean.class);
                        // On a status other than "200", list keeps its old value: the empty list
                        // from onClick, or the previous results when the search came from the
                        // keyboard. The adapter below is still rebuilt from that value.
                        if (informData.getStatus().equals("200")){
                            list=informData.getData();
                        }else {
                            ToastUtil.shortToast(SearchActivity.this,informData.getMessage());
                        }
                        // A new adapter is attached on every 2xx response and replaces the
                        // previous one.
                        InformAdapter informAdapter = new InformAdapter(R.layout.item_inform,list);
                        recyclerView.setAdapter(informAdapter);
                        informAdapter.notifyDataSetChanged();
                        informAdapter.setOnItemClickListener(itemClickListener);
                    }else {
                        ToastUtil.shortToast(SearchActivity.this,"请求错误");
                    }
                }
                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                    showDialog("获取中");
                }
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    ToastUtil.shortToast(SearchActivity.this,"请求失败");
                }
                @Override
                public void onFinish() {
                    super.onFinish();
                    closeDialog();
                }
            });
        }

    }
    /**
     * item的监听事件
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Position indexes list, which is the same list that was passed to the current
            // adapter.
            InformBean.DataBean bean = list.get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("id",bean.getId());
            // category_id is taken from the whole response, not from the tapped row.
            bundle.putInt("category_id",informData.getCategory_id());
            goActivity(InformDetailsActivity.class,bundle); }
    };
}
