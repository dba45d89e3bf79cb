/*
 * Forwards list results to an HttpAttach, which fills a BaseRecyclerView from a successful source
 * list and shows the list's failure state from the JSON otherwise. The attach is created in
 * onCreate, so setList and showFailure work only after it.
 */
package com.android.sun.intelligence.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.sun.intelligence.base.impl.HttpAttach;
import com.android.sun.intelligence.base.impl.ResolveRequestListener;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.List;

import org.json.JSONObject;

/**
 * 使用了RecyclerView加载成功与失败，以及数据显示样式封装成的View
 * 内部处理了RecyclerView的加载失败，刷新逻辑
 * 这里的数据以集合方式存储
 */
public class BaseInterActivity<T> extends CommonAfterLoginActivity implements ResolveRequestListener<T> {

    private HttpAttach<T> httpAttach;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpAttach = new HttpAttach<>(this);
    }

    @Override
    public void setList(BaseRecyclerView<T> rvList, List<T> source) {
        httpAttach.setList(rvList, source);
    }

    @Override
    public void showFailure(BaseRecyclerView<T> rvList, JSONObject data) {
        httpAttach.showFailure(rvList, data);
    }

}
