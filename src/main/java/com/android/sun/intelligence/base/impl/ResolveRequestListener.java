/*
 * Contract for putting a request's list into a BaseRecyclerView or reporting its failure;
 * HttpAttach implements it.
 */
package com.android.sun.intelligence.base.impl;

import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.List;

import org.json.JSONObject;

public interface ResolveRequestListener<T> {

    void setList(final BaseRecyclerView<T> recyclerView, final List<T> lists);

    void showFailure(BaseRecyclerView<T> recyclerView, JSONObject requestResult);
}
