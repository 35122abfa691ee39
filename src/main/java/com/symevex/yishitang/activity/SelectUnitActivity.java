/*
 * Shows a list of units fetched once when the screen opens and returns the chosen one to the
 * caller. initData checks the network and requests the units. When the status is "200" and the
 * data is non-empty, it attaches a UnitAdapter with a click listener. Tapping a row puts the row's
 * id and name into an Intent, sets it as the RESULT_OK result and finishes, so the activity that
 * opened this screen for a result receives them.
 */
package com.symevex.yishitang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.symevex.yishitang.R;
import com.symevex.yishitang.adapter.UnitAdapter;
import com.symevex.yishitang.api.Api;
import com.symevex.yishitang.base.BaseActivity;
import com.symevex.yishitang.bean.UnitBean;
import com.symevex.yishitang.util.DivItemDecoration;
import com.symevex.yishitang.util.ToastUtil;
import com.symevex.yishitang.util.UpdateManager;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class SelectUnitActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private List<UnitBean.DataBean> list;
    /**
     * The latest parsed response; list holds its data rows for the item click.
     */
    private UnitBean unitData;
    @Override
    protected int getContentView() {
        return R.layout.activity_select_unit;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTopTitle("选择单位", true);
        setLeftBtn(true, R.drawable.icon_back, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });
        recyclerView = findViewById(R.id.unit_RV);
        LinearLayoutManager layoutMan = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutMan);
        recyclerView.addItemDecoration(new DivItemDecoration(DividerItemDecoration.VERTICAL,false,R.color.background_f0f0f0,this));
        initData();
    }

    private void initData() {
        if (!UpdateManager.networkDetector(mContext)){
            shortToast("请检查网络");
        }else {
            Api.getUnit(this, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (response.code() >= 200 && response.code() < 300) {
                        String result = response.body().toString();
                        Log.e("QQUnit", result);
                        unitData = JSON.parseObject(result, UnitBean.class);
                        if (unitData.getStatus().equals("200")) {
                            list = unitData.getData();
                            // With a null or empty list no adapter is set, so the screen stays
                            // blank and no message is shown.
                            if (list!=null&&list.size()>0) {
                                // Rows use the item_help_center layout.
                                UnitAdapter unitAdapter = new UnitAdapter(R.layout.item_help_center, list);
                                recyclerView.setAdapter(unitAdapter);
                                unitAdapter.setOnItemClickListener(itemClickListener);
                            }
                        } else {
                            ToastUtil.shortToast(SelectUnitActivity.this, unitData.getMessage());
                        }
                    } else {
                        shortToast("请求错误");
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
                    shortToast("请求失败");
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
            UnitBean.DataBean dataBean = list.get(position);
            // This Intent only carries the result through setResult and is never started. The
            // extras reach the activity that opened this screen for a result.
            Intent intent = new Intent(mContext,RegisterFinishActivity.class);
            intent.putExtra("id",dataBean.getId());
            intent.putExtra("name",dataBean.getName());
            setResult(RESULT_OK, intent);
            finish();
        }
    };
}
